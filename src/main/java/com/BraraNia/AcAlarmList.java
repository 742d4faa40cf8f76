/*
 * Browses the node tree one level at a time for alarm settings. RefreshListView fills the list
 * from CommonData.GetList for the current level and parent. A tap on a folder or DVR goes one
 * level down, and a tap on any other node opens a three-item menu that OnChoose handles. Arming or
 * disarming runs on a worker thread, which reports back through handler with ARM_OK or ARM_FAIL
 * and carries the node as msg.obj. handler dismisses the progress dialog that OnChoose opened.
 * GoBack climbs one level through CommonData.GetParent, or leaves for AcMainCategory at the top.
 */
package com.BraraNia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.widget.Show;

import java.util.Arrays;
import java.util.List;

/*
 * 功能：报警设置，按节点树浏览；摄像头可查看报警记录、报警号码，或布防/撤防
 */
public class AcAlarmList extends Activity {
	/**
	 * Message codes for handler, posted by the arming thread with the node as obj.
	 */
	public static final int ARM_OK = 0, ARM_FAIL = 1;
	private ListView lvLive;
	private TextView tvListTitle;
	private List<PlayNode> nodeList;
	private LiveAdapter adapter;
	private ProgressDialog pd;
	/**
	 * currentLevel and currentParent give the position in the tree and always change together in
	 * OnItemClick and GoBack; 0 and 0 is the top of the tree.
	 */
	private int currentLevel = 0;
	private int currentParent = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_node_list);
		tvListTitle = (TextView) findViewById(R.id.tvListTitle);
		findViewById(R.id.btnLiveBack).setOnClickListener(new OnBack());
		lvLive = (ListView) findViewById(R.id.lvLive);
		lvLive.setOnItemClickListener(new OnItemClick());
		RefreshListView(currentLevel, currentParent);
	}

	/**
	 * nodeList and the adapter are replaced on every call, so a position index taken earlier no
	 * longer points at the same node.
	 */
	public void RefreshListView(int level, int parentId) {
		nodeList = CommonData.GetList(level, parentId);
		adapter = new LiveAdapter(this, nodeList, false);
		tvListTitle.setText(CommonData.GetCurrentParentName(getString(R.string.main_alarm_option), parentId));
		lvLive.setAdapter(adapter);
		lvLive.startLayoutAnimation();
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			pd.dismiss();
			switch (msg.what) {
			case ARM_OK:
				// The row's defence icon follows the new state.
				PlayNode node = (PlayNode) msg.obj;
				// The flag is set to the opposite of what isDefence reports now: a node shown as
				// defended gets 0, any other node gets 1.
				node.node.ucIfArming = (byte) (node.isDefence() ? 0 : 1);
				adapter.notifyDataSetChanged();
				break;
			case ARM_FAIL:
				Show.toast(AcAlarmList.this, R.string.set_fail);
				break;
			}
		}
	};

	class OnItemClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			final PlayNode node = nodeList.get(position);
			// Folders and DVRs open one level down with the tapped node as parent, and the level
			// counter rises so GoBack knows how far it can climb.
			if (node.IsDirectory() || node.IsDvr()) {
				currentLevel++;
				currentParent = node.node.dwNodeId;
				RefreshListView(currentLevel, currentParent);
				return;
			}
			// The third item's label depends on the node's current state, which matches the action
			// case 2 of OnChoose takes for the same node.
			String[] items = { getString(R.string.alarm_record), getString(R.string.alarm_number),
					getString(node.isDefence() ? R.string.alarm_disarm : R.string.alarm_arm) };
			new AlertDialog.Builder(AcAlarmList.this).setTitle(node.getName())
					.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							OnChoose(node, which);
						}
					}).show();
		}
	}

	/**
	 * 0 opens the alarm records, 1 the alarm numbers, 2 arms or disarms on a worker thread.
	 */
	public void OnChoose(final PlayNode node, int which) {
		Intent intent;
		switch (which) {
		case 0:
			intent = new Intent(this, AcAlarmInfoList.class);
			intent.putExtra("deviceId", node.node.sDevId);
			intent.putExtra("deviceName", node.getName());
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(this, AcNoteList.class);
			intent.putExtra("deviceId", node.node.sDevId);
			startActivity(intent);
			break;
		case 2:
			// The dialog is created before the thread starts because handler dismisses pd for both
			// outcomes.
			pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			new Thread() {
				public void run() {
					// Arms the same four types as StreamData.SetAlarm.
					boolean ok = node.isDefence() ? CommonData.CancelAlarm(node.node.sDevId)
							: CommonData.SetAlarm(node.node.sDevId, Arrays.asList(1, 2, 3, 4));
					// Posting through handler brings the result back to the main thread, where the
					// adapter and the toast can be touched.
					handler.sendMessage(handler.obtainMessage(ok ? ARM_OK : ARM_FAIL, node));
				}
			}.start();
			break;
		}
	}

	class OnBack implements View.OnClickListener {
		public void onClick(View v) {
			GoBack();
		}
	}

	public void GoBack() {
		if (currentLevel > 0) {
			currentLevel--;
			// If no parent is found the view falls back to parent 0, but the level still drops by
			// one.
			PlayNode temp = CommonData.GetParent(currentParent);
			if (temp == null) {
				currentParent = 0;
			} else {
				currentParent = temp.node.dwNodeId;
			}
			RefreshListView(currentLevel, currentParent);
		} else {
			// At level 0, Back leaves for the main category page and finishes this screen instead
			// of climbing.
			startActivity(new Intent(this, AcMainCategory.class));
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware Back key goes through GoBack so it climbs the tree like the on-screen
		// button; returning true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
