// Stand-in for the vendor SDK's record of one device vendor.
package com.Player.Source;

public class TVendor {
	public String sVendorName;
	public int dwVendorId;
}
