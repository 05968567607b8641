// Stand-in for the Baidu Location SDK's LocationClient: start() reports the device's last known position
// (android.location.LocationManager, GPS provider if the option allows it, then NETWORK) to the listeners
// on the main thread, later than the call; bd09ll is converted from WGS84, other coordinate types are
// reported as WGS84. With an address wanted, the address comes from GeoCoder first. A scan span of
// 1000 ms or more repeats the report until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) return;
		started = true;
		handler.post(locate);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(locate);
	}

	private final Runnable locate = new Runnable() {
		public void run() {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location l = option.openGps ? lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
			final BDLocation loc = new BDLocation();
			if (l != null) loc.locType = 61;
			else if ((l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)) != null) loc.locType = 161;
			if (l == null) {
				deliver(loc);
				return;
			}
			LatLng p = new LatLng(l.getLatitude(), l.getLongitude());
			if ("bd09ll".equals(option.coorType)) p = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(p).convert();
			loc.latitude = p.latitude;
			loc.longitude = p.longitude;
			if (!option.needAddress) {
				deliver(loc);
				return;
			}
			GeoCoder geo = GeoCoder.newInstance();
			geo.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				public void onGetGeoCodeResult(GeoCodeResult result) {
				}

				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					loc.addrStr = result.getAddress();
					deliver(loc);
				}
			});
			geo.reverseGeoCode(new ReverseGeoCodeOption().location(p));
		}
	};

	private void deliver(BDLocation loc) {
		if (!started) return;
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(loc);
		if (started && option.scanSpan >= 1000) handler.postDelayed(locate, option.scanSpan);
	}
}
