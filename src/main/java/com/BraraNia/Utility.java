/*
 * Static helpers shared by the screens: device identity and app version lookups, input checks for
 * addresses and numbers, string storage in named preference files, account-specific file names,
 * storage state and bitmap loading. None of them keeps state of its own.
 */
package com.BraraNia;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class Utility {

	/**
	 * @return the phone's IMSI, or null when it cannot be read
	 */
	public static String GetIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			// An empty subscriber id is mapped to null so callers test only one case. A missing
			// permission or telephony service throws into the catch and also yields null.
			return TextUtils.isEmpty(imsi) ? null : imsi;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String GetVersionName(Context context) {
		// Returns null only if the package manager does not know the app's own package name.
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	// Dotted quad, each part 0-255.
	public static boolean isValidIP(String ip) {
		return ip.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
	}

	public static boolean isValidNumber(String s) {
		// Requires at least one digit and nothing else, so "" and "-1" fail; the length is not
		// limited, so the value may not fit in an int.
		return s.matches("\\d+");
	}

	/**
	 * @return the value stored under key in the preferences file, null when none
	 */
	public static String ReadLocal(Context context, String file, String key) {
		// Private mode keeps the file to this app; a missing key returns the null default.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void WriteLocal(Context context, String file, String key, String value) {
		// commit writes synchronously, so the value is stored when this returns.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/**
	 * One file-name-safe key per account, from server, user and password: every character other
	 * than a letter, a digit or "_" becomes "_".
	 */
	public static String ToFileName(String server, String user, String password) {
		// Unicode letters and digits, Chinese characters included, are kept; for example, server
		// "s.x", user "ann" and password "p@1" give "s_x_ann_p_1".
		return (server + "_" + user + "_" + password).replaceAll("[^\\p{L}\\p{N}_]", "_");
	}

	public static boolean isSDCardAvaible() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * @return the picture cropped and scaled to width x height, null when it cannot be decoded
	 */
	public static Bitmap GetThumbImage(String path, int width, int height) {
		// decodeFile gives null for an unreadable file. Otherwise extractThumbnail scales the
		// picture to cover width x height and crops the centre.
		return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path), width, height);
	}

	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
