/*
 * Browses the device tree level by level, searches it by keyword, and for a device the user may
 * play either starts live view or returns it as a pick. currentLevel and currentParent locate the
 * shown list, which RefreshListView loads from CommonData. Search replaces nodeList without moving
 * them, so GoBack can restore the level view. While the screen is resumed, a background thread
 * polls CommonData and posts to handler, which rebuilds the level list on the UI thread. With the
 * addDevice extra the screen acts as a picker: it stores the choice in CommonData.playNode and
 * finishes with RESULT_OK or RESULT_CANCELED.
 */
package com.BraraNia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.PlayerClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/*
 * 功能：实时预览设备列表
 */
public class AcLiveList extends Activity {
	public static final String ACTION_LIVE_LIST = "action_live_list";
	private List<PlayNode> nodeList;
	/**
	 * Depth in the tree: 0 is the root list, and from there GoBack leaves the screen.
	 */
	public int currentLevel = 0;
	public int searchLevel = 0;
	public static final int MAX_LEN = 12;
	public static final String SPACE = "        ";
	public static Vector<UnitItem> Uitem = new Vector<UnitItem>();
	public static Vector<GroupItem> Gvector = new Vector<GroupItem>();
	public static Vector<MyTreeItem> Lvector = new Vector<MyTreeItem>();
	public static List<String> None = new ArrayList<String>();

	/**
	 * Node id whose children are shown, 0 at the root; onCreate sets it to 0 even when the level
	 * extra is not zero.
	 */
	private int currentParent;
	private Boolean isSearch = false;
	private Button btnLiveBack;
	private ImageButton btnSearch;
	private ListView lvLive;
	private TextView tvListTitle;
	private EditText searchInput;
	private LiveAdapter adapter;
	private MyReceiver receiver;
	public static List<Integer> indexs;
	/**
	 * Set from the addDevice extra and selects picker mode, where a choice or back finishes with a
	 * result instead of opening AcLive or AcMainCategory.
	 */
	private boolean isFromLive = false;
	
