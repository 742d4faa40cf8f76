/*
 * Drives AcAlarmList and AcAlarmInfoList through Robolectric against the platform that
 * Host.install prepares before each test. The helpers tap rows and buttons and then idle the main
 * looper, so posted work and dialogs are in place; Host.waitFor covers work done on background
 * threads. The list tests log in, walk down to 一号楼DVR, arm and disarm cameras, and check both the
 * row icon and a fresh platform query. The record tests check searching, paging and opening the
 * camera a record belongs to.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Player.Core.Platform;
import com.Player.Core.PlayerClient;
import com.Player.Source.TFileListNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/** Alarm options (AcAlarmList) and alarm records (AcAlarmInfoList). */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	@Before
	public void setUp() throws Exception {
		Host.install();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, so the handlers posted by a click and the
		// dialogs they open exist before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(ListView lv, int position) {
		lv.performItemClick(null, position, 0);
		idle();
	}

	private static void click(View v) {
		v.performClick();
		idle();
	}

	/** The drawable a row of AcAlarmList shows for its camera. */
	private static int icon(ListView lv, int position) {
		// Builds a fresh row view from the adapter instead of reading the one on screen, so the
		// icon reflects the adapter's current data.
		View row = lv.getAdapter().getView(position, null, lv);
		// Robolectric records which drawable resource a Drawable came from; comparing that id
		// identifies the icon without looking at pixels.
		return shadowOf(row.findViewById(R.id.imgCamera).getBackground()).getCreatedFromResId();
	}

	/** Taps a camera row and chooses an item of its options dialog. */
	private static void choose(ListView lv, int position, int item) {
		tap(lv, position);
		// The latest alert dialog is the one the tap opened; clickOnItem selects an entry by
		// index, as a user would.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	/** The camera's arming as a fresh query of the platform gives it (its parent is the DVR, node 2). */
	private static int armed(String devId) {
		PlayerClient c = StreamData.playerclient;
		// Lists the children of node 2 and walks them until DevListGetNextNode returns null,
		// keeping the ucIfArming of the node with the matching id. The result -1 means the camera
		// was not found, and the handle is released after the walk.
		int h = c.DevListQuery(2), armed = -1;
		for (TFileListNode n; (n = c.DevListGetNextNode(h)) != null;)
			if (n.sDevId.equals(devId))
				armed = n.ucIfArming;
		c.DevListRelease(h);
		return armed;
	}

	private Activity alarmList() {
		Host.login("admin", "123456");
		Activity a = Robolectric.buildActivity(AcAlarmList.class).setup().get();
		ListView lv = a.findViewById(R.id.lvLive);
		// The first tap opens the first root folder and the second opens the DVR under it, so the
		// list then shows that DVR's cameras.
		tap(lv, 0);
		tap(lv, 0);
		// The title confirms the walk reached the DVR before any test relies on row positions.
		assertEquals("一号楼DVR", ((TextView) a.findViewById(R.id.tvListTitle)).getText().toString());
		return a;
	}

	@Test
	public void armDisarmAndOpenRecordsAndNumbers() {
		Activity a = alarmList();
		ListView lv = a.findViewById(R.id.lvLive);
		// 停车场 is disarmed: its third option arms it.
		tap(lv, 1);
		// Item 2 of the options dialog depends on the camera's state; for a disarmed camera it is
		// labelled alarm_arm.
		assertEquals(a.getString(R.string.alarm_arm), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[2]);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// Arming runs off the main thread, so the test polls until the row shows the armed icon
		// and then checks the platform itself.
		Host.waitFor(() -> icon(lv, 1) == R.drawable.camera_defence);
		assertEquals(1, armed("cam0002"));
		// 大门 is armed (PTZ): disarmed.
		choose(lv, 0, 2);
		// camera_onlineptz is the icon of an online PTZ camera that is not armed, so it confirms
		// the disarm.
		Host.waitFor(() -> icon(lv, 0) == R.drawable.camera_onlineptz);
		assertEquals(0, armed("cam0001"));

		// Item 0 opens the camera's alarm records and passes its id and name as extras.
		choose(lv, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AcAlarmInfoList.class.getName(), next.getComponent().getClassName());
		assertEquals("cam0001", next.getStringExtra("deviceId"));
		assertEquals("大门", next.getStringExtra("deviceName"));
		// Item 1 opens AcNoteList with the same device id.
		choose(lv, 0, 1);
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(AcNoteList.class.getName(), next.getComponent().getClassName());
		assertEquals("cam0001", next.getStringExtra("deviceId"));

		// Back climbs to the root, then leaves for the main menu.
		click(a.findViewById(R.id.btnLiveBack));
		// The two backs undo the two taps of alarmList and leave the list at the root.
		click(a.findViewById(R.id.btnLiveBack));
		assertEquals(a.getString(R.string.main_alarm_option), ((TextView) a.findViewById(R.id.tvListTitle)).getText().toString());
		assertEquals(2, lv.getAdapter().getCount());
		// A back at the root does not climb any further: it starts AcMainCategory and finishes
		// this screen.
		click(a.findViewById(R.id.btnLiveBack));
		assertEquals(AcMainCategory.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void armingACameraThePlatformNoLongerHasFails() {
		Activity a = alarmList();
		ListView lv = a.findViewById(R.id.lvLive);
		// Finds the parking camera's node in the app's cached list and deletes it on the platform.
		// The row stays on screen while the platform no longer has the camera.
		PlayNode park = CommonData.NodeList.get(CommonData.getIndex(CommonData.NodeList, "cam0002"));
		StreamData.playerclient.DelDevNode(park.node);
		choose(lv, 1, 2);
		// The refusal is reported by a toast from background work, so the test waits for any toast
		// before checking its text.
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(a.getString(R.string.set_fail), ShadowToast.getTextOfLatestToast());
		// The icon stays camera_online, because the row is not changed when the platform refuses.
		assertEquals(R.drawable.camera_online, icon(lv, 1));
	}

	/** Builds AcAlarmInfoList and waits for its first query. */
	private static Activity records(Intent intent) {
		Activity a = Robolectric.buildActivity(AcAlarmInfoList.class, intent).setup().get();
		// The query runs in the background while the progress dialog pd is shown, so pd closing
		// marks that the result has arrived.
		Host.waitFor(() -> !((AcAlarmInfoList) a).pd.isShowing());
		return a;
	}

	private static String pages(Activity a) {
		return ((TextView) a.findViewById(R.id.pages)).getText().toString();
	}

	private static MessageInfo row(ListView lv, int position) {
		return (MessageInfo) lv.getAdapter().getItem(position);
	}

	@Test
	public void recordsSearchedAndOneOpensItsCamera() {
		Host.login("admin", "123456");
		Intent intent = new Intent().putExtra("deviceId", "cam0001").putExtra("deviceName", "大门");
		Activity a = records(intent);
		ListView lv = a.findViewById(R.id.lvLive);
		// cam0001 has three records in the platform data, and they fit on one page.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("1/1", pages(a));
		assertEquals("2024-05-01 08:15:00", row(lv, 0).time);

		// The search sends its times whatever the boxes show: today's default range holds none.
		click(a.findViewById(R.id.search_alarm));
		// An empty result also clears the list rather than keeping the previous three rows.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.d_positive));
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(a.getString(R.string.not_found_record), ShadowToast.getTextOfLatestToast());
		assertEquals(0, lv.getAdapter().getCount());

		// Type 2 (视频遮挡) from 2024-05-01 until now.
		click(a.findViewById(R.id.search_alarm));
		Dialog d = ShadowDialog.getLatestDialog();
		// ck2 enables the type filter and ck3 the start date; the date button is enabled only once
		// ck3 is checked.
		click(d.findViewById(R.id.ck2));
		((Spinner) d.findViewById(R.id.sptype)).setSelection(2);
		click(d.findViewById(R.id.ck3));
		assertTrue(d.findViewById(R.id.alarmbtnStartDate).isEnabled());
		// The button opens a DatePickerDialog, and updateDate takes 0-based months, so 4 is May.
		// The button then shows the date as 2024-5-1, without zero padding.
		click(d.findViewById(R.id.alarmbtnStartDate));
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 4, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2024-5-1", ((TextView) d.findViewById(R.id.alarmbtnStartDate)).getText().toString());
		click(d.findViewById(R.id.d_positive));
		// Only one cam0001 record has the selected type within the range.
		Host.waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("视频遮挡报警", row(lv, 0).message);

		// Tapping a record opens live view of its camera: the camera's node becomes
		// CommonData.playNode before AcLive starts.
		tap(lv, 0);
		assertEquals(AcLive.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("cam0001", CommonData.playNode.node.sDevId);
	}

	@Test
	public void recordsInPagesOpenTheTappedRowsCamera() throws Exception {
		// Twelve records (a test copy of the platform with seven more), listed for every device.
		String file = System.getProperty("platform.data");
		// The platform reads its data from the file named by the platform.data property. The test
		// therefore copies that file, appends records to the copy and points the property at it.
		Path tmp = Files.createTempFile("platform", ".txt");
		List<String> lines = Files.readAllLines(Paths.get(file));
		// Adds five cam0002 records at hours 01 to 05, then one for xm0001 and one for gone0001.
		// The later taps show that the first of these opens a camera and the second has no device.
		for (int i = 1; i <= 5; i++)
			lines.add("alarm|A200" + i + "|cam0002|1|2024-05-05 0" + i + ":00:00|移动侦测报警|0");
		lines.add("alarm|A2006|xm0001|1|2024-05-06 08:00:00|移动侦测报警|0");
		lines.add("alarm|A2007|gone0001|1|2024-05-06 09:00:00|移动侦测报警|0");
		Files.write(tmp, lines);
		System.setProperty("platform.data", tmp.toString());
		try {
			// Platform.reset drops the loaded data so the next login reads the copy. The finally
			// block resets again after restoring the property, so later tests see the original
			// data.
			Platform.reset();
			Host.login("admin", "123456");
			// An intent without deviceId lists the records of every device.
			Activity a = records(new Intent());
			ListView lv = a.findViewById(R.id.lvLive);
			// Twelve records make two pages; the second page holding two rows means PAGE is 10
			// here.
			assertEquals("1/2", pages(a));
			assertEquals(AcAlarmInfoList.PAGE, lv.getAdapter().getCount());
			// Previous on the first page does nothing, and next pressed twice from page 1 of 2
			// stops at the last page.
			click(a.findViewById(R.id.page_last));
			assertEquals("1/2", pages(a));
			click(a.findViewById(R.id.page_next));
			click(a.findViewById(R.id.page_next));
			assertEquals("2/2", pages(a));
			assertEquals(2, lv.getAdapter().getCount());

			// The second page holds the two records appended last. The xm0001 row opens that
			// camera, while the gone0001 row has no node, so it only shows device_not_found.
			tap(lv, 0);
			assertEquals(AcLive.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertEquals("xm0001", CommonData.playNode.node.sDevId);
			tap(lv, 1);
			assertEquals(a.getString(R.string.device_not_found), ShadowToast.getTextOfLatestToast());

			click(a.findViewById(R.id.page_last));
			assertEquals("1/2", pages(a));
			// Going back shows page 1 again, and its first row is a cam0001 record from the
			// original data.
			assertEquals("cam0001", row(lv, 0).id);
		} finally {
			System.setProperty("platform.data", file);
			Platform.reset();
			Files.delete(tmp);
		}
	}
}
