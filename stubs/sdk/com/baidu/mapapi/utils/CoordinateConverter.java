// Stand-in for the Baidu Map SDK's CoordinateConverter: converts WGS84 (GPS) or GCJ02 (COMMON) points
// to BD09 with the published offset formulas.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
	public enum CoordType { GPS, COMMON }

	private static final double A = 6378245.0, EE = 0.00669342162296594323, PI = Math.PI, X_PI = PI * 3000.0 / 180.0;
	private CoordType from = CoordType.COMMON;
	private LatLng source;

	public CoordinateConverter from(CoordType from) {
		this.from = from;
		return this;
	}

	public CoordinateConverter coord(LatLng source) {
		this.source = source;
		return this;
	}

	/** GCJ02 -> BD09, after WGS84 -> GCJ02 for GPS points. */
	public LatLng convert() {
		LatLng g = from == CoordType.GPS ? wgsToGcj(source) : source;
		double x = g.longitude, y = g.latitude;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double t = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		return new LatLng(z * Math.sin(t) + 0.006, z * Math.cos(t) + 0.0065);
	}

	private static LatLng wgsToGcj(LatLng p) {
		double lat = p.latitude, lng = p.longitude;
		// no offset outside China
		if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return p;
		double x = lng - 105.0, y = lat - 35.0;
		double c = (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + c
				+ (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0
				+ (160.0 * Math.sin(y / 12.0 * PI) + 320.0 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
		double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + c
				+ (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0
				+ (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
		double rad = lat / 180.0 * PI, m = 1 - EE * Math.sin(rad) * Math.sin(rad), sm = Math.sqrt(m);
		dLat = dLat * 180.0 / ((A * (1 - EE)) / (m * sm) * PI);
		dLng = dLng * 180.0 / (A / sm * Math.cos(rad) * PI);
		return new LatLng(lat + dLat, lng + dLng);
	}
}
