// Stand-in for the Baidu Navi SDK's BaiduNaviManager: init succeeds when the app's navigation folder
// exists; a route plan succeeds after a successful init for two or more nodes with valid coordinates.
// Every callback comes later, on the main thread.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;

public class BaiduNaviManager {
	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initSuccess();

		void initStart();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
	private static boolean inited;

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public static boolean isNaviInited() {
		return inited;
	}

	public void init(Activity activity, final String sdcardRootPath, final String appFolderName, final NaviInitListener listener,
			BNOuterTTSPlayerCallback ttsCallback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.initStart();
				// Auth always reports status 0 here, with no key check, unlike the Navi SDK, which
				// verifies the app key.
				listener.onAuthResult(0, "");
				inited = sdcardRootPath != null && new File(sdcardRootPath, appFolderName).isDirectory();
				if (inited) listener.initSuccess(); else listener.initFailed();
			}
		});
	}

	/**
	 * The preference and isGPSNav arguments are ignored and no route is computed; the Navi SDK
	 * plans by preference and starts navigation.
	 */
	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav,
			final RoutePlanListener listener) {
		boolean ok = inited && nodes.size() >= 2;
		for (BNRoutePlanNode n : nodes)
			ok &= n.getCoordinateType() == BNRoutePlanNode.CoordinateType.BD09_MC
					|| (Math.abs(n.getLatitude()) <= 90 && Math.abs(n.getLongitude()) <= 180);
		final boolean planned = ok;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (planned) listener.onJumpToNavigator(); else listener.onRoutePlanFailed();
			}
		});
		return planned;
	}
}
