// Stand-in for the vendor's monitoring platform, the server behind PlayerClient, PlayerCore and
// PlayerMp3Core: one in-memory state shared by all of them, loaded at first use from the text file
// named by system property platform.data (default stubs/platform.txt). Lines are
// kind|field|field..., "#" starts a comment; the kinds are read in load() below.
package com.Player.Core;

import com.Player.Source.Date_Time;
import com.Player.Source.TAlarmPushInfor;
import com.Player.Source.TFileListNode;
import com.Player.Source.TSearchDev;
import com.Player.Source.TVendor;
import com.Player.Source.TVideoFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Platform {

	static class Account {
		String name, password, email, phone;
		byte[] rights; // right numbers, as CheckPoporNot takes them
		int mask; // global rights, as QueryUserGlobalPopIfExist takes them
	}

	static class Node {
		TFileListNode f = new TFileListNode();
		int conn, port, vendor, channel, stream;
		String address = "", user = "", password = "";
	}

	static class Lan {
		TSearchDev d = new TSearchDev();
		String password;
	}

	static class Alarm {
		TAlarmPushInfor a = new TAlarmPushInfor();
		boolean pending;
	}

	static class Push {
		int type;
		TFileListNode node;
	}

	private static Platform current;

	String host = "";
	int port;
	int lastId;
	final List<Account> accounts = new CopyOnWriteArrayList<Account>();
	final List<Node> nodes = new CopyOnWriteArrayList<Node>();
	final List<TVendor> vendors = new CopyOnWriteArrayList<TVendor>();
	final List<Lan> lan = new CopyOnWriteArrayList<Lan>();
	final List<Alarm> alarms = new CopyOnWriteArrayList<Alarm>();
	final List<TVideoFile> records = new CopyOnWriteArrayList<TVideoFile>();
	final List<Push> pushes = new CopyOnWriteArrayList<Push>();
	final Map<String, List<String>> mp3 = new ConcurrentHashMap<String, List<String>>();
	final Map<String, List<String>> notify = new ConcurrentHashMap<String, List<String>>(); // "type:number"
	final Map<String, String> codes = new ConcurrentHashMap<String, String>(); // phone -> security code

	public static synchronized Platform get() {
		if (current == null)
			current = load(System.getProperty("platform.data", "stubs/platform.txt"));
		return current;
	}

	/** Drops the state; the next use reloads it from the file. */
	public static synchronized void reset() {
		current = null;
	}

	/** Sets an account's password (the password web service); false for an unknown user or a wrong old password. */
	public static boolean setPassword(String user, String oldPassword, String password) {
		Account a = get().account(user);
		boolean ok = a != null && a.password.equals(oldPassword);
		if (ok)
			a.password = password;
		return ok;
	}

	private static Platform load(String path) {
		Platform p = new Platform();
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (String line : lines) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] s = line.split("\\|", -1), v = new String[20];
			Arrays.fill(v, "");
			System.arraycopy(s, 0, v, 0, s.length);
			switch (v[0]) {
			case "server": // server|host|port
				p.host = v[1];
				p.port = num(v[2]);
				break;
			case "account": // account|name|password|email|phone|rights (1,2,64)|global mask (0x3F)
				p.addAccount(v[1], v[2], v[3], v[4], v[5], num(v[6]));
				break;
			case "node": // node|id|parent|type|name|devId|online|ptz|armed|lon|lat|conn (ip/p2p)|address|port|user|password|vendor|channel|stream
				Node n = new Node();
				n.f.dwNodeId = num(v[1]);
				n.f.dwParentNodeId = num(v[2]);
				n.f.iNodeType = num(v[3]);
				n.f.sNodeName = v[4];
				n.f.sDevId = v[5];
				n.f.ucDevState = (byte) num(v[6]);
				n.f.ucIfPtz = (byte) num(v[7]);
				n.f.ucIfArming = (byte) num(v[8]);
				n.f.ucIfLongLat = (byte) (v[9].matches("-?\\d+") ? 1 : 0);
				n.f.dwLongitude = num(v[9]);
				n.f.dwLatitude = num(v[10]);
				n.conn = v[11].equals("ip") ? PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_DER
						: v[11].equals("p2p") ? PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD : 0;
				n.address = v[12];
				n.port = num(v[13]);
				n.user = v[14];
				n.password = v[15];
				n.vendor = num(v[16]);
				n.channel = num(v[17]);
				n.stream = num(v[18]);
				p.nodes.add(n);
				p.lastId = Math.max(p.lastId, n.f.dwNodeId);
				break;
			case "vendor": // vendor|id|name
				TVendor t = new TVendor();
				t.dwVendorId = num(v[1]);
				t.sVendorName = v[2];
				p.vendors.add(t);
				break;
			case "lan": // lan|vendor|name|id|user|password|dhcp|adapter|mac|ip|netmask|gateway|model|channels|cloud server
				Lan l = new Lan();
				l.d.dwVendorId = num(v[1]);
				l.d.sDevName = v[2];
				l.d.sDevId = v[3];
				l.d.sDevUserName = v[4];
				l.password = v[5];
				l.d.bIfEnableDhcp = num(v[6]);
				l.d.sAdapterName_1 = v[7];
				l.d.sAdapterMac_1 = v[8];
				l.d.sIpaddr_1 = v[9];
				l.d.sNetmask_1 = v[10];
				l.d.sGateway_1 = v[11];
				l.d.sDevModel = v[12];
				l.d.usChNum = (short) num(v[13]);
				l.d.sCloudServerAddr = v[14];
				p.lan.add(l);
				break;
			case "alarm": // alarm|alarmId|devId|type|yyyy-MM-dd HH:mm:ss|text|pending (1 = not pushed yet)
				Alarm a = new Alarm();
				a.a.sAlarmId = v[1];
				a.a.sDevId = v[2];
				a.a.iAlarmType = num(v[3]);
				a.a.tAlarmTime = time(v[4]);
				a.a.sAlarmInfo = v[5];
				a.pending = num(v[6]) == 1;
				p.alarms.add(a);
				break;
			case "mp3": // mp3|devId|file name
				of(p.mp3, v[1]).add(v[2]);
				break;
			case "record": // record|devId|file name|start|end
				TVideoFile r = new TVideoFile();
				r.sDevId = v[1];
				r.sFileName = v[2];
				r.tStartTime = time(v[3]);
				r.tEndTime = time(v[4]);
				r.dwFileTime = (int) (millis(r.tEndTime) - millis(r.tStartTime));
				p.records.add(r);
				break;
			default:
				throw new IllegalArgumentException("platform.data: " + line);
			}
		}
		return p;
	}

	private static int num(String s) {
		return s.isEmpty() || s.equals("-") ? 0 : Integer.decode(s);
	}

	static Date_Time time(String s) {
		String[] v = s.split("[- :]");
		Date_Time t = new Date_Time();
		t.year = Short.parseShort(v[0]);
		t.month = Short.parseShort(v[1]);
		t.day = Byte.parseByte(v[2]);
		t.hour = Byte.parseByte(v[3]);
		t.minute = Byte.parseByte(v[4]);
		t.second = Byte.parseByte(v[5]);
		return t;
	}

	/** Orders times: yyyyMMddHHmmss as a number. */
	static long key(Date_Time t) {
		return ((((t.year * 100L + t.month) * 100 + t.day) * 100 + t.hour) * 100 + t.minute) * 100 + t.second;
	}

	private static long millis(Date_Time t) {
		return new GregorianCalendar(t.year, t.month - 1, t.day, t.hour, t.minute, t.second).getTimeInMillis();
	}

	/** A copy of a record (public fields), so callers' changes stay out of the platform. */
	@SuppressWarnings("unchecked")
	static <T> T copy(T o) {
		try {
			T c = (T) o.getClass().getConstructor().newInstance();
			for (Field f : o.getClass().getFields())
				f.set(c, f.get(o) instanceof Date_Time ? copy(f.get(o)) : f.get(o));
			return c;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	Account addAccount(String name, String password, String email, String phone, String rights, int mask) {
		Account a = new Account();
		a.name = name;
		a.password = password;
		a.email = email;
		a.phone = phone;
		String[] r = rights.isEmpty() ? new String[0] : rights.split(",");
		a.rights = new byte[r.length];
		for (int i = 0; i < r.length; i++)
			a.rights[i] = (byte) Integer.parseInt(r[i].trim());
		a.mask = mask;
		accounts.add(a);
		return a;
	}

	Account account(String name) {
		for (Account a : accounts)
			if (a.name.equals(name))
				return a;
		return null;
	}

	Account phone(String phone) {
		for (Account a : accounts)
			if (a.phone.equals(phone))
				return a;
		return null;
	}

	Node node(int id) {
		for (Node n : nodes)
			if (n.f.dwNodeId == id)
				return n;
		return null;
	}

	/** A camera with this device id that is online. */
	boolean online(String devId) {
		for (Node n : nodes)
			if (n.f.iNodeType == 2 && n.f.sDevId.equals(devId) && n.f.ucDevState == 1)
				return true;
		return false;
	}

	boolean armed(String devId) {
		for (Node n : nodes)
			if (n.f.iNodeType != 0 && n.f.sDevId.equals(devId) && n.f.ucIfArming == 1)
				return true;
		return false;
	}

	/** Whether a device with this id or address answers on the LAN. */
	boolean onLan(String devId, String address) {
		for (Lan l : lan)
			if (l.d.sDevId.equals(devId) || l.d.sIpaddr_1.equals(address))
				return true;
		return false;
	}

	String devName(String devId) {
		for (Node n : nodes)
			if (n.f.iNodeType != 0 && n.f.sDevId.equals(devId))
				return n.f.sNodeName;
		return devId;
	}

	/** The list of a device in mp3 or notify. */
	static List<String> of(Map<String, List<String>> m, String devId) {
		return m.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<String>());
	}

	synchronized int nextId() {
		return ++lastId;
	}

	void push(int type, Node n) {
		Push p = new Push();
		p.type = type;
		p.node = copy(n.f);
		pushes.add(p);
	}
}
