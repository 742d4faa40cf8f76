/*
 * Wraps a TFileListNode from the platform's device list and adds tree state the node lacks: its
 * route, depth, child count and whether any child has coordinates. Every type and status query
 * reads the node's codes directly, so node must be set before any of them is called.
 */
package com.BraraNia;

import com.Player.Source.TFileListNode;

/**
 * The app's view of one platform node: a folder, a DVR or a camera.
 */
public class PlayNode {

	/**
	 * Public and read directly by other code; the no-argument constructor leaves it null until
	 * setNode is called.
	 */
	public TFileListNode node;
	private String route;
	private int level;
	private int childrenCount;
	private boolean childrenHasLatLon;

	public PlayNode() {
	}

	public PlayNode(TFileListNode node) {
		this.node = node;
	}

	public void setNode(TFileListNode node) {
		this.node = node;
	}

	/**
	 * iNodeType 0, 1 and 2 select folder, DVR and camera; any other code makes all three checks
	 * false.
	 */
	public boolean IsDirectory() {
		return node.iNodeType == 0;
	}

	public boolean IsDvr() {
		return node.iNodeType == 1;
	}

	public boolean isCamera() {
		return node.iNodeType == 2;
	}

	public String getName() {
		return node.sNodeName;
	}

	public String getDeviceId() {
		return node.sDevId;
	}

	/**
	 * Each status byte counts as true only when it is exactly 1; 0 or any other value reads as
	 * false.
	 */
	public boolean isOnline() {
		return node.ucDevState == 1;
	}

	public boolean isDefence() {
		return node.ucIfArming == 1;
	}

	public boolean IsSupportPtz() {
		return node.ucIfPtz == 1;
	}

	public boolean HasLatLon() {
		return node.ucIfLongLat == 1;
	}

	// Micro-degrees, the unit GeoPoint(int, int) takes.
	public double getLat() {
		// The stored integer is widened to double unchanged, with no scaling.
		return node.dwLatitude;
	}

	public double getLon() {
		return node.dwLongitude;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getChildrenCount() {
		return childrenCount;
	}

	public void setChildrenCount(int childrenCount) {
		this.childrenCount = childrenCount;
	}

	public boolean getChilderHasLatLon() {
		return childrenHasLatLon;
	}

	public void setChildrenHasLatLon(boolean childrenHasLatLon) {
		this.childrenHasLatLon = childrenHasLatLon;
	}
}
