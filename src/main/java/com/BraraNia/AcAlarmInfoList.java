/*
 * Lists alarm messages for one device, named by the deviceId extra, and lets the user page through
 * them, open live video for a listed device, or search by time range. Fetches run on a background
 * thread that stores its result in the list field and posts ok, noData or failer to the
 * main-thread handler. The handler dismisses the progress dialog and builds the adapter. The same
 * handler also receives search from the search button and builds the filter dialog. That dialog's
 * positive button reads the type spinner and runs a filtered fetch using startTime and endTime,
 * which the picker callbacks edit.
 */
package com.BraraNia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.Player.Source.Date_Time;
import com.adapter.AlarmInfoAdapter;
import com.widget.MyDialog;
import com.widget.Show;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AcAlarmInfoList extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener
{

	public Context con;
	public ListView listView;
	/**
	 * Handler message codes: the first three report a fetch result, while search asks the handler
	 * to open the filter dialog.
	 */
	public static final int ok = 0, failer = 1, noData = 2, search = 3;
	public ProgressDialog pd;
	public AlarmInfoAdapter adapter;
	public List<MessageInfo> list;
	public static final int PAGE = 10;
	public TextView txtPages;
	public TextView showPages;
	public int totalPage;
	/**
	 * Zero-based page index, shown to the user plus one; for example, index 0 of 3 pages reads
	 * 1/3.
	 */
	public int currentPage = 0;
	public Date_Time start = new Date_Time();
	public Date_Time end = new Date_Time();
	public MyDialog dialog;
	public Button btnStartDate, btnEndDate, btnStartTime, btnEndTime;
	public LayoutInflater inflater;
	public Dialog adialog;
	public View view;
	public String sDate, sTime, eDate, eTime;
	private CheckBox ck1, ck2, ck3, ck4;
	private Spinner spDevice, spType;
	public String hours;
	public String minutes;
	public int type;
	String deviceId;
	/**
	 * Query bounds shared by the filtered fetch and the picker dialogs; months are stored 1-based.
	 */
	public Date_Time startTime;
	public Date_Time endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_alarm_info);
		con = this;
		txtPages = (TextView) findViewById(R.id.pages);
		startTime = new Date_Time();
		startTime.hour = 0;
		startTime.minute = 0;
		startTime.second = 0;
		endTime = new Date_Time();
		endTime.hour = 0;
		endTime.minute = 0;
		endTime.second = 0;
		// End becomes the current moment, and start becomes the same day at 00:00:00. One is added
		// to Calendar.MONTH because it counts from 0, so the third month is stored as 3.
		Date dnew = new Date();
		Calendar cnew = Calendar.getInstance();
		cnew.setTime(dnew);
		endTime.year = (short) cnew.get(Calendar.YEAR);
		endTime.month = (short) (cnew.get(Calendar.MONTH) + 1);
		endTime.day = (byte) cnew.get(Calendar.DAY_OF_MONTH);

		endTime.hour = (byte) cnew.get(Calendar.HOUR_OF_DAY);
		endTime.minute = (byte) cnew.get(Calendar.MINUTE);
		endTime.second = (byte) cnew.get(Calendar.SECOND);
		startTime.year = (short) cnew.get(Calendar.YEAR);
		startTime.month = (short) (cnew.get(Calendar.MONTH) + 1);
		startTime.day = (byte) cnew.get(Calendar.DAY_OF_MONTH);
		// Hour and minute are zero-padded for the label, e.g. 9 and 5 give 09:05. The date strings
		// are not padded, so day 5 of month 3 shows as 3-5 after the year.
		if (endTime.hour < 10)
		{
			hours = "0" + endTime.hour;

		} else
		{
			hours = String.valueOf(endTime.hour);
		}
		if (endTime.minute < 10)
		{
			minutes = "0" + endTime.minute;
		} else
		{
			minutes = String.valueOf(endTime.minute);
		}
		// These labels seed the search dialog's buttons; sTime is fixed because startTime's hour
		// and minute are zero.
		sTime = "00:00";
		sDate = startTime.year + "-" + startTime.month + "-" + startTime.day;
		eTime = hours + ":" + minutes;
		eDate = endTime.year + "-" + endTime.month + "-" + endTime.day;
		// Both fetches query by this id; getStringExtra yields null if the starting intent lacks
		// the extra.
		deviceId = getIntent().getStringExtra("deviceId");
		findViewById(R.id.btnLiveBack).setOnClickListener(this);
		findViewById(R.id.page_last).setOnClickListener(this);
		findViewById(R.id.page_next).setOnClickListener(this);
		findViewById(R.id.search_alarm).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lvLive);
		showPages = (TextView) findViewById(R.id.pages);
		// Every alarm for the device is loaded, unfiltered, as soon as the screen opens.
		getAllList();

	}

	@Override
	protected void onResume()
	{

		super.onResume();
	}

	@Override
	protected void onDestroy()
	{

		super.onDestroy();

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnLiveBack:
			finish();
			break;
		case R.id.search_alarm:
			handler.sendEmptyMessage(search);
			break;
		case R.id.page_last:
			// Paging runs only after a non-empty result. The adapter moves the page and returns
			// the new index, and the label is then redrawn from it.
			if (list != null && list.size() > 0)
			{
				currentPage = adapter.lastPage();
				showPages.setText((currentPage + 1) + "/"
						+ adapter.getTotalPage());
			}
			break;
		case R.id.page_next:
			if (list != null && list.size() > 0)
			{
				currentPage = adapter.nextPage();
				showPages.setText((currentPage + 1) + "/"
						+ adapter.getTotalPage());
			}
			break;

		default:
			break;
		}
	}

	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Every message dismisses the progress dialog first, including search. This relies on
			// pd having been created by getAllList in onCreate before any search click arrives.
			pd.dismiss();
			switch (msg.what)
			{
			case ok:
				// A new adapter wraps the list the worker thread just stored; the label uses
				// currentPage, which the search confirmation resets to 0.
				adapter = new AlarmInfoAdapter(list, con);
				totalPage = adapter.getTotalPage();
				showPages.setText((currentPage + 1) + "/"
						+ adapter.getTotalPage());
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(AcAlarmInfoList.this);
				break;
			case noData:
				Show.toast(con, R.string.not_found_record);
				// With no records the label is forced to 1/1 and the list view is given an adapter
				// over the empty list.
				txtPages.setText(1 + "/" + 1);
				adapter = new AlarmInfoAdapter(list, con);
				listView.setAdapter(adapter);
				break;
			case failer:
				// On failure the list field is null; the adapter and label from the previous fetch
				// stay as they were.
				Show.toast(con, R.string.alarm_get_failed);
				break;
			case search:
				// The filter dialog is rebuilt from its layout on every search, so checkboxes
				// start unticked and the fields they guard start disabled.
				adialog = new Dialog(con);
				inflater = LayoutInflater.from(con);
				view = inflater.inflate(R.layout.alarm_search_dialog, null);
				ck1 = (CheckBox) view.findViewById(R.id.ck1);
				ck2 = (CheckBox) view.findViewById(R.id.ck2);
				ck3 = (CheckBox) view.findViewById(R.id.ck3);
				ck4 = (CheckBox) view.findViewById(R.id.ck4);
				ck1.setOnClickListener(new dialogClick());
				ck2.setOnClickListener(new dialogClick());
				ck3.setOnClickListener(new dialogClick());
				ck4.setOnClickListener(new dialogClick());
				spDevice = (Spinner) view.findViewById(R.id.spdevice);
				spType = (Spinner) view.findViewById(R.id.sptype);
				// The device spinner only offers the single device name passed in by the starting
				// intent.
				String deviceName = getIntent().getStringExtra("deviceName");
				String[] items =
				{ deviceName };
				ArrayAdapter<String> aadater = new ArrayAdapter<String>(con,
						android.R.layout.simple_spinner_item, items);
				spDevice.setAdapter(aadater);
				spDevice.setEnabled(false);
				spType.setEnabled(false);
				view.findViewById(R.id.d_negtive).setOnClickListener(
						new dialogClick());

				view.findViewById(R.id.d_positive).setOnClickListener(
						new dialogClick());

				btnStartTime = (Button) view.findViewById(R.id.alarmbtnStartTime);
				btnStartTime.setText(sTime);
				btnStartTime.setEnabled(false);

				btnStartDate = (Button) view.findViewById(R.id.alarmbtnStartDate);
				btnStartDate.setText(sDate);
				btnStartDate.setEnabled(false);
				btnEndDate = (Button) view.findViewById(R.id.alarmbtnEndDate);
				btnEndDate.setText(eDate);
				btnEndDate.setEnabled(false);
				btnEndTime = (Button) view.findViewById(R.id.alarmbtnEndTime);
				btnEndTime.setText(eTime);
				btnEndTime.setEnabled(false);

				btnStartTime.setOnClickListener(new dialogClick());
				btnStartDate.setOnClickListener(new dialogClick());
				btnEndDate.setOnClickListener(new dialogClick());
				btnEndTime.setOnClickListener(new dialogClick());
				adialog.setCanceledOnTouchOutside(true);
				adialog.setContentView(view);
				adialog.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The unfiltered query runs off the main thread and its outcome is posted back through
	 * handler, since views may only be touched on the main thread. A null result means failure; an
	 * empty one means no records.
	 */
	public void getAllList()
	{
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread()
		{
			@Override
			public void run()
			{
				list = CommonData.getAllAlarmList(deviceId);
				if (list != null)
				{
					if (list.size() > 0)
					{
						handler.sendEmptyMessage(ok);
					} else
					{
						handler.sendEmptyMessage(noData);
					}
				} else
				{
					handler.sendEmptyMessage(failer);
				}
			}
		}.start();

	}

	/**
	 * Same flow as getAllList, but filtered by type and by the startTime and endTime bounds that
	 * the dialog's pickers may have changed.
	 */
	public void getList()
	{
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread()
		{
			@Override
			public void run()
			{
				Log.d("type", String.valueOf(type));
				list = CommonData.getAlarmList(deviceId, type, startTime,
						endTime);
				if (list != null)
				{
					if (list.size() > 0)
					{
						handler.sendEmptyMessage(ok);
					} else
					{
						handler.sendEmptyMessage(noData);
					}
				} else
				{
					handler.sendEmptyMessage(failer);
				}
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		boolean isExist = false;
		// Searches the shared device list for the tapped alarm's id; the first matching device
		// becomes the shared playNode that the live screen plays.
		for (int i = 0; i < CommonData.NodeList.size(); i++)
		{
			if (((MessageInfo) adapter.getItem(position)).getId()
					.equals(CommonData.NodeList.get(i).getDeviceId()))
			{
				CommonData.playNode = CommonData.NodeList.get(i);

				isExist = true;
				break;
			}
		}

		if (isExist)
		{
			Intent intent = new Intent(this, AcLive.class);
			int index = 0;
			// The live screen receives index 0 and AcFavorite's class name as its parent extra.
			intent.putExtra("index", index);
			intent.putExtra("parent", AcFavorite.class.getName());
			System.out.println("播放:" + CommonData.playNode.node.sDevId);
			startActivity(intent);
		} else
		{
			Show.toast(con, R.string.device_not_found);
		}

	}

	/**
	 * The button id passed in decides which bound changes: the start-time id edits startTime, and
	 * any other id edits endTime.
	 */
	public class TimeCallBack implements TimePickerDialog.OnTimeSetListener
	{

		private int which;

		public TimeCallBack(int which)
		{
			this.which = which;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute)
		{
			String str;
			if (hourOfDay < 10)
			{
				hours = "0" + String.valueOf(hourOfDay);

			} else
			{
				hours = String.valueOf(hourOfDay);
			}
			if (minute < 10)
			{
				minutes = "0" + minute;
			} else
			{
				minutes = String.valueOf(minute);
			}
			str = hours + ":" + minutes;
			if (which == R.id.alarmbtnStartTime)
			{
				// The byte casts lose nothing because hourOfDay is 0 to 23 and minute is 0 to 59.
				startTime.hour = (byte) hourOfDay;
				startTime.minute = (byte) minute;
				btnStartTime.setText(str);
			} else
			{
				endTime.hour = (byte) hourOfDay;
				endTime.minute = (byte) minute;
				btnEndTime.setText(str);
			}
		}
	}

	public class DateCallBack implements DatePickerDialog.OnDateSetListener
	{
		private int which;

		public DateCallBack(int which)
		{
			super();
			this.which = which;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			// The picker's month is 0-based, so one is added for both the label and the stored
			// month; picker month 0 is stored as 1.
			String s = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			if (which == R.id.alarmbtnStartDate)
			{
				startTime.year = (short) year;
				startTime.month = (short) (monthOfYear + 1);
				startTime.day = (byte) dayOfMonth;
				btnStartDate.setText(s);
			} else
			{
				endTime.year = (short) year;
				endTime.month = (short) (monthOfYear + 1);
				endTime.day = (byte) dayOfMonth;
				btnEndDate.setText(s);
			}
		}
	}

	/**
	 * Handles every control in the search dialog. Checkboxes enable or disable the fields they
	 * guard, date and time buttons open pickers, and the two dialog buttons close it.
	 */
	public class dialogClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.ck1:
				if (ck1.isChecked())
				{
					spDevice.setEnabled(true);
				} else
				{
					spDevice.setEnabled(false);
				}
				break;
			case R.id.ck2:
				if (ck2.isChecked())
				{
					spType.setEnabled(true);
				} else
				{
					spType.setEnabled(false);
				}
				break;
			case R.id.ck3:
				if (ck3.isChecked())
				{

					btnStartTime.setEnabled(true);
					btnStartDate.setEnabled(true);
				} else
				{

					btnStartTime.setEnabled(false);
					btnStartDate.setEnabled(false);
				}
				break;
			case R.id.alarmbtnStartDate:
				ShowDateDialog(R.id.alarmbtnStartDate);
				break;
			case R.id.alarmbtnStartTime:
				ShowTimeDialog(R.id.alarmbtnStartTime);
				break;
			case R.id.ck4:
				if (ck4.isChecked())
				{

					btnEndDate.setEnabled(true);
					btnEndTime.setEnabled(true);
				} else
				{

					btnEndDate.setEnabled(false);
					btnEndTime.setEnabled(false);
				}
				break;
			case R.id.alarmbtnEndDate:
				ShowDateDialog(R.id.alarmbtnEndDate);
				break;
			case R.id.alarmbtnEndTime:
				ShowTimeDialog(R.id.alarmbtnEndTime);
				break;
			case R.id.d_negtive:
				adialog.dismiss();
				break;
			case R.id.d_positive:
				adialog.dismiss();
				currentPage = 0;
				// The type is the spinner's selected position, read whether or not its checkbox is
				// ticked; paging restarts at index 0 before the filtered fetch.
				type = spType.getSelectedItemPosition();
				Log.d("type", String.valueOf(type));
				getList();
				break;
			default:
				break;
			}
		}

		/**
		 * Opens a 24-hour picker preset to the chosen bound's current hour and minute.
		 */
		public void ShowTimeDialog(int which)
		{
			TimePickerDialog tdialog;
			if (which == R.id.alarmbtnStartTime)
			{
				tdialog = new TimePickerDialog(con, new TimeCallBack(which),
						startTime.hour, startTime.minute, true);
			} else
			{
				tdialog = new TimePickerDialog(con, new TimeCallBack(which),
						endTime.hour, endTime.minute, true);
			}
			tdialog.show();
		}

		public void ShowDateDialog(int which)
		{

			DatePickerDialog ddialog;
			if (which == R.id.alarmbtnStartDate)
			{
				// Subtracting one turns the stored 1-based month back into the picker's 0-based
				// month.
				ddialog = new DatePickerDialog(con, new DateCallBack(which),
						startTime.year, startTime.month - 1, startTime.day);
			} else
			{
				ddialog = new DatePickerDialog(con, new DateCallBack(which),
						endTime.year, endTime.month - 1, endTime.day);
			}
			ddialog.show();
		}
	}

	/**
	 * Opens the alarm list screen explicitly and closes this one instead of popping the back
	 * stack.
	 */
	public void GoBack()
	{
		Intent intent = new Intent(this, AcAlarmList.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean res = false;
		// The back key is consumed so it always goes through GoBack; other keys keep their default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			GoBack();
			res = true;
		} else
			res = super.onKeyDown(keyCode, event);

		return res;
	}

}
