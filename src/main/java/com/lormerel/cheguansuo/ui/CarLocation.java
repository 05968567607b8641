/*
 * Shows one vehicle on a map, refreshes its reported status and position on a one-second
 * countdown, and can plan a route from the phone to the car. Each countdown cycle asks WebUtils
 * for the device state; the handler passes the reply to refreshMap, which updates the popup texts,
 * stores the position in lat/lon, extends the track and moves the marker. The locate button starts
 * the location client, and its first fix feeds Navi, which converts both points to WGS84 and asks
 * the navigation SDK for a route. The popup view is built once and reused by every info window.
 */
package com.lormerel.cheguansuo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.entity.CarStatusData;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.IHttpUICallBack;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.utils.NetWorkUtils;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for the map load callback. Relies on BaseActivity for baseSetContentView, setCarNum,
 * tvTime-style helpers, LoadIngDialog and dialogDismiss.
 */
public class CarLocation extends BaseActivity implements BaiduMap.OnMapLoadedCallback {

	public static final String TAG = "NaviSDkDemo";
	private DemoApplication app;
	@ViewInject(R.id.btn_location_car_people)
	private ImageView btn_location_car_people;
	@ViewInject(R.id.btn_clean_route)
	private ImageView btn_clean_route;
	@ViewInject(R.id.bmapView)
	private MapView mMapView;
	@ViewInject(R.id.tv_location_map)
	private TextView tv_location_map;// 汽车位置
	private TextView tv_car_state_map;// 行驶状态
	private TextView tv_car_num_map;// 汽车牌照
	private TextView tv_sys_time_map;// 系统时间
	private TextView tv_location_time_map;// 汽车定位时间
	private TextView tv_distance_map;// 行驶距离
	@ViewInject(R.id.cb_road_condition)
	private CheckBox cb_road_condition;
	@ViewInject(R.id.cb_satellite)
	private CheckBox cb_satellite;
	
