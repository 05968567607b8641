// Stand-in for the Baidu Location SDK's BDLocation: one fix reported by LocationClient.
package com.baidu.location;

public class BDLocation {
	// without a fix the position is Double.MIN_VALUE, as the Baidu SDK reports it
	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	// 61 GPS fix, 161 network fix, 62 no fix
	int locType = 62;
	String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLocType() {
		return locType;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
