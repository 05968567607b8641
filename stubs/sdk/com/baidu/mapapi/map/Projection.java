// Stand-in for the Baidu Map SDK's Projection: Web Mercator between map positions and view pixels,
// with the map centre in the middle of the view and 256 * 2^zoom pixels around the world.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private double scale() {
		return 256 * Math.pow(2, map.zoom);
	}

	private static double mx(double lng) {
		return (lng + 180) / 360;
	}

	private static double my(double lat) {
		double s = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	public Point toScreenLocation(LatLng p) {
		double k = scale();
		return new Point((int) Math.round((mx(p.longitude) - mx(map.target.longitude)) * k + map.view.getWidth() / 2.0),
				(int) Math.round((my(p.latitude) - my(map.target.latitude)) * k + map.view.getHeight() / 2.0));
	}

	public LatLng fromScreenLocation(Point p) {
		double k = scale();
		double x = mx(map.target.longitude) + (p.x - map.view.getWidth() / 2.0) / k;
		double y = my(map.target.latitude) + (p.y - map.view.getHeight() / 2.0) / k;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
	}
}
