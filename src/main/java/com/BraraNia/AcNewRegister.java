/*
 * Registers a phone-number account against the stream server and can hand the new credentials to
 * AcLogin. Tapping Get starts a one-second countdown on the Get button, points the shared client
 * at the server host and asks it for a security code on a worker thread. Tapping OK sends the
 * entered code with a six-digit password on another worker thread. The timer and both threads only
 * post messages to MyHandler, which updates all widgets and reads and writes the shared Count,
 * isStop and timer fields. CommonData.InitClientPlayer must run before RequestThread, which uses
 * CommonData.playerclient.
 */
package com.BraraNia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

public class AcNewRegister extends Activity {
	private  MyHandler handler;	
	/**
	 * Created in onCreate on the main thread, so every message is handled on the UI thread, the
	 * only place widgets change.
	 */
	public class MyHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Each tick shows the remaining seconds before decrementing: with Count 60 the button
			// reads "60" plus the seconds label and Count becomes 59. After the tick that shows 1,
			// Count is 0 and the button is restored.
			if (msg.what == TIME_COUNT) {
				String s = Count + getString(R.string.second);
				btnGet.setText(s);
				Count--;
				// The empty branch keeps counting; a true isStop ends the countdown on the next
				// tick.
				if (Count > 0 && isStop == false) {

				} else {
					timer.cancel();
					btnGet.setEnabled(true);
					btnGet.setBackgroundResource(R.drawable.btn_phone_number0);
					btnGet.setText(R.string.get_phone);
				}

			} else if (msg.what == CONFIRM) {
				// ShowLoading always runs before RegisterTread starts, so pdLoading is set here.
				pdLoading.dismiss();
				if (msg.arg1 == REGISTER_OK) {	
					// The password shown is the same DEFAUL_PASSWORD used for InitClientPlayer and
					// RegisterBySecurityCode.
					ShowSuccessDialog(txtPhoneNumber.getEditableText().toString().trim(),DEFAUL_PASSWORD);
				} else {
					isStop = true;
					Toast.makeText(AcNewRegister.this, R.string.phone_fail,
							Toast.LENGTH_SHORT).show();
				}

			} else if (msg.what == SEND_TIP) {
				if (msg.arg1 == SEND_OK) {
					Toast.makeText(AcNewRegister.this,
							getString(R.string.phone_success),
							Toast.LENGTH_SHORT).show();
				}
				else if(msg.arg1 == SEND_FAIL)
				{
					// A failed send ends the countdown at once and re-enables Get so the user can
					// retry; msg.obj carries the client's last error text.
					timer.cancel();
					btnGet.setEnabled(true);
					btnGet.setBackgroundResource(R.drawable.btn_phone_number0);
					btnGet.setText(R.string.get_phone);
					Toast.makeText(AcNewRegister.this,
							msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	
	
	/**
	 * Generated once per activity instance, so the code request, the registration and the success
	 * dialog all use the same password.
	 */
	private  final String DEFAUL_PASSWORD=newPassword();

	/**
	 * Appends six digits from 0 to 9 as text, so leading zeros are kept, for example "047193".
	 */
	private static String newPassword() {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
	private EditText txtPhoneNumber;
	private EditText txtConfirmNumber;
	private Button btnOK;
	private Button btnCancel;
	private Button btnGet;
	/**
	 * Countdown length in seconds; MyTask fires every 1000 ms.
	 */
	private final int SLEEP_TIME = 60;
	private ProgressDialog pdLoading;
	private boolean isStop = false;
	private int Count = SLEEP_TIME;
	private Timer timer;
	/**
	 * Values for msg.what; SEND_OK, SEND_FAIL, REGISTER_OK and REGISTER_FAIL are values for
	 * msg.arg1.
	 */
	private final int TIME_COUNT = 1;
	private final int CONFIRM = 2;
	private final int SEND_TIP = 3;
	private final int SEND_OK = 8;
	private final int SEND_FAIL = 9;
	private final int REGISTER_OK = 4;
	private final int REGISTER_FAIL = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_register_phone);
		IntiView();
		handler=new MyHandler();
	}

	public void IntiView() {
		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new OnClick());
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClick());
		btnGet = (Button) findViewById(R.id.btnGet);
		btnGet.setOnClickListener(new OnClick());
		txtPhoneNumber = (EditText) findViewById(R.id.txtPhoneNumber);
		txtConfirmNumber = (EditText) findViewById(R.id.txtConfirmNumber);
	}

