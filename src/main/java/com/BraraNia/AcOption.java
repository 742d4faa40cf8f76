package com.BraraNia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.widget.IphoneClearEditText;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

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
		txtOldPassword.setText("");
		txtNewPassword.setText("");
		txtConfirmPassword.setText("");
	}

	/* 检查输入的关键字 */
	private boolean CheckInput() {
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
				if (ChangeLoginInfo(StreamData.UserName, txtNewPassword
						.getText().toString().trim())) {
					SaveLoginInfotoXml(StreamData.ServerAddress.toString()
							.trim(), StreamData.UserName, txtNewPassword
							.getText().toString().trim());
					Toast.makeText(
							AcOption.this,
							getResources().getString(R.string.modify_success),
							Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	/* 保存登录信息到配置文件 */
	private void SaveLoginInfotoXml(String address, String name,
			String password) {
		StreamData.UserName = name;
		StreamData.Password = password;
		StreamData.STR_URL = StreamData.ServerAddress;
		String xmlStr = "<root>\n<Item server=\""
				+ StreamData.ServerAddress + "\" username=\""
				+ StreamData.UserName + "\" password=\""
				+ StreamData.Password + "\" domain=\"" + StreamData.Domain
				+ "\" remember=\"false\"/>\n</root>";

		try {
			File file = new File(StreamData.ConfigXmlname);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
			randomFile.write(xmlStr.getBytes(), 0, xmlStr.getBytes().length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 修改登录密码 */
	private boolean ChangeLoginInfo(String username, String password) {
		HttpURLConnection con = null;
		URL server = null;
		InputStream in = null;
		byte[] buffer = new byte[1024];
		int len = 0;
		String result = "";
		try {
			String path = StreamData.ModifyPasswordUrl + "?user="
					+ URLEncoder.encode(username, "UTF-8") + "&password="
					+ URLEncoder.encode(password, "UTF-8");
			server = new URL(path);
			con = (HttpURLConnection) server.openConnection();
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
			con.connect();
			int responseCode = con.getResponseCode();
			System.out.println("服务器代码：" + responseCode);
			if (responseCode == 200) {

				in = con.getInputStream();
				len = in.read(buffer);
				while (len != -1) {
					result += new String(buffer, 0, len, "UTF-8");
					len = in.read(buffer);
				}
				System.out.println(result);
				if (result.equals("1")) {
					System.out.println("修改密码成功");
					return true;
				} else {
					Toast.makeText(this, R.string.server_fail,
							Toast.LENGTH_LONG).show();
					System.out.println("服务器的错误信息：" + result);
					return false;
				}
			} 
				Toast.makeText(this, R.string.connect_fail,
						Toast.LENGTH_LONG).show();
				return false;
			
		} 
		catch (Exception e) {
			System.out.println("出错：" + e.getMessage());
			Toast.makeText(this, R.string.modify_connect_fail,
					Toast.LENGTH_LONG).show();
		}
		finally {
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
