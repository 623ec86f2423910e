/*
 * Tests the floating note window. Each test launches the main screen, closes it, and starts by
 * hand the service that closing asked for. It then checks the window's pages and saving, hiding to
 * a notification, and handing back to the main screen. closeMainScreen must run first in each test
 * because it sets widget, which deliver relies on. Window animations are flushed by running the
 * main looper 300 ms ahead.
 */
package com.bravivia.stickynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import wei.mark.standout.ui.Window;

public class FloatingWindowTest extends AppCase {

	/**
	 * Set by closeMainScreen. Later commands go to this same service instance.
	 */
	ServiceController<MainActivityWidget> widget;

	/** Closes the main screen and starts the floating window it asks for, as the host would. */
	View closeMainScreen() {
		ActivityController<MainActivity> main = launch(null);
		main.get().findViewById(R.id.close).performClick();
		// Running the whole lifecycle lets any service start made on pause, stop or destroy join
		// the queue before it is drained.
		main.pause().stop().destroy();
		Intent show = null;
		// Drains the queue of started services and keeps only the last one. If none was started,
		// show stays null.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			show = i;
		}
		// The first command uses start id 1, and deliver uses 2 for each later one.
		widget = Robolectric.buildService(MainActivityWidget.class, show).create().startCommand(0, 1);
		return shown().get(0);
	}

	/** The floating windows on the screen. */
	List<View> shown() {
		WindowManager manager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		List<View> windows = new ArrayList<View>();
		// Only StandOut Window views count, so other views held by the window manager are left
		// out.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
			if (view instanceof Window) {
				windows.add(view);
			}
		}
		return windows;
	}

	/** Runs a service intent that the app handed on, as the host would. */
	void deliver(Intent intent) {
		// Sends a further start command with the given intent to the same running service, then
		// waits out the animation.
		widget.withIntent(intent).startCommand(0, 2);
		afterAnimation();
	}

	static void afterAnimation() {
		// Moves the main looper 300 ms ahead so that delayed posts, such as window animations,
		// run.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	@Test
	public void theWindowShowsTheNotesWithNewNoteAndTypingAndSwipingThatSave() throws Exception {
		note("007100.txt", "first");
		File second = note("007200.txt", "second");
		View window = closeMainScreen();
		assertEquals(2, pager(window).getAdapter().getCount());
		// The loaded text ends with a newline that the file does not hold.
		assertEquals("first\n", notepad(window).getText().toString());
		assertEquals("Sticky Notes Running",
				shadowOf(shadowOf(widget.get()).getLastForegroundNotification()).getContentTitle());

		pager(window).setCurrentItem(1, false);
		// Showing the second page already writes its style row, whose first field is the file
		// name.
		assertEquals("007200.txt", row("007200.txt")[0]);
		// Each drag settles back on the same page. After two of them, the notepad must still carry
		// exactly one text watcher, so returning to a page does not stack watchers.
		drag(pager(window));
		drag(pager(window));
		assertEquals(1, shadowOf(notepad(window)).getWatchers().size());
		notepad(window).setText("second, edited");
		// setText fires the watcher, which rewrites the file at once, with no trailing newline.
		assertEquals("second, edited", read(second));

		window.findViewById(R.id.addSticky).performClick();
		assertEquals(3, dir().list().length);
		assertEquals(3, pager(window).getAdapter().getCount());
		// The new note becomes the third file and the third page, index 2, and the window moves to
		// it.
		assertEquals(2, pager(window).getCurrentItem());
	}

	@Test
	public void openingTheMainScreenClosesTheWindow() throws Exception {
		note("007100.txt", "first");
		closeMainScreen();
		launch(null);
		// Launching the main screen asks for a service command. Delivering it to the running
		// service removes the window and makes the service stop itself.
		deliver(shadowOf(app).getNextStartedService());
		assertTrue(shown().isEmpty());
		assertTrue(shadowOf(widget.get()).isStoppedBySelf());
	}

	@Test
	public void goToAppOpensTheMainScreenAtTheNoteAndClosesTheWindow() throws Exception {
		note("007100.txt", "first");
		note("007200.txt", "second");
		View window = closeMainScreen();
		pager(window).setCurrentItem(1, false);
		window.findViewById(R.id.goto_app).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("007200.txt", open.getStringExtra("id"));
		// The flags must match exactly, with no others set.
		assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, open.getFlags());
		// The window goes away only once the animation time has passed.
		afterAnimation();
		assertTrue(shown().isEmpty());
	}

	@Test
	public void hidingPostsANotificationWhoseIntentShowsTheWindowAgain() throws Exception {
		note("007100.txt", "first");
		Window window = (Window) closeMainScreen();
		// Inside the floating window the close button is hidden.
		assertEquals(View.GONE, window.findViewById(R.id.close).getVisibility());
		ArrayList<View> hide = new ArrayList<View>();
		// The hide control is found by its visible text.
		window.findViewsWithText(hide, "Hide", View.FIND_VIEWS_WITH_TEXT);
		hide.get(0).performClick();
		afterAnimation();
		assertTrue(shown().isEmpty());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification hidden = hiddenNotification(manager);
		assertEquals("Sticky Notes Hidden", shadowOf(hidden).getContentTitle());
		assertEquals("Click to restore", shadowOf(hidden).getContentText());
		// Delivering the notification's saved intent as a start command brings back the same
		// window object and removes the hidden notification.
		deliver(shadowOf(hidden.contentIntent).getSavedIntent());
		assertEquals(window, shown().get(0));
		assertEquals(null, hiddenNotification(manager));
	}

	@Test
	public void dataWithRequestCodeZeroShowsTheWindowAgain() throws Exception {
		note("007100.txt", "first");
		// The window id is the app_ID string read as an int.
		int id = Integer.parseInt(app.getString(R.string.app_ID));
		View window = closeMainScreen();
		widget.get().hide(id);
		afterAnimation();
		// Data with request code 0 and an empty bundle is expected to show the hidden window
		// again.
		widget.get().onReceiveData(id, 0, new Bundle(), MainActivityWidget.class, id);
		assertEquals(window, shown().get(0));
	}

	/**
	 * Returns the first posted notification whose title is not the running one, or null when there
	 * is none.
	 */
	static Notification hiddenNotification(NotificationManager manager) {
		for (Notification posted : shadowOf(manager).getAllNotifications()) {
			if (!"Sticky Notes Running".equals(shadowOf(posted).getContentTitle())) {
				return posted;
			}
		}
		return null;
	}
}