	public static String currentPid = "";
	public static String currentTitle = "";	
	private volatile boolean isRefresh = true;
	/**
	 * Generation number of the polling thread; each refreshListData call raises it, so only the
	 * newest thread keeps running.
	 */
	private volatile int refreshRound;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_live_list);
		setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
		
		isFromLive = getIntent().getBooleanExtra("addDevice", false);
		currentParent = 0;
		currentLevel = getIntent().getIntExtra("level",0);	
		
		InitView();
		RefreshListView(currentLevel, currentParent);		
	}

	public void InitView() {
		searchInput = (EditText) findViewById(R.id.search_input);
		btnSearch = (ImageButton) findViewById(R.id.btnLiveSearch);
		btnSearch.setOnClickListener(new OnSearch());
		btnLiveBack = (Button) findViewById(R.id.btnLiveBack);
		btnLiveBack.setOnClickListener(new OnBack());
		tvListTitle = (TextView) findViewById(R.id.tvListTitle);
		tvListTitle.setText(getResources().getString(R.string.live));
		
		lvLive = (ListView) findViewById(R.id.lvLive);
		lvLive.setOnItemClickListener(new OnItemClick());
	}	

	@Override
	protected void onResume() {
		lvLive.clearFocus();
		
		// Each resume starts a new polling thread. onPause clears isRefresh, and the new thread's
		// round ends the previous one on its next loop check.
		refreshListData();
		
		super.onResume();
	}
	
	/**
	 * Built on the UI thread; message -1 rebuilds the list for the current level and parent,
	 * except while isSearch is set, so search results stay: GoBack rebuilds it when they are left.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {			
			case -1:				
				if (!isSearch)
					RefreshListView(currentLevel, currentParent);
				break;
			}
		};
	};
	
	private void RegisterReceiver() {
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter(ACTION_LIVE_LIST);
		registerReceiver(receiver, filter);
	}

	/**
	 * Any ACTION_LIVE_LIST broadcast received calls GoBack, the same step the back button takes
	 * outside picker mode.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			GoBack();
		}
	}
	
	public void refreshListData() {
		isRefresh = true;
		// For example, the first resume runs round 1 and pause clears isRefresh. The next resume
		// sets isRefresh again with round 2, and the round-1 thread exits at its next check
		// because 1 no longer equals refreshRound.
		final int round = ++refreshRound;
		new Thread() {
			public void run() {
				try {
					// Polls CommonData every 500 ms until isRefresh is cleared or a newer poll
					// starts. The list is rebuilt through handler because views may only be
					// touched on the UI thread.
					while(isRefresh && round == refreshRound){
						boolean isUpdata = CommonData.refreshData();
						if (isUpdata) {
							Log.e("updata", "列表有刷新~~~~~~~~~~~·~~~~~");	
							handler.sendEmptyMessage(-1);								
						}
						Thread.sleep(500);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	public void RefreshListView(int level, int parentId) {
		// Each call builds a new LiveAdapter, with false marking a level list rather than search
		// results. CommonData computes the title from the live label and currentParent.
		nodeList = CommonData.GetList(level, parentId);		
		adapter = new LiveAdapter(this, nodeList, false);
		String temp = CommonData.GetCurrentParentName(getString(R.string.live),currentParent);
		tvListTitle.setText(temp);
		lvLive.setAdapter(adapter);
		lvLive.startLayoutAnimation();		
	}

	class OnBack implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Outside picker mode back walks up the tree; in picker mode it finishes with
			// RESULT_CANCELED.
			if(!isFromLive){
				GoBack();
			}else{
				Intent intent = new Intent();
				setResult(Activity.RESULT_CANCELED, intent);
				finish();				
			}				
		}
	}

	public void GoBack() {
		// Steps back one state: from search results to the level list, from a level to its parent,
		// or from the root to AcMainCategory.
		if (isSearch) {
			isSearch = false;
			RefreshListView(currentLevel, currentParent);
		} else {
			if (!TextUtils.isEmpty(searchInput.getText().toString())) {
				searchInput.setText("");
			}

			// For example, at level 2 under node 15 the level becomes 1 and the parent becomes the
			// id of node 15's parent. When CommonData finds no parent, the root id 0 is used.
			if (currentLevel > 0) {
				currentLevel--;
				PlayNode temp = CommonData.GetParent(currentParent);
				if (temp == null) {
					currentParent = 0;
				} else {
					currentParent = temp.node.dwNodeId;
				}
				RefreshListView(currentLevel, currentParent);
				System.out.println("返回层:" + currentLevel);
			} else {
				Intent intent = new Intent(this, AcMainCategory.class);
				startActivity(intent);
				this.finish();
			}
		}
	}

	class OnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (!isSearch) {
				// Directories and DVRs are containers: entering one raises the level and makes its
				// node id the parent.
				if (nodeList.get(position).IsDirectory()
						|| nodeList.get(position).IsDvr()) {
					currentLevel++;
					currentParent = nodeList.get(position).node.dwNodeId;
					RefreshListView(currentLevel, currentParent);
				} else {
					// StreamData.playerclient must be set by this point. Only a positive
					// CheckPoporNot result for NPC_D_MPI_MON_USER_POP_REALPLAY lets the node play;
					// otherwise a no-right dialog is shown.
					int isRightplay=StreamData.playerclient.CheckPoporNot(nodeList.get(position).node, PlayerClient.NPC_D_MPI_MON_USER_POP_REALPLAY);
					if(isRightplay>0){
						if (isFromLive) {
							
							// The chosen node travels in CommonData.playNode, not in the result
							// intent.
							CommonData.playNode = nodeList.get(position);
							Intent intent = new Intent();
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							// goto class:Ac_live
							CommonData.playNode = nodeList.get(position);
							int index = 0;
							
							Intent intent = new Intent(AcLiveList.this,AcLive.class);
							intent.putExtra("index", index);
							intent.putExtra("parent", AcLiveList.class.getName());
							System.out.println("播放:" + CommonData.playNode.node.sDevId);
							startActivity(intent);
						}
					}else{
						CommonData.showRightDialog(AcLiveList.this, R.string.no_right_play);		
					}
				}
			} else {
				// In search mode, opening a directory replaces nodeList without changing
				// currentLevel or currentParent, so back returns to the pre-search list. Leaves
				// are checked and picked as in the level list.
				if (nodeList.get(position).IsDvr()
						|| nodeList.get(position).IsDirectory()) {
					tvListTitle.setText(nodeList.get(position).getName());
					nodeList = CommonData
							.GetDevChildrenList(nodeList.get(position));
					adapter = new LiveAdapter(AcLiveList.this, nodeList, true);
					lvLive.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else if (StreamData.playerclient.CheckPoporNot(nodeList.get(position).node, PlayerClient.NPC_D_MPI_MON_USER_POP_REALPLAY) <= 0) {
					CommonData.showRightDialog(AcLiveList.this, R.string.no_right_play);
				} else if (isFromLive) {
					CommonData.playNode = nodeList.get(position);
					setResult(Activity.RESULT_OK, new Intent());
					finish();
				} else {
					// goto class:Ac_live
					CommonData.playNode = nodeList.get(position);
					int index = 0;
					
					Intent intent = new Intent(AcLiveList.this,AcLive.class);
					intent.putExtra("index", index);
					intent.putExtra("parent", AcLiveList.class.getName());
					System.out.println("播放:" + CommonData.playNode.node.sDevId);
					startActivity(intent);
				}
			}
		}
	}

	class OnSearch implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// isSearch is set only when results are shown, so an empty keyword leaves the list as
			// it is.
			if (TextUtils.isEmpty(searchInput.getText().toString())) {
				Toast.makeText(AcLiveList.this, R.string.intput_keyword, Toast.LENGTH_SHORT).show();
			} else {
				isSearch = true;
				tvListTitle.setText(getString(R.string.search_result));
				nodeList = CommonData.GetResult(searchInput.getText().toString());
				// Results come from CommonData.GetResult for the whole keyword. The true flag
				// marks the adapter as a search list, as in the directory view of search mode.
				adapter = new LiveAdapter(AcLiveList.this, nodeList, true);
				lvLive.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing isRefresh ends the polling thread at its next check, within about 500 ms.
		isRefresh = false;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		isRefresh = false;
		super.onPause();
	}

	@Override
	protected void onRestart() {	
		super.onRestart();	
		// onResume follows and restarts polling, so only the animation is replayed here.
		lvLive.startLayoutAnimation();
	}
	
	public static void assginAddress(MyTreeItem item) {
	}

}
