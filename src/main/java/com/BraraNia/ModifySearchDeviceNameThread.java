/*
 * Runs StreamData.ModifySearchDeviceName on its own thread and reports only through the caller's
 * handler; each instance carries out one rename and tries it once.
 */
package com.BraraNia;

import android.os.Handler;

import com.widget.SearchDeviceInfo;

/**
 * Renames a device found on the LAN: sends 6 on success, else 7.
 */
public class ModifySearchDeviceNameThread extends Thread {

	private SearchDeviceInfo device;
	private Handler handler;
	private String newName;

	public ModifySearchDeviceNameThread(SearchDeviceInfo device, Handler handler, String newName) {
		this.device = device;
		this.handler = handler;
		this.newName = newName;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(StreamData.ModifySearchDeviceName(device, newName) ? 6 : 7);
	}
}
