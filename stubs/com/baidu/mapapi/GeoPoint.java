// Stand-in for the map SDK's geographic point, in micro-degrees (degrees * 1e6).
package com.baidu.mapapi;

public class GeoPoint {

	private final int latitudeE6, longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
