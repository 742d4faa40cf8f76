/*
 * Menu screen shown after login that leads to every other part of the app. onCreate sets up the
 * user directory from the shared StreamData values, builds the menu list and exit button, then
 * reads update details from the launching intent's extras and may show an update prompt. A menu
 * tap starts the chosen screen and finishes this one; Back and the exit button both return to the
 * login screen. Choosing "no remind" stores the offered version, and CheckUpdate compares against
 * it on later launches to skip that version's prompt.
 */
package com.BraraNia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

public class AcMainCategory extends Activity 
{
	private ListView lv;
	private MainCategoryAdapter adapter;
	//退出按钮
	private Button btnExit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_main_category);	
		
		// Uses StreamData's server address, user name and password, so those must be set before
		// this screen starts.
		Config.InitUserDir(StreamData.ServerAddress, StreamData.UserName, StreamData.Password);
		
		InitView();
		
		UpdateInfo updateInfo = new UpdateInfo();
		// Defaults of CONNECT_FAIL for state and -1000 for version apply when the launching intent
		// carries no such extras.
		updateInfo.State = getIntent().getIntExtra("state", UpdateInfo.CONNECT_FAIL);
		updateInfo.Url = getIntent().getStringExtra("url");
		updateInfo.Log = getIntent().getStringExtra("log");
		updateInfo.Version = getIntent().getIntExtra("version", -1000);
		CheckUpdate(updateInfo);
	}

	public void InitView()
	{
		adapter = new MainCategoryAdapter(this);
		lv = (ListView)findViewById(R.id.lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClick());
		
		btnExit = (Button)findViewById(R.id.btnExit);
		btnExit.setOnClickListener(new OnClick());
	}
	
	@Override
    protected void onRestart() 
    {
    	// onRestart runs only on return from a stopped state, so the animation replays on coming
    	// back, not on first display.
    	super.onRestart();
    	// 回来执行动画
    	lv.startLayoutAnimation();
    }
    
    /** 
     * 监听按键
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		
		// Back is consumed and goes to login; other keys return false without calling the default
		// handler.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent it = new Intent(this, AcLogin.class);
			startActivity(it);
			finish();
			result = true;
		}
		
		return result;
	}
    
    /** 
     * 退出对话框
     */
    protected void ExitDialog()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(getResources().getString(R.string.exit));
    	builder.setMessage(getResources().getString(R.string.exit_info));
    	
    	builder.setPositiveButton(getResources().getString(R.string.positive), new DialogInterface.OnClickListener() 
    	{
			
			public void onClick(DialogInterface dialog, int which) 
			{
				// Logs out before releasing, then clears the shared reference so later code finds
				// no client.
				StreamData.playerclient.Logout();
				StreamData.playerclient.Realse();
				StreamData.playerclient = null;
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
    	builder.create().show();
    }
    
    public class OnClick implements View.OnClickListener
    {

    	public void onClick(View v) 
    	{
    		Intent it = new Intent(AcMainCategory.this, AcLogin.class);
			// The only difference from the Back key's path to login is this isFirst=false extra.
			it.putExtra("isFirst", false);
			startActivity(it);
			finish();
		}
    	
    }
	
    /** 
     * 检测升级，根据升级信息进行操作
     * @param updateInfo
     */
    public void CheckUpdate(UpdateInfo updateInfo)
    {
    	// A missing stored value means no version was muted and is read as -1.
    	String version = Utility.ReadLocal(this, "UpdateLog", "NotRemindVersion");
    	int notRemindVersion = -1;
    	
    	if (version == null)
    	{
    		notRemindVersion = -1;
    	}
    	else
    	{
    		notRemindVersion = Integer.parseInt(version);
    	}
    	
    	// Only NEED_UPDATE leads to a prompt; any other state, including the CONNECT_FAIL default,
    	// shows nothing.
    	if (updateInfo.State == UpdateInfo.NEED_UPDATE)
    	{
    		// Example: stored "12" and an offered Version 12 shows nothing; Version 13 shows the
    		// prompt again.
    		if (updateInfo.Version != notRemindVersion)
    		{
    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	        builder.setTitle(R.string.update);
    	        builder.setMessage(updateInfo.Log);
    	        // One listener class serves both the OK and "no remind" buttons and tells them
    	        // apart by the button code; Cancel has no listener and only closes the dialog.
    	        builder.setPositiveButton(R.string.ok, new OnDialogClick(this, updateInfo.Url, updateInfo.Version));
    	        builder.setNegativeButton(R.string.cancel, null);
    	        builder.setNeutralButton(R.string.no_remind, new OnDialogClick(this, updateInfo.Url, updateInfo.Version));
    	        Dialog dlg = builder.create();
    	        dlg.show();
    		}
    	}
    }
    
    /** 
     * 对话框单击事件处理类
     *
     */
    class OnDialogClick implements DialogInterface.OnClickListener
    {
    	private String remoteUrl;
    	private int version;
    	private Context context;
    	public OnDialogClick(Context context, String remoteUrl, int version)
    	{
    		this.context = context;
    		this.remoteUrl = remoteUrl;
    		this.version = version;
    	}

    	/** 
         * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
         */
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
        	// OK starts the download task with the offered URL; the neutral button saves this
        	// version so the next CheckUpdate skips it.
        	if (which == DialogInterface.BUTTON_POSITIVE)
        	{
        		new UpdateTask(context, remoteUrl).execute();
        	}
        	else if (which == DialogInterface.BUTTON_NEUTRAL)
        	{
        		Utility.WriteLocal(AcMainCategory.this, "UpdateLog", "NotRemindVersion", String.valueOf(version));
        		Toast.makeText(AcMainCategory.this, R.string.use_in_option, Toast.LENGTH_SHORT).show();
        	}
        }
        
    }
    
    /** 
     * 菜单项单击事件处理类
     */
    public class OnItemClick implements AdapterView.OnItemClickListener
    {

    	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    	{
    		Intent intent = null;
    		// Each list position maps to one screen; a position outside 0 to 9 leaves intent null,
    		// so nothing starts and this screen stays.
    		switch (position)
    		{
    			case 0:
    				intent = new Intent(AcMainCategory.this, AcMain.class);
    				break;
    				
    			case 1:
    				intent = new Intent(AcMainCategory.this, AcDeviceManage.class);
    				break;
    				
    			case 2:
    				intent = new Intent(AcMainCategory.this, AcRecordList.class);
    				break;
    				
    			case 3:
    				intent = new Intent(AcMainCategory.this, AcAlarmList.class);
    				break;
    				
    			case 4:
    				// 需要SD卡
    				if (!Utility.isSDCardAvaible())
    				{
    					Toast.makeText(AcMainCategory.this, R.string.sdcard_unavaible, Toast.LENGTH_SHORT).show();
    					// Returning here skips the start-and-finish step, so the menu stays open
    					// when no SD card is present.
    					return;
    				}
    				intent = new Intent(AcMainCategory.this, AcMediaList.class);
    				// The media list is told to show non-image items.
    				intent.putExtra("isImage", false);
    				break;
    				
    			case 5:
    				// 需要SD卡
    				if (!Utility.isSDCardAvaible())
    				{
    					Toast.makeText(AcMainCategory.this, R.string.sdcard_unavaible, Toast.LENGTH_SHORT).show();
    					return;
    				}
    				intent = new Intent(AcMainCategory.this, AcPhotosList.class);
    				break;
    				
    			case 6:
    				intent = new Intent(AcMainCategory.this, AcOption.class);
    				break;
    				
    			case 7:
    				intent = new Intent(AcMainCategory.this, AcNativeSetting.class);
    				break;
    				
    			case 8:
    				intent = new Intent(AcMainCategory.this, AcAbout.class);
    				break;
    				
    			case 9:
    				intent = new Intent(AcMainCategory.this, AcMusic.class);
    				break;
    		}
    		
    		if (intent != null)
    		{
    			startActivity(intent);
    			// Finishing makes the target screen replace this menu instead of stacking on it;
    			// the target screens go back here themselves.
    			finish();
    		}
    	}
    	
    }
}
