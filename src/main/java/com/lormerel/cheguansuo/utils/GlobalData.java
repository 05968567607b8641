/*
 * Shares one static car list across the app; it is null until assigned.
 */
package com.lormerel.cheguansuo.utils;

import com.lormerel.cheguansuo.entity.Car;

import java.util.List;

public class GlobalData {
	public static List<Car> cars ;
}
