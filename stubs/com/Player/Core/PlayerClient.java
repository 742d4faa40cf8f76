// Stand-in for the vendor SDK's client of its monitoring platform: every answer is computed from the
// shared in-memory Platform and every change the app asks for changes it. No threads, no network.
// Returns > 0 on success unless a method says otherwise; list queries give a handle > 0, 0 when
// nothing matches, < 0 on failure. GetLastErrorEx: 0 ok, -1 cannot connect (address/port not the
// platform's), -2 unknown user, -3 wrong password, -4 not logged in / no parameters, -5 already
// exists, -6 not found, -7 wrong security code (negative, apart from the app's own handler codes).
package com.Player.Core;

import android.util.Log;

import com.Player.Source.Date_Time;
import com.Player.Source.TAlarmPushInfor;
import com.Player.Source.TAlarmSetInfor;
import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TFileListNode;
import com.Player.Source.TLoginParam;
import com.Player.Source.TSearchDev;
import com.Player.Source.TVendor;
import com.Player.Source.TVideoFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerClient {

	public static final int NPC_D_MPI_MON_PUSH_TYPE_DEV_ALARM = 1;
	public static final int NPC_D_MPI_MON_PUSH_TYPE_DEVN_UPDATE_NODE = 2;
	public static final int NPC_D_MPI_MON_PUSH_TYPE_DEVN_DEL_NODE = 3;

	// Right numbers (CheckPoporNot); the app also passes 64 (recordings and music) literally.
	public static final int NPC_D_MPI_MON_USER_POP_REALPLAY = 1;
	public static final int NPC_D_MPI_MON_USER_POP_PTZ = 2;
	public static final int NPC_D_MPI_MON_USER_POP_VOC_TALK = 3;
	public static final int NPC_D_MPI_MON_USER_POP_MANUAL_RECORD = 4;
	public static final int NPC_D_MPI_MON_USER_POP_ADD_CAMERA = 5;
	public static final int NPC_D_MPI_MON_USER_POP_DEL_CAMERA = 6;
	public static final int NPC_D_MPI_MON_USER_POP_CH_CAMERA_NAME = 7;
	public static final int NPC_D_MPI_MON_USER_POP_CH_CAMERA_CONN_PARAM = 8;

	public static final int NPC_D_MPI_MON_DEV_NODE_CONNECT_DER = 1;
	public static final int NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD = 2;

	// Notify types of ARMSetNotifyParam: 1 push, 2 SMS.
	public static final int NPC_D_MON_ALARM_NOTIFY_TYPE_SMS = 2;

	public static final int NPC_D_MON_VENDOR_ID_HZXM = 1;
	public static final int NPC_D_MON_VENDOR_ID_ALRS = 2;
	public static final int NPC_D_MON_VENDOR_ID_GZJK = 3;
	public static final int NPC_D_MON_VENDOR_ID_SZQH = 4;
	public static final int NPC_D_MON_VENDOR_ID_OWSP = 5;

	private static final int OK = 0, NO_SERVER = -1, NO_USER = -2, BAD_PASSWORD = -3, NOT_LOGIN = -4,
			EXISTS = -5, NOT_FOUND = -6, BAD_CODE = -7;
	private static final String[] ERRORS = { "成功", "无法连接服务器", "用户不存在", "密码错误", "未登录",
			"已存在", "不存在", "验证码错误" };
	/** Rights of a self-registered account: every right and the whole global mask. */
	private static final String ALL_RIGHTS = "1,2,3,4,5,6,7,8,64";

	private String host, user, pass, imsi;
	private int port;
	private TLoginParam param;
	private Platform session; // the platform state this client is logged in to
	private int pushRead; // how many of the session's node pushes this client has read
	private TFileListNode modified;
	private TAlarmPushInfor alarm;
	private int error;
	private int lastHandle;
	private final Map<Integer, List<Object>> lists = new ConcurrentHashMap<Integer, List<Object>>();
	private final Map<Integer, Integer> cursors = new ConcurrentHashMap<Integer, Integer>();
	private List<TSearchDev> found = new ArrayList<TSearchDev>();

	// ---- login

	/** New parameters end the session: the next call needs a new login. */
	public void InitParam(String host, int port, String user, String pass, String imsi, TLoginParam param) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.pass = pass;
		this.imsi = imsi;
		this.param = param;
		session = null;
	}

	public boolean IsLogin() {
		return session != null && session == Platform.get();
	}

	public int LoginEx() {
		if (account() == null)
			return -1;
		session = Platform.get();
		pushRead = session.pushes.size();
		return 1;
	}

	public int Login() {
		return LoginEx();
	}

	public void Logout() {
		session = null;
	}

	public void Realse() {
		session = null;
		lists.clear();
		cursors.clear();
	}

	public int GetLastErrorEx() {
		return error;
	}

	public String GetLastError() {
		return ERRORS[-error];
	}

	/** The platform when the parameters name its address, else null (error set). */
	private Platform server() {
		Platform p = Platform.get();
		error = host == null ? NOT_LOGIN : p.host.equals(host) && p.port == port ? OK : NO_SERVER;
		return error == OK ? p : null;
	}

	/** The account of the parameters when its password matches, else null (error set). */
	private Platform.Account account() {
		Platform p = server();
		Platform.Account a = p == null ? null : p.account(user);
		if (p != null)
			error = a == null ? NO_USER : a.password.equals(pass) ? OK : BAD_PASSWORD;
		return error == OK ? a : null;
	}

	/** The session's account, or the parameters' account when not logged in. */
	private Platform.Account me() {
		return IsLogin() ? session.account(user) : account();
	}

	private Platform logged() {
		error = IsLogin() ? OK : NOT_LOGIN;
		return error == OK ? session : null;
	}

	private int error(int code) {
		error = code;
		return -1;
	}

	// ---- rights

	public int CheckPoporNot(TFileListNode node, int right) {
		Platform.Account a = me();
		if (a != null)
			for (byte r : a.rights)
				if (r == right)
					return 1;
		return 0;
	}

	/** 2 when the account holds every global right of mask, 1 some of them, 0 none. */
	public int QueryUserGlobalPopIfExist(int mask) {
		Platform.Account a = me();
		int m = a == null ? 0 : a.mask & mask;
		return m == mask ? 2 : m != 0 ? 1 : 0;
	}

	// ---- handles of the list queries

	private int open(List<Object> l) {
		if (l.isEmpty())
			return 0;
		int h = ++lastHandle;
		lists.put(h, l);
		cursors.put(h, 0);
		return h;
	}

	private Object next(int h) {
		List<Object> l = lists.get(h);
		int i = l == null ? 0 : cursors.get(h);
		if (l == null || i >= l.size())
			return null;
		cursors.put(h, i + 1);
		return l.get(i);
	}

	private void release(int h) {
		lists.remove(h);
		cursors.remove(h);
	}

	// ---- the tree

	/** A copy of a node carrying the session account's rights. */
	private TFileListNode copy(TFileListNode f) {
		TFileListNode c = Platform.copy(f);
		Platform.Account a = IsLogin() ? session.account(user) : null;
		c.ucDevPopTable = a == null ? new byte[0] : a.rights.clone();
		c.iDevPopNum = c.ucDevPopTable.length;
		return c;
	}

	public int DevListQuery(int nodeId) {
		Platform p = logged();
		if (p == null)
			return -1;
		List<Object> l = new ArrayList<Object>();
		for (Platform.Node n : p.nodes)
			if (n.f.dwParentNodeId == nodeId)
				l.add(copy(n.f));
		return open(l);
	}

	public void DevListMoveFirst(int handle) {
		if (lists.containsKey(handle))
			cursors.put(handle, 0);
	}

	public TFileListNode DevListGetNextNode(int handle) {
		return (TFileListNode) next(handle);
	}

	public void DevListRelease(int handle) {
		release(handle);
	}

	private Platform.Node find(TFileListNode node) {
		Platform p = logged();
		Platform.Node n = p == null || node == null ? null : p.node(node.dwNodeId);
		if (p != null && n == null)
			error(NOT_FOUND);
		return n;
	}

	/** Queues the UPDATE_NODE push of a changed node; gives its id. */
	private int changed(Platform.Node n) {
		session.push(NPC_D_MPI_MON_PUSH_TYPE_DEVN_UPDATE_NODE, n);
		return n.f.dwNodeId;
	}

	/** Sets the connection of a device node; a negative vendor or channel keeps the old one. */
	private void connect(Platform.Node n, int mode, String address, int port, String user, String pass,
			int vendor, int channel, int stream) {
		n.conn = mode;
		n.address = address;
		n.port = port;
		n.user = user;
		n.password = pass;
		n.vendor = vendor < 0 ? n.vendor : vendor;
		n.channel = channel < 0 ? n.channel : channel;
		n.stream = stream;
	}

	/** Adds a node under parent (null: the root); a new device is online when it answers on the LAN. */
	private int add(TFileListNode parent, int type, String name, int mode, String devId, String address,
			int port, String user, String pass, int vendor, int channel, int stream) {
		Platform p = logged();
		if (p == null)
			return -1;
		if (parent != null && p.node(parent.dwNodeId) == null)
			return error(NOT_FOUND);
		Platform.Node n = new Platform.Node();
		n.f.dwNodeId = p.nextId();
		n.f.dwParentNodeId = parent == null ? 0 : parent.dwNodeId;
		n.f.iNodeType = type;
		n.f.sNodeName = name;
		n.f.sDevId = devId;
		n.f.ucDevState = (byte) (type != 0 && p.onLan(devId, address) ? 1 : 0);
		connect(n, mode, address, port, user, pass, vendor, channel, stream);
		p.nodes.add(n);
		return changed(n);
	}

	public int AddFileFoldNode(TFileListNode parent, String name) {
		return add(parent, 0, name, 0, "", "", 0, "", "", 0, 0, 0);
	}

	/** Gives the new node's id as text, or null. */
	public String AddDevNode(TFileListNode parent, int type, String name, String devId, String pass, int flag) {
		int id = add(parent, type, name, NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD, devId, "", 0, "", pass, 0, 0, 0);
		return id > 0 ? String.valueOf(id) : null;
	}

	/** (parent, node type, name, connect mode, vendor, devId, user, pass, stream, flag); the new id as text, or null. */
	public String AddDevNodeEx(TFileListNode parent, int type, String name, int mode, int vendor, String devId,
			String user, String pass, int stream, int flag) {
		int id = add(parent, type, name, mode, devId, "", 0, user, pass, vendor, 0, stream);
		return id > 0 ? String.valueOf(id) : null;
	}

	/** type: the vendor id; busFlag: the stream type. The device id becomes address:port:channel. */
	public int UMEye_AddDirectCamera(TFileListNode parent, String name, int type, String ip, int port, String user,
			String pass, int channel, int busFlag) {
		return add(parent, 2, name, NPC_D_MPI_MON_DEV_NODE_CONNECT_DER, ip + ":" + port + ":" + channel, ip, port,
				user, pass, type, channel, busFlag);
	}

	public int UMEye_AddDirectDev(TFileListNode parent, String name, int type, String ip, int port, String user,
			String pass, int channel, int busFlag) {
		return add(parent, 1, name, NPC_D_MPI_MON_DEV_NODE_CONNECT_DER, ip + ":" + port + ":" + channel, ip, port,
				user, pass, type, channel, busFlag);
	}

	/** type: the channel; busFlag: the stream type. */
	public int UMEye_AddP2pCloudCamera(TFileListNode parent, String name, String devId, String user, String pass,
			int type, int busFlag) {
		return add(parent, 2, name, NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD, devId, "", 0, user, pass, 0, type, busFlag);
	}

	public int UMEye_AddP2pCloudDev(TFileListNode parent, String name, String devId, String user, String pass,
			int type, int busFlag) {
		return add(parent, 1, name, NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD, devId, "", 0, user, pass, 0, type, busFlag);
	}

	/** Deletes the node with everything under it; each one queues a DEL_NODE push. */
	public int DelDevNode(TFileListNode node) {
		Platform.Node n = find(node);
		if (n == null)
			return -1;
		delete(n);
		return 1;
	}

	private void delete(Platform.Node n) {
		for (Platform.Node c : session.nodes)
			if (c.f.dwParentNodeId == n.f.dwNodeId)
				delete(c);
		session.nodes.remove(n);
		session.push(NPC_D_MPI_MON_PUSH_TYPE_DEVN_DEL_NODE, n);
	}

	public int ModifyNodeName(TFileListNode node, String name) {
		Platform.Node n = find(node);
		if (n == null)
			return -1;
		n.f.sNodeName = name;
		return changed(n);
	}

	/** The connection settings of a DVR or camera; null for a folder or an unknown node. */
	public TDevNodeInfor QueryDevNodeInfo(TFileListNode node) {
		Platform.Node n = find(node);
		if (n == null || n.f.iNodeType == 0)
			return null;
		TDevNodeInfor i = new TDevNodeInfor();
		i.sNodeName = n.f.sNodeName;
		i.dwVendorId = n.vendor;
		i.pAddress = n.address;
		i.devport = n.port;
		i.pDevUser = n.user;
		i.pDevPwd = n.password;
		i.pDevId = n.f.sDevId;
		i.iChNo = n.channel;
		i.iConnMode = n.conn;
		i.streamtype = n.stream;
		i.devicetype = n.f.iNodeType;
		return i;
	}

	private int modify(TFileListNode node, String name, int mode, String devId, String address, int port,
			String user, String pass, int vendor, int channel, int stream) {
		Platform.Node n = find(node);
		if (n == null)
			return -1;
		n.f.sNodeName = name;
		n.f.sDevId = devId == null ? n.f.sDevId : devId;
		connect(n, mode, address, port, user, pass, vendor, channel, stream);
		return changed(n);
	}

	public int UMEye_ModifyDirectCamera(TFileListNode node, String name, int vendorId, String addr, int port,
			String user, String pass, int chNo, int isChanged, int stream) {
		return modify(node, name, NPC_D_MPI_MON_DEV_NODE_CONNECT_DER, null, addr, port, user, pass, vendorId, chNo, stream);
	}

	public int UMEye_ModifyP2pCloudCamera(TFileListNode node, String name, String devId, String user, String pass,
			int chNo, int isChanged, int stream) {
		return modify(node, name, NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD, devId, "", 0, user, pass, -1, chNo, stream);
	}

	public int UMEye_ModifyDirectDev(TFileListNode node, String name, int vendorId, String addr, int port,
			String user, String pass, int isChanged, int stream) {
		return modify(node, name, NPC_D_MPI_MON_DEV_NODE_CONNECT_DER, null, addr, port, user, pass, vendorId, -1, stream);
	}

	public int UMEye_ModifyP2pCloudDev(TFileListNode node, String name, String devId, String user, String pass,
			int isChanged, int stream) {
		return modify(node, name, NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD, devId, "", 0, user, pass, -1, -1, stream);
	}

	/** The DVRs and cameras with this device id (error set when none). */
	private List<Platform.Node> devices(String devId) {
		Platform p = logged();
		List<Platform.Node> l = new ArrayList<Platform.Node>();
		if (p != null)
			for (Platform.Node n : p.nodes)
				if (n.f.iNodeType != 0 && n.f.sDevId.equals(devId))
					l.add(n);
		if (p != null && l.isEmpty())
			error(NOT_FOUND);
		return l;
	}

	private int coordinates(String devId, int has, int lon, int lat) {
		List<Platform.Node> l = devices(devId);
		for (Platform.Node n : l) {
			n.f.ucIfLongLat = (byte) has;
			n.f.dwLongitude = lon;
			n.f.dwLatitude = lat;
			changed(n);
		}
		return l.isEmpty() ? -1 : 1;
	}

	/** Coordinates in micro-degrees. */
	public int CoordinateSetDevCoor(String devId, int lon, int lat) {
		return coordinates(devId, 1, lon, lat);
	}

	public int CoordinateDelDevCoor(String devId) {
		return coordinates(devId, 0, 0, 0);
	}

	// ---- pushes

	/** The next node change since login, else a pending alarm of an armed device (each pushed once), else 0. */
	public synchronized int GetPushMsg() {
		if (!IsLogin())
			return 0;
		if (pushRead < session.pushes.size()) {
			Platform.Push p = session.pushes.get(pushRead++);
			modified = p.node;
			return p.type;
		}
		synchronized (session) {
			for (Platform.Alarm a : session.alarms)
				if (a.pending && session.armed(a.a.sDevId)) {
					a.pending = false;
					alarm = alarm(a);
					return NPC_D_MPI_MON_PUSH_TYPE_DEV_ALARM;
				}
		}
		return 0;
	}

	public TFileListNode GetModifyNode() {
		return modified == null ? null : copy(modified);
	}

	public TAlarmPushInfor GetPushAlarmInfo() {
		return alarm;
	}

	// ---- alarms

	public int ARMSetAlarm(String devId, String types) {
		return arm(devId, 1);
	}

	public int ARMCancelAlarm(String devId) {
		return arm(devId, 0);
	}

	private int arm(String devId, int armed) {
		List<Platform.Node> l = devices(devId);
		for (Platform.Node n : l) {
			n.f.ucIfArming = (byte) armed;
			changed(n);
		}
		return l.isEmpty() ? -1 : 1;
	}

	/** type 1 push, 2 SMS; up to 6 targets per device. */
	public int ARMSetNotifyParam(String devId, int type, String number) {
		if (devices(devId).isEmpty())
			return -1;
		List<String> l = Platform.of(session.notify, devId);
		if (l.contains(type + ":" + number))
			return 1;
		if (l.size() >= 6)
			return error(EXISTS);
		l.add(type + ":" + number);
		return 1;
	}

	public int CancelNotifyParam(String devId, int type, String number) {
		if (devices(devId).isEmpty())
			return -1;
		return Platform.of(session.notify, devId).remove(type + ":" + number) ? 1 : error(NOT_FOUND);
	}

	public TAlarmSetInfor QueryArmInfo(String devId) {
		if (devices(devId).isEmpty())
			return null;
		List<String> l = Platform.of(session.notify, devId);
		int[] t = new int[6];
		String[] v = new String[6];
		for (int i = 0; i < l.size(); i++) {
			String[] x = l.get(i).split(":", 2);
			t[i] = Integer.parseInt(x[0]);
			v[i] = x[1];
		}
		TAlarmSetInfor s = new TAlarmSetInfor();
		s.iNotifyNum = l.size();
		s.iNotifyType_1 = t[0]; s.sNotifyParam_1 = v[0];
		s.iNotifyType_2 = t[1]; s.sNotifyParam_2 = v[1];
		s.iNotifyType_3 = t[2]; s.sNotifyParam_3 = v[2];
		s.iNotifyType_4 = t[3]; s.sNotifyParam_4 = v[3];
		s.iNotifyType_5 = t[4]; s.sNotifyParam_5 = v[4];
		s.iNotifyType_6 = t[5]; s.sNotifyParam_6 = v[5];
		return s;
	}

	private TAlarmPushInfor alarm(Platform.Alarm a) {
		TAlarmPushInfor c = Platform.copy(a.a);
		c.sDevName = session.devName(c.sDevId);
		return c;
	}

	/** devId null or empty: every device. */
	public int AlarmRecordQueryAll(String devId) {
		return AlarmRecordQuery(devId, 0, null, null);
	}

	/** type 0: every type; start or end null: no bound. */
	public int AlarmRecordQuery(String devId, int type, Date_Time start, Date_Time end) {
		Platform p = logged();
		if (p == null)
			return -1;
		List<Object> l = new ArrayList<Object>();
		for (Platform.Alarm a : p.alarms)
			if ((devId == null || devId.isEmpty() || devId.equals(a.a.sDevId))
					&& (type == 0 || type == a.a.iAlarmType)
					&& (start == null || Platform.key(a.a.tAlarmTime) >= Platform.key(start))
					&& (end == null || Platform.key(a.a.tAlarmTime) <= Platform.key(end)))
				l.add(alarm(a));
		return open(l);
	}

	public TAlarmPushInfor Client_AlarmRecordGetNext(int handle) {
		return (TAlarmPushInfor) next(handle);
	}

	public void AlarmRecordRelease(int handle) {
		release(handle);
	}

	public int Client_AlarmRecordDelete(String alarmId) {
		Platform p = logged();
		if (p == null)
			return -1;
		for (Platform.Alarm a : p.alarms)
			if (a.a.sAlarmId.equals(alarmId)) {
				p.alarms.remove(a);
				return 1;
			}
		return error(NOT_FOUND);
	}

	// ---- recordings

	/** The device's recordings that overlap start..end. */
	public int RecordFileQuery(String devId, Date_Time start, Date_Time end) {
		Platform p = logged();
		if (p == null)
			return -1;
		List<Object> l = new ArrayList<Object>();
		for (TVideoFile f : p.records)
			if (f.sDevId.equals(devId) && Platform.key(f.tEndTime) >= Platform.key(start)
					&& Platform.key(f.tStartTime) <= Platform.key(end))
				l.add(Platform.copy(f));
		return open(l);
	}

	public TVideoFile RecordFileGetNext(int handle) {
		return (TVideoFile) next(handle);
	}

	public void RecordFileRelease(int handle) {
		release(handle);
	}

	// ---- accounts

	private static String newCode() {
		return String.format("%06d", new Random().nextInt(1000000));
	}

	public int RegisterAccountByNoActive(String imsi, int clientType, String name, String pass, String email,
			String alias, String phone) {
		Platform p = server();
		if (p == null)
			return -1;
		if (p.account(name) != null)
			return error(EXISTS);
		p.addAccount(name, pass, email, phone, ALL_RIGHTS, 0x3F);
		return 1;
	}

	/** Texts a 6-digit code to a phone that has no account yet. */
	public int RequestSendSecurityCode(String phone) {
		Platform p = server();
		if (p == null)
			return -1;
		if (p.phone(phone) != null)
			return error(EXISTS);
		String code = newCode();
		p.codes.put(phone, code);
		Log.i("Platform", "SMS to " + phone + ": " + code);
		return 1;
	}

	/** Creates the account user (a phone number that was sent code), with that phone. */
	public int RegisterBySecurityCode(String user, String pass, String code, String imsi) {
		Platform p = server();
		if (p == null)
			return -1;
		if (!code.equals(p.codes.get(user)))
			return error(BAD_CODE);
		if (p.account(user) != null)
			return error(EXISTS);
		p.codes.remove(user);
		p.addAccount(user, pass, "", user, ALL_RIGHTS, 0x3F);
		return 1;
	}

	public int ModifyUserPwd(String name, String oldPass, String newPass) {
		Platform p = server();
		Platform.Account a = p == null ? null : p.account(name);
		if (p == null)
			return -1;
		if (a == null)
			return error(NO_USER);
		if (!a.password.equals(oldPass))
			return error(BAD_PASSWORD);
		a.password = newPass;
		if (name.equals(user))
			pass = newPass;
		return 1;
	}

	/** Texts a new password to the account with this phone; 0 = sent. */
	public int CLTForgetPwd(String host, int port, String phone) {
		Platform p = Platform.get();
		if (!p.host.equals(host) || p.port != port)
			return error(NO_SERVER);
		Platform.Account a = p.phone(phone);
		if (a == null)
			return error(NO_USER);
		a.password = newCode();
		Log.i("Platform", "SMS to " + a.phone + ": " + a.password);
		error = OK;
		return 0;
	}

	/** Mails a new password to the account's e-mail address; 0 = sent. */
	public int SendResetPasswordEmail(String name) {
		Platform p = server();
		Platform.Account a = p == null ? null : p.account(name);
		if (p == null)
			return -1;
		if (a == null)
			return error(NO_USER);
		a.password = newCode();
		Log.i("Platform", "Mail to " + a.email + ": " + a.password);
		return 0;
	}

	/** The account's e-mail address, or null (error set). */
	public String QueryRegEmail(String name) {
		Platform p = server();
		Platform.Account a = p == null ? null : p.account(name);
		if (p != null && a == null)
			error(NO_USER);
		return a == null ? null : a.email;
	}

	// ---- vendors

	public int GetQueryMnVendor() {
		return Platform.get().vendors.size();
	}

	public TVendor GetMnVendor(int index) {
		return Platform.copy(Platform.get().vendors.get(index));
	}

	// ---- devices on the LAN

	public int StartSearchDev(int timeout) {
		found = new ArrayList<TSearchDev>();
		for (Platform.Lan l : Platform.get().lan) {
			TSearchDev d = Platform.copy(l.d);
			d.bIfSetPwd = l.password.isEmpty() ? 0 : 1;
			found.add(d);
		}
		return found.size();
	}

	public TSearchDev SearchDevByIndex(int index) {
		return index < found.size() ? found.get(index) : null;
	}

	public void StopSearchDev() {
		found = new ArrayList<TSearchDev>();
	}

	private Platform.Lan lan(String devId, String mac) {
		for (Platform.Lan l : Platform.get().lan)
			if (l.d.sDevId.equals(devId) && l.d.sAdapterMac_1.equalsIgnoreCase(mac)) {
				error = OK;
				return l;
			}
		error(NOT_FOUND);
		return null;
	}

	public int ModifyDevName(int vendorId, String devId, String mac, String name) {
		Platform.Lan l = lan(devId, mac);
		if (l == null)
			return -1;
		l.d.sDevName = name;
		return 1;
	}

	public int ModifyDevIpaddr(int vendorId, String devId, String mac, String oldIp, String ip, String mask,
			String gateway) {
		Platform.Lan l = lan(devId, mac);
		if (l == null || !l.d.sIpaddr_1.equals(oldIp))
			return error(NOT_FOUND);
		l.d.sIpaddr_1 = ip;
		l.d.sNetmask_1 = mask;
		l.d.sGateway_1 = gateway;
		return 1;
	}

	/** 0 = done. */
	public int EnableDevDhcp(int vendorId, String devId, String mac, String adapterName, int enable) {
		Platform.Lan l = lan(devId, mac);
		if (l == null)
			return -1;
		l.d.bIfEnableDhcp = enable;
		return 0;
	}

	public int ModifyDevPwd(int vendorId, String devId, String mac, String oldPass, String newPass) {
		Platform.Lan l = lan(devId, mac);
		if (l == null)
			return -1;
		if (!l.password.equals(oldPass))
			return error(BAD_PASSWORD);
		l.password = newPass;
		return 1;
	}
}
