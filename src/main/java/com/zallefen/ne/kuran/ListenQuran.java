/*
 * Shows the text of a chosen surah and streams one recitation mp3 per ayah through a single
 * MediaPlayer. The user picks a surah and an ayah with two spinners. Choosing a surah rebuilds the
 * ayah list. Choosing an ayah loads its block of text, highlights it, rebuilds the audio URL and,
 * while playing, starts it. The player's completion callback advances the numbers and moves the
 * spinners again, so playback goes on through those listeners. Horizontal swipes move between text
 * blocks. The spinner positions are saved to the default preferences on pause, destroy and back,
 * and restored in onCreate; the shared flags playing, isPaused and the highlight-only flag decide
 * whether a selection change restarts the audio.
 */
package com.zallefen.ne.kuran;

import Model.AjetDS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own completion, prepared and error listener, so every player callback works on this
 * activity's fields.
 */
public class ListenQuran extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	/**
	 * Created in onCreate and released in onDestroy. In PlayOrStop, onCompletion and the ayah
	 * spinner listener, a reset() comes before setDataSource so the player is idle when it gets a
	 * new URL.
	 */
	private MediaPlayer mediaPlayer;
	boolean morenext = false;
	boolean moreprevious = false;
	/**
	 * Set by onCreate when a saved position exists. The next time getajetnumbers builds the list,
	 * it selects ayahNumberFromMemory (a 0-based spinner position) and then clears this flag.
	 */
	boolean loadingFromMemory = false;
	boolean kuraniNormal = false;
	boolean isPaused = false;
	boolean playing = false;
	boolean stopClicked = false;
	/**
	 * Highlight-only mode: while true, spinner changes update the text and highlight, but
	 * loadajetfromselectedpart keeps the URL and onPrepared does not start playback. onResume sets
	 * it when audio is still playing; Stop, pause, completion and a user choice of another surah
	 * or ayah clear it.
	 */
	boolean vetemNenvizoAjetin = false;
	/**
	 * Lets the onResume that directly follows onCreate skip moving the spinners to match url.
	 */
	boolean firsttime = false;
	int ayahNumberFromMemory = -1;
	ArrayList<String> emrat_sureve;
	/**
	 * Language code for database queries and for the locale. Empty means the currlang resource is
	 * used; onPause and onDestroy fill it from that resource.
	 */
	String gjuhaEFundit = "";
	MotionEvent medown;
	MotionEvent meup;
	Cursor emrat_sureve1;
	String lexoiardhur;
	/**
	 * The file name is three digits of surah then three digits of ayah, such as 002005.mp3.
	 * onResume parses those six digits back, so every place that builds the URL keeps this
	 * padding.
	 */
	String url = "http://tanzil.net/res/audio/afasy/001001.mp3";
	/**
	 * Ayah count of the current surah. onCompletion compares the next ayah number with it to
	 * decide when to move to the next surah.
	 */
	int maxAyahNumberPerSure = 0;
	/**
	 * ayahNumberToRead and surahNumberToRead are the 1-based ayah and surah that url refers to.
	 */
	int ayahNumberToRead = 0;
	int surahNumberToRead = 0;
	private final Handler handler = new Handler();

	/**
	 * Masks out the screen size bits: large and xlarge screens count as tablets, which makes
	 * onCreate pick the 7-inch layout.
	 */
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * Uses the activity's private preferences, a separate file from the default preferences that
	 * hold the saved position. On the first run showInfo is missing, so it is written and the
	 * swipe tip opens; on later runs the key is found and nothing happens.
	 */
	public void firsttimestarting() {
  	    SharedPreferences nepreferenca = getPreferences(Context.MODE_PRIVATE);
  	    String restoredText = nepreferenca.getString("showInfo", null);
  	    if(restoredText == null || restoredText == ""){
  	    	SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
  			editor.putString("showInfo", "false");
  			editor.commit();
  			Intent ourIntent = new Intent(this, ToolTipForSwipe.class);
  			startActivity(ourIntent);
  	    }
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (isTablet(this)) {
		    //Do something specific for a tablet
			setContentView(R.layout.activity_listen_quran_7inch);
		}
		else{
		setContentView(R.layout.activity_listen_quran);
		}
		// Set before anything else so the onResume after this onCreate skips parsing url into the
		// spinners.
		firsttime = true;
		this.firsttimestarting();
		// mbushecbon builds the surah adapter from emrat_sureve, so the names must be loaded
		// first.
		merremratesureve();
		mbushecbon();
		mediaPlayer = new MediaPlayer();

		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);

		lexoiardhur = "kuraninormal";
		SharedPreferences nepreferenca2 = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		kuraniNormal = true;
		String varName = "leftAtNormalRead";
		// The saved value is "surahPosition:ayahPosition", both 0-based spinner positions written
		// by dalja. A value containing -1 means a spinner had no selection, and it is not
		// restored.
		String restoredText = nepreferenca2.getString(varName, null);
		if (restoredText != null && restoredText != "") {
			if (!restoredText.contains("-1")) {
				String[] NumratEndara = restoredText.split(":");
				Spinner spinner = (Spinner) findViewById(R.id.cboajetet);
				int numri = Integer.parseInt(NumratEndara[0]);
				// Spinner positions are 0-based, so the surah number is one more. Example: saved
				// "1:4" selects position 1, which gives surah 2, keeps 4 for the ayah spinner and
				// builds the URL 002005.mp3.
				spinner.setSelection(numri);
				numri = numri+1;
				surahNumberToRead = numri;
				String numratSurePerURL = "";
				
				// Pads to three digits: 7 becomes 007, 45 becomes 045, and 114 stays 114.
				if (numri < 100) {
					if (numri < 10) {
						numratSurePerURL = "00" + numri;
					} else {
						numratSurePerURL = "0" + numri;
					}
				} else {
					numratSurePerURL = numri + "";
				}
				loadingFromMemory = true;
				ayahNumberFromMemory = Integer
						.parseInt(NumratEndara[1]);
				numri = Integer.parseInt(NumratEndara[1]) + 1;
				ayahNumberToRead = numri;
				url = "http://tanzil.net/res/audio/afasy/"
						+ numratSurePerURL
						+ ((numri < 100) ? (numri < 10) ? ("00" + numri)
								: ("0" + numri) : numri)
						+ ".mp3";

			}
		}
	}

	/**
	 * The player must be idle, so callers reset() it first. Errors from setDataSource are only
	 * printed; load failures after prepareAsync arrive in onError.
	 */
	public void playSound() {

		try {
			mediaPlayer.setDataSource(url);
			// prepareAsync() returns at once, so the screen is not held while the stream loads.
			// onPrepared starts it when it is ready, and onError is told when it fails.
			mediaPlayer.prepareAsync();

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onPrepared(MediaPlayer mp) {
		// When this is set, the URL is only loaded and playback is not started or stopped. Stop
		// pressed while the stream loaded leaves it unstarted too.
		if (!vetemNenvizoAjetin && playing) {
			// A player that is already running is stopped instead of started a second time.
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();

			} else {
				mediaPlayer.stop();
			}
		}
	}

	/**
	 * A stream that fails to load or play, e.g. with no network, ends playback: the button offers
	 * Play again and a toast says so. Returning true keeps onCompletion from moving on.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mp.reset();
		playing = false;
		((ImageButton) findViewById(R.id.btnPlay)).setImageResource(R.drawable.ic_action_play);
		Toast.makeText(this, getResources().getString(R.string.noaudio), Toast.LENGTH_SHORT).show();
		return true;
	}

	/**
	 * Toggles on the playing flag. Play resets the player and streams the current url, which holds
	 * the last ayah selected or restored. Stop sets playing to false so that onPrepared and
	 * onCompletion do nothing more, and it also ends highlight-only mode.
	 */
	public void PlayOrStop(View view) {
		ImageButton img = (ImageButton) findViewById(R.id.btnPlay);
		if(!playing){
			img.setImageResource(R.drawable.ic_action_stop);
			
			mediaPlayer.reset();
			playing = true;
			playSound();
			
		}
		else
		{
			img.setImageResource(R.drawable.ic_action_play);
			
			stopClicked = true;
			mediaPlayer.stop();
			playing = false;
			vetemNenvizoAjetin = false;
		}

	}

	public void onCompletion(MediaPlayer mp) {

		// The reset comes first so the next setDataSource, here or in playSound through the
		// spinner listeners, finds the player idle. When playing is false, nothing else happens.
		mp.reset();
		boolean surahChanged = false;
		if(playing){
		// Moves to the next ayah. Past the last ayah it moves to ayah 1 of the next surah. After
		// surah 114 it wraps back to 1:1. maxAyahNumberPerSure comes from the last ayah list that
		// getajetnumbers built or, while paused, from the new surah's count read below.
		if (ayahNumberToRead + 1 > maxAyahNumberPerSure) {
			// Example: surah 1 has 7 ayahs. After ayah 7, 8 > 7, so surah 2 ayah 1 follows and the
			// URL becomes 002001.mp3.
			if (surahNumberToRead + 1 <= 114) {
				surahNumberToRead = surahNumberToRead + 1;
				ayahNumberToRead = 1;
				// surahChanged is set only while the activity is visible, because it picks which
				// spinner to move below.
				if(!isPaused){
				surahChanged = true;
				}

			} else {

				surahNumberToRead = 1;
				ayahNumberToRead = 1;
				surahChanged = !isPaused;
			}
			// While paused no ayah list is built, so the new surah's count is read here.
			if (isPaused) {
				AjetDS mDbHelper = new AjetDS(ListenQuran.this);
				mDbHelper.open();
				maxAyahNumberPerSure = mDbHelper
						.merrnumrateajetevepersure(surahNumberToRead, gjuhaEFundit);
				mDbHelper.close();
			}
		} else {
			ayahNumberToRead = ayahNumberToRead + 1;
		}
		url = "http://tanzil.net/res/audio/afasy/"
				+ ((surahNumberToRead < 100) ? (surahNumberToRead < 10) ? ("00" + surahNumberToRead)
						: ("0" + surahNumberToRead)
						: surahNumberToRead)
				+ ((ayahNumberToRead < 100) ? (ayahNumberToRead < 10) ? ("00" + ayahNumberToRead)
						: ("0" + ayahNumberToRead)
						: ayahNumberToRead) + ".mp3";

		// While the activity is paused the spinners are not driven. Playback goes on directly
		// through the player, which onPrepared starts.
		if (isPaused) {
			try {
				mediaPlayer.setDataSource(url);
				mediaPlayer.prepareAsync();

			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Moving a spinner makes its listener load the text and, while playing, call playSound
			// with the new URL. A new surah goes through mbushecbon's listener, which rebuilds the
			// ayah list.
			if(surahChanged)
			{
				Spinner spinner = (Spinner) findViewById(R.id.cboajetet);
				spinner.setSelection(surahNumberToRead-1);

			}
			else{
			Spinner spinner = (Spinner) findViewById(R.id.cboajetnumbers);
			spinner.setSelection(ayahNumberToRead-1);
			}
		}
		// Highlight-only mode ends once the ayah that was playing at resume has finished.
		if (vetemNenvizoAjetin) {
			vetemNenvizoAjetin = false;
		}
		
	}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_listen_quran, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Works out morenext and moreprevious from the ayah markers in the shown text, which are
	 * written as {n}. The last marker is compared with the surah's maximum ayah number, and the
	 * first marker with 1. Example: a block showing {11} to {20} of a 50-ayah surah gives 20 < 50,
	 * so morenext is true, and 11 > 1, so moreprevious is true. Any failure, such as text with no
	 * marker, reloads the surah's text through loadinitialdata.
	 */
	public void checkifmoredataexists() {
		try {
			Spinner spinner = (Spinner) findViewById(R.id.cboajetet);
			// The surah number is the text before the first colon of the selected spinner item.
			Integer NumriISures = Integer.parseInt(spinner.getSelectedItem()
					.toString().split(":")[0]);
			AjetDS mDbHelper = new AjetDS(ListenQuran.this);
			mDbHelper.open();
			float Numrimaxiajeteve = mDbHelper.numrimaximaliajetevenesure(
					NumriISures, (gjuhaEFundit.equals("")) ? getResources()
							.getString(R.string.currlang) : gjuhaEFundit);
			mDbHelper.close();
			TextView texti = (TextView) findViewById(R.id.txtpershkrimet);
			String teksti = texti.getText().toString();
			// Takes everything from the last { to the end; once both braces are removed, the rest
			// parses as the last ayah number.
			String numriiajetittefundit = teksti
					.substring(
							texti.getText().toString()
									.lastIndexOf('{'));
			StringBuilder sb = new StringBuilder(numriiajetittefundit);
			sb.deleteCharAt(sb.lastIndexOf("{"));
			sb.deleteCharAt(sb.lastIndexOf("}"));
			float numriifundit = Float.parseFloat(sb.toString());

			if (numriifundit < Numrimaxiajeteve) {
				morenext = true;
			} else {
				morenext = false;
			}

			// substring stops before the first }, so only the { is left to remove.
			String numriiajetittepare = texti
					.getText()
					.toString()
					.substring(
							texti.getText().toString()
									.indexOf('{'),
							texti.getText().toString()
									.indexOf('}'));
			StringBuilder sb1 = new StringBuilder(numriiajetittepare);
			sb1.deleteCharAt(sb1.lastIndexOf("{"));
			if (Integer.parseInt(sb1.toString()) > 1) {
				moreprevious = true;
			} else {
				moreprevious = false;
			}
		} catch (Exception ex) {
			loadinitialdata();
		}
	}

	/**
	 * Scrolls the text back to the top for a new block, then recomputes the swipe flags for it.
	 */
	private void shkolart() {

		try {

			ScrollView s = (ScrollView) findViewById(R.id.scrlvwmain);
			s.fullScroll(ScrollView.FOCUS_UP);

		} catch (Exception ex) {
			ex.toString();
		}
		checkifmoredataexists();
	}

	/**
	 * Coordinates of the last down and up touch events, compared in dispatchTouchEvent.
	 */
	float getxdown = 0;
	float getxup = 0;
	float getydown = 0;
	float getyup = 0;

	/**
	 * Reads swipes at the activity level before any view gets the event, and always passes the
	 * event on so the spinners and scrolling keep working. A release counts as a swipe when it
	 * moved more than 150 pixels sideways and less than 250 vertically. Right to left means
	 * "djatht" and left to right means "majt".
	 */
	public boolean dispatchTouchEvent(MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			getxdown = me.getX();
			getydown = me.getY();

		} else if (me.getAction() == MotionEvent.ACTION_UP) {

			getxup = me.getX();
			getyup = me.getY();
			if (Math.abs(getydown - getyup) < 250) {
				if (Math.abs(getxdown - getxup) > 150) {

					if (getxdown > getxup) {
						move("djatht");
					} else if (getxdown < getxup) {
						move("majt");
					}
				}
			}
		}

		return super.dispatchTouchEvent(me);
	}

	/**
	 * Moves to the next or previous block by selecting an ayah spinner position; that spinner's
	 * listener then loads the block. Next selects position n, the number in the last marker, which
	 * is ayah n+1: a block ending at {20} goes to ayah 21. Previous selects the first marker's
	 * number minus 11: a block starting at {21} goes to position 10, which is ayah 11.
	 */
	private void move(String moving) {
		// When neither direction has more ayahs, only a toast is shown.
		if (!(moreprevious || morenext)) {

			if (moving.equals("djatht")) {
				Toast.makeText(this, getResources().getString(R.string.nomorenext),
						Toast.LENGTH_SHORT).show();

			} else if (moving.equals("majt")) {
				Toast.makeText(this, getResources().getString(R.string.nomoreprev),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			try {
				Spinner spinner = (Spinner) findViewById(R.id.cboajetet);
				Integer NumriISures = Integer.parseInt(spinner
						.getSelectedItem().toString().split(":")[0]);
				TextView texti = (TextView) findViewById(R.id.txtpershkrimet);
				if (moving.equals("majt") && moreprevious) {
					String numriiajetittefundit = texti
							.getText()
							.toString()
							.substring(
									texti.getText().toString()
											.indexOf('{'),
									texti.getText().toString()
											.indexOf('}'));
					StringBuilder sb = new StringBuilder(numriiajetittefundit);
					sb.deleteCharAt(sb.lastIndexOf("{"));

					numriiajetittefundit = sb.toString();
					numriiajetittefundit = (Integer
							.parseInt(numriiajetittefundit) - 11)
							+ "";
					Spinner spinnerajetnumbers = (Spinner) findViewById(R.id.cboajetnumbers);

					int numri = Integer.parseInt(numriiajetittefundit
							.trim());
					spinnerajetnumbers.setSelection(numri);

				} else if (moving.equals("djatht") && morenext) {
					String numriiajetittefundit = texti
							.getText()
							.toString()
							.substring(
									texti.getText().toString()
											.lastIndexOf('{'));
					StringBuilder sb = new StringBuilder(numriiajetittefundit);
					sb.deleteCharAt(sb.lastIndexOf("{"));
					sb.deleteCharAt(sb.lastIndexOf("}"));

					numriiajetittefundit = sb.toString();
					Spinner spinnerajetnumbers = (Spinner) findViewById(R.id.cboajetnumbers);

					int numri = Integer.parseInt(numriiajetittefundit
							.trim());
					spinnerajetnumbers.setSelection(numri);

				} else if (moving.equals("djatht")) {
					Toast.makeText(this, getResources().getString(R.string.nomorenext),
							Toast.LENGTH_SHORT).show();

				} else if (moving.equals("majt")) {
					Toast.makeText(this, getResources().getString(R.string.nomoreprev),
							Toast.LENGTH_SHORT).show();
				}

				shkolart();
			} catch (Exception ex) {
				loadinitialdata();
			}
		}
	}

	/**
	 * Saves both 0-based spinner positions as "surah:ayah" in the default preferences, the format
	 * onCreate splits. A spinner with no selection gives -1, which onCreate skips.
	 */
	private void dalja() {
		Spinner spinner = (Spinner) findViewById(R.id.cboajetet);
		int numriisures = spinner.getSelectedItemPosition();
		Spinner spinnerajetnumbers = (Spinner) findViewById(R.id.cboajetnumbers);
		int numriizgjedhur = spinnerajetnumbers.getSelectedItemPosition();

		SharedPreferences prefs2 = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor2 = prefs2.edit();
		editor2.putString("leftAtNormalRead", numriisures + ":"
				+ numriizgjedhur);
		editor2.commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
		if (!firsttime) {
			
			// While audio plays, keeps the spinner changes below from restarting it. They only move
			// the highlight. Stop, the end of the ayah or another surah or ayah chosen ends this.
			vetemNenvizoAjetin = mediaPlayer.isPlaying();

			// The file name is SSSAAA.mp3: the first three digits are the surah and the next three
			// the ayah. Example: 002005.mp3 selects surah position 1 and ayah position 4. This
			// brings the spinners to whatever onCompletion moved to while paused.
			int urlIndex = url.lastIndexOf("/") + 1;
			String splitUrl = url.substring(urlIndex);
			surahNumberToRead = Integer.parseInt(splitUrl.substring(0, 3));
			Spinner spinner = (Spinner) findViewById(R.id.cboajetet);
			spinner.setSelection(surahNumberToRead-1);
			String ayahNo = splitUrl.substring(3);
			ayahNumberToRead = Integer.parseInt(ayahNo.substring(0, 3));
			Spinner spinner1 = (Spinner) findViewById(R.id.cboajetnumbers);
			spinner1.setSelection(ayahNumberToRead-1);
			
			// Applies the stored language again as the default locale, so resources follow it
			// after returning.
			if (!gjuhaEFundit.equals("")) {

				Locale locale = new Locale(gjuhaEFundit);
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getResources().updateConfiguration(config,
						getResources().getDisplayMetrics());

			}

		} else {
			firsttime = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the language for the database queries onCompletion makes while paused. isPaused
		// makes onCompletion drive the player directly instead of the spinners.
		gjuhaEFundit = (!gjuhaEFundit.equals("")) ? gjuhaEFundit : getResources().getString(R.string.currlang);
		isPaused = true;
		vetemNenvizoAjetin = false;
		dalja();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released here, so no method may use it afterwards.
		mediaPlayer.stop();
		mediaPlayer.release();
		gjuhaEFundit = (!gjuhaEFundit.equals("")) ? gjuhaEFundit : getResources().getString(R.string.currlang);
		isPaused = true;
		vetemNenvizoAjetin = false;
		dalja();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves the position before finishing; the key event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dalja();
			ListenQuran.this.finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Loads the surah names in the stored language, or in the currlang resource when none is
	 * stored. It opens and closes its own AjetDS.
	 */
	private void merremratesureve() {
		AjetDS mDbHelper = new AjetDS(ListenQuran.this);
		mDbHelper.open();
		if (gjuhaEFundit.equals("")) {
			emrat_sureve = mDbHelper
					.MerrEmratESureve(getResources().getString(R.string.currlang));
		} else {
			emrat_sureve = mDbHelper.MerrEmratESureve(gjuhaEFundit);
		}
		mDbHelper.close();
	}

	/**
	 * Fallback used when reading the markers fails: it loads the selected surah's text through
	 * merrajetetpersuret with no ayah start. Its own errors are swallowed, so it does not call
	 * back into the methods that use it.
	 */
	private void loadinitialdata() {
		try {
			Spinner spinner = (Spinner) findViewById(R.id.cboajetet);
			int numriisures = Integer.parseInt(spinner
					.getSelectedItem().toString().split(":")[0]);
			TextView texti = (TextView) findViewById(R.id.txtpershkrimet);
			AjetDS mDbHelper = new AjetDS(ListenQuran.this);
			mDbHelper.open();
			TextView neemer = (TextView) findViewById(R.id.txtbismillah);
			String ajetetesures = mDbHelper
					.merrajetetpersuret(
							numriisures,
							(gjuhaEFundit.equals("")) ? getResources()
									.getString(R.string.currlang)
									: gjuhaEFundit);
			neemer.setText(R.string.neemer);
			mDbHelper.close();
			texti.setText(ajetetesures);
			Animation animFadeIn = AnimationUtils.loadAnimation(
					ListenQuran.this, R.anim.fadein);
			Animation animFadeOut = AnimationUtils.loadAnimation(
					ListenQuran.this, R.anim.fadeout);

			texti.startAnimation(animFadeOut);
			texti.startAnimation(animFadeIn);

		} catch (Exception ex) {
			ex.toString();
		}
	}

	@Override
	 protected void onStop() {
	    super.onStop();
	    
	    
	 }
	
	/**
	 * Loads the block of text for the selected ayah, passing the multiple of ten below it as the
	 * start. Ayah 25 passes 20; ayah 20 ends in 0 and passes 10, so ayahs 11 to 20 share the start
	 * 10, and ayahs 1 to 10 pass 0.
	 */
	private void loadajetfromselectedpart() {
		try {
			Spinner spinner = (Spinner) findViewById(R.id.cboajetet);
			int numriisures = Integer.parseInt(spinner
					.getSelectedItem().toString().split(":")[0]);
			Spinner spinnerajetnumbers = (Spinner) findViewById(R.id.cboajetnumbers);
			String numriizgjedhur = (spinnerajetnumbers.getSelectedItem()
					.toString());
			TextView texti = (TextView) findViewById(R.id.txtpershkrimet);
			String numripertegjetur = "";
			String numriifunditizgjedhur = "";
			numriifunditizgjedhur += numriizgjedhur.substring(numriizgjedhur
					.length() - 1);
			if (!numriifunditizgjedhur.equals("0")) {
				{

					numripertegjetur += numriizgjedhur.substring(0,
							numriizgjedhur.length() - 1)
							+ "0";

				}
			} else {
				int numri = Integer.parseInt(numriizgjedhur);
				numri = numri - 10;
				numripertegjetur = numri + "";
			}

			AjetDS mDbHelper = new AjetDS(ListenQuran.this);
			mDbHelper.open();
			TextView neemer = (TextView) findViewById(R.id.txtbismillah);

			String ajetetesures = mDbHelper.merrajetetpersuretnext(numriisures,
					numripertegjetur, (!gjuhaEFundit.equals(""))?gjuhaEFundit:getResources().getString(R.string.currlang));
			neemer.setText(R.string.neemer);
			mDbHelper.close();
			texti.setText(ajetetesures);
			Animation animFadeIn = AnimationUtils.loadAnimation(
					ListenQuran.this, R.anim.fadein);
			Animation animFadeOut = AnimationUtils.loadAnimation(
					ListenQuran.this, R.anim.fadeout);

			texti.startAnimation(animFadeOut);
			texti.startAnimation(animFadeIn);
			shkolart();

			// AUDIO

			if (!vetemNenvizoAjetin) {
				surahNumberToRead = numriisures;
				ayahNumberToRead = Integer.parseInt(numriizgjedhur);
				url = "http://tanzil.net/res/audio/afasy/"
						+ ((surahNumberToRead < 100) ? (surahNumberToRead < 10) ? ("00" + surahNumberToRead)
								: ("0" + surahNumberToRead)
								: surahNumberToRead)
						+ ((ayahNumberToRead < 100) ? (ayahNumberToRead < 10) ? ("00" + ayahNumberToRead)
								: ("0" + ayahNumberToRead)
								: ayahNumberToRead) + ".mp3";

				if (playing) {
					playSound();
				}

				

			}
			

		} catch (

		Exception ex)

		{
			loadinitialdata();

		}

	}

	/**
	 * Builds the ayah spinner with 1 up to the ayah count of the selected surah and installs its
	 * listener, which is replaced each time a surah is chosen. With a count of 0, the previous
	 * list and maxAyahNumberPerSure stay.
	 */
	private void getajetnumbers() {
		
		try {
			Spinner spinner = (Spinner) findViewById(R.id.cboajetet);
			int numriisures = Integer.parseInt(spinner
					.getSelectedItem().toString().split(":")[0]);
			Spinner spinnerajetnumbers = (Spinner) findViewById(R.id.cboajetnumbers);

			AjetDS mDbHelper = new AjetDS(ListenQuran.this);
			mDbHelper.open();
			TextView neemer = (TextView) findViewById(R.id.txtbismillah);
			int ajetetesures = mDbHelper
					.merrnumrateajetevepersure(numriisures,
							(gjuhaEFundit.equals("")) ? getResources()
									.getString(R.string.currlang)
									: gjuhaEFundit);
			neemer.setText(R.string.neemer);
			mDbHelper.close();

			List<Integer> numrateajetevepersure = new ArrayList<Integer>();

			if (!(ajetetesures == 0)) {
				for (int i = 1; i <= ajetetesures; i++) {
					numrateajetevepersure.add(i);
				}
				maxAyahNumberPerSure = numrateajetevepersure.size();
				
			ArrayAdapter<Integer> adapteri = new ArrayAdapter<Integer>(this,
					android.R.layout.simple_spinner_item, numrateajetevepersure);
			adapteri
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerajetnumbers.setAdapter(adapteri);
			
			}
			// Used once after a restore: the saved ayah position is selected, then the flag is
			// cleared so later surah changes keep the default selection.
			if(loadingFromMemory)
			{
				spinnerajetnumbers.setSelection(ayahNumberFromMemory);
				loadingFromMemory = false;
			}
			spinnerajetnumbers
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, final int position, long id) {
							// In normal mode a playing or loading ayah is reset, so the new
							// selection replaces it. In highlight-only mode the current audio
							// keeps playing.
							// Only the playing ayah keeps that mode; the user's own choice ends it.
							if (position != ayahNumberToRead - 1) vetemNenvizoAjetin = false;
							// The reset() leaves the player idle, so loadajetfromselectedpart can
							// call playSound with the new URL.
							if(!vetemNenvizoAjetin)
							{
								if(playing){
									mediaPlayer.reset();
								}
							}
							// AUDIO
							
							loadajetfromselectedpart();
							ListenQuran.this.checkifmoredataexists();
							final TextView texti = (TextView) findViewById(R.id.txtpershkrimet);
							// Posted so the layout of the new text exists before getLineCount and
							// getLayout are read.
							texti.post(new Runnable() {
								public void run() {
									String teksti = texti.getText().toString();
									int linecount = texti.getLineCount();
									for (int i = 0; i < linecount; ++i) {
										int numrifillim = texti.getLayout()
												.getLineStart(i);
										int numrifundit = texti.getLayout()
												.getLineEnd(i);
										String rowstring = texti.getText()
												.toString()
												.substring(numrifillim,
														numrifundit);
										// Marker of the chosen ayah: position 4 is ayah 5, which
										// each line is searched for as {5}.
										String numridhekllapat = " {"
												+ (position + 1) + "} ";
										if (rowstring.contains(numridhekllapat
												.trim())) {
											try {

												String nrifunditiajetittezgjedhur = ((position + 1) + "")
														.substring(
																((position + 1) + "")
																		.length() - 1);
												// Ayahs whose number ends in 1 start a block, so
												// they are highlighted from the start of the text;
												// other ayahs are highlighted from after the
												// previous marker. Example: for ayah 5, the text
												// between " {4} " and " {5} " and the marker itself
												// are wrapped in bold, italic, colored HTML.
												if (!nrifunditiajetittezgjedhur
														.equals("1")) {
													String textikomplet = texti
															.getText()
															.toString();
													String numridhekllapatparaprak = " {"
															+ position + "} ";
													
													int idja = textikomplet
															.indexOf(numridhekllapat);
													int idjaparaprak = textikomplet
															.indexOf(numridhekllapatparaprak);
													int numriishkronjave = numridhekllapat
															.length();
													int numriishkronjaveparaprak = numridhekllapatparaprak
															.length();

													String pjesaepare = textikomplet
															.substring(
																	0,
																	textikomplet
																			.indexOf(numridhekllapatparaprak));
													String pjesaemesme = textikomplet
															.substring(
																	idjaparaprak
																			+ numriishkronjaveparaprak,
																	idja);
													String pjesaedyte = textikomplet
															.substring(
																	idja
																			+ numriishkronjave,
																	textikomplet
																			.length());
													texti.setText(Html
															.fromHtml(pjesaepare
																	+ numridhekllapatparaprak
																	+ "<strong><em><font color=\"#F29200\">"
																	+ pjesaemesme
																	+ numridhekllapat
																	+ "</font></em></strong>"
																	+ pjesaedyte));

													Animation animFadeIn = AnimationUtils
															.loadAnimation(
																	ListenQuran.this,
																	R.anim.fadein);
													Animation animFadeOut = AnimationUtils
															.loadAnimation(
																	ListenQuran.this,
																	R.anim.fadeout);

													
													texti.startAnimation(animFadeOut);
													texti.startAnimation(animFadeIn);
													// Scrolls to the line holding the marker, after the
													// new text has been laid out.
													final int numripermeshku = i;
		
													final ScrollView scrl = (ScrollView) findViewById(R.id.scrlvwmain);
									
													
													scrl.post(new Runnable() {
														 public void run() { 
					
															int y = texti.getLayout().getLineTop((numripermeshku));
															scrl.smoothScrollTo(0, y);
															
															
														}
													});
													
												} else {
													String textikomplet = texti
															.getText()
															.toString();

													String numridhekllapatparaprak = " {"
															+ position + "} ";
													int idja = textikomplet
															.indexOf(numridhekllapat);

													int numriishkronjave = numridhekllapat
															.length();

													String pjesaepare = textikomplet
															.substring(
																	0,
																	textikomplet
																			.indexOf(numridhekllapat));

													String pjesaedyte = textikomplet
															.substring(
																	idja
																			+ numriishkronjave,
																	textikomplet
																			.length());

													texti.setText(Html
															.fromHtml("<strong><em><font color=\"#F29200\">"
																	+ pjesaepare
																	+ numridhekllapat
																	+ "</font></em></strong>"
																	+ pjesaedyte));
													Animation animFadeIn = AnimationUtils
															.loadAnimation(
																	ListenQuran.this,
																	R.anim.fadein);
													Animation animFadeOut = AnimationUtils
															.loadAnimation(
																	ListenQuran.this,
																	R.anim.fadeout);

													texti.startAnimation(animFadeOut);
													texti.startAnimation(animFadeIn);
													final int numripermeshku = i;

													final ScrollView scrl = (ScrollView) findViewById(R.id.scrlvwmain);
													
													scrl.post(new Runnable() {
														 public void run() {
															 try{
															 int y = texti.getLayout().getLineTop((numripermeshku));
																scrl.smoothScrollTo(0, y);
															 }
															 
															 catch(Exception e)
															 {
																 String ext = e.toString();
																 Toast.makeText(getApplicationContext(), ext, Toast.LENGTH_SHORT).show();
															 }
															 
														}
													});
													
												}
											} catch (Exception ex) {
												ex.toString();
											}
											// Stops at the first line that holds the marker.
											break;

										}
									}
								}
							});
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

		} catch (Exception ex) {
			ex.toString().concat("dkafjd");
		}
	}

	/**
	 * Fills the surah spinner from emrat_sureve; each selection rebuilds the ayah spinner through
	 * getajetnumbers.
	 */
	private void mbushecbon() {
		Spinner spinner = (Spinner) findViewById(R.id.cboajetet);
		ArrayAdapter<String> adapteri = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, emrat_sureve);
		adapteri.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapteri);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the playing surah keeps highlight-only mode; the user's own choice ends it.
				if (position != surahNumberToRead - 1) vetemNenvizoAjetin = false;
				getajetnumbers();
				ListenQuran.this.checkifmoredataexists();
				// In highlight-only mode the ayah spinner is put back on the playing ayah, so the
				// highlight follows the audio instead of the new list's default.
				if(vetemNenvizoAjetin)
				{
					Spinner spinner = (Spinner) findViewById(R.id.cboajetnumbers);
					spinner.setSelection(ayahNumberToRead-1);
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}
}
