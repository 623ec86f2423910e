/*
 * Drives the main note screen through its pager, popup menu and dialogs. Each action is checked
 * against the note files on disk and the style rows in the preferences. Every test writes its
 * notes before launching. Pages follow file name order, not write order, so 007100 is the first
 * page even when it was written second. Some tests destroy the controller and launch again to
 * prove that text, colours and size persist.
 */
package com.bravivia.stickynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class MainActivityTest extends AppCase {

	@Test
	public void opensWithTheNotesAsPagesAndTheBanner() throws Exception {
		note("007200.txt", "second");
		note("007100.txt", "first");
		MainActivity activity = launch(null).get();
		assertEquals(2, pager(root(activity)).getAdapter().getCount());
		// The loaded text gains a trailing newline that the file lacks.
		assertEquals("first\n", notepad(root(activity)).getText().toString());
		Rect shown = new Rect();
		// getGlobalVisibleRect must return true with a nonzero height, so the layout around the
		// page does not squeeze it away.
		assertTrue(page(root(activity)).getGlobalVisibleRect(shown) && shown.height() > 0);
		ViewGroup ads = (ViewGroup) activity.findViewById(R.id.adView);
		// The banner holder must have an AdView as its first child.
		assertTrue(ads.getChildAt(0) instanceof AdView);
	}

	@Test
	public void opensWithABlankNoteWhenThereIsNone() {
		MainActivity activity = launch(null).get();
		// With an empty folder, launching creates one blank note file and shows it as the only
		// page.
		assertEquals(1, dir().list().length);
		assertEquals(1, pager(root(activity)).getAdapter().getCount());
		assertEquals("", notepad(root(activity)).getText().toString());
	}

	@Test
	public void opensAtTheNoteNamedInTheIntent() throws Exception {
		note("007100.txt", "first");
		note("007200.txt", "second");
		note("007300.txt", "third");
		ActivityController<MainActivity> controller = launch("007200.txt");
		assertEquals(1, pager(root(controller.get())).getCurrentItem());
		// A later intent to the running activity moves the pager to the named note, index 2 for
		// the third file.
		controller.newIntent(new Intent().putExtra("id", "007300.txt"));
		assertEquals(2, pager(root(controller.get())).getCurrentItem());
	}

	@Test
	public void newNoteMakesAnEmptyFileAndShowsItsPage() throws Exception {
		note("007100.txt", "first");
		MainActivity activity = launch(null).get();
		activity.findViewById(R.id.addSticky).performClick();
		// Idling lets work posted by the click run before the files and pages are counted.
		idle();
		assertEquals(2, dir().list().length);
		assertEquals(2, pager(root(activity)).getAdapter().getCount());
		assertEquals(1, pager(root(activity)).getCurrentItem());
		assertEquals("", notepad(root(activity)).getText().toString());
	}

	@Test
	public void typingRewritesTheNoteAndComesBackAfterAReload() throws Exception {
		File file = note("007100.txt", " ");
		ActivityController<MainActivity> controller = launch(null);
		notepad(root(controller.get())).setText("Hi\nbuy milk");
		// Typing saves at once, without a newline. The reload adds one, as it does for every
		// loaded note.
		assertEquals("Hi\nbuy milk", read(file));
		controller.pause().stop().destroy();
		assertEquals("Hi\nbuy milk\n", notepad(root(launch(null).get())).getText().toString());
	}

	@Test
	public void swipingTakesUpThePageAndSavesItsStyle() throws Exception {
		note("007100.txt", "first");
		note("007200.txt", "second");
		MainActivity activity = launch(null).get();
		// The second note has no style row until its page is shown.
		assertFalse(prefs().contains("007200.txt"));
		pager(root(activity)).setCurrentItem(1, false);
		// The activity's notepad field follows the current page.
		assertEquals("second\n", activity.notepad.getText().toString());
		assertEquals("007200.txt", row("007200.txt")[0]);
		drag(pager(root(activity)));
		drag(pager(root(activity)));
		// Two drags back onto the same page must leave a single watcher.
		assertEquals(1, shadowOf(activity.notepad).getWatchers().size());
	}

	@Test
	public void textSettingRecoloursTheNoteAndSizesItsText() throws Exception {
		note("007100.txt", "first");
		ActivityController<MainActivity> controller = launch(null);
		MainActivity activity = controller.get();
		pickColour(activity, R.id.text_color, Color.RED);
		assertEquals(Color.RED, notepad(root(activity)).getCurrentTextColor());
		pickColour(activity, R.id.sticky_color, Color.BLUE);
		assertEquals(Color.BLUE, notepad(root(activity)).getBackgroundColor());

		menu(activity, R.id.text_setting);
		Dialog setting = dialog();
		click(setting, R.id.text_size);
		SeekBar bar = (SeekBar) setting.findViewById(R.id.text_seekBar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Progress 11 is expected to give a text size of 15, in pixels at the test's density. The
		// fourth field of the row, index 3, must read "15".
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 11, true);
		assertEquals(15f, notepad(root(activity)).getTextSize(), 0.01f);
		assertEquals("15", row("007100.txt")[3]);

		// Launching again proves that both colours come back from the saved row.
		controller.pause().stop().destroy();
		CustomEditText again = notepad(root(launch(null).get()));
		assertEquals(Color.RED, again.getCurrentTextColor());
		assertEquals(Color.BLUE, again.getBackgroundColor());
	}

	/**
	 * Opens the text setting dialog, presses the colour button, picks the swatch and checks that
	 * the picker closed. dialog() is read again after each click because each click opens a new
	 * latest dialog.
	 */
	private static void pickColour(MainActivity activity, int button, int colour) {
		menu(activity, R.id.text_setting);
		click(dialog(), button);
		clickSwatch(dialog(), colour);
		assertFalse(dialog().isShowing());
	}

	@Test
	public void deleteAfterConfirmingRemovesTheNoteAndCancelKeepsIt() throws Exception {
		File first = note("007100.txt", "first");
		note("007200.txt", "second");
		MainActivity activity = launch(null).get();
		menu(activity, R.id.sticky_delete);
		// Cancelling the confirmation must leave the file in place.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(first.exists());
		menu(activity, R.id.sticky_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(first.exists());
		// Once the first note is deleted, the second becomes the only page and the current one.
		assertEquals(1, pager(root(activity)).getAdapter().getCount());
		assertEquals("second\n", notepad(root(activity)).getText().toString());
	}

	@Test
	public void shareOffersTheNoteFile() throws Exception {
		File file = note("007100.txt", "first");
		MainActivity activity = launch(null).get();
		menu(activity, R.id.share);
		// Sharing starts a chooser that wraps an ACTION_SEND intent carrying the note file's URI.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aNewPasswordMustBeFilledSpaceFreeAndConfirmed() throws Exception {
		note("007100.txt", "first");
		MainActivity activity = launch(null).get();
		// Three rejected entries: both fields empty, a password with a space, and a confirmation
		// that differs.
		String[][] wrong = { { "", "" }, { "a b", "a b" }, { "abc", "abd" } };
		for (String[] entry : wrong) {
			menu(activity, R.id.page_lock);
			enter(dialog(), entry[0], entry[1]);
			// Each rejected entry shows the "Wrong Input" alert and stores no password.
			assertEquals("Wrong Input", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			assertFalse(prefs().contains("Password"));
		}
		menu(activity, R.id.page_lock);
		enter(dialog(), "secret", "secret");
		assertEquals("secret", prefs().getString("Password", null));
		// A dialog is still showing after the password is set. The next test types the password
		// into it with no confirmation.
		assertTrue(dialog().isShowing());
	}

	@Test
	public void theRightPasswordLocksRevealsAndUnlocksAndAWrongOneIsRefused() throws Exception {
		note("007100.txt", "first");
		MainActivity activity = launch(null).get();
		menu(activity, R.id.page_lock);
		enter(dialog(), "secret", "secret");
		// A wrong password brings up the "Security" alert, and the lock field, index 5, stays "0".
		enter(dialog(), "wrong", null);
		assertEquals("Security", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("0", row("007100.txt")[5]);

		menu(activity, R.id.page_lock);
		// The right password locks the page: the overlay shows, the menu button is disabled and
		// the field becomes "1".
		enter(dialog(), "secret", null);
		View lock = page(root(activity)).findViewById(R.id.page_lock2);
		assertEquals(View.VISIBLE, lock.getVisibility());
		assertFalse(activity.findViewById(R.id.popup_actions).isEnabled());
		assertEquals("1", row("007100.txt")[5]);

		// Tapping the overlay asks for the password. Unlocking only reveals the page and leaves
		// the stored field at "1".
		lock.performClick();
		enter(dialog(), "secret", null);
		assertEquals(View.GONE, lock.getVisibility());
		assertTrue(activity.findViewById(R.id.popup_actions).isEnabled());
		assertEquals("1", row("007100.txt")[5]);

		// Choosing lock again with the right password clears the field to "0" and hides the
		// overlay.
		menu(activity, R.id.page_lock);
		enter(dialog(), "secret", null);
		assertEquals("0", row("007100.txt")[5]);
		assertEquals(View.GONE, page(root(activity)).findViewById(R.id.page_lock2).getVisibility());
	}

	/**
	 * Fills the password field, and the confirmation only when one is given, then presses the
	 * submit button. Passing null suits dialogs that only ask for the existing password.
	 */
	static void enter(Dialog dialog, String password, String confirmation) {
		((EditText) dialog.findViewById(R.id.password)).setText(password);
		if (confirmation != null) {
			((EditText) dialog.findViewById(R.id.confirm_pass)).setText(confirmation);
		}
		click(dialog, R.id.got_pass);
	}

	@Test
	public void closeEndsTheScreenSavesThePageAndShowsTheFloatingWindow() throws Exception {
		note("007100.txt", "first");
		ActivityController<MainActivity> controller = launch(null);
		// Clearing the preferences after launch means any row found later was written by the close
		// path.
		prefs().edit().clear().commit();
		controller.get().findViewById(R.id.close).performClick();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		assertEquals("007100.txt", row("007100.txt")[0]);
		// Closing must start the floating window service.
		Intent show = shadowOf(app).getNextStartedService();
		assertEquals(MainActivityWidget.class.getName(), show.getComponent().getClassName());
	}
}
