/*
 * Keeps a static, in-memory copy of the device tree that a monitoring server returns through
 * PlayerClient, and answers tree, search, alarm and registration queries against it. NodeList is a
 * flat list, and parent and child links exist only as dwParentNodeId values, so every tree query
 * is a linear scan. After NodeList is filled or changed, counts, lat/lon flags, routes and levels
 * must be recomputed in the order GetDataFromServer uses, because levels are parsed from routes
 * and InitLonLat builds on the flags set by GetChildCountAndLanLon. Most other methods forward to
 * the shared playerclient and treat a result above zero as success.
 */
package com.BraraNia;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.Player.Core.PlayerClient;
import com.Player.Source.Date_Time;
import com.Player.Source.TAlarmPushInfor;
import com.Player.Source.TAlarmSetInfor;
import com.Player.Source.TFileListNode;
import com.Player.Source.TLoginParam;
import com.Player.Source.TVendor;
import com.Player.Source.TVideoFile;

import java.util.ArrayList;
import java.util.List;

public class CommonData {
	
	public static final String BAIDU_MAP_KEY = "YOUR_BAIDU_MAP_KEY";
	
	public static final String FAVORITE_SEPERATOR = "@";
	/**
	 * Joins node names into a route in GetChildrenRoute, and GetLevel splits routes on it again to
	 * count depth.
	 */
	public static final String ROUTE_SEPERATOR = "###";
	
	/**
	 * Holds every directory and device node that has been fetched, with parents added before their
	 * children; all the derived data below is stored on these PlayNode objects.
	 */
	public static List<PlayNode> NodeList = new ArrayList<PlayNode>(); // 节点链表
	public static List<PlayNode> PlayList = null; // 当前播放链表
	public static PlayNode playNode = new PlayNode();
	
	public static TVideoFile VideoFile;
	public static String VideoDeviceId;
	public static PlayerClient playerclient;

	/**
	 * Filled as a side effect of GetAllChildren and then read by InitLonLat; it is stale until
	 * GetAllChildren runs again.
	 */
	private static List<PlayNode> AllChildrenList = null;
	/**
	 * Stays null until GetChildrenList replaces it with a fresh list that GetAllChildrenList
	 * fills.
	 */
	public static List<PlayNode> MapList = null;
	
	/**
	 * Gives the same address, credentials, login parameters and IMSI to StreamData's client and to
	 * a newly created client stored here. A null IMSI is sent as an empty string.
	 */
	public static void InitClientPlayer(String IPAdd, int Port,
			String UserName, String Password, Context c) {
		TLoginParam tmpLoginParam = new TLoginParam();
		tmpLoginParam.iClientType = AcLogin.NPC_D_MON_CLIENT_TYPE_PC;
		tmpLoginParam.sDevModel = "Android";
		tmpLoginParam.sDevVersion = "v1.0.1";
		String imsi = Utility.GetIMSI(c);
		if (imsi == null)
			imsi = "";
		StreamData.playerclient.InitParam(IPAdd, Port, UserName, Password, imsi,
				tmpLoginParam);

		playerclient = new PlayerClient();
		playerclient.InitParam(IPAdd, Port, UserName, Password, imsi,
				tmpLoginParam);
		
		System.out.println("初始化参数："+IPAdd+":"+Port+"  "+UserName);
	}

	/**
	 * @param playerclient
	 *            登陆成功后调用，去服务器获取数据
	 */
	public static boolean GetDataFromServer(PlayerClient playerclient) {
		// Replaces the client set by InitClientPlayer, so every later call here uses the instance
		// that logged in.
		CommonData.playerclient = playerclient;
		NodeList.clear();
		// A query for id 0 fetches the top level, and GetDevList recurses into directories from
		// there.
		boolean HaveData = GetDevList(0);
		GetChildCountAndLanLon();
		InitLonLat();
		GetChildrenRoute();
		GetLevel();
		return HaveData;
	}
	

	/**
	 * @return 是否有光看全部视频的权限
	 */
	public static boolean HasAllPower(){	
		// Returns true only when the query result is greater than 1.
		return playerclient.QueryUserGlobalPopIfExist(0x3F)>1 ;
	}
	
