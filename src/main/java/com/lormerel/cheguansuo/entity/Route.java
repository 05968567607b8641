/*
 * Holds one trip query result: a list of RouteData rows plus summary Strings for average fuel,
 * total fuel, total mileage and total drive time. Every value is a String, so any arithmetic needs
 * parsing first. The inner RouteData shares its simple name with the top-level RouteData in this
 * package. Inside Route the name means the inner class; elsewhere code must write Route.RouteData
 * to reach it.
 */
package com.lormerel.cheguansuo.entity;

import java.util.List;

public class Route {
	public List<RouteData> rows;
	public String avgFuel, totalfuel, totalmil, totalDriveTime;

	/**
	 * Every parameter after rows is a String, so two summary values passed in the wrong order
	 * compile without complaint.
	 */
	public Route(List<RouteData> rows, String avgFuel, String totalfuel, String totalmil, String totalDriveTime) {
		this.rows = rows;
		this.avgFuel = avgFuel;
		this.totalfuel = totalfuel;
		this.totalmil = totalmil;
		this.totalDriveTime = totalDriveTime;
	}

	@Override
	public String toString() {
		return "Route [rows=" + rows + ", avgFuel=" + avgFuel + ", totalfuel=" + totalfuel + ", totalmil=" + totalmil
				+ ", totalDriveTime=" + totalDriveTime + "]";
	}

	/**
	 * Inner class, so each instance needs an enclosing Route, written as route.new RouteData(...).
	 */
	public class RouteData {

		public String totalfuelUsed, distance, fuelHKM, totalSpeedoverSeconds, maxspeed, brakeTimes, emergencyBrakeTimes, speedupTimes, emergencySpeedupTimes, speed, maxTempc, btime, etime, strokeTime, jsType, driveTime,
				fraction, random;

		/**
		 * Takes eighteen String parameters in exactly the field order. Because they share one
		 * type, a misplaced argument compiles and lands in the wrong field, so callers must match
		 * this order one by one.
		 */
		public RouteData(String totalfuelUsed, String distance, String fuelHKM, String totalSpeedoverSeconds, String maxspeed, String brakeTimes, String emergencyBrakeTimes, String speedupTimes,
				String emergencySpeedupTimes, String speed, String maxTempc, String btime, String etime, String strokeTime, String jsType, String driveTime, String fraction, String random) {
			this.totalfuelUsed = totalfuelUsed;
			this.distance = distance;
			this.fuelHKM = fuelHKM;
			this.totalSpeedoverSeconds = totalSpeedoverSeconds;
			this.maxspeed = maxspeed;
			this.brakeTimes = brakeTimes;
			this.emergencyBrakeTimes = emergencyBrakeTimes;
			this.speedupTimes = speedupTimes;
			this.emergencySpeedupTimes = emergencySpeedupTimes;
			this.speed = speed;
			this.maxTempc = maxTempc;
			this.btime = btime;
			this.etime = etime;
			this.strokeTime = strokeTime;
			this.jsType = jsType;
			this.driveTime = driveTime;
			this.fraction = fraction;
			this.random = random;
		}

		@Override
		public String toString() {
			return "RouteData [totalfuelUsed=" + totalfuelUsed + ", distance=" + distance + ", fuelHKM=" + fuelHKM + ", totalSpeedoverSeconds=" + totalSpeedoverSeconds + ", maxspeed=" + maxspeed
					+ ", brakeTimes=" + brakeTimes + ", emergencyBrakeTimes=" + emergencyBrakeTimes + ", speedupTimes=" + speedupTimes + ", emergencySpeedupTimes=" + emergencySpeedupTimes + ", speed="
					+ speed + ", maxTempc=" + maxTempc + ", btime=" + btime + ", etime=" + etime + ", strokeTime=" + strokeTime + ", jsType=" + jsType + ", driveTime=" + driveTime + ", fraction=" + fraction
					+ ", random=" + random + "]";
		}

	}
}
