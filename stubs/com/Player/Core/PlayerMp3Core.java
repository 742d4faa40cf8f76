// Stand-in for the vendor SDK's link to a device's MP3 player: lists, plays and deletes the MP3
// files that the Platform holds for the device (an online camera).
package com.Player.Core;

import android.content.Context;

import com.Player.Source.TMp3FileInfo;

import java.util.ArrayList;
import java.util.List;

public class PlayerMp3Core {

	private String devId;
	private List<String> files = new ArrayList<String>();
	private int next;
	private String playing;

	public PlayerMp3Core(Context context) {
	}

	public int ConnectDev(String devId) {
		this.devId = Platform.get().online(devId) ? devId : null;
		return this.devId == null ? -1 : 1;
	}

	/** 0 = listed; -1 when the device is not connected. */
	public int QueryMp3FileList(String devId) {
		if (!devId.equals(this.devId))
			return -1;
		files = new ArrayList<String>(Platform.of(Platform.get().mp3, devId));
		next = 0;
		return 0;
	}

	public TMp3FileInfo GetNextMp3File() {
		if (next >= files.size())
			return null;
		TMp3FileInfo f = new TMp3FileInfo();
		f.sFileName = files.get(next++);
		return f;
	}

	public int StartPlayMp3File(String name) {
		playing = devId != null && Platform.of(Platform.get().mp3, devId).contains(name) ? name : null;
		return playing == null ? -1 : 1;
	}

	public int StopPlayMp3File(String name) {
		if (name.equals(playing))
			playing = null;
		return 1;
	}

	public int DeleteMp3File(String name) {
		StopPlayMp3File(name);
		return devId != null && Platform.of(Platform.get().mp3, devId).remove(name) ? 1 : -1;
	}
}
