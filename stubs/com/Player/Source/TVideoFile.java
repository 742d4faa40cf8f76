// Stand-in for the vendor SDK's record of one recording on a device (dwFileTime in milliseconds).
package com.Player.Source;

public class TVideoFile {
	public String sDevId;
	public String sFileName;
	public Date_Time tStartTime;
	public Date_Time tEndTime;
	public int dwFileTime;
}
