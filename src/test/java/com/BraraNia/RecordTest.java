/*
 * Walks the recording flow. openGate taps the first row three times in AcRecordList and drains the
 * main looper after each tap, so every level's list is loaded before the next tap. With the right,
 * the last tap starts AcSearchRecord for cam0001; the test then sets a range through the date and
 * time pickers, each confirmed with confirm, searches, and plays the one match. Without the right,
 * nothing starts and a reject toast shows. setUp only installs, so each test logs in with its own
 * account.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recordings on a device (AcRecordList, AcSearchRecord). */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	@Before
	public void setUp() throws Exception {
		Host.install();
	}

	/** Taps rows 0, 0, 0 of AcRecordList: 总部 > 一号楼DVR > 大门. */
	private Activity openGate() {
		Activity a = Robolectric.buildActivity(AcRecordList.class).setup().get();
		ListView lv = a.findViewById(R.id.lvLive);
		for (int i = 0; i < 3; i++) {
			// The view is null and the id is 0 because only the position decides which row is
			// opened.
			lv.performItemClick(null, 0, 0);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return a;
	}

	private void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * confirm presses the positive button of whichever dialog was shown last, so the picker must
	 * be the latest dialog when it is called.
	 */
	private void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void recordingsInARangeAndOnePlayed() {
		Host.login("admin", "123456");
		Intent next = shadowOf(openGate()).getNextStartedActivity();
		assertEquals(AcSearchRecord.class.getName(), next.getComponent().getClassName());
		assertEquals("cam0001", next.getStringExtra("deviceId"));
		Activity s = Robolectric.buildActivity(AcSearchRecord.class, next).setup().get();
		assertEquals("大门", ((TextView) s.findViewById(R.id.tvTitle)).getText().toString());
		// Today holds none of the device's recordings.
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The default range, today, holds none of the device's recordings, so the search shown on
		// opening ends in not_found_record.
		assertEquals(s.getString(R.string.not_found_record), ShadowToast.getTextOfLatestToast());

		// 2024-05-01 00:00 .. 10:00 holds the 08:00 recording, not the 12:00 one.
		click(s, R.id.btnStartDate);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 4, 1);
		confirm();
		click(s, R.id.btnEndDate);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 4, 1);
		confirm();
		click(s, R.id.btnEndTime);
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(10, 0);
		confirm();
		assertEquals("2024-5-1", ((TextView) s.findViewById(R.id.btnStartDate)).getText().toString());
		assertEquals("10:00", ((TextView) s.findViewById(R.id.btnEndTime)).getText().toString());
		click(s, R.id.search_record);
		ListView lv = s.findViewById(R.id.lvLive);
		Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		// The adapter's items are the file-name strings themselves.
		assertEquals("cam0001_20240501_080000.h264", lv.getAdapter().getItem(0));

		lv.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Playing a row stores the chosen file and its device in CommonData.
		assertEquals("cam0001_20240501_080000.h264", CommonData.VideoFile.sFileName);
		assertEquals("cam0001", CommonData.VideoDeviceId);
		// The length is shown as minutes and seconds without padding, so 30 minutes reads "30:0".
		assertEquals(s.getString(R.string.record_length) + "30:0",
				((TextView) s.findViewById(R.id.tvFileTime)).getText().toString());
		assertNotNull(((ImageView) s.findViewById(R.id.imgRecord)).getDrawable());
	}

	@Test
	public void recordingsNeedTheRight() {
		Host.login("guest", "654321");
		Activity a = openGate();
		// guest lacks the right, so the third tap starts no AcSearchRecord.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(a.getString(R.string.NPC_D_MPI_MON_ERROR_REJECT_ACCESS), ShadowToast.getTextOfLatestToast());
	}
}
