/*
 * Lists the user's saved photos or recordings and opens, searches or deletes them. onCreate shows
 * a busy dialog and starts LoadDataThread, which fills data with one placeholder item per matching
 * file off the UI thread. It then posts INIT_LIST to MyHandler, which builds the MediaAdapter on
 * the UI thread and, for photos, starts ImageLoadTask to swap in thumbnails. Search swaps in an
 * adapter over searchData, and GoBack or the Back key swaps the full list back before leaving the
 * screen. The edit buttons toggle the adapter between its normal and selection states, and delete
 * goes through the adapter.
 */
package com.BraraNia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 本地照片/录像列表
public class AcMediaList extends Activity  {
	
	private MediaAdapter adapter; // 数据源适配器
	private ListView list; // 存放每一文件的信息

	private List<MediaListItem> data = null; // 照片数据

	private List<MediaListItem> searchData = null; // 搜索到的数据
	private ProgressDialog dlgBusy; // 加载

	private Handler handler;
	public EditText input;
	/**
	 * Message codes for MyHandler: INIT_LIST means data is filled, and CREATE_FAILE means the
	 * media folder could not be created.
	 */
	private final int INIT_LIST = 8888;
	private final int CREATE_FAILE = 8889;

	private boolean isEdit = false; // 编辑状态
	private Button btnBack, btnEdit, btnDelete, btnCancel;
	private Button btnSearch;
	private TextView tvTitle;

