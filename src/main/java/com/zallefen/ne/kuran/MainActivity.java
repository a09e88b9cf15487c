package com.zallefen.ne.kuran;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main menu: a button for each screen. The reading buttons carry their mode in android:tag.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	public void lexo(View view) {
		Intent ourIntent = new Intent(this, Lexokuranin.class);
		ourIntent.putExtra("lexo", (String) view.getTag());
		startActivity(ourIntent);
	}

	public void degjo(View view) {
		startActivity(new Intent(this, ListenQuran.class));
	}

	public void kerko(View view) {
		startActivity(new Intent(this, kerkoklase2.class));
	}
}
