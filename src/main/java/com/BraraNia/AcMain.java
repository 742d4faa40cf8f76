/*
 * Hosts one child activity at a time inside the rlContainer layout and switches between them from
 * four bottom toolbar buttons. Every switch goes through LoadActivity, which clears the container,
 * starts the child through the local activity manager with "level" and "key" extras, and adds the
 * child's window view. Child screens send a "search" broadcast naming their own class in "parent",
 * and MyReceiver uses it to swap between the live list and the live search results. The receiver
 * is registered in onCreate and must be unregistered in onDestroy; the Back key leaves for the
 * category screen.
 */
package com.BraraNia;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

/**
 * 
 * 功能描述：主界面
 */
@SuppressWarnings("deprecation")
public class AcMain extends ActivityGroup
{
	/**
	 * Action shared by the registered IntentFilter and the children that broadcast to this screen;
	 * both sides must use the same string.
	 */
	public static final String ACTION_SEARCH = "search";
	public static final int SEARCH_LIVE 	= 4;
	public static final int SEARCH_VOD		= 5;
	public static final int RESET_LIVE		= 6;
	public static final int RESET_VOD		= 7;
	public static final int SHOW_OPTION		= 8;
	public static final int SHOW_ABOUT		= 9;
	
	/**
	 * Level passed only by the first load in onCreate; toolbar and receiver loads pass 0 directly.
	 */
	private static final int LIVE			= 0;
	
	// === ToolBox TextView ==== 
	private TextView tvLive;
	private TextView tvVod;
	private TextView tvFavorite;
	private TextView tvMap;
	private MyReceiver receiver;
	
	public static int SHOW_VIEW 			= -1;
	public int SearchSource  				= -1;
	
