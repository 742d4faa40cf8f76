// Stand-in for the vendor SDK's record of a device node's connection settings.
package com.Player.Source;

public class TDevNodeInfor {
	public String sNodeName;
	public int dwVendorId;
	public String pAddress;
	public int devport;
	public String pDevUser;
	public String pDevPwd;
	public String pDevId;
	public int iChNo;
	public int iConnMode;
	public int streamtype;
	public int devicetype;
}
