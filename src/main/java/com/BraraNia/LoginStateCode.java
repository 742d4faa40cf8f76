/*
 * Maps login error codes -1 to -4 to their message strings. Any other code gives the error_code
 * text, a colon and the number, so -7 ends in ":-7".
 */
package com.BraraNia;

import android.content.Context;

/**
 * Text for the login error codes of PlayerClient.GetLastErrorEx().
 */
public class LoginStateCode {

	public static String GetDes(int code, Context context) {
		switch (code) {
		case -1:
			return context.getString(R.string.login_connect_fail);
		case -2:
			return context.getString(R.string.login_unknown_user);
		case -3:
			return context.getString(R.string.login_wrong_password);
		case -4:
			return context.getString(R.string.login_not_logged_in);
		default:
			return context.getString(R.string.error_code) + ":" + code;
		}
	}
}
