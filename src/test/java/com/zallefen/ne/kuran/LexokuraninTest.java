/*
 * Drives the reading screen in its three modes, kuraninormal, arabisht and latin, which are passed
 * as the lexo extra. The tests pick a surah and an ayah in the two spinners and swipe, then read
 * back the text, its {n} ayah markers, the highlighted ayah, the bismillah line and the place
 * saved in default shared preferences. Device-language qualifiers check which language's rows and
 * names are shown.
 */
package com.zallefen.ne.kuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LexokuraninTest {

	static ActivityController<Lexokuranin> start(String lexo) {
		ActivityController<Lexokuranin> controller = Robolectric
				.buildActivity(Lexokuranin.class, new Intent().putExtra("lexo", lexo)).setup();
		// Runs what setup posted to the main looper, so the spinners and the text are filled
		// before a test reads them.
		Screen.idle();
		return controller;
	}

	private static String bismillah(Lexokuranin activity) {
		return ((TextView) activity.findViewById(R.id.txtbismillah)).getText().toString();
	}

	private static String saved(String key) {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
	}

	@Test
	public void translationShowsTheChosenAyahsBlockAndComesBackToIt() {
		ActivityController<Lexokuranin> controller = start("kuraninormal");
		Lexokuranin activity = controller.get();
		assertEquals("01: The Opening", ((Spinner) activity.findViewById(R.id.cboajetet)).getItemAtPosition(0));
		// Surah index 1 is the second surah and ayah index 12 is ayah 13. The block of ten that
		// holds it is therefore 11-20, and ayah 13 is shown in the highlight colour.
		Screen.select(activity, R.id.cboajetet, 1);
		Screen.select(activity, R.id.cboajetnumbers, 12);

		assertEquals("11-20", Screen.markers(activity));
		assertTrue(Screen.text(activity).startsWith("en 2:11 translation sample; the full text comes with the update {11} en 2:12"));
		assertTrue(Screen.highlighted(activity).matches("en 2:13 .* \\{13\\} ?"));
		assertEquals(activity.getString(R.string.neemer), bismillah(activity));

		controller.pause().stop().destroy();
		// The place is saved as surah index and ayah index, "1:12", under a key for each mode; the
		// relaunch below restores both spinners and the block from it.
		assertEquals("1:12", saved("leftAtNormal"));
		Lexokuranin again = start("kuraninormal").get();
		assertEquals(1, Screen.selected(again, R.id.cboajetet));
		assertEquals(12, Screen.selected(again, R.id.cboajetnumbers));
		assertEquals("11-20", Screen.markers(again));
	}

	@Test
	public void anAyahOpensTheBlockOfTenThatHoldsItAndIsHighlighted() {
		Lexokuranin activity = start("kuraninormal").get();
		Screen.select(activity, R.id.cboajetet, 1);
		// Each pair is an ayah number and the first ayah of its block. Blocks start at 1, 11 and
		// 21, so ayah 20 opens 11-20, and ayah 25 opens 21-25, cut at the surah's 25 ayahs. The
		// spinner index is the ayah number minus one.
		int[][] ayahAndBlock = {{10, 1}, {11, 11}, {20, 11}, {21, 21}, {25, 21}, {1, 1}};
		for (int[] expected : ayahAndBlock) {
			Screen.select(activity, R.id.cboajetnumbers, expected[0] - 1);
			// The last marker is the block start plus nine, capped at 25; for example, 21 gives
			// min(30, 25) = 25.
			int last = Math.min(expected[1] + 9, 25);
			assertEquals(expected[1] + "-" + last, Screen.markers(activity));
			assertTrue(Screen.highlighted(activity).startsWith("en 2:" + expected[0] + " "));
		}
	}

	@Test
	public void swipesMoveOneBlockAndToastAtEitherEnd() {
		Lexokuranin activity = start("kuraninormal").get();
		String noNext = activity.getString(R.string.nomorenext);
		String noPrevious = activity.getString(R.string.nomoreprev);
		// A rightward swipe (x from 100 to 600) asks for the previous block and a leftward one for
		// the next. The Opening's seven ayahs make one block, so both swipes toast.
		Screen.swipe(activity, 100, 600); // the Opening fits in one block
		assertEquals(noPrevious, ShadowToast.getTextOfLatestToast());
		Screen.swipe(activity, 600, 100);
		assertEquals(noNext, ShadowToast.getTextOfLatestToast());

		Screen.select(activity, R.id.cboajetet, 1);
		Screen.swipe(activity, 600, 100);
		assertEquals("11-20", Screen.markers(activity));
		Screen.swipe(activity, 600, 100);
		assertEquals("21-25", Screen.markers(activity));
		Screen.swipe(activity, 600, 100);
		assertEquals("21-25", Screen.markers(activity));
		// Three toasts: the two on the Opening plus the one for this swipe past 21-25, which left
		// the block unchanged.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(noNext, ShadowToast.getTextOfLatestToast());

		Screen.swipe(activity, 100, 600);
		assertEquals("11-20", Screen.markers(activity));
		Screen.swipe(activity, 100, 600);
		assertEquals("1-10", Screen.markers(activity));
		Screen.swipe(activity, 100, 600);
		// Back at 1-10, a previous swipe adds the fourth toast.
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals(noPrevious, ShadowToast.getTextOfLatestToast());

		// Here x falls by 500 while y rises by 400, against the 20 that Screen.swipe moves down;
		// neither the block nor the toast count changes.
		Screen.touch(activity, 600, 200, MotionEvent.ACTION_DOWN); // too steep to be a swipe
		Screen.touch(activity, 100, 600, MotionEvent.ACTION_UP);
		assertEquals("1-10", Screen.markers(activity));
		assertEquals(4, ShadowToast.shownToastCount());
	}

	@Test
	public void arabicReadsTheArabicTextWithoutTheBismillahLine() {
		ActivityController<Lexokuranin> controller = start("arabisht");
		Lexokuranin activity = controller.get();
		Screen.select(activity, R.id.cboajetet, 1);
		Screen.select(activity, R.id.cboajetnumbers, 21);

		// Arabic mode shows the ar rows with the same {n} markers and leaves the bismillah line
		// empty, unlike the translation mode.
		assertTrue(Screen.text(activity).startsWith("ar 2:21 sample {21} ar 2:22 sample {22}"));
		assertEquals("21-25", Screen.markers(activity));
		assertEquals("", bismillah(activity));
		// A pause alone is enough to save the place, here under the Arabic key.
		controller.pause();
		assertEquals("1:21", saved("leftAtArabic"));
	}

	@Test
	public void transliterationReadsTheLatinText() {
		ActivityController<Lexokuranin> controller = start("latin");
		Lexokuranin activity = controller.get();

		assertTrue(Screen.text(activity).startsWith("latin 1:1 sample {1} latin 1:2 sample {2}"));
		assertEquals("1-7", Screen.markers(activity));
		assertEquals(activity.getString(R.string.neemertransliteration), bismillah(activity));
		controller.pause();
		// Without any selection, the saved place is the first surah and first ayah, "0:0".
		assertEquals("0:0", saved("leftAtLatin"));
	}

	@Test
	@Config(qualifiers = "tr")
	public void turkishTransliterationReadsItsOwnTable() {
		assertTrue(Screen.text(start("latin").get()).startsWith("latin-tr 1:1 sample {1}"));
	}

	@Test
	@Config(qualifiers = "de")
	public void theContentFollowsTheDevicesLanguage() {
		Lexokuranin activity = start("kuraninormal").get();
		// Under de, the surah names in the spinner also come in German.
		assertEquals("01: Die Eröffnung", ((Spinner) activity.findViewById(R.id.cboajetet)).getSelectedItem());
		assertTrue(Screen.text(activity).startsWith("de 1:1 translation sample"));
	}

	@Test
	@Config(qualifiers = "sq")
	public void albanianStaysAfterAReturnToTheTagSearch() {
		// The tag search screen is left and resumed before the search; under sq the row for "dur"
		// still shows the Albanian tag name. TagSearchTest.rows gives the result rows as shown.
		ActivityController<kerkoklase2> controller = Robolectric.buildActivity(kerkoklase2.class).setup();
		controller.pause().stop().restart().start().resume();
		((EditText) controller.get().findViewById(R.id.edtxtkerkimi)).setText("dur");
		assertEquals(List.of("01 | Durimi | There are 12 verses with this tag"), TagSearchTest.rows(controller.get()));
	}
}
