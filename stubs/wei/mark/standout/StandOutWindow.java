/*
 * Small replacement for the floating-window library that MainActivityWidget extends, written
 * from the app's calls alone: a Service that shows, hides and closes floating windows through the
 * platform's WindowManager. While a window is up the service runs in the foreground with a
 * persistent notification; a hidden window leaves a notification that shows it again.
 */
package wei.mark.standout;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {

	static final String ACTION_SHOW = "wei.mark.standout.SHOW";
	static final String ACTION_CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";

	/** Shown and hidden windows by id; a closed window is dropped. */
	private final Map<Integer, Window> windows = new HashMap<Integer, Window>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(getShowIntent(context, cls, id));
	}

	public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
		context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
	}

	public static Intent getShowIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
		return new Intent(context, cls).setAction(ACTION_SHOW).putExtra("id", id);
	}

	public abstract String getAppName();

	public abstract int getAppIcon();

	public abstract String getTitle(int id);

	public abstract void createAndAttachView(int id, FrameLayout frame);

	public abstract StandOutLayoutParams getParams(int id, Window window);

	public abstract int getFlags(int id);

	public abstract String getPersistentNotificationTitle(int id);

	public abstract int getHiddenIcon();

	public abstract String getHiddenNotificationTitle(int id);

	public abstract String getHiddenNotificationMessage(int id);

	public abstract Intent getHiddenNotificationIntent(int id);

	public abstract Animation getHideAnimation(int id);

	public abstract Animation getCloseAnimation(int id);

	/**
	 * This stub has no way to send data between windows, so nothing here ever calls onReceiveData,
	 * whereas the real library delivers data sent with its sendData call to it.
	 */
	public abstract void onReceiveData(int id, int requestCode, Bundle data,
			Class<? extends StandOutWindow> fromCls, int fromId);

	/** No animation unless the subclass gives one. */
	public Animation getShowAnimation(int id) {
		return null;
	}

	/** Called before a window's params change; returning true cancels the change. */
	public boolean onUpdate(int id, Window window, StandOutLayoutParams params) {
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the show and close-all actions are handled here; the real library's service also
		// takes intents to hide, close, restore and send data, and any other action is ignored in
		// this stub.
		if (intent != null && ACTION_SHOW.equals(intent.getAction())) {
			show(intent.getIntExtra("id", 0));
		} else if (intent != null && ACTION_CLOSE_ALL.equals(intent.getAction())) {
			closeAll();
		}
		return START_NOT_STICKY;
	}

	public Window getWindow(int id) {
		return windows.get(id);
	}

	public boolean isExistingId(int id) {
		return windows.containsKey(id);
	}

	public void show(int id) {
		Window window = windows.get(id);
		if (window == null) {
			window = new Window(this, id);
			windows.put(id, window);
			createAndAttachView(id, window.body);
			window.layoutParams = getParams(id, window);
		} else if (window.shown) {
			return;
		}
		window.shown = true;
		notificationManager().cancel(hiddenNotificationId(id));
		if (!window.attached) {
			windowManager().addView(window, window.layoutParams);
			window.attached = true;
		}
		Animation animation = getShowAnimation(id);
		if (animation != null) {
			window.getChildAt(0).startAnimation(animation);
		}
		startForeground(getClass().hashCode(), new Notification.Builder(this)
				.setSmallIcon(getAppIcon())
				.setContentTitle(getPersistentNotificationTitle(id)).build());
	}

	public void hide(int id) {
		Window window = windows.get(id);
		if (window == null || !window.shown) {
			return;
		}
		window.shown = false;
		removeAfter(window, getHideAnimation(id));
		PendingIntent restore = PendingIntent.getService(this, id,
				getHiddenNotificationIntent(id), PendingIntent.FLAG_UPDATE_CURRENT);
		notificationManager().notify(hiddenNotificationId(id), new Notification.Builder(this)
				.setSmallIcon(getHiddenIcon())
				.setContentTitle(getHiddenNotificationTitle(id))
				.setContentText(getHiddenNotificationMessage(id))
				.setContentIntent(restore).setAutoCancel(true).build());
	}

	public void close(int id) {
		Window window = windows.remove(id);
		if (window != null) {
			window.shown = false;
			notificationManager().cancel(hiddenNotificationId(id));
			removeAfter(window, getCloseAnimation(id));
		}
		if (windows.isEmpty()) {
			stopForeground(true);
			stopSelf();
		}
	}

	public void closeAll() {
		for (int id : new ArrayList<Integer>(windows.keySet())) {
			close(id);
		}
		stopSelf();
	}

	/** Moves or resizes a shown window, unless onUpdate cancels it. */
	public void updateViewLayout(int id, StandOutLayoutParams params) {
		Window window = windows.get(id);
		if (window != null && window.attached && !onUpdate(id, window, params)) {
			windowManager().updateViewLayout(window, params);
		}
	}

	/** Takes the window off the screen once its animation has run, unless it is shown again. */
	private void removeAfter(final Window window, Animation animation) {
		long delay = 0;
		if (animation != null) {
			window.getChildAt(0).startAnimation(animation);
			delay = animation.getDuration();
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!window.shown && window.attached) {
					windowManager().removeView(window);
					window.attached = false;
				}
			}
		}, delay);
	}

	private int hiddenNotificationId(int id) {
		return getClass().hashCode() + 1 + id;
	}

	private WindowManager windowManager() {
		return (WindowManager) getSystemService(WINDOW_SERVICE);
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	/** A floating window's layout params; CENTER as x or y centres the window on that axis. */
	public static class StandOutLayoutParams extends WindowManager.LayoutParams {

		public static final int CENTER = Integer.MIN_VALUE;

		@SuppressWarnings("deprecation")
		public StandOutLayoutParams(int id, int width, int height, int xpos, int ypos,
				int minWidth, int minHeight) {
			super(width, height, TYPE_PHONE, FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			gravity = (xpos == CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT)
					| (ypos == CENTER ? Gravity.CENTER_VERTICAL : Gravity.TOP);
			x = xpos == CENTER ? 0 : xpos;
			y = ypos == CENTER ? 0 : ypos;
		}
	}
}
