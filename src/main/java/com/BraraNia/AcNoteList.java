/*
 * Shows the phone numbers set for SMS alarm notification on one device and lets the user add a
 * number. onCreate shows a progress dialog while a worker thread fetches the alarm setup, then
 * posts 0 on success or 1 on failure to the handler. On 0 the handler collects the SMS slots into
 * list and binds it through NoteAdapter. The add dialog saves a number with a direct SetAlarmNote
 * call and appends it to that list. SummitAll runs the same save on SummitThread, which reports
 * through SUMMIT_OK or SUMMIT_failer.
 */
package com.BraraNia;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.Player.Core.PlayerClient;
import com.Player.Source.TAlarmSetInfor;
import com.adapter.NoteAdapter;

import java.util.ArrayList;
import java.util.List;

public class AcNoteList  extends Activity implements View.OnClickListener{
	String input; // Edittext里面的输入信息
	/**
	 * Taken from the starting intent and passed to every CommonData call and to the adapter.
	 */
	private String deviceId;
	private ProgressDialog pdLoading;
	private ListView listView;
	private ProgressDialog pd;
	private TAlarmSetInfor alarmInfo;
	/**
	 * Stays null until the alarm setup has been read, and is never filled if that read fails.
	 */
	public List<String> list;
	private NoteAdapter adapter;
	public final int addNote=11;
	/**
	 * Message codes for the save result; they differ from 0 and 1, which report the load.
	 */
	private final int SUMMIT_OK = 3;
	private final int SUMMIT_failer = 4;
	private boolean isDelete = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_note_list);
		deviceId = getIntent().getStringExtra("deviceId");
		findViewById(R.id.btnLiveBack).setOnClickListener(this);
		findViewById(R.id.add_note).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lvLive);
		pd = new ProgressDialog(this);
		pd.show();
		
		// Reads the alarm setup off the UI thread. Message 0 means it was read and 1 that it was
		// not.
		new Thread(){
			public void run() {
				alarmInfo = CommonData.GetAlarm(deviceId);
				if(alarmInfo!=null){
					handler.sendEmptyMessage(0);
				}else{
					handler.sendEmptyMessage(1);
				}
				super.run();
			};
		}.start();
	}
	
	/**
	 * Built in a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pd.dismiss();
				list = new ArrayList<String>();
				// iNotifyNum sets how many slots are checked, and only indexes 0 to 5 map to
				// fields. For example, with iNotifyNum 3 and slot types SMS, other, SMS, list gets
				// sNotifyParam_1 and sNotifyParam_3.
				for (int i = 0; i < alarmInfo.iNotifyNum; i++) {
					if(i == 0) {
						if(alarmInfo.iNotifyType_1 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_SMS)
							list.add(alarmInfo.sNotifyParam_1);
					}
					if(1 == i) {
						if(alarmInfo.iNotifyType_2 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_SMS)
							list.add(alarmInfo.sNotifyParam_2);
					}
					if(2 == i) {
						if(alarmInfo.iNotifyType_3 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_SMS)
							list.add(alarmInfo.sNotifyParam_3);
					}
					if(3 == i) {
						if(alarmInfo.iNotifyType_4 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_SMS)
							list.add(alarmInfo.sNotifyParam_4);
					}
					if(4 == i) {
						if(alarmInfo.iNotifyType_5 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_SMS)
							list.add(alarmInfo.sNotifyParam_5);
					}
					if(5 == i) {
						if(alarmInfo.iNotifyType_6 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_SMS)
							list.add(alarmInfo.sNotifyParam_6);
					}
				}
				// Logs all six parameters whatever iNotifyNum is.
				Log.i("alarm", "alarmInfo.sNotifyParam:"+alarmInfo.sNotifyParam_1);
				Log.i("alarm", "alarmInfo.sNotifyParam:"+alarmInfo.sNotifyParam_2);
				Log.i("alarm", "alarmInfo.sNotifyParam:"+alarmInfo.sNotifyParam_3);
				Log.i("alarm", "alarmInfo.sNotifyParam:"+alarmInfo.sNotifyParam_4);
				Log.i("alarm", "alarmInfo.sNotifyParam:"+alarmInfo.sNotifyParam_5);
				Log.i("alarm", "alarmInfo.sNotifyParam:"+alarmInfo.sNotifyParam_6);
				adapter = new NoteAdapter(list, AcNoteList.this,deviceId);
				listView.setAdapter(adapter);
				break;
			case 1:
				pd.dismiss();
				Toast.makeText(AcNoteList.this, R.string.alarm_get_failed, Toast.LENGTH_SHORT).show();
				break;
			case SUMMIT_OK:
				pdLoading.dismiss();
				// The successful save appends the same text held in input, then closes the screen.
				list.add(input);
				adapter.notifyDataSetChanged();
				finish();
				break;
			case SUMMIT_failer:
				// the add-note dialog reports failure without a loading dialog
				if (pdLoading != null) {
					pdLoading.dismiss();
				}
				Toast.makeText(AcNoteList.this, R.string.set_fail, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLiveBack:
			finish();
			break;
		case R.id.add_note:
			addNote();
			break;
		default:
			break;
		}
	}
	
	void addNote(){
		final Dialog dialog = new Dialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.add_note_layout, null);
		final EditText et = (EditText) view.findViewById(R.id.et1);
		
		view.findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Kept in a field so SummitThread and the SUMMIT_OK handling use the same text.
				input = et.getText().toString();
				// Runs on the UI thread and waits for the result before the dialog reacts.
				boolean isok = CommonData.SetAlarmNote(deviceId, input);
				if(isok){
					// The dialog closes only on success; on failure it stays open for a retry and
					// the handler shows a toast.
					dialog.cancel();
					// No list is shown before the alarm setup has been read.
					if (list != null) {
						list.add(input);
						adapter.notifyDataSetChanged();
					}
				}else{
					handler.sendEmptyMessage(SUMMIT_failer);
				}
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// Touching outside the dialog cancels it, like the cancel button.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.setTitle(getString(R.string.alarm_link_phone));
		dialog.show();
		
	}

	/**
	 * The only place pdLoading is created, so it is null unless SummitAll has run.
	 */
	public void ShowLoadingDialog(String text) {
		pdLoading = new ProgressDialog(AcNoteList.this);
		pdLoading.setMessage(text);
		pdLoading.setCancelable(false);		
		pdLoading.show();
	}
	public void SummitAll() {
		// The loading dialog is shown before the thread starts, so SUMMIT_OK always has one to
		// dismiss.
		ShowLoadingDialog(getString(R.string.set_server));
		new SummitThread().start();
	}
	
	class SummitThread extends Thread {
		public void run() {
			boolean isok = CommonData.SetAlarmNote(deviceId, input);
			if(isok){
				handler.sendEmptyMessage(SUMMIT_OK);
			}else{
				handler.sendEmptyMessage(SUMMIT_failer);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	
}