	/**
	 * @param dwQueryNodeId
	 * @return 是否获取到节点
	 */
	public static boolean GetDevList(int dwQueryNodeId) {// 设备列表查询
		int hDevList;
		hDevList = playerclient.DevListQuery(dwQueryNodeId);
		if (hDevList > 0) {
			playerclient.DevListMoveFirst(hDevList);
			while (true) {
				TFileListNode tmpFileListNode = playerclient
						.DevListGetNextNode(hDevList);
				if (tmpFileListNode == null)
					break;
				
				// Only the top-level query resets parent ids to 0. Other code therefore treats
				// parent id 0 as the root, and GetParent finds no node for it.
				if (dwQueryNodeId == 0)
					tmpFileListNode.dwParentNodeId = 0;
				int iNodeType = tmpFileListNode.iNodeType;
				// 判断其类型是目录节点还是设备节点
				switch (iNodeType) {
				// Types 0 and 1 are added first and then queried for their own children. This
				// add-then-recurse order puts each parent ahead of its descendants in NodeList,
				// which GetChildrenRoute relies on.
				case 0:
				case 1:
					System.out.println("目录名:" + tmpFileListNode.sNodeName + "  ID号"
							+ tmpFileListNode.dwNodeId);
					PlayNode node = new PlayNode(tmpFileListNode);
					NodeList.add(node);
					GetDevList(tmpFileListNode.dwNodeId);// 递归查询
					break;
				// Type 2 nodes are added as leaves with no recursive query. Nodes of any other
				// type are never added.
				case 2:
					System.out.println("摄像头名:" + tmpFileListNode.sNodeName
							+ " 设备ID:" + tmpFileListNode.sDevId + "  ID号:"
							+ tmpFileListNode.dwNodeId + "   父节点ID号"
							+ tmpFileListNode.dwParentNodeId);
					System.out.println("是否支持PTZ:" + tmpFileListNode.ucIfPtz
							+ "是否支持经度纬度:" + tmpFileListNode.ucIfLongLat + " 经度:"
							+ tmpFileListNode.dwLongitude + " 纬度:"
							+ tmpFileListNode.dwLatitude);
					for (int i = 0; i < tmpFileListNode.iDevPopNum; i++) {
						System.out.println("权限表:" + (int) tmpFileListNode.ucDevPopTable[i]);
					}
					PlayNode nodev = new PlayNode(tmpFileListNode);
					NodeList.add(nodev);
					break;
				default:
					System.out.println("其他类型的节点");
					break;
				}
			}
		}
		playerclient.DevListRelease(hDevList);
		// Reports the size of the whole shared list, not of this level, so the results of the
		// recursive calls are ignored.
		return NodeList.size() > 0;
	}


	/**
	 * @param level
	 * @param parentId
	 * @return 获取指定等级，指定ID节点的数组存在 NodeList中
	 */
	public static List<PlayNode> GetList(int level, int parentId) {
		// The level test only works after GetLevel has run. Top-level nodes have level 0 and
		// parent id 0.
		List<PlayNode> list = new ArrayList<PlayNode>();
		for (int i = 0; i < NodeList.size(); i++) {
			if (NodeList.get(i).getLevel() == level
					&& NodeList.get(i).node.dwParentNodeId == parentId) {
				list.add(NodeList.get(i));
			}
		}
		return list;
	}



	/**
	 * @param playNode
	 *            根据节点递归获取所有子节点，存入MapList
	 */
	private static void GetAllChildrenList(PlayNode playNode) {
		// Walks depth first and appends only non-directory descendants to MapList. A non-directory
		// argument adds just itself. MapList must already be non-null, which GetChildrenList
		// ensures.
		if (playNode.IsDirectory()) {
			for (int i = 0; i < NodeList.size(); i++) {
				PlayNode temp = NodeList.get(i);
				if (temp.node.dwParentNodeId == playNode.node.dwNodeId) {
					if (temp.IsDirectory())
						GetAllChildrenList(temp);
					else
						MapList.add(temp);
				}
			}
		} else {
			MapList.add(playNode);
			}
	}

	public static List<PlayNode> GetDevChildrenList(PlayNode playNode) {
		// Returns direct children only, both directories and devices, in NodeList order.
		List<PlayNode> list = new ArrayList<PlayNode>();
		for (int i = 0; i < NodeList.size(); i++) {
			PlayNode temp = NodeList.get(i);
			if (temp.node.dwParentNodeId == playNode.node.dwNodeId) {
				list.add(temp);
			}
		}
		return list;
	}

