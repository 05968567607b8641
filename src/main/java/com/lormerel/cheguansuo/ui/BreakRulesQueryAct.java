/*
 * Shows a web page for the currently selected car in a WebView, passing XNGlobal.getMDS and the
 * car's macid as query parameters. The page is loaded on create and loaded again on resume only
 * when the selected car's macid has changed. Links open inside the same WebView, and the
 * car-number button opens CarListAct.
 */
package com.lormerel.cheguansuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

/**
 * 违章查询
 *
 */
public class BreakRulesQueryAct extends BaseActivityMotionFinish {

	@ViewInject(R.id.webView_break_rules_query_act)
	private WebView mWebView;
	private DemoApplication app;

	@ViewInject(R.id.btn_back_title)
	ImageView btnBack;

	Car car;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		baseSetContentView(R.layout.act_break_rules_query);
		initViews();
		app = (DemoApplication) getApplication();

		app.addActivity(this);

		XNGlobal xnGlobal = XNGlobal.getXNGlobal();

		car = xnGlobal.getCar();

		// With no selected car, no page is loaded until a later resume finds one.
		if (car != null) {
			// 取当前车辆的macid
			String macid = car.getMacid();

			loadWeb("https://www.tracker-host.example/utils/illegal.htm?mds=" + XNGlobal.getMDS(this) + "&macid=" + macid);
		}

	}

	@Override
	protected void onBack() {
		onBackPressed();

	}

	private void initViews() {
		ViewUtils.inject(this);
		setBtnBack1();
		XNGlobal xnGlobal = XNGlobal.getXNGlobal();

		xnGlobal.getCar();

		setTitle(ConsUtils.getString(this, R.string.home_weizhangchaxun));
	}

	private void loadWeb(String url) {
		WebSettings webSettings = mWebView.getSettings();

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// JavaScript is enabled for the loaded page.
		webSettings.setJavaScriptEnabled(true); // 启用JavaScript

		mWebView.setWebViewClient(new WebViewClient());
		// This client replaces the one set just above, so it alone handles navigation.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 链接在当前WebView中打开
				view.loadUrl(url);
				// Loading the URL in the same view and returning true keeps followed links inside
				// the WebView.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		mWebView.loadUrl(url);

	}

	@Override
	protected void onResume() {
		// car is refreshed on resume. A car other than the one shown (or a first one) gets its
		// page loaded.
		Car shown = car;
		car = XNGlobal.getXNGlobal().getCar();
		// For example, if onCreate loaded car A, the first onResume finds shown equal to A with
		// the same macid and does not reload; after the user picks car B, the next resume loads
		// B's page.
		if (car != null && (shown == null || !car.getMacid().equals(shown.getMacid()))) {
			loadWeb("https://www.tracker-host.example/utils/illegal.htm?mds=" + XNGlobal.getMDS(this) + "&macid=" + car.getMacid());
		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Back goes through the application's FinishActivity rather than the default handling.
		app.FinishActivity(this);
	}

	@Override
	void onCarNumClick() {
		// The car-number button opens the car list; onResume then reloads the page if a different
		// car was chosen.
		Intent intent = new Intent(this, CarListAct.class);
		startActivity(intent);
	}
}
