// Stand-in for the vendor SDK's record of the client's login parameters.
package com.Player.Source;

public class TLoginParam {
	public int iClientType;
	public String sDevModel;
	public String sDevVersion;
}
