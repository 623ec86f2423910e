/*
 * Runs the legacy screen through the same actions as the main screen: the pager, the lock overlay,
 * typing, new note and close. Its options menu is then used for sharing, reminders, colours and
 * deleting. It uses the AppCase helpers and MainActivityTest.enter for the password dialog. Menu
 * items are clicked through the activity shadow rather than a popup.
 */
package com.bravivia.stickynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Calendar;

/** The legacy screen, which the app opens instead of MainActivity below API 11. */
public class StickyActivityFor8Test extends AppCase {

	/**
	 * Starts the screen directly by its class instead of through the launch intent.
	 */
	ActivityController<StickyActivityFor8> open() {
		return Robolectric.buildActivity(StickyActivityFor8.class, new Intent(app, StickyActivityFor8.class)).setup();
	}

	@Test
	public void itPagesTheNotesWithNewNoteTypingSwipingTheLockButtonAndClose() throws Exception {
		note("007100.txt", "first");
		File second = note("007200.txt", "second");
		// A stored password and a style row ending in "1" make the second note open locked.
		prefs().edit().putString("Password", "secret")
				.putString("007200.txt", "007200.txt,-16896,-16777216,15,0,1").commit();
		ActivityController<StickyActivityFor8> controller = open();
		StickyActivityFor8 activity = controller.get();
		View root = root(activity);
		assertEquals("first\n", notepad(root).getText().toString());

		pager(root).setCurrentItem(1, false);
		View lock = page(root).findViewById(R.id.page_lock2);
		assertEquals(View.VISIBLE, lock.getVisibility());
		// The overlay asks for the password. Once it is entered, the overlay hides and typing
		// saves to the file.
		lock.performClick();
		MainActivityTest.enter(dialog(), "secret", null);
		assertEquals(View.GONE, lock.getVisibility());
		notepad(root).setText("second, edited");
		assertEquals("second, edited", read(second));

		activity.findViewById(R.id.addSticky).performClick();
		// Idling lets the posted work finish before the files are counted.
		idle();
		assertEquals(3, dir().list().length);
		assertEquals(2, pager(root).getCurrentItem());

		activity.findViewById(R.id.close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void itsOptionsMenuSharesRemindsRestylesAndDeletes() throws Exception {
		File file = note("007100.txt", "first");
		note("007200.txt", "second");
		StickyActivityFor8 activity = open().get();
		shadowOf(activity).clickMenuItem(R.id.share);
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

		shadowOf(activity).clickMenuItem(R.id.reminder);
		// The time is left as the picker shows it, and the alarm's hour and minute must match it
		// in the default time zone.
		TimePicker time = (TimePicker) dialog().findViewById(R.id.time_picker);
		click(dialog(), R.id.bt_date_time);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
		assertEquals(time.getHour() + ":" + time.getMinute(), at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
		// The record must begin with "0", the file name and the text.
		assertTrue(prefs().getString("130", "").startsWith("0,007100.txt,first"));

		shadowOf(activity).clickMenuItem(R.id.text_setting);
		click(dialog(), R.id.sticky_color);
		clickSwatch(dialog(), Color.GREEN);
		// Field index 1 of the row holds the note colour as a decimal int.
		assertEquals(String.valueOf(Color.GREEN), row("007100.txt")[1]);

		shadowOf(activity).clickMenuItem(R.id.sticky_delete);
		// Confirming the delete removes the note file.
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(file.exists());
	}
}
