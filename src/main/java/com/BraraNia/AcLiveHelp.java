/*
 * Shows a help screen that closes on the back button or the back key. After closing it opens
 * AcMainCategory unless the isAcMain extra is false; when the extra is absent it counts as true.
 */
package com.BraraNia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

/*
 * 功能:帮助
 */
public class AcLiveHelp extends Activity implements View.OnClickListener{
	private Button back;
	private RelativeLayout rlParent;
	
	private Boolean isAcMain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_live_help);
		
		isAcMain = getIntent().getBooleanExtra("isAcMain", true);				
		InitView();
	}
		
	private void InitView(){
		back = (Button) findViewById(R.id.btnBack);
		rlParent = (RelativeLayout) findViewById(R.id.rlParent);
		// setOnClickListener makes the layout clickable even with a null listener, so the layout
		// consumes taps on its background.
		rlParent.setOnClickListener(null);
		
		back.setOnClickListener(this);		
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the back key is handled here; every other key returns false without calling super,
		// so it gets no default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();		
			if(isAcMain){
				startActivity(new Intent(AcLiveHelp.this,AcMainCategory.class));
			}			
			flag = true;
		}
		return flag;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:			
			finish();
			if(isAcMain){
				startActivity(new Intent(AcLiveHelp.this,AcMainCategory.class));
			}
			break;
		}
	}
	
	public class OnAnimation implements Animation.AnimationListener{
		@Override
		public void onAnimationEnd(Animation animation) {			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {			
		}

		@Override
		public void onAnimationStart(Animation animation) {			
		}
		
	}
}
