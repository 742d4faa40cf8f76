/*
 * Shows the image files from Config.UserImageDir as a grid and lets the user delete selected ones.
 * Each resume starts LoadDataThread, which scans the directory into the static data list and posts
 * INIT_LIST; the handler then builds the adapter on the main thread and starts ImageLoadTask to
 * fill in bitmaps one item at a time. Edit mode is toggled by btnEdit: the first press lets items
 * be selected, the second runs ImageDeleteTask on the selected files and then reloads. The data
 * list is shared by the loader thread, both tasks and the adapter, and is swapped for a new list
 * before every reload.
 */
package com.BraraNia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AcPhotosList extends Activity {
	private GridView list;
	private ImageAdapter adapter;
	public static List<MediaListItem> data;
	private ProgressDialog dlgBusy;
	/**
	 * Message codes the loader thread posts to MyHandler.
	 */
	private final int INIT_LIST = 8888;
	private final int CREATE_FAILE = 8889;
	private Handler handler;
	private TextView tvTitle;
	private Button btnBack, btnEdit, btnDelete;
	private boolean isEdit = false;
	/**
	 * Screen size in pixels, passed to ImageAdapter when the grid is built.
	 */
	private int wigth = 0;
	private int height = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.ac_photos_list);
		// 获取屏幕宽高自适应
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		wigth = dm.widthPixels;
		height = dm.heightPixels;
		data = new ArrayList<MediaListItem>();
		handler = new MyHandler();
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.main_category_image);
		btnBack = (Button) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClick());
		btnEdit = (Button) this.findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new OnClick());
		dlgBusy = new ProgressDialog(this);
		dlgBusy.setCancelable(false);
		dlgBusy.setTitle(getString(R.string.loading_list));
		dlgBusy.setMessage(getString(R.string.wait_list));
		// Shown only in onCreate and dismissed by the first INIT_LIST or CREATE_FAILE message.
		dlgBusy.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// A new list: the grid keeps the one it shows until INIT_LIST hands this one over
		data = new ArrayList<MediaListItem>();
		this.isEdit = false;
		btnEdit.setBackgroundResource(R.drawable.edit_btn);
		// Runs after onCreate as well, so the first load also comes from here; every return to the
		// screen rescans the directory.
		new LoadDataThread().start();
	}

	class LoadDataThread extends Thread {
		public void run() {
			LoadMediaData();
		}
	}

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, which is why views and the adapter are set up here and not
			// in the loader thread.
			if (msg.what == INIT_LIST) {
				adapter = new ImageAdapter(AcPhotosList.this, data, wigth,
						height);
				if (data.size() == 0) {
					Toast.makeText(AcPhotosList.this, R.string.none_files,
							Toast.LENGTH_SHORT).show();
				}
				list = (GridView) findViewById(R.id.gridview);
				list.setAdapter(adapter);
				list.setOnItemClickListener(new OnItemClick());
				dlgBusy.dismiss();
				// Grid items start with a null bmp; this task fills them in after the grid is
				// already visible.
				new ImageLoadTask().execute();
			} else if (msg.what == CREATE_FAILE) {
				Toast.makeText(AcPhotosList.this, "无法创建访问SD卡内容", Toast.LENGTH_SHORT)
						.show();
				dlgBusy.dismiss();

			}

			super.handleMessage(msg);
		}

	}

	public void GoBack() {
		Intent intent = new Intent(this, AcMainCategory.class);
		this.startActivity(intent);
		this.finish();
	}

	/*
	 * 查看图片
	 */
	public void OpenImage(String fileName) {
        System.out.println("文件名："+fileName);
		Intent it = new Intent(Intent.ACTION_VIEW);
		File f = new File(fileName);
		Uri uri = Uri.fromFile(f);
		it.setDataAndType(uri, "image/*");
		startActivity(it);
	}

	public void AddPicture(Bitmap bmp, String fileName, String des) {
		MediaListItem item = new MediaListItem();
		item.bmp = bmp;
		item.fileName = fileName;
		item.description = des;
		data.add(item);
	}

	public void LoadMediaData() {

		// If the directory cannot be made, no scan happens and only the failure toast is shown.
		boolean b = LocalFile.CreateDirectory(Config.UserImageDir);
		if (b) {

			List<String> files = LocalFile.GetMatchExtFiles(Config.UserImageDir,"jpeg");
			for (int i = 0; i < files.size(); i++) {
				String fileName = files.get(i);
				// Description is the part after the last slash, e.g. "/images/a.jpeg" gives
				// "a.jpeg".
				String name = fileName.substring(fileName.lastIndexOf("/") + 1);
				AddPicture(null, fileName, name);

			}
			Message msg = Message.obtain();
			msg.what = INIT_LIST;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(CREATE_FAILE);
		}
	}

	/**
	 * Linear, case-insensitive match on full path; returns null when nothing matches.
	 */
	public MediaListItem GetItemByName(String fileName) {
		MediaListItem item;
		for (int i = 0; i < data.size(); i++) {
			item = data.get(i);
			if (item.fileName.equalsIgnoreCase(fileName)) {
				return item;
			}
		}
		return null;
	}

	class OnItemClick implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent it = new Intent(AcPhotosList.this, ImageViewerActivity.class);
			// Only the grid index is passed, so it refers to the order of the current data list.
			it.putExtra("position", position);
			startActivity(it);
		}

	}

	public class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				GoBack();
				break;
			case R.id.btnDeleteSome:
				System.out.println("长度:" + data.size());
				break;
			case R.id.btnEdit:
				// Second press: leaves edit mode, then deletes if at least one item is selected,
				// else asks the user to pick one.
				if (isEdit) {
					btnBack.setVisibility(View.VISIBLE);
					isEdit = false;
					list.setClickable(true);
					boolean isselected = false;
					btnEdit.setBackgroundResource(R.drawable.edit_btn);
					for (int i = 0; i < data.size(); i++) {
						Log.w("checked", "data.get(i) ischeck ? : "
								+ data.get(i).isSelected);
						if (data.get(i).isSelected) {
							isselected = true;
						}
					}
					if (isselected) {
						new ImageDeleteTask().execute();
					} else {
						Toast.makeText(AcPhotosList.this, R.string.tips_select,
								Toast.LENGTH_SHORT).show();
					}

				} else {
					// First press: enters edit mode and hides Back so the user cannot leave
					// mid-selection.
					btnBack.setVisibility(View.GONE);
					isEdit = true;
					btnEdit.setBackgroundResource(R.drawable.media_dele_btn);
					list.setClickable(false);
				}
				// The adapter is told the new mode after either branch.
				adapter.setEdit(isEdit);
				break;
			case R.id.btnCancel:
				btnBack.setVisibility(View.VISIBLE);
				adapter.ShowFinishState();
				isEdit = false;
				break;
			default:
				break;
			}
		}

	}

	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		// A copy, since a reload puts a new list in data meanwhile
		private List<MediaListItem> items = new ArrayList<MediaListItem>(data);

		protected Void doInBackground(Void... params) {
			// One progress update per item, so thumbnails appear one by one as they are decoded.
			for (int i = 0; i < items.size(); i++) {
				MediaListItem item = items.get(i);
				item.bmp = Utility
						.GetThumbImage(item.fileName, 100, 100);
				// The full-size bitmap is decoded too, alongside the 100 by 100 thumbnail.
				item.setBigBmp(Utility.getBitmap(item.fileName));
				this.publishProgress();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {

			super.onProgressUpdate(values);
			adapter.notifyDataSetChanged();
		}

	}

	public class ImageDeleteTask extends AsyncTask<Void, Void, Boolean> {
		protected Boolean doInBackground(Void... params) {
			boolean result = true;
			for (int i = 0; i < data.size(); i++) {
				// delete is only called for selected items because of the short-circuit; one
				// failed deletion makes the whole result false, but the rest are still tried.
				if (data.get(i).isSelected && !delete(i)) {
					result = false;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			Toast.makeText(AcPhotosList.this,
					AcPhotosList.this.getString(result ? R.string.delete_success : R.string.delete_failed),
					Toast.LENGTH_SHORT).show();
			// A fresh list and a new scan rebuild the grid so deleted files drop out; the new
			// adapter comes from the INIT_LIST message.
			data = new ArrayList<MediaListItem>();
			new LoadDataThread().start();
			super.onPostExecute(result);
		}

	}

	public boolean delete(int position) {
		System.out.println("调用了删除方法没有方法~~~~~~~~~~~~~");
		// Position indexes the current data list, so it must be called before that list is
		// replaced.
		File file = new File(data.get(position).fileName);
		return file.delete();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves for the main category screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
		}
		return super.onKeyDown(keyCode, event);
	}
}
