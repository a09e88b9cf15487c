package com.zallefen.ne.kuran;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import updates.UpdateService;

/**
 * Runs the app in its host, Robolectric: starts the update service's stand-in with the shipped
 * database, launches the launcher activity, lets the update check finish, opens the activity that
 * it starts and prints what that screen shows. An example, not a test: the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void run() throws Exception {
		UpdateService service = new UpdateService(Launch.shippedDatabase());
		try {
			Intent opened = new Launch().opened();
			Class<? extends Activity> type = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(type, opened).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("The app opened " + type.getSimpleName() + ", which shows:");
			print(screen.getWindow().getDecorView());
		} finally {
			service.stop();
		}
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
