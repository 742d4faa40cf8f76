/*
 * Applies an address, netmask and gateway, or DHCP, to a device found on the LAN, off the main
 * thread. The boolean from StreamData.ModifySearchDeviceIP becomes message 10 or 11 for the
 * caller's handler, and these codes do not overlap the rename thread's 6 and 7.
 */
package com.BraraNia;

import android.os.Handler;

import com.widget.SearchDeviceInfo;

/**
 * Sets the address (or DHCP) of a device found on the LAN: sends 10 on success, else 11.
 */
public class ModifySearchDeviceIpThread extends Thread {

	private SearchDeviceInfo device;
	private Handler handler;
	private String ip;
	private String netmask;
	private String gateway;
	private boolean dhcp;

	public ModifySearchDeviceIpThread(SearchDeviceInfo device, Handler handler, String ip,
			String netmask, String gateway, boolean dhcp) {
		this.device = device;
		this.handler = handler;
		this.ip = ip;
		this.netmask = netmask;
		this.gateway = gateway;
		this.dhcp = dhcp;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(
				StreamData.ModifySearchDeviceIP(device, ip, netmask, gateway, dhcp) ? 10 : 11);
	}
}
