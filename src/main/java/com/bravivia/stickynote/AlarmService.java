/*
 * Posts one notification per alarm, showing the "msg" text and opening the note named by the "id"
 * extra; a start whose action is BOOT_COMPLETED posts nothing. Older platforms get a hand-built
 * Notification aimed at StickyActivityFor8, and newer ones a Notification.Builder result aimed at
 * MainActivity. Notification IDs come from a counter kept both in a static field and in
 * preferences under "notifyID", so each alarm adds a new notification instead of replacing the
 * last one. Each start ends with stopSelf(startId).
 */
package com.bravivia.stickynote;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

public class AlarmService extends Service {
SharedPreferences.Editor editor;
	public static String pref_NAME = String.valueOf(R.string.app_pref);
	SharedPreferences prefs;
	/**
	 * Kept in step with the "notifyID" preference; once that preference exists its value wins, so
	 * the count carries over when the process restarts.
	 */
	static int notifyID = 0;
	private NotificationManager mManager;

	/**
	 * Returning null refuses binds; the service is only used through startService.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getApplicationContext().getSharedPreferences(getString(R.string.app_pref),
								Context.MODE_PRIVATE);
		editor = prefs.edit();
		Log.e(getClass().getSimpleName(), " " + getClass().getSimpleName() + " Oncomplete sevice starts....");

	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		Log.e("before if loop", " " + getClass().getSimpleName() + "Alarm Service : "
				+ intent.getAction());
		// AutoReceiver starts this service with BOOT_COMPLETED after rescheduling alarms; that
		// start skips straight to stopSelf.
		if (!intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			Log.e("Why Error", " " + getClass().getSimpleName() + " " + intent.getAction());
			String id = intent.getStringExtra("id");
			String msg = intent.getStringExtra("msg");
			mManager = (NotificationManager) getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification;
			Intent notificationIntent;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				notificationIntent = new Intent(getApplicationContext(),
						StickyActivityFor8.class);
				// An alarm intent with no "id" extra throws at id.hashCode() below.
				notificationIntent.putExtra("id", id);
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// The request code is the note's, so each note's notification keeps its own
				// PendingIntent and tapping it opens that note.
				PendingIntent pendingNotificationIntent = PendingIntent
						.getActivity(getApplicationContext(), id.hashCode(),
								notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				// Notification.Builder came with API 11, so this branch uses the older form.
				notification = new Notification(R.drawable.ic_launcher, null,
						System.currentTimeMillis());
				notification.setLatestEventInfo(getApplicationContext(), "Sticky Notes",
						"" + msg, pendingNotificationIntent);
				notification.flags |= Notification.FLAG_AUTO_CANCEL
						| Notification.FLAG_SHOW_LIGHTS;
				// The first time, the static value (0 in a fresh process) is saved; after that the
				// stored value is used, e.g. stored 4 posts ID 4 and saves 5.
				if (!prefs.contains("notifyID")) {
					editor.putInt("notifyID", notifyID).commit();
				} else {
					notifyID = prefs.getInt("notifyID", 0);
				}
				mManager.notify(notifyID, notification);
				notifyID++;
				editor.putInt("notifyID", notifyID).commit();
			} else {
				notificationIntent = new Intent(getApplicationContext(),
						MainActivity.class);
				notificationIntent.putExtra("id", id);
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent pendingNotificationIntent = PendingIntent
						.getActivity(getApplicationContext(), id.hashCode(),
								notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification = new Notification.Builder(this)
						.setContentIntent(pendingNotificationIntent)
						.setContentTitle("Sticky Notes")
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentText("" + msg)
						.setWhen(System.currentTimeMillis()).build();
				notification.flags |= Notification.FLAG_AUTO_CANCEL
						| Notification.FLAG_SHOW_LIGHTS;
				if (!prefs.contains("notifyID")) {
					editor.putInt("notifyID", notifyID).commit();
				} else {
					notifyID = prefs.getInt("notifyID", 0);
				}
				mManager.notify(notifyID, notification);
				notifyID++;
				editor.putInt("notifyID", notifyID).commit();
			}
		}
		// stopSelf(startId) stops the service only if no newer start has arrived, so alarms firing
		// close together are each handled.
		stopSelf(startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
