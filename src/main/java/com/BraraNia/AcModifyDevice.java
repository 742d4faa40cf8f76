/*
 * Edits the settings of the device node held in StreamData.modifiNode. onCreate shows a loading
 * dialog and starts GetDeviceinfoList, which queries the node's details off the UI thread and
 * stores them in info. The handler then fills the form, or disables the confirm button if the
 * query fails. On confirm, onClick validates the form, sets stream and isChanged, writes the new
 * values into info and starts EditThread. Edit then sends info to the modify call that matches the
 * device kind and connection mode. Success refreshes the server data, shows a toast and closes the
 * screen.
 */
package com.BraraNia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.Player.Core.PlayerClient;
import com.Player.Source.TDevNodeInfor;

public class AcModifyDevice extends Activity implements View.OnClickListener{
public EditText deviceInput,userInput,passInput,channelInput;
public RadioGroup rgType;
public RadioButton rbMain,rbSub;
public TDevNodeInfor info;

private ProgressDialog pdLoading;
/**
 * Worker threads post these codes to the handler so that dialogs and views change only on the UI
 * thread.
 */
private final int GET_OK =0,GET_FAIL=1,EDIT_OK=2,EDIT_FAIL=3;
/**
 * Set to 1 when the chosen stream differs from info.streamtype and to 0 otherwise, and passed to
 * the modify call.
 */
private int isChanged=0;
private PlayNode node;

View layChannel;


@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);setContentView(R.layout.ac_modify_device);
	
	node = StreamData.modifiNode;
	
	findViewById(R.id.btn_sure).setOnClickListener(this);
	findViewById(R.id.btnLiveBack).setOnClickListener(this);
	
	deviceInput = (EditText) findViewById(R.id.username);
	userInput = (EditText) findViewById(R.id.deviceusername);
	passInput = (EditText) findViewById(R.id.password);
	channelInput = (EditText) findViewById(R.id.channel);
	rgType = (RadioGroup) findViewById(R.id.stream_type);
	rbMain = (RadioButton) findViewById(R.id.maintype);
	rbSub = (RadioButton) findViewById(R.id.subtype);
	layChannel = findViewById(R.id.layout_channel);
	
	deviceInput.setText(node.node.sNodeName);
	channelInput.setText("0");
	
	ShowGetLoading();
	new GetDeviceinfoList().start();
	
}

/**
 * 0 selects the main stream and 1 the sub stream.
 */
int stream = 0;

/**
 * Runs on EditThread and blocks on the player client. It reads info after onClick has written the
 * form into it.
 */
public boolean Edit () {
	
	int result = -1;
	
	// Cameras use the direct call in DER mode and the cloud call in CLOUD mode; any other mode
	// leaves result at -1, which counts as failure. Other devices use the direct call in DER mode
	// and the cloud call in every other mode.
	if (node.isCamera()) { // 摄像头的改变通道
		
		//修改IPC设备
		if (info.iConnMode == PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_DER) // 局域网IPC
		   result = StreamData.playerclient.UMEye_ModifyDirectCamera(node.node, info.sNodeName, info.dwVendorId, info.pAddress, info.devport, info.pDevUser, info.pDevPwd, info.iChNo, isChanged,stream);
		else if(info.iConnMode == PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD){
			result = StreamData.playerclient.UMEye_ModifyP2pCloudCamera(node.node, info.sNodeName, info.pDevId, info.pDevUser, info.pDevPwd,  info.iChNo, isChanged,stream);
		}
	}
	else { //修改NVR设备
		if (info.iConnMode == PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_DER) // 局域网NVR
		   result = StreamData.playerclient.UMEye_ModifyDirectDev(node.node, info.sNodeName, info.dwVendorId, info.pAddress, info.devport, info.pDevUser, info.pDevPwd, isChanged,stream);
		else{
		   result = StreamData.playerclient.UMEye_ModifyP2pCloudDev(node.node, info.sNodeName, info.pDevId, info.pDevUser, info.pDevPwd, isChanged,stream);
		}
	}
	
	// Only a positive result counts as success; zero or a negative value is failure.
	boolean isOk = (result > 0 ? true : false);
	
	if(isOk) {
		// The refresh runs on the worker thread before EDIT_OK is posted, so the data is already
		// reloaded when the screen closes.
		CommonData.GetDataFromServer(StreamData.playerclient); // 成功后重新获取服务器数据
	}
	
	return isOk;
	
}

