/*
 * Drives the listening screen with Robolectric's ShadowMediaPlayer. Before each test the ayah
 * streams are registered by URL; the tests then pick a surah and an ayah, press the play button
 * and move the main looper's clock to finish ayahs. They check the player's state and data source,
 * the button icon, the selected ayah and its highlight, and the place kept across pause, stop and
 * return. The private fields mediaPlayer and url are read by reflection, so renaming them breaks
 * these tests.
 */
package com.zallefen.ne.kuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Utilities.DataBaseHelper;

import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListenQuranTest {

	/**
	 * A stream's URL is this prefix plus the surah and the ayah as three digits each; surah 2,
	 * ayah 21 gives 002021.mp3.
	 */
	private static final String AUDIO = "http://tanzil.net/res/audio/afasy/";

	/**
	 * The player stands in for the device's: it knows the streams of the shipped surahs (7, 25 and 4
	 * ayahs) and 114:6, each 3 s long and loaded at once.
	 */
	@Before
	public void registerTheAyahStreams() {
		// The array holds the ayah counts of surahs 1 to 3. Surah s, ayah a is formatted %03d%03d,
		// so 1 and 6 give 001006.
		int[] ayahs = {7, 25, 4};
		for (int surah = 1; surah <= ayahs.length; surah++) {
			for (int ayah = 1; ayah <= ayahs[surah - 1]; ayah++) {
				stream(String.format("%03d%03d", surah, ayah), 0);
			}
		}
		// 114:6 is registered alone for the wrap-around test, which adds surah 114 to the database
		// itself.
		stream("114006", 0);
	}

	/** A stream that takes loading ms to load, or never loads when that is negative. */
	private static void stream(String ayah, int loading) {
		// Each stream lasts 3000 ms, the time endOfAyah moves the clock forward.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO + ayah + ".mp3"), new MediaInfo(3000, loading));
	}

	private static ActivityController<ListenQuran> start() {
		ActivityController<ListenQuran> controller = Robolectric.buildActivity(ListenQuran.class).setup();
		Screen.idle();
		return controller;
	}

	private static ShadowMediaPlayer player(ListenQuran activity) {
		// Wraps the activity's private mediaPlayer in its shadow, which exposes the player's state
		// and data source.
		return shadowOf((MediaPlayer) ReflectionHelpers.getField(activity, "mediaPlayer"));
	}

	private static void assertPlayer(ListenQuran activity, State state, String ayah) {
		assertEquals(state, player(activity).getState());
		assertEquals(DataSource.toDataSource(AUDIO + ayah + ".mp3"), player(activity).getDataSource());
	}

	private static void assertIcon(ListenQuran activity, int icon) {
		ImageButton button = (ImageButton) activity.findViewById(R.id.btnPlay);
		// getCreatedFromResId gives the drawable resource the button now shows, which tells the
		// play icon from the stop icon.
		assertEquals(icon, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	private static void playOrStop(ListenQuran activity, int icon) {
		activity.findViewById(R.id.btnPlay).performClick();
		assertIcon(activity, icon);
		// Idling after the click lets posted work, such as preparing and starting the stream, run
		// before the next assertion.
		Screen.idle();
	}

	/** The screen goes off and on again, or another app comes and goes. */
	private static void leaveAndComeBack(ActivityController<ListenQuran> controller) {
		controller.pause().stop().restart().start().resume();
		Screen.idle();
	}

	private static void endOfAyah() {
		// Moves the looper clock by one stream's 3000 ms, so the playing ayah completes and what
		// the screen posts next runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
	}

	@Test
	public void playsTheSelectedAyahThenTheNextOnesUntilStopped() {
		ListenQuran activity = start().get();
		// Index 5 is ayah 6 of the Opening, so the stream is 001006 and the icon turns to stop
		// while it plays.
		Screen.select(activity, R.id.cboajetnumbers, 5);
		playOrStop(activity, R.drawable.ic_action_stop);
		assertPlayer(activity, State.STARTED, "001006");

		endOfAyah();
		// On completion, the screen moves the spinner to ayah 7 (index 6), highlights that ayah
		// and starts its stream.
		assertEquals(6, Screen.selected(activity, R.id.cboajetnumbers));
		assertTrue(Screen.highlighted(activity).startsWith("en 1:7 "));
		assertPlayer(activity, State.STARTED, "001007");

		// After the Opening's last ayah, playback goes on at surah index 1, ayah index 0, with
		// stream 002001.
		endOfAyah(); // the Opening has 7 ayahs
		assertEquals(1, Screen.selected(activity, R.id.cboajetet));
		assertEquals(0, Screen.selected(activity, R.id.cboajetnumbers));
		assertPlayer(activity, State.STARTED, "002001");

		playOrStop(activity, R.drawable.ic_action_play);
		assertPlayer(activity, State.STOPPED, "002001");
	}

	@Test
	public void comesBackToTheSavedPlaceWithItsStream() {
		ActivityController<ListenQuran> controller = start();
		Screen.select(controller.get(), R.id.cboajetet, 1);
		Screen.select(controller.get(), R.id.cboajetnumbers, 20);
		controller.pause().stop().destroy();
		// Listening saves its place under its own key, leftAtNormalRead, as surah index and ayah
		// index.
		assertEquals("1:20", PreferenceManager.getDefaultSharedPreferences(controller.get()).getString("leftAtNormalRead", null));

		ListenQuran again = start().get();
		// The url field is set from the saved place before anything plays: "1:20" gives 002021.
		assertEquals(AUDIO + "002021.mp3", ReflectionHelpers.getField(again, "url"));
		assertEquals(1, Screen.selected(again, R.id.cboajetet));
		assertEquals(20, Screen.selected(again, R.id.cboajetnumbers));
		playOrStop(again, R.drawable.ic_action_stop);
		assertPlayer(again, State.STARTED, "002021");
	}

	@Test
	public void keepsPlayingWhileAwayAndShowsTheAyahOnReturn() {
		ActivityController<ListenQuran> controller = start();
		ListenQuran activity = controller.get();
		Screen.select(activity, R.id.cboajetnumbers, 5);
		playOrStop(activity, R.drawable.ic_action_stop);
		controller.pause();

		// While the screen is paused, the player still advances to 001007 but the spinner stays at
		// index 5; the screen catches up to index 6 on resume.
		endOfAyah();
		assertPlayer(activity, State.STARTED, "001007");
		assertEquals(5, Screen.selected(activity, R.id.cboajetnumbers));
		controller.resume();
		Screen.idle();
		assertEquals(6, Screen.selected(activity, R.id.cboajetnumbers));
		assertPlayer(activity, State.STARTED, "001007");
	}

	@Test
	public void playsTheAyahChosenAfterAReturnWithNothingPlaying() {
		ActivityController<ListenQuran> controller = start();
		// After a return with nothing playing, the spinners still choose what plays next: surah
		// index 1 with ayah index 4 plays 002005.
		leaveAndComeBack(controller);
		ListenQuran activity = controller.get();
		Screen.select(activity, R.id.cboajetet, 1);
		Screen.select(activity, R.id.cboajetnumbers, 4);
		playOrStop(activity, R.drawable.ic_action_stop);
		assertPlayer(activity, State.STARTED, "002005");
	}

	/** Stop, a chosen ayah and a chosen surah are the user's own after a return during playback. */
	@Test
	public void takesTheUsersChoicesAfterAReturnWhileAudioPlays() {
		ActivityController<ListenQuran> controller = start();
		ListenQuran activity = controller.get();
		Screen.select(activity, R.id.cboajetet, 1);
		// Ayah index 23 plays 002024. After the return, stop and then play start that same ayah
		// again.
		Screen.select(activity, R.id.cboajetnumbers, 23);
		playOrStop(activity, R.drawable.ic_action_stop);

		leaveAndComeBack(controller);
		playOrStop(activity, R.drawable.ic_action_play);
		playOrStop(activity, R.drawable.ic_action_stop);
		assertPlayer(activity, State.STARTED, "002024");
		playOrStop(activity, R.drawable.ic_action_play);
		// An ayah picked while stopped, index 2, is what the next play starts: 002003.
		Screen.select(activity, R.id.cboajetnumbers, 2);
		playOrStop(activity, R.drawable.ic_action_stop);
		assertPlayer(activity, State.STARTED, "002003");

		leaveAndComeBack(controller);
		// An ayah picked after a return while audio plays switches the stream to it at once,
		// without a press on play.
		Screen.select(activity, R.id.cboajetnumbers, 4);
		assertPlayer(activity, State.STARTED, "002005");

		leaveAndComeBack(controller);
		// Picking surah index 0 resets the ayah spinner to index 0 and plays 001001.
		Screen.select(activity, R.id.cboajetet, 0);
		assertEquals(0, Screen.selected(activity, R.id.cboajetnumbers));
		assertPlayer(activity, State.STARTED, "001001");
	}

	/** Past a surah's end while away, the next surah's own count rules; after surah 114 comes 1:1. */
	@Test
	public void goesOnIntoTheNextSurahAndFromTheLastToTheFirst() {
		// Adds surah 114 with six English ayahs to the app's database file, which openDataBase
		// copies from assets if it is absent. Surah index 3 then selects surah 114.
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
		helper.openDataBase();
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into tblsuretnekuran_en values (114, 'Mankind')");
		for (int ayah = 1; ayah <= 6; ayah++) {
			db.execSQL("insert into tblajetetnekuran_en (surja_id, ajeti_id, ajeti) values (114, ?, ?)", new Object[] {ayah, "en 114:" + ayah});
		}
		helper.close();
		ActivityController<ListenQuran> controller = start();
		ListenQuran activity = controller.get();
		Screen.select(activity, R.id.cboajetet, 3);
		Screen.select(activity, R.id.cboajetnumbers, 5);
		playOrStop(activity, R.drawable.ic_action_stop);
		assertPlayer(activity, State.STARTED, "114006");
		// After 114:6, playback wraps to the first surah, index 0, and its first ayah, stream
		// 001001.
		endOfAyah();
		assertEquals(0, Screen.selected(activity, R.id.cboajetet));
		assertEquals(0, Screen.selected(activity, R.id.cboajetnumbers));
		assertPlayer(activity, State.STARTED, "001001");

		// Picking index 6 plays 1:7. While paused, the first completion leads to 2:1 and seven
		// more end at 2:8, so surah 2's count of 25 applies rather than the Opening's 7.
		Screen.select(activity, R.id.cboajetnumbers, 6);
		controller.pause();
		for (int ayah = 1; ayah <= 8; ayah++) {
			endOfAyah();
		}
		assertPlayer(activity, State.STARTED, "002008");
	}

	/**
	 * On a slow network Play returns at once and the ayah plays once its stream has loaded; Stop
	 * pressed meanwhile counts. A stream that fails to load stops playback with a word.
	 */
	@Test
	public void loadsTheStreamWithoutHoldingTheScreenAndSaysWhenItFails() {
		// 002002 gets a 2000 ms load, and 002004 a negative one, so it never loads.
		stream("002002", 2000);
		stream("002004", -1);
		ListenQuran activity = start().get();
		Screen.select(activity, R.id.cboajetet, 1);
		Screen.select(activity, R.id.cboajetnumbers, 1);
		// The uptime clock has not moved after the click and the idle, so play does not wait on
		// the load on the main thread.
		long pressed = SystemClock.uptimeMillis();
		playOrStop(activity, R.drawable.ic_action_stop);
		assertEquals(pressed, SystemClock.uptimeMillis());
		assertPlayer(activity, State.PREPARING, "002002");
		// After 2000 ms of looper time, the stream has prepared and starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertPlayer(activity, State.STARTED, "002002");

		// Stop, play and stop again before the load ends; once the stream is ready 2000 ms later,
		// it does not play.
		playOrStop(activity, R.drawable.ic_action_play);
		playOrStop(activity, R.drawable.ic_action_stop);
		playOrStop(activity, R.drawable.ic_action_play);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertFalse(player(activity).isReallyPlaying());

		// Ayah index 3 is 002004, which never loads. An IO error from the player resets the icon
		// to play, shows the noaudio toast, keeps the selection and leaves the player IDLE.
		Screen.select(activity, R.id.cboajetnumbers, 3);
		playOrStop(activity, R.drawable.ic_action_stop);
		player(activity).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		Screen.idle();
		assertIcon(activity, R.drawable.ic_action_play);
		assertEquals(activity.getString(R.string.noaudio), ShadowToast.getTextOfLatestToast());
		assertEquals(3, Screen.selected(activity, R.id.cboajetnumbers));
		assertEquals(State.IDLE, player(activity).getState());
	}
}
