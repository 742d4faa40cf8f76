/*
 * Builds the four screen-switch slides. Each moves a view horizontally between off-screen and its
 * own place, measured in parent widths, over 400 ms with ease-in and ease-out.
 */
package com.BraraNia;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Horizontal slides by the parent's width.
 */
public class MyAnimations {

	public static Animation inFromRightAnimation() {
		return slide(1.0f, 0.0f);
	}

	public static Animation outToLeftAnimation() {
		return slide(0.0f, -1.0f);
	}

	public static Animation inFromLeftAnimation() {
		return slide(-1.0f, 0.0f);
	}

	public static Animation outToRightAnimation() {
		return slide(0.0f, 1.0f);
	}

	/**
	 * fromX and toX are fractions of the parent's width: 1.0 starts one full width to the right,
	 * and -1.0 ends one width to the left. Y stays at 0 throughout.
	 */
	private static Animation slide(float fromX, float toX) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		anim.setDuration(400);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		return anim;
	}
}