	private boolean isImage = true; // 显示类型：true为照片，false为录像

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_media_list);

		// Callers choose the mode with the boolean extra "isImage"; without it the screen shows
		// photos.
		isImage = getIntent().getBooleanExtra("isImage", true); // 默认是照片


		data = new ArrayList<MediaListItem>();

		data.clear();
		// The handler is created on the UI thread here, so every message the loader thread sends
		// is handled on that thread.
		handler = new MyHandler();

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		if (isImage)
			tvTitle.setText(R.string.main_category_image);
		else
			tvTitle.setText(R.string.main_category_video);
		input = (EditText) findViewById(R.id.search_input);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new OnClick());

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClick());
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new OnClick());

		btnDelete = (Button) findViewById(R.id.btnDeleteSome);
		btnDelete.setOnClickListener(new OnClick());

		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClick());

		dlgBusy = new ProgressDialog(this);
		dlgBusy.setCancelable(false);
		dlgBusy.setTitle(getString(R.string.loading_list));
		dlgBusy.setMessage(getString(R.string.wait_list));

		dlgBusy.show();

		new LoadDataThread().start(); // 开启加载数据线程

	}

	// 在已加载的文件列表中按路径第6、7段搜索关键字
	public List<MediaListItem> SearchByWord(String keyword) {


		List<MediaListItem> list = new ArrayList<MediaListItem>();
		for (int i = 0; i < data.size(); i++) {
			MediaListItem info = data.get(i);
			String strinfo = info.getFileName().toLowerCase();
			String[] str = strinfo.split("/");
			String rs = str[5] + str[6];
			
			Log.d("filename", strinfo);
			
			if (rs.contains(keyword.toLowerCase())) {
				list.add(info);
			}
		}
		
		

		return list;
	}

	public class ImageLoadTask extends AsyncTask<Void, Void, Void> { // 异步加载图片信息

		// A copy, since a delete removes rows from data meanwhile
		private List<MediaListItem> items = new ArrayList<MediaListItem>(data);

		@Override
		protected Void doInBackground(Void... params) {

			for (int i = 0; i < items.size(); i++) {
				MediaListItem item = items.get(i);
				// The copied list holds the same item objects as data, so the 50x50 thumbnail
				// replaces the placeholder in the rows the adapter shows.
				item.bmp = Utility.GetThumbImage(item.fileName, 50, 50);
				// A progress update after each file runs notifyDataSetChanged on the UI thread, so
				// thumbnails appear one by one.
				publishProgress();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			adapter.notifyDataSetChanged();
		}

	}

	// 返回事件
	public void GoBack() {
		// While search results are shown, Back clears the query and restores the full data list
		// instead of leaving the screen.
		if (isSearch) {
			isSearch = false;
			input.setText("");
			btnBack.setBackgroundResource(R.drawable.title_button_selector);
			adapter = new MediaAdapter(data, AcMediaList.this,
						Config.UserVideoDir);
			list.setAdapter(adapter);
		} else {
			Intent intent = new Intent(this, AcMainCategory.class);
			startActivity(intent);
			this.finish();
		}
	}

	class OnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				final int position, long id) {
			// In edit mode a tap opens nothing; only outside it does the row open in an external
			// viewer.
			if (!isEdit) {
				if(isImage) {
					// The position is looked up in MediaAdapter's static list, not in data.
					OpenImage(MediaAdapter.list.get(position).fileName);
				} else {
					OpenMp4(MediaAdapter.list.get(position).fileName);
				}
			}
		}

	}

	public void OpenMp4(String fileName) {
		// Hands the file to whatever app handles ACTION_VIEW for this MIME type; startActivity
		// throws ActivityNotFoundException if no app does.
		Intent it = new Intent(Intent.ACTION_VIEW);
		File f = new File(fileName);
		Uri uri = Uri.fromFile(f);
		it.setDataAndType(uri, "video/mp4");
		startActivity(it);
	}

	public void OpenImage(String fileName) {
		System.out.println("文件名：" + fileName);
		Intent it = new Intent(Intent.ACTION_VIEW);
		File f = new File(fileName);
		Uri uri = Uri.fromFile(f);

		it.setDataAndType(uri, "image/*");
		startActivity(it);

	}

	/**
	 * One slot per row of MediaAdapter.list, reset to -1 each time MyHandler handles a message.
	 */
	public static int[] isSelected;

	public class OnClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btnBack: {
				GoBack();
				break;
			}
			case R.id.btnEdit: {

				// Edit mode hides Edit and Back and shows Delete and Cancel; Cancel reverses each
				// of these changes.
				adapter.ShowEditState();
				btnDelete.setVisibility(View.VISIBLE);
				btnEdit.setVisibility(View.GONE);
				btnCancel.setVisibility(View.VISIBLE);
				btnBack.setVisibility(View.GONE);

				isEdit = true;

				break;
			}
			case R.id.btnDeleteSome: {
				adapter.delete();
				System.out.println("长度:"+data.size());

				break;
			}
			case R.id.btnCancel: {

				btnDelete.setVisibility(View.GONE);
				btnEdit.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.GONE);
				btnBack.setVisibility(View.VISIBLE);

				adapter.ShowFinishState();

				isEdit = false;

				break;
			}
			case R.id.btnSearch: {// 搜索功能
				InputMethodManager imm = (InputMethodManager) getSystemService(AcMediaList.INPUT_METHOD_SERVICE);// 强制隐藏键盘
				imm.hideSoftInputFromWindow(AcMediaList.this
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Back takes the search background and search mode before the query is checked.
				isSearch = true;
				btnBack.setBackgroundResource(R.drawable.back_btn);

				String s = input.getText().toString();

				if (TextUtils.isEmpty(s)) {
					com.widget.Show.toast(AcMediaList.this, R.string.input_not_empty);
					return;
				}

				searchData = SearchByWord(s);

				int size = searchData.size();
				// With no matches the current adapter stays in place and only a toast is shown.
				if (size == 0) {
					com.widget.Show.toast(AcMediaList.this, R.string.not_found_record);
				} else {
					

						adapter = new MediaAdapter(searchData,
								AcMediaList.this, Config.UserVideoDir);
						list.setAdapter(adapter);

				}

				break;
			}

			}

		}

	}

	public boolean isSearch = false;

	/**
	 * Appends to data; it is called from the loader thread before INIT_LIST is sent.
	 */
	public void AddPicture(Bitmap bmp, String name, String fileName, String des) {

		MediaListItem item = new MediaListItem();
		item.name = name;
		item.bmp = bmp;
		item.fileName = fileName;
		item.description = des;

		data.add(item);

	}

	
	/**
	 * Runs on LoadDataThread. The media folder is created first; if that fails, CREATE_FAILE is
	 * sent and INIT_LIST is not, so MyHandler only dismisses the dialog.
	 */
	public void LoadMediaData() {
		
		List<String> files;
		
		if (isImage) {
			
			boolean b = LocalFile.CreateDirectory(Config.UserImageDir);
			if (!b) {
				handler.sendEmptyMessage(CREATE_FAILE);
				return;
			}
			
			// Photos are matched on "jpeg" and recordings on "MP4".
			files = LocalFile.GetMatchExtFiles(Config.UserImageDir, "jpeg");
			
		} else {
			boolean b = LocalFile.CreateDirectory(Config.UserVideoDir);
			if (!b) {
				handler.sendEmptyMessage(CREATE_FAILE);
				return;
			}
			
			files = LocalFile.GetMatchExtFiles(Config.UserVideoDir, "MP4");
		}
		
		for (int i = 0; i < files.size(); i++) {

			String fileName = files.get(i);
			String name = fileName.substring(fileName.lastIndexOf("/") + 1);
			Bitmap bitmap;
			// Every item starts with a bundled placeholder; only photos get real thumbnails later
			// from ImageLoadTask.
			if (isImage) {
				bitmap = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.icon);
			}
			else {
				bitmap = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.video_thumb);
				
			}

			String s = subDeviceName(fileName);
			// The description is the name of the parent folder: "/x/dev1/clip.MP4" gives "/x/dev1"
			// and then "dev1", while name is "clip.MP4".
			String des = s.substring(s.lastIndexOf("/") + 1);

			AddPicture(bitmap, name, fileName, des);

		}

		// INIT_LIST is posted only after the loop, so the adapter is built once data is complete.
		Message msg = Message.obtain();
		msg.what = INIT_LIST;
		handler.sendMessage(msg);

	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == INIT_LIST) {
				// The adapter gets the folder that matches the current mode.
				if (isImage) {
					adapter = new MediaAdapter(data, AcMediaList.this,
							Config.UserImageDir);
				} else {
					adapter = new MediaAdapter(data, AcMediaList.this,
							Config.UserVideoDir);
				}

				if (data.size() == 0) {
					Toast.makeText(AcMediaList.this, R.string.none_files,
							Toast.LENGTH_SHORT).show();
				}

				list = (ListView) findViewById(R.id.list);
				list.setAdapter(adapter);
				list.setOnItemClickListener(new OnItemClick());

				dlgBusy.dismiss();

				// The thumbnail task starts only after the adapter exists, because
				// onProgressUpdate calls adapter.notifyDataSetChanged.
				if (isImage)
					new ImageLoadTask().execute();

			} else if (msg.what == CREATE_FAILE) {
				Toast.makeText(AcMediaList.this, "无法创建访问SD卡内容",
						Toast.LENGTH_SHORT).show();
				dlgBusy.dismiss();
			}

			// This runs for both message codes.
			isSelected = new int[MediaAdapter.list.size()];

			for (int i = 0; i < isSelected.length; i++)
				isSelected[i] = -1;

			super.handleMessage(msg);
		}
	}

	class LoadDataThread extends Thread {
		@Override
		public void run() {
			LoadMediaData();
		}
	}

	/**
	 * Returns the path up to, but not including, its last "/". The path must contain a "/".
	 */
	public String subDeviceName(String path) {
		int index = path.lastIndexOf("/");

		return path.substring(0, index);
	}

	public MediaListItem GetItemByName(String fileName) {

		// A case-insensitive linear search over the full list; it returns null when nothing
		// matches.
		for (int i = 0; i < data.size(); i++) {
			MediaListItem item = data.get(i);
			if (item.fileName.equalsIgnoreCase(fileName)) {
				return item;
			}
		}

		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: GoBack ends a search, or leaves the screen itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
