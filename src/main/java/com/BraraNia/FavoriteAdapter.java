/*
 * Shows favourite nodes as rows with an icon and a name, plus a delete button per row in edit
 * state. The delete handler removes the node's key from the account's preferences file and the row
 * from the caller's list, then refreshes. ShowEditState and ShowFinishState only switch whether
 * the buttons are visible.
 */
package com.BraraNia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

// 收藏夹列表: the caller's list is shown and edited in place
public class FavoriteAdapter extends BaseAdapter {

	private List<PlayNode> nodeList;
	private Context context;
	private boolean isEdit = false;

	public FavoriteAdapter(List<PlayNode> nodeList, Context context) {
		this.nodeList = nodeList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return nodeList.size();
	}

	@Override
	public Object getItem(int position) {
		return nodeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each row's listener
		// is bound to its current position.
		View view = LayoutInflater.from(context).inflate(R.layout.favorite_list_item, null);
		PlayNode node = nodeList.get(position);
		((ImageView) view.findViewById(R.id.imgCamera)).setBackgroundResource(GetIcon(node));
		((TextView) view.findViewById(R.id.tvCaption)).setText(node.getName());
		View delete = view.findViewById(R.id.favorite_delete);
		delete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		// The listener keeps the position from bind time; after a removal, notifyDataSetChanged
		// rebinds the rows so the positions line up again.
		delete.setOnClickListener(new OnClick(position));
		return view;
	}

	// Same icons as LiveAdapter: offline wins over defence, defence over PTZ
	private int GetIcon(PlayNode node) {
		if (node.IsDvr())
			return node.isOnline() ? R.drawable.dvr_online : R.drawable.dvr_offline;
		if (!node.isOnline())
			return R.drawable.camera_offline;
		if (node.isDefence())
			return node.IsSupportPtz() ? R.drawable.camera_cloud_defence : R.drawable.camera_defence;
		return node.IsSupportPtz() ? R.drawable.camera_onlineptz : R.drawable.camera_online;
	}

	public void ShowEditState() {
		isEdit = true;
		notifyDataSetChanged();
	}

	public void ShowFinishState() {
		isEdit = false;
		notifyDataSetChanged();
	}

	// 删除收藏: the key AcLive.Favorite wrote (the device id) in the account's file
	class OnClick implements View.OnClickListener {
		private int position;

		public OnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The preferences name comes from the same server, user and password that
			// Config.InitUserDir turns into the account's folder name.
			String xmlName = Utility.ToFileName(StreamData.ServerAddress, StreamData.UserName, StreamData.Password);
			// commit writes synchronously. The key is removed before the row, while nodeList.get
			// still returns this node.
			context.getSharedPreferences(xmlName, Context.MODE_PRIVATE).edit().remove(nodeList.get(position).getDeviceId()).commit();
			nodeList.remove(position);
			notifyDataSetChanged();
		}
	}
}
