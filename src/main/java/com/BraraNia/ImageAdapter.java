/*
 * Lays out MediaListItems as square grid cells whose side is a third of the given width, so 720 px
 * gives 240 px cells. In edit state each cell shows a checkbox whose clicks write straight into
 * the item's isSelected, so the selection lives in the items, not in the adapter.
 */
package com.BraraNia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.List;

// 照片网格: square cells, three to a screen width
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private List<MediaListItem> list;
	private int size;
	private boolean isEdit = false;

	public ImageAdapter(Context context, List<MediaListItem> list, int width, int height) {
		this.context = context;
		this.list = list;
		this.size = width / 3;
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
		View view = LayoutInflater.from(context).inflate(R.layout.image_grid_item, null);
		// A grid child takes AbsListView.LayoutParams, and using size for both sides keeps the
		// cell square.
		view.setLayoutParams(new AbsListView.LayoutParams(size, size));
		final MediaListItem item = list.get(position);
		((ImageView) view.findViewById(R.id.gp_img)).setImageBitmap(item.bmp);
		CheckBox ck = (CheckBox) view.findViewById(R.id.gp_ck);
		ck.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		// The box is set from the item on every bind, so the tick follows the item through
		// redraws.
		ck.setChecked(item.isSelected);
		ck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.isSelected = ((CheckBox) v).isChecked();
			}
		});
		return view;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	// Leaving edit state drops the selection
	public void ShowFinishState() {
		for (MediaListItem item : list)
			item.isSelected = false;
		setEdit(false);
	}
}
