/*
 * Shows a tracked car's position on a map page loaded from the app's assets into a WebView, and
 * drives that page through javascript: URLs. Handler message 2 reposts itself every second as a
 * countdown, and at zero it requests the newest device state. Each reply goes to refreshMap, which
 * updates the status text, recenters the map and appends the point to valueList so the whole path
 * is redrawn. The compass button starts phone location updates, and messageReceiver draws a path
 * from the phone to the car when a fix arrives. Every text placed inside a JS call is passed
 * through jsEscape first.
 */
package com.lormerel.cheguansuo.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.entity.CarStatusData;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.utils.JsObj;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆的实时位置
 */
public class GoogleCarLocation extends BaseActivity {

	@ViewInject(R.id.gmapView)
	private WebView mapView;
	@ViewInject(R.id.btn_clean_route)
	private ImageView btn_clean_route;
	@ViewInject(R.id.tv_refresh_time)
	private TextView tvTime;
	@ViewInject(R.id.btn_zhi_nan_zhen)
	private ImageView btn_zhi_nan_zhen;
	@ViewInject(R.id.cb_satellite)
	private CheckBox cb_satellite;
	@ViewInject(R.id.tv_location_map)
	private TextView tv_location_map;
	/**
	 * The car is read from XNGlobal in onCreate and again on each onResume; location requests are
	 * skipped while it is null.
	 */
	private Car curCar;

	private DemoApplication app;
	private XNGlobal xnGlobal;

	/**
	 * Lets onProgressChanged start the countdown only on the first full page load.
	 */
	private boolean isFirst = true;
	/**
	 * True only until the first onResume, so the resume that directly follows onCreate does not
	 * restart the countdown.
	 */
	private boolean isCreate=true;

	private String state_google_map;
	private String time_map;
	private String location_time_map;
	/**
	 * JS-array text of labels for the map popup, built in refreshMap; until then it is null, and
	 * jsEscape turns it into the text "null".
	 */
	private String info;
	/**
	 * Holds every point accepted by refreshMap, oldest first and duplicates included; it is never
	 * cleared, so each redraw sends the whole history.
	 */
	private List<String> valueList;
	private String values;
	/**
	 * Path flag toggled by the car-number button and sent to locationDrawlines as 1 or 0.
	 */
	private boolean isOn = true;
	private Button switchOnOff;

	private static final String MAPURL = "file:///android_asset/mapv3.html";
    /**
     * Latest device state; while it is null, the recenter button fetches instead and the
     * phone-path step skips drawing.
     */
    private CarStatusData carStatusData = null;

	/**
	 * Seconds left before the next fetch, shown in tvTime.
	 */
	private int dateTime = 3;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WebUtils.GET_STATE_ONE_KEY_TEST:// 地图读的点
				carStatusData = (CarStatusData) msg.obj;
				refreshMap(carStatusData);
				break;
			case 2:
				// Trace: from 1 the value drops to 0 and a fetch with a dialog starts. The next
				// tick finds 0 outside 1..10 and resets it to 10, then it counts 9 down to 0
				// again. Fetches therefore come 11 ticks, about 11 seconds, apart. Any value above
				// 10 also resets to 10.
				if (dateTime > 0 && dateTime <= 10) {
					dateTime--;
					if (dateTime == 0) {

						getCarNewestLocation(true);
					}
				} else {
					dateTime = 10;
				}

