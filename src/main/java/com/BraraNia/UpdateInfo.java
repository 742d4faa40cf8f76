/*
 * Holds one update-check result (state code, URL, version, log), starting as a connection failure
 * with a very low version.
 */
package com.BraraNia;

public class UpdateInfo {
	public static final int LATEST_VERSTION = -300;
	public static final int NEED_UPDATE		= -200;
	public static final int CONNECT_FAIL	= -100;
	public	int State;
	public	String Url;
	public	int Version;
	public  String Log;
	public UpdateInfo(){
		State   =	CONNECT_FAIL;
		Url     =	null;
		Version =   -100000;
		Log     =   "";
	}
}
