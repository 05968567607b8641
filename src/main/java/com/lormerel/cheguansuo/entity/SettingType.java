/*
 * Public-field holder for one settings entry: four int values, including isEnable, and a remarts
 * string.
 */
package com.lormerel.cheguansuo.entity;

public class SettingType {
	public int ic, resourse, dec, isEnable;
	public String remarts;

	@Override
	public String toString() {
		return "SettingType [ic=" + ic + ", resourse=" + resourse + ", dec=" + dec + ", isEnable=" + isEnable
				+ ", remarts=" + remarts + "]";
	}

}
