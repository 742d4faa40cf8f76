/*
 * Drives the alarm-number screen AcNoteList for one camera against the platform client in
 * StreamData.playerclient, after setUp has installed the app and logged in as admin. open builds
 * the screen for cam0001 and returns once its list has an adapter. row builds one adapter row on
 * its own, outside the ListView. add opens the add dialog, types a number, presses its confirm
 * button and drains the main looper. The first test covers listing, adding, the platform's limit
 * and deleting; the second covers a camera whose setup cannot be read.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** A camera's alarm numbers (AcNoteList, NoteAdapter). */
@RunWith(RobolectricTestRunner.class)
public class NoteListTest {

	@Before
	public void setUp() throws Exception {
		// Every test starts from a fresh install and an admin session, and it sets notify targets
		// through the playerclient that this session leaves in StreamData.
		Host.install();
		Host.login("admin", "123456");
	}

	/** AcNoteList of 大门, once its query has been shown. */
	private static AcNoteList open() {
		AcNoteList a = Robolectric.buildActivity(AcNoteList.class,
				new Intent().putExtra("deviceId", "cam0001")).setup().get();
		ListView lv = a.findViewById(R.id.lvLive);
		// The adapter is set only once the query's answer is shown, so a.list is read after this
		// wait and not straight after setup.
		Host.waitFor(() -> lv.getAdapter() != null);
		return a;
	}

	private static View row(AcNoteList a, int position) {
		ListView lv = a.findViewById(R.id.lvLive);
		// A null convertView makes getView build a new row on every call, so the two row(a, 0)
		// calls in a test return separate views; position must be below getCount.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static Dialog add(AcNoteList a, String number) {
		a.findViewById(R.id.add_note).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et1)).setText(number);
		d.findViewById(R.id.btn_setting).performClick();
		// Idling runs the work posted by the confirm click, so the dialog's dismissal, the
		// refreshed list and any toast are all in place when add returns.
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	@Test
	public void numbersListedAddedAndDeleted() {
		// Four SMS targets and a push target set elsewhere: only the SMS ones are listed.
		for (int i = 1; i <= 4; i++)
			StreamData.playerclient.ARMSetNotifyParam("cam0001", 2, "1380000000" + i);
		StreamData.playerclient.ARMSetNotifyParam("cam0001", 1, "token");
		AcNoteList a = open();
		assertEquals(Arrays.asList("13800000001", "13800000002", "13800000003", "13800000004"), a.list);
		// Row numbers start at 1: position 0 shows "1" in number and the first SMS target in note.
		assertEquals("1", ((TextView) row(a, 0).findViewById(R.id.number)).getText().toString());
		assertEquals("13800000001", ((TextView) row(a, 0).findViewById(R.id.note)).getText().toString());

		Dialog d = add(a, "13900000005");
		assertFalse(d.isShowing());
		// Five rows are the four SMS targets plus the new one; the push target is never counted.
		assertEquals(5, ((ListView) a.findViewById(R.id.lvLive)).getAdapter().getCount());
		// The platform holds six targets now, its limit: one more fails and the dialog stays.
		d = add(a, "13900000006");
		assertEquals(a.getString(R.string.set_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		// After a refused add, a.list still holds five entries, so the list changes only when the
		// platform accepts.
		assertEquals(5, a.list.size());

		// Row 1 holds 13800000002; the entries after it move up and the added number stays last.
		row(a, 1).findViewById(R.id.note_delete).performClick();
		assertEquals(Arrays.asList("13800000001", "13800000003", "13800000004", "13900000005"), a.list);
		// A second screen reads the numbers from the platform again, so matching a.list shows that
		// the delete reached the platform as well as the in-memory list.
		List<String> shown = open().list;
		assertEquals(a.list, shown);
	}

	@Test
	public void aCameraWhoseSetupCannotBeRead() {
		AcNoteList a = Robolectric.buildActivity(AcNoteList.class,
				new Intent().putExtra("deviceId", "xm5555")).setup().get(); // not on the platform
		// xm5555 is unknown to the platform, so reading its setup ends in the alarm_get_failed
		// toast; the test waits for exactly that text.
		Host.waitFor(() -> a.getString(R.string.alarm_get_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // it spun for ever
		// Adding the camera afterwards lets the next add succeed on the screen that is already
		// open, with no reload.
		StreamData.playerclient.UMEye_AddP2pCloudCamera(null, "门卫", "xm5555", "admin", "", 0, 0);
		assertFalse(add(a, "13900000005").isShowing()); // threw NullPointerException
		// With no earlier targets, the number lands in the first slot, sNotifyParam_1.
		assertEquals("13900000005", StreamData.playerclient.QueryArmInfo("xm5555").sNotifyParam_1);
	}
}
