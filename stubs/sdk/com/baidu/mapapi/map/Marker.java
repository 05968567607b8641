// Stand-in for the Baidu Map SDK's Marker: an icon at a position on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	private final MapView owner;
	final BitmapDescriptor icon;
	private LatLng position;

	Marker(MarkerOptions options, MapView owner) {
		super(null);
		this.owner = owner;
		icon = options.icon;
		position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		owner.invalidate();
	}
}
