/*
 * Builds the per-account image and video folders from the storage root and a name from
 * Utility.ToFileName, stores them in static fields and creates both. The fields stay null until
 * InitUserDir runs.
 */
package com.BraraNia;

import android.os.Environment;

public class Config {

	public static String UserImageDir;
	public static String UserVideoDir;

	/**
	 * One folder per account and kind right under the storage root, so that split("/") of a file
	 * path gives the node route from index 5 on (AcMediaList.SearchByWord), e.g.
	 * /storage/emulated/0/<account>_image/<route>/x.jpeg or, under Robolectric,
	 * /tmp/robolectric-xxx/external-cache/<account>_image/<route>/x.jpeg.
	 */
	public static void InitUserDir(String server, String user, String password) {
		String dir = Environment.getExternalStorageDirectory().getPath() + "/"
				+ Utility.ToFileName(server, user, password);
		UserImageDir = dir + "_image/";
		UserVideoDir = dir + "_video/";
		LocalFile.CreateDirectory(UserImageDir);
		LocalFile.CreateDirectory(UserVideoDir);
	}
}
