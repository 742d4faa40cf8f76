/*
 * Supplies a fixed set of main-menu entries, each an icon and a label taken from the same position
 * in two parallel resource arrays.
 */
package com.BraraNia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MainCategoryAdapter extends BaseAdapter {

	/**
	 * Icons and labels pair up by index, so an entry added or moved in one array must be matched
	 * in the other; getCount follows this array's length.
	 */
	private int[] imageList ={
			R.drawable.main_category_live,
			R.drawable.main_category_device_manage,
			R.drawable.main_category_record,
			R.drawable.live_defence_h,
			R.drawable.main_category_video,
			R.drawable.main_category_image,
			R.drawable.main_category_password,
			R.drawable.setting_main,
			R.drawable.main_category_help,
			R.drawable.main_category_music
	};

	//文字
	private int[] stringList ={
			R.string.main_category_live,
		 	R.string.main_category_device_manage,
		 	R.string.main_category_record,
		 	R.string.main_alarm_option,
		 	R.string.main_category_video,
		 	R.string.main_category_image,
		 	R.string.main_category_password,
		 	R.string.main_category_native_setting,
		 	R.string.main_category_help,
		 	R.string.lbl_music
	};

	private Context context;
	private LayoutInflater inflater;//把layout布局变为view
	
	public MainCategoryAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return imageList.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is offered; entries are identified only by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates a fresh row on every call and ignores convertView; position indexes both arrays
	 * directly.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.main_category_list_item,null);
		TextView tv =(TextView) view.findViewById(R.id.tv);
		tv.setText(stringList[position]);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		img.setImageResource(imageList[position]);
		return view;
	}

}
