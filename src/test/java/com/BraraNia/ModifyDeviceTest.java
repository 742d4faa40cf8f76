/*
 * Tests AcModifyDevice, which edits the device node held in StreamData.modifiNode. open sets that
 * node and waits until the screen has loaded the node's settings. save presses confirm and waits
 * for the given toast. A second PlayerClient, other, logged in on its own, reads the saved
 * settings back and deletes nodes so that a node vanishes while it is being edited. Node ids 7, 4,
 * 2 and 8 are the nodes named in the comments where they are opened.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.Player.Core.PlayerClient;
import com.Player.Source.TDevNodeInfor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyDeviceTest {

	/**
	 * Also deletes nodes behind the screen's back in the failure cases.
	 */
	private PlayerClient other;

	@Before
	public void setUp() throws Exception {
		Host.install();
		Host.login("admin", "123456");
		other = new PlayerClient(); // reads the platform back
		other.InitParam("cloud.example", 8000, "admin", "123456", "", null);
		other.LoginEx();
	}

	/** Opens the screen on the node with this id, as the row menu does, and waits for its fields. */
	private AcModifyDevice open(int id) {
		// The screen takes its node from this field when it is created, so it must be set before
		// building.
		StreamData.modifiNode = CommonData.GetCurrentParent(id);
		AcModifyDevice ac = Robolectric.buildActivity(AcModifyDevice.class).setup().get();
		// Loading runs asynchronously; both the loaded info and a filled user field are required
		// before the fields are read.
		Host.waitFor(() -> ac.info != null && ac.userInput.length() > 0);
		return ac;
	}

	private static String text(android.widget.TextView v) {
		return v.getText().toString();
	}

	private void save(AcModifyDevice ac, int toast) {
		ac.findViewById(R.id.btn_sure).performClick();
		Host.waitFor(() -> ac.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
		// Cleared so the next save waits for its own toast and not one left from this save.
		ShadowToast.reset();
	}

	@Test
	public void loadedAndSaved() {
		AcModifyDevice ac = open(7); // 前台: P2P, channel 0, main stream
		assertEquals("前台", text(ac.deviceInput));
		assertEquals("admin", text(ac.userInput));
		assertEquals("111111", text(ac.passInput));
		assertEquals("0", text(ac.channelInput));
		assertTrue(ac.rbMain.isChecked());
		// A P2P node shows the channel row; the address-based node in the next test hides it.
		assertEquals(View.VISIBLE, ac.layChannel.getVisibility());
		ac.deviceInput.setText("前台二");
		ac.passInput.setText("121212");
		ac.channelInput.setText("3");
		ac.rbSub.performClick();
		save(ac, R.string.modify_success);
		assertTrue(ac.isFinishing());
		// Read back from the platform: new name, password and channel 3, and stream type 1 for
		// sub; the device id stays unchanged.
		TDevNodeInfor i = other.QueryDevNodeInfo(StreamData.modifiNode.node);
		assertEquals("前台二", i.sNodeName);
		assertEquals("121212", i.pDevPwd);
		assertEquals(3, i.iChNo);
		assertEquals(1, i.streamtype);
		assertEquals("xm0001", i.pDevId);
		// The local node tree carries the new name too.
		assertEquals("前台二", CommonData.GetCurrentParent(7).getName());
	}

	@Test
	public void directDevicesKeepTheirAddressAndAFailedSaveStays() {
		AcModifyDevice ac = open(4); // 停车场: by address, channel 2, sub stream
		assertEquals(View.GONE, ac.layChannel.getVisibility());
		assertEquals("2", text(ac.channelInput));
		assertTrue(ac.rbSub.isChecked());
		// An empty name puts an input_not_empty error on the field and saves nothing.
		ac.deviceInput.setText("");
		ac.findViewById(R.id.btn_sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ac.getString(R.string.input_not_empty), ac.deviceInput.getError().toString());
		ac.deviceInput.setText("停车场东");
		ac.rbMain.performClick();
		save(ac, R.string.modify_success);
		TDevNodeInfor i = other.QueryDevNodeInfo(StreamData.modifiNode.node);
		assertEquals("停车场东", i.sNodeName);
		assertEquals(0, i.streamtype);
		assertEquals(2, i.iChNo);
		// Saving keeps the node's address, port and direct connect mode, which the screen does not
		// show.
		assertEquals("192.168.1.64", i.pAddress);
		assertEquals(34567, i.devport);
		assertEquals(PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_DER, i.iConnMode);

		// Changing only the user of the DVR also keeps its address.
		ac = open(2); // the DVR
		ac.userInput.setText("root");
		save(ac, R.string.modify_success);
		i = other.QueryDevNodeInfo(StreamData.modifiNode.node);
		assertEquals("root", i.pDevUser);
		assertEquals("192.168.1.64", i.pAddress);

		ac = open(8); // 后门, deleted meanwhile by another user
		other.DelDevNode(StreamData.modifiNode.node);
		// Saving a node deleted meanwhile toasts modify_connect_fail and leaves the screen open.
		save(ac, R.string.modify_connect_fail);
		assertFalse(ac.isFinishing());
	}

	@Test
	public void noSaveWithoutAChannelOrTheDevicesSettings() {
		AcModifyDevice ac = open(7);
		ac.channelInput.setText("");
		ac.findViewById(R.id.btn_sure).performClick(); // threw NumberFormatException
		// An empty channel also gets the input_not_empty error, and the screen stays open.
		assertEquals(ac.getString(R.string.input_not_empty), ac.channelInput.getError().toString());
		assertFalse(ac.isFinishing());

		StreamData.modifiNode = CommonData.GetCurrentParent(8); // gone before its settings are read
		other.DelDevNode(StreamData.modifiNode.node);
		AcModifyDevice gone = Robolectric.buildActivity(AcModifyDevice.class).setup().get();
		// Waits for the loading dialog to close; the confirm button must then be disabled because
		// the node's settings could not be read.
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(gone.findViewById(R.id.btn_sure).isEnabled()); // its tap dereferenced null
	}
}
