/*
 * Static holder for app-wide settings and session fields, plus one shared PlayerClient and helper
 * methods that wrap its device-tree, device-network and alarm calls. Most helpers follow one
 * pattern: call the client directly if it is logged in, otherwise try LoginEx and make the call
 * only when it returns above 0. If neither works, the preset default (-1 or null) is returned.
 * Integer results above 0 become true, except in EnableDHCP, where any non-negative result counts
 * as success.
 */
package com.BraraNia;

import android.content.Context;
import android.util.Log;

import com.Player.Core.PlayerClient;
import com.Player.Source.TFileListNode;
import com.stream.NewAllStreamParser;
import com.widget.SearchDeviceInfo;

public class StreamData {
	
	public static final String STR_STATUS_READY = "Ready";

	public static String  ServerAddress =
			"cloud.example";
	public static int     PORT = 8000;
	public static String  ModifyPasswordUrl = "http://203.0.113.10/ModifyPassword.aspx";
	/**
	 * Built from AcAbout.URL when the class is first loaded, so a later change to that value does
	 * not reach this field.
	 */
	public static String  UpdateUrl = AcAbout.URL + "/update/update.xml";
	public static String  ConfigXmlname = "//data//data//com.BraraNia//ConfigXml.xml";
	public static String  ConfigXmlname_1  = "ConfigXml.xml";
	public static String  Caption = "";
	public static String  UserName = "";
	public static String  Password = "";
	public static boolean isRemenber = false;
	public static String  Domain = "";
	public static String  STR_URL = "cloud.example:8000";
	
	public static String  TargetUrl   = "";
	public static String  Devicetype  = "";
	public static String  oldurl  = "";
	public static String  oldvodurl  = "";
    
	//录像属性：
	public static int VideoCompreess = 0;
	public static int AudioCompreess = 0;
	public static int FileTime = 0;
	public static int CurrentFileTime = 0;
	public static int SeekFilePos = 0;
	public static String Location = "/";
	public static PlayNode modifiNode;//修改设备
	public static boolean isService = false;
	
	public static Context mContext;
    public static int PlayerType;
    /**
     * FileTime is read as milliseconds and split into minutes and leftover seconds with no zero
     * padding. For example, 125000 gives 2 minutes and 5 seconds, which prints as 2:5.
     */
    public static String GetFileTimeFormatstring()
    {
    	String FileTimeString;
    	int FileMinute =  StreamData.FileTime/60000;
    	int FileSecond = (StreamData.FileTime%60000)/1000;
    	FileTimeString = FileMinute+":"+FileSecond;
    	return FileTimeString;
    }

	/**
	 * The one client every helper here uses, so its login state is shared across the whole app.
	 */
	public static PlayerClient playerclient = new PlayerClient();
	public static NewAllStreamParser streamParser = new NewAllStreamParser();
	
	//修改密码
	public static boolean ModifyUserPwd(String UserID, String OldPassword, String NewPassword) {
		int result = playerclient.ModifyUserPwd(UserID, OldPassword, NewPassword);
		// Any result above 0 counts as success; 0 and negative values count as failure.
		return result > 0 ?true:false;
	}

	/**
	 * 新建文件夹
	 * */
	public static boolean AddDirectory(TFileListNode addDirParent, String addDir) {
		// Stays -1 when the client is not logged in and LoginEx fails, so the method returns
		// false.
		int result = -1;
		if(StreamData.playerclient.IsLogin()){
			result = StreamData.playerclient.AddFileFoldNode(addDirParent, addDir);
		}else if(StreamData.playerclient.LoginEx()>0){
			result = StreamData.playerclient.AddFileFoldNode(addDirParent, addDir);
		}
		return result > 0;
	}
	
