/*
 * Exercises AcMain, which embeds one screen at a time through its local activity manager inside
 * rlContainer. The tests switch screens by clicking tab labels, sending the search broadcast and
 * pressing keys. After each switch, shown checks that the current embedded activity has the
 * expected class and that its decor view is the container's only child. setUp builds a visible
 * AcMain as admin, and tearDown takes it through pause, stop and destroy.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The live tabs of AcMain and its search broadcast. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	/**
	 * Kept so tearDown can end the lifecycle started in setUp.
	 */
	private ActivityController<AcMain> controller;
	private AcMain main;

	@Before
	public void setUp() throws Exception {
		Host.install();
		Host.login("admin", "123456");
		// The map tab posts its zoom after layout, so the group is made visible.
		controller = Robolectric.buildActivity(AcMain.class).setup().visible();
		main = controller.get();
		idle();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The embedded screen, checked to be the only view in the container. */
	private Activity shown(Class<?> cls) {
		Activity a = main.getLocalActivityManager().getCurrentActivity();
		assertEquals(cls, a.getClass());
		ViewGroup container = (ViewGroup) main.findViewById(R.id.rlContainer);
		// Exactly one child proves the previous screen's view was removed when the next one was
		// put in.
		assertEquals(1, container.getChildCount());
		assertSame(a.getWindow().getDecorView(), container.getChildAt(0));
		return a;
	}

	/**
	 * Package-level and static so MapTest can reuse it; each row is built fresh with getView, so
	 * it reads the adapter's current data rather than rows on screen.
	 */
	static List<String> rows(ListView lv) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			l.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tvCaption)).getText().toString());
		return l;
	}

	@Test
	public void eachTabLoadsItsScreen() {
		shown(AcLiveList.class);
		// Parallel to screens; the last tab returns to the live list the test started on, so
		// switching back is covered too.
		int[] tabs = { R.id.tvVod, R.id.tvFavorite, R.id.tvMap, R.id.tvLive };
		Class<?>[] screens = { AcRecordList.class, AcFavorite.class, AcBigMap.class, AcLiveList.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			idle();
			shown(screens[i]);
		}
	}

	@Test
	public void searchBroadcastShowsResultsAndBackReloadsTheList() {
		// Each case is a key followed by the captions expected in order: "门" matches 大门 and 后门,
		// and "dvr" matches 一号楼DVR regardless of case.
		for (String[] c : new String[][] { { "门", "大门", "后门" }, { "dvr", "一号楼DVR" } }) {
			// parent names the screen the results return to when their back button is pressed.
			main.sendBroadcast(new Intent(AcMain.ACTION_SEARCH).putExtra("parent", AcLiveList.class.getName())
					.putExtra("key", c[0]));
			idle();
			Activity result = shown(AcSearchLiveResult.class);
			assertEquals(main.getString(R.string.search_result),
					((TextView) result.findViewById(R.id.tvListTitle)).getText().toString());
			// A second search shows its own key's results, not the first one's.
			assertEquals(Arrays.asList(c).subList(1, c.length), rows((ListView) result.findViewById(R.id.lvLive)));
			result.findViewById(R.id.btnLiveBack).performClick();
			idle();
			shown(AcLiveList.class);
		}
	}

	/** Keys other than back reach the embedded screen; a camera found asks the realplay right. */
	@Test
	public void keysReachTheEmbeddedScreenAndResultsCheckTheRight() {
		EditText input = (EditText) shown(AcLiveList.class).findViewById(R.id.search_input);
		input.requestFocus();
		// Both down and up reach the focused EditText of the embedded list, which then holds "a".
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		assertEquals("a", input.getText().toString());
		// Logging in again as viewer changes the rights checked when a result row is tapped: this
		// user gets the no_right_play alert instead of playback.
		Host.login("viewer", "111111");
		main.sendBroadcast(new Intent(AcMain.ACTION_SEARCH).putExtra("parent", AcLiveList.class.getName())
				.putExtra("key", "前台"));
		idle();
		shadowOf((ListView) shown(AcSearchLiveResult.class).findViewById(R.id.lvLive)).performItemClick(0);
		assertEquals(main.getString(R.string.no_right_play),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
