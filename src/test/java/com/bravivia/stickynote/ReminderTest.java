/*
 * Tests reminders end to end. The date and time dialog schedules a wake-up alarm, stores a record
 * in the preferences and raises a counter. Firing the alarm drops the record; once the started
 * services are run, it posts a notification that opens the note. A boot broadcast schedules the
 * stored records again. Alarms and notifications are read through Robolectric shadows of the
 * system services, and startServices runs by hand the services the app started.
 */
package com.bravivia.stickynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

public class ReminderTest extends AppCase {

	/**
	 * Both shadows are created for each test instance from the app's own system services.
	 */
	final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Sets a reminder on the visible note through the menu at 9:45 and returns the alarm's minute. */
	long remind(MainActivity activity) {
		return remind(activity, false);
	}

	/** As remind(activity), but with the time left as the picker shows it when leaveTime is set. */
	long remind(MainActivity activity, boolean leaveTime) {
		menu(activity, R.id.reminder);
		Dialog picker = dialog();
		((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2030, 4, 17);
		TimePicker time = (TimePicker) picker.findViewById(R.id.time_picker);
		if (!leaveTime) {
			time.setHour(9);
			time.setMinute(45);
		}
		Calendar minute = Calendar.getInstance();
		// clear() drops the seconds and milliseconds, so the expected time is the exact minute on
		// that date in the default time zone.
		minute.clear();
		// Hour and minute are read back from the picker, so when leaveTime is set the expected
		// minute is whatever the picker started at.
		minute.set(2030, 4, 17, time.getHour(), time.getMinute());
		click(picker, R.id.bt_date_time);
		return minute.getTimeInMillis();
	}

	@Test
	public void aReminderSetsAnAlarmForTheMinuteAndStoresItsRecord() throws Exception {
		note("007100.txt", "call mum");
		long minute = remind(launch(null).get());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(minute, alarm.triggerAtTime);
		Intent fire = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fire.getComponent().getClassName());
		// The message is the note text with a leading space and the newline that loaded text ends
		// with.
		assertEquals(" call mum\n", fire.getStringExtra("msg"));
		// The record under key "130" joins "0", the file name, the text and the trigger time with
		// commas. uniqueID rises from 0 to 1.
		assertEquals("0,007100.txt,call mum\n," + minute, prefs().getString("130", null));
		assertEquals(1, prefs().getInt("uniqueID", 0));
	}

	@Test
	public void aTimeLeftAsShownIsTheAlarmsTime() throws Exception {
		note("007100.txt", "call mum");
		long minute = remind(launch(null).get(), true);
		assertEquals(minute, alarms.getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void aLockedNotesTextStaysOutOfTheMessage() throws Exception {
		note("007100.txt", "secret plan");
		MainActivity activity = launch(null).get();
		// A row whose last field is "1" marks the note locked. notifyAdapter makes the page read
		// the row again before the reminder is set.
		prefs().edit().putString("007100.txt", "007100.txt,-16896,-16777216,15,0,1").commit();
		activity.notifyAdapter();
		remind(activity);
		// For a locked note, the message is a single space.
		assertEquals(" ", shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getStringExtra("msg"));
	}

	@Test
	public void aFiredReminderDropsItsRecordAndPostsANotificationThatOpensTheNote() throws Exception {
		note("007100.txt", "call mum");
		note("007200.txt", "pay rent");
		MainActivity activity = launch(null).get();
		remind(activity);
		pager(root(activity)).setCurrentItem(1, false);
		// The second reminder is set on the second page.
		remind(activity);
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			alarm.operation.send();
		}
		idle();
		// Firing drops both records, so keys "130" and "131" are both gone.
		assertFalse(prefs().contains("130"));
		assertFalse(prefs().contains("131"));
		startServices();
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		// Only after the services have run are the two notifications posted.
		assertEquals(2, posted.size());
		assertEquals("Sticky Notes", shadowOf(posted.get(0)).getContentTitle());
		String texts = "" + shadowOf(posted.get(0)).getContentText() + shadowOf(posted.get(1)).getContentText();
		assertTrue(texts.contains("call mum") && texts.contains("pay rent"));
		for (Notification notification : posted) {
			Intent open = shadowOf(notification.contentIntent).getSavedIntent();
			assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
			String text = shadowOf(notification).getContentText().toString();
			// Each notification opens its own note, matched by text.
			assertEquals(text.contains("mum") ? "007100.txt" : "007200.txt", open.getStringExtra("id"));
		}
	}

	@Test
	public void afterARebootEveryStoredReminderIsSetAgainAndNothingIsPosted() {
		// The stored message holds a comma, yet "milk, eggs" is expected back whole. The record's
		// first field is expected as intentID and its last as the trigger time.
		prefs().edit().putInt("uniqueID", 2).putString("131", "1,007100.txt,milk, eggs,1900000000000").commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(1900000000000L, alarm.triggerAtTime);
		Intent fire = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("007100.txt", fire.getStringExtra("id"));
		assertEquals("milk, eggs", fire.getStringExtra("msg"));
		assertEquals(1, fire.getIntExtra("intentID", -1));
		// Exactly one alarm is scheduled.
		assertNull(alarms.peekNextScheduledAlarm());
		startServices();
		// Rescheduling on boot posts no notification.
		assertEquals(0, shadowOf(notifications).size());
	}

	/** Runs the services that the app asked to start, as the host would. */
	void startServices() {
		Intent intent;
		// Every queued service intent is drained, but only AlarmService ones are run.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (AlarmService.class.getName().equals(intent.getComponent().getClassName())) {
				Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
			}
		}
	}
}
