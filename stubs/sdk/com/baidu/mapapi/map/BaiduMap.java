// Stand-in for the Baidu Map SDK's BaiduMap: the state of one MapView (centre, zoom, map type, traffic
// layer, overlays, info window, marker click listener). MapView draws it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	LatLng target = new LatLng(39.915, 116.404);
	float zoom = 12;
	int mapType = MAP_TYPE_NORMAL;
	boolean traffic;
	OnMarkerClickListener markerClickListener;
	private InfoWindow infoWindow;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
		view.invalidate();
	}

	/**
	 * The flag is only stored, because this MapView draws no traffic layer, unlike the Baidu SDK's
	 * map.
	 */
	public void setTrafficEnabled(boolean traffic) {
		this.traffic = traffic;
		view.invalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) target = update.target;
		if (!Float.isNaN(update.zoom)) zoom = update.zoom;
		view.requestLayout();
		view.invalidate();
	}

	public Overlay addOverlay(OverlayOptions options) {
		// Any options other than MarkerOptions are cast to PolylineOptions, so circles, polygons
		// or text options fail here.
		Overlay o = options instanceof MarkerOptions ? new Marker((MarkerOptions) options, view) : new Overlay((PolylineOptions) options);
		overlays.add(o);
		view.invalidate();
		return o;
	}

	public void clear() {
		overlays.clear();
		hideInfoWindow();
		view.invalidate();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		MapViewLayoutParams p = new MapViewLayoutParams(MapViewLayoutParams.ELayoutMode.mapMode, window.position);
		p.yOffset = window.yOffset;
		view.addView(window.view, p);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) view.removeView(infoWindow.view);
		infoWindow = null;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Projection getProjection() {
		return new Projection(this);
	}
}