public void ShowGetLoading () {
	// Each call makes a new uncancelable dialog, and the handler dismisses the most recent one.
	pdLoading = new ProgressDialog(this);
	pdLoading.setCancelable(false);
	pdLoading.show();
}

	@Override
protected void onDestroy() {
	super.onDestroy();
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
 * Created during field setup on the UI thread, so every message is handled there.
 */
Handler handler = new Handler(){
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case GET_OK:
			pdLoading.dismiss();
			
			userInput.setText(info.pDevUser);
			passInput.setText(info.pDevPwd);
			channelInput.setText(info.iChNo+"");
			
			// In direct mode the channel row is hidden.
			if (info.iConnMode == PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_DER ) { // 直连模式
				
				layChannel.setVisibility(View.GONE); //不显示通道选项
				
			}
			
			// A streamtype of 1 selects the sub stream; any other value selects the main stream.
			if(info.streamtype==1){
				rbSub.setChecked(true);
			}else {
				rbMain.setChecked(true);
			}
			break;
		case GET_FAIL:
			pdLoading.dismiss();
			// Disabling confirm keeps onClick from reaching the code that reads info while info is
			// null.
			findViewById(R.id.btn_sure).setEnabled(false);
			break;
		case EDIT_OK:
			pdLoading.dismiss();
			com.widget.Show.toast(AcModifyDevice.this, R.string.modify_success);
			finish();
			break;
		case EDIT_FAIL:
			pdLoading.dismiss();
			com.widget.Show.toast(AcModifyDevice.this, R.string.modify_connect_fail);
			break;
			
		// Codes 4 and 5 show the same toasts as EDIT_OK and EDIT_FAIL but leave the loading dialog
		// as it is.
		case 4:
		    com.widget.Show.toast(AcModifyDevice.this, R.string.modify_success);
			finish();
			break;
		case 5:
			com.widget.Show.toast(AcModifyDevice.this, R.string.modify_connect_fail);
			break;
			
		}
	}
};

class GetDeviceinfoList extends Thread{

	@Override
	public void run() {
		
		  // A blocking query on this worker thread; a null result means failure.
		  info = StreamData.playerclient.QueryDevNodeInfo(node.node);
		  
		  if(info!=null){          
				Log.w("info", "设备名："+info.sNodeName+"厂商："+info.dwVendorId+",设备类型："+info.devicetype+"，用户名:"+info.pDevUser+",UmeyeID :"+ info.pDevId + "，地址："+info.pAddress+"连接模式："+info.iConnMode+"码流："+info.streamtype+"通道数："+info.iChNo);
				handler.sendEmptyMessage(GET_OK);
			}else{
				handler.sendEmptyMessage(GET_FAIL);
			}
		  
		super.run();
	}

}



@Override
public void onClick(View v) {
switch (v.getId()) {
	
case R.id.btnLiveBack:
	AcModifyDevice.this.finish();
	break;

case R.id.btn_sure:
	String name = deviceInput.getText().toString();
	// The channel field is checked for emptiness before parseInt reads it.
	if(TextUtils.isEmpty(channelInput.getText())){
		channelInput.setError(getString(R.string.input_not_empty));
		channelInput.requestFocus();
		return;
	}
	int channel = Integer.parseInt(channelInput.getText().toString());
	String user = userInput.getText().toString();
	String pass = passInput.getText().toString();
	
	if(TextUtils.isEmpty(name)){
		deviceInput.setError(getString(R.string.input_not_empty));
		deviceInput.requestFocus();
		return;
	}
	
	
	// If neither button is checked, stream keeps its previous value, which starts at 0.
	if(rgType.getCheckedRadioButtonId() == R.id.maintype){
		stream = 0;
	}else if(rgType.getCheckedRadioButtonId() == R.id.subtype){
		stream = 1;
	}
	
	
	// For example, with info.streamtype 0 and the sub stream chosen, stream becomes 1 and
	// isChanged becomes 1.
	if(info.streamtype == stream)		
		isChanged = 0;
	else 
		isChanged = 1;
	
	// The form values overwrite info before EditThread starts, and they stay there even if the
	// edit fails.
	info.iChNo=channel;
	info.pDevUser = user;
	info.sNodeName = name;
	info.pDevPwd = pass;
	
	ShowGetLoading();
	
	new EditThread().start();
	
	break;

	default:
	break;
}
}


	class EditThread extends Thread {

		@Override
		public void run() {
			super.run();

			if (Edit()) { // 修改成功
				handler.sendEmptyMessage(EDIT_OK);
			} else {
				handler.sendEmptyMessage(EDIT_FAIL);
			}
		}
	}
}