	public static void GetChildrenList(PlayNode playNode) {
		MapList = new ArrayList<PlayNode>();
		GetAllChildrenList(playNode);
	}

	/**
	 * @param id
	 * @return 根据指定的节点存在于NodeList中的父节点。
	 */
	public static PlayNode GetParent(int id) {

		// The value -100 is never used as a parent id, because parent is read whenever the loop
		// stops early.
		int parent = -100;
		int i = 0;
		for (i = 0; i < NodeList.size(); i++) {
			if (NodeList.get(i).node.dwNodeId == id) {
				parent = NodeList.get(i).node.dwParentNodeId;
				break;
			}
		}
		// The loop only stops before the end when the id was found. If the id is missing, or no
		// node has the parent's id (as with parent 0), the result is null.
		if (i != NodeList.size()) {
			for (int k = 0; k < NodeList.size(); k++) {
				if (NodeList.get(k).node.dwNodeId == parent)
					return NodeList.get(k);
			}
		} else
			return null;
		return null;
	}

	/**
	 * Returns the node whose own id matches, not its parent. refreshData uses it to test whether a
	 * parent id exists in the tree.
	 */
	public static PlayNode GetCurrentParent(int id) {

		for (int i = 0; i < NodeList.size(); i++) {
			if (NodeList.get(i).node.dwNodeId == id) {
				return NodeList.get(i);
			}
		}
		return null;
	}

	/**
	 * Falls back to defult when no node has the given id.
	 */
	public static String GetCurrentParentName(String defult, int id) {
		for (int i = 0; i < NodeList.size(); i++) {
			if (NodeList.get(i).node.dwNodeId == id) {
				return NodeList.get(i).node.sNodeName;
			}
		}
		return defult;
	}



	public static void GetChildCountAndLanLon() {
		for (int i = 0; i < NodeList.size(); i++) {
			boolean hasLanLon = false;
			if (NodeList.get(i).getName().contains("组织")){
				System.out.println("找到");
			}
			// Counts direct children only, and sets the flag when at least one direct child has
			// lat/lon. Flags from deeper levels are carried up later by InitLonLat.
			if (NodeList.get(i).IsDirectory()) {
				int total = 0;
				for (int k = 0; k < NodeList.size(); k++) {
					if (NodeList.get(k).node.dwParentNodeId == NodeList.get(i).node.dwNodeId) {
						total++;
						if (NodeList.get(k).HasLatLon()){
							hasLanLon = true;
						}
					}
				}
				NodeList.get(i).setChildrenCount(total);
			}
			
			if(NodeList.get(i).IsDirectory()){
				NodeList.get(i).setChildrenHasLatLon(hasLanLon);
			}
		}
	}
	
	/**
	 * Calls GetAllChildren first so that AllChildrenList holds every node that is neither a
	 * directory nor a DVR, and then walks up from each one.
	 */
	public static void InitLonLat(){
		GetAllChildren();
		for (int i = 0; i < AllChildrenList.size(); i++) {
			HasLonLat(AllChildrenList.get(i));
		}
	}
	
	/**
	 * Walks up until GetParent returns null and marks ancestors. For example, a camera C with
	 * lat/lon under B under A sets B's flag; B is flagged, so A's flag is set; GetParent(A) is
	 * null, so the walk stops. The walk only sets flags and never clears them.
	 */
	public static void HasLonLat(PlayNode node){
		
		PlayNode temp = node;
		while(true){
			PlayNode parent = GetParent(temp.node.dwNodeId);
			if(parent == null){
				break;
			}
			if(temp.IsDirectory()){
				if(temp.getChilderHasLatLon()){
					parent.setChildrenHasLatLon(true);
				}
			}else{
				if(temp.HasLatLon())
					parent.setChildrenHasLatLon(true);
			}
			temp = parent;
		}
	}
	
	public static List<PlayNode> GetAllChildren() {
		List<PlayNode> list = new ArrayList<PlayNode>();
		for (int i = 0; i < NodeList.size(); i++) {
			// DVR nodes are left out here, unlike in GetAllMapChildren below.
			if (!(NodeList.get(i).IsDirectory())
					&& !(NodeList.get(i).IsDvr())) {
				list.add(NodeList.get(i));
			}
		}
		AllChildrenList = list;
		return list;
	}
	
