package com.zallefen.ne.kuran;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the app as Android does: the manifest's launcher activity, with its background tasks run
 * here one round at a time.
 */
final class Launch {

	private final PausedExecutorService tasks = new PausedExecutorService();
	private final Activity launcher;

	Launch() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		launcher = Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Delivers what the finished tasks posted, then runs the tasks queued since; false when none was. */
	boolean step() {
		shadowOf(Looper.getMainLooper()).idle();
		return tasks.runAll() > 0;
	}

	/** Runs the tasks to the end and returns the Intent of the activity that the launcher opened. */
	Intent opened() {
		while (step()) {
		}
		return shadowOf(launcher).getNextStartedActivity();
	}

	/** A copy of the database that ships in the app's assets. */
	static File shippedDatabase() throws Exception {
		File file = File.createTempFile("dbislam", ".db");
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("dbislam.db");
				OutputStream out = new FileOutputStream(file)) {
			in.transferTo(out);
		}
		return file;
	}
}
