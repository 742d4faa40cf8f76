/*
 * Runs one add request off the main thread and reports to the caller's handler. The first
 * constructor chains to the second with no umid, then sets address, port and vendor, which makes
 * run take the direct path. The second constructor leaves address null, which selects the cloud
 * path by umid.
 */
package com.BraraNia;

import android.os.Handler;

import com.Player.Source.TFileListNode;

/**
 * Adds a camera or DVR under parent (null = root) by address or by P2P id, re-reads the tree on
 * success and sends 0, else 1.
 */
public class AddThread extends Thread {

	private boolean isCamera;
	private TFileListNode parent;
	private Handler handler;
	private String name;
	private String address; // null for the P2P form
	private String port;
	private int vendorId;
	private String umid;
	private int channel;
	private String user;
	private String password;
	private int stream;

	public AddThread(boolean isCamera, TFileListNode parent, Handler handler, String name,
			String address, String port, int vendorId, int channel, String user,
			String password, int stream) {
		this(isCamera, parent, handler, name, null, channel, user, password, stream);
		this.address = address;
		this.port = port;
		this.vendorId = vendorId;
	}

	public AddThread(boolean isCamera, TFileListNode parent, Handler handler, String name,
			String umid, int channel, String user, String password, int stream) {
		this.isCamera = isCamera;
		this.parent = parent;
		this.handler = handler;
		this.name = name;
		this.umid = umid;
		this.channel = channel;
		this.user = user;
		this.password = password;
		this.stream = stream;
	}

	@Override
	public void run() {
		int result;
		if (address != null) {
			result = StreamData.AddUmeyeDirct(isCamera, parent, name, address,
					Integer.parseInt(port), vendorId, channel, user, password, stream);
		} else {
			result = StreamData.AddUmeyeCloud(isCamera, parent, name, umid, channel, user,
					password, stream);
		}
		if (result > 0) {
			// The tree is re-read from the server before the message is sent, so the handler's
			// side finds the new node in CommonData.
			CommonData.GetDataFromServer(StreamData.playerclient);
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(1);
		}
	}
}
