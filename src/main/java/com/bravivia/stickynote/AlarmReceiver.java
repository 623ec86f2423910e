/*
 * Runs when a scheduled note alarm goes off. It plays the default notification sound, or the
 * ringtone if there is none, and hands the note's id and msg extras to AlarmService to post the
 * notification. It then deletes the note's saved "13"-prefixed alarm entry so AutoReceiver will
 * not reschedule it after a reboot.
 */
package com.bravivia.stickynote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
	SharedPreferences.Editor editor;
	public static String pref_NAME = String.valueOf(R.string.app_pref);
	SharedPreferences prefs;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		prefs = context.getSharedPreferences(context.getString(R.string.app_pref),
                Context.MODE_PRIVATE);
		editor = prefs.edit();
		Log.d("On Reboot", "Not came here");
		Intent service1 = new Intent(context, AlarmService.class);
		service1.setAction(Intent.ACTION_VIEW);
		service1.putExtra("id", intent.getStringExtra("id"));
		service1.putExtra("msg", intent.getStringExtra("msg"));
		// Sound failures are caught here, so the service below still starts.
		try {
			Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			if (notification == null) {
				notification = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			}
			Log.e(getClass().getSimpleName(), getClass().getSimpleName()+"="+notification);
			Ringtone r = RingtoneManager.getRingtone(context, notification);
			r.play();

		} catch (Exception e) {
			e.printStackTrace();
		}
		context.startService(service1);
		// The key is "13" plus the intentID extra, e.g. intentID 7 removes "137"; with no extra,
		// the default 0 removes "130".
		editor.remove(
				"13" + intent.getIntExtra("intentID", 0))
				.commit();
		Log.e(getClass().getSimpleName(), "Alarm Received");
	}
}
