// Stand-in for the Baidu Map SDK's Overlay: something drawn on a BaiduMap (a polyline here, or a Marker).
package com.baidu.mapapi.map;

public class Overlay {
	final PolylineOptions line;

	Overlay(PolylineOptions line) {
		this.line = line;
	}
}
