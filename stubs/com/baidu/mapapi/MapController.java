// Stand-in for the map SDK's controller of a MapView: sets its zoom level and centre.
package com.baidu.mapapi;

public class MapController {

	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public int setZoom(int zoom) {
		map.zoom = zoom;
		map.requestLayout();
		map.invalidate();
		return zoom;
	}

	public void setCenter(GeoPoint point) {
		map.center = point;
		map.requestLayout();
		map.invalidate();
	}
}