	public static List<PlayNode> GetAllMapChildren() {
		List<PlayNode> list = new ArrayList<PlayNode>();
		for (int i = 0; i < NodeList.size(); i++) {
			// Keeps every non-directory node that has lat/lon, including DVRs.
			if (!(NodeList.get(i).IsDirectory()) && (NodeList.get(i).HasLatLon())) {
				list.add(NodeList.get(i));
			}
		}
		return list;
	} 

	/**
	 * One pass is enough only while each parent comes before its children in NodeList. A node
	 * whose parent is missing gets a route made of its own name only.
	 */
	public static void GetChildrenRoute(){
		for (int k = 0; k < NodeList.size(); k++) {
			PlayNode node =  NodeList.get(k);
			PlayNode parent = GetParent(node.node.dwNodeId);
			if (parent == null) {
				node.setRoute(node.node.sNodeName);
			}else{
				node.setRoute(parent.getRoute()+ROUTE_SEPERATOR+node.node.sNodeName);
			}
		}
	}
	
	public static void GetLevel(){
		for (int k = 0; k < NodeList.size(); k++) {
			PlayNode node =  NodeList.get(k);
			// The level is the number of route segments minus one. For example, "A###B###C" splits
			// into 3 parts, giving level 2.
			String[] temp = node.getRoute().split(ROUTE_SEPERATOR);
			node.setLevel(temp.length-1);
		}
		System.out.println("OK");
	}
	
	public static List<PlayNode> getPlayList(List<PlayNode> nodeList){
		List<PlayNode> playList = new ArrayList<PlayNode>();
		for (int i = 0; i < nodeList.size(); i++) {
			PlayNode item = nodeList.get(i);
			if(!item.IsDirectory()) playList.add(item);
		}
		return playList;
	}
	/**
	 * The message argument is a string resource id. The positive button has no listener, so it
	 * only closes the dialog.
	 */
	public static void showRightDialog(Context con, int message) {
		new AlertDialog.Builder(con).setMessage(con.getString(message))
		.setPositiveButton(R.string.positive, null).show();
	}

