/*
 * Shows help pages in a ViewFlipper that the user moves through with horizontal flings, with an
 * indicator image marking the page. Touches on the flipper go to a GestureDetector, whose onFling
 * turns the flipper forward or back and moves the page index round modulo MAX_HELP. Back and the
 * back button both return to the category menu.
 */
package com.BraraNia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

/** 
 * 显示帮助/欢迎图片
 */
public class AcMainHelp extends Activity
{
	private ViewFlipper flipper;
	private GestureDetector gd;
	private Button btnBack;
	private ImageView imgIndicator;
	/**
	 * The index wraps at this count while the flipper wraps at its own child count, so the two
	 * must match for the indicator to stay in step; SetIndicator handles indexes 0 to 3.
	 */
	private final int MAX_HELP = 4;
	private int current = 0;
	/**
	 * A fling counts only when horizontal travel exceeds 100 pixels and horizontal speed exceeds
	 * 200 pixels per second.
	 */
	private static final int FLING_MIN_DISTANCE = 100; 
	private static final int FLING_MIN_VELOCITY = 200; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_main_help);
		
		InitView();
	}


	public void InitView()
	{
		gd = new GestureDetector(new OnGesture());
		
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		flipper.setOnTouchListener(new OnTouch());
		// onDown returns false, so the view must consume the down event itself; being
		// long-clickable does that, and the later move and up events then still arrive.
		flipper.setLongClickable(true);
		
		imgIndicator = (ImageView)findViewById(R.id.imgIndicator);
		
		btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClick());
		
	}
	
	public void SetIndicator(int current)
	{
		switch (current)
		{
			case 0:
				imgIndicator.setImageResource(R.drawable.circle_1);
				break;
				
			case 1:
				imgIndicator.setImageResource(R.drawable.circle_2);
				break;
			
			case 2:
				imgIndicator.setImageResource(R.drawable.circle_3);
				break;
				
			case 3:
				imgIndicator.setImageResource(R.drawable.circle_4);
				break;
		}
	}
	
	/** 
     * 监听back键，返回主菜单
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(AcMainHelp.this, AcMainCategory.class);
			startActivity(intent);
			finish();
			return true; 
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
    public class OnGesture implements GestureDetector.OnGestureListener
    {

    	public boolean onDown(MotionEvent e) 
    	{
    		return false;
    	}

    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) 
    	{
    		// 向左滑动
    		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY)
    		{
    			flipper.setInAnimation(MyAnimations.inFromRightAnimation());
    			flipper.setOutAnimation(MyAnimations.outToLeftAnimation());
    			flipper.showNext();
    			// Example: from page 3, (3 + 1 + 4) % 4 gives 0, wrapping to the first page.
    			current = (current + 1 + MAX_HELP) % MAX_HELP;
    			
    			SetIndicator(current);
    		}
    		// 向右滑动
    		else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY)
    		{
    			flipper.setInAnimation(MyAnimations.inFromLeftAnimation());
    			flipper.setOutAnimation(MyAnimations.outToRightAnimation());
    			flipper.showPrevious();
    			// Adding MAX_HELP keeps the result non-negative, because Java's % keeps the sign:
    			// from page 0, (0 - 1 + 4) % 4 gives 3.
    			current = (current - 1 + MAX_HELP) % MAX_HELP;
    			
    			SetIndicator(current);
    		}
    		

    		return false;
    	}

    	public void onLongPress(MotionEvent e) {
    	}

    	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    		return false;
    	}

    	public void onShowPress(MotionEvent e) {
    	}

    	public boolean onSingleTapUp(MotionEvent e) {
    		return false;
    	}
    }
    
    public class OnTouch implements View.OnTouchListener
    {

    	public boolean onTouch(View v, MotionEvent event) {
    		// All flipper touches go to the detector, and its result decides whether the touch is
    		// consumed.
    		return gd.onTouchEvent(event);
    	}
    	
    }
    
    public class OnClick implements View.OnClickListener
    {

		public void onClick(View v) 
		{
			Intent intent = new Intent(AcMainHelp.this, AcMainCategory.class);
			startActivity(intent);
			finish();
		}
    	
    }
}
