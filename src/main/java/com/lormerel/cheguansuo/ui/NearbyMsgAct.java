/*
 * Shows a web map page in a WebView and turns taps on its navigation links into turn-by-turn
 * navigation through the Baidu navigation SDK. On create it prepares a folder on external storage
 * and initialises the navigator only if that succeeds, then loads the page. Links with the
 * baidumap scheme and https requests are scanned for latlng pairs. The first two pairs become the
 * start and end, are converted by convertBaiduToGPS, and are passed to routeplanToNavi, which
 * launches the navigator; its listener then opens the guide screen. Back first steps through the
 * page history before closing the screen.
 */
package com.lormerel.cheguansuo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 周边信息
 */
public class NearbyMsgAct  extends BaseActivity{

	public static final String TAG = "NaviSDkDemo";

	private static final String MAP_URL = "http://map.baidu.com/?sr=1";

	@ViewInject(R.id.webView_act_nearby_msg) private WebView mWebView;
	private DemoApplication app ;

	@ViewInject(R.id.btn_back_title)
	private ImageView btnBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_nearby_msg);
		initViews();
	}

	private void initViews(){
		ViewUtils.inject(this);
		setBtnBack1();
		setTitle(ConsUtils.getString(this,R.string.home_zhoubianxinxi));
		XNGlobal.getXNGlobal().getCar();
		app = (DemoApplication)getApplication();
		app.addActivity(this);
		/**
		 * 初始化导航百度地图
		 */
		if (initDirs())
		{
			initNavi();
		}

		// The page is loaded whether or not navigation was set up.
		loadWeb();
	}

	// -----------------------------------------------------------------------------------------------
	// 加载数据
	// -----------------------------------------------------------------------------------------------
	private WebChromeClient webChromeClient = new WebChromeClient() {

		public void onGeolocationPermissionsShowPrompt(String origin,
													   GeolocationPermissions.Callback callback) {
			// Location is granted only when the requesting origin's host equals the map page's
			// host, ignoring case. An empty origin is refused. Passing false as the last argument
			// means the answer is not remembered, so the page asks again next time.
			String host = TextUtils.isEmpty(origin) ? null : Uri.parse(origin).getHost();
			boolean allow = host != null
					&& host.equalsIgnoreCase(Uri.parse(MAP_URL).getHost());
			callback.invoke(origin, allow, false);

			Log.d("vivi","origin==" + origin);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	};
	private void loadWeb() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		// 设置javascript是否可用
		webSettings.setJavaScriptEnabled(true);

		// 设置是否开启数据库
		webSettings.setDatabaseEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
		String dir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();

		// Geolocation data is stored in the app's private "database" directory.
		webSettings.setGeolocationDatabasePath(dir);

		webSettings.setGeolocationEnabled(true); // 启用地理定位

		// 此处是加载百度地图的API,或者自己编写的html文件..
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
		mWebView.setWebChromeClient(webChromeClient);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is handled here, and returning true keeps the WebView from loading it
				// by itself. An empty link, or one without a scheme, is dropped. Links with any
				// scheme other than baidumap load in this same view. baidumap links are only
				// scanned for coordinates.
				if(!TextUtils.isEmpty(url)&&Uri.parse(url).getScheme()!=null){
					if(!Uri.parse(url).getScheme().trim().equalsIgnoreCase("baidumap")){
						view.loadUrl(url);

					}else{
						shouldInterceptRequest(view,url);
					}
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// The WebView calls this for each resource request, so https loads are scanned as
				// well as baidumap links. Returning null lets every request load normally.
				if(!TextUtils.isEmpty(url)&&Uri.parse(url).getScheme()!=null){
					String scheme = Uri.parse(url).getScheme().trim();
					if(scheme.equalsIgnoreCase("baidumap")||scheme.equalsIgnoreCase("https")){
						// Captures the text between "latlng:" and the next "&". Example:
						// "latlng:39.9,116.4&x=latlng:40.0,116.5&" yields [39.9, 116.4, 40.0,
						// 116.5]. A pair with a non-numeric part is skipped.
						String pattern = "(?<=latlng:).*?(?=&)";
						Pattern p = Pattern.compile(pattern);
						Matcher m = p.matcher(url);
						List<Double> latlngs = new ArrayList<Double>();
						while (m.find()) {
							String latlng = m.group();
							String[] strs = latlng.split(",");
							if(strs.length>=2){
								try {
									double lat = Double.valueOf(strs[0]);
									double lng = Double.valueOf(strs[1]);
									latlngs.add(lat);
									latlngs.add(lng);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								Log.e("latlng", latlng+"");
							}
						}
						// start and end point are needed. Navigation starts on the UI thread.
						if(latlngs.size()>=4){
							// Only the first two pairs are used. For example,
							// "latlng:39.9,116.4&latlng:40.0,116.5&" gives a start of (39.9,
							// 116.4) and an end of (40.0, 116.5), and any further pairs are
							// ignored.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Navi(latlngs.get(0),latlngs.get(1),latlngs.get(2),latlngs.get(3));
								}
							});
						}
					}
				}
				return null;
			}
		});
		mWebView.loadUrl(MAP_URL);
	}

	private static final String APP_FOLDER_NAME = "BNSDKDemo";
	List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
	public static final String ROUTE_PLAN_NODE = "routePlanNode";
	BNRoutePlanNode sNode = null;
	BNRoutePlanNode eNode = null;
	private String mSDCardPath = null;
	/**
	 * 导航
	 */
	public void Navi(double sla,double sln,double ela,double eln) {
		// Both points are converted before routing. If the navigator was never initialised,
		// nothing happens and no message is shown.
		LatLng s = convertBaiduToGPS(new LatLng(sla, sln));
		LatLng e = convertBaiduToGPS(new LatLng(ela, eln));
		if (BaiduNaviManager.isNaviInited()) {
			// Only the WGS84 branch of routeplanToNavi is reached from here.
			routeplanToNavi(BNRoutePlanNode.CoordinateType.WGS84,s.latitude,s.longitude,e.latitude,e.longitude);
		}
	}

	/**
	 * 外部接口传入经纬度并导航
	 */
	private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType,double sla,double sln,double ela,double eln) {

		switch (coType) {
			case GCJ02: {
				// BNRoutePlanNode takes the longitude first, so each pair is passed as (lng, lat).
				sNode = new BNRoutePlanNode(sln,sla, "", null, coType);
				eNode = new BNRoutePlanNode(eln,ela, "", null, coType);
				break;
			}
			case WGS84: {
				sNode = new BNRoutePlanNode(sln,sla, "", null, coType);
				eNode = new BNRoutePlanNode(eln,ela, "", null, coType);
				break;
			}
			case BD09_MC: {
				// This branch ignores the given coordinates and uses fixed values.
				sNode = new BNRoutePlanNode( 12947471,4846474, "??????", null, coType);
				eNode = new BNRoutePlanNode( 12958160,4825947, "????????", null, coType);
				break;
			}
			default:
				;
		}

		// sNode and eNode are fields kept from earlier calls. The shared list is cleared, so each
		// launch gets exactly this start and end.
		if (sNode != null && eNode != null)
		{
			list.clear();
			list.add(sNode);
			list.add(eNode);
			BaiduNaviManager.getInstance().launchNavigator(this,
					list,
					1,
					true,
					new DemoRoutePlanListener(sNode));
		}
	}


	String authinfo = null;
	/**
	 * Receives the route-plan result. On success it opens BNDemoGuideActivity with the start node
	 * in the bundle under ROUTE_PLAN_NODE. On failure it shows a toast.
	 */
	public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

		private BNRoutePlanNode mBNRoutePlanNode = null;

		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			Intent intent = new Intent(NearbyMsgAct.this, BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
			intent.putExtras(bundle);
			startActivity(intent);

		}

		@Override
		public void onRoutePlanFailed() {
			Toast.makeText(NearbyMsgAct.this, getString(R.string.str_map_result), Toast.LENGTH_LONG).show();
		}
	}

	private boolean initDirs() {
		// Returns true only if external storage is mounted and creating the folder did not throw.
		// The folder is created under that storage when it is missing.
		boolean ret = false;
		mSDCardPath = getSdcardDir();
		if (mSDCardPath == null) {
			return ret;
		}
		File f = new File(mSDCardPath, APP_FOLDER_NAME);
		if (!f.exists()) {
			try {
				f.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
				return ret;
			}
		}
		ret = true;
		return ret;
	}


	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			// The returned path ends in "/", and null means the storage is not mounted.
			return Environment.getExternalStorageDirectory().toString() + "/";
		}
		return null;
	}
	private void initNavi() {

		BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
			@Override
			public void onAuthResult(int status, final String msg) {
				// Any nonzero status counts as an authorisation failure. The toast is posted to
				// the UI thread and shows the SDK's message after a fixed prefix.
				if (0 != status) {
					authinfo = "key\ufffd\ufffd?????, " + msg;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(NearbyMsgAct.this, authinfo, Toast.LENGTH_LONG).show();
						}
					});
				}
			}

			public void initSuccess() {
			}

			public void initStart() {
			}

			public void initFailed() {
				Toast.makeText(NearbyMsgAct.this, "?????????????????", Toast.LENGTH_SHORT).show();
			}
		}, null);

	}

	// --------------------------------------------------------
	// 各种事件的处理
	// --------------------------------------------------------
	@Override
	protected void onBack() {
		onBackPressed();
	}
	@Override
	public void onBackPressed() {
		// Steps back through the WebView's history first, and closes through the application only
		// when there is no history left.
		if( mWebView.canGoBack() ) {
			mWebView.goBack();
		} else {
			app.FinishActivity(this);
		}
	}
	@Override
	void onCarNumClick() {
		Intent intent = new Intent(this, CarListAct.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key the same way as onBackPressed: it goes back in the page history if
		// it can, and otherwise uses the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()){
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static LatLng convertBaiduToGPS(LatLng sourceLatLng) {
		// 将 bd-09 坐标转换成 gps 坐标
		final CoordinateConverter converter = new CoordinateConverter();
		// The source point is treated as GPS and converted forward. The opposite shift is then
		// applied: gps = 2 * source - converted. For example, a source latitude of 39.900000 that
		// converts to 39.906000 gives 39.894000. Both values are rounded half-up to 6 decimal
		// places.
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(sourceLatLng);
		LatLng desLatLng = converter.convert();
		double  http_gpsLatLng_latitude = 2 * sourceLatLng.latitude - desLatLng.latitude;
		double  http_gpsLatLng_longitude = 2 * sourceLatLng.longitude - desLatLng.longitude;
		BigDecimal bd_http_gpsLatLng_latitude = new BigDecimal(
				http_gpsLatLng_latitude).setScale(6, BigDecimal.ROUND_HALF_UP);
		BigDecimal bd_http_gpsLatLng_longitude = new BigDecimal(
				http_gpsLatLng_longitude).setScale(6, BigDecimal.ROUND_HALF_UP);

		return new LatLng(bd_http_gpsLatLng_latitude.doubleValue(),
				bd_http_gpsLatLng_longitude.doubleValue());
	}
}
