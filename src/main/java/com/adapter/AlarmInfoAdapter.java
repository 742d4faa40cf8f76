/*
 * Pages a list of alarm records for a ListView: the adapter exposes only the rows of the current
 * page, and nextPage and lastPage move within bounds and refresh the view. The list is held by
 * reference, so changes to it show on the next refresh.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BraraNia.AcAlarmInfoList;
import com.BraraNia.MessageInfo;
import com.BraraNia.R;

import java.util.List;

// 报警记录: shows one page of AcAlarmInfoList.PAGE rows
public class AlarmInfoAdapter extends BaseAdapter
{
	List<MessageInfo> list;
	LayoutInflater li;
	int page = 0; // 0-based

	public AlarmInfoAdapter(List<MessageInfo> list, Context con)
	{
		li = LayoutInflater.from(con);
		this.list = list;
	}

	public int getTotalPage()
	{
		// Ceiling division: if PAGE is 10, then 12 records give (12 + 9) / 10 = 2 pages, and an
		// empty list gives 0 pages.
		return (list.size() + AcAlarmInfoList.PAGE - 1) / AcAlarmInfoList.PAGE;
	}

	public int nextPage()
	{
		// On the last page it stays put and returns the unchanged index. With 0 pages, total - 1
		// is -1, so the page stays 0.
		if (page < getTotalPage() - 1)
		{
			page++;
			notifyDataSetChanged();
		}
		return page;
	}

	public int lastPage()
	{
		if (page > 0)
		{
			page--;
			notifyDataSetChanged();
		}
		return page;
	}

	public int getCount()
	{
		// Counts the rows left from the page's first record, capped at PAGE: with PAGE 10, 12
		// records on page index 1 give min(10, 12 - 10) = 2.
		return Math.min(AcAlarmInfoList.PAGE, list.size() - page * AcAlarmInfoList.PAGE);
	}

	// The record shown in that row of the current page
	public Object getItem(int position)
	{
		// Maps the row to its absolute index in the whole list; getItemId returns the same index.
		return list.get(page * AcAlarmInfoList.PAGE + position);
	}

	public long getItemId(int position)
	{
		return page * AcAlarmInfoList.PAGE + position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = li.inflate(R.layout.alarm_info_item, null);
		MessageInfo info = (MessageInfo) getItem(position);
		((TextView) view.findViewById(R.id.alarm_time)).setText(info.time);
		((TextView) view.findViewById(R.id.alarm_name)).setText(info.name);
		((TextView) view.findViewById(R.id.alarm_message)).setText(info.message);
		return view;
	}
}
