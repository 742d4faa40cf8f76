/*
 * An Android screen that shows the device tree one level at a time. The user can go down into
 * directory or DVR nodes and back up, search by keyword, add directories, and add cameras or
 * devices by P2P id or by address. onCreate builds the views and the add dialog once. onResume
 * wires the listeners, rebuilds the list and starts a background poll. Worker threads report back
 * only through handler message codes, which close progress dialogs, show toasts and rebuild the
 * list from currentLevel and currentParent on the UI thread.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.PlayerClient;
import com.Player.Source.TFileListNode;
import com.adapter.DeviceManagerAdapter;
import com.widget.MyDialog;
import com.widget.Show;
import com.zijunlin.Zxing.Demo.AcCode;

import java.util.List;

public class AcDeviceManage extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

	/**
	 * Vendor list filled by GetDeviceList on a worker thread and read on the UI thread in GET_OK
	 * and onItemSelected; spinner positions index straight into it.
	 */
	private List<DeviceInfo> infoList;
	// (用于刷新数据)listview
	public ListView listView;
	// 设备列表数据
	public List<PlayNode> nodeList;
	// 设备列表适配器
	public DeviceManagerAdapter dma;
	// (增加设备)按钮
	public Button add;
	// 搜索按钮
	private ImageButton btnSearch;
	// 设备n列表扫描二维码按钮
	public ImageButton erweimaBtn;

	// 目录层
	public int currentLevel;
	/**
	 * Node id of the directory being shown, 0 at the root; it is the parent for new devices and
	 * directories and the extra passed to the search screen.
	 */
	private int currentParent;
	// 搜索框
	private EditText searchInput;
	private int deletePosition;
	/**
	 * Message codes for handler; the codes 0, 1, 2, 3 and 10 are matched there as bare numbers, so
	 * new codes must not reuse them.
	 */
	public static final int REFRESH = -1;
	public static final int ADD_DIR_SUCCESS = 4;
	public static final int ADD_DIR_FIALED = 5;
	private final int GET_OK = 6;
	private final int GET_FAIL = 7;

	public int edit = -1;
	// 判断是否是搜索状态
	private Boolean isSearch = false;
	// 输入框
	public EditText deviceInput;
	public EditText idInput;
	public EditText userInput;
	public EditText passInput;
	public EditText channelInput;
	public EditText addressInput;
	public EditText portInput;
	// 设备品牌列表
	public Spinner spVendor;

	// 设备品牌列表适配器
	public ArrayAdapter<String> adapter;
	// 选择链接方式
	public RadioGroup linkMode;
	public View layAddress;
	public View layP2P;
	// 码流
	public RadioGroup streamType;
	public Button addNormal;
	public MyDialog addDialog;
	public ProgressDialog progressDialog;
	// 弹出添加设备框时的初始布局状态
	public View addLayout;
	// 添加按钮
	public Button addBtn;
	/**
	 * Volatile because the polling thread reads it while the UI thread clears it in onPause and
	 * onDestroy.
	 */
	private volatile boolean isRefresh = true;
	/**
	 * Raised by each refreshListData call; an older poller stops once its captured round no longer
	 * matches, so only the newest poller keeps running after repeated resumes.
	 */
	private volatile int refreshRound;

	public Button localSearch;
	public Button searchBtn;
	// (目录层名子显示)文本
	public TextView txtTitle;
	public TextView txtAddCamera;
	public TextView txtAddDevice;
	public TextView txtAddDir;
	public Button back;
	// 用于切换 mode=0: P2P添加 mode=1: 地址添加
	int mode = 0;
	// 设备厂家id
	int madeId;
	/**
	 * Set by the add-camera or add-device menu item before the vendor fetch and read when the
	 * dialog's add button is pressed, so one dialog serves both kinds.
	 */
	private boolean isCamera = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_device_manage);
		back = (Button) findViewById(R.id.btnLiveBack);
		add = (Button) findViewById(R.id.btntitleadd);
		addLayout = findViewById(R.id.add_device_layout);
		searchBtn = (Button) findViewById(R.id.search_device);
		addBtn = (Button) findViewById(R.id.manage_add_device);
		listView = (ListView) findViewById(R.id.lvLive);
		searchInput = (EditText) findViewById(R.id.search_input);
		btnSearch = (ImageButton) findViewById(R.id.btnLiveSearch);
		txtTitle = (TextView) findViewById(R.id.tvListTitle);
		txtAddCamera = (TextView) findViewById(R.id.menu_add_camera);
		txtAddDevice = (TextView) findViewById(R.id.menu_add_device);
		txtAddDir = (TextView) findViewById(R.id.menu_add_dir);

		int addWidth = (int) getResources().getDimension(R.dimen.add_dialog_width);
		addDialog = new MyDialog(AcDeviceManage.this, R.style.MyDialog_choose2,
				R.layout.add_device_dialog, addWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// All inputs live in the single reused addDialog view, so text typed for one add stays in
		// the fields for the next.
		deviceInput = (EditText) addDialog.view.findViewById(R.id.username);
		idInput = (EditText) addDialog.view.findViewById(R.id.umid);
		userInput = (EditText) addDialog.view.findViewById(R.id.deviceusername);
		passInput = (EditText) addDialog.view.findViewById(R.id.password);
		channelInput = (EditText) addDialog.view.findViewById(R.id.channel);
		streamType = (RadioGroup) addDialog.view.findViewById(R.id.stream_type);
		linkMode = (RadioGroup) addDialog.view.findViewById(R.id.rg_link_mode);
		addressInput = (EditText) addDialog.view.findViewById(R.id.device_address);
		portInput = (EditText) addDialog.view.findViewById(R.id.device_port);
		spVendor = (Spinner) addDialog.view.findViewById(R.id.device_vendor);
		linkMode.setOnCheckedChangeListener(this);
		layP2P = addDialog.view.findViewById(R.id.layout_p2p);
		layAddress = addDialog.view.findViewById(R.id.layout_address);
		View erweimaView = addDialog.view.findViewById(R.id.erweima);
		// The QR button starts the scanner; its result comes back through onActivityResult into
		// idInput.
		erweimaView.setVisibility(View.VISIBLE);
		erweimaView.setOnClickListener(this);

		addDialog.view.findViewById(R.id.btn_add).setOnClickListener(this);
		addDialog.view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		// Touching outside does not close the dialog; only the add and cancel buttons or handler
		// results do.
		addDialog.setCanceledOnTouchOutside(false);
		progressDialog = new ProgressDialog(this);
	}

	@Override
	protected void onResume() {
		// Rebuilds the list for the level kept before the pause, so data changed while away shows
		// at once.
		RefreshListView(currentLevel, currentParent);
		addBtn.setBackgroundResource(R.drawable.menu);
		/** 设置点击事件 */
		back.setOnClickListener(this);
		add.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		txtAddDir.setOnClickListener(this);
		txtAddCamera.setOnClickListener(this);
		txtAddDevice.setOnClickListener(this);
		/** 设置设备列表的点击事件 ：进入下一层目录 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 不是搜索状态 并且该节点为父节点时，可以进入下一层，并刷新列表
				if (!isSearch
						&& (nodeList.get(position).IsDirectory() || nodeList
								.get(position).IsDvr())) {
					// Example: at level 0 with parent 0, tapping a directory whose node id is 12
					// moves to level 1 with parent 12.
					currentLevel++;
					currentParent = nodeList.get(position).node.dwNodeId;// parent
																			// node
																			// id
					RefreshListView(currentLevel, currentParent);
				}
			}
		});
		// Starts a new poll each resume; the round counter retires any earlier poller.
		refreshListData();
		super.onResume();
	}

	/** 获取树状的目录节 */

	public void RefreshListView(int level, int parent) {
		// A new adapter is built on every call instead of notifying the old one. The title reads
		// the field currentParent, not the parameter, so callers pass the fields.
		nodeList = CommonData.GetList(level, parent);
		dma = new DeviceManagerAdapter(this, nodeList);
		String temp = CommonData.GetCurrentParentName(getString(R.string.main_category_device_manage), currentParent);
		txtTitle.setText(temp);
		listView.setAdapter(dma);
		listView.startLayoutAnimation();
	}

	// 点击返回时：刷新列表
	public void GoBack() {
		// Leaving search mode first lets REFRESH messages and item clicks work on the tree again.
		isSearch = false;
		if (!TextUtils.isEmpty(searchInput.getText().toString())) {
			searchInput.setText("");
		}
		// Example: at level 2 under node 30 whose parent is 12, back gives level 1 and parent 12;
		// when GetParent returns null the parent falls back to 0.
		if (currentLevel > 0) {
			currentLevel--;
			PlayNode temp = CommonData.GetParent(currentParent);
			if (temp == null) {
				currentParent = 0;
			} else {
				currentParent = temp.node.dwNodeId;
			}
			RefreshListView(currentLevel, currentParent);
			System.out.println("返回层:" + currentLevel);
		} else {// 切换到主界面
			// At the top level, back leaves for the main category screen and finishes this one.
			Intent intent = new Intent(AcDeviceManage.this,
					AcMainCategory.class);
			startActivity(intent);
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		// The poller sees this at its next loop check, so it may run one more refreshData and
		// sleep before it ends.
		isRefresh = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		isRefresh = false;
		super.onDestroy();
	}

	/** 按钮的点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnLiveBack:// btnLiveBack
				GoBack();
				break;
			case R.id.menu_add_dir:
				// 添加目录权限,
				int isRightDir = StreamData.playerclient.CheckPoporNot(null,PlayerClient.NPC_D_MPI_MON_USER_POP_ADD_CAMERA);
				if (isRightDir > 0) {
					addDir();
				} else {
					// 权限不足提示框
					CommonData.showRightDialog(AcDeviceManage.this,R.string.no_right_add);
				}
				break;
			case R.id.menu_add_device:// 添加设备
				// The progress dialog stays up until GetDeviceList posts GET_OK or GET_FAIL; the
				// channel field is reset to 0 for each new add.
				isCamera = false;
				channelInput.setText("0");
				progressDialog.show();
				new GetDeviceList().start();
			break;
			case R.id.menu_add_camera:// 添加摄像机
				isCamera = true;
				progressDialog.show();
				channelInput.setText("0");
				new GetDeviceList().start();
				break;
			case R.id.btn_cancel:
				addDialog.dismiss();
				break;
			case R.id.btnLiveSearch:// 设备列表的搜索按钮
				if (TextUtils.isEmpty(searchInput.getText().toString())) {
					Toast.makeText(AcDeviceManage.this, R.string.intput_keyword, Toast.LENGTH_SHORT).show();
				} else {
					isSearch = true;
					// Search results get their own adapter while nodeList is left unchanged;
					// isSearch then stops REFRESH rebuilds from replacing them.
					dma = new DeviceManagerAdapter(AcDeviceManage.this,CommonData.GetResult(searchInput.getText().toString()));
					listView.setAdapter(dma);
					dma.notifyDataSetChanged();
				}
				break;
			case R.id.manage_add_device:// 按钮加号
				// Toggles the add menu and swaps the plus icon to match its state.
				if (addLayout.getVisibility() == View.GONE) {
					addBtn.setBackgroundResource(R.drawable.menu_h);
					addLayout.setVisibility(View.VISIBLE);
				} else {
					addBtn.setBackgroundResource(R.drawable.menu);
					addLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.search_device:
				int isRightSearch = StreamData.playerclient.CheckPoporNot(null,PlayerClient.NPC_D_MPI_MON_USER_POP_ADD_CAMERA);
				if (isRightSearch > 0) {
					Intent intent = new Intent(AcDeviceManage.this,
							AcSearchDevice.class);
					intent.putExtra("parentId", currentParent);
					startActivity(intent);
				} else {
					// 权限不足提示框
					CommonData.showRightDialog(AcDeviceManage.this,
							R.string.no_right_add);
				}
				break;
			case R.id.erweima:
				Intent intent = new Intent(AcDeviceManage.this,AcCode.class);
				// Request code 0 is the one onActivityResult checks for.
				startActivityForResult(intent, 0);
				break;
			case R.id.btn_add:
				// Uses the kind chosen by the last menu item pressed.
				addDevice(isCamera);
				break;
		}
	}

	/** 打开目录输入框 */
	public void addDir() {
		addLayout.setVisibility(View.GONE);
		addBtn.setBackgroundResource(R.drawable.menu);
		View view = LayoutInflater.from(this).inflate(R.layout.add_dir_layout,
				null);
		final EditText input = (EditText) view.findViewById(R.id.edit_add_dir);
		TextView txtname = (TextView) view.findViewById(R.id.txt_add_dir);
		txtname.setText(getString(R.string.add_dir));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.add_dir))
				.setView(view)
				// 获取两个按钮：确认，取消;默认弹出框取消按钮的回调方法
				.setPositiveButton(getString(R.string.positive), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								progressDialog.show();
								// Server calls run off the UI thread. The outcome comes back as
								// ADD_DIR_SUCCESS, as 10 when the reload fails, or as
								// ADD_DIR_FIALED when the add itself fails.
								new Thread() {

									public void run() {
										TFileListNode node = null;
										String dirName = input.getText().toString();
										PlayNode temp = CommonData
												.GetCurrentParent(currentParent);
										// 当前节点在根目录下添加目录
										// 当前节点在子目录下添加目录
										if (temp == null) {
											node = null;
											Log.w("tag", "在根目录下添加目录");
										} else {
											node = temp.node;
											Log.w("tag", "在z子目录下添加目录");
										}
										// 调用SDK思添加目录的方法
										if (StreamData.AddDirectory(node,dirName)) {
											// Reloads the tree from the server so the new
											// directory is in CommonData before the success
											// message rebuilds the list.
											boolean isGetDir = CommonData.GetDataFromServer(StreamData.playerclient);
											if (isGetDir) {
												handler.sendEmptyMessage(ADD_DIR_SUCCESS);
											} else {
												handler.sendEmptyMessage(10);
											}
										} else {// 添加目录失败
											handler.sendEmptyMessage(ADD_DIR_FIALED);
										}
									}

								}.start();
							}
						}).setNegativeButton(getString(R.string.negative), null)
				.show();// 显示

	}

	/**
	 * 设备添加：addDialog (点击提交先做相应的验证，然后运行 AddThread的线程，插入到设备列表)
	 *
	 * @param isCamera 是否添加摄像机
	 */
	void addDevice(boolean isCamera) {
		// Permission is checked first; mode, set by the link-mode radio group, then picks address
		// or P2P input.
		int isRight = StreamData.playerclient.CheckPoporNot(null,PlayerClient.NPC_D_MPI_MON_USER_POP_ADD_CAMERA);
		// 设备添加权限验证
		if (isRight > 0) {
			// 设备添加：地址
			if (mode == 1) {
				addAddress(isCamera);
			} else {
				// 设备添加：P2P
				addP2P(isCamera);
			}
		} else {// 权限不足提示框
			CommonData.showRightDialog(AcDeviceManage.this,
					R.string.no_right_add);
		}

	}

	/** 设备添加：地址 */
	void addAddress(boolean isCamera) {
		String deviceName = deviceInput.getText().toString();
		String address = addressInput.getText().toString();
		String port = portInput.getText().toString();
		String username = userInput.getText().toString();
		String pass = passInput.getText().toString();
		String channels = channelInput.getText().toString();
		// Stream is 0 when the main-stream button is checked and 1 for anything else.
		int stream = streamType.getCheckedRadioButtonId() == R.id.maintype ? 0 : 1;
		// 名称
		if (TextUtils.isEmpty(deviceName)) {
			Show.toast(this, R.string.input_not_empty);
		} else if (TextUtils.isEmpty(address) || TextUtils.isEmpty(port)) {
			// 地址、端口
			Show.toast(this, R.string.input_not_empty);
		} else if (TextUtils.isEmpty(username)) {
			// 设备用户名
			Show.toast(this, R.string.enter_user_name);
		} else if (TextUtils.isEmpty(channels)) {
			Show.toast(this, R.string.input_not_empty);
		} else {
			progressDialog.show();
			//TFileListNode根节点
			//CurrentParent当前父节点
			PlayNode temp = CommonData.GetCurrentParent(currentParent);
			// 当前节点在根目录下添加目录
			// 当前节点在子目录下添加目录
			TFileListNode node = null;
			if (temp == null) {
				node = null;
				Log.w("tag", "在根目录下添加目录");
			} else {
				node = temp.node;
				Log.w("tag", "在z子目录下添加目录");
			}
			// The channel text goes through Integer.parseInt, so it must hold digits. madeId is
			// the vendor picked in the spinner, and handler cases 0 and 1 close both dialogs after
			// the add.
			AddThread thread = new AddThread(isCamera,node, handler, deviceName,address, port,madeId, Integer.parseInt(channels),username, pass, stream);
			thread.start();
		}
	}

	/** 设备添加：P2P */
	void addP2P(boolean isCamera) {
		String deviceName = deviceInput.getText().toString();
		String Umid = idInput.getText().toString();
		String username = userInput.getText().toString();
		String pass = passInput.getText().toString();
		String channels = channelInput.getText().toString();
		// Stream is 0 when the main-stream button is checked and 1 for anything else.
		int stream = streamType.getCheckedRadioButtonId() == R.id.maintype ? 0: 1;
		// 名称输入验证
		if (TextUtils.isEmpty(deviceName)) {
			Show.toast(this, R.string.input_not_empty);
			// P2P的ID输入验证
		} else if (TextUtils.isEmpty(Umid)) {
			Show.toast(this, R.string.input_not_empty);
			// 用户名输入验证
		} else if (TextUtils.isEmpty(username)) {
			Show.toast(this, R.string.enter_user_name);
		} else if (TextUtils.isEmpty(channels)) {
			Show.toast(this, R.string.input_not_empty);
		} else {
			progressDialog.show();
			PlayNode temp = CommonData.GetCurrentParent(currentParent);
			// 获取当前层的父节点，用于填入添加设备的父ID值，让其加至当前层
			TFileListNode node = null;
			if (temp == null) {
				node = null;
				Log.w("tag", "在根目录下添加目录");
			} else {
				node = temp.node;
				Log.w("tag", "在z子目录下添加目录");
			}
			// P2P variant: the device is reached by its id, so no address, port or vendor id is
			// passed.
			AddThread thread = new AddThread(isCamera, node,handler, deviceName, Umid,Integer.parseInt(channels), username, pass, stream);
			thread.start();
		}
	}

	/**
	 * 开启一个线程保持对设备的刷新(然后刷新设备列表)
	 */
	public void refreshListData() {
		// Sets the flag back to true because onPause cleared it, then captures a fresh round for
		// this poller.
		isRefresh = true;
		final int round = ++refreshRound;
		new Thread() {
			public void run() {
				try {
					boolean isUpdata;
					// Polls every 500 ms until onPause or onDestroy clears isRefresh or a newer
					// poll starts. The list is rebuilt on the UI thread through REFRESH, and only
					// when refreshData reports a change.
					while (isRefresh && round == refreshRound) {
						isUpdata = CommonData.refreshData();
						if (isUpdata) {
							Log.e("updata", "列表有刷新~~~~~~~~~~~~·~~~~~");
							handler.sendEmptyMessage(REFRESH);
						}// end if
						Thread.sleep(500);
					}
				} catch (InterruptedException e) {
					// An interrupt during the sleep ends this poller.
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * 设备列表：增加，删除操作的结果处理
	 */

	public Handler handler = new Handler() {
		// Created as a field of the activity, so it runs on the main thread and may touch views
		// and dialogs.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case REFRESH:// 刷新列表
					// Search results stay on screen; GoBack shows the tree again.
					if (!isSearch)
						RefreshListView(currentLevel, currentParent);
					break;
				case ADD_DIR_SUCCESS:// 添加目录成功
					progressDialog.dismiss();
					RefreshListView(currentLevel, currentParent);
					Show.toast(AcDeviceManage.this,R.string.add_success);
					break;
				case ADD_DIR_FIALED:// 添加目录失败
					progressDialog.dismiss();
					Show.toast(AcDeviceManage.this,R.string.add_failed);
					break;
				// Directory was added but reloading the tree from the server failed.
				case 10:
					progressDialog.dismiss();
					addDialog.dismiss();
					Show.toast(AcDeviceManage.this, R.string.networkerro);
				break;
				case 1:// 添加失败
					progressDialog.dismiss();
					addDialog.dismiss();
					Show.toast(AcDeviceManage.this, R.string.add_failed);
					break;
				case 0:// 添加成功
					addDialog.dismiss();
					progressDialog.dismiss();
					Show.toast(AcDeviceManage.this, R.string.add_success);
					RefreshListView(currentLevel, currentParent);
					break;
				case 3:// 删除失败
					progressDialog.dismiss();
					Show.toast(AcDeviceManage.this, R.string.delete_failed);
					break;
				case 2:// 删除成功
					progressDialog.dismiss();
					Show.toast(AcDeviceManage.this, R.string.delete_success);
					RefreshListView(currentLevel, currentParent);
					break;
				case GET_OK:
					progressDialog.dismiss();
					adapter = new ArrayAdapter<String>(AcDeviceManage.this,
							android.R.layout.simple_spinner_item);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// Spinner entries follow infoList order, so a spinner position maps directly
					// to an infoList index.
					for (int i = 0; i < infoList.size(); i++) {
						adapter.add(infoList.get(i).getName());
					}
					spVendor.setAdapter(adapter);
					spVendor.setOnItemSelectedListener(AcDeviceManage.this);
					// Selecting position 0 lets onItemSelected set madeId from the first vendor
					// unless the user picks another.
					spVendor.setSelection(0);
					// The add dialog opens only after the vendor list has arrived; the add menu is
					// closed at the same time.
					addDialog.show();
					addLayout.setVisibility(View.GONE);
					addBtn.setBackgroundResource(R.drawable.menu);
					break;
				// With no vendors, only the progress dialog closes and the add dialog is not
				// shown.
				case GET_FAIL:
					progressDialog.dismiss();

					break;
			}
		}
	};

	/**
	 * 返回监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// 设置返回按钮事件
			case KeyEvent.KEYCODE_BACK:
				// Back moves up one tree level and only leaves the screen at the top level.
				GoBack();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK && requestCode==0){
			// The scanner's text is placed in the P2P id field.
			String str = data.getStringExtra("resultCodeServer");
			idInput.setText(str);
		}
	}

	/**
	 * Stores the list in infoList before posting GET_OK, so the handler reads a filled list; an
	 * empty list posts GET_FAIL.
	 */
	class GetDeviceList extends Thread {
		@Override
		public void run() {
			infoList = CommonData.GetDeviceList();
			if (infoList.size() > 0) {
				handler.sendEmptyMessage(GET_OK);
			} else {
				handler.sendEmptyMessage(GET_FAIL);
			}
			super.run();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Mode 0 shows the P2P inputs and mode 1 the address inputs; addDevice reads mode to
		// choose the add path.
		switch (group.getId()) {
			case R.id.rg_link_mode:
				if (checkedId == R.id.mode_p2p) {
					mode = 0;
					layP2P.setVisibility(View.VISIBLE);
					layAddress.setVisibility(View.GONE);
				} else {
					mode = 1;
					layP2P.setVisibility(View.GONE);
					layAddress.setVisibility(View.VISIBLE);
				}
				break;
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
	                           long id) {
		Log.d("position_vendor", String.valueOf(position));
		// The spinner position indexes infoList, whose entry id becomes the vendor id sent with an
		// address add.
		madeId = infoList.get(position).getId();
		Log.d("madeId", String.valueOf(madeId));

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