	/**
	 * 设置设备地图坐标
	 * */
	public static boolean AddLatLon(String pDevId,int Longitude,int Latitude)
	{
		// Passes integer longitude and latitude through unchanged and prints the result with the
		// coordinates.
		int result = StreamData.playerclient.CoordinateSetDevCoor(pDevId, Longitude, Latitude);
		System.out.println(pDevId+"添加地图返回值："+result+"("+Longitude+","+Latitude+")");
		return result > 0;

	}
	public static boolean DeleteLatLon(String pDevId)
	{
		int result = StreamData.playerclient.CoordinateDelDevCoor(pDevId);
		return result > 0;

	}
	/**
	 * 添加一个设备
	 */
	public static String AddDevNode(TFileListNode addNodeParent,
			String nodeName, String devId, String password) {
		// Stays null when no login is possible; otherwise the client's result is returned
		// unchanged. The constants 2 and 1 are passed through as they stand.
		String result = null;
		if(StreamData.playerclient.IsLogin()){
			result = StreamData.playerclient.AddDevNode(addNodeParent,2, nodeName, devId, password, 1);
		}else if(StreamData.playerclient.LoginEx()>0){
			result = StreamData.playerclient.AddDevNode(addNodeParent,2, nodeName, devId, password, 1);
		}
		return result;
	}
	
	//用于添加多路直连设备
	public static int AddUmeyeDirct(boolean isCamera,TFileListNode newNodeParent,
			String nodeName,String serverIP,int port,int type,int channel,String user,
			String password,int busFlag){
		// The raw client result is returned, not a boolean, and it is -1 when no login is
		// possible. isCamera chooses between the camera call and the device call.
		int result = -1;
		if(StreamData.playerclient.IsLogin()){
			if(isCamera){
				result = StreamData.playerclient.UMEye_AddDirectCamera(newNodeParent, nodeName,
						type, serverIP, port, user, password, channel,busFlag);
			}else{
				result = StreamData.playerclient.UMEye_AddDirectDev(newNodeParent, nodeName, 
						type, serverIP, port, user, password, channel,busFlag);
			}
		}else if(StreamData.playerclient.LoginEx()>0){
			if(isCamera){
				result = StreamData.playerclient.UMEye_AddDirectCamera(newNodeParent, nodeName,
						type, serverIP, port, user, password, channel,busFlag);
			}else{
				result = StreamData.playerclient.UMEye_AddDirectDev(newNodeParent, nodeName, 
						type, serverIP, port, user, password, channel,busFlag);
			}
		}
		return result;
	}
	
