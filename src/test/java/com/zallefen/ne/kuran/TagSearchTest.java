/*
 * Drives the tag search screen and the verse list for one tag under Robolectric, reading every
 * list row back as one string through rows and text. The first test narrows the tags by typing,
 * then checks that clicking a row starts ListaAjeteveNgaKategoria with the tag in the "tagu"
 * extra. The other tests start that activity directly through versesOf with the same extra. They
 * check its rows, the dialog with one whole verse, the longer preview under the large qualifier
 * and the empty view.
 */
package com.zallefen.ne.kuran;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagSearchTest {

	/**
	 * Throws ClassCastException if the id belongs to a view that is not a TextView.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Each row of the list as "number | title | line below". */
	static List<String> rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lv);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built from the adapter with no recycled view, so rows can be read even
			// when the ListView has not laid them out as children.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.t_v_startTime) + " | " + text(row, R.id.t_v_title) + " | " + text(row, R.id.t_v_speaker));
		}
		return rows;
	}

	private static ListaAjeteveNgaKategoria versesOf(String tag) {
		// The "tagu" key is the same extra the tag screen puts on the intent it starts, as the
		// first test checks.
		Intent intent = new Intent().putExtra("tagu", tag);
		ListaAjeteveNgaKategoria activity = Robolectric.buildActivity(ListaAjeteveNgaKategoria.class, intent).setup().get();
		Screen.idle();
		return activity;
	}

	@Test
	public void typingNarrowsTheTagsAndATagOpensItsVerses() {
		kerkoklase2 activity = Robolectric.setupActivity(kerkoklase2.class);
		assertEquals(4, rows(activity).size());
		EditText search = (EditText) activity.findViewById(R.id.edtxtkerkimi);

		search.setText("pra");
		// "pra" keeps both Praise and Prayer, and numbering starts again at 01 in the narrowed
		// list.
		assertEquals(List.of("01 | Praise | There are 1 verses with this tag", "02 | Prayer | There are 3 verses with this tag"), rows(activity));
		search.append("y");
		assertEquals(List.of("01 | Prayer | There are 3 verses with this tag"), rows(activity));

		ListView list = (ListView) activity.findViewById(R.id.lv);
		// Position 0 counts within the narrowed list, so this click must open Prayer rather than
		// the first of the four unfiltered tags.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListaAjeteveNgaKategoria.class.getName(), opened.getComponent().getClassName());
		assertEquals("Prayer", opened.getStringExtra("tagu"));
	}

	@Test
	public void listsTheVersesOfATagAndShowsOneWhole() {
		ListaAjeteveNgaKategoria activity = versesOf("Prayer");
		assertEquals("Prayer", text(activity.getWindow().getDecorView(), R.id.tvTitleListView));
		// Previews are cut to 34 characters plus "...". "en 1:5 translation sample; the ful" is 34
		// long, and the 2:21 verse, whose reference is one character longer, stops at "fu".
		String preview = "en 1:5 translation sample; the ful...";
		assertEquals(List.of("01 | The Opening 5 | " + preview,
				"02 | The Cow 3 | en 2:3 translation sample; the ful...",
				"03 | The Cow 21 | en 2:21 translation sample; the fu..."), rows(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.second_no_items_Found).getVisibility());

		ListView list = (ListView) activity.findViewById(R.id.lv);
		// Unlike rows, getChildAt reads a child the ListView has already laid out, so this click
		// depends on layout having happened after setup.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("The Cow 3 says:", text(dialog.findViewById(android.R.id.content), R.id.Text_ViewItem_Speaker));
		assertEquals("en 2:3 translation sample; the full text comes with the update",
				text(dialog.findViewById(android.R.id.content), R.id.Text_ViewItem_Description));

		// The qualifier only affects activities created afterwards, so versesOf builds a new one.
		// On a large screen the whole text is shown, still followed by "...".
		RuntimeEnvironment.setQualifiers("+large");
		assertEquals("01 | The Opening 5 | en 1:5 translation sample; the full text comes with the update...",
				rows(versesOf("Prayer")).get(0));
	}

	@Test
	public void aTagWithNoVersesShowsTheEmptyView() {
		ListaAjeteveNgaKategoria activity = versesOf("Mercy");
		// Mercy has no verses, so the list is empty and second_no_items_Found turns visible.
		assertEquals(0, ((ListView) activity.findViewById(R.id.lv)).getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.second_no_items_Found).getVisibility());
	}
}
