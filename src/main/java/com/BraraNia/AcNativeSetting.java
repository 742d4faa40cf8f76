/*
 * Edits push-message settings: the interval on a seek bar, a do-not-disturb box and a sound box.
 * onCreate loads the three values through SharedPrefsUtil under the keys progresslength, ckwurao
 * and ckvoice, and initView shows them. Save writes all three back and starts or stops PushService
 * to match do-not-disturb, setting PushService.isrun first. Leaving by the back button or the Back
 * key opens AcMainCategory and finishes this screen.
 */
package com.BraraNia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.utils.SharedPrefsUtil;

public class AcNativeSetting  extends Activity{
	public static final String DATABASE = "Database";  
    public static final String PATH = "/data/data/code.sharedpreferences/shared_prefs/Database.xml"; 
    SharedPreferences.Editor editor;  
    public TextView tvStep;
    private SeekBar sb;
    private CheckBox cbWurao;
    private CheckBox cbVoice;
    private Button backbtn;
    private Button savebtn;
    /**
     * The default of 4 is used when nothing is stored under progresslength.
     */
    private int progresslength=4;//推送消息间隔时间 默认为4
    /**
     * Flags stored as ints, 1 for checked and 0 for unchecked; static, holding the values loaded
     * in onCreate.
     */
    public static int ckwurao=0;//消息免勿扰 ，默认关闭改功能
    public static  int ckvoice=0;//消息声音提醒 ，默认关闭改功能
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_native_setting);
    	// Each read passes the current value as the default, so a missing key keeps the field's
    	// initial value.
    	progresslength=SharedPrefsUtil.getValue(this, "progresslength", progresslength);
    	ckwurao=SharedPrefsUtil.getValue(this, "ckwurao", ckwurao);
    	ckvoice=SharedPrefsUtil.getValue(this, "ckvoice", ckvoice);

        initView();
	}
	
	
	
	public void initView()
	{
		OnClick olick=new OnClick();
    	backbtn=(Button)findViewById(R.id.btnLiveBack);
    	savebtn=(Button)findViewById(R.id.saveok);
    	
    	sb=(SeekBar)findViewById(R.id.sbstep);
    	tvStep=(TextView)findViewById(R.id.tvStep);
    	
    	cbWurao=(CheckBox)findViewById(R.id.cbwurao);
    	cbVoice=(CheckBox)findViewById(R.id.cbvoice);
    	
    	backbtn.setOnClickListener(olick);
    	savebtn.setOnClickListener(olick);
    	
    	sb.setProgress(progresslength);
        System.out.println("ckwurao"+ckwurao);
		if(1==ckwurao)
		{
			cbWurao.setChecked(true);	
			
		}
		else
		{
			cbWurao.setChecked(false);
		}
		
		
		if(1==ckvoice)
		{
			cbVoice.setChecked(true);
		}
		else
		{
			cbVoice.setChecked(false);
		}

    	
    	// The label starts at the stored interval, the same value given to the seek bar.
    	tvStep.setText(String.valueOf(progresslength));
    	sb.setOnSeekBarChangeListener(new SbChange());
	}
	
	public class SbChange implements SeekBar.OnSeekBarChangeListener
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) 
		{
			// The label tracks the bar while dragging, and saving reads the interval back from
			// this text.
			tvStep.setText(String.valueOf(progress));
			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		
	}
	
	public class OnClick implements View.OnClickListener
	{

		@Override
		public void onClick(View v) 
		{
	
			switch(v.getId())
			{
			    //返回
				case R.id.btnLiveBack:
					GoBack();
					break;
				//保存	
				case R.id.saveok:
					// This local holds the parsed label value; the progresslength field is not
					// changed here.
					int progresslength=Integer.parseInt((String)tvStep.getText());
					/*把用户设置的间隔的时间存到Sp中*/
					Intent it=new Intent(AcNativeSetting.this,PushService.class);
					// Checked means do-not-disturb: the service is stopped and 1 stored; unchecked
					// starts it and stores 0.
					if(cbWurao.isChecked())
					{
						//勾选 免打扰
						PushService.isrun=false;//停止推送服务
						stopService(it);
						SharedPrefsUtil.putValue(AcNativeSetting.this, "ckwurao", 1);
					}
					else
					{
						//未勾选 免打扰
						
						PushService.isrun=true;
						startService(it);
						SharedPrefsUtil.putValue(AcNativeSetting.this, "ckwurao", 0);
					}
					
					
					if(cbVoice.isChecked())
					{
						SharedPrefsUtil.putValue(AcNativeSetting.this, "ckvoice", 1);
					}
					else
					{
						SharedPrefsUtil.putValue(AcNativeSetting.this, "ckvoice", 0);
					}
					
					sb.setProgress(progresslength);
					SharedPrefsUtil.putValue(AcNativeSetting.this, "progresslength", progresslength);

					Toast.makeText(AcNativeSetting.this, "保存成功", Toast.LENGTH_SHORT).show();
						break;
						
			}
		}
		
	}
	
    public void GoBack()
    {
    	Intent intent=new Intent(AcNativeSetting.this,AcMainCategory.class);
    	startActivity(intent);
    	AcNativeSetting.this.finish();
    	
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
     // Back is consumed here and routed to GoBack instead of the default finish.
     boolean result=true;
     if(keyCode==KeyEvent.KEYCODE_BACK){
     	GoBack();
     }
     else{
      result = super.onKeyDown(keyCode, event);
     }
     return result;
    }
    
	
}