				tvTime.setText("" + dateTime);
				// Reposting at the end of each case-2 message keeps the countdown alive until
				// onDestroy removes it; onResume clears pending ones before posting so only one
				// chain ticks.
				handler.sendEmptyMessageDelayed(2, 1000);
				break;
			case WebUtils.MSG_GET_ADDRESS:
				String address = (String) msg.obj;
				tv_location_map.setText(getResources().getString(R.string.loaction)+address);
				break;
			}
		}
	};
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.cb_satellite:
				if (isChecked) {
					// Checked passes "0" to satellite; unchecked calls satellite with no argument.
					mapView.loadUrl(String.format("javascript:satellite(\"%s\")", 0));
					Toast.makeText(GoogleCarLocation.this, getString(R.string.str_weixing_on),
							Toast.LENGTH_SHORT).show();
				} else {
					mapView.loadUrl(String.format("javascript:satellite()"));
					Toast.makeText(GoogleCarLocation.this, getString(R.string.str_weixing_off),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == btn_clean_route) {
				if (carStatusData != null) {
					// With a known state, this recenters on the car and reopens its info; with
					// none yet, it fetches without a progress dialog.
					mapView.loadUrl(String.format("javascript:setCarLocCenter(\"%s\",\"%s\",\"%s\")",jsEscape(carStatusData.lat), jsEscape(carStatusData.lng), jsEscape(info)));
				} else {
					getCarNewestLocation(false);
				}

			} else if (v == btn_zhi_nan_zhen) {
				// Starts phone location updates; messageReceiver closes the loading dialog and
				// stops the updates when the first fix arrives.
				XNGlobal.requestLocationServiceUpdate(GoogleCarLocation.this);
				LoadIngDialog();
			}
		}
	};
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This handles a one-off phone fix. It draws a path from the phone to the car (none
			// before the car's first point), then stops location updates, so each compass press
			// yields one path.
			if (intent.getAction().equals("EXTRA_ONLOCATIONCHANGE")) {// 手机定位服务
				try {
					Location location = intent.getParcelableExtra("location");
					if (carStatusData != null) {
						mapView.loadUrl(String.format("javascript:showpath(\"%s\",\"%s\",\"%s\",\"%s\",\"%s\")", location.getLatitude(), location.getLongitude(), jsEscape(carStatusData.lat), jsEscape(carStatusData.lng), jsEscape(info)));
					}
					dialogDismiss();
					XNGlobal.requestLocationServiceStop(GoogleCarLocation.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.google_activity_overlay);
		app = (DemoApplication) getApplication();
		app.addActivity(this);
		xnGlobal = XNGlobal.getXNGlobal();
		curCar = xnGlobal.getCar();
		// initView injects the annotated views, so it must run before any of them are touched.
		initView();

		valueList = new ArrayList<String>();
		// The first fetch starts before the page has loaded; onProgressChanged later starts the
		// countdown.
		getCarNewestLocation(true);

		// 设置可以支持缩放
		mapView.getSettings().setJavaScriptEnabled(true);
		// Cached copies are served when present, otherwise the network is used.
		mapView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mapView.getSettings().setSupportZoom(true);
		// 设置出现缩放工具
		mapView.getSettings().setBuiltInZoomControls(true);
		// A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
		// a browser.
		mapView.setWebViewClient(new WebViewClient());
		// The bridge is added before loadUrl so the loaded page can reach JsObj, which is given
		// handler, as window.android.
		mapView.addJavascriptInterface(new JsObj(handler), "android");
		mapView.loadUrl(MAPURL);

		// 允许js自动打开窗口
		mapView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// 启用地理定位并设置定位的数据库路径
		mapView.getSettings().setGeolocationEnabled(true);
		String dir = this.getFilesDir().getPath();
		mapView.getSettings().setGeolocationDatabasePath(dir);
		mapView.getSettings().setAppCacheEnabled(true);

		mapView.getSettings().setDatabaseEnabled(true);
		mapView.getSettings().setDomStorageEnabled(true);
		mapView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				// Grants geolocation to the page whenever asked, without retaining the grant
				// (third argument false).
				callback.invoke(origin, true, false);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onProgressChanged(WebView view, final int newProgress) {
				Log.e("newProgress*100", newProgress + "");
				// On the first 100% report, dateTime 1 makes the first tick drop to 0 and fetch at
				// once, and the 11-second cycle follows. isFirst stops later 100% reports from
				// starting a second chain.
				if (newProgress == 100 && isFirst) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							dateTime = 1;
							handler.sendEmptyMessageDelayed(2, 0);
						}
					});
					isFirst = false;
				}
			}

		});
		isCreate=true;
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
				new IntentFilter("EXTRA_ONLOCATIONCHANGE"));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// With 4, a restarted countdown shows 3, 2, 1, 0, so the fetch comes about three seconds
		// after resuming.
		dateTime = 4;
		curCar = XNGlobal.getXNGlobal().getCar();
		if(isCreate){
			isCreate=false;
		}else{
			handler.removeMessages(2);
			handler.sendEmptyMessageDelayed(2, 0);
		}

		super.onResume();
	}
	@Override
	protected void onBack() {
		app.FinishActivity(this);

	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	@Override
	void onCarNumClick() {
		String isOnOff=getString(R.string.str_on);;
		boolean isSwitchOnTip=XNGlobal.getIsSwitchOnTip(this);
		// Turning the switch off shows the notice only when XNGlobal.getIsSwitchOnTip returned
		// true; turning it on shows nothing.
		if (isOn) {
			isOn = false;
			isOnOff = getString(R.string.str_off);
			switchOnOff.setTextColor(getResources().getColor(R.color.whiteap44));
			if(isSwitchOnTip){
				showBlogOptionDialog(this);	
			}
			
		} else {
			isOn = true;
			isOnOff = getString(R.string.str_on);
			switchOnOff.setTextColor(getResources().getColor(R.color.white));
		}
		switchOnOff.setText(String.format(getString(R.string.str_shijiao), isOnOff).toString());

	}
	public void showBlogOptionDialog(Context context) {
        new AlertDialog.Builder(context)
                       .setIcon(android.R.drawable.ic_dialog_info)
                       .setCancelable(false)
                       .setTitle(getString(R.string.please_note))
                       .setMessage(getString(R.string.str_loc_content))
                       .setPositiveButton(getString(R.string.no_longer_tip),new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                        	   // Stores false through XNGlobal.setIsSwitchTip before closing;
                        	   // cancel only closes.
                        	   XNGlobal.setIsSwitchTip(GoogleCarLocation.this, false);
                               dialog.dismiss();
                           }
                       })
                       .setNegativeButton(getString(R.string.home_quxiao),new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                           }
                       }).create().show();
    }
	private void initView() {
		ViewUtils.inject(this);
		setBtnBack1();
		setTitle(getResources().getString(R.string.home_cheliangweizhi));
		btn_clean_route.setOnClickListener(onClickListener);
		btn_zhi_nan_zhen.setOnClickListener(onClickListener);
		cb_satellite.setOnCheckedChangeListener(onCheckedChangeListener);
		switchOnOff=setCarNum();
		// The label starts as on, which matches the initial isOn.
		switchOnOff.setText(String.format(getString(R.string.str_shijiao), getString(R.string.str_on)).toString());
	}

	/**
	 * 
	 * 功能描述：获取车辆最后一个点
	 * @param isShowDialog void
	 */
	private void getCarNewestLocation(boolean isShowDialog) {
		// Without a current car nothing is requested, and the map keeps its last state.
		if (curCar != null) {
			String mapType = "GOOGLE";
			// handler goes along with the request; its GET_STATE_ONE_KEY_TEST case casts msg.obj
			// to CarStatusData and calls refreshMap.
			WebUtils.getDeviceState(new CheckMds(this), mapType, handler, isShowDialog);

		}
	}

	public void refreshMap(CarStatusData carStatusData) {
		// An update time equal to this exact text counts as no usable fix: only the state text
		// changes, and the map, info and path stay as they were.
		if (carStatusData.updtime.equals("1970-01-01 08:00:00")) {
			state_google_map = getResources().getString(R.string.state4);
		} else {
			// isDeviceOffLine picks the text: 1 gives state2, 2 gives the speed plus a direction
			// label, and any other value gives state1.
			if (carStatusData.isDeviceOffLine == 1) {
				state_google_map = getResources().getString(R.string.state2);
			} else {

				if (carStatusData.isDeviceOffLine == 2) {
					state_google_map = getResources().getString(R.string.call_sudu)+ carStatusData.speed+"km/h["+getResources().getString(R.string.state3)
							+ ConsUtils.computeFangXiang(this, carStatusData.speed, carStatusData.fangXiang) + "]";
				} else {
					state_google_map = getResources().getString(R.string.state1);
				}
			}
			time_map = getResources().getString(R.string.call_shijian) + carStatusData.hearTime;
			location_time_map = getResources().getString(R.string.call_dingwei) + carStatusData.locationTime;
			mapView.loadUrl(String.format("javascript:returnCenter(\"%s\",\"%s\")", jsEscape(carStatusData.lat), jsEscape(carStatusData.lng)));

			// Builds a single-quoted JS array of one-key objects, escaping each value so quotes in
			// names cannot break it.
			info = "[" + "{'curCar':'" + jsEscape(curCar.getFullName()) + "'},{'state_google_map':'" + jsEscape(state_google_map) + "'},{'time_map':'" + jsEscape(time_map) + "'},{'location_time_map':'"
					+ jsEscape(location_time_map) + "'}]";
			// Example: lat 22.5 and lng 114.1 give {'lat':22.5,'lng':114.1}, which is appended
			// after the earlier points.
			values = "{'lat':" + carStatusData.lat + "," + "'lng':" + carStatusData.lng + "}";
			valueList.add(values);
			int on = 0;
			if (isOn) {
				on = 1;
			}
			// The list's toString form [{...}, {...}] is escaped, so each ' becomes \' and the JS
			// string literal decodes it back; on is sent as "1" or "0".
			mapView.loadUrl(String.format("javascript:locationDrawlines(\"%s\",\"%s\",\"%s\")",jsEscape(valueList), jsEscape(info),on));

		}
	}

	private static String jsEscape(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\'': sb.append("\\'"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '%': sb.append("\\u0025"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing this message stops the self-reposting countdown. The receiver registered in
		// onCreate is released here too, and phone location updates that a compass press started
		// are stopped.
		handler.removeMessages(2);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		XNGlobal.requestLocationServiceStop(this);
	}

}
