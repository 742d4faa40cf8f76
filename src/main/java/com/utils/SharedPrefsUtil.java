/*
 * Reads and writes integer settings in one private preferences file shared by all callers. A
 * missing key yields the caller's default, and putValue commits synchronously, so a following
 * getValue sees the new value.
 */
package com.utils;

import android.content.Context;

/**
 * The app settings, kept in the preferences file "settings".
 */
public class SharedPrefsUtil {

	private static final String NAME = "settings";

	public static int getValue(Context context, String key, int defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void putValue(Context context, String key, int value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}
}
