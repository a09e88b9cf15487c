package com.zallefen.ne.kuran;

import Utilities.CheckDbTask;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher: checks for a newer database; CheckDbTask then opens MainActivity.
 */
public class SplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new CheckDbTask(this, "").execute();
	}
}
