// Stand-in for the vendor SDK's player of one video tile (a renderer and its device link): Play
// reaches state 1 for a camera that is online in the Platform (or, after SetPlayVideoFile, for a
// recording the Platform holds for that device) and shows a plain solid-colour frame; otherwise
// state 3 (connect fail). Stop gives 2, 0 before the first Play. A snapshot writes a JPEG of the
// frame into the album path, a recording an .MP4 file into the video path; PTZ, sound and talk
// keep their state only.
package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.Player.Source.TVideoFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PlayerCore {

	public String DeviceNo;
	private ImageView view;
	private TVideoFile file;
	private int state;
	private Bitmap frame;
	private String album, video;
	private FileOutputStream recording;
	private boolean voicePause = true, ppt, pptMode, log;
	private int model;
	private byte ptz;

	public PlayerCore(Context context) {
	}

	public void InitParam(String devId, int type, ImageView view) {
		DeviceNo = devId;
		this.view = view;
		file = null;
	}

	/** Plays this recording of the device instead of the live picture. */
	public void SetPlayVideoFile(TVideoFile file) {
		this.file = file;
	}

	public int Play() {
		Platform p = Platform.get();
		boolean ok = file == null && p.online(DeviceNo);
		for (TVideoFile f : p.records)
			ok |= file != null && f.sDevId.equals(DeviceNo) && f.sFileName.equals(file.sFileName);
		state = ok ? 1 : 3;
		if (ok) {
			frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
			frame.eraseColor(0xFF000000 | (DeviceNo.hashCode() & 0x7F7F7F));
			view.setImageBitmap(frame);
		}
		return ok ? 1 : -1;
	}

	public void Stop() {
		SetSnapVideo(false);
		ppt = false;
		state = 2;
	}

	public int GetPlayerState() {
		return state;
	}

	public int GetPlayFrameRate() {
		return state == 1 ? 25 : 0;
	}

	public int GetFrameBitRate() {
		return state == 1 ? 512 : 0;
	}

	public void SetAlbumPath(String path) {
		album = path;
	}

	public void SetVideoPath(String path) {
		video = path;
	}

	private static String stamp() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
	}

	/** true: writes <album>/<time>.jpeg of the current frame while playing. */
	public void SetSnapPicture(boolean snap) {
		if (!snap || state != 1)
			return;
		try (FileOutputStream out = new FileOutputStream(new File(album, stamp() + ".jpeg"))) {
			frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** true starts <video>/<time>.MP4 while playing, false ends it. */
	public void SetSnapVideo(boolean on) {
		try {
			if (on && state == 1 && recording == null) {
				recording = new FileOutputStream(new File(video, stamp() + ".MP4"));
				frame.compress(Bitmap.CompressFormat.JPEG, 90, recording);
			} else if (!on && recording != null) {
				recording.close();
				recording = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean GetIsSnapVideo() {
		return recording != null;
	}

	public void SetPtz(byte cmd, int speed) {
		ptz = cmd;
	}

	public void OpenAudio() {
		voicePause = false;
	}

	public void CloseAudio() {
		voicePause = true;
	}

	public boolean GetIsVoicePause() {
		return voicePause;
	}

	/** (1, x) sound on, (0, x) off. */
	public int PlayCtrlMediaStream(int cmd, int type) {
		voicePause = cmd == 0;
		return state == 1 ? 1 : -1;
	}

	public int StartPPTAudio() {
		ppt = state == 1;
		return ppt ? 1 : -1;
	}

	public void StopPPTAudio() {
		ppt = false;
	}

	public boolean GetIsPPT() {
		return ppt;
	}

	public void SetPPtMode(boolean mode) {
		pptMode = mode;
	}

	public void SetPlayModel(int model) {
		this.model = model;
	}

	public void SetOpenLog(boolean log) {
		this.log = log;
	}
}