	public class OnClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnOK:
				Register();
				break;
			case R.id.btnCancel:
				finish();
				break;
			case R.id.btnGet:
				GetConfirmNumber();
				break;
			}
		}
	}

	public void Register() {
		// Only checks that some code was entered; the phone field is read again in RegisterTread.
		String s = txtConfirmNumber.getText().toString().trim();
		if (s.equals("") == true) {

			Toast.makeText(AcNewRegister.this, getString(R.string.write_phone),
					Toast.LENGTH_SHORT).show();
		} else {
			// Stops the Get countdown while registration runs.
			isStop = true;
			ShowLoading();
			new RegisterTread().start();
		}

	}

	public void GetConfirmNumber() {
		String phoneNumber = txtPhoneNumber.getText().toString().trim();

		if (phoneNumber.equals("")) {
			Toast.makeText(AcNewRegister.this,
					getString(R.string.write_phone_num), Toast.LENGTH_SHORT)
					.show();
		} else {
			// Get stays disabled until the countdown ends or the send fails, so a second request
			// cannot start meanwhile.
			btnGet.setEnabled(false);
			btnGet.setBackgroundResource(R.drawable.btn_phone_number1);
			isStop = false;
			// A cancelled java.util.Timer cannot be rescheduled, so each request gets a new one;
			// delay 0 makes the first tick immediate.
			timer = new Timer();
			Count = SLEEP_TIME;
			timer.schedule(new MyTask(), 0, 1000);
			// Keeps only the host from a "host:port" address, for example "name:port" becomes
			// "name"; the port passed is StreamData.PORT.
			String IP=StreamData.ServerAddress;
			if(IP.contains(":"))
			{
				String[] s=StreamData.ServerAddress.split(":");
				IP=s[0];
			}
			CommonData.InitClientPlayer(IP, StreamData.PORT, phoneNumber,
					DEFAUL_PASSWORD, AcNewRegister.this);
			new RequestThread().start();

		}

	}

	public class MyTask extends java.util.TimerTask {

		@Override
		public void run() {
			// Runs on the timer's thread, so it only posts; the tick itself is handled in
			// MyHandler.
			handler.sendEmptyMessage(TIME_COUNT);
		}

	}

	public class RegisterTread extends Thread {
		public void run() {
			
			boolean b = false;
			// Reads both fields when the thread runs, so edits made after tapping OK are included.
			String code = txtConfirmNumber.getText().toString().trim();
			String phoneNumber=txtPhoneNumber.getText().toString().trim();
			b = CommonData.RegisterBySecurityCode(phoneNumber,
					DEFAUL_PASSWORD, code, AcNewRegister.this);
			Message msg = Message.obtain();
			msg.what = CONFIRM;
			if (b)
				msg.arg1 = REGISTER_OK;
			else
				msg.arg1 = REGISTER_FAIL;
			handler.sendMessage(msg);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * OK passes user, password and server to AcLogin as an "isCall" start, which logs in with them,
	 * and closes this screen; Cancel leaves the screen open.
	 */
	private void ShowSuccessDialog(final String userName, final String password) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.massage_title);
		builder.setMessage(getString(R.string.massage_register) + "\n"
				+ getString(R.string.user) + userName + "\n"
				+ getString(R.string.password_dvr) + password);
		builder.setPositiveButton(R.string.positive,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent it = new Intent(AcNewRegister.this, AcLogin.class);
						it.putExtra("user", userName);
						it.putExtra("password", password);
						it.putExtra("isCall", true);
						it.putExtra("address", StreamData.ServerAddress);
						startActivity(it);
						finish();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		AlertDialog dlg = builder.create();
		dlg.show();

	}

	public class RequestThread extends Thread {
		public void run() {
			// Logs the client in first, then asks for a code for the phone number currently in the
			// field.
			CommonData.playerclient.LoginEx();
			boolean isSend=false;
			Message msg=Message.obtain();
			msg.what=SEND_TIP;
			isSend=CommonData.RequestSendSecurityCode(txtPhoneNumber.getText().toString().trim());
			if (isSend) {
				msg.arg1=SEND_OK;
				System.out.println("请求成功");
			}
			else
			{
				msg.arg1=SEND_FAIL;
				// On failure the client's error is passed in obj and shown as a toast by
				// MyHandler.
				msg.obj=CommonData.playerclient.GetLastError();
				System.out.println("msg.obj:"+msg.obj.toString());
			}
			
			handler.sendMessage(msg);
		}
	}

	public void ShowLoading() {
		// Not cancelable, so the screen waits for the CONFIRM message, which dismisses it.
		pdLoading = new ProgressDialog(AcNewRegister.this);
		pdLoading.setCancelable(false);
		pdLoading.setTitle(getString(R.string.check_out));
		pdLoading.setMessage(getString(R.string.check_outing));
		pdLoading.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Makes any pending tick cancel the timer instead of counting on.
		isStop = true;
	}

}
