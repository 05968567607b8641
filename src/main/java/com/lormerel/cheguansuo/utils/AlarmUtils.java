/*
 * Translates an alarm-type label back into its hexadecimal type code. It compares the label with
 * string resources, so the match follows the text the current locale supplies.
 */
package com.lormerel.cheguansuo.utils;

import android.content.Context;

import com.example.cheguansuo.R;

public class AlarmUtils {

	/**
	 * 根据报警类型，获取报警typecode
	 */
	public static String getAlarmTypeCode(Context mContext, String typecode) {
		// Checks run in order and the first equal label wins; an unknown label yields an empty
		// string, and a null typecode throws from equals.
		String typestring = "";
		if (typecode.equals(ConsUtils.getString(mContext, R.string.ty_duandian))) {
			typestring = "0x05";
		} else if (typecode.equals(ConsUtils.getString(mContext, R.string.ty_gaosu))) {
			typestring = "0x06";
		} else if (typecode.equals(ConsUtils.getString(mContext, R.string.ty_didian))) {
			typestring = "0x08";
		} else if (typecode.equals(ConsUtils.getString(mContext, R.string.ty_zhendong))) {
			typestring = "0x09";
		} else if (typecode.equals(ConsUtils.getString(mContext, R.string.ty_pijia))) {
			typestring = "0x15";
		} else if (typecode.equals(ConsUtils.getString(mContext, R.string.ty_yidong))) {
			typestring = "0x0A";
		} else if (typecode.equals(ConsUtils.getString(mContext, R.string.ty_obdguzhang))) {
			typestring = "0x1A";
		}
		return typestring;
	}

}
