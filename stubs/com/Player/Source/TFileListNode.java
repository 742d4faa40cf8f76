// Stand-in for the vendor SDK's record of one node of the platform's tree (0 folder, 1 DVR, 2 camera).
package com.Player.Source;

public class TFileListNode {
	public int iNodeType;
	public int dwNodeId;
	public int dwParentNodeId;
	public String sNodeName;
	public String sDevId;
	public byte ucIfPtz;
	public byte ucIfLongLat;
	public int dwLongitude;
	public int dwLatitude;
	public byte ucDevState;
	public byte ucIfArming;
	public byte ucNodeKind;
	public int iDevPopNum;
	public byte[] ucDevPopTable;
}
