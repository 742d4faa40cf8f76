/*
 * Login screen. It fills its fields from the saved config XML and checks a host[:port] address,
 * the user name and the password. It then logs in on a worker thread through the shared
 * StreamData.playerclient. The worker reports to the main thread through handler with a code:
 * PUSHSERVICE_ISRUN starts PushService, OK opens AcMainCategory, and any other code is shown as an
 * error text. Islogining blocks a second login while one is running. Login details are written
 * back to the config file on back press and after each LoginEx attempt. A caller can force an
 * automatic login with the isCall extra.
 */
package com.BraraNia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.PlayerClient;
import com.Player.Source.TLoginParam;
import com.widget.Show;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class AcLogin extends Activity implements View.OnClickListener
{
	/**
	 * Message codes the login thread posts to handler. Any value other than OK and
	 * PUSHSERVICE_ISRUN is handled as an error code and turned into text by LoginStateCode.
	 */
	public static final int	OK				= 0;
	public static final int	CONNECT_FAIL	= -1;
	public static final int	PUSHSERVICE_ISRUN=3;
	public static final int	DES				= -2;

	public static final int	ONLINE_CKECK	= -1;

	/** 登陆用户名key */
	private String			mUserID;
	/** 登陆地址key */
	private String			mAddress;
	/** 登陆用户密码key */
	private String			mPassword;
	/** 企业ID */
	private String			mDomain;

	private EditText		txtAddress;	// 服务器
	private EditText		txtUserName;// 用户名

	public static String currentIP;
	public static String currentPort;
	public static String currentDeviceID;
	public static String currentChannelIndex;
	public static String currentCaption;
	
	/**
	 * Client type values for TLoginParam.iClientType. Login sends only the PC value.
	 */
	public static int NPC_D_MON_CLIENT_TYPE_PC = 1;
	public static int NPC_D_MON_CLIENT_TYPE_IPHONE = 2;
	public static int NPC_D_MON_CLIENT_TYPE_ANDRIOD_PHONE = 3;
	public static int NPC_D_MON_CLIENT_TYPE_IPAD = 4;
	public static int NPC_D_MON_CLIENT_TYPE_ANDRIOD_PANEL = 5;
	public static int NPC_D_MON_CLIENT_TYPE_WEB_OCX = 6;

	private EditText		txtPassword;// 密码
	private TextView		txtImsi;

	private TextView        txtVersion;
	private Button			register;	// 注册
	/**
	 * Popup that holds txtAddress, so the server address is edited here and not in the main
	 * layout. The settings button toggles it.
	 */
	private PopupWindow		pw;

	/** 是否保存登陆信息 */
	private CheckBox		cbRemeber;
	private TextView forgetPass;// 忘记密码
	private Button			setting;
	/** 登陆按钮 */
	private Button			mLogin;
	private Button          viewSure;
	private Button          viewCancel;

    private TextView        guider;
	public ProgressDialog	progressDialog;
	/**
	 * Device identity sent with every login. onCreate fills it from the subscriber id, then the
	 * device id, then a row of zeros.
	 */
	private String 			imsi			= null;
	
	
	/**
	 * Host and port split from txtAddress by the login thread, which writes them.
	 */
	public String			address;
	public int				port;
	
	/**
	 * Set before the login thread starts. Only handler clears it, on OK or on an error code. Until
	 * then, repeated taps or an isCall intent cannot start a second login.
	 */
	boolean					Islogining		= false;
	/** 登陆时检测到的升级信息 */
	private UpdateInfo		updateInfo		= new UpdateInfo();

	/**
	 * Created on the main thread, so the worker's results reach the UI only through here. Every
	 * message dismisses progressDialog, which Login shows before starting the thread.
	 */
	private Handler			handler			= new Handler()
											{
												@Override
												public void handleMessage(Message msg)
												{
													progressDialog.dismiss();
													// A login that yields nodes sends PUSHSERVICE_ISRUN
													// and then OK. The push service therefore starts
													// before the main screen opens, and Islogining stays
													// set until the OK arrives.
													if (msg.what == PUSHSERVICE_ISRUN)
													{
														PushService.isrun=true;
														
														Intent it=new Intent(AcLogin.this,PushService.class);
														startService(it);
													}
													else if (msg.what == OK)
													{
														// Stores the address as used, including any ":8000"
														// that Login appended, so later screens see the same
														// address.
														StreamData.ServerAddress = txtAddress.getText().toString();
														StreamData.UserName = txtUserName.getText().toString();
														StreamData.Password = txtPassword.getText().toString();

														Intent intent = new Intent(AcLogin.this, AcMainCategory.class);
														// Passes on the update check result. When IsLogin
														// was already true, no check runs and the field's
														// current UpdateInfo is sent instead.
														intent.putExtra("state", updateInfo.State);
														intent.putExtra("url", updateInfo.Url);
														intent.putExtra("log", updateInfo.Log);
														intent.putExtra("version", updateInfo.Version);
														startActivity(intent);
														Islogining = false;
														finish();

													}
													else
													{
														StreamData.playerclient.GetLastError();
														// msg.what here is the code from GetLastErrorEx.
														String message = LoginStateCode.GetDes(msg.what, AcLogin.this);
														Toast.makeText(AcLogin.this, message, Toast.LENGTH_SHORT).show();
														Islogining = false;
													}
												}
											};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_login); // 加载布局

		getIntent().getBooleanExtra("isFirst", true);
		txtVersion = (TextView) findViewById(R.id.version);
		txtImsi = (TextView) findViewById(R.id.imsi);
		txtUserName = (EditText) findViewById(R.id.userid);
		txtPassword = (EditText) findViewById(R.id.password);
		cbRemeber = (CheckBox) findViewById(R.id.cbRemeber);
		register = (Button) findViewById(R.id.btn_register);
		forgetPass = (TextView) findViewById(R.id.froget_pass);
		guider = (TextView) findViewById(R.id.new_guider);

		View localView = LayoutInflater.from(this).inflate(R.layout.popup, null);

		localView.setBackgroundResource(R.drawable.popup_bg);
		viewSure = (Button) localView.findViewById(R.id.button1_sure);
		viewCancel = (Button) localView.findViewById(R.id.button2_cancel);
		txtAddress = (EditText) localView.findViewById(R.id.server_id);
		// The popup is made focusable below so txtAddress can take keyboard input. With outside
		// touch on and a background set, a touch outside the popup dismisses it.
		pw = new PopupWindow(localView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

		// 设置弹出窗体的背景
		pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg));
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);

		// 初始化配置文件
		StreamData.ConfigXmlname = "//data//data//" + getPackageName() + "//" + StreamData.ConfigXmlname_1; // 配置文件
		ConfigXml tmpXml = new ConfigXml();
		try
		{
			// With no config file, StreamData keeps the values it already holds and cbRemeber
			// keeps its layout default.
			File file = new File(StreamData.ConfigXmlname);
			if (file.exists())
			{
				String xml = tmpXml.getXml(StreamData.ConfigXmlname);
				tmpXml.parseXml(xml);

				StreamData.ServerAddress = tmpXml.server;
				StreamData.UserName = tmpXml.username;
				StreamData.Password = tmpXml.password;
				StreamData.Domain = tmpXml.domain;
				cbRemeber.setChecked(tmpXml.rememberPassword);

			}
		}
		catch (Exception e)
		{
			// A read or parse failure is only logged. The fields then show StreamData's earlier
			// values.
			e.printStackTrace();
		}

		mAddress = StreamData.ServerAddress;
		mUserID = StreamData.UserName;
		mPassword = StreamData.Password;
		mDomain = StreamData.Domain;
		txtUserName.setText(mUserID);
		txtPassword.setText(mPassword);
		mLogin = (Button) findViewById(R.id.btn_login);
		setting = (Button) findViewById(R.id.login_setting);
		txtAddress.setText(mAddress);

		// Set only by the first AcLogin created. Later instances use that first context for the
		// telephony lookup.
		if (StreamData.mContext == null)
		{
			StreamData.mContext = this;
		}

		TelephonyManager mTelephonyMgr = (TelephonyManager) StreamData.mContext.getSystemService(Context.TELEPHONY_SERVICE);

		// Fallback order: zeros when no SIM is present; otherwise the subscriber id, then the
		// device id, then zeros if both are null. For example, a device with a SIM but no
		// subscriber id sends getDeviceId.
		if (TelephonyManager.SIM_STATE_ABSENT == mTelephonyMgr.getSimState())
		{
			imsi = "000000000000"; // no sim
		}
		else
		{
			imsi = mTelephonyMgr.getSubscriberId();
			Log.d("imsi1111", String.valueOf(imsi));
			if (imsi == null)
			{
				imsi = mTelephonyMgr.getDeviceId();
				Log.d("imsi3333", String.valueOf(imsi));
				if (imsi == null)
				{
					imsi = "000000000000";// 设备imsi
				}
			}
		}

		txtImsi.setText(imsi);
		
		try
		{
			// Shows the installed versionName. A failed lookup is only logged and leaves the
			// layout text as it is.
			String versionName = getVersionName();
			txtVersion.setText(versionName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		viewSure.setOnClickListener(this);
		viewCancel.setOnClickListener(this);
		register.setOnClickListener(this);
		forgetPass.setOnClickListener(this);
		guider.setOnClickListener(this);
		// 登陆
		mLogin.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				Login();

			}
		});
		// 设置
		setting.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				if (pw.isShowing())
					pw.dismiss();
				else
					pw.showAsDropDown(setting);

			}
		});

		// Runs after the saved password is in the field and clears it when remember is off.
		// CheckIsCall comes last so isCall extras override the saved values before the automatic
		// login.
		CheckRemeberPassword();
		CheckIsCall();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Resets the play URLs held in StreamData when this screen is destroyed.
		StreamData.oldurl = "";
		StreamData.oldvodurl = "";
	}

	/**
	 * Copies the current fields into StreamData, then persists them. writeToXML keeps the password
	 * only if remember is checked.
	 */
	private void SaveLoginInfotoXml()
	{
		StreamData.UserName = txtUserName.getText().toString();
		StreamData.Password = txtPassword.getText().toString();
		StreamData.ServerAddress = txtAddress.getText().toString();
		StreamData.isRemenber = cbRemeber.isChecked();
		writeToXML();
	}

	public static void writeToXML()
	{
		// Builds a single Item element by concatenation. Each value goes through xmlAttr so
		// quotes, ampersands and angle brackets are escaped. The password is written as empty
		// unless isRemenber is true; for example, remember=false writes password="" whatever was
		// typed.
		String temp = "<root>\n<Item " + "server=\"" + xmlAttr(StreamData.ServerAddress) + "\" " + "username=\"" + xmlAttr(StreamData.UserName) + "\" " + "password=\"" + xmlAttr(StreamData.isRemenber ? StreamData.Password : "") + "\" " + "domain=\""
				+ xmlAttr(StreamData.Domain) + "\" " + "remember=\"" + StreamData.isRemenber + "\"/>\n" + "</root>";
		try
		{
			// The file is deleted and recreated before writing. RandomAccessFile writes in place,
			// so shorter new content would otherwise leave trailing bytes of the old file.
			File file = new File(StreamData.ConfigXmlname);
			if (file.exists())
			{
				file.delete();
			}

			file.createNewFile();
			RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
			randomFile.write(temp.getBytes(), 0, temp.getBytes().length);
			randomFile.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A null value is written as the literal text null, not as an empty attribute.
	 */
	static String xmlAttr(String value)
	{
		return value == null ? "null" : TextUtils.htmlEncode(value);
	}

	private void CheckRemeberPassword()
	{
		if (!cbRemeber.isChecked())
			txtPassword.setText("");
	}

	@Override
	public boolean onSearchRequested()
	{
		return false;
	}

	/**
	 * Back is consumed. Details are saved first, then the exit dialog decides, and back alone
	 * never finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			SaveLoginInfotoXml();
			ExitDialog();

			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * Trims the address and user name in the fields themselves; the password is not trimmed. It
	 * then checks in order: address present, address form, user name, password. Only the first
	 * failure is shown. The address form fails when the part after the first ':' is rejected as a
	 * number. It also fails when the host has no letter and is not a valid IP[:port]. For example,
	 * "myhost:80" passes as a host name and "myhost:abc" fails on the port.
	 */
	public boolean CheckInput()
	{
		boolean check = false;

		String msg = "";
		Resources res = getResources();
		txtAddress.setText(txtAddress.getText().toString().trim());
		txtUserName.setText(txtUserName.getText().toString().trim());
		if (txtAddress.getText().toString().trim().equals("")) // 服务器地址
		{
			msg = res.getString(R.string.enter_server_address);
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
		else if (IsIllegalPort(txtAddress.getText().toString().trim()) || !IsContainLetter(txtAddress.getText().toString().trim()) && IsIllegalIPAddress(txtAddress.getText().toString().trim())) {
			// The && binds before ||, so the IP check applies only to addresses without letters.
			msg = res.getString(R.string.malformat_address);
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
		else if (TextUtils.isEmpty(txtUserName.getText().toString()))
		{// 用户名
			Show.toast(this, R.string.enter_user_name);
		}
		else if (TextUtils.isEmpty(txtPassword.getText().toString()))
		{// 密码
			Show.toast(this, R.string.enter_password);
		}
		else
		{
			check = true;
		}

		return check;

	}

	/**
	 * Returns false only when the text is an IP accepted by Utility.isValidIP, optionally followed
	 * by ':' and a port accepted by isValidNumber. With several colons, only the first two pieces
	 * are checked.
	 */
	public boolean IsIllegalIPAddress(String ipaddress)
	{
		boolean bRet = true;
		if (ipaddress.contains(":"))
		{
			String[] temp = ipaddress.split(":");
			if (Utility.isValidIP(temp[0]) && Utility.isValidNumber(temp[1]))
			{
				bRet = false;
			}
			else
			{
				bRet = true;
			}
		}
		else
		{
			if (Utility.isValidIP(ipaddress))
			{
				bRet = false;
			}
			else
			{
				bRet = true;
			}
		}

		return bRet;
	}

	/** 冒号后的端口不是数字 */
	public boolean IsIllegalPort(String address)
	{
		// Uses the text after the first ':'. For example, "host:80:1" checks "80:1". An address
		// without ':' never counts as an illegal port.
		return address.contains(":") && !Utility.isValidNumber(address.substring(address.indexOf(":") + 1));
	}

	/**
	 * Only a to z count, after lowercasing. This tells host names apart from numeric addresses.
	 */
	public boolean IsContainLetter(String str)
	{
		boolean bRet = false;
		str = str.toLowerCase();
		for (int i = 0; i < str.length(); i++)
		{
			if (str.charAt(i) >= 'a' && str.charAt(i) <= 'z')
			{
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// setIntent comes first so CheckIsCall reads the new extras, not the ones that first
		// started the activity.
		setIntent(intent);
		CheckIsCall();
		super.onNewIntent(intent);
	}

	/**
	 * With isCall=true, fills the address, user and password from the intent's extras and logs in
	 * at once. It runs both at creation and when a new intent reaches a running instance.
	 */
	public void CheckIsCall()
	{
		Intent intent = getIntent();
		boolean isCall = intent.getBooleanExtra("isCall", false);
		System.out.println("isCall-->" + isCall);
		if (isCall)
		{
			txtAddress.setText(intent.getStringExtra("address"));

			txtUserName.setText(intent.getStringExtra("user"));
			txtPassword.setText(intent.getStringExtra("password"));

			Login();

		}
	}

	/**
	 * The main-thread part checks input, shows the progress dialog and adds a default port. The
	 * worker thread then reads the fields, builds the login parameters and drives the shared
	 * client.
	 */
	public void Login()
	{

		if (CheckInput() && !Islogining)
		{

			Islogining = true;

			progressDialog = ProgressDialog.show(this, getText(R.string.loading), getText(R.string.loadingText), true, true);

			String s = txtAddress.getText().toString();
			// The default port is written back into the field. For example, "myhost" becomes
			// "myhost:8000", which the thread, handler and saved config then see.
			if (!s.contains(":"))
			{
				s += ":8000";
				txtAddress.setText(s);
			}

			new Thread()
			{
				public void run()
				{

					// The field already holds a port at this point, so temp[1] is the port.
					String[] temp = txtAddress.getText().toString().split(":");
					address = temp[0];
					port = Integer.parseInt(temp[1]);

					String userName = txtUserName.getText().toString();
					String password = txtPassword.getText().toString();
					
					System.out.println(address + ":" + port + "  " + userName);

					TLoginParam tmpLoginParam = new TLoginParam();
					tmpLoginParam.iClientType = NPC_D_MON_CLIENT_TYPE_PC;
					tmpLoginParam.sDevModel = "Android";
					tmpLoginParam.sDevVersion = "v1.0.1";
					Log.d("initparam", userName + imsi);
					// The shared client is created on the first login and reused afterwards,
					// getting new parameters each time.
					if (StreamData.playerclient != null)
					{
						Log.d("initplayclient", userName);
						StreamData.playerclient.InitParam(address, port, userName, password, imsi, tmpLoginParam);	
					}
					else
					{
						StreamData.playerclient = new PlayerClient();
						StreamData.playerclient.InitParam(address, port, userName, password, imsi, tmpLoginParam);
					}

					// If the client already reports a login, OK is sent with no node fetch, update
					// check or save.
					if (StreamData.playerclient.IsLogin())
					{
						Log.d("islogin", "islogin");// no check
						handler.sendEmptyMessage(OK);
					}
					else
					{
						// A positive result means success. Server node data is then fetched, and
						// the update check runs after it.
						int result = StreamData.playerclient.LoginEx();
						if (result > 0)
						{
							System.out.println("登陆成功");
							CommonData.GetDataFromServer(StreamData.playerclient);
							// An empty NodeList only skips the push service; the login still ends
							// with OK.
							if (CommonData.NodeList.size() == 0)
							{
								System.out.println("获取数据失败");
							}
							else
							{
								System.out.println("获取数据成功");
								
								handler.sendEmptyMessage(PUSHSERVICE_ISRUN);
							}
							updateInfo = GetUpdateInfo();

						}
						else
						{
							System.out.println("登陆失败");
						}

						// Saved after every LoginEx attempt, failed or not, so the last typed
						// details persist.
						SaveLoginInfotoXml();
						if (result <= 0)
						{
							// The error code becomes msg.what. Handler shows any code other than
							// OK and PUSHSERVICE_ISRUN as an error text.
							int nErrorCode = StreamData.playerclient.GetLastErrorEx();
							handler.sendEmptyMessage(nErrorCode);
						}
						else
							handler.sendEmptyMessage(OK);
					}

				};

			}.start();
		}
	}

	/**
	 * Shared listener for the popup buttons, register, forgot password and the guide link. Login
	 * and settings have their own listeners.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.new_guider:
			Intent intent = new Intent(this,AcMainHelp.class);
			startActivity(intent);
			break;
		// Forgot password treats the user name as a phone number and needs digits only. Other
		// names get an explanatory dialog, and an empty name gets a toast.
		case R.id.froget_pass:
			String phoneNum = txtUserName.getText().toString();
			if (!TextUtils.isEmpty(phoneNum))
			{
				if (!TextUtils.isDigitsOnly(phoneNum))
				{
					showErroUserDialog(R.string.forget_pass, R.string.findpass_message);
				}
				else
				{
					showSendDialog(phoneNum, R.string.forget_pass, R.string.retry_pass);
				}
			}
			else
			{
				Toast.makeText(this, R.string.write_phone_num, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_register:
			startActivity(new Intent(this, AcNewRegister.class));
			break;
		case R.id.button1_sure:
			pw.dismiss();
			break;
		// Sure keeps the edited address. Cancel reloads the saved server from the config file,
		// dropping the edit.
		case R.id.button2_cancel:
			pw.dismiss();
			ConfigXml tmpXml = new ConfigXml();
			try
			{
				File file = new File(StreamData.ConfigXmlname);
				if (file.exists())
				{
					String xml = tmpXml.getXml(StreamData.ConfigXmlname);
					tmpXml.parseXml(xml);
					txtAddress.setText(tmpXml.server);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
	

	/**
	 * On confirm, checks the port and defaults it to 8000. It then sets up CommonData's client
	 * with an empty password and asks the server to recover the password for userName. nresult >=
	 * 0 counts as sent.
	 */
	public void showSendDialog(final String userName, int title, int Message)
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage(getString(Message));
		ab.setTitle(getString(title));
		ab.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();

				String s = txtAddress.getText().toString();
				if (IsIllegalPort(s))
				{
					Toast.makeText(AcLogin.this, R.string.malformat_address, Toast.LENGTH_SHORT).show();
					return;
				}
				if (!s.contains(":"))
					s += ":8000";
				String[] temp = s.split(":");
				String address = temp[0];
				int port = Integer.parseInt(temp[1]);
				CommonData.InitClientPlayer(address, port, userName, "", AcLogin.this);
				int nresult = CommonData.playerclient.CLTForgetPwd(address, port, userName);
				if (nresult >= 0)
				{
					String message = String.format(getString(R.string.findpass_success), userName);
					showErroUserDialog(message);
				}
				else
				{
					Toast.makeText(AcLogin.this, R.string.phone_number_fail, Toast.LENGTH_SHORT).show();
				}

			}
		});
		ab.show();
	}

	/*
	 * 弹出提示对话框
	 */
	public void showErroUserDialog(int title, int Message)
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage(getString(Message));
		ab.setTitle(getString(title));
		ab.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		ab.show();
	}

	/**
	 * Same as the dialog above, but with ready-made text and no title.
	 */
	public void showErroUserDialog(String Message)
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage(Message);
		ab.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		ab.show();
	}

	/**
	 * Confirm sends the user to the home screen and finishes this activity. Cancel only closes the
	 * dialog.
	 */
	public void ExitDialog()
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.exit));
		builder.setMessage(getResources().getString(R.string.exit_info));
		builder.setPositiveButton(getResources().getString(R.string.positive), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
				finish();
			}

		});

		builder.setNegativeButton(getResources().getString(R.string.negative), new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		AlertDialog mDialog = builder.create();
		mDialog.show();
	}

	/**
	 * 检测升级: reads the update description at StreamData.UpdateUrl and compares its version with
	 * the installed versionCode; CONNECT_FAIL when it cannot be read.
	 */
	private UpdateInfo GetUpdateInfo()
	{
		// Any exception (connect or read timeout of 3 s each, parse or package lookup) is only
		// logged. This UpdateInfo is then returned, possibly only partly filled.
		UpdateInfo info = new UpdateInfo();
		try
		{
			URLConnection con = new URL(StreamData.UpdateUrl).openConnection();
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// The whole body is buffered before decoding as UTF-8, so multi-byte characters split
			// across 1024-byte reads stay intact.
			while ((len = in.read(buffer)) != -1)
				out.write(buffer, 0, len);
			in.close();
			ParseUpdate parse = new ParseUpdate(out.toString("UTF-8"));
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// Compares the server's versionCode with the installed one. For example, server 12
			// against installed 11 gives NEED_UPDATE; equal or lower gives LATEST_VERSTION.
			info.State = parse.getVersionCode() > versionCode ? UpdateInfo.NEED_UPDATE : UpdateInfo.LATEST_VERSTION;
			info.Url = parse.getUrl();
			info.Log = parse.getLog();
			info.Version = parse.getVersionCode();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return info;
	}

    /**
     * Throws if the package lookup fails; onCreate catches and logs it.
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }
		
}
