/*
 * Launches the app once under Robolectric and prints what the user would see. start points the
 * platform at its data file and resets it, starts the local password service and takes its change
 * and update URLs, grants every permission the manifest asks for, mounts external storage and
 * creates the app's data folder. It then runs AcLogo for three seconds of main-looper time and
 * builds whichever activity AcLogo started. print walks that screen's view tree depth first and
 * lists the visible text.
 */
package com.BraraNia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Player.Core.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * The start, not a test: Robolectric plays the host. It loads the stand-in platform, points the password and update settings at their local stand-in, installs the
 * app (permissions of the manifest, a mounted SD card, its data folder for AcLogin's config file), launches AcLogo, lets its 3 s pass and
 * prints the screen that is showing. Run with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void start() throws Exception {
		// The property is set before Platform.reset, so the reset sees the new data file.
		System.setProperty("platform.data", "stubs/platform.txt");
		Platform.reset();
		StreamData.ModifyPasswordUrl = service.PasswordService.start();
		StreamData.UpdateUrl = service.PasswordService.updateUrl();
		Application app = RuntimeEnvironment.getApplication();
		String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// mkdirs also creates missing parents and does nothing if the folder already exists.
		new File("/data/data/" + app.getPackageName()).mkdirs();

		Activity logo = Robolectric.buildActivity(AcLogo.class).setup().get();
		// idleFor moves the looper's clock forward by three seconds, so AcLogo's delayed work runs
		// with no real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The result is null if AcLogo has started nothing by then; the run needs it to have
		// started a screen.
		Intent next = shadowOf(logo).getNextStartedActivity();
		// The class is resolved from the intent's component name, so the screen built is the one
		// AcLogo chose, built with the same intent.
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		System.out.println("Showing: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Views that are invisible or gone are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text falls back to the hint in parentheses, so an empty field with hint
			// "Password" prints "EditText: (Password)"; with neither, nothing is printed.
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() == null ? "" : "(" + text.getHint() + ")";
			if (shown.length() > 0)
				System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
		}
		// Only view groups are descended into, which is what makes the walk depth first over the
		// whole tree.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}
}
