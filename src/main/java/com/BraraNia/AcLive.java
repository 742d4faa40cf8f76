/*
 * Shows a live video screen with four tile slots, each backed by its own PlayerCore, plus
 * pan/tilt, talk, sound, snapshot and record controls. onCreate takes the device node left in
 * CommonData, builds the views, points every core at album and video folders derived from that
 * node's route, binds only the selected slot to the device, reads the user's PTZ, talk and record
 * rights for it and starts playback. While the activity is resumed, ShowStateInfoThread polls the
 * selected core every 500 ms and posts state and rate text to MyHandler on the UI thread, which
 * updates buttons and orientation and calls Reconnect on certain failure codes. currentPlay is the
 * shared slot index that every control acts on: touching a tile changes it, a quick second tap
 * toggles between one and four tiles, and tapping an idle selected tile opens AcLiveList, whose
 * pick arrives in onActivityResult.
 */
package com.BraraNia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.PlayerClient;
import com.Player.Core.PlayerCore;

import java.util.List;

/**
 * Implements Runnable only so clickHandler can post this activity to clear the double-tap counter
 * 500 ms after a first tap.
 */
public class AcLive extends Activity implements Runnable {
	/**
	 * Command bytes passed to PlayerCore.SetPtz; ColudThread follows each step with MD_STOP (0).
	 */
	public static final byte ACTION_ZOOMReduce = 5;
	public static final byte ACTION_ZOOMADD = 6;
	public static final byte ACTION_FOCUSADD = 7;
	public static final byte ACTION_FOCUSReduce = 8;
	public static final byte MD_STOP = 0;
	public static final byte MD_UP = 9;
	public static final byte MD_DOWN = 10;
	public static final byte MD_LEFT = 11;
	public static final byte MD_RIGHT = 12;
	public static final byte ACTION_Circle_Add = 13;
	public static final byte ACTION_Circle_Reduce = 14;
	/**
	 * Cleared when a PTZ button is pressed and set when it is released; volatile because
	 * ColudThread reads it on its own thread.
	 */
	private volatile boolean isStopCloudCommand = false;
	private volatile ColudThread cloudThread;// the latest press's PTZ thread; older ones end
	private ImageButton btnPlay, btnStop, btnDefence, btnSnap, btnRecord,
			btnHelp, btnFavorite, btnFull;// 控制面板按钮

	private ImageButton btnZoomIn,
			btnZoomOut, btnFar, btnNear, btnSound, btnTalk, btnCircleAdd,
			btnCircleReduce;// 云台面板按钮
	/**
	 * Values for Message.what that ShowStateInfo sets so MyHandler knows which text view the
	 * message is for.
	 */
	private final int SHOW_STATE = 0;
	private final int SHOW_INFO = 1;
	private final int SHOW_CONTROL = 2;

	private TextView tvTitle;// 标题栏
	private TextView tvState;
	private TextView tvInfo;

	private RelativeLayout rlTitle;// 用于全屏控制的面版控件
	private RelativeLayout rlCloudPanel;
	private LinearLayout llControlPanel;
	private RelativeLayout rlState;

	private String parent;

	/**
	 * A fling switches streams only when horizontal travel exceeds 100 px and horizontal speed
	 * exceeds 200 px per second.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITY = 200;

	/**
	 * Start position passed in the intent; copied into current, which onFling steps through
	 * playList.
	 */
	private int index;
	private List<PlayNode> playList;
	private GestureDetector gd;
	private ImageView imgLive;

	private String imageDir;
	private String videoDir;

