// Stand-in for ShareSDK's ShareSDK: there is no share service to start or stop, so both calls do nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
