/*
 * Android service that polls for alarm messages every half second on a background thread while the
 * static isrun flag is true. Each message found is broadcast to receivers and posted to a
 * main-thread Handler, which vibrates the device and shows a notification. onStart sets the flag
 * and starts the loop, and onDestroy clears it, so the loop ends after its current sleep. The loop
 * takes messages from CommonData; the instance getAlarmMessage here logs in through playerclient
 * when needed and turns a device-alarm push into a MessageInfo.
 */
package com.BraraNia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.Player.Core.PlayerClient;
import com.Player.Source.TAlarmPushInfor;

import java.util.ArrayList;
import java.util.List;

public class PushService extends Service {
	public PlayerClient playerclient; 
	/**
	 * Static, so the list is shared by every instance of the service.
	 */
	public static List<MessageInfo> messageList = new ArrayList<MessageInfo>();
	public static boolean isrun = false;
	public static int HaveData = 0;
	@Override
	public void onCreate() {
		Log.i("message", "service start"+ "playerclient:");
		super.onCreate();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		isrun = true;
		// Every onStart call starts a new polling thread. All of them read the same static isrun,
		// so one onDestroy stops them all.
		new Thread(){
			@Override
			public void run() {
				while(isrun)
				{
					try {
						Thread.sleep(500);
						MessageInfo message = CommonData.getAlarmMessage();
						if(message != null)
						{	
							send(message);
							// The what code is HaveData (0), which is the value the handler checks
							// for.
							hander.sendMessage(Message.obtain(hander,HaveData,message));
							Log.e("message", "name:"+message.name+",message:"+message.message);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		super.onStart(intent, startId);
	}
	/**
	 * Created while the service is constructed, so it is bound to that thread's looper. Vibration
	 * and notification then run there, not on the polling thread.
	 */
	public Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg.what == HaveData)
			{
				Vibrate(PushService.this, 200);
				MessageInfo messageinfo = (MessageInfo) msg.obj;
				myNotify(messageinfo.getMessage());
			}
		};
	};
	@SuppressWarnings("static-access")
	public MessageInfo getAlarmMessage()
	{
		MessageInfo message =null;
		boolean IsLogin = true;
		// Logs in only when the client is not already logged in. A LoginEx result above 0 counts
		// as success.
		if(!playerclient.IsLogin())
		{
			if(playerclient.LoginEx()>0)
				IsLogin = true;
			else
				IsLogin = false;
		}
		if(IsLogin)
		{
			int ret = playerclient.GetPushMsg();
			Log.i("message", "beat:"+ret);
			// Only the device-alarm push type yields a message. Any other return value, or a null
			// alarm record, makes the method return null.
			if(playerclient.NPC_D_MPI_MON_PUSH_TYPE_DEV_ALARM==ret)
			{
				Log.i("message", "beat");
				TAlarmPushInfor tpi=playerclient.GetPushAlarmInfo();				
				if(tpi!=null)
				{
					message = new MessageInfo(tpi);
				}
			}
		}
		return message;
	}
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
		isrun = false;
		Log.e("message", "service stop");
		super.onDestroy();
	}
	
	public void Vibrate(final Service service, long milliseconds) {
        Vibrator vib = (Vibrator) service.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }
	public void send(MessageInfo msg)
	{
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", msg);
		sendBroadcast(intent);
	}
    public void myNotify(String strJson){
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// The raw message text becomes the ticker text, while the shown content text is picked
		// below.
		Notification n = new Notification(R.drawable.icon,strJson,System.currentTimeMillis());
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		n.ledARGB = Color.YELLOW;
        n.ledOnMS = 300; //Set led blink
        n.ledOffMS =1000; //Set led blink
        n.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent i = new Intent(this,AcLogin.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		// The request code and the notify id are both R.string.app_name, so each alarm replaces
		// the previous notification. FLAG_UPDATE_CURRENT refreshes the existing pending intent
		// instead of adding a second one.
		PendingIntent contentIntent = PendingIntent.getActivity(this, R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT);
		String strMsg ="";
		// Matches the message against fixed strings by exact equality to choose a localized
		// resource. Any text that matches none of them falls back to alarminfo_move.
		if("\u89c6\u9891\u906e\u6321\u62a5\u8b66".equals(strJson)) {
			strMsg = getString(R.string.alarminfo_video_cover);
		} else if("\u8bbe\u5907\u79bb\u7ebf".equals(strJson)) {
			strMsg = getString(R.string.alarminfo_equipment);
		}else if("\u89c6\u9891\u4e22\u5931\u62a5\u8b66\ufffd?\ufffd\ufffd".equals(strJson)){
			strMsg = getString(R.string.alarminfo_video_lose);
		}else if("\u63a2\u5934\u62a5\u8b66\ufffd?\ufffd\ufffd".equals(strJson)){
			strMsg = getString(R.string.alarminfo_probe);
		}else
			strMsg =  getString(R.string.alarminfo_move);
		n.setLatestEventInfo(this, "", strMsg, contentIntent);
		nm.notify(R.string.app_name, n);
	}
    
}
