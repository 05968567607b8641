/*
 * Converts latitude/longitude pairs between GCJ and BD coordinates. GCJtoBD adds a small
 * position-dependent rotation and scale plus a fixed offset, and BDtoGCJ subtracts them in reverse
 * order as an approximate inverse.
 */
package com.lormerel.cheguansuo.utils;

public class GCJtoBD {

	/**
	 * Public and non-final, so any assignment changes both conversions.
	 */
	public static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

	/** Returns { bd_lat, bd_lon }. */
	public static double[] GCJtoBD(double gg_lat, double gg_lon) {

		double x = gg_lon, y = gg_lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
		double bd_lon = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		return new double[] { bd_lat, bd_lon };
	}

	// 百度到国测; returns { gg_lat, gg_lon }
	public static double[] BDtoGCJ(double bd_lat, double bd_lon) {
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double gg_lon = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		return new double[] { gg_lat, gg_lon };
	}
}
