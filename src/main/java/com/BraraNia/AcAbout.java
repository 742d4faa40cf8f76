/*
 * Shows an about screen whose buttons each start another activity. Back returns to the main
 * category screen and closes this one. The web button opens a fixed address in whatever app
 * handles viewing it. Help and version info open their own screens on top of this one. The
 * hardware back key takes the same route as the back button, so leaving never just pops to the
 * previous screen.
 */
package com.BraraNia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AcAbout extends Activity
{
	public static final String URL = "http://www.vendor.example";
	private Button btnBack;
	private TextView title;
	private Button versionInfoBtn;
	private Button btnUpdate;
	private Button webBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_about);
		btnBack = (Button) findViewById(R.id.btnBack);
		webBtn = (Button) findViewById(R.id.web_btn);
		// Each view gets a fresh OnClick instance; the listener holds no state, so every instance
		// behaves the same, dispatching on the clicked view's id.
		findViewById(R.id.help).setOnClickListener(new OnClick());
		title = (TextView) findViewById(R.id.tvTitle);
		webBtn.setOnClickListener(new OnClick());
		versionInfoBtn = (Button) findViewById(R.id.verdion_info_btn);
		btnBack.setOnClickListener(new OnClick());
		versionInfoBtn.setOnClickListener(new OnClick());

	}
	private String getVersionName() throws Exception
	{
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;

	}
	
	/**
	 * Routes clicks by view id; ids not listed fall to the default case and do nothing.
	 */
	public class OnClick implements View.OnClickListener
	{ 
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btnBack:
				{
					// The category screen is started explicitly and this one then finishes, so the
					// about screen is not left on the back stack.
					Intent intent = new Intent(AcAbout.this,
							AcMainCategory.class);
					startActivity(intent);
					finish();
					break;
				}
				case R.id.web_btn:
				{
					Intent it = new Intent();
					it.setData(Uri.parse("http://www.vendor.example"));
					// The generic view action lets the system choose an app for the address; if no
					// app can handle it, startActivity throws ActivityNotFoundException.
					it.setAction("android.intent.action.VIEW");
					startActivity(it);
					break;
				}
				case R.id.help:
				{
					// Help and version info are started without finish(), so pressing back in them
					// returns here.
					Intent intent = new Intent (AcAbout.this,AcMainHelp.class);
					startActivity(intent) ;
					 
					break;
				}
					case R.id.verdion_info_btn:
					{
						
						startActivity(new Intent (AcAbout.this, AcVersionGuider.class)) ;
						break; 
					}
				 default:break;
			}
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean res = false;
		// The back key is consumed by returning true, so the default finish-to-previous behaviour
		// never runs; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(this, AcMainCategory.class);
			startActivity(intent);
			finish();
			res = true;
		} else
			res = super.onKeyDown(keyCode, event);

		return res;
	}
}
