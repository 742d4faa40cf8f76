/*
 * Checks the about, help and live-help screens. Their buttons open the right activity or a view
 * intent, the version page shows the installed version, the help flipper turns pages on horizontal
 * swipes and wraps around, and back finishes each screen. click and swipe idle the main looper
 * after acting, so posted work has run before the next started activity or the displayed page is
 * read.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About and help pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Before
	public void setUp() throws Exception {
		Host.install();
	}

	/** Clicks the view and returns the activity started by it. */
	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs what the click posted; getNextStartedActivity then takes the newest started
		// intent, so each intent is read by one call only.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	private static void assertStarts(Class<?> cls, Intent it) {
		assertEquals(cls.getName(), it.getComponent().getClassName());
	}

	@Test
	public void aboutOpensWebHelpAndVersion() {
		AcAbout ac = Robolectric.buildActivity(AcAbout.class).setup().get();
		Intent web = click(ac, R.id.web_btn);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.vendor.example", web.getDataString());
		assertStarts(AcMainHelp.class, click(ac, R.id.help));

		Intent it = click(ac, R.id.verdion_info_btn);
		assertStarts(AcVersionGuider.class, it);
		Activity version = Robolectric.buildActivity(AcVersionGuider.class, it).setup().get();
		// The version text is the string resource followed directly by the installed version name,
		// here 1.0.1.
		assertEquals(ac.getString(R.string.current_version) + "1.0.1",
				((TextView) version.findViewById(R.id.tvVersion)).getText().toString());
		click(version, R.id.btnBack);
		// Back on the version page is only checked to finish that page.
		assertTrue(version.isFinishing());

		assertStarts(AcMainCategory.class, click(ac, R.id.btnBack));
		assertTrue(ac.isFinishing());
	}

	/** A horizontal swipe on the view, 40 ms long, as a finger gives it. */
	private static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		// The middle event lands halfway along, 20 ms after the down, and y stays at 300, so the
		// gesture is a steady horizontal drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertPage(AcMainHelp ac, int page, int circle) {
		assertEquals(page, ((ViewFlipper) ac.findViewById(R.id.flipper)).getDisplayedChild());
		ImageView indicator = ac.findViewById(R.id.imgIndicator);
		// getCreatedFromResId tells which drawable the indicator was last given, so the page and
		// its circle are checked together.
		assertEquals(circle, shadowOf(indicator.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void helpPagesFlipAndWrap() {
		AcMainHelp ac = Robolectric.buildActivity(AcMainHelp.class).setup().get();
		View flipper = ac.findViewById(R.id.flipper);
		// A 60 px drag is too short to turn the page, so page 0 stays shown.
		swipe(flipper, 400, 340); // too short
		assertEquals(0, ((ViewFlipper) flipper).getDisplayedChild());
		int[] circles = { R.drawable.circle_1, R.drawable.circle_2, R.drawable.circle_3, R.drawable.circle_4 };
		// Four leftward swipes of 300 px go to pages 1, 2 and 3 and then back to 0; page % 4 maps
		// the fourth to page 0 and circle_1.
		for (int page = 1; page <= 4; page++) {
			swipe(flipper, 400, 100);
			assertPage(ac, page % 4, circles[page % 4]);
		}
		// From page 0, a rightward swipe wraps back to page 3, and the next one goes to page 2.
		swipe(flipper, 100, 400);
		assertPage(ac, 3, R.drawable.circle_4);
		swipe(flipper, 100, 400);
		assertPage(ac, 2, R.drawable.circle_3);

		assertStarts(AcMainCategory.class, click(ac, R.id.btnBack));
		assertTrue(ac.isFinishing());
	}

	@Test
	public void liveHelpBack() {
		AcLiveHelp ac = Robolectric.buildActivity(AcLiveHelp.class).setup().get();
		assertStarts(AcMainCategory.class, click(ac, R.id.btnBack));
		assertTrue(ac.isFinishing());

		// Opened with isAcMain false, back only closes the screen and starts nothing, unlike
		// btnBack above, which opens the main category.
		ac = Robolectric.buildActivity(AcLiveHelp.class, new Intent().putExtra("isAcMain", false)).setup().get();
		assertTrue(ac.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(ac.isFinishing());
		assertNull(shadowOf(ac).getNextStartedActivity());
	}
}