	public static int CurrentView 			= 0;
	/**
	 * Class name of the child last loaded; LoadActivity sets it and this class never reads it.
	 */
	private String  current;

	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ac_main);
		
		InitView();
		// Child screens load the search results or the live list through this broadcast.
		receiver = new MyReceiver();
		registerReceiver(receiver, new IntentFilter(ACTION_SEARCH));
		
		// 默认选择直播
		LoadActivity(AcLiveList.class, LIVE, null);
	}
	
	/** 
	 * 初始化界面元素
	 */
	private void InitView()
	{
		tvLive 		= (TextView) findViewById(R.id.tvLive);
		tvVod		= (TextView) findViewById(R.id.tvVod);
		tvFavorite	= (TextView) findViewById(R.id.tvFavorite);
		tvMap		= (TextView) findViewById(R.id.tvMap);
		// One listener serves all four buttons and tells them apart by view id.
		OnToolBoxClick onToolBoxClick = new OnToolBoxClick();
		tvLive.setOnClickListener(onToolBoxClick);
		tvVod.setOnClickListener(onToolBoxClick);
		tvFavorite.setOnClickListener(onToolBoxClick);
		tvMap.setOnClickListener(onToolBoxClick);
	}
	
	
	/** 
	 * 加载活动activity
	 * @param activityClass, 要加载的activity
	 */
	private void LoadActivity(Class<?> activityClass, int level, String key)
	{
		Intent intent = new Intent(this, activityClass);
		intent.putExtra("level", level);
		intent.putExtra("key", key);
		RelativeLayout rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
		// Only one child view is kept in the container, so the previous child's view is dropped
		// before the new one is added.
		rlContainer.removeAllViews();
		// The child's id is its class name, so loading a class that is already running under that
		// id may reuse that instance instead of creating a new one.
		Window subActivity = getLocalActivityManager().startActivity(activityClass.getName(), intent);
		rlContainer.addView(subActivity.getDecorView());
		current 	= activityClass.getName();
	}
	
	/** 
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Checking ACTION_DOWN makes one press launch the category screen once, not again on key
		// up.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN)
		{
			Intent intent = new Intent(AcMain.this, AcMainCategory.class);
	    	startActivity(intent);
			finish();
		}

		// Back is handled here alone; every other key goes on to the embedded activity and the
		// default handling.
		return event.getKeyCode()==KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}
	
	/** 
	 * 重写系统的搜索键
	 */
	@Override
	public boolean onSearchRequested()
	{
		// The default is not called, so the search key opens no system search UI here.
		return false;
	}
	
    @Override
    protected void onDestroy() 
    {
    	unregisterReceiver(receiver);
    	super.onDestroy();
    }
    
    // === ToolBox 底部按钮点击 ==============================================
    class OnToolBoxClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
			Class<?> activityClass	= null;
			// The cast holds because InitView attaches this listener only to the four TextViews.
			TextView tv				= (TextView) v;
			
			switch (v.getId()) 
			{
				case R.id.tvLive: 
					activityClass = AcLiveList.class; 		
					break;
					
				case R.id.tvVod:
					activityClass = AcRecordList.class;		
					break;
					
				case R.id.tvFavorite: 	
					activityClass = AcFavorite.class;		
					break;
					
				case R.id.tvMap:
					activityClass = AcBigMap.class;			
					break;

			}
			
			// Toolbar loads always pass level 0 and no key.
			LoadActivity(activityClass, 0, null);
			
			// Highlighting follows the load so the marked button matches the shown child.
			SelectButton(tv);
		}
	}
    
    /** 
     * 用来广播接收来自子Activity的消息通知
     * 目前用来接收加载搜索结果
     */
    class MyReceiver extends BroadcastReceiver
    {

		/** 
		 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
		 */
		@Override
		public void onReceive(Context context, Intent intent)
		{
			System.out.println("加载搜索");
			String parent = intent.getStringExtra("parent");
			
			// Only these two parents are handled: the live list opens results for its key, and the
			// results screen returns to the live list. A broadcast from any other parent changes
			// nothing.
			if (parent.equals(AcLiveList.class.getName()))
			{
				String key = intent.getStringExtra("key");
				// A kept instance would show the previous key's results.
				getLocalActivityManager().destroyActivity(AcSearchLiveResult.class.getName(), true);
				LoadActivity(AcSearchLiveResult.class, 0, key);
			}
			else if (parent.equals(AcSearchLiveResult.class.getName()))
			{
				LoadActivity(AcLiveList.class, 0, null);
			}
			
		}
    	
    }
    
    /** 
     * 判断是否有子目录
     * 
     * @param srcList
     * @return
     */
    public boolean isHasParent(Vector<UnitItem> srcList)
	{
		// Returns true at the first item whose isDir is set; an empty vector gives false.
		boolean result = false;
		for (int i = 0; i < srcList.size(); ++i)
		{
			if(srcList.get(i).isDir)
			{
				result = true;
				break;
			}
		}
		return result;
	}
    
    
    private void ResetTextView(TextView textView, int normal)
    {
    	// Puts the unselected icon on top of the text and removes the highlight background.
    	Drawable top = getResources().getDrawable(normal);
		textView.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
		textView.setBackgroundDrawable(null);
    }
    
    /** 
     * 设置所有按钮状态为不选择
     */
    private void ResetAll()
    {
    	ResetTextView(tvLive, R.drawable.main_live_0);
    	ResetTextView(tvVod, R.drawable.main_vod_0);
    	ResetTextView(tvFavorite, R.drawable.main_favorite_0);
    	ResetTextView(tvMap, R.drawable.main_map_0);
    }

    /** 
     * 设置当前按钮选择状态为选择，其他状态为不选择
     * 
     * @param tv
     */
    private void SelectButton(TextView tv)
    {
    	// Clearing all four first leaves exactly one button highlighted; a view that is none of
    	// the four leaves all unselected.
    	ResetAll();
    	if (tv.equals(tvLive))
    	{
    		Drawable top = getResources().getDrawable(R.drawable.main_live_1);
    		tv.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
    		tv.setBackgroundResource(R.drawable.toolbox_gray_background);
    	}
    	else if (tv.equals(tvVod))
    	{
    		Drawable top = getResources().getDrawable(R.drawable.main_vod_1);
    		tv.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
    		tv.setBackgroundResource(R.drawable.toolbox_gray_background);
    	}
    	else if (tv.equals(tvFavorite))
    	{
    		Drawable top = getResources().getDrawable(R.drawable.main_favorite_1);
    		tv.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
    		tv.setBackgroundResource(R.drawable.toolbox_gray_background);
    	}
    	else if (tv.equals(tvMap))
    	{
    		Drawable top = getResources().getDrawable(R.drawable.main_map_1);
    		tv.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
    		tv.setBackgroundResource(R.drawable.toolbox_gray_background);
    	}
    }
        
}
