// Stand-in for xUtils 2 HttpUtils: sends the request with HttpURLConnection (which honours the
// http.proxyHost/http.proxyPort system properties) on a worker thread, reads the body as UTF-8 text and
// calls the RequestCallBack back on the main thread.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {
	private int poolSize = 3;
	private ThreadPoolExecutor executor;

	public void configRequestThreadPoolSize(int size) {
		poolSize = size;
	}

	/**
	 * send returns nothing and calls only onSuccess or onFailure here, whereas xUtils returns an
	 * HttpHandler and also calls onStart and onLoading.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<T> callBack) {
		if (executor == null) {
			executor = new ThreadPoolExecutor(poolSize, poolSize, 10, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(), r -> {
						Thread t = new Thread(r, "HttpUtils");
						t.setDaemon(true);
						return t;
					});
			executor.allowCoreThreadTimeOut(true);
		}
		final Handler main = new Handler(Looper.getMainLooper());
		executor.execute(() -> {
			try {
				@SuppressWarnings("unchecked")
				final T body = (T) request(method, url);
				main.post(() -> callBack.onSuccess(new ResponseInfo<T>(body)));
			} catch (IOException e) {
				main.post(() -> callBack.onFailure(new HttpException(e), e.toString()));
			}
		});
	}

	private static String request(HttpRequest.HttpMethod method, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method.name());
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	// Percent-encodes spaces and non-ASCII characters (as UTF-8) that callers put into the URL unencoded.
	private static String escape(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			if (b > ' ') {
				sb.append((char) b);
			} else {
				sb.append(String.format("%%%02X", b & 0xff));
			}
		}
		return sb.toString();
	}
}