	private BaiduMap mBaiduMap;
	private Marker marker;
	private LocationClient mLocClient;
	private XNGlobal xnGlobal;
	private InfoWindow mInfoWindow;
	private Button switchOnOff;
	CarLocation context = this;
	/**
	 * Guards the location listener so that one press of the locate button starts at most one route
	 * plan. The button handler clears it, and the route-plan callbacks clear it again.
	 */
	private boolean isNavi = false;
	GeoCoder mSearch = null;
	/**
	 * When true, each refresh re-centres the map on the car. onCarNumClick flips it.
	 */
	private boolean isOn = true;//开启状态

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Both check boxes share this listener, so the view id picks the setting: the traffic
			// layer or the satellite map type.
			switch (buttonView.getId()) {
			case R.id.cb_road_condition:
				if (isChecked) {
					mBaiduMap.setTrafficEnabled(true);
					Toast.makeText(CarLocation.this, getString(R.string.str_lukuang_on), Toast.LENGTH_SHORT).show();
				} else {
					mBaiduMap.setTrafficEnabled(false);
					Toast.makeText(CarLocation.this, getString(R.string.str_lukuang_off), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.cb_satellite:
				if (isChecked) {
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
					Toast.makeText(CarLocation.this, getString(R.string.str_weixing_on), Toast.LENGTH_SHORT).show();
				} else {
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
					Toast.makeText(CarLocation.this, getString(R.string.str_weixing_off), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	/**
	 * 是否是第一次布局
	 */
	private boolean isFirst = true;
	ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			if (isFirst) {
				isFirst = false;
			}
		}
	};
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clear button wipes every overlay, including the marker, track and info window.
			// It then redraws the marker at the last stored position and resets the track list, so
			// the polyline starts over from the next points.
			if (v == btn_clean_route) {
				mBaiduMap.clear();
				// lat and lon hold micro-degrees, so dividing by 1E06 restores degrees, e.g.
				// 39915123 becomes 39.915123.
				addMarker(new LatLng(lat/1E06,lon/1E06));
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(lat/1E06,lon/1E06));//lattude
				mBaiduMap.setMapStatus(u);
				MapStatusUpdate overlook = MapStatusUpdateFactory
				.zoomTo(17);
				mBaiduMap.setMapStatus(overlook);
				latLngs.clear();
				
			} else if (v == btn_location_car_people) {
			if (!NetWorkUtils.isNetworkConnected(CarLocation.this)) {
				ConsUtils.showToast(CarLocation.this, 0, ConsUtils.getString(CarLocation.this, R.string.network_disable));
			} else {
				// Message 4 re-enables the button after 5000 ms, so repeated taps cannot start
				// several location requests while one is running.
				handler.sendEmptyMessageDelayed(4, 5000);
				btn_location_car_people.setEnabled(false);
				// Reset before start() so the next fix the listener receives launches navigation.
				isNavi = false;
				mLocClient.start();
				LoadIngDialog();
			}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_overlay);
		app = (DemoApplication) getApplication();
		app.addActivity(this);
		xnGlobal = XNGlobal.getXNGlobal();
		curCar = xnGlobal.getCar();
		initViews();
		// The global layout listener only clears isFirst on the first layout pass.
		mMapView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
		mSearch = GeoCoder.newInstance();
		// latLngs is created here, after initViews, and before onResume starts the refresh
		// countdown that appends to it.
		latLngs = new ArrayList<LatLng>();
		// Navigation is initialised only when external storage gives a folder for the SDK.
		// Otherwise isNaviInited is never set up by this class.
		if (initDirs()) {
			initNavi();
		}
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
	
		// Field injection must run first, because the map, buttons and check boxes used below come
		// from @ViewInject.
		ViewUtils.inject(this);
		setBtnBack1();
		setTitle(getResources().getString(R.string.home_cheliangweizhi));
		initMap();
		// Must run before any marker is added, since addMarker and updateMarkerPos pass popView to
		// each InfoWindow.
		initOverPop();
		btn_clean_route.setOnClickListener(onClickListener);
		btn_location_car_people.setOnClickListener(onClickListener);
		cb_road_condition.setOnCheckedChangeListener(onCheckedChangeListener);
		cb_satellite.setOnCheckedChangeListener(onCheckedChangeListener);
		// The car-number button from the base class doubles as the on/off switch for
		// auto-centring; its label starts in the on state to match isOn.
		switchOnOff = setCarNum();
		switchOnOff.setText(String.format(getString(R.string.str_shijiao),getString(R.string.str_on)).toString());
	}

	private void initMap() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setTrafficEnabled(false);
		MapStatusUpdate overlook = MapStatusUpdateFactory
				.zoomTo(17);
		mMapView.showZoomControls(true);
		mBaiduMap.setMapStatus(overlook);
		// The location client is only configured here. It is started by the locate button and
		// stopped after each fix.
		initLocation();
	}

	private void initLocation() {
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(new BDLocationListenerImpl());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");
		// bd09ll makes the phone fixes use the same coordinate system as the car positions, which
		// Navi converts together.
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
	}

	@Override
	public void onMapLoaded() {
		Toast.makeText(CarLocation.this, "jdsafdsafdasfdasfdsa加载完成", Toast.LENGTH_LONG).show();
	}

	/**
	 * 周期性 发送 GPRS 指令获取车辆最新的位置
	 */
	private void getCarNewestLocation(boolean isShowDialog) {
		// With no current car nothing is requested, and the countdown simply keeps running.
		if (null != curCar) {
			String mapType = "BAIDU";
			// The reply arrives later through the handler as message
			// WebUtils.GET_STATE_ONE_KEY_TEST, which calls refreshMap.
			WebUtils.getDeviceState(new CheckMds(this), mapType, handler, isShowDialog);
		}
	}

