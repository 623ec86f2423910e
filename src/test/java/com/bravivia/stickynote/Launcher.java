/*
 * Resolves the launcher activity from the package manager's launch intent and starts it through
 * full setup. It then prints the activity's simple name, its page count and the text of the
 * current page. It asserts nothing and fails only if a lookup or cast throws.
 */
package com.bravivia.stickynote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the home screen would and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The unchecked cast takes the launch target to be an Activity subclass.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Pages are tagged "Page" plus their index, so only the notepad of the current page is
		// read.
		EditText note = (EditText) pager.findViewWithTag("Page" + pager.getCurrentItem()).findViewById(R.id.notepad);
		System.out.println(screen.getSimpleName() + " shows " + pager.getAdapter().getCount()
				+ " note page(s); the visible one reads: \"" + note.getText() + "\"");
	}
}
