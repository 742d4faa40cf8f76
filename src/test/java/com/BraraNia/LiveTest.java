/*
 * Covers the live view: playing, stopping and reconnecting; snapshots, recording and favourites;
 * PTZ, sound and talk rights; the one- and four-tile layouts; and filling an empty tile from the
 * picker. open logs in, chooses CommonData.playNode by device id and starts AcLive as if from row
 * 0 of the live list. The state text, written from worker threads, is polled through Host.waitFor.
 * The touch helpers send single events and idle the looper, and button states are read back from
 * the drawable resource each background was created from.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The live view. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	/**
	 * The folder path of 大门 in the tree, used as the subfolder for its saved images and videos.
	 */
	private static final String ROUTE = "总部/一号楼DVR/大门/";
	private ActivityController<AcLive> controller;
	private AcLive live;

	@Before
	public void setUp() throws Exception {
		Host.install();
	}

	@After
	public void tearDown() {
		// Ends the state polling thread.
		controller.pause().stop().destroy();
	}

	/**
	 * With no match, playNode keeps the fresh node set by Host.install; with duplicates, the last
	 * match wins.
	 */
	private void open(String user, String password, String devId) {
		Host.login(user, password);
		for (PlayNode n : CommonData.NodeList)
			if (devId.equals(n.getDeviceId()))
				CommonData.playNode = n;
		Intent intent = new Intent().putExtra("parent", AcLiveList.class.getName()).putExtra("index", 0);
		controller = Robolectric.buildActivity(AcLive.class, intent).setup();
		live = controller.get();
	}

	private String text(int id) {
		return ((TextView) live.findViewById(id)).getText().toString();
	}

	private void waitState(int string) {
		Host.waitFor(() -> text(R.id.tvState).equals(live.getString(string)));
	}

	private void click(int id) {
		live.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(View v, int action) {
		// Every event sits at 0,0 with time 0; only the action differs between calls.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void press(int id) {
		// A press is only a down event, so two presses switch toggle buttons on and off again with
		// no up between.
		touch(live.findViewById(id), MotionEvent.ACTION_DOWN);
	}

	private int background(int id) {
		return shadowOf(live.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Counts by suffix only, so 1 means exactly one file of that kind was written to the folder.
	 */
	private static int files(String dir, String ext) {
		int n = 0;
		for (File f : new File(dir).listFiles())
			n += f.getName().endsWith(ext) ? 1 : 0;
		return n;
	}

	@Test
	public void onlineCameraPlaysStopsAndPlaysAgain() {
		open("admin", "123456", "cam0001");
		waitState(R.string.playing);
		assertEquals("大门", text(R.id.tvTitle));
		// While playing, the info line shows frame rate and bit rate; it is cleared on stop.
		assertEquals("25fps  512kbps", text(R.id.tvInfo));
		assertEquals(View.GONE, live.findViewById(R.id.btnPlay).getVisibility());
		click(R.id.btnStop);
		waitState(R.string.stop);
		assertEquals("", text(R.id.tvInfo));
		assertEquals(View.VISIBLE, live.findViewById(R.id.btnPlay).getVisibility());
		click(R.id.btnPlay);
		waitState(R.string.playing);
	}

	@Test
	public void offlineCameraFailsAndRefusesSnapshotAndRecording() {
		// cam0003 is offline, so connecting fails and the view retries.
		open("admin", "123456", "cam0003");
		// The watcher keeps every state text, because connect_fail is replaced by reconnect before
		// a later poll could see it.
		List<String> shown = new ArrayList<String>();
		((TextView) live.findViewById(R.id.tvState)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		// connect_fail is shown, then the reconnect that fails again.
		Host.waitFor(() -> shown.contains(live.getString(R.string.connect_fail)));
		// After the failed first try, the state rests on reconnect with the play button shown.
		assertEquals(live.getString(R.string.reconnect), text(R.id.tvState));
		assertEquals(View.VISIBLE, live.findViewById(R.id.btnPlay).getVisibility());
		click(R.id.btnSnap);
		assertEquals(live.getString(R.string.only_play_snap), ShadowToast.getTextOfLatestToast());
		click(R.id.btnRecord);
		assertEquals(live.getString(R.string.only_play_record), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void snapshotRecordingAndFavourite() {
		open("admin", "123456", "cam0001");
		waitState(R.string.playing);
		click(R.id.btnSnap);
		// Snapshots go under the user's image folder plus the node's route.
		assertEquals(live.getString(R.string.image_save_in) + Config.UserImageDir + ROUTE,
				ShadowToast.getTextOfLatestToast());
		assertEquals(1, files(Config.UserImageDir + ROUTE, ".jpeg"));
		click(R.id.btnRecord);
		assertEquals(live.getString(R.string.start_record), ShadowToast.getTextOfLatestToast());
		// The record button turns to live_record_1 once recording has started on a worker thread,
		// so that is waited for before stopping.
		Host.waitFor(() -> background(R.id.btnRecord) == R.drawable.live_record_1);
		click(R.id.btnRecord);
		assertEquals(live.getString(R.string.video_save_in) + Config.UserVideoDir + ROUTE,
				ShadowToast.getTextOfLatestToast());
		assertEquals(1, files(Config.UserVideoDir + ROUTE, ".MP4"));
		click(R.id.btnFavorite);
		assertEquals(live.getString(R.string.add_favorite), ShadowToast.getTextOfLatestToast());
		// Favourites go into preferences named from server with port, user and password, with the
		// device id mapped to itself.
		String xml = Utility.ToFileName("cloud.example:8000", "admin", "123456");
		assertEquals("cam0001", live.getSharedPreferences(xml, Context.MODE_PRIVATE).getString("cam0001", null));
	}

	private static long ptzThreads() {
		// Counts live ColudThread threads across the whole JVM.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof AcLive.ColudThread).count();
	}

	@Test
	public void ptzSoundAndTalkWithTheRights() {
		open("admin", "123456", "cam0001");
		waitState(R.string.playing);
		press(R.id.btnUp);
		assertEquals(R.drawable.up1, background(R.id.btnUp));
		touch(live.findViewById(R.id.btnUp), MotionEvent.ACTION_UP);
		assertEquals(R.drawable.up0, background(R.id.btnUp));
		// Pressed again at once: the first press's thread ends after its step.
		press(R.id.btnUp);
		Host.settle(800);
		assertEquals(1, ptzThreads());
		touch(live.findViewById(R.id.btnUp), MotionEvent.ACTION_UP);
		// Releasing ends the remaining thread.
		Host.waitFor(() -> ptzThreads() == 0);
		press(R.id.btnSound);
		assertEquals(R.drawable.ch_sound_h, background(R.id.btnSound));
		press(R.id.btnSound);
		assertEquals(R.drawable.ch_sound, background(R.id.btnSound));
		press(R.id.btnTalk);
		assertEquals(R.drawable.ch_talk_h, background(R.id.btnTalk));
		press(R.id.btnTalk);
		assertEquals(R.drawable.ch_talk, background(R.id.btnTalk));
		// admin holds every right used here, so no refusal dialog appeared.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void guestLacksPtzTalkAndRecordRights() {
		// guest holds realplay only, so PTZ, talk and record each show their own refusal.
		open("guest", "654321", "cam0001");
		waitState(R.string.playing);
		press(R.id.btnUp);
		assertEquals(live.getString(R.string.no_right_PTZ), dialog());
		press(R.id.btnTalk);
		assertEquals(live.getString(R.string.no_right_talk), dialog());
		click(R.id.btnRecord);
		assertEquals(live.getString(R.string.no_right_record), dialog());
	}

	@Test
	public void oneAndFourTiles() {
		open("admin", "123456", "cam0001");
		waitState(R.string.playing);
		// Starts with four tiles; a double tap on the playing tile shows it alone.
		assertEquals(View.VISIBLE, live.findViewById(R.id.LinearLayout_Group1).getVisibility());
		press(R.id.imageview);
		press(R.id.imageview);
		assertEquals(View.GONE, live.findViewById(R.id.LinearLayout_Group1).getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.LinearLayout_Image1).getVisibility());
		assertEquals(View.VISIBLE, live.findViewById(R.id.LinearLayout_Image0).getVisibility());
		// btnHelp toggles between four tiles and one.
		click(R.id.btnHelp);
		assertEquals(View.VISIBLE, live.findViewById(R.id.LinearLayout_Group1).getVisibility());
		assertEquals(View.VISIBLE, live.findViewById(R.id.LinearLayout_Image1).getVisibility());
		click(R.id.btnHelp);
		assertEquals(View.GONE, live.findViewById(R.id.LinearLayout_Group1).getVisibility());
	}

	@Test
	public void cameraAddedToAnEmptyTilePlays() {
		open("admin", "123456", "cam0001");
		waitState(R.string.playing);
		// The first tap selects the empty tile, the second opens the list to pick from.
		press(R.id.imageview1);
		press(R.id.imageview1);
		Intent request = shadowOf(live).getNextStartedActivity();
		assertTrue(request.getBooleanExtra("addDevice", false));
		ActivityController<AcLiveList> pc = Robolectric.buildActivity(AcLiveList.class, request).setup();
		Activity picker = pc.get();
		ListView lv = (ListView) picker.findViewById(R.id.lvLive);
		// 0, 1, 0 walks to 总部, then 分部, then its first camera, 前台.
		for (int row : new int[] { 0, 1, 0 }) {
			shadowOf(lv).performItemClick(row);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		pc.pause().stop().destroy();
		// The tile stays empty until the result is delivered.
		assertNull(((ImageView) live.findViewById(R.id.imageview1)).getDrawable());
		// receiveResult hands the picker's result intent to the live view as if it came back from
		// the picker, and the chosen node then plays in that tile.
		shadowOf(live).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		waitState(R.string.playing);
		assertEquals("前台", text(R.id.tvTitle));
		assertNotNull(((ImageView) live.findViewById(R.id.imageview1)).getDrawable());
	}
}
