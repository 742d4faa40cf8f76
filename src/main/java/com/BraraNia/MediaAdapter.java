/*
 * Lists local snapshots or recordings with a thumbnail, name and description, plus a checkbox per
 * row in edit state. The list sits in a static field that each constructor replaces, so every
 * instance works on the newest adapter's list. Checkbox clicks write the item's isSelected. delete
 * removes the selected files from disk and their rows from the list.
 */
package com.BraraNia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 本地照片/录像列表的适配器
public class MediaAdapter extends BaseAdapter {

	// The items shown (the caller's list, edited in place); empty until an adapter is made,
	// since AcMediaList reads its size even when loading failed
	public static List<MediaListItem> list = new ArrayList<MediaListItem>();
	private Context context;
	private boolean isEdit = false;

	// dir is not needed: every item's fileName is a full path
	public MediaAdapter(List<MediaListItem> list, Context context, String dir) {
		MediaAdapter.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.media_list_item, null);
		// A fresh row is inflated for each call and its checkbox is set from the item, so each row
		// shows its own item's selection.
		final MediaListItem item = list.get(position);
		((ImageView) view.findViewById(R.id.media_thumb)).setImageBitmap(item.bmp);
		((TextView) view.findViewById(R.id.media_name)).setText(item.name);
		((TextView) view.findViewById(R.id.media_des)).setText(item.description);
		CheckBox ck = (CheckBox) view.findViewById(R.id.media_ck);
		ck.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		ck.setChecked(item.isSelected);
		ck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.isSelected = ((CheckBox) v).isChecked();
			}
		});
		return view;
	}

	public void ShowEditState() {
		isEdit = true;
		notifyDataSetChanged();
	}

	// Leaving edit state drops the selection
	public void ShowFinishState() {
		isEdit = false;
		for (MediaListItem item : list)
			item.isSelected = false;
		notifyDataSetChanged();
	}

	// 删除选中的文件及其行
	public void delete() {
		// Walking from the end keeps the indices of items not yet visited valid while rows are
		// removed; with items 0 to 3 and items 1 and 3 selected, 3 goes first, then 1.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).isSelected) {
				// The row is removed whether or not the file deletion succeeds.
				new File(list.get(i).fileName).delete();
				list.remove(i);
			}
		}
		notifyDataSetChanged();
	}
}
