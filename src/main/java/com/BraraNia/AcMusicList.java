/*
 * Lists the MP3 files held on the device whose id arrives in the intent, and plays, stops or
 * deletes them through a PlayerMp3Core. getData connects to the device, queries its file list and
 * pulls the files one by one into row maps. Each row also has a state in numList, kept parallel to
 * data: 1 shows the play icon, 2 means the file is playing, and 3 marks it for deletion. Tapping a
 * row's icon acts on that state, a long press sets state 3, and removeItem drops a row from both
 * lists at once.
 */
package com.BraraNia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.Core.PlayerMp3Core;
import com.Player.Source.TMp3FileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcMusicList extends Activity{
	public  ImageView img ;
	private ListView lv;
	private List<Map<String,Object>> data;
	public Button btnback;
	public TextView  title;
	public  TextView  info;
	public  static List<TMp3FileInfo>  mdata;
	public MyAdapter adapter;
	public boolean isImgChange;
	public GestureDetector gd;
	public boolean isPause;
	public boolean isPlay;
	public boolean isLongCick;
	public  List<Integer> numList;
	public List<Map<String,Object>> list;
	private Map<String,Object> map ;
	public PlayerMp3Core pc;
	public int position;
	public String deviceId;
	public TMp3FileInfo tf ;
	public boolean isDel;
	public String mName;
	public Context con;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_music_list);
		
		lv=(ListView)findViewById(R.id.lv);
		deviceId=getIntent().getStringExtra("deviceId");
		// Shared static list, replaced with an empty one each time the screen is created.
		mdata = new ArrayList<TMp3FileInfo>();
		
		data=getData();
		
		adapter=new MyAdapter(this);
		
		lv.setAdapter(adapter);
		lv.setOnItemLongClickListener(new LongItemClick());
		

		btnback=(Button)findViewById(R.id.btn_musiclist_back);
		btnback.setOnClickListener( new GoBack());
	}
	
	//初始化List数据
	private List<Map<String, Object>> getData() {
		Log.d("deviceId",deviceId);
		pc = new PlayerMp3Core(this);
		pc.ConnectDev(deviceId);
		
		int ret = pc.QueryMp3FileList(deviceId);
		// A nonzero result stops here with null, so data stays null, list and numList are not
		// built in this call, and getCount reports no rows.
		if(ret != 0) return null;
		
		
	    list = new ArrayList<Map<String,Object>>();
	    numList = new ArrayList<Integer>();
	    int iIdex = 0;
	    while (true)
		{  
			tf= pc.GetNextMp3File();
			// A null entry ends the file list.
			if(tf == null) break;
			map=new HashMap<String,Object>();
		    map.put("img", R.drawable.play);
	    	// Numbers start at 0 and are fixed here, e.g. the third file shows 2; later removals
	    	// do not renumber rows.
	    	map.put("num", String.valueOf(iIdex++));   
	        map.put("info", tf.sFileName);
	        list.add(map);
	        // Every file starts in state 1, idle with the play icon.
	        numList.add(1);
        }
        
		return list;
	}
	
	public  class MyAdapter extends BaseAdapter{
		public Context con;
		private LayoutInflater mInflater = null;
		
		private MyAdapter(Context con){
			this.con = con;
			mInflater = LayoutInflater.from(con);
			
		}
		
		@Override
		public int getCount() {
			return (data == null) ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are drawn from data by position, so no item object is needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.play_list_item, null);
			}
			// look the row's views up each time so recycled rows are filled correctly
			img = (ImageView) convertView.findViewById(R.id.imgPlay);
			title = (TextView) convertView.findViewById(R.id.num);
			info = (TextView) convertView.findViewById(R.id.tvCaption);

			if(numList.get(position) == 1){//1主要显示播放图片
				img.setBackgroundResource((Integer) data.get(position).get("img"));
			}else if(numList.get(position) == 2){//2主要显示停止图片
				img.setBackgroundResource(R.drawable.musicpause);
			}else if(numList.get(position) == 3){//3主要显示删除图片
				img.setBackgroundResource(R.drawable.delete);
			}
	
			title.setText((String)data.get(position).get("num"));
			info.setText((String)data.get(position).get("info"));
			mName = (String)data.get(position).get("info");
			 
			// A new listener per bind captures this row's position and file name, so a recycled
			// row view acts on the row it now shows.
			img.setOnClickListener(new ImgListener(img,mName,position));
			
			
			return convertView;
		}
		 
		 class ImgListener implements View.OnClickListener{
		 int position;
		 ImageView img;
		 String mName;
		 	ImgListener(ImageView img,String mName,int pos){
		 		position = pos;
		 		this.img = img;
		 		this.mName = mName;
		 		
		 	}
			@Override
			public void onClick(View v) {
				// Only one row may play at a time. Any row in state 2 is reset to 1, its file stopped
				// and its icon redrawn before this file starts.
				if(numList.get(position) == 1){

					for(int i=0;i<numList.size();i++){
						
						if(numList.get(i) == 2){
							Log.d(String.valueOf(i),String.valueOf(numList.get(i)) );
							numList.set(i, 1);
							// Setting a new adapter redraws every row, so the old playing row's
							// icon returns to play.
							adapter = new MyAdapter(AcMusicList.this);
							lv.setAdapter(adapter);
							pc.StopPlayMp3File((String)data.get(i).get("info"));
						}
							
					}
					// img is the view captured at bind time, so only this row's icon is changed
					// directly.
					img.setBackgroundResource(R.drawable.musicpause);
					numList.set(position,2);
					pc.StartPlayMp3File(mName);
					
					
	
				}else if(numList.get(position) == 2){
					
					// Tapping the playing row stops it and restores the play icon.
					img.setBackgroundResource(R.drawable.play);
					numList.set(position,1);
					pc.StopPlayMp3File(mName);
				}
				else{

					// State 3 comes from a long press; the tap asks before deleting.
					delDialog(mName,position);
				}
				
			}
			
		}

	}
	
	/**
	 * Marks a row for deletion by changing its icon in place and setting state 3; the next tap on
	 * that icon opens the delete dialog.
	 */
	public class LongItemClick implements AdapterView.OnItemLongClickListener{
		
		ListView listView;
		View view;
		ImageView img;
		int position;
        

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			this.position = position;
			listView = (ListView)parent;
			// child indexes are relative to the first visible row
			this.view = listView.getChildAt(position - listView.getFirstVisiblePosition());
			img = (ImageView)this.view.findViewById(R.id.imgPlay);
			img.setBackgroundResource(R.drawable.delete);
			numList.set(position,3);
			
			// Returning false reports the long press as not consumed.
			return false;
		}


	}
	
	
	//删除文件
	public void removeItem(int position) {
		// Both lists lose the same index so positions stay aligned; the new adapter then redraws
		// all rows.
		data.remove(position);
		numList.remove(position);
		adapter = new MyAdapter(this);
		lv.setAdapter(adapter);

	}
	//弹出对话框
	public void delDialog(final String name,int pos){
		// Kept in fields because the dialog buttons read them later, when they are clicked. The
		// file deleted is name itself: getView overwrites mName while the dialog is open.
		position = pos;
		mName = name;
		con = this;
		new AlertDialog.Builder(con) 
		.setTitle(con.getString(R.string.note_del)) 
		.setPositiveButton(con.getString(R.string.ok), new DialogInterface.OnClickListener() { 
			@Override 
			public void onClick(DialogInterface dialog, int which) { 
			// The row leaves the list first, then the device is asked to delete the file.
			removeItem(position);
			pc.DeleteMp3File(name);
			} 
		}) 
	
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() { 
		@Override 
		public void onClick(DialogInterface dialog, int which) { 
		
			// Cancelling returns the row to state 1 and redraws the list so its play icon comes
			// back.
			numList.set(position,1);
			adapter = new MyAdapter(AcMusicList.this);//显示初始播放的图标
			lv.setAdapter(adapter);
			
		} 
		}).show(); 
		
		
	}
	//返回上一页
	public class GoBack implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			// Opens a new AcMusic in place of the one below, and this screen finishes.
			Intent i = new Intent(AcMusicList.this,AcMusic.class);
			// With CLEAR_TOP, activities above an AcMusic already in the task are cleared.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The file still playing stops with the screen.
		for(int i=0;numList != null && i<numList.size();i++){
			if(numList.get(i) == 2)pc.StopPlayMp3File((String)data.get(i).get("info"));
		}
	}

}
