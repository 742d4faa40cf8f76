/*
 * Runs a sign-up form: a save click copies the text fields into public String fields, validates
 * them and, if they pass, starts a RegisterThread task. The task shows a progress dialog and fills
 * in a default port on the shared server address. It then configures the shared
 * StreamData.playerclient and calls RegisterAccountByNoActive off the UI thread. A positive result
 * closes the screen with a success toast; otherwise the error text that the background step stored
 * in erro is shown.
 */
package com.BraraNia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.Player.Source.TLoginParam;
import com.widget.Show;

public class AcRegister extends Activity implements View.OnFocusChangeListener,
		View.OnClickListener {
	/**
	 * Snapshots of the form, taken on each save click and read later by the background task; erro
	 * is set only when registration returns zero or less.
	 */
	public String name = null, erro = null;
	public String pass = null;
	public String ema = null;
	public String ali = null;
	public String pho = null;
	public String con = null;
	public EditText userName, email, password, alias, phone, confirm;
	public Button back, sure;
	/**
	 * Created lazily by the first registration attempt and reused for later attempts.
	 */
	public ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acregister);
		userName = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		confirm = (EditText) findViewById(R.id.password_confirm);
		back = (Button) findViewById(R.id.btnBack);
		sure = (Button) findViewById(R.id.btnSave);
		alias = (EditText) findViewById(R.id.alias);
		phone = (EditText) findViewById(R.id.phone);
		email = (EditText) findViewById(R.id.email);
		userName.setOnFocusChangeListener(this);
		password.setOnFocusChangeListener(this);
		alias.setOnFocusChangeListener(this);
		phone.setOnFocusChangeListener(this);
		email.setOnFocusChangeListener(this);
		confirm.setOnFocusChangeListener(this);
		back.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Focus changes are received for every field but ignored.
	 */
	@Override
	public void onFocusChange(View arg0, boolean arg1) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSave:
			name = userName.getText().toString();
			pass = password.getText().toString();
			ali = alias.getText().toString();
			pho = phone.getText().toString();
			ema = email.getText().toString();
			con = confirm.getText().toString();
			// Alias and phone are optional, so only four fields are checked for empty text.
			if ("".equals(name) || "".equals(pass) || "".equals(ema)
					|| "".equals(con)) {
				Show.toast(this, R.string.input_not_empty);
			} else {
				// Checks run in order, and only the first failure sets an error and takes focus.
				// For example, a 5-character password is reported even if the confirmation also
				// differs.
				if (pass.length() < 6) {
					password.setError(getResources().getString(
							R.string.error_invalid_password));
					password.requestFocus();
				} else if (!con.equals(pass)) {
					confirm.setError(getResources().getString(
							R.string.pass_not_match));
					confirm.requestFocus();
				} else if (!ema.contains("@")) {
					email.setError(getString(R.string.error_invalid_email));
					email.requestFocus();
				} else {
					// A fresh task is built on every save because an AsyncTask instance can run
					// only once.
					new RegisterThread().execute();
				}
			}

			break;
		}
	}

	public class RegisterThread extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPostExecute(Integer result) {
			pd.dismiss();
			// The native call's return value decides the outcome: any value above zero counts as
			// registered.
			if (result > 0) {
				Show.toast(AcRegister.this, R.string.register_success);
				AcRegister.this.finish();
			} else {
				Show.toast(AcRegister.this, erro);
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			if (pd == null) {
				pd = new ProgressDialog(AcRegister.this);
				pd.setMessage(getResources()
						.getString(R.string.user_registting));
			}
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String server = StreamData.ServerAddress;
			// default port when the address has none
			if (!server.contains(":")) {
				server += ":8300";
				// Writing the completed value back lets the search screen split it into host and
				// port later.
				StreamData.ServerAddress = server;
			}
			// For example, "host:8300" gives address "host" and port 8300.
			String[] temp = server.split(":");
			String address = temp[0];
			int port = Integer.parseInt(temp[1]);
			TLoginParam tmpLoginParam = new TLoginParam();
			tmpLoginParam.iClientType = AcLogin.NPC_D_MON_CLIENT_TYPE_PC;
			tmpLoginParam.sDevModel = "Android";
			tmpLoginParam.sDevVersion = "v1.0.1";
			TelephonyManager mTelephonyMgr;
			mTelephonyMgr = (TelephonyManager) StreamData.mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The identifier is the subscriber id, then the device id, then a fixed fallback
			// string.
			String imsi = mTelephonyMgr.getSubscriberId();
			if (imsi == null) {
				imsi = mTelephonyMgr.getDeviceId();
				if (imsi == null) {
					imsi = "000000000000";
				}
			}
			StreamData.playerclient.InitParam(address, port, name, pass, imsi,
					tmpLoginParam);

			int registerRet = StreamData.playerclient
					.RegisterAccountByNoActive(imsi,
							AcLogin.NPC_D_MON_CLIENT_TYPE_ANDRIOD_PHONE, name,
							pass, ema, ali, pho);
			Log.e("registerRet", "registerRet : " + registerRet);
			// The error text is captured here so that onPostExecute, on the UI thread, can display
			// it.
			if (registerRet <= 0) {
				StreamData.playerclient.GetLastErrorEx();
				erro = StreamData.playerclient.GetLastError();
				Log.e("erro", "错误信息 : " + erro);
			}
			return registerRet;
		}
	}
}
