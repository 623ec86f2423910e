/*
 * After a reboot, rebuilds lost AlarmManager alarms from preference entries keyed "13" plus an ID.
 * Each entry schedules a broadcast to AlarmReceiver at its stored time, carrying the note's title,
 * message and ID as extras. Afterwards it starts AlarmService with the boot action, which posts
 * nothing.
 */
package com.bravivia.stickynote;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class AutoReceiver extends BroadcastReceiver {
	SharedPreferences.Editor editor;
	public static String pref_NAME = String.valueOf(R.string.app_pref);
	SharedPreferences prefs;

	@Override
	public void onReceive(Context context, Intent intent) {

		prefs = context.getSharedPreferences(context.getString(R.string.app_pref), Context.MODE_PRIVATE);
		editor = prefs.edit();

		Log.d("On Reboot", " " + getClass().getSimpleName() + "Boot Complete");
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			Intent serviceLauncher = new Intent(context, AlarmService.class);
			serviceLauncher.setAction(Intent.ACTION_BOOT_COMPLETED);
			Log.v("TEST", " " + getClass().getSimpleName() + "Service loaded at start");
			// IDs run from 0 up to the stored "uniqueID" count; gaps left by alarms that already
			// fired, whose keys AlarmReceiver removed, fail the contains check.
			for (int x = 0; x < prefs.getInt("uniqueID", 0); x++) {
				if (prefs.contains("13" + x)) {
					// Each entry is "uniqueID,pagetitle,message,time" split on commas; the message
					// may hold commas, so it is everything between the title and the time.
					String[] data = TextUtils.split(prefs.getString("13" + x, null), ",");
					Log.e(getClass().getSimpleName(), " " + getClass().getSimpleName() +"Data[] = " + data + " Preference = "
							+ prefs.getString("13" + x, "not found"));
					// For "5,Work,milk, eggs,1000" this gives ID 5, title Work, message "milk,
					// eggs" and time 1000.
					int uniqueID = Integer.parseInt(data[0]);
					String pagetitle = data[1];
					String message = TextUtils.join(",", Arrays.copyOfRange(data, 2, data.length - 1));
					long time = Long.parseLong(data[data.length - 1]);

					AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					Intent intentToFire = new Intent(context, AlarmReceiver.class);
					intentToFire.setAction(Intent.ACTION_VIEW);
					intentToFire.putExtra("id", pagetitle);
					intentToFire.putExtra("msg", message);
					intentToFire.putExtra("intentID", uniqueID);
					// The request code is the ID, so each alarm has its own PendingIntent, and the
					// same ID comes back to AlarmReceiver as intentID.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, uniqueID, intentToFire, 0);
					// RTC_WAKEUP wakes the device at the given wall-clock time; a time already
					// past fires right away.
					alarms.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
					Log.e(getClass().getSimpleName(), " " + getClass().getSimpleName() + "Pref exist = "
							+ prefs.getString("13" + x, "not found too"));
				}
			}

			Log.e(getClass().getSimpleName(), " " + getClass().getSimpleName() + " Service started");
			context.startService(serviceLauncher);
		}

	}

}
