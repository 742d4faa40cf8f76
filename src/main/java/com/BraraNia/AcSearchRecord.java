/*
 * Queries one device's recordings on a worker thread, lists their file names and plays a tapped
 * one into imgRecord through a single PlayerCore. The date and time pickers edit startTime and
 * endTime in place, and GetData's thread reads them. That thread stores its results in list and
 * then posts ok, failer or noData to handler. handler rebuilds the rows from list for every code,
 * then shows a toast for noData or failure. The player is stopped before each new file and in
 * onDestroy.
 */
package com.BraraNia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.Player.Core.PlayerCore;
import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;
import com.widget.Show;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Recordings of the device given as extra "deviceId" between startTime and endTime (today by
 * default); a tapped recording plays in imgRecord.
 */
public class AcSearchRecord extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Message codes for handler, posted by the query thread after assigning list.
	 */
	public static final int ok = 0, failer = 1, noData = 2;
	private String deviceId;
	/**
	 * Both times are mutable and shared: the pickers change them on the main thread and GetData's
	 * query thread reads them.
	 */
	private Date_Time startTime = new Date_Time();
	private Date_Time endTime = new Date_Time();
	private Button btnStartDate, btnStartTime, btnEndDate, btnEndTime;
	private ListView listView;
	private ImageView imgRecord;
	private TextView tvFileTime;
	private ProgressDialog pd;
	private List<TVideoFile> list;
	private PlayerCore player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_search_record);
		deviceId = getIntent().getStringExtra("deviceId");
		((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
		// Today from 00:00 to 23:59; months are stored 1..12 as in AcAlarmInfoList.
		Calendar c = Calendar.getInstance();
		for (Date_Time t : new Date_Time[] { startTime, endTime }) {
			t.year = (short) c.get(Calendar.YEAR);
			t.month = (short) (c.get(Calendar.MONTH) + 1);
			t.day = (byte) c.get(Calendar.DAY_OF_MONTH);
		}
		// startTime keeps the hour, minute and second it was created with; only endTime moves to
		// 23:59:59 so the query covers the whole day.
		endTime.hour = 23;
		endTime.minute = 59;
		endTime.second = 59;
		btnStartDate = (Button) findViewById(R.id.btnStartDate);
		btnStartTime = (Button) findViewById(R.id.btnStartTime);
		btnEndDate = (Button) findViewById(R.id.btnEndDate);
		btnEndTime = (Button) findViewById(R.id.btnEndTime);
		btnStartDate.setOnClickListener(this);
		btnStartTime.setOnClickListener(this);
		btnEndDate.setOnClickListener(this);
		btnEndTime.setOnClickListener(this);
		findViewById(R.id.btnLiveBack).setOnClickListener(this);
		findViewById(R.id.search_record).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lvLive);
		listView.setOnItemClickListener(this);
		imgRecord = (ImageView) findViewById(R.id.imgRecord);
		tvFileTime = (TextView) findViewById(R.id.tvFileTime);
		player = new PlayerCore(this);
		ShowTime();
		GetData();
	}

	public void ShowTime() {
		btnStartDate.setText(startTime.year + "-" + startTime.month + "-" + startTime.day);
		// %02d pads hours and minutes, so 9:05 does not show as 9:5; the date parts are not
		// padded.
		btnStartTime.setText(String.format("%02d:%02d", startTime.hour, startTime.minute));
		btnEndDate.setText(endTime.year + "-" + endTime.month + "-" + endTime.day);
		btnEndTime.setText(String.format("%02d:%02d", endTime.hour, endTime.minute));
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every code rebuilds the rows from list, so a failed or empty query clears the
			// earlier results; ok needs no toast.
			pd.dismiss();
			List<String> names = new ArrayList<String>();
			for (TVideoFile file : list) {
				names.add(file.sFileName);
			}
			listView.setAdapter(new ArrayAdapter<String>(AcSearchRecord.this,
					android.R.layout.simple_list_item_1, names));
			switch (msg.what) {
			case noData:
				Show.toast(AcSearchRecord.this, R.string.not_found_record);
				break;
			case failer:
				Show.toast(AcSearchRecord.this, R.string.record_get_failed);
				break;
			}
		}
	};

	/**
	 * Queries the platform off the main thread; a handle below 0 is a failure, 0 no recordings.
	 */
	public void GetData() {
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread() {
			public void run() {
				List<TVideoFile> files = new ArrayList<TVideoFile>();
				// A positive handle means results can be read: they are pulled one at a time until
				// RecordFileGetNext returns null, and then the handle is released.
				int handle = CommonData.playerclient.RecordFileQuery(deviceId, startTime, endTime);
				if (handle > 0) {
					TVideoFile file;
					while ((file = CommonData.playerclient.RecordFileGetNext(handle)) != null) {
						files.add(file);
					}
					CommonData.playerclient.RecordFileRelease(handle);
				}
				// list is assigned before the message is posted, so handler, running later on the
				// main thread, sees the new results. For example, handle -1 gives failer, and
				// handle 5 with no files gives noData.
				list = files;
				handler.sendEmptyMessage(handle < 0 ? failer : files.size() > 0 ? ok : noData);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLiveBack:
			finish();
			break;
		case R.id.search_record:
			GetData();
			break;
		case R.id.btnStartDate:
			ShowDateDialog(startTime);
			break;
		case R.id.btnEndDate:
			ShowDateDialog(endTime);
			break;
		case R.id.btnStartTime:
			ShowTimeDialog(startTime);
			break;
		case R.id.btnEndTime:
			ShowTimeDialog(endTime);
			break;
		}
	}

	/**
	 * DatePickerDialog counts months 0 to 11 while Date_Time stores 1 to 12, hence month - 1 going
	 * in and monthOfYear + 1 coming out; March is 2 in the picker and 3 here.
	 */
	public void ShowDateDialog(final Date_Time t) {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				t.year = (short) year;
				t.month = (short) (monthOfYear + 1);
				t.day = (byte) dayOfMonth;
				ShowTime();
			}
		}, t.year, t.month - 1, t.day).show();
	}

	/**
	 * The picker opens on the 24-hour clock and writes only the hour and minute; the seconds keep
	 * their earlier value.
	 */
	public void ShowTimeDialog(final Date_Time t) {
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				t.hour = (byte) hourOfDay;
				t.minute = (byte) minute;
				ShowTime();
			}
		}, t.hour, t.minute, true).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped recording and its device are stored in CommonData as well as played here.
		TVideoFile file = list.get(position);
		CommonData.VideoFile = file;
		CommonData.VideoDeviceId = deviceId;
		// Stopping first lets the single PlayerCore switch to the new file; InitParam gets the
		// device, 1 and the target view.
		player.Stop();
		player.InitParam(deviceId, 1, imgRecord);
		player.SetPlayVideoFile(file);
		player.Play();
		// StreamData.FileTime is set before GetFileTimeFormatstring is called, so the label shows
		// this file's length.
		StreamData.FileTime = file.dwFileTime;
		tvFileTime.setText(getString(R.string.record_length) + StreamData.GetFileTimeFormatstring());
	}

	@Override
	protected void onDestroy() {
		player.Stop();
		super.onDestroy();
	}
}
