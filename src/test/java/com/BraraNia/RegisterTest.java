/*
 * Covers three account flows against the platform: registering by phone in AcNewRegister,
 * registering an account in AcRegister, and recovering a password in AcFindPassword. The helpers
 * type into fields, click and drain the main looper, wait for a given toast, wait for the first
 * non-progress alert shown by a worker thread, and read the last "Platform" log line to get the
 * code or password the platform sent. Every test starts from a fresh install. Only the recovery
 * tests log in first, and the register helper sets the server address and StreamData.mContext
 * itself.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.Player.Core.PlayerClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Register by phone, register an account, find a password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void setUp() throws Exception {
		Host.install();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs the handlers the click posted, so toasts and field errors shown on the UI
		// thread can be checked at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitToast(String text) {
		Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The latest dialog that is not a progress dialog, once a worker thread has shown it. */
	private static AlertDialog waitDialog() {
		// ProgressDialog is an AlertDialog, so the latest alert may be the spinner shown while a
		// request runs; the wait holds until a result dialog has become the latest instead.
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The last text the platform "sent" to or about this address. */
	private static String sent(String prefix) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Platform");
		// Only the last entry is read, so sent must be called right after the send, before any
		// other platform log.
		String msg = logs.get(logs.size() - 1).msg;
		assertTrue(msg, msg.startsWith(prefix + ": "));
		// The prefix and the two characters ": " are cut off, so "SMS to 15012345678: 4821" gives
		// "4821".
		return msg.substring(prefix.length() + 2);
	}

	@Test
	public void phoneRegistrationShowsAnAccountThatLogsIn() {
		AcNewRegister ac = Robolectric.buildActivity(AcNewRegister.class).setup().get();
		Button get = ac.findViewById(R.id.btnGet);
		type(ac, R.id.txtPhoneNumber, "15012345678");
		click(ac, R.id.btnGet);
		waitToast(ac.getString(R.string.phone_success));
		String code = sent("SMS to 15012345678");
		// The button stays disabled while the countdown runs.
		assertFalse(get.isEnabled());
		// The countdown first shows 60 and then counts down; a later text of 5 and one digit plus
		// the seconds suffix shows that at least one tick has passed.
		Host.waitFor(() -> get.getText().toString().equals("60" + ac.getString(R.string.second)));
		Host.waitFor(() -> !get.getText().toString().startsWith("60"));
		assertTrue(get.getText().toString().matches("5\\d" + ac.getString(R.string.second)));

		// a wrong code fails and ends the countdown
		type(ac, R.id.txtConfirmNumber, code + "9");
		click(ac, R.id.btnOK);
		waitToast(ac.getString(R.string.phone_fail));
		// The failure re-enables the button and puts back its get_phone label.
		Host.waitFor(() -> get.isEnabled() && get.getText().toString().equals(ac.getString(R.string.get_phone)));

		type(ac, R.id.txtConfirmNumber, code);
		click(ac, R.id.btnOK);
		AlertDialog dlg = waitDialog();
		String msg = shadowOf(dlg).getMessage().toString();
		String head = ac.getString(R.string.massage_register) + "\n" + ac.getString(R.string.user) + "15012345678\n"
				+ ac.getString(R.string.password_dvr);
		// The message must be the header followed by exactly six digits, which are the new
		// account's password.
		assertTrue(msg, msg.startsWith(head) && msg.substring(head.length()).matches("\\d{6}"));
		String password = msg.substring(head.length());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Pressing OK finishes the register screen and starts AcLogin with an intent.
		assertTrue(ac.isFinishing());

		Intent it = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcLogin.class.getName(), it.getComponent().getClassName());
		AcLogin login = Robolectric.buildActivity(AcLogin.class, it).setup().get();
		// Built from that intent, AcLogin logs in without any input, so the test waits until it
		// has started an activity.
		Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(AcMainCategory.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("15012345678", StreamData.UserName);
		// The session holds the phone number as user name and the password from the dialog.
		assertEquals(password, StreamData.Password);
	}

	@Test
	public void phoneRegistrationRefusals() {
		AcNewRegister ac = Robolectric.buildActivity(AcNewRegister.class).setup().get();
		Button get = ac.findViewById(R.id.btnGet);
		click(ac, R.id.btnGet);
		// An empty phone gives write_phone_num at once; the button stays enabled because no
		// request was made.
		assertEquals(ac.getString(R.string.write_phone_num), ShadowToast.getTextOfLatestToast());
		assertTrue(get.isEnabled());

		// a phone that already has an account: the platform's error, and the button comes back
		type(ac, R.id.txtPhoneNumber, "13800000000");
		click(ac, R.id.btnGet);
		// "已存在" is the platform's own error text, shown as a toast.
		waitToast("已存在");
		assertTrue(get.isEnabled());

		click(ac, R.id.btnOK);
		assertEquals(ac.getString(R.string.write_phone), ShadowToast.getTextOfLatestToast());
		// OK with no code gives write_phone and opens no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private AcRegister register(String name, String pass, String confirm, String email) {
		// as the login screen leaves them
		StreamData.ServerAddress = "cloud.example:8000";
		AcRegister ac = Robolectric.buildActivity(AcRegister.class).setup().get();
		StreamData.mContext = ac;
		type(ac, R.id.username, name);
		type(ac, R.id.password, pass);
		type(ac, R.id.password_confirm, confirm);
		type(ac, R.id.email, email);
		return ac;
	}

	@Test
	public void registerAccount() {
		AcRegister ac = register("zhang", "abcdef", "abcdef", "zhang@example.com");
		type(ac, R.id.phone, "13600000000");
		click(ac, R.id.btnSave);
		// Success finishes the screen, so the toast is checked only after that.
		Host.waitFor(ac::isFinishing);
		assertEquals(ac.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
		// Logging in as the new user proves the account exists, and the stored e-mail is then read
		// back from the platform.
		Host.login("zhang", "abcdef");
		assertEquals("zhang@example.com", StreamData.playerclient.QueryRegEmail("zhang"));
	}

	@Test
	public void registerFieldChecks() {
		AcRegister ac = register("zhang", "", "abcdef", "zhang@example.com");
		click(ac, R.id.btnSave);
		// An empty password gives the input_not_empty toast rather than a field error.
		assertEquals(ac.getString(R.string.input_not_empty), ShadowToast.getTextOfLatestToast());

		EditText password = ac.findViewById(R.id.password);
		EditText confirm = ac.findViewById(R.id.password_confirm);
		EditText email = ac.findViewById(R.id.email);
		type(ac, R.id.password, "abcde");
		type(ac, R.id.password_confirm, "abcde");
		click(ac, R.id.btnSave);
		// A five-letter password sets the error on the password field; at six letters the length
		// check passes and the next check is reached.
		assertEquals(ac.getString(R.string.error_invalid_password), password.getError().toString());

		type(ac, R.id.password, "abcdef");
		click(ac, R.id.btnSave);
		// The confirm field still holds abcde, so it now gets the mismatch error.
		assertEquals(ac.getString(R.string.pass_not_match), confirm.getError().toString());

		type(ac, R.id.password_confirm, "abcdef");
		// The address has no @ sign, so the e-mail check fails.
		type(ac, R.id.email, "zhang.example.com");
		click(ac, R.id.btnSave);
		assertEquals(ac.getString(R.string.error_invalid_email), email.getError().toString());
		Host.settle(100);
		// None of the refusals reached the platform: the screen stays open, and a fresh client
		// cannot log in as zhang (LoginEx at or below zero).
		assertFalse(ac.isFinishing());
		PlayerClient pc = new PlayerClient();
		pc.InitParam("cloud.example", 8000, "zhang", "abcdef", "", null);
		assertTrue(pc.LoginEx() <= 0);

		// a name that exists: the platform's error, and the screen stays
		type(ac, R.id.username, "guest");
		type(ac, R.id.email, "zhang@example.com");
		click(ac, R.id.btnSave);
		waitToast("已存在");
		assertFalse(ac.isFinishing());
	}

	private AcFindPassword findPassword(String name) {
		Host.login("admin", "123456");
		AcFindPassword ac = Robolectric.buildActivity(AcFindPassword.class).setup().get();
		type(ac, R.id.find_pass_input, name);
		return ac;
	}

	@Test
	public void findPassword() {
		AcFindPassword ac = findPassword("guest");
		click(ac, R.id.btn_checekmail);
		AlertDialog dlg = waitDialog();
		// Checking the mail shows a dialog titled check_email whose message is the address
		// registered for the user.
		assertEquals(ac.getString(R.string.check_email), shadowOf(dlg).getTitle().toString());
		assertEquals("guest@example.com", shadowOf(dlg).getMessage().toString());

		click(ac, R.id.btn_findpass);
		// Submitting shows commited at once, and the mailed password is then read from the log.
		assertEquals(ac.getString(R.string.commited), ShadowToast.getTextOfLatestToast());
		String password = sent("Mail to guest@example.com");
		// Logging in with the mailed password proves it has replaced the old one.
		Host.login("guest", password);
	}

	// a fresh install (server without port), then a client released by the menu's exit
	@Test
	public void findPasswordWithoutPortOrClient() {
		// No login happens here, so the e-mail check works without a session or a port in the
		// server address.
		AcFindPassword ac = Robolectric.buildActivity(AcFindPassword.class).setup().get();
		type(ac, R.id.find_pass_input, "guest");
		click(ac, R.id.btn_checekmail);
		assertEquals("guest@example.com", shadowOf(waitDialog()).getMessage().toString());
		StreamData.ServerAddress = "cloud.example:8000";
		// A port in the address and a null client are the state the menu's exit leaves, so
		// submitting must work without the shared client.
		StreamData.playerclient = null;
		click(ac, R.id.btn_findpass);
		assertEquals(ac.getString(R.string.commited), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void findPasswordRefusals() {
		AcFindPassword ac = findPassword("");
		EditText input = ac.findViewById(R.id.find_pass_input);
		click(ac, R.id.btn_findpass);
		// An empty name sets the error on the field itself and sends nothing.
		assertEquals(ac.getString(R.string.input_not_empty), input.getError().toString());
		// Clearing the error makes the next assertion see an error set by the second button, not
		// the old one.
		input.setError(null);
		click(ac, R.id.btn_checekmail);
		assertEquals(ac.getString(R.string.input_not_empty), input.getError().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		type(ac, R.id.find_pass_input, "nobody");
		click(ac, R.id.btn_findpass);
		// An unknown user is refused with the platform's text as soon as the click's work has run.
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		// The e-mail check reports its failure later, so the old toast is cleared before waiting
		// for the new one.
		ShadowToast.reset();
		click(ac, R.id.btn_checekmail);
		waitToast("用户不存在");
		// After a failed check the latest alert is still the progress dialog: no result dialog was
		// shown.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}
}
