// Stand-in for the vendor SDK's record of one device found on the LAN.
package com.Player.Source;

public class TSearchDev {
	public int dwVendorId;
	public String sDevName;
	public String sDevId;
	public String sDevUserName;
	public int bIfSetPwd;
	public int bIfEnableDhcp;
	public String sAdapterName_1;
	public String sAdapterMac_1;
	public String sIpaddr_1;
	public String sNetmask_1;
	public String sGateway_1;
	public String sDevModel;
	public short usChNum;
	public String sCloudServerAddr;
}
