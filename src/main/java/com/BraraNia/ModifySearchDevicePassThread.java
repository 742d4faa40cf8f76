/*
 * Runs a password change for one device found by the LAN search on its own thread, because
 * StreamData.ModifySearchDevicePass blocks until it finishes. The caller's Handler gets the
 * outcome only as an empty message: what 4 on success, 5 on failure.
 */
package com.BraraNia;

import android.os.Handler;

import com.widget.SearchDeviceInfo;

/**
 * Changes the password of a device found on the LAN: sends 4 on success, else 5.
 */
public class ModifySearchDevicePassThread extends Thread {

	private SearchDeviceInfo device;
	private Handler handler;
	private String oldPass;
	private String newPass;

	public ModifySearchDevicePassThread(SearchDeviceInfo device, Handler handler, String oldPass,
			String newPass) {
		this.device = device;
		this.handler = handler;
		this.oldPass = oldPass;
		this.newPass = newPass;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(StreamData.ModifySearchDevicePass(device, oldPass, newPass) ? 4 : 5);
	}
}
