/*
 * Plain data record for one device answering the LAN search: identity, login user, the settings of
 * its first network adapter and a few extra fields. All fields are public and mutable, and the
 * constructor fills every field except the last three.
 */
package com.widget;

/**
 * One device found by the LAN search.
 */
public class SearchDeviceInfo {

	public int dwVendorId;
	public String sDevName;
	public String sDevId;
	public String sDevUserName;
	/**
	 * These flags are ints rather than booleans, so callers compare them with numbers; only
	 * bIfSetPwd has a setter.
	 */
	public int bIfSetPwd;
	public int bIfEnableDhcp;
	public String sAdapterName_1;
	public String sAdapterMac_1;
	public String sIpaddr_1;
	public String sNetmask_1;
	public String sGateway_1;
	// Not set by the constructor.
	public String sCloudServerAddr;
	/**
	 * Like sCloudServerAddr, these stay null and 0 until a caller assigns them.
	 */
	public String sDevModel;
	public int usChNum;

	public SearchDeviceInfo(int dwVendorId, String sDevName, String sDevId,
			String sDevUserName, int bIfSetPwd, int bIfEnableDhcp, String sAdapterName_1,
			String sAdapterMac_1, String sIpaddr_1, String sNetmask_1, String sGateway_1) {
		this.dwVendorId = dwVendorId;
		this.sDevName = sDevName;
		this.sDevId = sDevId;
		this.sDevUserName = sDevUserName;
		this.bIfSetPwd = bIfSetPwd;
		this.bIfEnableDhcp = bIfEnableDhcp;
		this.sAdapterName_1 = sAdapterName_1;
		this.sAdapterMac_1 = sAdapterMac_1;
		this.sIpaddr_1 = sIpaddr_1;
		this.sNetmask_1 = sNetmask_1;
		this.sGateway_1 = sGateway_1;
	}

	public void setbIfSetPwd(int bIfSetPwd) {
		this.bIfSetPwd = bIfSetPwd;
	}
}
