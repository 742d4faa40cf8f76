/*
 * Splash screen that shows the logo layout for 3 seconds, then opens AcLogin and finishes itself.
 * onDestroy removes the pending callback, so a splash closed early never starts the login screen
 * later.
 */
package com.BraraNia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

public class AcLogo extends Activity
{
	private RelativeLayout rlParent;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_logo);// 加载布局
		
		rlParent=(RelativeLayout) findViewById(R.id.rlParent);
		handler =new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				startActivity(new Intent(AcLogo.this,AcLogin.class));
				finish();
			}
		}, 3000);
				
	}
	
	@Override
	protected void onDestroy()
	{
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
