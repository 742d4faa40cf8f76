/*
 * Downloads an install package and then asks the system to install it. doInBackground streams the
 * response at url into update.apk at the top of external storage and returns that file, or null on
 * any I/O error. onPostExecute runs on the main thread and launches the package installer only for
 * a non-null file.
 */
package com.BraraNia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new package from url to the external storage, then opens it for install.
 */
public class UpdateTask extends AsyncTask<Void, Void, File> {

	private Context context;
	private String url;

	public UpdateTask(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	protected File doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			// The same name is used every time, so each download overwrites the previous one.
			File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4096-byte chunks until read returns -1 at end of stream.
			while ((len = in.read(buffer)) > 0)
				out.write(buffer, 0, len);
			out.close();
			in.close();
			conn.disconnect();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			// Null is the failure signal that onPostExecute checks; nothing is shown to the user
			// in that case.
			return null;
		}
	}

	@Override
	protected void onPostExecute(File file) {
		if (file != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// Required because context may not be an Activity, and Android refuses to start an
			// activity from a non-Activity context without a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