	/**
	 * Parallel arrays indexed by slot 0..3: slot n plays through mPlayerCore[n] into
	 * mImageView[n], with img[n] as its icon and ImageLinearLayout[n] as its frame. Slots 0 and 1
	 * sit in LinearLayout_Group[0], slots 2 and 3 in LinearLayout_Group[1].
	 */
	public PlayerCore[] mPlayerCore = new PlayerCore[4];
	public ImageView[] mImageView = new ImageView[4];
	private FrameLayout[] ImageLinearLayout = new FrameLayout[4];
	private LinearLayout[] LinearLayout_Group = new LinearLayout[2];
	public ImageView[] img = new ImageView[4];
	public int[] iId = { R.id.img0, R.id.img1, R.id.img2, R.id.img3 };
	public int[] imgId = { R.id.imageview, R.id.imageview1, R.id.imageview2,
			R.id.imageview3 };
	public int[] layoutId = { R.id.LinearLayout_Image0,
			R.id.LinearLayout_Image1, R.id.LinearLayout_Image2,
			R.id.LinearLayout_Image3 };
	/**
	 * Selected slot; read by the polling thread and ColudThread as well as the UI thread, so it
	 * can change under them.
	 */
	private int currentPlay = 0;
	private boolean isShowInfo = true;
	private boolean isShowCloudPanel = true;
	private boolean isLandscape = false;
	/**
	 * Double-tap state: count is 1 after a first tap on the selected tile until run() resets it;
	 * fTime and sTime hold the two tap times in ms.
	 */
	private int count = 0;
	private boolean isOnePlayer = false;
	/**
	 * True while the 20 s timer started by a switch to one tile may still stop the other cores;
	 * oneToFour clears it so a pending timer does nothing.
	 */
	private boolean isOneToStop = false;
	private long fTime = 0, sTime = 0;
	public Handler clickHandler = new Handler();
	private Handler stopOtherHander = new Handler();
	/**
	 * Device node per slot; only slot 0 is filled in onCreate, the others stay null until a device
	 * is picked through onActivityResult.
	 */
	private PlayNode[] playNode = new PlayNode[4];
	private int current = 0;
	/**
	 * Per-slot rights, true when PlayerClient.CheckPoporNot returns a positive value for that
	 * right.
	 */
	private boolean[] rightPTZ = new boolean[4];
	private boolean[] rightPPT = new boolean[4];
	private boolean[] rightRecord = new boolean[4];
	/**
	 * The user's sound choice; selectView and the talk release use it to decide whether to reopen
	 * audio.
	 */
	private boolean isAudio = false;
	/**
	 * Only route[0] is set; all four cores take their folders from it.
	 */
	private String[] route = new String[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Starts locked to portrait; MyHandler unlocks rotation once the player reports an active
		// state.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.ac_live);
		Intent intent = getIntent();
		parent = intent.getStringExtra("parent");
		index = getIntent().getIntExtra("index", 0);
		current = index;
		// The launching screen must have set CommonData.playNode; it fills slot 0, which is
		// currentPlay here, and must be in place before InitView reads its name for the title.
		playNode[0] = CommonData.playNode;
		System.out.println("parent------>" + parent);
		InitView();
		route[0] = playNode[currentPlay].getRoute();
		imageDir = getCurrentImageDir(route[0]);
		videoDir = getCurrentVideoDir(route[0]);
		// All four cores share one album and video folder and start with audio closed, so sound
		// only plays after the user turns it on.
		for (int i = 0; i < 4; i++) {
			mPlayerCore[i] = new PlayerCore(this);
			mPlayerCore[i].SetAlbumPath(imageDir);
			mPlayerCore[i].SetVideoPath(videoDir);
			mPlayerCore[i].SetPPtMode(true);
			mPlayerCore[i].CloseAudio();
			mPlayerCore[i].SetPlayModel(0);
			mPlayerCore[i].SetOpenLog(false);
		}
		Log.d("deviceNo", playNode[0].node.sDevId);
		// Only the selected core is bound to a device here; Play() returns at once for any core
		// whose DeviceNo is empty.
		mPlayerCore[currentPlay].InitParam(playNode[0].node.sDevId, 1,
				mImageView[currentPlay]);
		// The handler must exist before Play and before onResume starts the polling thread,
		// because ShowStateInfo sends through it.
		handler = new MyHandler();
		InitCloudPanel();
		int isRight=StreamData.playerclient.CheckPoporNot(playNode[currentPlay].node, PlayerClient.NPC_D_MPI_MON_USER_POP_PTZ);
		if (isRight>0) {
			rightPTZ[currentPlay]=true;
		}
		else {
			rightPTZ[currentPlay]=false;
		}
		int isRightTalk=StreamData.playerclient.CheckPoporNot(playNode[currentPlay].node, PlayerClient.NPC_D_MPI_MON_USER_POP_VOC_TALK);
		if (isRightTalk>0) {
			rightPPT[currentPlay]=true;
		}
		else {
			rightPPT[currentPlay]=false;
		}
		int isRightRecord=StreamData.playerclient.CheckPoporNot(playNode[currentPlay].node, PlayerClient.NPC_D_MPI_MON_USER_POP_MANUAL_RECORD);
		if (isRightRecord>0) {
			rightRecord[currentPlay]=true;
		}
		else {
			rightRecord[currentPlay]=false;
		}
		// Play is reached only after the rights above are filled, so the PTZ, talk and record
		// buttons can be used as soon as video starts.
		Play();
	}

	/**
	 * Looks up every view and wires listeners: the four tiles and imgLive share OnTouch, all PTZ,
	 * talk and sound buttons share one OnCloudClick touch listener, and the panel buttons share
	 * one OnControlClick.
	 */
	public void InitView() {
		LinearLayout_Group[0] = (LinearLayout) findViewById(R.id.LinearLayout_Group0);
		LinearLayout_Group[1] = (LinearLayout) findViewById(R.id.LinearLayout_Group1);
		for (int i = 0; i < 4; i++) {
			mImageView[i] = (ImageView) findViewById(imgId[i]);
			img[i] = (ImageView) findViewById(iId[i]);
			ImageLinearLayout[i] = (FrameLayout) findViewById(layoutId[i]);
			mImageView[i].setOnTouchListener(new OnTouch());
		}

		imgLive = (ImageView) findViewById(R.id.imgLive);
		gd = new GestureDetector(new OnGesture());

		imgLive.setOnTouchListener(new OnTouch());
		imgLive.setLongClickable(true);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(playNode[currentPlay].node.sNodeName);
		tvState = (TextView) findViewById(R.id.tvState);
		tvInfo = (TextView) findViewById(R.id.tvInfo);

		btnFull = (ImageButton) findViewById(R.id.btnFull);

		// ----------------云台控制按钮初始化--------------------
		OnCloudClick onCloudClick = new OnCloudClick();

		btnUp = (ImageButton) findViewById(R.id.btnUp);
		btnUp.setOnTouchListener(onCloudClick);

		btnDown = (ImageButton) findViewById(R.id.btnDown);
		btnDown.setOnTouchListener(onCloudClick);

		btnLeft = (ImageButton) findViewById(R.id.btnLeft);
		btnLeft.setOnTouchListener(onCloudClick);

		btnRight = (ImageButton) findViewById(R.id.btnRight);
		btnRight.setOnTouchListener(onCloudClick);

		btnZoomIn = (ImageButton) findViewById(R.id.btnZoomIn);
		btnZoomIn.setOnTouchListener(onCloudClick);

		btnZoomOut = (ImageButton) findViewById(R.id.btnZoomOut);
		btnZoomOut.setOnTouchListener(onCloudClick);

		btnNear = (ImageButton) findViewById(R.id.btnNear);
		btnNear.setOnTouchListener(onCloudClick);

		btnFar = (ImageButton) findViewById(R.id.btnFar);
		btnFar.setOnTouchListener(onCloudClick);

		btnCircleAdd = (ImageButton) findViewById(R.id.btnCircleAdd);
		btnCircleAdd.setOnTouchListener(onCloudClick);

		btnTalk = (ImageButton) findViewById(R.id.btnTalk);
		btnTalk.setOnTouchListener(onCloudClick);

		btnSound = (ImageButton) findViewById(R.id.btnSound);
		btnSound.setOnTouchListener(onCloudClick);

		btnCircleReduce = (ImageButton) findViewById(R.id.btnCircleReduce);
		btnCircleReduce.setOnTouchListener(onCloudClick);

		// A second set of direction buttons sends the same MD_ commands; OnGesture.onDown shows
		// and hides them together.
		down = (Button) findViewById(R.id.btn_down);
		left = (Button) findViewById(R.id.btn_left);
		up = (Button) findViewById(R.id.btn_up);
		right = (Button) findViewById(R.id.btn_right);
		down.setOnTouchListener(onCloudClick);
		up.setOnTouchListener(onCloudClick);
		right.setOnTouchListener(onCloudClick);
		left.setOnTouchListener(onCloudClick);

		// -------------------控制面板按钮初始化-------------------

		OnControlClick onCtontrolClick = new OnControlClick();
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnPlay.setOnClickListener(onCtontrolClick);

		btnStop = (ImageButton) findViewById(R.id.btnStop);
		btnStop.setOnClickListener(onCtontrolClick);

		btnDefence = (ImageButton) findViewById(R.id.btnDefence);
		btnDefence.setOnClickListener(onCtontrolClick);

		btnSnap = (ImageButton) findViewById(R.id.btnSnap);
		btnSnap.setOnClickListener(onCtontrolClick);

		btnRecord = (ImageButton) findViewById(R.id.btnRecord);
		btnRecord.setOnClickListener(onCtontrolClick);

		btnFavorite = (ImageButton) findViewById(R.id.btnFavorite);
		btnFavorite.setOnClickListener(onCtontrolClick);

		btnHelp = (ImageButton) findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(onCtontrolClick);

		btnFull = (ImageButton) findViewById(R.id.btnFull);
		btnFull.setOnClickListener(onCtontrolClick);

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnBackClick());

		rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
		rlCloudPanel = (RelativeLayout) findViewById(R.id.rlCloudPanel);
		llControlPanel = (LinearLayout) findViewById(R.id.llControlPanel);
		rlState = (RelativeLayout) findViewById(R.id.rlState);
	}

	/**
	 * Runs until isShowInfo turns false; onPause clears it and onResume starts a fresh thread, so
	 * the loop ends after its current sleep.
	 */
	class ShowStateInfoThread extends Thread {

		@Override
		public void run() {
			while (isShowInfo) {
				try {
					if (mPlayerCore[currentPlay] != null) {
						// Locks the core object because onDestroy nulls this slot while holding
						// the same lock; the inner test repeats the null check once the lock is
						// held.
						synchronized (mPlayerCore[currentPlay]) {
							if (mPlayerCore[currentPlay] == null) {
								continue;
							}
							int state = mPlayerCore[currentPlay]
									.GetPlayerState();
							String frameRate = mPlayerCore[currentPlay]
									.GetPlayFrameRate() + "fps";
							String bitRate = mPlayerCore[currentPlay]
									.GetFrameBitRate() + "kbps";
							String des1 = GetDescription(state);
							String des2 = frameRate + "  " + bitRate;
							// Each poll sends two messages carrying the same state in arg1, so
							// MyHandler refreshes the buttons twice per poll.
							ShowStateInfo(des1, state, SHOW_STATE);
							ShowStateInfo(des2, state, SHOW_INFO);
							System.out.println("状态码：" + state + " 描述:" + des1);
						}
					}
					Thread.sleep(500);// 让出500MS的时间给低优先级的线程
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 状态显示栏
	private MyHandler handler;

	/**
	 * Created in onCreate on the main thread, so its messages run there; dispatchMessage is
	 * overridden so every message goes through this code.
	 */
	class MyHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if (msg.what == SHOW_STATE) {
				tvState.setText(msg.obj.toString());
				// States 3, -10, -9 and -11, which GetDescription labels as connect failure,
				// unknown error, network error and exception, start a reconnect; the poll repeats
				// every 500 ms, so it can fire again while the state stays there.
				if (msg.arg1 == 3 || msg.arg1 == -10 || msg.arg1 == -9
						|| msg.arg1 == -11) {
					System.out.println("需要重连,状态码是："
							+ GetDescription(msg.arg1));
					Reconnect();
				}
			} else if (msg.what == SHOW_INFO) {
				// States 6 and 2, labelled pause and stop, blank the rate line.
				if (msg.arg1 == 6 || msg.arg1 == 2) {// 暂停和停止时不显示码率
					tvInfo.setText("");
				} else {
					tvInfo.setText(msg.obj.toString());
				}
			}
			// 如果正在播放，或正在连接 播放键隐藏
			if (msg.arg1 == 1
					|| msg.arg1 == 5
					|| msg.arg1 == 0
					|| msg.arg1 == 4) {
				btnPlay.setVisibility(View.GONE);
				btnStop.setVisibility(View.VISIBLE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

			} else {
				btnPlay.setVisibility(View.VISIBLE);
				btnStop.setVisibility(View.GONE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			// 图标设置
			if (mPlayerCore[currentPlay] != null) {
				synchronized (mPlayerCore[currentPlay]) {
					if (mPlayerCore[currentPlay].GetIsSnapVideo()) {
						btnRecord
								.setBackgroundResource(R.drawable.live_record_1);
					} else {
						btnRecord
								.setBackgroundResource(R.drawable.live_record_0);
					}
				}
			} else {
				btnRecord.setBackgroundResource(R.drawable.live_record_0);
			}
		}

	}

	@Override
	protected void onResume() {
		isShowInfo = true;
		new ShowStateInfoThread().start();
		super.onResume();
	}

	// 云台按钮移动控制
	private void ExcuteCommand(View btn, int bg0, int bg1, int action,
			byte command) {
		if (action == MotionEvent.ACTION_DOWN) {
			if (rightPTZ[currentPlay]) {
				btn.setBackgroundResource(bg1);
				isStopCloudCommand = false;
				cloudThread = new ColudThread(command);
				cloudThread.start();
			}
			else {
				CommonData.showRightDialog(AcLive.this, R.string.no_right_PTZ);
			}
		} else if (action == MotionEvent.ACTION_UP) {
			if (rightPTZ[currentPlay]) {
				btn.setBackgroundResource(bg0);
				isStopCloudCommand = true;
			}
		}
	}

	/**
	 * Each pass sends cmd, holds it for 500 ms, then sends MD_STOP (0), so a held button moves in
	 * 500 ms steps. The loop ends when ACTION_UP sets isStopCloudCommand, a new press starts
	 * another thread or the current player leaves state 1; after that, at most the step already
	 * started still runs.
	 */
	class ColudThread extends Thread {
		private byte cmd;

		public ColudThread(byte c) {
			cmd = c;
		}

		@Override
		public void run() {
			// Example: holding btnUp for 1200 ms sends MD_UP at 0, 500 and 1000 ms with MD_STOP
			// after each; the release at 1200 lands during the third sleep, so the third stop goes
			// out at 1500 and the next check ends the loop.
			while (true) {
				if (isStopCloudCommand || cloudThread != this) {
					break;
				}
				// currentPlay is read on every pass, so selecting another tile during a hold sends
				// the later steps to that tile's core; a core not in state 1 ends the loop.
				if (mPlayerCore[currentPlay].GetPlayerState() == 1) {
					mPlayerCore[currentPlay].SetPtz(cmd, 0);
					System.out.println("发送云台命令：" + cmd);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mPlayerCore[currentPlay].SetPtz(MD_STOP, 0);
				} else {
					break;
				}
			}
			System.out.println("停止命令");
		}
	}

	private ImageButton btnRight;
	private ImageButton btnLeft;
	private ImageButton btnDown;
	private Button right;
	private Button left;
	private Button down;
	private Button up;
	private ImageButton btnUp;
	private Button btnBack;

	// 云台面板按钮
	public class OnCloudClick implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			try {
				switch (v.getId()) {
				case R.id.btnUp:
					ExcuteCommand(btnUp, R.drawable.up0, R.drawable.up1,
							action, MD_UP);
					break;
				case R.id.btnLeft:
					ExcuteCommand(btnLeft, R.drawable.left0, R.drawable.left1,
							action, MD_LEFT);
					break;
				case R.id.btnRight:
					ExcuteCommand(btnRight, R.drawable.right0, R.drawable.right1,
							action, MD_RIGHT);
					break;
				case R.id.btnDown:
					ExcuteCommand(btnDown, R.drawable.down0, R.drawable.down1,
							action, MD_DOWN);
					break;
				case R.id.btnZoomIn:
					ExcuteCommand(btnZoomIn, R.drawable.zoom_in0,
							R.drawable.zoom_in1, action, ACTION_ZOOMADD);
					break;
				case R.id.btnNear:
					ExcuteCommand(btnNear, R.drawable.near0, R.drawable.near1,
							action, ACTION_FOCUSADD);
					break;
				case R.id.btnCircleAdd:
					ExcuteCommand(btnCircleAdd, R.drawable.circle_add0,
							R.drawable.circle_add1, action, ACTION_Circle_Add);
					break;
				case R.id.btnTalk:
					// Talk toggles on press only, and is skipped for a node whose sDevId equals
					// the literal compared here. It acts only while the core is in state 1:
					// outside push-to-talk it starts talk and opens audio, inside it stops talk
					// and restores audio from isAudio.
					if (action == MotionEvent.ACTION_DOWN&&(playNode[currentPlay] == null || !"2812".equals(playNode[currentPlay].node.sDevId))) {	
						if (rightPPT[currentPlay]) {
							if (mPlayerCore[currentPlay].GetPlayerState() == 1) {
								if (!mPlayerCore[currentPlay].GetIsPPT()) {
									Log.i("talk", "对讲按下");
									int ret = mPlayerCore[currentPlay]
											.StartPPTAudio();
									mPlayerCore[currentPlay].OpenAudio();
									if (ret <= 0) {
										Log.d("对讲失败",
												"错误原因"
														+ StreamData.playerclient
																.GetLastErrorEx());
									}
									btnTalk.setBackgroundResource(R.drawable.ch_talk_h);
								} else {
									Log.i("talk", "对讲弹起");
									mPlayerCore[currentPlay].StopPPTAudio();
									if (isAudio) {
										mPlayerCore[currentPlay].OpenAudio();
									} else {
										mPlayerCore[currentPlay].CloseAudio();
									}
									btnTalk.setBackgroundResource(R.drawable.ch_talk);
								}
							}
						} else {
							CommonData.showRightDialog(AcLive.this, R.string.no_right_talk);
						}
						
					}
					break;
				case R.id.btnZoomOut:
					ExcuteCommand(btnZoomOut, R.drawable.zoom_out0,
							R.drawable.zoom_out1, action, ACTION_ZOOMReduce);
					break;
				case R.id.btnFar:
					ExcuteCommand(btnFar, R.drawable.far0, R.drawable.far1,
							action, ACTION_FOCUSReduce);
					break;
				case R.id.btnCircleReduce:
					ExcuteCommand(btnCircleReduce, R.drawable.circle_reduce0,
							R.drawable.circle_reduce1, action,
							ACTION_Circle_Reduce);
					break;
				case R.id.btnSound:
					// Sound toggles on press from GetIsVoicePause: a paused stream is resumed with
					// PlayCtrlMediaStream(1, 1) and audio opened, otherwise it is paused with (0,
					// 1) and audio closed; isAudio keeps the choice for selectView.
					if (action == MotionEvent.ACTION_DOWN) {
						if (mPlayerCore[currentPlay].GetIsVoicePause()) {
							int result = mPlayerCore[currentPlay]
									.PlayCtrlMediaStream(1, 1);
							if (result > 0) {
								Log.d("sound", "open");
							}
							mPlayerCore[currentPlay].OpenAudio();
							btnSound.setBackgroundResource(R.drawable.ch_sound_h);
							isAudio = true;
						} else {
							int result = mPlayerCore[currentPlay]
									.PlayCtrlMediaStream(0, 1);
							if (result > 0) {
								Log.d("sound02", "stop");
							}
							mPlayerCore[currentPlay].CloseAudio();
							btnSound.setBackgroundResource(R.drawable.ch_sound);
							isAudio = false;
						}
					}
					break;
				case R.id.btn_left:
					ExcuteCommand(left, R.drawable.btn_left_0,
							R.drawable.btn_left_1, action, MD_LEFT);
					break;
				case R.id.btn_down:
					ExcuteCommand(down, R.drawable.btn_down_0,
							R.drawable.btn_down_1, action, MD_DOWN);
					break;
				case R.id.btn_up:
					ExcuteCommand(up, R.drawable.btn_up_0,
							R.drawable.btn_up_1, action, MD_UP);
					break;
				case R.id.btn_right:
					ExcuteCommand(right, R.drawable.btn_right_0,
							R.drawable.btn_right_1, action, MD_RIGHT);
					break;
				}
			} catch (Exception e) {
			}

			return true;
		}

	}

	/**
	 * Starts the selected core only from states 2, 0, 3 or -10; state 1 and every other state
	 * return without action. The shared client is logged in again first if it reports being logged
	 * out.
	 */
	public void Play() {
		if (TextUtils.isEmpty(mPlayerCore[currentPlay].DeviceNo)) {
			return;// 空不播放
		}
		int state = mPlayerCore[currentPlay].GetPlayerState();
		if (state == 1) {
			return;
		}
		if (state == 2
				|| state == 0
				|| state == 3
				|| state == -10) {
			btnPlay.setVisibility(View.GONE);
			btnStop.setVisibility(View.VISIBLE);
			if (!StreamData.playerclient.IsLogin()) {
				int ret = StreamData.playerclient.Login();
				System.out.println("使用重新登陆:" + ret);
			}
			mPlayerCore[currentPlay].Play();
			isShowInfo = true;
			System.out.println("-------------播放-----------------");
		}
	}

	/**
	 * Does nothing when the core already reports state 2; if recording is on, the toast names the
	 * video folder before the core stops.
	 */
	public void Stop() {
		if (mPlayerCore[currentPlay].GetPlayerState() == 2) {
			System.out.println("如果状态已经是停止，则不执行");
			return;
		}
		btnPlay.setVisibility(View.VISIBLE);
		btnStop.setVisibility(View.GONE);
		if (mPlayerCore[currentPlay].GetIsSnapVideo()) {
			Toast.makeText(
					this,
					getString(R.string.video_save_in) + videoDir,
					Toast.LENGTH_SHORT).show();
			System.out.println("---------停止录制----------");
		}
		mPlayerCore[currentPlay].Stop();
		System.out.println("-------------停止-----------------");
	}

	/**
	 * Called from MyHandler on the UI thread, so the 100 ms pause between Stop and Play holds that
	 * thread; the next poll overwrites the reconnect text.
	 */
	public void Reconnect() {
		if (mPlayerCore[currentPlay] == null) {
			return;
		}
		Stop();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		System.out.println("正在重新连接");
		Play();
		tvState.setText(R.string.reconnect);
	}

	/**
	 * Toggles between one and four tiles like a double tap, but starts no 20 s timer for the other
	 * cores.
	 */
	public void Help() {
		if (isOnePlayer) {
			oneToFour();
		} else {
			fourToOne(currentPlay);
		}

	}

	/**
	 * Stores the device id as both key and value in a local file whose name Utility.ToFileName
	 * builds from server, user and password, so each login keeps its own favorites.
	 */
	public void Favorite() {
		String xmlName = Utility.ToFileName(StreamData.ServerAddress,
				StreamData.UserName, StreamData.Password);
		String key = playNode[currentPlay].getDeviceId();
		String value = playNode[currentPlay].getDeviceId();
		Utility.WriteLocal(this, xmlName, key, value);
		Toast.makeText(this, R.string.add_favorite,
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * Checks in order: SD card present, slot filled, record right; only then toggles recording
	 * from the core's current GetIsSnapVideo.
	 */
	public void RecordControl() {

		if (!Utility.isSDCardAvaible()) {
			Toast.makeText(this, R.string.sdcard_unavaible, Toast.LENGTH_SHORT)
					.show();
		} else if (playNode[currentPlay] != null) {
			if (rightRecord[currentPlay]) {
				if (mPlayerCore[currentPlay].GetIsSnapVideo()) {
					StopRecord(true);
					Log.d("stoprecord", "stoprecord");
				} else {
					StartRecord();
					Log.d("startrecord", "startrecord");
				}
			}
			else {
				CommonData.showRightDialog(AcLive.this, R.string.no_right_record);
			}
			
		} else {
			Toast.makeText(this, R.string.only_play_record, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Records only when the core is in state 1 and not already recording, and only after the video
	 * folder can be created.
	 */
	public void StartRecord() {
		if (mPlayerCore[currentPlay] != null
				&& mPlayerCore[currentPlay].GetPlayerState() == 1
				&& !mPlayerCore[currentPlay].GetIsSnapVideo()) {
			if (!LocalFile.CreateDirectory(videoDir)) {
				Toast.makeText(this, R.string.record_fail, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			mPlayerCore[currentPlay].SetSnapVideo(true);
			Toast.makeText(this, R.string.start_record, Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, R.string.only_play_record, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * isReminde controls only the toast; recording is turned off either way when it is on.
	 */
	public void StopRecord(boolean isReminde) {
		if (mPlayerCore[currentPlay] != null
				&& mPlayerCore[currentPlay].GetIsSnapVideo()) {
			mPlayerCore[currentPlay].SetSnapVideo(false);
			if (isReminde) {
				Toast.makeText(
						this,
						getString(R.string.video_save_in) + videoDir,
						Toast.LENGTH_SHORT).show();
			}

			System.out.println("---------停止录制----------");
		}
	}

	/**
	 * Needs an SD card, state 1 and a folder that can be created; the toast naming the folder
	 * shows right after the flag is set.
	 */
	public void Snap() {
		if (!Utility.isSDCardAvaible()) {
			Toast.makeText(this, R.string.sdcard_unavaible, Toast.LENGTH_SHORT)
					.show();
		} else if (mPlayerCore[currentPlay] != null
				&& mPlayerCore[currentPlay].GetPlayerState() == 1) {
			if (!LocalFile.CreateDirectory(imageDir)) {
				Toast.makeText(this, R.string.snap_fail, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			mPlayerCore[currentPlay].SetSnapPicture(true);
			Toast.makeText(this,
					getString(R.string.image_save_in) + imageDir,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.only_play_snap, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Called from the polling thread; Message.obtain takes a pooled message and sending it through
	 * handler moves the work to the UI thread.
	 */
	public void ShowStateInfo(String info, int state, int cmd) {
		Message msg = Message.obtain();
		msg.arg1 = state;
		msg.obj = info;
		msg.what = cmd;
		handler.sendMessage(msg);
	}

	/**
	 * Codes without a case keep the default text, e.g. -5 gives the error_code string followed by
	 * ":-5"; -10 and -7 share one text.
	 */
	public String GetDescription(int state) {
		String des = getString(R.string.error_code) + ":" + state;

		switch (state) {
		case 0:
			des = getString(R.string.ready);
			break;
		case 1:
			des = getString(R.string.playing);
			break;
		case 2:
			des = getString(R.string.stop);
			break;
		case 3:
			des = getString(R.string.connect_fail);
			break;
		case 4:
			des = getString(R.string.connecting);
			break;
		case 5:
			des = getString(R.string.connect_success);
			break;
		case 6:
			des = getString(R.string.pause);
			break;
		case 7:
			des = getString(R.string.buffering);
			break;
		case -10:
		case -7:// 播放异常
			des = getString(R.string.unknown_error);
			break;
		case -9:
			des = getString(R.string.net_error);
			break;
		case -8:
			des = getString(R.string.protocal_error);
			break;
		case -12:
			des = getString(R.string.unsupport_device);
			break;
		case -11:
			des = getString(R.string.exception_error);
			break;
		case -13:
			des = getString(R.string.max_channel);
			break;
		case 129:
			des = getString(R.string.NPC_D_MPI_MON_ERROR_TIMESECT_NOT_ALLOW_CAMERA);
		}
		return des;
	}

	// 一键隐藏
	public void CloudPanelCtontrol() {
		if (isShowCloudPanel) {
			HideCloudPanel();

		} else {
			ShowCloudPanel();
		}
	}

	/**
	 * Besides hiding the panel, re-anchors the control panel below the state bar; addRule replaces
	 * the earlier BELOW anchor, so no gap is left.
	 */
	public void HideCloudPanel() {

		rlCloudPanel.setVisibility(View.GONE);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) llControlPanel.getLayoutParams();
		p.addRule(RelativeLayout.BELOW, R.id.rlState);
		llControlPanel.setLayoutParams(p);
		btnFull.setBackgroundResource(R.drawable.up_normol);
		isShowCloudPanel = false;
	}

	/**
	 * Reverse of HideCloudPanel: the control panel is anchored back below the pan/tilt panel.
	 */
	public void ShowCloudPanel() {
		rlCloudPanel.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) llControlPanel.getLayoutParams();
		p.addRule(RelativeLayout.BELOW, R.id.rlCloudPanel);
		llControlPanel.setLayoutParams(p);
		btnFull.setBackgroundResource(R.drawable.down_full);
		isShowCloudPanel = true;
	}

	/**
	 * Landscape hides every bar and panel and stretches imgLive to fill; portrait brings them back
	 * but keeps the pan/tilt panel hidden if the user had hidden it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rlTitle.setVisibility(View.GONE);
			rlState.setVisibility(View.GONE);
			rlCloudPanel.setVisibility(View.GONE);
			llControlPanel.setVisibility(View.GONE);
			imgLive.setScaleType(ImageView.ScaleType.FIT_XY);
			isLandscape = true;
			

		} else {
			isLandscape = false;
			rlTitle.setVisibility(View.VISIBLE);
			rlState.setVisibility(View.VISIBLE);
			rlCloudPanel.setVisibility(isShowCloudPanel ? View.VISIBLE : View.GONE);
			llControlPanel.setVisibility(View.VISIBLE);
			imgLive.setScaleType(ImageView.ScaleType.FIT_CENTER);

		}
	}

	/**
	 * Shows and enables the pan/tilt panel when the selected node supports PTZ, otherwise hides
	 * and disables it; btnFull stays visible either way.
	 */
	public void InitCloudPanel() {

		if (!playNode[currentPlay].IsSupportPtz()) {
			SetControlPanelEnable(false);
			System.out.println("不支持云台");
		} else {
			SetControlPanelEnable(true);
			System.out.println("支持云台");
		}
		btnFull.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the ten panel buttons change state; the overlay direction buttons, talk and sound are
	 * left as they are.
	 */
	public void SetControlPanelEnable(boolean enable) {
		if (enable) {
			ShowCloudPanel();
		} else {
			HideCloudPanel();
		}
		btnUp.setEnabled(enable);
		btnDown.setEnabled(enable);
		btnLeft.setEnabled(enable);
		btnRight.setEnabled(enable);
		btnZoomIn.setEnabled(enable);
		btnZoomOut.setEnabled(enable);
		btnNear.setEnabled(enable);
		btnFar.setEnabled(enable);
		btnCircleAdd.setEnabled(enable);
		btnCircleReduce.setEnabled(enable);
	}

	/**
	 * On ACTION_DOWN the double-tap test runs before currentPlay is updated, so it compares the
	 * touched tile with the tile selected before this touch.
	 */
	public boolean setMovingEvent(MotionEvent event, int n) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 第一个手指按下事件
		case MotionEvent.ACTION_DOWN:
			boolean doubleClick = isDoubleClick(n);
			currentPlay = n;
			return doubleClick;
		default:
			break;
		}
		return true;
	}

	/**
	 * Highlights slot n and titles it with its node name, or blank for an empty slot. With sound
	 * on, the selected core's audio is opened and other playing cores' audio closed, so only one
	 * tile is heard.
	 */
	public void selectView(int n) {

		if (playNode[n] != null) {
			tvTitle.setText(playNode[n].node.sNodeName);
		} else {
			tvTitle.setText("");
		}

		for (int i = 0; i < 4; i++) {
			if (i == n) {
				if (isOnePlayer) {
					// In single-tile view the frame gets a plain color instead of the highlight
					// drawable.
					ImageLinearLayout[i].setBackgroundColor(0xFF2B2E30);
				} else {
					ImageLinearLayout[i]
							.setBackgroundResource(R.drawable.fourview_1);
				}

				if (mPlayerCore[i] != null) {
					if (mPlayerCore[i].GetPlayerState() == 1) {	
						if (isAudio) {
							mPlayerCore[i].OpenAudio();
						}						
					} else {
						img[i].setBackgroundResource(R.drawable.img1);
					}
				}

			} else {
				ImageLinearLayout[i]
						.setBackgroundResource(R.drawable.fourview_0);
				img[i].setBackgroundResource(R.drawable.img0);
				if (mPlayerCore[i] != null) {
					if (mPlayerCore[i].GetPlayerState() == 1) {
						if (isAudio) {
							mPlayerCore[i].CloseAudio();
						}
					}
				}

			}
		}
	}

	/**
	 * Returns false so the touch is not consumed; selectView runs after every event, moves
	 * included.
	 */
	public class OnTouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.imageview:
				setMovingEvent(event, 0);
				break;
			case R.id.imageview1:
				setMovingEvent(event, 1);
				break;
			case R.id.imageview2:
				setMovingEvent(event, 2);
				break;
			case R.id.imageview3:
				setMovingEvent(event, 3);
				break;
			default:
				break;
			}
			selectView(currentPlay);
			return false;
		}
	}

	/**
	 * A first tap on the already selected tile opens AcLiveList (request 0) if the core is in
	 * state 0 or 2, otherwise arms count and posts run() to clear it in 500 ms. A second tap
	 * within 500 ms toggles the layout. Example: taps at 0 and 300 ms toggle; a tap at 600 ms
	 * comes after the reset and counts as a first tap. Taps on another tile only select it and
	 * return true.
	 */
	public boolean isDoubleClick(int n) {
		// 控制双击事件
		if (count == 0 && currentPlay == n) {
			if (mPlayerCore[currentPlay].GetPlayerState() == 0
					|| mPlayerCore[currentPlay].GetPlayerState() == 2) {
				Log.w("111111111111", "添加设备~~~~~~~~~~~~~~~~~~~~~~~");

				Intent it = new Intent(AcLive.this, AcLiveList.class);

				it.putExtra("addDevice", true);
				AcLive.this.startActivityForResult(it, 0);
			} else {
				count++;

				fTime = System.currentTimeMillis();
				clickHandler.postDelayed(this, 500);
			}

		} else if (count == 1 && currentPlay == n) {
			sTime = System.currentTimeMillis();

			if (sTime - fTime < 500) {

				if (isOnePlayer) {
					oneToFour();
				} else {

					// After switching to one tile, other cores still in state 1 are stopped 20 s
					// later unless oneToFour clears isOneToStop first; removing earlier callbacks
					// leaves only the latest timer.
					fourToOne(currentPlay);// 20秒后停止其他画面

					synchronized (stopOtherHander) {
						isOneToStop = true;
						stopOtherHander.removeCallbacksAndMessages(null);
						stopOtherHander.postDelayed(new Runnable() {

							@Override
							public void run() {
								Log.e("isOneToStop", "isOneToStop:"
										+ isOneToStop);
								if (isOneToStop) {
									isOneToStop = false;
									for (int i = 0; i < 4; i++) {
										if (i != currentPlay) {
											if (mPlayerCore[i]
													.GetPlayerState() == 1) {
												mPlayerCore[i].Stop();
											}
										}
									}

								}
							}
						}, 20 * 1000);
					}
				}
				count = 0;
				Log.i("count", "click~~~~~~!!!count is " + count);
				return false;
			}
		}
		return true;

	}

	/**
	 * Shows both rows and all four tiles, and clears isOneToStop so a pending 20 s timer stops
	 * nothing.
	 */
	public void oneToFour() {
		Log.i("click", "click~~~16~~!!!!!!!1 to 4");
		isOnePlayer = false;
		isOneToStop = false;
		Log.w("isOneToStop", "isOneToStop:" + isOneToStop);
		LinearLayout_Group[0].setVisibility(View.VISIBLE);
		LinearLayout_Group[1].setVisibility(View.VISIBLE);
		for (int i = 0; i < 4; i++) {
			ImageLinearLayout[i].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * n / 2 picks the row: slots 0 and 1 are in row 0, 2 and 3 in row 1. Example: n = 3 gives 1,
	 * so row 0 is hidden along with tile 2 and only tile 3 is left.
	 */
	public void fourToOne(int n) {
		Log.i("click", "click~~~16~~!!!!!!!4 to 1");
		isOnePlayer = true;
		if (n / 2 == 0) {
			LinearLayout_Group[0].setVisibility(View.VISIBLE);
			LinearLayout_Group[1].setVisibility(View.GONE);
		} else if (n / 2 == 1) {
			LinearLayout_Group[0].setVisibility(View.GONE);
			LinearLayout_Group[1].setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < 4; i++) {
			if (i != n) {
				ImageLinearLayout[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Uses the same Close path as the hardware back key.
	 */
	public class OnBackClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Close();
		}
	}

	// 控制面板点击
	public class OnControlClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnPlay:
				Play();
				break;
			case R.id.btnStop:
				Stop();
				break;
			case R.id.btnSnap:
				Snap();
				break;
			case R.id.btnRecord:
				RecordControl();
				break;
			case R.id.btnFavorite:
				if (playNode[currentPlay] != null) {
					Favorite();
				}
				break;
			case R.id.btnFull:
				CloudPanelCtontrol();
				break;
			case R.id.btnHelp:
				Help();
				break;
			}

		}
	}

	/**
	 * onDown toggles the four overlay direction buttons; onFling moves through playList and
	 * switches the stream once the slide-out animation ends.
	 */
	public class OnGesture implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			if (up.getVisibility() == View.INVISIBLE) {
				up.setVisibility(View.VISIBLE);
				down.setVisibility(View.VISIBLE);
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
			} else if (up.getVisibility() == View.VISIBLE) {
				up.setVisibility(View.INVISIBLE);
				down.setVisibility(View.INVISIBLE);
				left.setVisibility(View.INVISIBLE);
				right.setVisibility(View.INVISIBLE);
			}
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (playList.size() == 1) {// 个数为1的时候不切换
				return false;
			}
			// Example for a left swipe: x from 400 to 250 is 150 > 100, so with |velocityX| > 200
			// the next item is chosen; with 3 items, current 2 becomes (2 + 1 + 3) % 3 = 0. Right
			// swipe from 0 gives (0 - 1 + 3) % 3 = 2; adding the size keeps Java's % from going
			// negative.
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
		
				// Switching is refused while recording so the recording is not cut by the stream
				// change.
				if (mPlayerCore[currentPlay].GetIsSnapVideo()) {
					Toast.makeText(AcLive.this, R.string.stop_record_first,
							Toast.LENGTH_SHORT).show();
				} else {
					Animation anim = MyAnimations.outToLeftAnimation();
					anim.setAnimationListener(new OnAnimation());
					imgLive.startAnimation(anim);
					current = (current + 1 + playList.size()) % playList.size();
				}

			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				if (mPlayerCore[currentPlay].GetIsSnapVideo()) {
					Toast.makeText(AcLive.this, R.string.stop_record_first,
							Toast.LENGTH_SHORT).show();
				} else {
					Animation anim = MyAnimations.outToRightAnimation();
					anim.setAnimationListener(new OnAnimation());
					imgLive.startAnimation(anim);

					current = (current - 1 + playList.size()) % playList.size();
				}

			}
			return false;
		}

		/**
		 * Stops the selected core, rebinds it to imgLive with the new device id and starts it
		 * again.
		 */
		public void PlayeInNewView(PlayNode item) {
			Stop();
			mPlayerCore[currentPlay].InitParam(item.getDeviceId(), 1, imgLive);
			System.out.println("新的播放地址：" + item.getDeviceId());
			Play();
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			System.out.println("新的播放地址：");
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		/**
		 * After the slide-out ends, blanks imgLive to black, retitles and switches the stream; the
		 * pan/tilt panel is re-evaluated only in portrait, since landscape keeps it hidden.
		 */
		class OnAnimation implements Animation.AnimationListener {

			@Override
			public void onAnimationEnd(Animation animation) {
				try {

					imgLive.setImageDrawable(new ColorDrawable(
							getResources().getColor(android.R.color.black)));

					tvTitle.setText(playList.get(current).node.sNodeName);
					PlayeInNewView(playList.get(current));

					if (!isLandscape) {
						InitCloudPanel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		}

	}

	@Override
	protected void onPause() {
		isShowInfo = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			isShowInfo = false;
			Thread.sleep(200);

			synchronized (mPlayerCore[currentPlay]) {
				mPlayerCore[currentPlay] = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the route into a subfolder by replacing each separator with "/", e.g. parts a and b
	 * give Config.UserImageDir + "a/b/"; the trailing slash lets names be appended directly.
	 */
	public String getCurrentImageDir(String sub) {
		String s = Config.UserImageDir + sub.replace(CommonData.ROUTE_SEPERATOR, "/") + "/";
		System.out.println("图片地址：" + s);
		return s;
	}

	/**
	 * Same mapping as getCurrentImageDir, under the video base folder.
	 */
	public String getCurrentVideoDir(String sub) {
		String s = Config.UserVideoDir + sub.replace(CommonData.ROUTE_SEPERATOR, "/") + "/";
		System.out.println("录像地址：" + s);
		return s;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Close();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops every core that is not null on a separate thread, then finishes without waiting for
	 * those stops.
	 */
	public void Close() {
		Thread Threadplay = new Thread(new Runnable() {

			@Override
			public synchronized void run() {
				for (int i = 0; i < 4; i++) {
					if (mPlayerCore[i] != null) {
						mPlayerCore[i].Stop();
					}
				}
			}
		});
		Threadplay.start();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			playNode[currentPlay] = CommonData.playNode;
			mPlayerCore[currentPlay].InitParam(
					playNode[currentPlay].getDeviceId(), 1, mImageView[currentPlay]);
			Play();
			int isRightPTZ=StreamData.playerclient.CheckPoporNot(playNode[currentPlay].node, PlayerClient.NPC_D_MPI_MON_USER_POP_PTZ);
			if (isRightPTZ>0) {
				rightPTZ[currentPlay]=true;
			}
			else {
				rightPTZ[currentPlay]=false;		
			}
			int isRightPPT=StreamData.playerclient.CheckPoporNot(playNode[currentPlay].node, PlayerClient.NPC_D_MPI_MON_USER_POP_VOC_TALK);
			if (isRightPPT>0) {
				rightPPT[currentPlay]=true;
			}
			else {
				rightPPT[currentPlay]=false;		
			}
			int isRightRecord=StreamData.playerclient.CheckPoporNot(playNode[currentPlay].node, PlayerClient.NPC_D_MPI_MON_USER_POP_MANUAL_RECORD);
			if (isRightRecord>0) {
				rightRecord[currentPlay]=true;
			}
			else {
				rightRecord[currentPlay]=false;		
			}
			tvTitle.setText(playNode[currentPlay].node.sNodeName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void run() {
		count = 0;
	}
}
