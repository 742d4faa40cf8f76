/*
 * Robolectric tests of AcDeviceManage, the screen that edits the device tree, logged in through
 * Host as admin or guest. The helpers open the screen, read row captions, tap rows, open a row's
 * menu and type into the add dialog. toast waits for one toast and then clears the record, so the
 * next wait cannot match an old toast. Results are checked both on screen and by querying the
 * platform through StreamData.playerclient; one test changes the tree through a second
 * PlayerClient so that the screen's next requests fail.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Player.Core.PlayerClient;
import com.Player.Source.TDevNodeInfor;
import com.adapter.DeviceManagerAdapter;
import com.zijunlin.Zxing.Demo.AcCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceManageTest {

	/**
	 * Kept so tearDown can take the activity through pause, stop and destroy; it stays null when a
	 * test never opens the screen.
	 */
	private ActivityController<AcDeviceManage> controller;
	private AcDeviceManage ac;

	@Before
	public void setUp() throws Exception {
		Host.install();
	}

	@After
	public void tearDown() {
		// Only set by open, so tests that never open the screen skip this step.
		if (controller != null)
			controller.pause().stop().destroy(); // ends the poll thread
	}

	private void open(String user, String pass) {
		Host.login(user, pass);
		// setup runs create, start and resume, so the list is filled before the test reads it.
		controller = Robolectric.buildActivity(AcDeviceManage.class).setup();
		ac = controller.get();
	}

	private void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> rows() {
		List<String> l = new ArrayList<String>();
		// Builds each row view from the adapter to read its tvCaption, so rows need not be laid
		// out on screen.
		ListView lv = ac.listView;
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			l.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tvCaption)).getText().toString());
		return l;
	}

	private void row(int i) {
		// Passes the position as the id too; idling afterwards lets the navigation posted by the
		// click run.
		ac.listView.performItemClick(null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens row i's menu with its arrow. */
	private DeviceManagerAdapter menu(int i) {
		DeviceManagerAdapter a = ac.dma; // the poll may swap the list's adapter meanwhile
		// The arrow on a freshly built row view opens the menu; the returned adapter owns the menu
		// fields the test then clicks.
		click(a.getView(i, null, ac.listView).findViewById(R.id.imgArrow));
		return a;
	}

	private void toast(int res) {
		// Polls until the latest toast has this resource's text, then resets the record, so a
		// later wait for the same text needs a new toast.
		Host.waitFor(() -> ac.getString(res).equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	private String message() {
		// Refusals are shown in an alert dialog rather than a toast, so the guest checks read its
		// message.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void type(int id, String text) {
		((EditText) ac.addDialog.view.findViewById(id)).setText(text);
	}

	/** The platform's settings of the node with this name in the re-read tree. */
	private static TDevNodeInfor info(String name) {
		// Matches by name in CommonData.NodeList and asks the platform for the node's stored
		// settings; returns null when no node has that name.
		for (PlayNode p : CommonData.NodeList)
			if (p.getName().equals(name))
				return StreamData.playerclient.QueryDevNodeInfo(p.node);
		return null;
	}

	@Test
	public void browseAndSearch() {
		open("admin", "123456");
		assertEquals("设备管理", ac.txtTitle.getText().toString());
		// Folders show their child count in brackets: the root holds 总部, which has two children,
		// and the empty 新建目录.
		assertEquals(List.of("总部(2)", "新建目录(0)"), rows());
		row(0);
		assertEquals("总部", ac.txtTitle.getText().toString());
		// Only folders carry a count; the DVR row 一号楼DVR has none.
		assertEquals(List.of("一号楼DVR", "分部(2)"), rows());
		row(0);
		assertEquals(List.of("大门", "停车场", "仓库"), rows());
		// Two backs climb from the DVR's cameras to the root.
		click(ac.back);
		click(ac.back);
		assertEquals(List.of("总部(2)", "新建目录(0)"), rows());
		click(ac.findViewById(R.id.btnLiveSearch));
		// Searching with an empty keyword is refused with the intput_keyword toast.
		toast(R.string.intput_keyword);
		((EditText) ac.findViewById(R.id.search_input)).setText("前台");
		click(ac.findViewById(R.id.btnLiveSearch));
		// A match is listed on its own, without the folders above it.
		assertEquals(List.of("前台"), rows());
		row(0); // a camera: stays
		click(ac.back); // leaves search mode at the root: the main menu
		assertEquals(AcMainCategory.class.getName(),
				shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ac.isFinishing());
	}

	/** Opens the add dialog with one of the add menu's entries. */
	private void addMenu(int entry) {
		// Clicks the add button and then an entry of the menu it opens. The dialog appears
		// asynchronously, hence the wait.
		click(ac.findViewById(R.id.manage_add_device));
		click(ac.findViewById(entry));
		Host.waitFor(() -> ac.addDialog.isShowing());
	}

	@Test
	public void addFolderAndCameras() {
		open("admin", "123456");
		click(ac.findViewById(R.id.manage_add_device));
		click(ac.findViewById(R.id.menu_add_dir));
		// The new-folder dialog is an AlertDialog whose edit_add_dir field takes the name.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.edit_add_dir)).setText("三号楼");
		click(d.getButton(AlertDialog.BUTTON_POSITIVE));
		toast(R.string.add_success);
		// The new folder appears at the current level with no children.
		assertTrue(rows().contains("三号楼(0)"));

		addMenu(R.id.menu_add_camera);
		// An empty name is rejected with input_not_empty before the other fields are checked.
		type(R.id.username, "");
		click(ac.addDialog.view.findViewById(R.id.btn_add));
		toast(R.string.input_not_empty);
		type(R.id.username, "门卫");
		// erweima starts AcCode for a result; sending back resultCodeServer puts the scanned id
		// into idInput, as a real scan would.
		click(ac.addDialog.view.findViewById(R.id.erweima));
		Intent scan = shadowOf(ac).getNextStartedActivityForResult().intent;
		assertEquals(AcCode.class.getName(), scan.getComponent().getClassName());
		shadowOf(ac).receiveResult(scan, AcDeviceManage.RESULT_OK, new Intent().putExtra("resultCodeServer", "xm5555"));
		assertEquals("xm5555", ac.idInput.getText().toString());
		click(ac.addDialog.view.findViewById(R.id.btn_add));
		// The device user name is checked next and has its own toast.
		toast(R.string.enter_user_name);
		type(R.id.deviceusername, "admin");
		type(R.id.channel, ""); // threw NumberFormatException
		click(ac.addDialog.view.findViewById(R.id.btn_add));
		toast(R.string.input_not_empty);
		// A channel of 0 is accepted.
		type(R.id.channel, "0");
		click(ac.addDialog.view.findViewById(R.id.btn_add));
		toast(R.string.add_success);
		assertTrue(rows().contains("门卫"));
		TDevNodeInfor i = info("门卫");
		// A camera added by id is stored with the cloud connection mode and device type 2.
		assertEquals(PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD, i.iConnMode);
		assertEquals("xm5555", i.pDevId);
		assertEquals(2, i.devicetype);

		row(0); // into 总部: a DVR by address, with the third vendor
		addMenu(R.id.menu_add_device);
		Spinner vendors = (Spinner) ac.addDialog.view.findViewById(R.id.device_vendor);
		// The vendor spinner offers five entries.
		assertEquals(5, vendors.getCount());
		// mode_address switches the form to address and port entry and makes layout_address
		// visible.
		click(ac.addDialog.view.findViewById(R.id.mode_address));
		assertEquals(View.VISIBLE, ac.addDialog.view.findViewById(R.id.layout_address).getVisibility());
		// Idling lets the spinner's selection listener run. Position 2 is stored on the platform
		// as vendor id 3, as the last assert shows.
		vendors.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		type(R.id.username, "二号楼DVR");
		type(R.id.device_address, "dvr2.example");
		type(R.id.device_port, "");
		// An empty port is rejected in the same way as an empty name.
		click(ac.addDialog.view.findViewById(R.id.btn_add));
		toast(R.string.input_not_empty);
		type(R.id.device_port, "37777");
		type(R.id.channel, ""); // the same by address
		click(ac.addDialog.view.findViewById(R.id.btn_add));
		toast(R.string.input_not_empty);
		type(R.id.channel, "0");
		click(ac.addDialog.view.findViewById(R.id.btn_add));
		toast(R.string.add_success);
		assertTrue(rows().contains("二号楼DVR"));
		i = info("二号楼DVR");
		// A device added by address is stored as type 1 with the direct connection mode, and keeps
		// the address, port and vendor that were typed.
		assertEquals(1, i.devicetype);
		assertEquals(PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_DER, i.iConnMode);
		assertEquals("dvr2.example", i.pAddress);
		assertEquals(37777, i.devport);
		assertEquals(3, i.dwVendorId);
	}

	@Test
	public void renameEditAndDeleteFromTheRowMenu() {
		open("admin", "123456");
		// Row 1 is the empty folder 新建目录; a folder's menu hides the parameters entry.
		DeviceManagerAdapter dma = menu(1);
		assertEquals(View.GONE, ((View) dma.txtParameters.getParent()).getVisibility());
		// Rename opens the same AlertDialog used for new folders, filled in with the current name.
		click(dma.txtName);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) d.findViewById(R.id.edit_add_dir);
		assertEquals("新建目录", name.getText().toString());
		name.setText("仓储");
		click(d.getButton(AlertDialog.BUTTON_POSITIVE));
		toast(R.string.modify_success);
		// The screen refreshes with the new name, and the folder keeps its child count.
		assertEquals(List.of("总部(2)", "仓储(0)"), rows());
		int h = StreamData.playerclient.DevListQuery(0); // the platform's root: 总部, then 仓储
		StreamData.playerclient.DevListGetNextNode(h);
		assertEquals("仓储", StreamData.playerclient.DevListGetNextNode(h).sNodeName);

		// Two taps go down to the DVR's cameras, where a camera's menu shows the parameters entry.
		row(0);
		row(0);
		dma = menu(1);
		assertEquals(View.VISIBLE, ((View) dma.txtParameters.getParent()).getVisibility());
		// Parameters stores the node in StreamData.modifiNode and opens AcModifyDevice for it.
		click(dma.txtParameters);
		assertEquals(AcModifyDevice.class.getName(),
				shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
		assertEquals("停车场", StreamData.modifiNode.getName());
		dma = menu(2);
		// Deleting the third camera leaves two rows under the DVR.
		click(dma.txtDelete);
		toast(R.string.delete_success);
		assertEquals(2, dma.getCount());
		assertEquals(null, CommonData.GetCurrentParent(5));
	}

	@Test
	public void guestIsRefusedEachChange() {
		// guest may not change the tree, so every attempt below must show a refusal alert instead
		// of acting.
		open("guest", "654321");
		click(ac.findViewById(R.id.manage_add_device));
		click(ac.findViewById(R.id.menu_add_dir));
		assertEquals(ac.getString(R.string.no_right_add), message());
		// search_device is refused in the same way, and the menu is not closed by the refusal.
		click(ac.findViewById(R.id.search_device));
		assertEquals(ac.getString(R.string.no_right_add), message());
		click(ac.findViewById(R.id.menu_add_camera)); // the menu is still open
		// The camera form opens for a guest; the refusal comes only when Add is pressed.
		Host.waitFor(() -> ac.addDialog.isShowing());
		type(R.id.username, "门卫");
		type(R.id.umid, "xm5555");
		type(R.id.deviceusername, "admin");
		click(ac.addDialog.view.findViewById(R.id.btn_add));
		assertEquals(ac.getString(R.string.no_right_add), message());
		// Cancel closes the form before the row menus are tried.
		click(ac.addDialog.view.findViewById(R.id.btn_cancel));
		click(menu(0).txtName);
		assertEquals(ac.getString(R.string.no_right_edit), message());
		click(menu(0).txtDelete);
		assertEquals(ac.getString(R.string.no_right_delete), message());
		// At the camera level, parameters is refused too, and no activity is started.
		row(0);
		row(0);
		click(menu(0).txtParameters);
		assertEquals(ac.getString(R.string.no_right_edit), message());
		assertEquals(null, shadowOf(ac).getNextStartedActivity());
		// Host.settle lets any late background work run before the test checks that no toast
		// appeared and the DVR still has its three cameras.
		Host.settle(100);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals(3, CommonData.GetList(2, 2).size());
	}

	@Test
	public void changesUnderANodeGoneFromThePlatformFail() {
		open("admin", "123456");
		// The adapter and the folder row's arrow are taken at the root before navigating, so that
		// row's menu can still be opened after the screen has moved into the folder.
		DeviceManagerAdapter dma = ac.dma;
		View arrow = dma.getView(1, null, ac.listView).findViewById(R.id.imgArrow);
		row(1); // into the empty folder, which another user then deletes
		addMenu(R.id.menu_add_camera);
		type(R.id.username, "门卫");
		type(R.id.umid, "xm5555");
		type(R.id.deviceusername, "admin");
		// A second client logs in as the same admin and deletes the folder the screen is in,
		// taking the node from the screen's own cache. The screen still shows the folder while the
		// platform no longer has it.
		PlayerClient other = new PlayerClient();
		other.InitParam("cloud.example", 8000, "admin", "123456", "", null);
		other.LoginEx();
		other.DelDevNode(CommonData.GetCurrentParent(9).node);
		click(ac.addDialog.view.findViewById(R.id.btn_add));
		// Adding under the deleted folder fails with add_failed.
		toast(R.string.add_failed);
		// The saved arrow reopens the deleted folder's menu; rename and delete then each fail with
		// their own failure toast.
		click(arrow);
		click(dma.txtName);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		toast(R.string.modify_failed);
		click(arrow);
		click(dma.txtDelete);
		toast(R.string.delete_failed);
	}
}