	public void refreshMap(CarStatusData carStatusData) {
		// This fixed heart time is treated as "never reported": only the state text changes, and
		// the position, track and marker stay as they are.
		if (carStatusData.hearTime.equals("1970-01-01 08:00:00")) {
			tv_car_state_map.setText(getResources().getString(R.string.state4));
		} else {
			// isDeviceOffLine picks the status text: 1 gives state2, 2 gives the speed plus state3
			// and a direction from ConsUtils.computeFangXiang, and any other value gives state1.
			if (carStatusData.isDeviceOffLine == 1) {
				tv_car_state_map.setText(getResources().getString(R.string.state2));
			} else if (carStatusData.isDeviceOffLine == 2) {
				tv_car_state_map.setText(getResources().getString(R.string.call_sudu) + carStatusData.speed + "km/h["
						+ getResources().getString(R.string.state3)
						+ ConsUtils.computeFangXiang(this, carStatusData.speed, carStatusData.fangXiang) + "]");
			} else {
				tv_car_state_map.setText(getResources().getString(R.string.state1));
			}
			if(null != curCar){
				tv_car_num_map.setText(curCar.getFullName());
			}
			tv_sys_time_map.setText(getResources().getString(R.string.call_shijian) + carStatusData.hearTime);
			tv_location_time_map.setText(getResources().getString(R.string.call_dingwei) + carStatusData.locationTime);// 汽车定位时间

			// The cast truncates toward zero, keeping six decimals: 22.5431237 becomes 22543123.
			// The clear button and the locate flow later read these back as degrees.
			lat = (int) (carStatusData.lat*1000000);
			lon = (int) (carStatusData.lng*1000000);
			LatLng latLng = new LatLng(carStatusData.lat,carStatusData.lng);
			getAddress(latLng);
			// Every refresh appends a point, so repeated reports at the same spot still grow the
			// list.
			latLngs.add(new LatLng(carStatusData.lat,carStatusData.lng));
			// A polyline is drawn only from the third point on. Each refresh adds a new overlay
			// holding all points collected so far.
			if(latLngs.size()>2){
				OverlayOptions ooPolyline = new PolylineOptions().width(5).color(0xAAFF0000).points(latLngs);
				mBaiduMap.addOverlay(ooPolyline);	
			}
			// The first point creates the marker (the clear button puts its own back). Later points
			// move it and reopen the info window there.
			if(marker==null){addMarker(new LatLng(carStatusData.lat,carStatusData.lng));}else{
			updateMarkerPos(new LatLng(carStatusData.lat,carStatusData.lng));}
			
			
			if(isOn){
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(carStatusData.lat,carStatusData.lng));//lattude
			mBaiduMap.setMapStatus(u);
			}
			
			// Forces a redraw so the moved marker and new line show without waiting for a map
			// gesture.
			mMapView.invalidate();
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		dateTime = 1;
		// Pending countdown messages are removed first so that returning to the screen does not
		// start a second one-second chain.
		handler.removeMessages(2);
		curCar = XNGlobal.getXNGlobal().getCar();
		// dateTime was just set to 1, so this first tick decrements it to 0 and fetches the car
		// state at once instead of waiting five seconds.
		handler.sendEmptyMessageDelayed(2, 0);
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pending messages are removed so the handler does not touch views or the location client
		// after destroy. The geocoder and the map view are released too.
		handler.removeMessages(2);
		handler.removeMessages(4);
		mLocClient.stop();
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}


