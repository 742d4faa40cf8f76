/*
 * Discovers devices through a newly created PlayerClient and lists them, then lets the user change
 * a chosen device's name, password or IP/DHCP settings. Pressing the edit button arms isEdit. The
 * next row tap records position, disarms edit mode and opens a chooser dialog whose options open
 * one dialog per setting. Each submit starts a worker thread handed the shared handler. Handler
 * messages 6 and 10 copy the dialog's current text and checkbox back into the row at position and
 * refresh the list. Both the handler and the submit cases read position and the dialog widgets, so
 * these must not change between submit and reply.
 */
package com.BraraNia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.Player.Core.PlayerClient;
import com.Player.Source.TLoginParam;
import com.Player.Source.TSearchDev;
import com.adapter.LocalSearchAdapter;
import com.widget.MyDialog;
import com.widget.SearchDeviceInfo;
import com.widget.Show;

import java.util.ArrayList;
import java.util.List;

public class AcSearchDevice extends Activity implements View.OnClickListener {
	public ListView listView;
	public List<SearchDeviceInfo> list;
	public LocalSearchAdapter sAdapter;
	public ProgressDialog pd;
	/**
	 * Read from the launching intent (0 when absent) and passed unchanged to the list adapter.
	 */
	int parentId;
	public Button back, add, edit, searchAgain;
	/**
	 * One-shot flag: set by the edit button and cleared by the next row tap.
	 */
	public boolean isEdit = false;
	public MyDialog chooseEdit, nameDialog, passDialog, ipDialog;
	/**
	 * Index into sAdapter.list of the row being edited, used by every submit case and by the
	 * handler.
	 */
	public int position = 0;
	public EditText nameEdit, oldPassEdit, newPassEdit, confirmEdit, ipEdit,
			netMaskEdit, getWayEdit;
	public CheckBox checkox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_search_device);
		parentId = getIntent().getIntExtra("parentId", 0);
		listView = (ListView) findViewById(R.id.lvLive);
		back = (Button) findViewById(R.id.btnLiveBack);
		add = (Button) findViewById(R.id.btntitleadd);
		edit = (Button) findViewById(R.id.modify_device);
		searchAgain = (Button) findViewById(R.id.search_device_again);
		// The add button is hidden on this screen.
		add.setVisibility(View.GONE);
		// A search starts as soon as the screen is created.
		new ThreadSearchDevice().execute();
	}

	@Override
	protected void onResume() {
		// Listeners are set again on each resume; each call replaces the previous listener.
		back.setOnClickListener(this);
		add.setOnClickListener(this);
		edit.setOnClickListener(this);
		searchAgain.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Taps outside edit mode do nothing.
				if (isEdit) {
					isEdit = false;
					position = pos;
					// Restores the unarmed button image.
					edit.setBackgroundResource(R.drawable.device_edit);
					chooseEdit = new MyDialog(AcSearchDevice.this,
							R.style.MyDialog_choose,
							R.layout.search_edit_choose);

					chooseEdit.setTitle("修改设备");
					chooseEdit.view.findViewById(R.id.modify_name)
							.setOnClickListener(AcSearchDevice.this);
					chooseEdit.view.findViewById(R.id.modify_pass)
							.setOnClickListener(AcSearchDevice.this);
					chooseEdit.view.findViewById(R.id.modify_ip_getway)
							.setOnClickListener(AcSearchDevice.this);
					chooseEdit.setCanceledOnTouchOutside(true);
					chooseEdit.show();
				}

			}
		});
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnLiveBack:
			finish();
			break;
		case R.id.search_device_again:
			new ThreadSearchDevice().execute();
			break;
		case R.id.modify_device:
			isEdit = true;
			// The pressed image marks that the next row tap opens the edit chooser.
			edit.setBackgroundResource(R.drawable.device_edit_p);
			break;
		case R.id.modify_name:
			chooseEdit.dismiss();
			nameDialog = new MyDialog(AcSearchDevice.this,
					R.style.MyDialog_choose,
					R.layout.search_edit_name);
			nameEdit = (EditText) nameDialog.view
					.findViewById(R.id.search_edit_name_id);
			// Pre-filled with the row's current name.
			nameEdit.setText(sAdapter.list.get(position).sDevName);
			nameDialog.view.findViewById(R.id.modify_name_submmit)
					.setOnClickListener(this);
			nameDialog.view.findViewById(R.id.modify_name_cancel)
					.setOnClickListener(this);
			nameDialog.setTitle(R.string.modify_user);
			nameDialog.setCanceledOnTouchOutside(true);
			nameDialog.show();
			break;
		case R.id.modify_name_submmit:
			nameDialog.dismiss();
			// The dialog is already dismissed, so empty input means reopening it from the chooser.
			if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
				ModifySearchDeviceNameThread thread = new ModifySearchDeviceNameThread(
						sAdapter.list.get(position), handler, nameEdit.getText()
								.toString());
				thread.start();
			} else {
				Show.toast(AcSearchDevice.this, R.string.input_not_empty);
			}
			break;
		case R.id.modify_name_cancel:
			nameDialog.dismiss();
			break;
		case R.id.modify_pass:
			chooseEdit.dismiss();
			int width = (int) getResources().getDimension(
					R.dimen.modify_pass_dialog_width);
			int height = (int) getResources().getDimension(
					R.dimen.modify_pass_dialog_height);
			passDialog = new MyDialog(AcSearchDevice.this,
					R.style.MyDialog_choose, R.layout.search_edit_pass, width,
					height);
			oldPassEdit = (EditText) passDialog.view
					.findViewById(R.id.modify_old_password);
			newPassEdit = (EditText) passDialog.view
					.findViewById(R.id.modify_new_password);
			confirmEdit = (EditText) passDialog.view
					.findViewById(R.id.modify_confirm_password);
			passDialog.view.findViewById(R.id.modify_pass_submmit)
					.setOnClickListener(this);
			passDialog.view.findViewById(R.id.modify_pass_cancel)
					.setOnClickListener(this);
			passDialog.setCanceledOnTouchOutside(true);
			passDialog.setTitle(R.string.modify_pass);
			passDialog.show();
			break;
		case R.id.modify_pass_submmit:
			String oldpass = oldPassEdit.getText().toString();
			String newPass = newPassEdit.getText().toString();
			String confirmPass = confirmEdit.getText().toString();
			// Only the new password and its confirmation are compared locally. On a mismatch the
			// dialog stays open so the user can retype.
			if (!confirmPass.equals(newPass)) {
				Show.toast(AcSearchDevice.this, R.string.different_password);
			} else {
				passDialog.dismiss();
				ModifySearchDevicePassThread thread = new ModifySearchDevicePassThread(
						sAdapter.list.get(position), handler, oldpass, newPass);
				thread.start();
			}
			break;
		case R.id.modify_pass_cancel:
			passDialog.dismiss();
			break;
		case R.id.modify_ip_getway:
			chooseEdit.dismiss();
			int ipWidth = (int) getResources().getDimension(
					R.dimen.modify_pass_dialog_width);
			int ipHeight = (int) getResources().getDimension(
					R.dimen.modify_ip_dialog_height);
			ipDialog = new MyDialog(AcSearchDevice.this,
					R.style.MyDialog_choose, R.layout.search_edit_ip, ipWidth,
					ipHeight);
			checkox = (CheckBox) ipDialog.view.findViewById(R.id.ip_cheked);
			// Any nonzero bIfEnableDhcp counts as enabled; for example 1 makes the box checked.
			boolean dhcpEnabled = sAdapter.list.get(position).bIfEnableDhcp == 0 ? false
					: true;
			checkox.setChecked(dhcpEnabled);
			// with DHCP on, the address fields are not editable
			checkox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// A checked box disables all three address fields; unchecking enables them
					// again.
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
			// The fields are found after the listener is attached; the listener only reads them on
			// later toggles, by which time they are set.
			ipEdit = (EditText) ipDialog.view.findViewById(R.id.modify_search_ip);
			netMaskEdit = (EditText) ipDialog.view
					.findViewById(R.id.modify_search_netmask);
			getWayEdit = (EditText) ipDialog.view
					.findViewById(R.id.modify_search_getway);
			// setChecked ran before the listener existed, so the initial enabled state has to be
			// applied here by hand.
			if (dhcpEnabled) {
				ipEdit.setEnabled(false);
				netMaskEdit.setEnabled(false);
				getWayEdit.setEnabled(false);
			}
			ipEdit.setText(sAdapter.list.get(position).sIpaddr_1);
			netMaskEdit.setText(sAdapter.list.get(position).sNetmask_1);
			getWayEdit.setText(sAdapter.list.get(position).sGateway_1);
			ipDialog.view.findViewById(R.id.modify_ip_submmit)
					.setOnClickListener(this);
			ipDialog.view.findViewById(R.id.modify_ip_cancel)
					.setOnClickListener(this);
			ipDialog.setCanceledOnTouchOutside(true);
			ipDialog.setTitle(R.string.modify_ip);
			ipDialog.show();
			break;
		case R.id.modify_ip_submmit:
			ipDialog.dismiss();
			String newIp = ipEdit.getText().toString();
			String newNetMask = netMaskEdit.getText().toString();
			String newGateWay = getWayEdit.getText().toString();
			// All three fields must be non-empty even when DHCP is checked; they stay pre-filled
			// with the row's values.
			if (TextUtils.isEmpty(newIp) || TextUtils.isEmpty(newGateWay)
					|| TextUtils.isEmpty(newNetMask))
				Show.toast(this, R.string.input_not_empty);
			else {
				ModifySearchDeviceIpThread modifyIp = new ModifySearchDeviceIpThread(
						sAdapter.list.get(position), handler, newIp, newNetMask,
						newGateWay, checkox.isChecked());
				modifyIp.start();
			}
			break;
		case R.id.modify_ip_cancel:
			ipDialog.dismiss();
			break;
		default:
			break;
		}
	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes 4, 5, 7 and 11 only show a toast; 6 and 10 also write the edit back into the
			// row.
			switch (msg.what) {
			case 4:
				Show.toast(AcSearchDevice.this, R.string.modify_success);
				break;
			case 5:
				Show.toast(AcSearchDevice.this, R.string.modify_connect_fail);
				break;
			case 6:
				// The name is read from the dialog's field when the reply arrives, not stored at
				// submit time.
				sAdapter.list.get(position).sDevName = nameEdit.getText()
						.toString();
				sAdapter.notifyDataSetChanged();
				Show.toast(AcSearchDevice.this, R.string.modify_success);
				break;
			case 7:
				Show.toast(AcSearchDevice.this, R.string.modify_connect_fail);
				break;
			case 10:
				Show.toast(AcSearchDevice.this, R.string.modify_success);
				// A checked box is stored as 1 and an unchecked one as 0.
				sAdapter.list.get(position).bIfEnableDhcp = checkox
						.isChecked() == true ? 1 : 0;
				sAdapter.list.get(position).sIpaddr_1 = ipEdit.getText()
						.toString();
				sAdapter.list.get(position).sNetmask_1 = netMaskEdit.getText()
						.toString();
				sAdapter.list.get(position).sGateway_1 = getWayEdit.getText()
						.toString();
				sAdapter.notifyDataSetChanged();
				break;
			case 11:
				Show.toast(AcSearchDevice.this, R.string.modify_connect_fail);
				break;
			default:
				break;
			}
		}
	};

	public class ThreadSearchDevice extends
			AsyncTask<Void, Void, List<SearchDeviceInfo>> {

		@Override
		protected List<SearchDeviceInfo> doInBackground(Void... params) {
			// The list field is replaced on each search; onPostExecute reads this field, not its
			// argument.
			list = new ArrayList<SearchDeviceInfo>();
			// Expects "host:port", as completed by the registration screen.
			String[] temp = StreamData.ServerAddress.split(":");
			String address = temp[0];
			int port = Integer.parseInt(temp[1]);
			String userName = StreamData.UserName;
			String password = StreamData.Password;
			String id = Utility.GetIMSI(AcSearchDevice.this);
			System.out.println(address + ":" + port + "  " + userName);

			TLoginParam tmpLoginParam = new TLoginParam();
			tmpLoginParam.iClientType = AcLogin.NPC_D_MON_CLIENT_TYPE_PC;
			tmpLoginParam.sDevModel = "Android";
			tmpLoginParam.sDevVersion = "v1.0.1";
			// A new client replaces the shared StreamData.playerclient before searching.
			StreamData.playerclient = new PlayerClient();
			StreamData.playerclient.InitParam(address, port, userName,
					password, id, tmpLoginParam);
			// The return value is used as the number of results; zero or less means no rows.
			int searchRet = StreamData.playerclient.StartSearchDev(10);
			for (int i = 0; i < searchRet; i++) {
				TSearchDev tsearch = StreamData.playerclient.SearchDevByIndex(i);
				Log.w("searchRet", "UMId :" + tsearch.sIpaddr_1 + " , "
						+ tsearch.sCloudServerAddr + " , " + tsearch.sDevName);
				// Model and channel count are not constructor arguments, so they are copied after
				// construction.
				SearchDeviceInfo searchInfo = new SearchDeviceInfo(
						tsearch.dwVendorId, tsearch.sDevName, tsearch.sDevId,
						tsearch.sDevUserName, tsearch.bIfSetPwd,
						tsearch.bIfEnableDhcp, tsearch.sAdapterName_1,
						tsearch.sAdapterMac_1, tsearch.sIpaddr_1,
						tsearch.sNetmask_1, tsearch.sGateway_1);
				searchInfo.sDevModel = tsearch.sDevModel;
				searchInfo.usChNum = tsearch.usChNum;
				list.add(searchInfo);

			}
			for (int i = 0; i < list.size(); i++) {
				Log.e("list",
						"List UMId :" + list.get(i).sIpaddr_1 + " , "
								+ list.get(i).sCloudServerAddr + " , "
								+ list.get(i).sDevName);
			}
			// The search is stopped only after every result has been read by index.
			StreamData.playerclient.StopSearchDev();
			return list;
		}

		@Override
		protected void onPostExecute(List<SearchDeviceInfo> flist) {
			pd.dismiss();
			// When nothing is found, only a toast is shown and any earlier adapter stays on
			// screen.
			if (list.size() > 0) {
				sAdapter = new LocalSearchAdapter(list, AcSearchDevice.this,
						parentId);
				listView.setAdapter(sAdapter);
				listView.startLayoutAnimation();
			} else
				Show.toast(AcSearchDevice.this, R.string.nodataerro);
			super.onPostExecute(list);
		}

		@Override
		protected void onPreExecute() {
			// Created lazily by the first search and reused for later ones; touching outside it
			// does not close it.
			if (pd == null) {
				pd = new ProgressDialog(AcSearchDevice.this);
				pd.setMessage(getResources().getString(
						R.string.searching_device));
				pd.setCanceledOnTouchOutside(false);
			}
			pd.show();
			super.onPreExecute();

		}
	}

}
