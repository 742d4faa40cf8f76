/*
 * Lists PlayNode entries with an icon picked from directory, DVR, online, defence and PTZ state,
 * and gives each row an arrow that opens one shared popup menu beside it. Each menu entry first
 * asks StreamData.playerclient.CheckPoporNot for a permission, then opens AcModifyDevice, runs a
 * rename dialog, or starts a DeleteDeviceThread. Rename and delete work runs off the UI thread and
 * reports back through the adapter's handler. The handler dismisses the progress dialog, updates
 * nodeList and refreshes the list. The popup, its content view, progressDialog and deletePosition
 * are shared by every row.
 */
package com.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.BraraNia.AcModifyDevice;
import com.BraraNia.CommonData;
import com.BraraNia.DeleteDeviceThread;
import com.BraraNia.PlayNode;
import com.BraraNia.R;
import com.BraraNia.StreamData;
import com.Player.Core.PlayerClient;
import com.widget.Show;

import java.util.List;

public class DeviceManagerAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * Holds the caller's own list object, so rows the handler removes also disappear from the
	 * caller's list.
	 */
	private List<PlayNode> nodeList;
	private Context con;
	public TextView txtParameters, txtName, txtDelete;
	/**
	 * One popup is built in the constructor and reused for every row; the view field below holds
	 * its content.
	 */
	private PopupWindow pw;
	/**
	 * A new dialog is made for each rename or delete, and the handler dismisses it and sets it
	 * back to null.
	 */
	public ProgressDialog progressDialog;
	int currentPosition;
	/**
	 * Records which row a running delete belongs to, so the handler knows which entry to remove
	 * when the result arrives.
	 */
	int deletePosition;
	View view;
	private LayoutInflater inflater;
	/**
	 * Rename result codes; they are kept apart from 2 and 3, which the handler treats as delete
	 * results.
	 */
	public static final int MODIFY_DIR_SUCCESS = 4;
	public static final int MODIFY_DIR_FIALED = 5;

	public DeviceManagerAdapter(Context con, List<PlayNode> nodeList) {
		this.con = con;
		this.nodeList = nodeList;
		inflater=LayoutInflater.from(con);
		view = inflater.inflate(R.layout.modify_node_layout, null);
		// The last argument makes the popup focusable; with a background drawable and outside
		// touch enabled, a tap outside closes it.
		pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		pw.setBackgroundDrawable(con.getResources().getDrawable(
				R.drawable.popup_bg));

		pw.setAnimationStyle(R.style.AnimationPreview);
		pw.setOutsideTouchable(true);
	}

	@Override
	public int getCount() {
		return nodeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, so code needing the node must read nodeList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored.
		View view = inflater.inflate(
				R.layout.device_manage_item, null);
		TextView tv = (TextView) view.findViewById(R.id.tvCaption);
		PlayNode node = nodeList.get(position);
		ImageView img = (ImageView) view.findViewById(R.id.imgCamera);
		ImageView imgaArrow = (ImageView) view.findViewById(R.id.imgArrow);
		imgaArrow.setOnClickListener(new OnClickListstener(imgaArrow,position));
		// A directory shows its child count, e.g. a directory named Home with 3 children reads
		// "Home(3)".
		if (node.IsDirectory()) {
			tv.setText(node.getName() + "(" + node.getChildrenCount() + ")");
			img.setBackgroundResource(R.drawable.camera_group);
		} else {
			// The icon is chosen by DVR or camera, then offline, then defence, then PTZ; e.g. an
			// online camera in defence that supports PTZ gets camera_cloud_defence.
			if (node.IsDvr()) { // DVR
				if (!node.isOnline())
					img.setBackgroundResource(R.drawable.dvr_offline);
				else
					img.setBackgroundResource(R.drawable.dvr_online);// 　在线DVR图标
			} else {
				if (!node.isOnline()) {
					img.setBackgroundResource(R.drawable.camera_offline);
				} else {
					if (node.isDefence())// 布防时
					{
						if (node.IsSupportPtz())// 支持PTZ
						{
							img.setBackgroundResource(R.drawable.camera_cloud_defence);
						} else {
							img.setBackgroundResource(R.drawable.camera_defence);
						}
					} else {
						if (node.IsSupportPtz()) {
							img.setBackgroundResource(R.drawable.camera_onlineptz);// PTZ
																					// 在线
																					// 图标
						} else {
							img.setBackgroundResource(R.drawable.camera_online);// 普通摄像机
																				// 在线
							// 图标

						}
					}
				}
			}
			tv.setText(node.getName());
		}
		return view;
	}

	
	
	/**
	 * Listens on a row's arrow and remembers that row's position for every menu action it wires
	 * up.
	 */
	public class OnClickListstener implements View.OnClickListener {
		int position;
		ImageView imgaArrow;

		public OnClickListstener(int position) {
			this.position = position;
		}
		
		public OnClickListstener(ImageView imgaArrow,int position) {
			this.position = position;
			this.imgaArrow =imgaArrow; 
		}

		@Override
		public void onClick(View v) {
		
		 	int[] location = new int[2];

		 	// Places the popup 120 px left of the arrow at the same height, e.g. an arrow at (600,
		 	// 300) opens it at (480, 300).
		 	imgaArrow.getLocationOnScreen(location);
			pw.showAtLocation(view,Gravity.NO_GRAVITY, location[0] - 120,location[1]);

		 	// The menu listeners are replaced on each arrow tap, so they always act on the most
		 	// recently tapped row.
		 	txtParameters = (TextView) view
				.findViewById(R.id.menu_modify_parameters);
			txtName = (TextView) view.findViewById(R.id.menu_modify_name);
			txtDelete = (TextView) view.findViewById(R.id.menu_modify_delete);

			// Directories have no connection parameters, so that entry is hidden for them.
			if (nodeList.get(position).IsDirectory()) {
				view.findViewById(R.id.menu_modify_parameters_layout)
						.setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.menu_modify_parameters_layout)
						.setVisibility(View.VISIBLE);
			}
			txtParameters.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					pw.dismiss();

					// A result above zero means the user has the permission; otherwise only a
					// permission dialog is shown.
					int isRight = StreamData.playerclient.CheckPoporNot(
							nodeList.get(position).node,
							PlayerClient.NPC_D_MPI_MON_USER_POP_CH_CAMERA_CONN_PARAM);
					if (isRight > 0) {
						Intent it = new Intent(con,
								AcModifyDevice.class);
						// The node reaches AcModifyDevice through the static StreamData.modifiNode
						// field, not through intent extras.
						StreamData.modifiNode = nodeList.get(position);
						con.startActivity(it);
					} else {

						CommonData.showRightDialog(con,
								R.string.no_right_edit);
					}
				}
			});

			txtName.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					pw.dismiss();
					currentPosition = position;
					int isRight = StreamData.playerclient.CheckPoporNot(
							nodeList.get(position).node,
							PlayerClient.NPC_D_MPI_MON_USER_POP_CH_CAMERA_NAME);
					if (isRight > 0) {
						// The label and the title both get the same string, chosen by whether the
						// node is a directory.
						if (nodeList.get(position).IsDirectory()) {
							edit(position, con
									.getString(R.string.modify_dir), con
									.getString(R.string.modify_dir));
						} else {
							edit(position, con
									.getString(R.string.modify_user), con
									.getString(R.string.modify_user));
						}
					} else {
						CommonData.showRightDialog(con,
								R.string.no_right_edit);
					}

				}
			});
			txtDelete.setOnClickListener(new View.OnClickListener() {

				// The popup stays open here; the handler closes it only when the delete succeeds.
				public void onClick(View v) {
					int isRight = StreamData.playerclient.CheckPoporNot(
							nodeList.get(position).node,
							PlayerClient.NPC_D_MPI_MON_USER_POP_DEL_CAMERA);
					if (isRight > 0) {
						progressDialog = new ProgressDialog(con);
						progressDialog.setMessage(con
								.getString(R.string.device_deleting));
						progressDialog.show();
						deletePosition = position;
						new DeleteDeviceThread(nodeList.get(position).node,
								handler).start();
					} else {
						CommonData.showRightDialog(con, R.string.no_right_delete);
					}
				}
			});
		}
	}
	

	/**
	 * Opens a dialog prefilled with the node's current name. On confirm it shows a progress dialog
	 * and calls StreamData.ModifyDeviceName on a new thread. It then posts MODIFY_DIR_SUCCESS or
	 * MODIFY_DIR_FIALED to the handler.
	 */
	public void edit(final int position, // 编辑用户或者目录名称
			String txtContent, String title) {
		View view = LayoutInflater.from(con).inflate(R.layout.add_dir_layout,
				null);
		TextView txtnode = (TextView) view.findViewById(R.id.txt_add_dir);
		txtnode.setText(txtContent);
		final EditText input = (EditText) view.findViewById(R.id.edit_add_dir);
		input.setText(nodeList.get(position).node.sNodeName);
		new AlertDialog.Builder(con).setTitle(title)
				.setView(view)
				.setPositiveButton(con.getString(R.string.positive),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								progressDialog = new ProgressDialog(con);
								progressDialog.setMessage(con
										.getString(R.string.modify_user));
								progressDialog.show();
								// The rename call runs off the UI thread, and its result reaches
								// the UI only through the handler.
								new Thread() {
									@Override
									public void run() {
										String dirName = input.getText()
												.toString();
										if (StreamData.ModifyDeviceName(
												nodeList.get(position).node,
												dirName)) {
											// The in-memory name changes only after the call
											// succeeds and before the message is sent, so the
											// refresh shows the new name.
											nodeList.get(position).node.sNodeName = dirName;
											handler.sendEmptyMessage(MODIFY_DIR_SUCCESS);
										} else {
											handler.sendEmptyMessage(MODIFY_DIR_FIALED);
										}
									}
								}.start();

							}
						})
				.setNegativeButton(con.getString(R.string.negative), null)
				.show();


	}

	/**
	 * This handler is created with the adapter, so its messages run on the looper of the thread
	 * that built the adapter.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 2 is handled as a finished delete: the row at deletePosition is removed.
			// Message 3 only reports failure.
			case 2:
				progressDialog.dismiss();
				pw.dismiss();
				nodeList.remove(deletePosition);
				notifyDataSetChanged();
				Show.toast(con, R.string.delete_success);
				break;
			case 3:
				progressDialog.dismiss();
				Show.toast(con, R.string.delete_failed);
				break;
			case MODIFY_DIR_SUCCESS:
				progressDialog.dismiss();
				notifyDataSetChanged();
				Show.toast(con, R.string.modify_success);
				break;
			case MODIFY_DIR_FIALED:
				progressDialog.dismiss();
				Show.toast(con, R.string.modify_failed);
				break;
			default:
				break;
			}
			// The dialog reference is cleared after every message, including unknown codes.
			progressDialog = null;
		}
	};

	/**
	 * The switch has no cases, so clicks sent to the adapter itself do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
