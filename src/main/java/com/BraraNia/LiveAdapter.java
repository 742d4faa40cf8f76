/*
 * Feeds a list of PlayNode items to a list view, one row per node with an icon and a caption. Row
 * views are reused through the ViewHolder kept in each view's tag. When the adapter is built with
 * isShowMap set, tapping a row's icon loads the node's children through CommonData and opens the
 * map screen for that node.
 */
package com.BraraNia;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class LiveAdapter extends BaseAdapter {

	private Context context;
	private List<PlayNode> NodeList;
	private boolean isShowMap;

	public LiveAdapter(Context context, List<PlayNode> NodeList, boolean isShowMap) {
		this.context = context;// 上下文环境
		this.NodeList = NodeList;// 节点列表
		this.isShowMap = isShowMap;
	}

	@Override
	public int getCount() {
		return this.NodeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the PlayNode; callers must read NodeList to get the
		// node.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.live_list_item, null);
			convertView.setTag(holder);
			holder.imgCamera = (ImageView) convertView.findViewById(R.id.imgCamera);
			holder.tvCaption = (TextView) convertView.findViewById(R.id.tvCaption);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is set on every bind, so a reused row carries its current position, not the
		// one it was first built for.
		if (isShowMap)
			holder.imgCamera.setOnClickListener(new OnClick(position));

		// 取出当前项
		PlayNode node = this.NodeList.get(position);
		// Directories show their child count in the caption, so a node named Yard with 3 children
		// reads Yard(3).
		if (node.IsDirectory()) {
			holder.tvCaption.setText(node.getName() + "(" + node.getChildrenCount() + ")");
			holder.imgCamera.setBackgroundResource(R.drawable.camera_group);
		} else {
			if(node.IsDvr()){
				if(!node.isOnline())
					holder.imgCamera.setBackgroundResource(R.drawable.dvr_offline);
				else
					holder.imgCamera.setBackgroundResource(R.drawable.dvr_online);
			}else{
				// Offline takes priority over every other state; an online camera then picks the
				// defence icon before the plain one, each in a PTZ or non-PTZ form.
				if (!node.isOnline()) {
					holder.imgCamera.setBackgroundResource(R.drawable.camera_offline);
				} else if (node.isDefence()) {
					if(node.IsSupportPtz())
						holder.imgCamera.setBackgroundResource(R.drawable.camera_cloud_defence);
					else
						holder.imgCamera.setBackgroundResource(R.drawable.camera_defence);
				} else if(node.IsSupportPtz())
					holder.imgCamera.setBackgroundResource(R.drawable.camera_onlineptz);
				else
					holder.imgCamera.setBackgroundResource(R.drawable.camera_online);
			}

			holder.tvCaption.setText(node.getName());
		}
		return convertView;
	}

	public static class ViewHolder {
		ImageView imgCamera;
		TextView tvCaption;
	}

	/**
	 * 点击图标事件
	 * 
	 */
	public class OnClick implements android.view.View.OnClickListener {

		private int position;

		public OnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// 拿到点击的节点
			PlayNode temp = NodeList.get(position);
			CommonData.GetChildrenList(temp);
			
			Intent intent = new Intent(context, AcSmallMap.class);// 进入地图界面
			intent.putExtra("address", temp.node.sNodeName);
			context.startActivity(intent);
		}

	}

}
