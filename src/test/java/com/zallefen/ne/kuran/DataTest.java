/*
 * Checks the data-source calls and the toast helper against the database that the app ships in
 * assets. Each test opens its own data source from the Robolectric application context and closes
 * it at the end. Results are checked by count, ID and exact text, so any change to the shipped
 * rows changes these expectations too.
 */
package com.zallefen.ne.kuran;

import static org.junit.Assert.assertEquals;

import Model.AjetDS;
import Model.AjetTO;
import Model.LexoKuraninDS;
import Model.LexoKuraninTO;
import Model.ListKategoriDS;
import Model.objektiperlistkategoriitem;
import Utilities.Utility;

import android.content.Context;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The data calls and helpers that no screen makes yet, over the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void merrAjetetGivesAPageOfTenInTranslationOrTransliteration() {
		AjetDS ds = new AjetDS(context).open();
		// The arguments are language, page, surah and mode. Surah 2 holds 25 ayahs here, so with
		// pages of ten, page 3 keeps ayahs 21 to 25: five rows starting at ID 21.
		List<AjetTO> page = ds.MerrAjetet("al", 3, 2, "normal");
		assertEquals(5, page.size());
		assertEquals(21, page.get(0).ID);
		assertEquals("al 2:21 translation sample; the full text comes with the update", page.get(0).Ajeti);
		assertEquals(10, ds.MerrAjetet("de", 1, 2, "normal").size());
		// In latin mode, Turkish reads its own transliteration rows, marked latin-tr.
		assertEquals("latin-tr 1:1 sample", ds.MerrAjetet("tr", 1, 1, "latin").get(0).Ajeti);
		// An unknown language code, zz, falls back to the English translation.
		assertEquals("en 1:1 translation sample; the full text comes with the update", ds.MerrAjetet("zz", 1, 1, "normal").get(0).Ajeti);
		ds.close();
	}

	@Test
	public void lexoKuraninGivesTheWholeSurah() {
		LexoKuraninDS ds = new LexoKuraninDS(context).open();
		// merrajetetpersuretnext returns all 25 ayahs of surah 2 in one list rather than a page,
		// and the last row's ayah ID comes back as the string "25".
		List<LexoKuraninTO> surah = ds.merrajetetpersuretnext(2, "de");
		assertEquals(25, surah.size());
		assertEquals("25", surah.get(24).getAjetID());
		assertEquals("de 2:25 translation sample; the full text comes with the update", surah.get(24).getAjeti());
		// The transliteration call reads the general latin rows for English and the latin-tr rows
		// for Turkish; index 6 is ayah 7, the Opening's last.
		assertEquals("latin 1:7 sample", ds.merrajetetpersuretnexttransliteration(1, "en").get(6).getAjeti());
		assertEquals("latin-tr 1:7 sample", ds.merrajetetpersuretnexttransliteration(1, "tr").get(6).getAjeti());
		ds.close();
	}

	@Test
	public void listKategoriGivesAPageOfATagsVersesAndTheirCount() {
		ListKategoriDS ds = new ListKategoriDS(context).open();
		// Page 2 of the Patience tag holds two rows. merrajetin gives the surah name and ayah
		// number, and merrpershkrimet gives the translation text.
		List<objektiperlistkategoriitem> page = ds.merrajetet10("Patience", "en", 2);
		assertEquals(2, page.size());
		assertEquals("The Cow 20", page.get(0).merrajetin());
		assertEquals("en 2:21 translation sample; the full text comes with the update", page.get(1).merrpershkrimet());
		// The tag name is looked up in the language asked: Geduld counts 12 in German, while the
		// English name Patience asked in German counts 0.
		assertEquals(12, ds.merrcountperajetet("Geduld", "de"));
		assertEquals(0, ds.merrcountperajetet("Patience", "de"));
		ds.close();
	}

	@Test
	public void showMessageBoxShowsACentredToast() {
		// ShadowToast records the latest toast, so both its text and its centre gravity can be
		// read back.
		Utility.ShowMessageBox(context, "Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
	}
}
