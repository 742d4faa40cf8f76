/*
 * An immutable pair of a vendor's display name and numeric id.
 */
package com.BraraNia;

/**
 * One device vendor.
 */
public class DeviceInfo {

	private String name;
	private int id;

	public DeviceInfo(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}
}
