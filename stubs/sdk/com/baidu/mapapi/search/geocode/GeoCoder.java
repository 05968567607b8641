// Stand-in for the Baidu Map SDK's GeoCoder: a reverse geocode asks the address service the app itself
// uses (CarLocation/HistoryTraceAct getAddress: g.gpsoo.net/o.jsp, longitude first, map=BAIDU) on a worker
// thread, and hands the result to the listener set at that time, on the main thread. A destroyed GeoCoder
// hands out no more results.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
				try {
					HttpURLConnection c = (HttpURLConnection) new URL("http://g.gpsoo.net/o.jsp?i=" + option.location.longitude
							+ "," + option.location.latitude + ",0&map=BAIDU").openConnection();
					c.setConnectTimeout(10000);
					c.setReadTimeout(10000);
					Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
					String body = s.hasNext() ? s.next().trim() : "";
					s.close();
					boolean found = body.length() > 0 && !body.equals("find error");
					if (found) r.address = body;
					r.error = found ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} catch (IOException e) {
					r.error = SearchResult.ERRORNO.NETWORK_ERROR;
				}
				main.post(new Runnable() {
					public void run() {
						if (listener != null) listener.onGetReverseGeoCodeResult(r);
					}
				});
			}
		}.start();
		return true;
	}
}
