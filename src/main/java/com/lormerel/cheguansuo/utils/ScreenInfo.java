/*
 * Building an instance measures the screen into Constanst; getHeight only reads the stored value,
 * so a ScreenInfo must be built first.
 */
package com.lormerel.cheguansuo.utils;

import android.app.Activity;

/** 屏幕尺寸：由 Constanst.initConstant 测量 */
public class ScreenInfo {

	public ScreenInfo(Activity activity) {
		Constanst.initConstant(activity);
	}

	public static int getHeight() {
		return Constanst.screenHeight;
	}
}
