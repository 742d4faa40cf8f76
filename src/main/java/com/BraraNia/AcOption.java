/*
 * Lets a logged-in user change their password by checking three entry fields, sending the change
 * to a server and storing the new login settings. Tapping save runs CheckInput on the UI thread,
 * then starts a worker thread that calls ChangeLoginInfo and, only if the server accepts,
 * SaveLoginInfotoXml. Results reach the user through the handler, which turns a string resource id
 * sent from the worker into a toast on the main thread. The shared StreamData fields hold the
 * current credentials, server address and config file path.
 */
package com.BraraNia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.widget.IphoneClearEditText;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class AcOption extends Activity {
	private Button btnLeftOption;
	private IphoneClearEditText txtOldPassword;
	private IphoneClearEditText txtNewPassword;
	private IphoneClearEditText txtConfirmPassword;
	private Button btnSave;
	/** what 是要提示的字符串资源 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Uses the Toast overload that takes a resource id, so every msg.what sent here must
			// be a string resource; the Handler is built with the activity on the main thread,
			// which lets the worker thread post toasts without touching views itself.
			Toast.makeText(AcOption.this, msg.what, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.ac_option);
		InitView();

	}

	public void InitView() {
		this.btnLeftOption = (Button) this.findViewById(R.id.btnLeftOption);
		btnLeftOption.setOnClickListener(new OnLeft());
		this.btnSave = (Button) this.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new OnSave());
		this.txtOldPassword = (IphoneClearEditText) this
				.findViewById(R.id.txtOldPassword);
		this.txtNewPassword = (IphoneClearEditText) this
				.findViewById(R.id.txtNewPassword);
		this.txtConfirmPassword = (IphoneClearEditText) this
				.findViewById(R.id.txtConfirm);
		// Fields are cleared each time the view is set up, so no earlier entry is shown.
		txtOldPassword.setText("");
		txtNewPassword.setText("");
		txtConfirmPassword.setText("");
	}

	/* 检查输入的关键字 */
	private boolean CheckInput() {
		// Checks run in a fixed order and only the first failing one shows a toast; r stays false
		// unless every check passes.
		boolean r = false;
		if (txtOldPassword.getText().toString().trim().equals("")) {
			Toast.makeText(this,
					getResources().getString(R.string.enter_old),
					Toast.LENGTH_SHORT).show();
		} else if (txtNewPassword.getText().toString().trim().equals("")) {
			Toast.makeText(this,
					getResources().getString(R.string.enter_new),
					Toast.LENGTH_SHORT).show();
		} else if (txtConfirmPassword.getText().toString().trim().equals("")) {
			Toast.makeText(this,
					getResources().getString(R.string.enter_confirm),
					Toast.LENGTH_SHORT).show();
		} else if (!txtOldPassword.getText().toString().trim()
				.equals(StreamData.Password.trim())) {
			// The typed old password is checked locally against StreamData.Password, both trimmed,
			// before any network call.
			Toast.makeText(this,
					getResources().getString(R.string.password_error),
					Toast.LENGTH_SHORT).show();
		} else if (!txtConfirmPassword.getText().toString().trim()
				.equals(txtNewPassword.getText().toString().trim())) {
			Toast.makeText(this,
					getResources().getString(R.string.different_password),
					Toast.LENGTH_SHORT).show();

		} else {
			r = true;
		}
		return r;
	}

	@Override
	public boolean onSearchRequested() {

		return false;
	}

	class OnSave implements View.OnClickListener {

		public void onClick(View v) {
			if (CheckInput()) {
				// Read on the UI thread before the worker starts, since the worker must not read
				// the view.
				final String password = txtNewPassword.getText().toString().trim();
				new Thread() {
					public void run() {
						// StreamData.Password is still the old password here; ChangeLoginInfo
						// posts its own failure toasts, so this thread only reports success.
						if (ChangeLoginInfo(StreamData.UserName, StreamData.Password, password)) {
							SaveLoginInfotoXml(StreamData.ServerAddress.toString()
									.trim(), StreamData.UserName, password);
							handler.sendEmptyMessage(R.string.modify_success);
						}
					}
				}.start();
			}
		}

	}

	/* 保存登录信息到配置文件 */
	private void SaveLoginInfotoXml(String address, String name,
			String password) {
		// Shared login state is updated before the file is written, so the session uses the new
		// password even if the write fails.
		StreamData.UserName = name;
		StreamData.Password = password;
		StreamData.STR_URL = StreamData.ServerAddress;
		// remember 为 false，不保存密码
		String xmlStr = "<root>\n<Item server=\""
				+ AcLogin.xmlAttr(StreamData.ServerAddress) + "\" username=\""
				+ AcLogin.xmlAttr(StreamData.UserName) + "\" password=\""
				+ "\" domain=\"" + AcLogin.xmlAttr(StreamData.Domain)
				+ "\" remember=\"false\"/>\n</root>";

		try {
			File file = new File(StreamData.ConfigXmlname);
			if (file.exists()) {
				file.delete();
			}
			// Deleting first and recreating leaves only the new XML in the file, with no bytes
			// left over from a longer earlier version; the password attribute is always written
			// empty.
			file.createNewFile();
			RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
			randomFile.write(xmlStr.getBytes(), 0, xmlStr.getBytes().length);
			randomFile.close();
		} catch (Exception e) {
			// A failed write is only printed; the caller still shows the success toast.
			e.printStackTrace();
		}
	}

	/* 修改登录密码 */
	private boolean ChangeLoginInfo(String username, String oldPassword, String password) {
		HttpURLConnection con = null;
		URL server = null;
		InputStream in = null;
		byte[] buffer = new byte[1024];
		int len = 0;
		String result = "";
		try {
			// Form body with each value URL-encoded as UTF-8, e.g. user "a b" becomes user=a+b.
			String params = "user="
					+ URLEncoder.encode(username, "UTF-8") + "&oldpassword="
					+ URLEncoder.encode(oldPassword, "UTF-8") + "&password="
					+ URLEncoder.encode(password, "UTF-8");
			server = new URL(StreamData.ModifyPasswordUrl);
			con = (HttpURLConnection) server.openConnection();
			// Connect and read each give up after 3000 ms, which lands in the catch below.
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
			// Enabling output makes HttpURLConnection send a POST; the body is written after
			// connect, before the response code is read.
			con.setDoOutput(true);
			con.connect();
			OutputStream out = con.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			int responseCode = con.getResponseCode();
			System.out.println("服务器代码：" + responseCode);
			if (responseCode == 200) {

				in = con.getInputStream();
				// Reads the body in chunks of up to 1024 bytes until read returns -1.
				len = in.read(buffer);
				while (len != -1) {
					result += new String(buffer, 0, len, "UTF-8");
					len = in.read(buffer);
				}
				System.out.println(result);
				// Only a body of exactly "1" counts as success; "1\n" or any other text shows
				// server_fail.
				if (result.equals("1")) {
					System.out.println("修改密码成功");
					return true;
				} else {
					handler.sendEmptyMessage(R.string.server_fail);
					System.out.println("服务器的错误信息：" + result);
					return false;
				}
			} 
				// Reached for any status other than 200.
				handler.sendEmptyMessage(R.string.connect_fail);
				return false;
			
		} 
		catch (Exception e) {
			System.out.println("出错：" + e.getMessage());
			// Timeouts, bad URLs and stream errors all end here and return false at the end.
			handler.sendEmptyMessage(R.string.modify_connect_fail);
		}
		finally {
			// Runs on every return path, including the early true and false returns.
			try {
				if (con != null) {
					con.disconnect();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		return false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and leads to the main category screen instead of the previous activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this,AcMainCategory.class);
			this.startActivity(intent);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class OnLeft implements View.OnClickListener {

		public void onClick(View v) {
			Intent intent = new Intent(AcOption.this, AcMainCategory.class);
			AcOption.this.startActivity(intent);
			AcOption.this.finish();
		}

	}
}
