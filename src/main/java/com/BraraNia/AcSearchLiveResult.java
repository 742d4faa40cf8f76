/*
 * Lists live-view search results for the key passed in the intent, using the same node-list layout
 * as the tree browsers. A tapped folder or DVR replaces the list in place with its children. A
 * camera without the realplay right gets a dialog, and any other camera goes to AcLive through
 * CommonData.playNode. Back does not finish this activity; it broadcasts AcMain.ACTION_SEARCH
 * tagged with this class name.
 */
package com.BraraNia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.Core.PlayerClient;

import java.util.List;

/*
 * 功能：实时预览搜索结果，由AcMain按广播的key加载
 */
public class AcSearchLiveResult extends Activity {
	private ListView lvLive;
	private TextView tvListTitle;
	private List<PlayNode> nodeList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_node_list);
		tvListTitle = (TextView) findViewById(R.id.tvListTitle);
		tvListTitle.setText(R.string.search_result);
		findViewById(R.id.btnLiveBack).setOnClickListener(new OnBack());
		lvLive = (ListView) findViewById(R.id.lvLive);
		lvLive.setOnItemClickListener(new OnItemClick());
		ShowList(CommonData.GetResult(getIntent().getStringExtra("key")));
	}

	/**
	 * nodeList must stay in step with the adapter because onItemClick reads it by position.
	 */
	public void ShowList(List<PlayNode> list) {
		nodeList = list;
		lvLive.setAdapter(new LiveAdapter(this, nodeList, true));
	}

	class OnItemClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// As AcLiveList's search results: folders and DVRs open in place, cameras play when
			// the realplay right is held.
			PlayNode node = nodeList.get(position);
			if (node.IsDvr() || node.IsDirectory()) {
				tvListTitle.setText(node.getName());
				ShowList(CommonData.GetDevChildrenList(node));
			} else if (StreamData.playerclient.CheckPoporNot(node.node, PlayerClient.NPC_D_MPI_MON_USER_POP_REALPLAY) <= 0) {
				CommonData.showRightDialog(AcSearchLiveResult.this, R.string.no_right_play);
			} else {
				// AcLive reads the node from the shared CommonData.playNode, so it is set before
				// the intent starts; index 0 and this class name go along as extras.
				CommonData.playNode = node;
				Intent intent = new Intent(AcSearchLiveResult.this, AcLive.class);
				intent.putExtra("index", 0);
				intent.putExtra("parent", AcSearchLiveResult.class.getName());
				startActivity(intent);
			}
		}
	}

	/**
	 * AcMain's receiver loads AcLiveList back in place of this screen.
	 */
	class OnBack implements View.OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(AcMain.ACTION_SEARCH);
			intent.putExtra("parent", AcSearchLiveResult.class.getName());
			sendBroadcast(intent);
		}
	}
}
