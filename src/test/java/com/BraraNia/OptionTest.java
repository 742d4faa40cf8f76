/*
 * Exercises the password-change screen AcOption. save clears old toasts, fills the old, new and
 * confirm fields and presses save; assertToast waits for any toast and then compares it with a
 * string resource. Field errors and an unreachable service must leave StreamData.Password and the
 * config file as they were. A successful change goes through ModifyPasswordUrl, writes the config
 * file with an empty password, and then AcLogin accepts only the new password.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class OptionTest {

	private Application app;
	private AcOption option;

	@Before
	public void setUp() throws Exception {
		app = Host.install();
		Host.login("admin", "123456");
		option = Robolectric.buildActivity(AcOption.class).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private void save(String old, String newPass, String confirm) {
		// Without this reset, assertToast's non-null wait would pass at once on the toast from the
		// previous check, and the comparison would test stale text.
		ShadowToast.reset();
		type(option, R.id.txtOldPassword, old);
		type(option, R.id.txtNewPassword, newPass);
		type(option, R.id.txtConfirm, confirm);
		option.findViewById(R.id.btnSave).performClick();
	}

	private void assertToast(int msg) {
		// Toasts from work done off the UI thread appear later, so the text is compared only once
		// a toast exists.
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(msg), ShadowToast.getTextOfLatestToast());
	}

	// each field check; nothing is saved
	@Test
	public void fieldChecks() {
		save("", "abc123", "abc123");
		assertToast(R.string.enter_old);
		save("123456", "", "abc123");
		assertToast(R.string.enter_new);
		save("123456", "abc123", "");
		assertToast(R.string.enter_confirm);
		// "000000" differs from the session password 123456, so the old-password error comes
		// before the two new entries are compared.
		save("000000", "abc123", "abc123");
		assertToast(R.string.password_error);
		// abc123 against abc124 passes every earlier check and fails only on the match between new
		// and confirm.
		save("123456", "abc123", "abc124");
		assertToast(R.string.different_password);
		assertEquals("123456", StreamData.Password);
		assertFalse(new File(StreamData.ConfigXmlname).exists());
	}

	// the service unreachable: the change fails and nothing is saved
	@Test
	public void unreachableServiceFails() throws Exception {
		// Binding port 0 picks a free local port; closing it right away leaves nothing listening
		// there, so the request is refused at once instead of timing out.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		StreamData.ModifyPasswordUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/ModifyPassword.aspx";
		save("123456", "abc123", "abc123");
		assertToast(R.string.modify_connect_fail);
		assertEquals("123456", StreamData.Password);
		assertFalse(new File(StreamData.ConfigXmlname).exists());
	}

	// changed through the service (off the UI thread), saved without the password, and the
	// next login takes the new password only
	@Test
	public void changeIsSavedAndNextLoginUsesIt() throws Exception {
		// The new password holds a quote, an ampersand and a less-than sign, characters that need
		// escaping in XML and in form bodies, so both the service call and the config file round
		// trip are exercised.
		save("123456", "a\"&<b", "a\"&<b");
		// No toast exists right after the click, which shows the request does not run on the UI
		// thread; the success toast arrives later.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertToast(R.string.modify_success);
		ConfigXml xml = new ConfigXml();
		xml.parseXml(xml.getXml(StreamData.ConfigXmlname));
		assertEquals("cloud.example:8000", xml.server);
		assertEquals("admin", xml.username);
		// The config keeps server and user name but stores the password as an empty string.
		assertEquals("", xml.password);

		AcLogin login = Robolectric.buildActivity(AcLogin.class).setup().get();
		// The login screen fills the user name from the saved config.
		assertEquals("admin", ((TextView) login.findViewById(R.id.userid)).getText().toString());
		type(login, R.id.password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast().equals(app.getString(R.string.login_wrong_password)));
		// A refused login starts no activity.
		assertNull(shadowOf(login).getNextStartedActivity());
		type(login, R.id.password, "a\"&<b");
		login.findViewById(R.id.btn_login).performClick();
		// Success finishes the login screen, so the started activity is read only after that.
		Host.waitFor(() -> login.isFinishing());
		assertEquals(AcMainCategory.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
