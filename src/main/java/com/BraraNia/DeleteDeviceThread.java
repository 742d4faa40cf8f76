/*
 * Deletes one node off the main thread. On success it reloads the tree from the server before
 * sending 2, so the receiver sees updated data; otherwise it sends 3 with no reload.
 */
package com.BraraNia;

import android.os.Handler;

import com.Player.Source.TFileListNode;

/**
 * Deletes a node, re-reads the tree on success and sends 2, else 3.
 */
public class DeleteDeviceThread extends Thread {

	private TFileListNode node;
	private Handler handler;

	public DeleteDeviceThread(TFileListNode node, Handler handler) {
		this.node = node;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (StreamData.DeleteNode(node)) {
			CommonData.GetDataFromServer(StreamData.playerclient);
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(3);
		}
	}
}
