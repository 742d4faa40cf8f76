/*
 * Resets the static state the app keeps in StreamData, CommonData and PushService so that each
 * test begins as at a cold start. It then grants every requested permission and points the config
 * file at a fresh path. login repeats the steps of a successful login directly, and waitFor and
 * settle pump the main looper so that work posted from worker threads runs on the test thread.
 */
package com.BraraNia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.Player.Core.Platform;
import com.Player.Core.PlayerClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests: a fresh platform and app state, the app installed as a phone would
 * have it, a login as AcLogin's worker thread does it, and waiting for worker threads.
 */
public class Host {

	/** Fresh platform from stubs/platform.txt, app statics as at a cold start, the app installed. */
	public static Application install() throws Exception {
		Platform.reset();
		StreamData.ServerAddress = "cloud.example";
		StreamData.UserName = "";
		StreamData.Password = "";
		StreamData.mContext = null;
		StreamData.playerclient = new PlayerClient();
		// start returns the URL kept as ModifyPasswordUrl; the update URL comes from the same
		// service.
		StreamData.ModifyPasswordUrl = service.PasswordService.start();
		StreamData.UpdateUrl = service.PasswordService.updateUrl();
		CommonData.playerclient = null;
		CommonData.NodeList.clear();
		CommonData.PlayList = null;
		CommonData.playNode = new PlayNode();
		PushService.isrun = false;
		Application app = RuntimeEnvironment.getApplication();
		// Every permission the manifest requests is granted, so no screen is refused one.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File data = new File("/data/data/" + app.getPackageName());
		data.mkdirs();
		// Deleting the config file keeps a server, user or password saved by one test from
		// reaching the next.
		new File(data, StreamData.ConfigXmlname_1).delete();
		StreamData.ConfigXmlname = data + "/" + StreamData.ConfigXmlname_1;
		return app;
	}

	/** Logs in as AcLogin does on success: the client, the tree, the account's folders. */
	public static void login(String user, String password) {
		// The client gets the bare host and port 8000, while ServerAddress is then set to
		// host:port, the form from which the account's folder and favourites file names are made.
		StreamData.playerclient.InitParam("cloud.example", 8000, user, password, "", null);
		// LoginEx gives zero or less on refusal; failing here keeps a test from running against an
		// empty tree.
		if (StreamData.playerclient.LoginEx() <= 0)
			throw new AssertionError("login refused: " + StreamData.playerclient.GetLastError());
		CommonData.GetDataFromServer(StreamData.playerclient);
		StreamData.ServerAddress = "cloud.example:8000";
		StreamData.UserName = user;
		StreamData.Password = password;
		Config.InitUserDir(StreamData.ServerAddress, user, password);
	}

	/** Runs the main looper until the condition holds (worker threads post to it), at most 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		// Deadline of 10 s by the wall clock; the condition is tested after each idle, so an
		// update just posted counts at once.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the main looper run for a while, for threads that give no sign when they are done. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		// Unlike waitFor, this always runs for the whole time, idling every 10 ms.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
