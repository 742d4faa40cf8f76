// Stand-in for the vendor SDK's record of one MP3 file on a device.
package com.Player.Source;

public class TMp3FileInfo {
	public String sFileName;
}
