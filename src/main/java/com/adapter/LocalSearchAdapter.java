/*
 * Backs a list of devices found by a local search and drives the per-row actions. getView binds
 * each SearchDeviceInfo to a row and gives its arrow image a position-bound OnClick, which opens a
 * popup menu to rename the device, change its IP settings or password, or add it as a camera or
 * device. Each action starts a worker thread (ModifySearchDevice*Thread, GetDeviceList, AddThread)
 * that reports back through the shared handler. The handler then dismisses the progress dialog and
 * updates the row at currentposition, or fills the add dialog. Fields such as currentposition,
 * selectedDevice, mode, madeId and the dialog EditTexts are shared between OnClick instances and
 * the handler, so each must be set before its thread starts.
 */
package com.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.BraraNia.AddThread;
import com.BraraNia.CommonData;
import com.BraraNia.DeviceInfo;
import com.BraraNia.ModifySearchDeviceIpThread;
import com.BraraNia.ModifySearchDeviceNameThread;
import com.BraraNia.ModifySearchDevicePassThread;
import com.BraraNia.PlayNode;
import com.BraraNia.R;
import com.BraraNia.StreamData;
import com.Player.Core.PlayerClient;
import com.Player.Source.TFileListNode;
import com.widget.MyDialog;
import com.widget.SearchDeviceInfo;
import com.widget.Show;

import java.util.List;

/**
 * Listens to the add dialog's link-mode RadioGroup and to the vendor Spinner itself, so mode and
 * madeId are kept on the adapter rather than on any single row's click handler.
 */
