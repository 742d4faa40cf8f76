// Stand-in for the map SDK's projection of a MapView: a plain linear projection about the map's
// centre point, at 2^(21 - zoom) micro-degrees per pixel (north up).
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {

	private final MapView map;

	Projection(MapView map) {
		this.map = map;
	}

	/**
	 * The scale here is linear in micro-degrees, so unlike the SDK's Mercator projection, pixel
	 * spacing of latitudes never stretches away from the equator.
	 */
	private double scale() {
		return Math.pow(2, 21 - map.zoom);
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null)
			out = new Point();
		out.x = (int) Math.round(map.getWidth() / 2.0 + (in.getLongitudeE6() - map.center.getLongitudeE6()) / scale());
		out.y = (int) Math.round(map.getHeight() / 2.0 - (in.getLatitudeE6() - map.center.getLatitudeE6()) / scale());
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		return new GeoPoint((int) Math.round(map.center.getLatitudeE6() + (map.getHeight() / 2.0 - y) * scale()),
				(int) Math.round(map.center.getLongitudeE6() + (x - map.getWidth() / 2.0) * scale()));
	}
}
