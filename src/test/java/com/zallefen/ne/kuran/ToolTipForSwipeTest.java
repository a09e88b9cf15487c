/*
 * Checks which screens start the swipe tooltip, and how the tooltip reacts to touches, using
 * Robolectric's record of started activities and Screen.touch to send the events.
 */
package com.zallefen.ne.kuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolTipForSwipeTest {

	private static String nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void opensOnTheFirstStartOfAReadingOrListeningScreenOnly() {
		// The "kuraninormal" mode and ListenQuran start the tooltip, while the "arabisht" mode
		// starts no activity at all.
		assertEquals(ToolTipForSwipe.class.getName(), nextStarted(LexokuraninTest.start("kuraninormal").get()));
		assertNull(shadowOf(LexokuraninTest.start("arabisht").get()).getNextStartedActivity());
		assertEquals(ToolTipForSwipe.class.getName(), nextStarted(Robolectric.setupActivity(ListenQuran.class)));
	}

	@Test
	public void theFirstTouchShowsTheSwipeBackPageAndALaterOneClosesIt() {
		ToolTipForSwipe tooltip = Robolectric.setupActivity(ToolTipForSwipe.class);
		Screen.idle();
		// Each touch lands at x 5, five pixels above the bottom of the decor view.
		float bottom = tooltip.getWindow().getDecorView().getHeight() - 5;
		Screen.touch(tooltip, 5, bottom, MotionEvent.ACTION_DOWN);
		Screen.touch(tooltip, 5, bottom, MotionEvent.ACTION_UP);

		// One DOWN and UP pair moves the switcher to child 1 and shows the swipeprev text without
		// finishing.
		assertEquals(1, ((ViewSwitcher) tooltip.findViewById(R.id.viewSwitcher)).getDisplayedChild());
		assertEquals(tooltip.getString(R.string.swipeprev), ((TextView) tooltip.findViewById(R.id.txtSwipeFinger)).getText().toString());
		assertFalse(tooltip.isFinishing());
		// On that second page a DOWN alone finishes the activity.
		Screen.touch(tooltip, 5, bottom, MotionEvent.ACTION_DOWN);
		assertTrue(tooltip.isFinishing());
	}
}
