/*
 * Helpers shared by the screen tests. Each action goes to the view and then idles the main looper,
 * so posted work lands before the caller reads back. The readers take the text of txtpershkrimet,
 * its {n} ayah markers and its first coloured span.
 */
package com.zallefen.ne.kuran;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What a person does on a screen and what it then shows. */
final class Screen {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void select(Activity activity, int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		idle();
	}

	static int selected(Activity activity, int spinner) {
		return ((Spinner) activity.findViewById(spinner)).getSelectedItemPosition();
	}

	static void touch(Activity activity, float x, float y, int action) {
		// Each event gets the current uptime as both its down time and its event time, with meta
		// state 0.
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle();
	}

	/** A horizontal swipe from fromX to toX. */
	static void swipe(Activity activity, float fromX, float toX) {
		touch(activity, fromX, 200, MotionEvent.ACTION_DOWN);
		touch(activity, toX, 220, MotionEvent.ACTION_UP);
	}

	static String text(Activity activity) {
		return ((TextView) activity.findViewById(R.id.txtpershkrimet)).getText().toString();
	}

	/** The first and last ayah markers shown, as "11-20". */
	static String markers(Activity activity) {
		// Keeps the first and last {n} found, so text with {11} through {20} gives "11-20"; with
		// no marker, both stay null and the result is "null-null".
		Matcher marker = Pattern.compile("\\{(\\d+)\\}").matcher(text(activity));
		String first = null, last = null;
		while (marker.find()) {
			last = marker.group(1);
			first = first == null ? last : first;
		}
		return first + "-" + last;
	}

	/** The text in the highlight colour. */
	static String highlighted(Activity activity) {
		Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.txtpershkrimet)).getText();
		// Takes the first ForegroundColorSpan; a text with none throws
		// ArrayIndexOutOfBoundsException.
		ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
	}
}