	public static int AddUmeyeCloud(boolean isCamera,TFileListNode newNodeParent,
			String nodeName,String devID,int type,
			String user,String password,int busFlag){
		// Same login-then-call shape as AddUmeyeDirct, but it adds the node by device ID through
		// the P2P cloud calls instead of by address and port.
		int result = -1;
		if(StreamData.playerclient.IsLogin()){
			if(isCamera){
				result = StreamData.playerclient.UMEye_AddP2pCloudCamera(newNodeParent, 
						nodeName, devID, user, password, type,busFlag);
			}else{
				result = StreamData.playerclient.UMEye_AddP2pCloudDev(newNodeParent, nodeName,
						devID, user, password, type,busFlag);
			}
		}else if(StreamData.playerclient.LoginEx()>0){
			if(isCamera){
				result = StreamData.playerclient.UMEye_AddP2pCloudCamera(newNodeParent, 
						nodeName, devID, user, password, type,busFlag);
			}else{
				result = StreamData.playerclient.UMEye_AddP2pCloudDev(newNodeParent, nodeName,
						devID, user, password, type,busFlag);
			}
		}
		return result;
	}
	//按设备ID前缀选择厂商并添加设备
	public static String AddDevNodeEx(TFileListNode addNodeParent, String nodeName, String devId, int type, String user, String Password, int busFlag)
	{
		String result = null;
		// The first two characters of devId choose the vendor ID, so devId must have at least two
		// characters. A shorter value throws StringIndexOutOfBoundsException, and null throws
		// NullPointerException.
		String flag = devId.substring(0, 2);
		Log.d("add device", "flag is:" + flag + " devId is:" + devId);

		int DevVendor = 0;
		// Prefixes xm, al, jk and qh each map to their own vendor constant. Both ni and any other
		// prefix fall back to NPC_D_MON_VENDOR_ID_OWSP, so an ID starting with ab is added as
		// OWSP.
		if(StreamData.playerclient.IsLogin()){
			if(flag.equals("xm"))
			{
				DevVendor = StreamData.playerclient.NPC_D_MON_VENDOR_ID_HZXM;
				result = StreamData.playerclient.AddDevNodeEx(addNodeParent,2,nodeName,2,DevVendor, devId, user, Password, type,busFlag);
			}
			else if(flag.equals("al"))
			{
				DevVendor = StreamData.playerclient.NPC_D_MON_VENDOR_ID_ALRS;
				result = StreamData.playerclient.AddDevNodeEx(addNodeParent,2,nodeName,2,DevVendor, devId, user, Password, type,busFlag);
			}
			else if(flag.equals("jk"))
			{
				DevVendor = StreamData.playerclient.NPC_D_MON_VENDOR_ID_GZJK;
				result = StreamData.playerclient.AddDevNodeEx(addNodeParent,2,nodeName,2,DevVendor, devId, user, Password, type,busFlag);
			}
			else if(flag.equals("qh"))
			{
				DevVendor = StreamData.playerclient.NPC_D_MON_VENDOR_ID_SZQH;
				result = StreamData.playerclient.AddDevNodeEx(addNodeParent,2,nodeName,2,DevVendor, devId, user, Password, type,busFlag);
			}
			else if(flag.equals("ni"))
			{
				DevVendor = StreamData.playerclient.NPC_D_MON_VENDOR_ID_OWSP;
				result = StreamData.playerclient.AddDevNodeEx(addNodeParent,2,nodeName,2,DevVendor, devId, user, Password, type,busFlag);
			}
			else
			{
				DevVendor = StreamData.playerclient.NPC_D_MON_VENDOR_ID_OWSP;
				result = StreamData.playerclient.AddDevNodeEx(addNodeParent,2,nodeName,2,DevVendor, devId, user, Password, type,busFlag);
			}
		}else if(StreamData.playerclient.LoginEx()>0){
			if(flag.equals("xm"))
			{
				DevVendor = StreamData.playerclient.NPC_D_MON_VENDOR_ID_HZXM;
				result = StreamData.playerclient.AddDevNodeEx(addNodeParent,2,nodeName,2,DevVendor, devId, user, Password, type,busFlag);
			}
			else if(flag.equals("al"))
			{
				DevVendor = StreamData.playerclient.NPC_D_MON_VENDOR_ID_ALRS;
				result = StreamData.playerclient.AddDevNodeEx(addNodeParent,2,nodeName,2,DevVendor, devId, user, Password, type,busFlag);
			}
			else if(flag.equals("jk"))
			{
				DevVendor = StreamData.playerclient.NPC_D_MON_VENDOR_ID_GZJK;
				result = StreamData.playerclient.AddDevNodeEx(addNodeParent,2,nodeName,2,DevVendor, devId, user, Password, type,busFlag);
			}
			else if(flag.equals("qh"))
			{
				DevVendor = StreamData.playerclient.NPC_D_MON_VENDOR_ID_SZQH;
				result = StreamData.playerclient.AddDevNodeEx(addNodeParent,2,nodeName,2,DevVendor, devId, user, Password, type,busFlag);
			}
			else if(flag.equals("ni"))
			{
				DevVendor = StreamData.playerclient.NPC_D_MON_VENDOR_ID_OWSP;
				result = StreamData.playerclient.AddDevNodeEx(addNodeParent,2,nodeName,2,DevVendor, devId, user, Password, type,busFlag);
			}
			else
			{
				DevVendor = StreamData.playerclient.NPC_D_MON_VENDOR_ID_OWSP;
				result = StreamData.playerclient.AddDevNodeEx(addNodeParent,2,nodeName,2,DevVendor, devId, user, Password, type,busFlag);
			}
		}
		return result;
	}
	
	/**
	 * 删除设备目录节点包括目录节点
	 * */
	public static boolean DeleteNode(TFileListNode node){
		// Stays -1 when no login is possible, which gives false.
		int result = -1;
		if(StreamData.playerclient.IsLogin()){
			result = StreamData.playerclient.DelDevNode(node);
		}else if(StreamData.playerclient.LoginEx() > 0){
			result = StreamData.playerclient.DelDevNode(node);
		}
		return result > 0;
	}
	
	/**
	 * 直接在目录中修改设备名称
	 * */
	public static boolean ModifyDeviceName(TFileListNode node,String newName){
		int result = -1;
		if(StreamData.playerclient.IsLogin()){
			result = StreamData.playerclient.ModifyNodeName(node, newName);
		}else if(StreamData.playerclient.LoginEx() > 0){
			result = StreamData.playerclient.ModifyNodeName(node, newName);
		}
		return result > 0;
	}
	
