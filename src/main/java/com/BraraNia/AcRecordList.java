/*
 * Walks a tree of nodes from CommonData one level at a time and opens the record search screen for
 * a chosen leaf. Directory and DVR nodes push a level: currentLevel grows and currentParent
 * becomes that node's id, then the list is reloaded for the pair. Back pops a level using
 * CommonData.GetParent, and at the root leaves for the main category screen.
 */
package com.BraraNia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

public class AcRecordList extends Activity {
	private Button btnLiveBack;
	private ListView lvLive;
	public static String currentPid = "";
	private List<PlayNode> nodeList;
	private LiveAdapter adapter;
	/**
	 * Depth in the tree; 0 is the top level, whose parent id is 0.
	 */
	private int currentLevel = 0;
	private int currentParent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_record_list);
		currentParent = 0;
		currentLevel = 0;
		
		InitView();
		RefreshListView(currentLevel, currentParent);
	}

	public void InitView() {
		btnLiveBack = (Button) this.findViewById(R.id.btnLiveBack);
		btnLiveBack.setOnClickListener(new OnBack());
		lvLive = (ListView) this.findViewById(R.id.lvLive);
		lvLive.setOnItemClickListener(new OnItemClick());

	}

	public void RefreshListView(int level, int parentId) {
		nodeList = CommonData.GetList(level, parentId);
		adapter = new LiveAdapter(this, nodeList, false);
		lvLive.setAdapter(adapter);
		lvLive.startLayoutAnimation();
	}

	class OnItemClick implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Only nodes that are neither directories nor DVRs open the search screen; all others
			// are entered as a new level.
			if (!nodeList.get(position).IsDirectory()&&!nodeList.get(position).IsDvr()) {
				final Intent intent = new Intent(AcRecordList.this,
						AcSearchRecord.class);
				int ret = StreamData.playerclient.CheckPoporNot(
						nodeList.get(position).node,
						64);
				// A positive result from CheckPoporNot allows access; zero or less shows the
				// reject-access toast.
				if (ret > 0) {
					intent.putExtra("deviceId", nodeList.get(position).node.sDevId);
					intent.putExtra("title", nodeList.get(position).node.sNodeName);
					startActivity(intent);
				} else {
					Toast.makeText(AcRecordList.this,
							R.string.NPC_D_MPI_MON_ERROR_REJECT_ACCESS,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				currentLevel++;
				currentParent = nodeList.get(position).node.dwNodeId;
				RefreshListView(currentLevel, currentParent);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Replays the list animation when the user comes back from the search screen.
		lvLive.startLayoutAnimation();
	}

	class OnBack implements View.OnClickListener {

		public void onClick(View v) {
			GoBack();
		}

	}

	public void GoBack() {
		// With no parent found the level goes back to the root id 0.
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
			this.startActivity(intent);
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
			// Back is consumed so it moves up one level instead of closing the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