	/**
	 * Returns the index of the first node with the given sDevId, or -1 if there is none.
	 */
	public static int getIndex(List<PlayNode> playList, String deviceId) {
		for (int i = 0; i < playList.size(); i++) {
			if (playList.get(i).node.sDevId.equals(deviceId)) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Renames only the first match, in place. Routes still hold the old name until
	 * GetChildrenRoute runs again.
	 */
	public static boolean modifiNodeName(List<PlayNode> playList,
			String deviceId, String newName) {
		for (int i = 0; i < playList.size(); i++) {
			if (playList.get(i).node.sDevId.equals(deviceId)) {
				playList.get(i).node.sNodeName = newName;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Matches on dwNodeId even though the parameter is named deviceId. It returns -1 when nothing
	 * matches.
	 */
	public static int getNodeIndex(List<PlayNode> playList, int deviceId) {
		for (int i = 0; i < playList.size(); i++) {
			if (playList.get(i).node.dwNodeId == deviceId) {
				return i;
			}
		}
		return -1;
	}
	
	public static List<PlayNode> GetResult(String keyword){
		// Keywords made only of letters are matched against the pinyin form of names, and any
		// other keyword is matched against the names themselves.
		if(PinyinConv.IsAllLetter(keyword))
			return SearchByPingYing(keyword);
		else
			return SearchByChinese(keyword);
	}
	
	/**
	 * @param s
	 * @return 是否只由数字和字母组成
	 */
	public static Boolean isChar(String s) {
		// The pattern uses *, so the empty string also returns true.
		if (s.matches("[0-9a-zA-Z]*")) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 
	 * @return 获取服务器的推送信息，进行相关的改变节点后刷新节点链表
	 */
	public static boolean refreshData() {
		if(playerclient != null ){
			// Each call reads one push message. Any type other than node update or node delete
			// returns false without changing NodeList.
			int ret = playerclient.GetPushMsg();
			if (ret == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEVN_UPDATE_NODE) {

				TFileListNode tFileNode = playerclient.GetModifyNode();

				if (tFileNode != null) {
					Log.i("tFileNode", "摄像头名:" + tFileNode.sNodeName + " 设备ID:"
							+ tFileNode.sDevId + "  ID号:"
							+ tFileNode.dwNodeId + "   父节点ID号:"
							+ tFileNode.dwParentNodeId+"  授权:"+tFileNode.ucNodeKind
							+" 状态："+tFileNode.ucDevState +" 经度"+tFileNode.dwLongitude+" 纬度"+tFileNode.dwLatitude
							+ "布防："+tFileNode.ucIfArming+"节点的数量："+NodeList.size());
					// Handles at most one push message per call. A matching id replaces that node,
					// and any other id is appended at the end. A node whose parent is not in the
					// tree is a top-level one and gets parent id 0, as in GetDevList.
					if (GetCurrentParent(tFileNode.dwParentNodeId) == null)
						tFileNode.dwParentNodeId = 0;
					for(int i = 0;i<NodeList.size();i++){
						if(tFileNode.dwNodeId == NodeList.get(i).node.dwNodeId){ // 如果节点更新
							NodeList.set(i, new PlayNode(tFileNode));   // 取代原有的节点
							// Counts, routes and levels are recomputed, and InitLonLat carries
							// the lat/lon flags up from deeper levels again.
							GetChildCountAndLanLon();
							InitLonLat();
							GetChildrenRoute();
							GetLevel();
							return true;
						}
					}
					
					//如果是新添加的节点，则把新添加的放进去，并刷新儿子节点数量
					PlayNode node = new PlayNode();
					node.setNode(tFileNode);
					
					NodeList.add(node);
					GetChildCountAndLanLon();
					InitLonLat();
					GetChildrenRoute();
					GetLevel();
					Log.i("node", "有节点添加，数量为："+NodeList.size());
					return true;
				}
			} else if (ret == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEVN_DEL_NODE){
				
				// The node returned here is matched by dwNodeId only, so its other fields are
				// logged but not used.
				TFileListNode tFileNode = playerclient.GetModifyNode();
				
				if (tFileNode != null) {
					Log.i("tFileNode", "摄像头名:" + tFileNode.sNodeName + " 设备ID:"
							+ tFileNode.sDevId + "  ID号:"
							+ tFileNode.dwNodeId + "   父节点ID号:"
							+ tFileNode.dwParentNodeId+"  授权:"+tFileNode.ucNodeKind
							+" 状态："+tFileNode.ucDevState +" 经度"+tFileNode.dwLongitude+" 纬度"+tFileNode.dwLatitude
							+ "布防："+tFileNode.ucIfArming);
					for(int i = 0;i<NodeList.size();i++){
						if(tFileNode.dwNodeId == NodeList.get(i).node.dwNodeId){  // 如果节点被删除
							// Only the node itself is removed. Its children stay in NodeList, and
							// because GetParent now returns null for them, their routes become
							// their own names and their levels become 0.
							NodeList.remove(i);
							GetChildCountAndLanLon();
							InitLonLat();
							GetChildrenRoute();
							GetLevel();
							return true;
						}
					}
				}
			}
		}
		
		return false;
	}
	public void modifyFavorite(Context con, String deviceID, PlayNode node){
	}
	
	public static List<PlayNode> SearchByPingYing(String keyword){
		List<PlayNode> list = new ArrayList<PlayNode>();
		for (int i = 0; i < CommonData.NodeList.size(); i++) {
			PlayNode info = CommonData.NodeList.get(i);
			// Directories and DVRs are added whenever their pinyin name contains the lowercased
			// keyword.
			if(info.IsDvr() || info.IsDirectory()){  //如果是设备或者组织
				if (PinyinConv.ToPinyin(info.getName()).contains(keyword.toLowerCase())) {
					list.add(info);
				}
			}
			// A matching camera is left out when its parent is already in the result. Because
			// parents come earlier in NodeList, the parent has already been checked by the time
			// the camera is reached.
			if(info.isCamera()){
				if (PinyinConv.ToPinyin(info.getName()).contains(keyword.toLowerCase())) {
					// 父节点已在结果中时不再单独添加摄像头
					boolean isDevChild = false;
					for (int j = 0; j < list.size(); j++) {
						if(list.get(j).node.dwNodeId == info.node.dwParentNodeId){
							isDevChild = true;
							break;
						}
						else{
							isDevChild = false;
						}
					}
					if(!isDevChild){
						list.add(info);
					}
				}
			}
		}
		return list;
	}
	
	public static TAlarmSetInfor GetAlarm(String deviceId){
		// If the client is not logged in, it tries LoginEx once. It returns null when that login
		// fails.
		if(playerclient.IsLogin()){
			return playerclient.QueryArmInfo(deviceId);
		}
		else{
			if(playerclient.LoginEx() > 0)
				return playerclient.QueryArmInfo(deviceId);
			else
				return null;
				
		}
	}
	
	public static boolean SetAlarmEx( String deviceId, List<Integer> type){
		// Joins the list with commas, so [1, 3, 5] becomes "1,3,5" and [7] becomes "7". The list
		// must not be empty, because type.get(-1) would throw IndexOutOfBoundsException.
		String alarm = "";
		for (int i = 0; i < type.size()-1; i++) {
			alarm += type.get(i)+",";
		}
		alarm += type.get(type.size()-1);
		int x = playerclient.ARMSetAlarm(deviceId, alarm);
		return x>0;
	}
	//SetAlarmParameters
	public static boolean SetAlarmParameters( String deviceId, List<Integer> type){
		String alarm = "";
		for (int i = 0; i < type.size()-1; i++) {
			alarm += type.get(i)+",";
		}
		alarm += type.get(type.size()-1);
		int x = playerclient.ARMSetAlarm(deviceId, alarm);
		return x>0;
	}
	
	public static boolean SetAlarmNote(String deviceId, String number){
		// SMS is used for notes and 1 for push, matching the cancel methods below.
		int x = playerclient.ARMSetNotifyParam(deviceId, PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_SMS, number);
		return x>0;
	}
	public static boolean SetAlarmPush(String deviceId, String number){
		int x = playerclient.ARMSetNotifyParam(deviceId, 1, number);
		return x>0;
	}
	/**
	 * Uses the same type value 1 as SetAlarmPush and returns true when the result is positive.
	 */
	public static boolean CancelAlarmPush(String deviceId, String number){
		int x = playerclient.CancelNotifyParam(deviceId, 1, number);
		return x>0;
	}
	public static boolean CancelAlarmNote(String deviceId, String number){
		int x = playerclient.CancelNotifyParam(deviceId, PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_SMS, number);
		return x>0;
	}
	
	/**
	 * Performs the same join and ARMSetAlarm call as SetAlarmEx, so an empty list also throws
	 * here.
	 */
	public static boolean SetAlarm( String deviceId, List<Integer> type){
		String alarm = "";
		for (int i = 0; i < type.size()-1; i++) {
			alarm += type.get(i)+",";
		}
		alarm += type.get(type.size()-1);
		int x = playerclient.ARMSetAlarm(deviceId, alarm);
		return x>0;
	}

	/**
	 * Never returns null. A failed LoginEx gives an empty list instead.
	 */
	public static List<DeviceInfo> GetDeviceList(){
		List<DeviceInfo> deviceList = null;
		if(playerclient.IsLogin()){
			deviceList = getVendor();
		}
		else{
			if(playerclient.LoginEx() > 0)
				deviceList = getVendor();
			else
				deviceList = new ArrayList<DeviceInfo>();
		}
		return deviceList;
		
	}
	
	public static List<DeviceInfo> getVendor() {
		List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
		// Fetches the vendor count first and then reads each vendor by index. A count of zero or
		// less gives an empty list.
		int total = playerclient.GetQueryMnVendor();
		for (int i = 0; i < total; i++) {
			TVendor tVendor = playerclient.GetMnVendor(i);
			Log.i("TVendor", "厂商："+tVendor.sVendorName+",厂商Id："+tVendor.dwVendorId);
			DeviceInfo info = new DeviceInfo(tVendor.sVendorName, tVendor.dwVendorId);
			deviceList.add(info);
		}
		return deviceList;
	}
	
	/**
	 * Returns null unless the client is logged in and the next push message is a device alarm that
	 * has details.
	 */
	public static MessageInfo getAlarmMessage() {
		MessageInfo message = null;
		if (playerclient.IsLogin()) {
			int ret = playerclient.GetPushMsg();
			Log.i("service", "msg :"+ret);
			if (ret == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEV_ALARM){
				TAlarmPushInfor tpi = playerclient.GetPushAlarmInfo();
				if (tpi != null) {
					message = new MessageInfo(tpi);
				}
			}	
		}
		return message;
	}
	public static List<MessageInfo> getAllAlarmList(String deviceId){
		List<MessageInfo> list = null;
		// There are three possible results. A positive handle yields the records, which are read
		// until null and then released. A zero yields an empty list. Any negative value yields
		// null, so callers can tell a failure apart from no records.
		int ret = playerclient.AlarmRecordQueryAll(deviceId);
		if(ret > 0){
			list = new ArrayList<MessageInfo>();
			TAlarmPushInfor tpi;
			while(true){
				 tpi = playerclient.Client_AlarmRecordGetNext(ret);
				 if(tpi == null)
					 break;
				 Log.i("list", tpi.tAlarmTime+","+tpi.sAlarmInfo);
				 list.add(new MessageInfo(tpi));
			}
			playerclient.AlarmRecordRelease(ret);
			return list;
		}
		else if(ret == 0){
			list = new ArrayList<MessageInfo>();
		}
		return list;
	}
	
	public static List<MessageInfo> getAlarmList(String id, int type, Date_Time start, Date_Time end){
		List<MessageInfo> list = null;
		
		// Uses the same handle, empty-list and null rules as getAllAlarmList, with the records
		// filtered by id, type and time range.
		int ret = playerclient.AlarmRecordQuery(id, type, start, end);
		if(ret > 0){
			list = new ArrayList<MessageInfo>();
			TAlarmPushInfor tpi;
			while(true){
				 tpi = playerclient.Client_AlarmRecordGetNext(ret);
				 if(tpi == null)
					 break;
				 Log.i("list", tpi.tAlarmTime+","+tpi.sAlarmInfo);
				 list.add(new MessageInfo(tpi));
			}
			playerclient.AlarmRecordRelease(ret);
			return list;
		}
		else if(ret == 0){
			list = new ArrayList<MessageInfo>();
		}
		
		return list;
	}
	
	public static boolean deleteAlarm(String alarmId){
		return playerclient.Client_AlarmRecordDelete(alarmId)>0;
	}
	
	public static boolean CancelAlarm(String deviceId){
		return playerclient.ARMCancelAlarm(deviceId)>0;
	}
	
	public static PlayerClient getClient(){
		return playerclient;
	}
	
	public static List<PlayNode> SearchByChinese(String keyword){
		List<PlayNode> list = new ArrayList<PlayNode>();
		for (int i = 0; i < CommonData.NodeList.size(); i++) {
			PlayNode info = CommonData.NodeList.get(i);
			if(info.IsDvr() || info.IsDirectory()){  //如果是设备或者组织
				if (info.getName().toLowerCase().contains(keyword.toLowerCase())) {
					list.add(info);
				}
			}
			if(info.isCamera()){
				if (info.getName().toLowerCase().contains(keyword.toLowerCase())) {
					// 父节点已在结果中时不再单独添加摄像头
					boolean isDevChild = false;
					for (int j = 0; j < list.size(); j++) {
						if(list.get(j).node.dwNodeId == info.node.dwParentNodeId){
							isDevChild = true;
							break;
						}
						else{
							isDevChild = false;
						}
					}
					if(!isDevChild){
						list.add(info);
					}
				}
			}
		}
		return list;
	}
	
	public static boolean RequestSendSecurityCode(String phoneNo){
		int result = playerclient.RequestSendSecurityCode(phoneNo);
		return result > 0;
	}
	
	/**
	 * Returns false when no client exists. Unlike InitClientPlayer, this passes the IMSI through
	 * without turning null into an empty string.
	 */
	public static boolean RegisterBySecurityCode(String userName, String password, String securityCode, Context c){
		boolean b = false;
		if(playerclient != null ){
			
			int result = playerclient.RegisterBySecurityCode(userName, password, securityCode, Utility.GetIMSI(c));
			if(result > 0)
				b = true;
		}
		return b;
	}
}