	/**
	 * 通过网络搜索来修改设备名称
	 * */
	public static boolean ModifySearchDeviceName(SearchDeviceInfo node,String newName){
		int result = -1;
		if(StreamData.playerclient.IsLogin()){
			// The device is identified by vendor ID, device ID and its first adapter MAC, as
			// reported by a network search.
			result = StreamData.playerclient.ModifyDevName(node.dwVendorId, node.sDevId, node.sAdapterMac_1, newName);
		}else if(StreamData.playerclient.LoginEx() > 0){
			result = StreamData.playerclient.ModifyDevName(node.dwVendorId, node.sDevId, node.sAdapterMac_1, newName);
		}
		return result > 0;
	}
	

	/**
	 * 禁止/启动DHCP
	 * */
	public static boolean ModifySearchDeviceIP(SearchDeviceInfo node,
			String newIP, String newMask, String newGetWay,boolean isDhcp) {
		boolean result = false;
		// With isDhcp true, only DHCP is enabled and the given IP, mask and gateway are ignored.
		if(isDhcp){
			Log.w("dhcp", "自动获取Ip");
			result = EnableDHCP(node, isDhcp);
		}else{
			Log.w("dhcp", "重新设置Ip");
			// For a static address, DHCP is first disabled. The address is set only if that
			// succeeds, so a failed disable leaves result false and the device unchanged. The
			// device's current address, sIpaddr_1, is sent along with the new values.
			if(EnableDHCP(node, isDhcp)){
				int flag = -1;
				if(StreamData.playerclient.IsLogin()){
					flag = StreamData.playerclient.ModifyDevIpaddr(node.dwVendorId, node.sDevId, 
							node.sAdapterMac_1, node.sIpaddr_1, newIP, newMask, newGetWay);
				}else if(StreamData.playerclient.LoginEx() > 0){
					flag = StreamData.playerclient.ModifyDevIpaddr(node.dwVendorId, node.sDevId, 
							node.sAdapterMac_1, node.sIpaddr_1, newIP, newMask, newGetWay);
				}
				result = flag > 0;
			}
		}
		return result;
	}

	
	/**
	 * 启用/禁用设备DHCP
	 * */
	public static boolean EnableDHCP(SearchDeviceInfo node,
			boolean isEnable) {
		int result = -1;
		if(StreamData.playerclient.IsLogin()){
			result = StreamData.playerclient.EnableDevDhcp(node.dwVendorId, node.sDevId, node.sAdapterMac_1, node.sAdapterName_1, isEnable?1:0);
		}else if(StreamData.playerclient.LoginEx() > 0){
			result = StreamData.playerclient.EnableDevDhcp(node.dwVendorId, node.sDevId, node.sAdapterMac_1, node.sAdapterName_1, isEnable?1:0);
		}
		// Unlike the other helpers, a result of 0 counts as success; only negative values fail.
		// The -1 default when no login is possible still gives false.
		return result < 0?false:true;
	}

	/**
	 * 通过网络搜索来修改设备密码
	 * */
	public static boolean ModifySearchDevicePass(SearchDeviceInfo node,
			String oldPass, String newPass) {
		int result = -1;
		if(StreamData.playerclient.IsLogin()){
			result = StreamData.playerclient.ModifyDevPwd(node.dwVendorId, node.sDevId, node.sAdapterMac_1, oldPass, newPass);
		}else if(StreamData.playerclient.LoginEx() > 0){
			result = StreamData.playerclient.ModifyDevPwd(node.dwVendorId, node.sDevId, node.sAdapterMac_1, oldPass, newPass);
		}
		return result > 0;
	}
	
	//设置报警
	public static boolean SetAlarm(String deviceId,String number){
		// Arms the fixed set 1,2,3,4, then sets SMS notification to the given number. Both calls
		// run even if the first fails, and the method returns true only when both results are
		// above 0.
		int x=StreamData.playerclient.ARMSetAlarm(deviceId, "1,2,3,4");
		int y=StreamData.playerclient.ARMSetNotifyParam(deviceId, PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_SMS, number);
		return x > 0&&y > 0;
	}
	//取消报警
	public static boolean CancelAlarm(String deviceId){
		// Any result above 0 counts as a successful cancel.
		int x=StreamData.playerclient.ARMCancelAlarm(deviceId);
		return x > 0;
	}
}
