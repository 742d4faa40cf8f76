// Stand-in for the vendor SDK's record of one alarm (a pushed alarm or an alarm record).
package com.Player.Source;

public class TAlarmPushInfor implements java.io.Serializable {
	public String sAlarmId;
	public String sDevId;
	public String sDevName;
	public int iAlarmType;
	public Date_Time tAlarmTime;
	public String sAlarmInfo;
}
