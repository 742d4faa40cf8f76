/*
 * Drives the category menu activity under Robolectric after Host installs the app and logs in as
 * admin, and checks three things. Each list row must start its own screen, back and the exit
 * button must return to login, and an update intent must show, silence or download a new version.
 * start builds and idles a menu for an intent, update builds the extras the menu reads as an
 * update notice, and started reads which activity was started next. Every test begins from the
 * admin login made in setUp.
 */
package com.BraraNia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainCategoryTest {

	/**
	 * The application returned by Host.install, used to resolve the expected label, toast and
	 * message strings.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.install();
		Host.login("admin", "123456");
	}

	/**
	 * Idling the main looper after setup runs whatever the menu posted while starting, such as the
	 * update dialog, so the test sees it straight after this returns.
	 */
	private static AcMainCategory start(Intent intent) {
		AcMainCategory menu = Robolectric.buildActivity(AcMainCategory.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	/**
	 * State -200 marks the intent as an update notice; the log text becomes the dialog message, so
	 * version 12 must show "新版本12".
	 */
	private static Intent update(int version, String url) {
		return new Intent().putExtra("state", -200).putExtra("version", version)
				.putExtra("log", "新版本" + version).putExtra("url", url);
	}

	/**
	 * Takes the next started activity off the shadow's queue, so a second call moves on to the one
	 * after it; null means nothing was started.
	 */
	private static String started(AcMainCategory menu) {
		Intent next = shadowOf(menu).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	// each row opens the screen its label names, device music last; video and photos need the SD card
	@Test
	public void eachEntryOpensItsScreen() {
		// labels and screens are parallel arrays: row i must show labels[i] and start screens[i],
		// so a change to the menu order must change both.
		int[] labels = { R.string.main_category_live, R.string.main_category_device_manage,
				R.string.main_category_record, R.string.main_alarm_option, R.string.main_category_video,
				R.string.main_category_image, R.string.main_category_password,
				R.string.main_category_native_setting, R.string.main_category_help, R.string.lbl_music };
		Class<?>[] screens = { AcMain.class, AcDeviceManage.class, AcRecordList.class, AcAlarmList.class,
				AcMediaList.class, AcPhotosList.class, AcOption.class, AcNativeSetting.class, AcAbout.class,
				AcMusic.class };
		AcMainCategory menu = start(new Intent());
		ListView lv = menu.findViewById(R.id.lv);
		assertEquals(labels.length, lv.getAdapter().getCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(app.getString(labels[i]),
					((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv)).getText().toString());
			// Each click is checked against its own started intent; getNextStartedActivity removes
			// it, so a click that starts nothing fails on next being null.
			lv.performItemClick(null, i, i);
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Row 4 opens the media list for videos, so isImage must be false; the default of true
			// makes a missing extra fail the check.
			if (i == 4)
				assertFalse(next.getBooleanExtra("isImage", true));
		}
		// Starting a screen also finishes the menu.
		assertTrue(menu.isFinishing());

		// With storage removed, rows 4 and 5 (video and photos) must only toast that the SD card
		// is unavailable, start nothing and leave the menu open.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		menu = start(new Intent());
		lv = menu.findViewById(R.id.lv);
		for (int i = 4; i <= 5; i++) {
			// Cleared on each pass so the toast read below comes from this click and not the
			// previous one.
			ShadowToast.reset();
			lv.performItemClick(null, i, i);
			assertEquals(app.getString(R.string.sdcard_unavaible), ShadowToast.getTextOfLatestToast());
			assertNull(started(menu));
		}
		assertFalse(menu.isFinishing());
	}

	// back and exit return to login
	@Test
	public void backAndExitReturnToLogin() {
		AcMainCategory menu = start(new Intent());
		// A back key down alone is enough to leave for login.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(AcLogin.class.getName(), started(menu));
		assertTrue(menu.isFinishing());
		menu = start(new Intent());
		menu.findViewById(R.id.btnExit).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(AcLogin.class.getName(), next.getComponent().getClassName());
		// The exit button passes isFirst as false; the default of true makes an absent extra fail.
		assertFalse(next.getBooleanExtra("isFirst", true));
		assertTrue(menu.isFinishing());
	}

	// NEED_UPDATE prompts; "no remind" silences that version only
	@Test
	public void updatePromptNoRemindStoresVersion() {
		start(new Intent());
		// A plain intent without update extras must not raise a dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		start(update(12, "http://x/a.apk"));
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dlg.isShowing());
		assertEquals("新版本12", shadowOf(dlg).getMessage().toString());
		// The neutral button is the "no remind" choice: it closes the dialog and toasts where the
		// option can be changed.
		dlg.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dlg.isShowing());
		assertEquals(app.getString(R.string.use_in_option), ShadowToast.getTextOfLatestToast());
		start(update(12, "http://x/a.apk"));
		// The same version again creates no new dialog, so the latest is still the old one;
		// version 13 is not silenced and shows its own message.
		assertSame(dlg, ShadowAlertDialog.getLatestAlertDialog());
		start(update(13, "http://x/a.apk"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("新版本13", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// OK downloads the package (from the stand-in vendor site) and opens it for install
	@Test
	public void updateOkDownloadsAndOpensPackage() throws Exception {
		// The package url is derived from StreamData.UpdateUrl by swapping the file name, so the
		// download comes from the same place as the update description.
		AcMainCategory menu = start(update(12, StreamData.UpdateUrl.replace("update.xml", "BraraNia.apk")));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download finishes off the main thread; waitFor polls with peek, which leaves the
		// intent queued for the next line to take.
		Host.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
		Intent install = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file the install intent points at must match the package under
		// stubs/update byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/update/BraraNia.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}
}
