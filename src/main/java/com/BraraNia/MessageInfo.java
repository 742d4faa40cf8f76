/*
 * Copies one pushed alarm's device id, name, text and type, and formats its time with zero
 * padding. For example, hour 8, minute 7 and second 9 become 08:07:09, and the year is padded to
 * four digits.
 */
package com.BraraNia;

import com.Player.Source.Date_Time;
import com.Player.Source.TAlarmPushInfor;

import java.io.Serializable;

/**
 * One alarm; Serializable because PushService broadcasts it.
 */
public class MessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id; // device id
	public String name; // device name
	public String message;
	public int type;
	public String time; // yyyy-MM-dd HH:mm:ss

	public MessageInfo(TAlarmPushInfor info) {
		id = info.sDevId;
		name = info.sDevName;
		message = info.sAlarmInfo;
		type = info.iAlarmType;
		Date_Time t = info.tAlarmTime;
		time = String.format("%04d-%02d-%02d %02d:%02d:%02d", t.year, t.month, t.day,
				t.hour, t.minute, t.second);
	}

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}
}
