package com.BraraNia;

import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;

import java.util.List;

/**
 * Map工具类
 */
public class MapUtils {

	/**
	 * 缩放地图使得所有Overlay在视野范围内
	 * 
	 * @param locations
	 *            Overlay列表
	 * @param m
	 *            地图mapview
	 * @param padding
	 *            内边矩
	 */
	public static int ZoomToAllVisible(List<OverlayItem> locations,
			MapView m, int padding) {
		if (locations.size() != 1) {

			// Zoom starts at level 21, centred on the points, and drops one level at a time. The
			// loop ends only once isAllInMap is true. An empty list passes at once, so the zoom
			// stays at 21 and the map is not moved.
			m.getController().setZoom(21);
			if (locations.size() > 0)
				m.getController().setCenter(GetCenterPoint(locations, m));
			//缩放到合适地图等级，
			while (!isAllInMap(m, locations, m.getWidth(), m.getHeight(),
							padding)) {
				int i = m.getZoomLevel() - 1;

				m.getController().setZoom(i);// 逐级缩小

			}
			// 设置缩放为地图中心
			GeoPoint b = GetCenterPoint(locations, m);

			if (b != null) {
				m.getController().setCenter(b);// 移动到中心

			}
		} else {
			System.out.println("只有一个点时容易过分放大，只放大到适当级就可以了");
			// A single point would fit even at the closest level, so a fixed level 15 is used.
			m.getController().setZoom(15);	
			// 设置缩放为地图中心
			GeoPoint b = GetCenterPoint(locations, m);

			if (b != null) {
				m.getController().setCenter(b);// 移动到中心
			}

		}
		return m.getZoomLevel();// 返回地图级别
	}

	/**
	 * 获取地图上所有Overlay的中点
	 * 
	 * @param locations
	 *            Overlay列表
	 * @param m
	 *            地图mapview
	 * @return 中点，列表为空时返回null
	 */	
	public static GeoPoint GetCenterPoint(List<OverlayItem> locations,
			MapView m) {
		if (locations.size() > 0) {
			Point max = new Point();
			Point min = new Point();
			Projection pj = m.getProjection();
			/**
			 * 第一个点的屏幕坐标
			 */
			Point temp = new Point();
			GeoPoint gp = locations.get(0).getPoint();
			pj.toPixels(gp, temp);// 将地理坐标转化为屏幕坐标
			/** 以第一个点作为初始值 */
			MapUtils.CopyPoint(temp, max);
			MapUtils.CopyPoint(temp, min);
			/** 查找外框的最大x、y和最小x、y */
			for (int i = 0; i < locations.size(); i++) {
				GeoPoint gpp = locations.get(i).getPoint();
				temp = new Point();
				pj.toPixels(gpp, temp);// 将地理坐标转化为屏幕坐标

				// max ends as the largest x and y and min as the smallest, and the center is the
				// middle of that bounding box. For example, (10,20), (40,50) and (30,80) give a
				// center of (25,50).
				max.x = Math.max(max.x, temp.x);
				max.y = Math.max(max.y, temp.y);
				min.x = Math.min(min.x, temp.x);
				min.y = Math.min(min.y, temp.y);
			}
			Point center = new Point();
			// Integer division truncates odd sums.
			center.x = (max.x + min.x) / 2;
			center.y = (max.y + min.y) / 2;
			// 将屏幕中心坐标转化为实际地图坐标
			return pj.fromPixels(center.x, center.y);
		}
		return null;
	}

	/**
	 * Copies the coordinates of from into to.
	 */
	public static void CopyPoint(Point from, Point to) {
		to.x = from.x;
		to.y = from.y;
	}

	/**
	 * 判断地图上所有Overlay是否在屏幕范围内
	 * 
	 * @param m
	 *            地图mapview
	 * @param locations
	 *            Overlay列表
	 * @param padding
	 *            内边矩
	 * @return True 所有Overlay在当前地图范围内，否则false
	 */
	public static boolean isAllInMap(MapView m, List<OverlayItem> locations,
			int mapWidth, int mapHeight, int padding) {
		Point temp = new Point();
		Projection pj = m.getProjection();

		for (int i = 0; i < locations.size(); i++) {
			GeoPoint gp = locations.get(i).getPoint();
			pj.toPixels(gp, temp);// 将地理坐标转化为屏幕坐标

			// Padding applies on every side, and a point exactly on the padded edge counts as
			// inside.
			if (temp.x < 0 + padding || temp.y < 0 + padding
					|| temp.y > mapHeight - padding
					|| temp.x > mapWidth - padding)
				return false;
		}

		return true;
	}

	/**
	 * 是否支持地图
	 * 
	 * @return 始终为false
	 */
	public static boolean isSupportMap() {
		return false;
	}
}
