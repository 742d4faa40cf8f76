/*
 * Shows the favorite devices saved for the current server and account, and opens live view for the
 * one tapped. onCreate loads the favorites once through GetData into playList. The FavoriteAdapter
 * and the item click handler both index into playList by position. The edit button switches the
 * adapter between edit and finish states, tracked by isEdit. Back, by button or key, goes to
 * AcMainCategory.
 */
package com.BraraNia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 功能:收藏夹
 */
public class AcFavorite extends Activity{	
	private Button btnBack;
	private Button btnEdit;
	private ListView list;
	private TextView tvTitle;	
	private boolean isEdit;
	private boolean isInContainer;
	
	private final int INIT_LIST = 8888;
	private final int CREATE_FAILE = 8889;		
	private List<PlayNode> playList;
	private Handler handler;
	
	private FavoriteAdapter adapter;
	
	public AcFavorite() {
		isEdit = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_media_list);
		
		if (getIntent().getStringExtra("parent") != null){
			isInContainer = true;
		}else {
			isInContainer = false;
		}
		
		GetData();
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.main_category_favorite);		
		
		btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClick());
		btnEdit = (Button)findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new OnClick());
		adapter = new FavoriteAdapter(playList, this);
		list = (ListView)findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClick());
	}
	
	//得到数据	
	public void GetData(){
		// Favorites are the keys of a preferences file named from the server address, user name
		// and password, so each account on each server has its own list; the values are not read.
		// Each key is matched against the device ids in CommonData.NodeList. The first node with
		// that id is added, and keys with no loaded node give no row.
		playList = new ArrayList<PlayNode>();	
		String xmlName = Utility.ToFileName(StreamData.ServerAddress,StreamData.UserName, StreamData.Password);
		SharedPreferences pref = getSharedPreferences(xmlName, MODE_PRIVATE);
		Map<String, ?> map = pref.getAll();
		Object[] keySet = map.keySet().toArray();
		for (int i = 0; i < keySet.length; i++){	
			for (int j = 0; j < CommonData.NodeList.size(); j++){
				String id = CommonData.NodeList.get(j).getDeviceId();
				if (keySet[i].equals(id)){
					playList.add(CommonData.NodeList.get(j));
					break;
				}
			}						
		}
	}	
	
	//单击事件监听器
	public class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				GoBack();
				break;
				
			case R.id.btnEdit:
				// isEdit mirrors the adapter state, and each press flips it: the first press shows
				// the edit state and the next shows the finish state.
				if (isEdit){
					adapter.ShowFinishState();
					isEdit = false;
				}else{
					adapter.ShowEditState();
					isEdit = true;
				}
				break;
			}
		}
	}
	
	/**
	 * 返回上一个Activity
	 */
	public void GoBack(){
		// AcMainCategory is started as a new activity and this screen is finished, so the
		// favorites list does not stay on the stack.
		Intent intent = new Intent(this,AcMainCategory.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			GoBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//ListView条目单击事件
	class OnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {		
		
			// AcLive takes the chosen node from the shared CommonData.playNode; the intent carries
			// only index 0 and this class's name as parent. This activity is not finished, so it
			// stays beneath the player.
			CommonData.playNode = playList.get(position);
			
			int index = 0;

			Intent intent = new Intent(AcFavorite.this,AcLive.class);
			intent.putExtra("index", index);
			intent.putExtra("parent", AcFavorite.class.getName());
			System.out.println("播放:" + CommonData.playNode.node.sDevId);
			startActivity(intent);				
		}		
	}
}
