// Stand-in for the vendor SDK's record of a camera's alarm notify targets (up to 6).
package com.Player.Source;

public class TAlarmSetInfor {
	public int iNotifyNum;
	public int iNotifyType_1, iNotifyType_2, iNotifyType_3, iNotifyType_4, iNotifyType_5, iNotifyType_6;
	public String sNotifyParam_1, sNotifyParam_2, sNotifyParam_3, sNotifyParam_4, sNotifyParam_5, sNotifyParam_6;
}
