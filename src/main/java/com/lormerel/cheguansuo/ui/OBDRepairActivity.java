/*
 * Shows a web page inside a WebView, taking its address from the shared XNGlobal configuration
 * field CurCodeURL. If that address is empty, nothing is loaded. onCreate sets the layout, runs
 * init to inject views and register with the application, and only then reads the URL. Back
 * actions close the screen through the application, and the car number action opens CarListAct.
 */
package com.lormerel.cheguansuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.utils.XNGlobal;

public class OBDRepairActivity extends BaseActivity {

	@ViewInject(R.id.webView)
	private WebView mWebView;

	private DemoApplication app;
	private XNGlobal xnGlobal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.repair_obd_act);
		// init must run before the URL check, because it assigns xnGlobal, which the next line
		// reads; without it that read throws a NullPointerException.
		init();
		// 加载weburl
		if (!TextUtils.isEmpty(xnGlobal.configData.CurCodeURL)) {
			loadWeb(xnGlobal.configData.CurCodeURL);
		}
	}

	private void init() {
		initView();
		app = (DemoApplication) getApplication();
		app.addActivity(OBDRepairActivity.this);
		xnGlobal = XNGlobal.getXNGlobal();
	}

	private void initView() {
		// Fills the @ViewInject fields, including mWebView, from the layout, so baseSetContentView
		// in onCreate has to run first.
		ViewUtils.inject(this);
		setBtnBack1();
		setTitle(getResources().getString(R.string.y_y_weix_iu));
	}

	private void loadWeb(String url) {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		// Returning true after loading the URL itself keeps links followed inside the page in this
		// WebView.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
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
	protected void onBack() {
		app.FinishActivity(OBDRepairActivity.this);
	}

	@Override
	public void onBackPressed() {
		// Sends the hardware back key through onBack, so both routes finish the screen the same
		// way.
		onBack();
	}

	@Override
	void onCarNumClick() {
		Intent intent = new Intent(OBDRepairActivity.this, CarListAct.class);
		startActivity(intent);
	}
}
