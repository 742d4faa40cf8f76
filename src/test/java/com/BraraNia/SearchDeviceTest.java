/*
 * Drives the LAN device search screen AcSearchDevice under Robolectric against the shared
 * in-memory Platform, which a fresh PlayerClient search also reads. setUp logs in, opens the
 * screen for parent node 6 and holds until the first search has filled sAdapter. Each test then
 * reads rows, opens either the edit choices (edit button, then a row) or a row's arrow menu, fills
 * a dialog and submits. It checks the toast shown and, through lan, what the platform now holds
 * for the device.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Player.Core.Platform;
import com.Player.Core.PlayerClient;
import com.Player.Source.TSearchDev;
import com.adapter.LocalSearchAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchDeviceTest {

	private AcSearchDevice ac;

	@Before
	public void setUp() throws Exception {
		Host.install();
		Host.login("admin", "123456");
		// The 6 given as parentId is the parent that aFoundDeviceAddedToThePlatform later passes
		// to CommonData.GetList to read the added camera back.
		ac = Robolectric.buildActivity(AcSearchDevice.class,
				new Intent().putExtra("parentId", 6)).setup().get();
		// The tests read ac.sAdapter at once, so setUp holds on it being non-null.
		Host.waitFor(() -> ac.sAdapter != null);
	}

	private static void click(View v) {
		v.performClick();
		// Running the main looper after each tap puts posted work, dialogs and toasts in place
		// before the caller's next line looks at them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private List<String> rows() {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < ac.sAdapter.getCount(); i++) {
			View r = ac.sAdapter.getView(i, null, ac.listView);
			l.add(text(r, R.id.tvCaption) + " " + text(r, R.id.tvip) + " " + text(r, R.id.tvid) + " "
					+ text(r, R.id.tvtype) + " " + text(r, R.id.tvchannle));
		}
		return l;
	}

	private void toast(int res) {
		// ShadowToast is reset afterwards so a later check cannot pass on this same toast.
		Host.waitFor(() -> ac.getString(res).equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** The device as a fresh LAN search sees it. */
	private static TSearchDev lan(String id) {
		PlayerClient c = new PlayerClient();
		// StartSearchDev copies every LAN device of the shared Platform and returns their count,
		// so the loop walks indexes count-1 down to 0 and returns the first copy with this id, or
		// null.
		for (int i = c.StartSearchDev(10) - 1; i >= 0; i--)
			if (c.SearchDevByIndex(i).sDevId.equals(id))
				return c.SearchDevByIndex(i);
		return null;
	}

	/** The edit button, then row i: the choice of changes. */
	private View choose(int i) {
		click(ac.edit);
		ac.listView.performItemClick(null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ac.chooseEdit.isShowing());
		return ac.chooseEdit.view;
	}

	/** Row i's arrow: the row menu. */
	private LocalSearchAdapter menu(int i) {
		// A new row view for i carries the arrow; the menu's dialogs and inputs are fields of the
		// adapter, which is why the adapter is returned.
		click(ac.sAdapter.getView(i, null, ac.listView).findViewById(R.id.imgArrow));
		return ac.sAdapter;
	}

	@Test
	public void foundDevicesListed() throws Exception {
		List<String> found = List.of("IPC-A 192.168.1.100 xm1000 IPC-HD 1", "NVR-B 192.168.1.101 al2000 NVR-8 8");
		assertEquals(found, rows());
		ac.sAdapter = null;
		click(ac.searchAgain);
		Host.waitFor(() -> ac.sAdapter != null);
		assertEquals(found, rows());
		ac.listView.performItemClick(null, 0, 0); // not in edit state: nothing
		assertEquals(null, ac.chooseEdit);
		Field lan = Platform.class.getDeclaredField("lan"); // the devices leave the LAN
		lan.setAccessible(true);
		((List<?>) lan.get(Platform.get())).clear();
		// With the lan list emptied, StartSearchDev finds 0 devices and the screen answers with
		// the nodataerro toast.
		click(ac.searchAgain);
		toast(R.string.nodataerro);
		click(choose(1).findViewById(R.id.modify_name)); // the rows shown stay: was out of bounds
		assertEquals("NVR-B", ac.nameEdit.getText().toString());
	}

	@Test
	public void changedThroughTheEditDialogs() {
		click(choose(0).findViewById(R.id.modify_name));
		assertEquals("IPC-A", ac.nameEdit.getText().toString());
		ac.nameEdit.setText("");
		click(ac.nameDialog.view.findViewById(R.id.modify_name_submmit));
		toast(R.string.input_not_empty);
		click(choose(0).findViewById(R.id.modify_name));
		ac.nameEdit.setText("大厅");
		click(ac.nameDialog.view.findViewById(R.id.modify_name_submmit));
		toast(R.string.modify_success);
		assertTrue(rows().get(0).startsWith("大厅 "));
		// ModifyDevName stores the name in the shared lan entry, so a new search returns it as
		// sDevName.
		assertEquals("大厅", lan("xm1000").sDevName);

		click(choose(0).findViewById(R.id.modify_pass)); // no password yet
		ac.newPassEdit.setText("abc");
		ac.confirmEdit.setText("abd");
		click(ac.passDialog.view.findViewById(R.id.modify_pass_submmit));
		toast(R.string.different_password);
		ac.confirmEdit.setText("abc");
		click(ac.passDialog.view.findViewById(R.id.modify_pass_submmit));
		toast(R.string.modify_success);
		// A search reports bIfSetPwd 1 only when the stored password is non-empty, so this shows
		// "abc" reached the device.
		assertEquals(1, lan("xm1000").bIfSetPwd);
		click(choose(0).findViewById(R.id.modify_pass)); // the old one is now wrong
		ac.newPassEdit.setText("xyz");
		ac.confirmEdit.setText("xyz");
		click(ac.passDialog.view.findViewById(R.id.modify_pass_submmit));
		// ModifyDevPwd refuses when the stored password differs from the old one it is given, and
		// the screen shows that refusal as modify_connect_fail.
		toast(R.string.modify_connect_fail);

		click(choose(0).findViewById(R.id.modify_ip_getway)); // DHCP on: no fixed address
		assertTrue(ac.checkox.isChecked());
		assertFalse(ac.ipEdit.isEnabled());
		click(ac.checkox);
		assertTrue(ac.ipEdit.isEnabled());
		ac.ipEdit.setText("192.168.1.120");
		ac.netMaskEdit.setText("255.255.0.0");
		ac.getWayEdit.setText("192.168.0.1");
		click(ac.ipDialog.view.findViewById(R.id.modify_ip_submmit));
		toast(R.string.modify_success);
		click(choose(0).findViewById(R.id.modify_ip_getway)); // shows what was set
		assertEquals("192.168.1.120 255.255.0.0 192.168.0.1", ac.ipEdit.getText() + " "
				+ ac.netMaskEdit.getText() + " " + ac.getWayEdit.getText());
		TSearchDev d = lan("xm1000");
		assertEquals("192.168.1.120", d.sIpaddr_1);
		// bIfEnableDhcp changes only through EnableDevDhcp, so 0 here shows the screen also
		// switched DHCP off rather than only setting the address.
		assertEquals(0, d.bIfEnableDhcp);
	}

	@Test
	public void changedThroughTheRowMenu() {
		LocalSearchAdapter a = menu(1);
		click(a.txtName);
		assertEquals("NVR-B", a.nameEdit.getText().toString());
		a.nameEdit.setText("录像机");
		click(a.nameDialog.view.findViewById(R.id.modify_name_submmit));
		toast(R.string.modify_success);
		assertTrue(rows().get(1).startsWith("录像机 "));
		assertEquals("录像机", lan("al2000").sDevName);

		click(menu(1).txtModifyPass);
		a.oldpassInput.setText("000000");
		a.newpassInput.setText("777777");
		a.confirmpassInput.setText("777777");
		click(a.modifyPassDialog.view.findViewById(R.id.submmit));
		toast(R.string.modify_connect_fail);
		click(menu(1).txtModifyPass);
		a.oldpassInput.setText("123456");
		click(a.modifyPassDialog.view.findViewById(R.id.submmit));
		toast(R.string.modify_success);
		PlayerClient c = new PlayerClient();
		// ModifyDevPwd answers 1 only when its old password equals the stored one and the MAC
		// matches, so success with "777777" proves the change.
		assertEquals(1, c.ModifyDevPwd(2, "al2000", "00:12:34:56:78:9B", "777777", "777777"));

		click(menu(1).txtModifyIp); // DHCP off: switch it on
		assertFalse(a.checkox.isChecked());
		assertTrue(a.ipEdit.isEnabled());
		click(a.checkox);
		assertFalse(a.ipEdit.isEnabled());
		click(a.ipDialog.view.findViewById(R.id.modify_ip_submmit));
		toast(R.string.modify_success);
		assertEquals(1, a.list.get(1).bIfEnableDhcp);
		assertEquals(1, lan("al2000").bIfEnableDhcp);
	}

	@Test
	public void aFoundDeviceAddedToThePlatform() {
		LocalSearchAdapter a = menu(0);
		click(a.txtAddCamera);
		Host.waitFor(() -> a.addDialog.isShowing());
		assertEquals("IPC-A", a.deviceInput.getText().toString());
		assertEquals("xm1000", a.idInput.getText().toString());
		assertEquals("admin", a.userInput.getText().toString());
		assertEquals(5, a.spVendor.getCount());
		a.channelInput.setText(""); // threw NumberFormatException, by id or by address
		click(a.addDialog.view.findViewById(R.id.btn_add));
		toast(R.string.input_not_empty);
		click(a.addDialog.view.findViewById(R.id.mode_address));
		a.addressInput.setText("192.168.1.100");
		a.portInput.setText("34567");
		click(a.addDialog.view.findViewById(R.id.btn_add));
		toast(R.string.input_not_empty);
		click(a.addDialog.view.findViewById(R.id.mode_p2p));
		a.channelInput.setText("0");
		click(a.addDialog.view.findViewById(R.id.btn_add));
		toast(R.string.add_success);
		assertTrue(ac.isFinishing());
		// The new camera is found under parent 6 at index 2 of the list CommonData gives; it is
		// online because adding a device node marks it so when its id or address is in the LAN
		// list (Platform.onLan).
		PlayNode n = CommonData.GetList(2, 6).get(2);
		assertEquals("IPC-A", n.getName());
		assertEquals("xm1000", n.getDeviceId());
		assertTrue(n.isOnline());
	}
}
