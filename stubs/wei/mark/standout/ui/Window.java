/*
 * Part of the small replacement for the floating-window library that MainActivityWidget uses:
 * the frame of one floating window. With FLAG_DECORATION_SYSTEM it has a title bar with the
 * window's title, a hide button (with FLAG_WINDOW_HIDE_ENABLE) and a close button; dragging the
 * title bar moves the window.
 */
package wei.mark.standout.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;

public class Window extends FrameLayout {

	/** The frame that the window's own view is attached to. */
	public final FrameLayout body;
	public StandOutWindow.StandOutLayoutParams layoutParams;
	public boolean shown, attached;

	public Window(final StandOutWindow service, final int id) {
		super(service);
		// The frame holds the title bar and the body, and is what the animations run on.
		LinearLayout frame = new LinearLayout(service);
		frame.setOrientation(LinearLayout.VERTICAL);
		addView(frame);
		int flags = service.getFlags(id);
		if ((flags & StandOutFlags.FLAG_DECORATION_SYSTEM) != 0) {
			LinearLayout titleBar = new LinearLayout(service);
			TextView title = new TextView(service);
			title.setText(service.getTitle(id));
			titleBar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			if ((flags & StandOutFlags.FLAG_WINDOW_HIDE_ENABLE) != 0) {
				addButton(titleBar, "Hide", new OnClickListener() {
					@Override
					public void onClick(View v) {
						service.hide(id);
					}
				});
			}
			addButton(titleBar, "Close", new OnClickListener() {
				@Override
				public void onClick(View v) {
					service.close(id);
				}
			});
			titleBar.setOnTouchListener(new OnTouchListener() {
				float lastX, lastY;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						layoutParams.x += (int) (event.getRawX() - lastX);
						layoutParams.y += (int) (event.getRawY() - lastY);
						service.updateViewLayout(id, layoutParams);
					}
					lastX = event.getRawX();
					lastY = event.getRawY();
					return true;
				}
			});
			frame.addView(titleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
		body = new FrameLayout(service);
		frame.addView(body, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	private static void addButton(LinearLayout titleBar, String text, OnClickListener listener) {
		Button button = new Button(titleBar.getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		titleBar.addView(button);
	}
}