	/**
	 * 初始化气泡窗口
	 */
	private void initOverPop() {
		// The text views in this popup are the ones refreshMap writes to. Because every InfoWindow
		// wraps this one view, new text shows in whichever window is open.
		popView = LayoutInflater.from(this).inflate(R.layout.pop_history_map,
				null);
		tv_car_num_map = (TextView) popView.findViewById(R.id.tv_car_num_map);
		tv_sys_time_map = (TextView) popView
				.findViewById(R.id.tv_sys_time_map);
		tv_location_time_map = (TextView) popView
				.findViewById(R.id.tv_location_time);
		tv_distance_map = (TextView) popView
				.findViewById(R.id.tv_distance_map);
		tv_car_state_map = (TextView) popView.findViewById(R.id.tv_car_state_map);
		// The distance row is hidden; nothing in this class fills it.
		tv_distance_map.setVisibility(View.GONE);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_car_num_map.getLayoutParams();
		if(null != curCar){
			tv_car_num_map.setText(curCar.getFullName());
		}
		// Tapping the popup closes the info window; tapping the marker reopens it.
		popView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mBaiduMap.hideInfoWindow();
					}
				});
	}
	@Override
	public void onBackPressed() {
		onBack();
	}
	
	@Override
	protected void onBack() {
		app.FinishActivity(this);
	}
	
	/**
	 * 车牌回调方法
	 */
	@Override
	void onCarNumClick() {
		String isOnOff = getString(R.string.str_on);
		// The stored preference decides whether the explanation dialog appears when auto-centring
		// is switched off. The dialog's "no longer tip" button sets it to false.
		boolean isSwitchOnTip = XNGlobal.getIsSwitchOnTip(context);
		// Toggles auto-centring and colours the switch label to match: white for on, whiteap44 for
		// off.
		if(isOn){
			isOn = false;
			isOnOff = getString(R.string.str_off);			
			switchOnOff.setTextColor(getResources().getColor(R.color.whiteap44));
			if(isSwitchOnTip){
				showBlogOptionDialog(this);	
			}
		}else{
			isOn = true;
			isOnOff = getString(R.string.str_on);
			switchOnOff.setTextColor(getResources().getColor(R.color.white));
		}
		
		switchOnOff.setText(String.format(getString(R.string.str_shijiao),isOnOff).toString());
	}
	public void showBlogOptionDialog(Context context) {
		// Not cancelable, so the user must pick one of the two buttons. Only the positive button
		// changes the stored preference.
		AlertDialog dialog = new AlertDialog.Builder(context)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setCancelable(false)
			.setTitle(getString(R.string.please_note))
			.setMessage(getString(R.string.str_loc_content))
			.setPositiveButton(getString(R.string.no_longer_tip),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							XNGlobal.setIsSwitchTip(CarLocation.this, false);
							dialog.dismiss();
						}
					})
			.setNegativeButton(getString(R.string.home_quxiao),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
		dialog.show();
	}


	/**
	 * 通过经纬度找地址
	 */
	private void getAddress(LatLng latLng) {
		// The address lookup takes longitude before latitude in its query, the reverse of the
		// LatLng order.
		String url = "http://g.gpsoo.net/o.jsp?i=" + latLng.longitude + "," + latLng.latitude + ",0&map=BAIDU";
		WebUtils.getAddress(new CheckMds(this), url,
				new IHttpUICallBack.NullUICallBack() {
					@Override
					public void onSuccess(final List<?> list) {
						// The callback may arrive off the main thread, so the label is set via
						// runOnUiThread. Only the first list element is shown after the location
						// prefix; failures leave the previous address in place.
						CarLocation.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tv_location_map.setText(getResources().getString(R.string.loaction)+String.valueOf(list.get(0)));
							}
						});

					}
					@Override
					public void onFail(String result) {
					}
				});
		
	}
	/**
	 * 气泡窗口
	 */
	private View popView;
	private Car curCar;

	/**
	 * 定位SDK监听函数
	 */
	public class BDLocationListenerImpl implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix stops the client and closes the loading dialog without navigating.
			if (location == null) {
				mLocClient.stop();
				dialogDismiss();
				return;
			} else {
					// 获取导航起点信息
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					// Only the first fix after a button press starts route planning. The
					// destination is the car's last stored position, taken from the micro-degree
					// fields.
					if(!isNavi){
					isNavi = true;
					Navi(latitude,longitude,lat/1E06,lon/1E06);
					}
					// Stopped after every fix, so each press of the button yields a single
					// reading.
					mLocClient.stop();
			}
		}
	}
	private List<LatLng> latLngs;
	/**
	 * 从起点导航到终点
	 */
	public void Navi(double snlatitude,double snlongitude,double endlatitude, double endlongitude) {
		// Both points are in bd09ll here and are turned into approximate WGS84 before planning,
		// matching the coordinate type passed below.
		LatLng end = convertBaiduToGPS(new LatLng(endlatitude,endlongitude));
		LatLng start = convertBaiduToGPS(new LatLng(snlatitude,snlongitude));
		if (BaiduNaviManager.isNaviInited()) {
			routeplanToNavi(BNRoutePlanNode.CoordinateType.WGS84,start.latitude,start.longitude,end.latitude,end.longitude);
		} else {
			// Without navigation no route callback comes, so the failure is shown here.
			dialogDismiss();
			Toast.makeText(CarLocation.this, getString(R.string.str_map_result), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 在地图上添加车辆Marker
	 */
	private void addMarker(LatLng latLng) {
		OverlayOptions option  = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.car));
		// The new marker replaces the field, so later refreshes move this one through
		// updateMarkerPos instead of adding another.
		marker = (Marker) mBaiduMap.addOverlay(option);
		// The info window is raised 50 pixels above the marker; later windows use 40.
		mInfoWindow = new InfoWindow(popView, marker.getPosition(), -50);
		mBaiduMap.showInfoWindow(mInfoWindow);
		// Each addMarker call replaces the click listener. The listener reads the field marker,
		// not clickedMarker.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker clickedMarker) {
				 InfoWindow mInfoWindow = new InfoWindow(popView, marker.getPosition(), -40);
				 mBaiduMap.showInfoWindow(mInfoWindow);
				 mMapView.invalidate();
			return false;
			}
		});
	}

	private void updateMarkerPos(LatLng latLng) {
		// Requires marker to be non-null; refreshMap ensures this by calling addMarker for the
		// first point.
		marker.setPosition(latLng);
		InfoWindow mInfoWindow = new InfoWindow(popView, marker.getPosition(), -40);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
	public static final String ROUTE_PLAN_NODE = "routePlanNode";
	List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
	/**
	 * 算路设置起点、终点信息，使用传入路线规划节点进行算路。
	 */
	BNRoutePlanNode sNode = null;
	BNRoutePlanNode eNode = null;
	/**
	 * Arguments arrive as latitude then longitude, but BNRoutePlanNode takes longitude first, so
	 * the order is swapped when the nodes are built.
	 */
	private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType, double sla,double sln,double ela,double eln) {
		
		switch (coType) {
		case GCJ02: {
			sNode = new BNRoutePlanNode(sln, sla, "", null, coType);
			eNode = new BNRoutePlanNode(eln, ela, "", null, coType);
			break;
		}
		case WGS84: {
			sNode = new BNRoutePlanNode(sln, sla, "", null, coType);
			eNode = new BNRoutePlanNode(eln, ela, "", null, coType);
			
			break;
		}
		case BD09_MC: {
			

			// This branch uses fixed coordinates and labels instead of the arguments; Navi only
			// ever passes WGS84.
			sNode = new BNRoutePlanNode(12947471.0, 4846474.0, "??????", null, coType);
			eNode = new BNRoutePlanNode(12958160.0, 4825947.0, "????????", null, coType);
			break;
		}
		default:
			;
		}

		// sNode and eNode are fields, so nodes from an earlier call remain if a later call hits
		// the default branch.
		if (sNode != null && eNode != null) {
			// The list is reused across calls: it is cleared and refilled as start then end before
			// launching.
			list.clear();
			list.add(sNode);
			list.add(eNode);
			BaiduNaviManager bnm = BaiduNaviManager.getInstance();
			// The listener keeps the start node so that it can pass it on to the guidance screen.
			bnm.launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));
		}
	}

	/**
	 * 算路成功后的跳转至诱导页面回调监听类。监听算路成功后启动诱导页面。
	 */
	public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

		private BNRoutePlanNode mBNRoutePlanNode = null;

		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			// On success the loading dialog closes, isNavi is reset for the next press, and the
			// start node is handed to BNDemoGuideActivity under ROUTE_PLAN_NODE.
			dialogDismiss();
			isNavi = false;
			Intent intent = new Intent(context, BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		

		@Override
		public void onRoutePlanFailed() {
			dialogDismiss();
			isNavi = false;
			Toast.makeText(CarLocation.this, getString(R.string.str_map_result), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns true only when external storage is mounted. The folder under it is created if
	 * absent.
	 */
	private boolean initDirs() {
		mSDCardPath = getSdcardDir();
		boolean res = false;
		if (mSDCardPath != null) {
			File f = new File(mSDCardPath, APP_FOLDER_NAME);
			if (!f.exists()) {
				try {
					f.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
					return res;
				}
			}
			res = true;
		}
		return res;
	}

	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			// The trailing slash lets callers append a folder name directly.
			return Environment.getExternalStorageDirectory().toString() + "/";
		}
		return null;
	}

	private static final String APP_FOLDER_NAME = "BNSDKDemo";
	String authinfo = null;
	private String mSDCardPath = null;

	private void initNavi() {

		// The folder name and storage path from initDirs are passed to the SDK, so initDirs must
		// run first, as onCreate does.
		BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
			@Override
			public void onAuthResult(int status, String msg) {
				// A non-zero auth status shows the SDK message on the UI thread, since this
				// callback need not run there.
				if (status != 0) {
					authinfo = "key\ufffd\ufffd?????, " + msg;
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, authinfo, Toast.LENGTH_LONG).show();
						}
					});
				}

			}

			public void initSuccess() {
			}

			public void initStart() {
			}

			public void initFailed() {
				Toast.makeText(context, "?????????????????", Toast.LENGTH_SHORT).show();
			}

		}, null);

	}
	/**
	 * Converts bd09 to approximate WGS84 by reflection. The converter maps the point as if it were
	 * GPS, and the shift it adds is subtracted twice from the original. Example: a source latitude
	 * of 30.000000 that converts to 30.003000 gives 2*30.0-30.003 = 29.997000. Results are rounded
	 * half-up to six decimals.
	 */
	public static LatLng convertBaiduToGPS(LatLng sourceLatLng) {
	    CoordinateConverter converter = new CoordinateConverter();
	    converter.from(CoordinateConverter.CoordType.GPS);
	    converter.coord(sourceLatLng);
	    LatLng desLatLng = converter.convert();
	    double Latitude=2*sourceLatLng.latitude-desLatLng.latitude;
	    double lon = 2*sourceLatLng.longitude-desLatLng.longitude;
		BigDecimal latB = new BigDecimal(Latitude).setScale(6, BigDecimal.ROUND_HALF_UP);
		BigDecimal lonB = new BigDecimal(lon).setScale(6, BigDecimal.ROUND_HALF_UP);
	    return new LatLng(latB.doubleValue(),lonB.doubleValue());
	}
	private int lat;
	private int lon;
	/**
	 * Seconds left before the next status request. onResume sets it to 1, so the first tick
	 * fetches at once.
	 */
	private int dateTime = 5;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:// 自动刷新单个车辆设备的 指令
				// Countdown trace: 1 goes to 0 and fetches; the next tick sees 0 and resets to 5;
				// then 4, 3, 2, 1, 0 fetches again, so a request is sent about every six seconds.
				if (dateTime <= 0 || dateTime > 5) {
					dateTime = 5;
				}else{
					dateTime--;
					if (dateTime == 0) {
							getCarNewestLocation(true);
					}
				}
				// Shows the remaining seconds, including the 0 and 5 steps.
				tvTime.setText("" + dateTime);
				// Each tick schedules the next, so the chain runs until onResume or onDestroy
				// removes message 2.
				handler.sendEmptyMessageDelayed(2, 1000);
				break;
			case WebUtils.GET_STATE_ONE_KEY_TEST:
				CarStatusData carStatusData = (CarStatusData) msg.obj;
				refreshMap(carStatusData);
				break;
			case 4:
				btn_location_car_people.setEnabled(true);
				break;
			}
		}
	};
	@ViewInject(R.id.tv_refresh_time)
	private TextView tvTime;
}
