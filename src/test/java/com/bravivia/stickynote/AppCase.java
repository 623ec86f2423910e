package com.bravivia.stickynote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

/** What the tests share: notes on disk, the style rows, and the app started as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	final Application app = RuntimeEnvironment.getApplication();

	static File dir() {
		return new File(Environment.getExternalStorageDirectory(), "StickyNotes");
	}

	static File note(String name, String text) throws IOException {
		dir().mkdirs();
		File file = new File(dir(), name);
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file;
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	SharedPreferences prefs() {
		return app.getSharedPreferences(app.getString(R.string.app_pref), Context.MODE_PRIVATE);
	}

	/** The style row of a note: title, note colour, text colour, size, style, lock. */
	String[] row(String title) {
		return prefs().getString(title, "").split(",");
	}

	/** Starts the launcher activity, at the note titled id when it is not null. */
	ActivityController<MainActivity> launch(String id) {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		intent.putExtra("id", id);
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	static ViewPager pager(View root) {
		return (ViewPager) root.findViewById(R.id.viewpager);
	}

	static View page(View root) {
		return pager(root).findViewWithTag("Page" + pager(root).getCurrentItem());
	}

	static CustomEditText notepad(View root) {
		return (CustomEditText) page(root).findViewById(R.id.notepad);
	}

	static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** Opens the menu with its button and picks the item. */
	static void menu(MainActivity activity, int item) {
		activity.findViewById(R.id.popup_actions).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	/** Picks a colour in the colour picker, whose swatches make up its one row. */
	static void clickSwatch(Dialog picker, int colour) {
		ViewGroup row = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < row.getChildCount(); i++) {
			if (((ColorDrawable) row.getChildAt(i).getBackground()).getColor() == colour) {
				row.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no swatch of colour " + colour);
	}

	/** Presses a button of the alert shown last. */
	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** Drags the pages a little to the left and lets go, so they settle back. */
	static void drag(View pager) {
		long start = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 200, 100, 0));
		for (int x = 190; x > 150; x -= 10) {
			pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000 + (200 - x) * 10, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 3000, MotionEvent.ACTION_UP, 150, 100, 0));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
