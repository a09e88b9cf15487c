package com.zallefen.ne.kuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListenQuranTest {

	private static final String AUDIO = "http://tanzil.net/res/audio/afasy/";

	/** The player stands in for the device's: it knows only these streams, each 3 s long. */
	@Before
	public void registerTheAyahStreams() {
		for (String ayah : new String[] {"001001", "001006", "001007", "002001", "002003", "002005", "002021", "002024"}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO + ayah + ".mp3"), new MediaInfo(3000, 0));
		}
	}

	private static ActivityController<ListenQuran> start() {
		ActivityController<ListenQuran> controller = Robolectric.buildActivity(ListenQuran.class).setup();
		Screen.idle();
		return controller;
	}

	private static void assertPlayer(ListenQuran activity, State state, String ayah) {
		ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(activity, "mediaPlayer"));
		assertEquals(state, player.getState());
		assertEquals(DataSource.toDataSource(AUDIO + ayah + ".mp3"), player.getDataSource());
	}

	private static void playOrStop(ListenQuran activity, int icon) {
		ImageButton button = (ImageButton) activity.findViewById(R.id.btnPlay);
		button.performClick();
		assertEquals(icon, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	/** The screen goes off and on again, or another app comes and goes. */
	private static void leaveAndComeBack(ActivityController<ListenQuran> controller) {
		controller.pause().stop().restart().start().resume();
		Screen.idle();
	}

	private static void endOfAyah() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
	}

	@Test
	public void playsTheSelectedAyahThenTheNextOnesUntilStopped() {
		ListenQuran activity = start().get();
		Screen.select(activity, R.id.cboajetnumbers, 5);
		playOrStop(activity, R.drawable.ic_action_stop);
		assertPlayer(activity, State.STARTED, "001006");

		endOfAyah();
		assertEquals(6, Screen.selected(activity, R.id.cboajetnumbers));
		assertTrue(Screen.highlighted(activity).startsWith("en 1:7 "));
		assertPlayer(activity, State.STARTED, "001007");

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
		assertEquals("1:20", PreferenceManager.getDefaultSharedPreferences(controller.get()).getString("leftAtNormalRead", null));

		ListenQuran again = start().get();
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
		Screen.select(activity, R.id.cboajetnumbers, 23);
		playOrStop(activity, R.drawable.ic_action_stop);

		leaveAndComeBack(controller);
		playOrStop(activity, R.drawable.ic_action_play);
		playOrStop(activity, R.drawable.ic_action_stop);
		assertPlayer(activity, State.STARTED, "002024");
		playOrStop(activity, R.drawable.ic_action_play);
		Screen.select(activity, R.id.cboajetnumbers, 2);
		playOrStop(activity, R.drawable.ic_action_stop);
		assertPlayer(activity, State.STARTED, "002003");

		leaveAndComeBack(controller);
		Screen.select(activity, R.id.cboajetnumbers, 4);
		assertPlayer(activity, State.STARTED, "002005");

		leaveAndComeBack(controller);
		Screen.select(activity, R.id.cboajetet, 0);
		assertEquals(0, Screen.selected(activity, R.id.cboajetnumbers));
		assertPlayer(activity, State.STARTED, "001001");
	}
}
