// Stand-in for the vendor SDK's record of a date and time (month 1..12).
package com.Player.Source;

public class Date_Time implements java.io.Serializable {
	public short year;
	public short month;
	public byte day;
	public byte hour;
	public byte minute;
	public byte second;
}