public class LocalSearchAdapter extends BaseAdapter implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
	public EditText oldpassInput;
	public EditText newpassInput;
	public EditText ipEdit;
	public EditText netMaskEdit;
	public EditText getWayEdit;
	public EditText confirmpassInput;
	public ProgressDialog pd;
	public MyDialog myDialog;
	public MyDialog ipDialog;
	public MyDialog nameDialog;
	public MyDialog modifyPassDialog;
	public MyDialog addDialog;
	public TextView txtAddCamera, txtAddDevice, txtModifyIp, txtModifyPass,
			txtName;
	/**
	 * Rows shown by the adapter; handler cases index it with currentposition, so it must not
	 * shrink while a modify thread is running.
	 */
	public List<SearchDeviceInfo> list;
	public Activity con;
	/**
	 * Vendor entries loaded by GetDeviceList; the spinner is filled in this order, so a spinner
	 * position is also an index into this list.
	 */
	private List<DeviceInfo> infoList;
	private LayoutInflater inflater;
	private final int GET_OK = 17;
	/**
	 * Row index that handler cases 4, 10 and 6 write back to; OnClick sets it just before starting
	 * the matching modify thread.
	 */
	int currentposition = 0;
	/**
	 * Vendor id taken from infoList at the spinner's selected position and passed to AddThread by
	 * addAddress.
	 */
	int madeId;
	public EditText deviceInput;
	public EditText nameEdit;
	public Spinner spVendor;
	public EditText userInput;
	public EditText passInput;
	public EditText idInput;

	public CheckBox checkox;
	public EditText addressInput;
	public EditText portInput;
	public EditText channelInput;
	public RadioGroup linkMode;
	public RadioGroup streamType;
	public View layP2P;
	public View layAddress;
	/**
	 * Passed to CommonData.GetCurrentParent when adding, to choose the parent node for the new
	 * entry.
	 */
	int parentId = 0;
	/**
	 * 0 for P2P, 1 for address mode, set by onCheckedChanged and read by addDevice(boolean) to
	 * choose addP2P or addAddress.
	 */
	int mode = 0;
	public ArrayAdapter<String> adapter;
	
	/**
	 * Chosen by the add-camera or add-device menu item and passed on as the first AddThread
	 * argument via addDevice(boolean).
	 */
	private boolean isCamera = true;
	
	/**
	 * Builds the password dialogs, the add dialog and the popup menu once, so later opens reuse
	 * the same views; ipDialog and nameDialog are created only when opened.
	 */
	public LocalSearchAdapter(List<SearchDeviceInfo> list, Activity con,
			int parentId) {
		super();
		this.list = list;
		this.con = con;
		this.parentId = parentId;
		inflater = LayoutInflater.from(con);
		int modifyWidth = (int) con.getResources().getDimension(
				R.dimen.add_dialog_width);
		int modifyHeight = (int) con.getResources().getDimension(
				R.dimen.add_dialog_height);
		myDialog = new MyDialog(con, R.style.MyDialog_choose2,
				R.layout.search_device_newpass);
		modifyPassDialog = new MyDialog(con, R.style.MyDialog_choose2,
				R.layout.search_device_edit, modifyWidth, modifyHeight);
		addDialog = new MyDialog(con, R.style.MyDialog_choose2,
				R.layout.add_device_dialog, modifyWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		deviceInput = (EditText) addDialog.view.findViewById(R.id.username);
		idInput = (EditText) addDialog.view.findViewById(R.id.umid);
		idInput.setEnabled(false);
		userInput = (EditText) addDialog.view.findViewById(R.id.deviceusername);
		passInput = (EditText) addDialog.view.findViewById(R.id.password);
		linkMode = (RadioGroup) addDialog.view.findViewById(R.id.rg_link_mode);
		addressInput = (EditText) addDialog.view
				.findViewById(R.id.device_address);
		portInput = (EditText) addDialog.view.findViewById(R.id.device_port);
		channelInput = (EditText) addDialog.view.findViewById(R.id.channel);
		streamType = (RadioGroup) addDialog.view
				.findViewById(R.id.stream_type);
		spVendor = (Spinner) addDialog.view.findViewById(R.id.device_vendor);
		linkMode.setOnCheckedChangeListener(this);
		layP2P = addDialog.view.findViewById(R.id.layout_p2p);
		layAddress = addDialog.view.findViewById(R.id.layout_address);
		// The add dialog's buttons use the no-argument OnClick, whose position stays 0.
		addDialog.view.findViewById(R.id.erweima).setOnClickListener(
				new OnClick());
		addDialog.view.findViewById(R.id.btn_add).setOnClickListener(
				new OnClick());
		addDialog.view.findViewById(R.id.btn_cancel).setOnClickListener(
				new OnClick());
		addDialog.setCanceledOnTouchOutside(false);
		// The popup menu view is inflated once; showSettingLayout re-registers its items on every
		// open.
		view = inflater.inflate(R.layout.modify_node_search_layout, null);
		pw = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		pw.setFocusable(true);
		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.setBackgroundDrawable(con.getResources().getDrawable(
				R.drawable.popup_bg));
		pw.setOutsideTouchable(true);

	}

	public List<SearchDeviceInfo> getList() {
		return list;
	}

	public void setList(List<SearchDeviceInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = inflater.inflate(R.layout.search_list_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tvCaption);
			holder.tvIp = (TextView) convertView.findViewById(R.id.tvip);
			holder.tvId = (TextView) convertView.findViewById(R.id.tvid);
			holder.img = (ImageView) convertView.findViewById(R.id.imgArrow);
			holder.tvType = (TextView) convertView.findViewById(R.id.tvtype);
			holder.tvCh = (TextView) convertView.findViewById(R.id.tvchannle);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		SearchDeviceInfo device = list.get(position);
		holder.tv.setText(device.sDevName);
		holder.tvIp.setText(device.sIpaddr_1);
		holder.tvId.setText(device.sDevId);
		// Pairing the listener with this row's image lets showSettingLayout anchor the popup under
		// the arrow that was tapped.
		OnClick onClick = new OnClick(position);
		onClick.setImg(holder.img);
		holder.tvType.setText(device.sDevModel);
		holder.tvCh.setText("" + device.usChNum);
		holder.img.setOnClickListener(onClick);
		return convertView;
	}

	public class Viewholder {
		public TextView tv;
		public ImageView img;
		public TextView tvIp;
		public TextView tvId;
		public TextView tvType;
		public TextView tvCh;
	}
	
	/**
	 * Loads the vendor list off the UI thread and posts GET_OK if any vendors came back, otherwise
	 * GET_FAIL, which falls to the default case and only dismisses the progress dialog.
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

	private final int GET_FAIL = 18;
	View view;
	private PopupWindow pw;

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the adapter; every modify, add and vendor-list thread posts its result here.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, known or not, first dismisses the progress dialog opened by
			// showProgress before the action was started.
			pd.dismiss();
			switch (msg.what) {
			case 4:
				Show.toast(con, R.string.modify_success);
				// Marks the row as having a password set, then redraws the list.
				list.get(currentposition).setbIfSetPwd(1);
				LocalSearchAdapter.this.notifyDataSetChanged();
				pd.dismiss();
				break;
			case 10:
				Show.toast(con, R.string.modify_success);
				// Reads the IP dialog's current checkbox and fields, so these must still belong to
				// the dialog that submitted the change.
				list.get(currentposition).bIfEnableDhcp = checkox.isChecked() ? 1
						: 0;
				list.get(currentposition).sIpaddr_1 = ipEdit.getText()
						.toString();
				list.get(currentposition).sNetmask_1 = netMaskEdit.getText()
						.toString();
				list.get(currentposition).sGateway_1 = getWayEdit.getText()
						.toString();
				LocalSearchAdapter.this.notifyDataSetChanged();
				break;
			case 6:
				// Copies the name from the current rename dialog into the row, so nameEdit must
				// still belong to the dialog that sent the change.
				list.get(currentposition).sDevName = nameEdit.getText()
						.toString();
				LocalSearchAdapter.this.notifyDataSetChanged();
				Show.toast(con, R.string.modify_success);
				break;
			case 5:
				Show.toast(con, R.string.modify_connect_fail);
				pd.dismiss();
				break;
			case 11:
				Show.toast(con, R.string.modify_connect_fail);
				break;
			case 7:
				Show.toast(con, R.string.modify_connect_fail);
				break;
			case 0:
				Show.toast(con, R.string.add_success);
				// A successful add closes the hosting activity.
				con.finish();
				break;
			case 1:
				Show.toast(con, R.string.add_failed);
				break;
			case GET_OK:
				// vendor list loaded: fill the add dialog from the chosen search result
				pw.dismiss();
				addDialog.show();
				// selectedDevice was set by the menu click that started GetDeviceList, so the
				// dialog is filled from that row; the password field is cleared every time.
				String deviceName = selectedDevice.sDevName;
				String Umid = selectedDevice.sDevId;
				deviceInput.setText(deviceName);
				idInput.setText(Umid);
				String userName = selectedDevice.sDevUserName;
				userInput.setText(userName);
				passInput.setText("");
				adapter = new ArrayAdapter<String>(con,
						android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Adding names in infoList order keeps spinner position x matching infoList.get(x)
				// in onItemSelected.
				for (int x = 0; x < infoList.size(); x++) {
					adapter.add(infoList.get(x).getName());
				}
				spVendor.setAdapter(adapter);
				spVendor.setOnItemSelectedListener(LocalSearchAdapter.this);
				spVendor.setSelection(0);
				addDialog.show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Set by every OnClick.onClick from its position, then read by the GET_OK case and the
	 * password submit.
	 */
	SearchDeviceInfo selectedDevice;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group.getId() == R.id.rg_link_mode) {
			if (checkedId == R.id.mode_p2p) {
				mode = 0;
				layP2P.setVisibility(View.VISIBLE);
				layAddress.setVisibility(View.GONE);
			} else {
				mode = 1;
				layP2P.setVisibility(View.GONE);
				layAddress.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		// Relies on the spinner adapter matching infoList by index.
		madeId = infoList.get(position).getId();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * One instance per row for the row actions, or a no-argument one for the add dialog; the
	 * dialogs opened from a row register that same instance, so their submit buttons keep the
	 * row's position.
	 */
	public class OnClick implements View.OnClickListener {

		int position;
		ImageView img;

		public ImageView getImg() {
			return img;
		}

		public void setImg(ImageView img) {
			this.img = img;
		}

		public OnClick(int position) {
			super();
			this.position = position;
		}

		public OnClick() {
			super();
		}

		public void onClick(View v) {
			// Runs before the switch for every click, so a no-argument instance resets
			// selectedDevice to the first row.
			selectedDevice=list.get(position);
			switch (v.getId()) {
			case R.id.modify_name_submmit:
				
				pw.dismiss();
				nameDialog.dismiss();
				// Must be set before the thread starts, because the handler writes the result into
				// list.get(currentposition).
				currentposition = position;
				if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
					showProgress(con.getString(R.string.modify_user));
					new ModifySearchDeviceNameThread(list.get(position),
							handler, nameEdit.getText().toString()).start();
				} else {
					Show.toast(con, R.string.input_not_empty);
				}
				break;
			case R.id.erweima:
				addDialog.dismiss();
				break;
			case R.id.modify_name_cancel:
				nameDialog.dismiss();
				break;
			case R.id.modify_ip_submmit:
				ipDialog.dismiss();
				currentposition = position;
				String newIp = ipEdit.getText().toString();
				String newNetMask = netMaskEdit.getText().toString();
				String newGateWay = getWayEdit.getText().toString();
				// All three fields must be non-empty, even when DHCP is ticked and the fields are
				// disabled; the DHCP flag is sent along with them.
				if (!TextUtils.isEmpty(newIp) && !TextUtils.isEmpty(newGateWay)
						&& !TextUtils.isEmpty(newNetMask)) {
					showProgress(con.getString(R.string.modify_ip));
					new ModifySearchDeviceIpThread(list.get(position), handler,
							newIp, newNetMask, newGateWay, checkox.isChecked())
							.start();
				} else {
					Show.toast(con, R.string.input_not_empty);
				}
				break;
			case R.id.modify_ip_cancel:
				ipDialog.dismiss();
				break;
			case R.id.submmit:
				// 点击确认,提交新密码
				modifyPasswordSubmit(selectedDevice);
				break;

			case R.id.cancel:
				modifyPassDialog.dismiss();
				break;
			case R.id.menu_add_camera:
				// Both add menu items take the same path; only isCamera differs.
				isCamera = true;
				showProgress("");
				new GetDeviceList().start();
				break;
			case R.id.menu_add_device:
				isCamera = false;
				showProgress("");
				new GetDeviceList().start();
				break;
			case R.id.btn_add:
				addDevice(isCamera);
				break;
			case R.id.btn_cancel:
				addDialog.dismiss();
				break;
			case R.id.menu_modify_name:
				pw.dismiss();
				showModifyAlias();
				break;
			case R.id.menu_modify_ip:
				pw.dismiss();
				showIPParametersDialog();
				break;
			case R.id.menu_modify_password:
				pw.dismiss();
				showModifyPassDialog();
				break;
			// The row's arrow opens the popup menu anchored under it.
			case R.id.imgArrow:
				showSettingLayout();
				break;
			default:
				
				break;
			}
		}
		
		/**
		 * Builds a new dialog on each open and reassigns ipEdit, netMaskEdit, getWayEdit and
		 * checkox, which the handler later reads for case 10.
		 */
		public void showIPParametersDialog() {
			int ipWidth = (int) con.getResources().getDimension(
					R.dimen.modify_pass_dialog_width);
			int ipHeight = (int) con.getResources().getDimension(
					R.dimen.modify_ip_dialog_height);
			ipDialog = new MyDialog(con, R.style.MyDialog_choose,
					R.layout.search_edit_ip, ipWidth, ipHeight);
			checkox = (CheckBox) ipDialog.view.findViewById(R.id.ip_cheked);
			boolean checked = list.get(position).bIfEnableDhcp == 0 ? false
					: true;
			checkox.setChecked(checked);
			// The listener reads the EditText fields when the box is toggled, so assigning them
			// after registering it is fine.
			checkox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						ipEdit.setEnabled(false);
						netMaskEdit.setEnabled(false);
						getWayEdit.setEnabled(false);
					} else {
						ipEdit.setEnabled(true);
						netMaskEdit.setEnabled(true);
						getWayEdit.setEnabled(true);
					}

				}
			});
			ipEdit = (EditText) ipDialog.view.findViewById(R.id.modify_search_ip);
			netMaskEdit = (EditText) ipDialog.view
					.findViewById(R.id.modify_search_netmask);
			getWayEdit = (EditText) ipDialog.view
					.findViewById(R.id.modify_search_getway);
			// Matches the enabled state to the stored DHCP flag on open, because setChecked ran
			// before the fields were found and the listener could not act then.
			if (checked) {
				ipEdit.setEnabled(false);
				netMaskEdit.setEnabled(false);
				getWayEdit.setEnabled(false);
			}
			ipEdit.setText(list.get(position).sIpaddr_1);
			netMaskEdit.setText(list.get(position).sNetmask_1);
			getWayEdit.setText(list.get(position).sGateway_1);
			// Registering this keeps the row's position for the submit and cancel handling.
			ipDialog.view.findViewById(R.id.modify_ip_submmit)
					.setOnClickListener(this);
			ipDialog.view.findViewById(R.id.modify_ip_cancel)
					.setOnClickListener(this);
			ipDialog.setCanceledOnTouchOutside(true);
			ipDialog.setTitle(R.string.modify_ip);
			ipDialog.show();
		}

		/**
		 * A new rename dialog is built per open and prefilled with the row's current name.
		 */
		public void showModifyAlias() {
			nameDialog = new MyDialog(con, R.style.MyDialog_choose,
					R.layout.search_edit_name);
			nameEdit = (EditText) nameDialog.view
					.findViewById(R.id.search_edit_name_id);
			nameEdit.setText(list.get(position).sDevName);
			nameDialog.view.findViewById(R.id.modify_name_submmit)
					.setOnClickListener(this);
			nameDialog.view.findViewById(R.id.modify_name_cancel)
					.setOnClickListener(this);
			nameDialog.setTitle(R.string.modify_user);
			nameDialog.setCanceledOnTouchOutside(true);
			nameDialog.show();
		}

		/**
		 * The dialog is dismissed before validation, so a mismatch leaves the user to reopen it.
		 */
		public void modifyPasswordSubmit(SearchDeviceInfo device) {
			modifyPassDialog.dismiss();
			String oldpass = oldpassInput.getText().toString();// 原密码
			String newpass = newpassInput.getText().toString();// 新密码
			String confirmpass = confirmpassInput.getText().toString();// 确认密码

			// After the equality check, confirmpass and newpass hold the same text, so either
			// could be sent as the new password.
			if (newpass.equals(confirmpass)) {
				showProgress(con.getString(R.string.modify_pass));
				currentposition = position;// NOTE:这是在hanlder里面使用的,注意
				new ModifySearchDevicePassThread(device, handler, oldpass,
						confirmpass).start();
			} else {
				Show.toast(con, R.string.different_password);

			}
		}

		/**
		 * Reuses the dialog built in the constructor, so the three password fields keep any text
		 * from a previous open.
		 */
		public void showModifyPassDialog() {
			// 点击修改密码，弹出输入原密码和新密码
			myDialog.dismiss();
			oldpassInput = (EditText) modifyPassDialog.view
					.findViewById(R.id.old_password);
			newpassInput = (EditText) modifyPassDialog.view
					.findViewById(R.id.new_password);
			confirmpassInput = (EditText) modifyPassDialog.view
					.findViewById(R.id.confirm_password);
			modifyPassDialog.view.findViewById(R.id.submmit)
					.setOnClickListener(this);
			modifyPassDialog.view.findViewById(R.id.cancel).setOnClickListener(
					this);
			modifyPassDialog.setCanceledOnTouchOutside(true);
			modifyPassDialog.show();
		}

		/**
		 * Replaces pd with a new dialog each time; the handler dismisses whichever dialog pd holds
		 * when a message arrives.
		 */
		public void showProgress(String message) {
			pd = new ProgressDialog(con);
			pd.setMessage(message);
			pd.setCancelable(false);
			pd.show();
		}

		/**
		 * Builds an AddThread from the dialog fields without checking that they are empty, always
		 * passing true as the first argument.
		 */
		public void addDevice() {
			showProgress(con.getString(R.string.add_device));
			String deviceName = deviceInput.getText().toString();
			String Umid = idInput.getText().toString();
			String pass = passInput.getText().toString();
			String username = userInput.getText().toString();
			String channels = channelInput.getText().toString();
			int stream;
			if (streamType.getCheckedRadioButtonId() == R.id.maintype) {
				stream = 0;
			} else {
				stream = 1;
			}
			// A null parent leaves node null; otherwise the parent PlayNode's node is passed to
			// AddThread.
			PlayNode temp = CommonData.GetCurrentParent(parentId);
			TFileListNode node = null;
			if (temp == null) {
				node = null;
				Log.w("tag", "在根目录下添加目录");
			} else {
				node = temp.node;
				Log.w("tag", "在z子目录下添加目录");
			}
			// channels must hold a decimal integer, since Integer.parseInt throws
			// NumberFormatException on anything else.
			new AddThread(true, node, handler, deviceName, Umid,
					Integer.parseInt(channels), username, pass, stream).start();
		}

		/**
		 * Places the popup relative to the tapped arrow: an image at (500, 300) with height 40
		 * gives a popup at (380, 350).
		 */
		public void showSettingLayout() {
			int[] location = new int[2];
			img.getLocationOnScreen(location);
			pw.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - 120,
					location[1] + img.getHeight() + 10);
			txtAddCamera = (TextView) view.findViewById(R.id.menu_add_camera);
			txtAddDevice = (TextView) view.findViewById(R.id.menu_add_device);
			txtName = (TextView) view.findViewById(R.id.menu_modify_name);
			txtModifyIp = (TextView) view.findViewById(R.id.menu_modify_ip);
			txtModifyPass = (TextView) view
					.findViewById(R.id.menu_modify_password);
			// These items are rebound to this row's OnClick each time, so the menu acts on the row
			// whose arrow was tapped last.
			txtAddCamera.setOnClickListener(this);
			txtModifyIp.setOnClickListener(this);
			txtAddDevice.setOnClickListener(this);
			txtModifyPass.setOnClickListener(this);
			txtName.setOnClickListener(this);
		}

		/**
		 * Checks the add-camera permission first; a result of 0 or less shows the no-right dialog
		 * and adds nothing.
		 */
		public void addDevice(boolean isCamee) {
			int isRight = StreamData.playerclient.CheckPoporNot(null,
					PlayerClient.NPC_D_MPI_MON_USER_POP_ADD_CAMERA);
			if (isRight > 0) {
				// mode comes from the link-mode RadioGroup via onCheckedChanged.
				if (mode == 1) {
					addAddress(isCamee);
				} else {
					addP2P(isCamee);
				}
			} else {
				CommonData.showRightDialog(con, R.string.no_right_add);
			}
		}

		/**
		 * Requires name, address, port, user name and channel; the password may be empty. madeId
		 * is the vendor chosen in the spinner.
		 */
		void addAddress(boolean isCamee) {
			String deviceName = deviceInput.getText().toString();
			String address = addressInput.getText().toString();
			String port = portInput.getText().toString();
			String username = userInput.getText().toString();
			String pass = passInput.getText().toString();
			String channels = channelInput.getText().toString();
			int stream;
			if (streamType.getCheckedRadioButtonId() == R.id.maintype) {
				stream = 0;
			} else {
				stream = 1;
			}
			// Checks are made in order, and only the first failure shows a toast.
			if (TextUtils.isEmpty(deviceName)) {
				Show.toast(con, R.string.input_not_empty);
			} else if (!TextUtils.isEmpty(address)
					&& !TextUtils.isEmpty(port)) {
				// An empty address or port falls to the final else and shows the generic not-empty
				// toast.
				if (TextUtils.isEmpty(username)) {
					Show.toast(con, R.string.enter_user_name);
				} else if (TextUtils.isEmpty(channels)) {
					Show.toast(con, R.string.input_not_empty);
				} else {
					showProgress("");
					PlayNode temp = CommonData.GetCurrentParent(parentId);
					TFileListNode node = null;
					if (temp == null) {
						node = null;
						Log.w("tag", "在根目录下添加目录");
					} else {
						node = temp.node;
						Log.w("tag", "在z子目录下添加目录");
					}
					// Uses madeId from the vendor spinner; channels must parse as an int.
					new AddThread(isCamee, node, handler,
							deviceName, address, port, madeId,
							Integer.parseInt(channels), username, pass, stream)
							.start();
				}
			} else {
				Show.toast(con, R.string.input_not_empty);
			}
		}

		/**
		 * Requires name, id, user name and channel; the password may be empty, and no vendor id is
		 * sent.
		 */
		void addP2P(boolean isCamee) {
			String deviceName = deviceInput.getText().toString();
			String Umid = idInput.getText().toString();
			String username = userInput.getText().toString();
			String pass = passInput.getText().toString();
			String channels = channelInput.getText().toString();
			int stream;
			if (streamType.getCheckedRadioButtonId() == R.id.maintype) {
				stream = 0;
			} else {
				stream = 1;
			}
			// The id field is disabled in the constructor, so it holds only what the GET_OK case
			// copied from the search result.
			if (TextUtils.isEmpty(deviceName)) {
				Show.toast(con, R.string.input_not_empty);
			} else if (TextUtils.isEmpty(Umid)) {
				Show.toast(con, R.string.input_not_empty);
			} else if (TextUtils.isEmpty(username)) {
				Show.toast(con, R.string.enter_user_name);
			} else if (TextUtils.isEmpty(channels)) {
				Show.toast(con, R.string.input_not_empty);
			} else {
				showProgress("");
				PlayNode temp = CommonData.GetCurrentParent(parentId);
				TFileListNode node = null;
				if (temp == null) {
					node = null;
					Log.w("tag", "在根目录下添加目录");
				} else {
					node = temp.node;
					Log.w("tag", "在z子目录下添加目录");
				}
				// Uses the same parent-node lookup as addAddress; channels must parse as an int.
				new AddThread(isCamee, node, handler,
						deviceName, Umid, Integer.parseInt(channels), username,
						pass, stream).start();
			}
		}

	}
}
