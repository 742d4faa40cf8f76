/*
 * Shows a device's notes as numbered rows, each with a delete icon. Adding and deleting a note
 * update both the list and the store in CommonData for deviceId. The four-argument constructor
 * saves input and appends it right away, so building this adapter adds a note. The three-argument
 * one only displays the list.
 */
package com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BraraNia.CommonData;
import com.BraraNia.R;

import java.util.List;

public class NoteAdapter extends BaseAdapter
{
	List<String> list;
	Context con;
	LayoutInflater li;
	String deviceId;
	int addNote;
	String input;
	
	
	public NoteAdapter(List<String> list, Context con,String deviceId)
	{
		li=LayoutInflater.from(con);
		this.list=list;
		this.con=con;
		this.deviceId=deviceId;
		
	}
	

	public NoteAdapter(List<String> list, Context con,String deviceId,String input)
	{
		li=LayoutInflater.from(con);
		this.list=list;
		this.con=con;
		this.deviceId=deviceId;
		this.input=input;
		// Runs during construction, so the caller's list has already grown by input when the
		// constructor returns.
		notifyDataChange();
	}	
	
	public int getCount()
	{
		return list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}
	//获得视图
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view=li.inflate(R.layout.note_list_item, null);
		TextView note=(TextView) view.findViewById(R.id.note);
		TextView number=(TextView) view.findViewById(R.id.number);
		ImageView delete=(ImageView) view.findViewById(R.id.note_delete);
		delete.setOnClickListener(new OnClick(position));
		// input is only logged here; it does not change the row.
		if(input!=null)
			Log.d("input", input);
		else
			Log.d("input", "nullnull");
		note.setText(list.get(position));
		// Numbers are 1-based, e.g. position 0 shows "1".
		number.setText(position+1+"");
		return view;
	}
	
	/**
	 * 在执行其他操作后更新视图
	 */
	public void notifyDataChange()
	{
		// The note is saved to the store before it is added to the list; a null input is stored
		// and appended as well.
		CommonData.SetAlarmNote(deviceId,input);
		list.add(input);
		notifyDataSetChanged();
	}
	
	
	/**
	 * 对象删除信息点监听器
	 */
	class OnClick implements View.OnClickListener
	{
		int position;
		/**
		 * 构造
		 * @param position 要删除的视图位置
		 */
		public OnClick(int position)
		{
			this.position=position;
		}

		@Override
		public void onClick(View v)
		{
			// Removes the note from the store by its text, then from the list by index. The stored
			// position stays valid because every change re-renders the rows with new listeners.
			CommonData.CancelAlarmNote(deviceId, list.get(position));
			list.remove(position);
			notifyDataSetChanged();
		}
	}

}
