/*
 * Clicks each child of the main menu's root layout in order and records the class and lexo extra
 * of each activity it starts. The expected list fixes both the order of the buttons and the tag
 * each reading button carries, with null for the two screens that take no extra.
 */
package com.zallefen.ne.kuran;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachButtonOpensItsScreen() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// android.R.id.content holds the inflated layout as its first child, and the buttons are
		// that layout's children.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		List<String> opened = new ArrayList<>();
		for (int i = 0; i < buttons.getChildCount(); i++) {
			buttons.getChildAt(i).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			opened.add(intent.getComponent().getShortClassName() + " " + intent.getStringExtra("lexo"));
		}
		assertEquals(List.of(".Lexokuranin kuraninormal", ".Lexokuranin arabisht", ".Lexokuranin latin",
				".ListenQuran null", ".kerkoklase2 null"), opened);
	}
}
