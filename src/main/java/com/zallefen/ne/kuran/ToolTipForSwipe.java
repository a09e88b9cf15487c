/*
 * Runs a two-step swipe hint. Touches on the hint image, its text, the view switcher or the parent
 * layout all add to TouchNum and call touched(). The first touch flips the switcher to its second
 * page and swaps the hint text. The screen closes once the second page is showing and TouchNum
 * equals 2.
 */
package com.zallefen.ne.kuran;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class ToolTipForSwipe extends Activity {

	ViewSwitcher switcher;
	public int TouchNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tutorial_layout);

		// put touch listeners on views and parents
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlParent);
		switcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		// Every listener returns false, so the touch is not consumed and may also reach the
		// listeners of enclosing views, counting more than once.
		switcher.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				TouchNum++;
				touched();
				return false;
			}
		});
		rl.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				TouchNum++;
				touched();
				return false;
			}
		});
		TextView txt = (TextView) findViewById(R.id.txtSwipeFinger);
		txt.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				TouchNum++;
				touched();
				return false;
			}
		});
		ImageView img = (ImageView) findViewById(R.id.imgPrev);
		img.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				TouchNum++;
				touched();
				return false;
			}
		});
	}

	

	/**
	 * The page check comes first, so any touch while page 0 is showing advances the switcher
	 * rather than closing, whatever TouchNum holds.
	 */
	public void touched() {
		// and change text for next visible button...
		if (switcher.getDisplayedChild() == 0) {
			// show the second page with the swipe-back hint
			switcher.showNext();
			TextView txt = (TextView) findViewById(R.id.txtSwipeFinger);
			txt.setText(getResources().getString(R.string.swipeprev));

			Animation animFadeIn = AnimationUtils.loadAnimation(this,
					R.anim.fadein);
			Animation animFadeOut = AnimationUtils.loadAnimation(this,
					R.anim.fadeout);

			txt.startAnimation(animFadeOut);
			txt.startAnimation(animFadeIn);
		} else if (TouchNum == 2) {
			// Slides the screen out to the right when closing.
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}

	}
}
