/*
 * Serializable holder for one history record: int lat and lon, a Baidu LatLng, and boxed time,
 * speed and fangXiang. Because those three are boxed, each can be null.
 */
package com.lormerel.cheguansuo.entity;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class HistoryInfo implements Serializable {
	public int lat, lon;
	public LatLng latLng;
	public Long time;
	public Double speed, fangXiang;

	@Override
	public String toString() {
		return "HistoryInfo [lat=" + lat + ", lon=" + lon + ", latLng=" + latLng + ", time=" + time + ", speed=" + speed
				+ ", fangXiang=" + fangXiang + "]";
	}

}
