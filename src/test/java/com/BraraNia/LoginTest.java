/*
 * Drives the login screen from a fresh install: typing server, user and password, the server
 * popup, refusals and their toasts, the update prompt after login, the saved config and the
 * forgotten-password flow. The server is typed into a popup in its own window, found by searching
 * the window manager's views from newest to oldest. loginPrompt follows a successful login into
 * the main category and reads any dialog it raises, so one call covers both the login and the
 * update check.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Player.Core.PlayerClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private Application app;
	private AcLogin login;

	@Before
	public void setUp() throws Exception {
		app = Host.install();
		// The screen is built after Host.install, so it starts with no config file.
		login = Robolectric.buildActivity(AcLogin.class).setup().get();
	}

	private void type(int id, String text) {
		((TextView) login.findViewById(id)).setText(text);
	}

	private void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A view of the server popup (its own window). */
	private TextView popup(int id) {
		List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
		// Newest windows come first, so a popup just opened is found before an older one with the
		// same id; null means none is open.
		for (int i = views.size() - 1; i >= 0; i--)
			if (views.get(i).findViewById(id) != null)
				return views.get(i).findViewById(id);
		return null;
	}

	/** Logs in from the screen; the server goes in through the popup. */
	private void logIn(String server, String user, String password) {
		click(login.findViewById(R.id.login_setting));
		popup(R.id.server_id).setText(server);
		click(popup(R.id.button1_sure));
		type(R.id.userid, user);
		type(R.id.password, password);
		click(login.findViewById(R.id.btn_login));
	}

	private void assertMessage(int msg, String server, String user, String password) {
		ShadowToast.reset();
		logIn(server, user, password);
		// The toast comes back through the main looper, so the first toast after the reset is
		// waited for.
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(msg), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	private static int loginError(String user, String password) {
		PlayerClient c = new PlayerClient();
		c.InitParam("cloud.example", 8000, user, password, "", null);
		// Zero stands for success; otherwise the client's extended error code is returned.
		return c.LoginEx() > 0 ? 0 : c.GetLastErrorEx();
	}

	/** Logs in as admin; gives the update prompt's text of the menu that opens, or null. */
	private String loginPrompt() {
		logIn("cloud.example", "admin", "123456");
		// Success finishes the login screen, so waiting on isFinishing waits for the whole login.
		Host.waitFor(() -> login.isFinishing());
		Intent menu = shadowOf(login).getNextStartedActivity();
		assertEquals(AcMainCategory.class.getName(), menu.getComponent().getClassName());
		// Reset so that a dialog from an earlier step is not taken for the menu's update prompt.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(AcMainCategory.class, menu).setup();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		return dlg == null ? null : shadowOf(dlg).getMessage().toString();
	}

	// the update check: the stand-in's description is version 2, above the installed one
	@Test
	public void goodAccountOpensMenuWithTreeSavesConfigStartsPush() throws Exception {
		assertEquals("版本2\n主菜单新增设备音乐", loginPrompt());
		assertEquals(PushService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		List<String> names = new ArrayList<String>();
		for (PlayNode n : CommonData.NodeList)
			names.add(n.getName());
		assertTrue(names.toString(), names.containsAll(Arrays.asList("总部", "一号楼DVR", "大门", "前台", "新建目录")));
		assertEquals("cloud.example:8000", StreamData.ServerAddress);
		ConfigXml xml = new ConfigXml();
		xml.parseXml(xml.getXml(StreamData.ConfigXmlname));
		assertEquals("cloud.example:8000", xml.server);
		assertEquals("admin", xml.username);
		// Without the remember box, the password is saved empty.
		assertEquals("", xml.password); // not remembered

		File same = File.createTempFile("update", ".xml");
		int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		// An update file holding the installed version code offers nothing newer, so no prompt is
		// expected.
		Files.write(same.toPath(), ("<update><version value=\"" + installed + "\"/><item target=\"x\" log=\"y\"/></update>").getBytes());
		StreamData.UpdateUrl = same.toURI().toString();
		login = Robolectric.buildActivity(AcLogin.class).setup().get();
		((CheckBox) login.findViewById(R.id.cbRemeber)).setChecked(true);
		assertNull(loginPrompt());
		xml.parseXml(xml.getXml(StreamData.ConfigXmlname));
		assertEquals("123456", xml.password);
	}

	// each refusal gives its message and the screen stays
	@Test
	public void badInputsAndRefusedLoginsGiveTheirMessage() {
		assertMessage(R.string.enter_server_address, "", "admin", "123456");
		assertMessage(R.string.enter_user_name, "cloud.example", "", "123456");
		assertMessage(R.string.enter_password, "cloud.example", "admin", "");
		// Malformed addresses: an IP with three parts, an octet above 255, an empty port after an
		// IP or a host, and a port that is not numeric.
		assertMessage(R.string.malformat_address, "192.168.1", "admin", "123456");
		assertMessage(R.string.malformat_address, "192.168.1.300:8000", "admin", "123456");
		assertMessage(R.string.malformat_address, "192.168.1.1:", "admin", "123456");
		assertMessage(R.string.malformat_address, "cloud.example:", "admin", "123456");
		assertMessage(R.string.malformat_address, "cloud.example:80a", "admin", "123456");
		// A well-formed address on a port the client cannot reach gives connect_fail; an unknown
		// user and a wrong password each have their own message.
		assertMessage(R.string.login_connect_fail, "cloud.example:9000", "admin", "123456");
		assertMessage(R.string.login_unknown_user, "cloud.example", "nobody", "123456");
		assertMessage(R.string.login_wrong_password, "cloud.example", "admin", "000000");
		// No refused login starts the push service.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void serverPopupCancelRestoresSavedServer() {
		click(login.findViewById(R.id.login_setting));
		popup(R.id.server_id).setText("other.example:7000");
		click(popup(R.id.button1_sure));
		assertNull(popup(R.id.server_id));
		click(login.findViewById(R.id.login_setting));
		// The popup opens again with the server confirmed before.
		assertEquals("other.example:7000", popup(R.id.server_id).getText().toString());
		click(popup(R.id.button1_sure));
		// back saves the fields (then asks whether to exit: no)
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		click(login.findViewById(R.id.login_setting));
		TextView server = popup(R.id.server_id);
		server.setText("third.example:7000");
		click(popup(R.id.button2_cancel));
		// Cancel puts the saved server back into the field before the popup closes.
		assertEquals("other.example:7000", server.getText().toString());
		assertNull(popup(R.id.server_id));
		assertFalse(login.isFinishing());
	}

	// on the server of a fresh install (no port)
	@Test
	public void forgottenPasswordSentToPhone() {
		// An empty user field counts as no phone number.
		type(R.id.userid, "");
		click(login.findViewById(R.id.froget_pass));
		assertEquals(app.getString(R.string.write_phone_num), ShadowToast.getTextOfLatestToast());
		type(R.id.userid, "admin");
		click(login.findViewById(R.id.froget_pass));
		// A user name that is not a phone number gives an explanation dialog and sends nothing.
		assertEquals(app.getString(R.string.findpass_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		type(R.id.userid, "10000000001");
		// 10000000001 is refused as a phone number, while 13800000000 is accepted.
		confirmSend();
		assertEquals(app.getString(R.string.phone_number_fail), ShadowToast.getTextOfLatestToast());
		type(R.id.userid, "13800000000");
		confirmSend();
		assertEquals(app.getString(R.string.findpass_success, "13800000000"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After the password is sent, the old password is refused with -3.
		assertEquals(-3, loginError("admin", "123456"));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Platform");
		// The new password is taken from the last message logged under the Platform tag, after the
		// colon and space.
		String sms = logs.get(logs.size() - 1).msg;
		assertTrue(sms, sms.startsWith("SMS to 13800000000: "));
		assertEquals(0, loginError("admin", sms.substring(sms.indexOf(": ") + 2)));
		click(login.findViewById(R.id.login_setting));
		// A malformed server also stops the password request, with the same toast as for login.
		popup(R.id.server_id).setText("cloud.example:80a");
		confirmSend();
		assertEquals(app.getString(R.string.malformat_address), ShadowToast.getTextOfLatestToast());
	}

	private void confirmSend() {
		// Each send goes through the retry dialog and is confirmed with its positive button.
		click(login.findViewById(R.id.froget_pass));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.retry_pass), shadowOf(ask).getMessage().toString());
		click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
	}
}
