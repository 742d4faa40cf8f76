/*
 * Drives favourites end to end. Each test starts from a fresh install logged in as admin and adds
 * cameras through the favourite button of the live view. It then opens the favourites screen to
 * check its rows, deletion in edit mode, playback from a row and that each account keeps its own
 * list. The helpers share the static CommonData.playNode: favourite sets it before AcLive is
 * built, and live waits until the state text reads playing before it runs its check and tears the
 * activity down.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

	@Before
	public void setUp() throws Exception {
		Host.install();
		Host.login("admin", "123456");
	}

	static PlayNode node(String name) {
		// Linear search over the tree loaded by Host.login; names match exactly, and a missing
		// name fails the test instead of returning null.
		for (PlayNode n : CommonData.NodeList)
			if (n.getName().equals(name))
				return n;
		throw new AssertionError(name);
	}

	/** Builds AcLive on CommonData.playNode, waits until it plays, runs then, and closes it. */
	static void live(Intent intent, Consumer<AcLive> then) {
		ActivityController<AcLive> c = Robolectric.buildActivity(AcLive.class, intent).setup();
		TextView state = c.get().findViewById(R.id.tvState);
		// The state text arrives from worker threads through the main looper, so waiting for it
		// (at most Host.waitFor's 10 s) keeps the check from running on a camera that is not yet
		// playing.
		Host.waitFor(() -> "正在播放".equals(state.getText().toString()));
		then.accept(c.get());
		// Pause, stop and destroy in this order end the activity before the next one is built.
		c.pause().stop().destroy();
	}

	/** The favourite button of a camera playing in AcLive, opened from the live list. */
	static void favourite(String name) {
		CommonData.playNode = node(name);
		live(new Intent().putExtra("parent", AcLiveList.class.getName()), ac -> {
			ac.findViewById(R.id.btnFavorite).performClick();
			assertEquals("已添加到收藏夹", ShadowToast.getTextOfLatestToast());
		});
	}

	private static AcFavorite open() {
		AcFavorite ac = Robolectric.buildActivity(AcFavorite.class).setup().get();
		// The list gives no sign when it is filled, so the looper runs for 50 ms before the rows
		// are read.
		Host.settle(50);
		return ac;
	}

	private static String caption(ListView list, int i) {
		// getChildAt sees only rows that exist as child views, which holds here because both rows
		// fit.
		return ((TextView) list.getChildAt(i).findViewById(R.id.tvCaption)).getText().toString();
	}

	@Test
	public void addedInLiveListedRemovedInEditStateAndPlayed() {
		favourite("大门");
		favourite("停车场");
		AcFavorite ac = open();
		ListView list = ac.findViewById(R.id.list);
		assertEquals(2, list.getChildCount());
		// Row order is not fixed, so the gate's position is found from its caption and the other
		// row is checked at 1 - gate.
		int gate = caption(list, 0).equals("大门") ? 0 : 1;
		assertEquals("停车场", caption(list, 1 - gate));
		View delete = list.getChildAt(gate).findViewById(R.id.favorite_delete);
		assertEquals(View.GONE, delete.getVisibility());

		ac.findViewById(R.id.btnEdit).performClick();
		Host.settle(50);
		// Looked up again after the edit click and settle, so the check sees the row as it is now
		// drawn.
		delete = list.getChildAt(gate).findViewById(R.id.favorite_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		Host.settle(50);
		assertEquals(1, list.getChildCount());
		assertEquals("停车场", caption(list, 0));
		// Favourites sit in a preferences file named from server, user and password and are keyed
		// by device id; cam0001 is the gate's id here, so deleting the gate must remove that key.
		String file = Utility.ToFileName(StreamData.ServerAddress, "admin", "123456");
		assertFalse(ac.getSharedPreferences(file, 0).contains("cam0001"));

		// A new activity shows that the deletion was stored, not only taken off the shown list.
		ac = open();
		list = ac.findViewById(R.id.list);
		assertEquals(1, list.getChildCount());
		// The row click sets CommonData.playNode before it starts AcLive, so the intent it started
		// can be passed to live to check the title.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcLive.class.getName(), next.getComponent().getClassName());
		assertEquals(AcFavorite.class.getName(), next.getStringExtra("parent"));
		assertEquals("cam0002", CommonData.playNode.getDeviceId());
		live(next, live -> assertEquals("停车场",
				((TextView) live.findViewById(R.id.tvTitle)).getText().toString()));
	}

	@Test
	public void eachAccountHasItsOwnFavourites() {
		favourite("大门");
		Host.login("guest", "654321");
		// getCount reads the adapter, not the drawn children; zero for guest and one for admin
		// show that the files are per account.
		assertEquals(0, ((ListView) open().findViewById(R.id.list)).getCount());
		Host.login("admin", "123456");
		assertEquals(1, ((ListView) open().findViewById(R.id.list)).getCount());
	}
}
