/*
 * Tests a device's music files. AcMusic walks the device tree, and AcMusicList plays, pauses and
 * deletes the MP3 files on one camera. openGate taps the first row three times to reach 大门, which
 * starts AcMusicList for that camera. row builds a row fresh from the adapter, so name and icon
 * always show its current state, and press taps a row's play icon and idles. The first test wraps
 * the player core to record every start and stop; the second checks that an offline camera and a
 * user without the right get no files.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.Player.Core.PlayerMp3Core;

import java.util.ArrayList;
import java.util.List;

/** A device's music files (AcMusic, AcMusicList). */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	@Before
	public void setUp() throws Exception {
		Host.install();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps rows 0, 0, 0 of AcMusic: 总部 > 一号楼DVR > 大门. */
	private static Activity openGate() {
		Activity a = Robolectric.buildActivity(AcMusic.class).setup().get();
		ListView lv = a.findViewById(R.id.lvLive);
		// The first two taps open 总部 and then 一号楼DVR; the third, on a camera, starts the music
		// list instead.
		for (int i = 0; i < 3; i++) {
			lv.performItemClick(null, 0, 0);
			idle();
		}
		return a;
	}

	/** The row as the list shows it now. */
	private static View row(Activity a, int position) {
		ListView lv = a.findViewById(R.id.lv);
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String name(Activity a, int position) {
		return ((TextView) row(a, position).findViewById(R.id.tvCaption)).getText().toString();
	}

	private static int icon(Activity a, int position) {
		// Compared by the resource the icon was created from: play, musicpause or delete.
		return shadowOf(row(a, position).findViewById(R.id.imgPlay).getBackground()).getCreatedFromResId();
	}

	private static void press(Activity a, int position) {
		row(a, position).findViewById(R.id.imgPlay).performClick();
		idle();
	}

	@Test
	public void filesListedPlayedPausedAndDeleted() {
		Host.login("admin", "123456");
		Intent next = shadowOf(openGate()).getNextStartedActivity();
		assertEquals(AcMusicList.class.getName(), next.getComponent().getClassName());
		assertEquals("cam0001", next.getStringExtra("deviceId"));
		// Built from the very intent the menu started, so it gets the same deviceId.
		ActivityController<AcMusicList> c = Robolectric.buildActivity(AcMusicList.class, next).setup();
		AcMusicList a = c.get();
		List<String> log = new ArrayList<>(); // what the screen asks the device to start and stop
		// The subclass records each start and stop and then calls the real method, so playback
		// behaves as before; the replacement is connected to the same camera next.
		a.pc = new PlayerMp3Core(a) {
			public int StartPlayMp3File(String name) {
				log.add("+" + name);
				return super.StartPlayMp3File(name);
			}

			public int StopPlayMp3File(String name) {
				log.add("-" + name);
				return super.StopPlayMp3File(name);
			}
		};
		a.pc.ConnectDev("cam0001");
		ListView lv = a.findViewById(R.id.lv);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("welcome.mp3", name(a, 0));
		assertEquals("warning.mp3", name(a, 1));

		// Each press toggles the row between pause (playing) and play (stopped).
		press(a, 0);
		assertEquals(R.drawable.musicpause, icon(a, 0));
		press(a, 0);
		assertEquals(R.drawable.play, icon(a, 0));
		// One file plays at a time: starting the second stops the first.
		press(a, 0);
		press(a, 1);
		assertEquals(R.drawable.play, icon(a, 0));
		assertEquals(R.drawable.musicpause, icon(a, 1));
		press(a, 0);
		// The log traces the presses in order: play, stop, play, then the stop caused by starting
		// warning.mp3, its start, its stop, and welcome.mp3 started again.
		assertEquals("[+welcome.mp3, -welcome.mp3, +welcome.mp3, -welcome.mp3, +warning.mp3, -warning.mp3, +welcome.mp3]",
				log.toString());

		// A long press marks the row; its icon then asks to delete the file.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 1);
		assertEquals(R.drawable.delete, icon(a, 1));
		press(a, 1);
		name(a, 0); // rows redrawn while the dialog is open
		// Confirming removes the file: one row remains here, and a new screen built from the same
		// intent also lists only welcome.mp3, so the file was deleted on the device.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, lv.getAdapter().getCount());
		Activity again = Robolectric.buildActivity(AcMusicList.class, next).setup().get();
		assertEquals(1, ((ListView) again.findViewById(R.id.lv)).getAdapter().getCount());
		assertEquals("welcome.mp3", name(again, 0));

		// Back finishes the list; the file still playing stops with it.
		a.findViewById(R.id.btn_musiclist_back).performClick();
		assertTrue(a.isFinishing());
		// Destroying the screen stops welcome.mp3, the file started last, so the log ends with its
		// stop.
		c.destroy();
		assertEquals("-welcome.mp3", log.get(log.size() - 1));
	}

	@Test
	public void musicNeedsTheRightAndAnOnlineCamera() {
		Host.login("admin", "123456");
		// cam0003 is not online, so its list is empty.
		Activity a = Robolectric.buildActivity(AcMusicList.class,
				new Intent().putExtra("deviceId", "cam0003")).setup().get();
		assertEquals(0, ((ListView) a.findViewById(R.id.lv)).getAdapter().getCount());

		// guest lacks the music right: reaching the gate starts nothing and toasts the
		// reject-access error.
		Host.login("guest", "654321");
		Activity m = openGate();
		assertNull(shadowOf(m).getNextStartedActivity());
		assertEquals(m.getString(R.string.NPC_D_MPI_MON_ERROR_REJECT_ACCESS), ShadowToast.getTextOfLatestToast());
	}
}
