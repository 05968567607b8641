/*
 * Shows a rescue screen for the current car. On start it fetches the help phone numbers, that
 * reply triggers the dispatch-status request, and that reply triggers a car location fetch.
 * Location results arrive on `handler`, which places or moves a single car marker, recenters the
 * map and reverse-geocodes the point into the address label. The same handler runs a one-second
 * countdown, shown in a floating overlay window, that fetches the location again each time it
 * reaches zero. The phone rows open the dialer, and the commit button submits a rescue request.
 */
package com.lormerel.cheguansuo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：救援界面<br>
 */
public class HelpAct extends BaseActivity{
	private DemoApplication app;
	@ViewInject(R.id.btn_back_title) private ImageView btnBack;
	@ViewInject(R.id.btn_commit) private Button btn_commit;
	
	/**当前车辆*/
	private Car curCar;
	/**公安局电话*/
	@ViewInject(R.id.tv_police_tel) private TextView tv_police_tel;
	/**服务商电话*/
	@ViewInject(R.id.tv_service_provider_tel) private TextView tv_service_provider_tel;
	/**安全托运方电话*/
	@ViewInject(R.id.safetyPhone) private TextView tv_safetyPhone;
	
	/**是否需要派车*/
	@ViewInject(R.id.tv_is_need_car) private TextView tv_is_need_car;
	
	/**我的位置*/
	@ViewInject(R.id.tv_my_location) private TextView tv_my_location;
	/**上次救援时间*/
	@ViewInject(R.id.tv_last_help_time) private TextView tv_last_help_time;
	
	/**公安局布局*/
	@ViewInject(R.id.view_police_tel) private View view_police_tel;
	/**服务商布局*/
	@ViewInject(R.id.view_service_provider_tel) private View view_service_provider_tel;
	/**安全托运方布局*/
	@ViewInject(R.id.view_safetyPhone) private View view_safetyPhone;
	
	@ViewInject(R.id.mapView_help) private MapView mMapView;
	private Marker marker;
	private BaiduMap mBaiduMap;
	private boolean isFirst=true;
	
	/**
	 * Overlay window state: created in showRefreshFloatWindow and removed in onDestroy; tvTime is
	 * the countdown label inside the overlay.
	 */
	private WindowManager windowManager;
	private View refreshView;
	private TextView tvTime;
	private WindowManager.LayoutParams mParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_help);
		app = (DemoApplication) getApplication();
		app.addActivity(this);
		initViews();
		// Must be fetched before showRefreshFloatWindow, which adds the overlay through this
		// manager.
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Read once; if null, getHelpTel and getHelpCarLocation send nothing and commitHelp only
		// shows the failure dialog.
		curCar=XNGlobal.getXNGlobal().getCar();
		getHelpTel();
		showRefreshFloatWindow();	
		//进入此页面后,设置定时器请求数据
		handler.sendEmptyMessageDelayed(2,5000);
	}
	
	 /**
	  * Adds a non-focusable, non-touchable overlay placed 20 px right of and 190 px below the
	  * top-left corner, so touches pass through to the activity beneath. The view is kept in
	  * refreshView because onDestroy must remove it from the window manager.
	  */
	 private void showRefreshFloatWindow(){		
		mParams = new WindowManager.LayoutParams();
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE; 
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.x = 20;
        mParams.y = 190;
        View view = LayoutInflater.from(this).inflate(R.layout.refresh_view, null);
        tvTime=(TextView) view.findViewById(R.id.tv_refresh_time);
        windowManager.addView(view, mParams);	
        refreshView = view;
         
	}
	ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener=new ViewTreeObserver.OnGlobalLayoutListener() {
		
		@Override
		public void onGlobalLayout() {
			if(isFirst){
				isFirst=false;
			}
		}
	};

	/**打开电话app*/
	private void openPhone(String tel){
		// ACTION_DIAL only fills in the number in the dialer and places no call; any failure, such
		// as no app handling the intent, is caught and printed, so the tap then does nothing.
		try {
			Intent DialIntent= new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel));  
			DialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(DialIntent);  
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	@Override
	protected void onBack() {
		// The title back button goes through onBackPressed, so it and the system back key both end
		// in app.FinishActivity.
		onBackPressed();
	}

	@Override
	void onCarNumClick() {
		Intent intent=new Intent(this,CarListAct.class);
		startActivity(intent);
	}
	
	/**请求救援电话*/
	ICheckMds.NullCheckMds callBack_getHelpTel=new ICheckMds.NullCheckMds() {
		
		@Override
		public void onSuccess(String result) {
			// The dispatch-status request is sent before parsing, so it follows every successful
			// reply, even one with success false or malformed JSON.
			getHelpCarLocation();
			try {
				JSONObject jsonObject=new JSONObject(result);
				boolean success = jsonObject.getBoolean("success");
					if(success){
						JSONObject data = jsonObject.getJSONObject("data");
						// Each getString throws if its key is absent, and all reads come before
						// the setText calls, so one missing key leaves all three labels unchanged.
						data.getString("factoryPhone");
						String FirePhone = data.getString("FirePhone");
						String safetyPhone = data.getString("safetyPhone");
						String sorttel = data.getString("sorttel");
						tv_police_tel.setText(FirePhone+"");
						tv_service_provider_tel.setText(sorttel);
						tv_safetyPhone.setText(safetyPhone);
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(NetworkReasonEnums networkReasonEnums, String result) {
			Log.d("vivi","callBack_getHelpTel------"+result);
		}
	};
	private void getHelpTel() {
		if(curCar!=null){
			// timetick changes on every call, so no two request URLs repeat; macid selects the
			// car.
			String url="/GetDateServices.asmx/GetDate?timetick="+String.valueOf(System.currentTimeMillis())+"&method=getHelp&macid="+curCar.getMacid();
			new CheckMds(HelpAct.this).checkMds(url, true, false, false, callBack_getHelpTel);
		}
	}

	private boolean isFirstAdd=true;
	/*请求提交救援*/
	ICheckMds.NullCheckMds callBack_commitHelp=new ICheckMds.NullCheckMds() {
		
		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsonObject=new JSONObject(result);
				boolean success = jsonObject.getBoolean("success");
				// A success flag of true shows the success dialog; false, or a network failure in
				// onFailure, shows the failure dialog; a JSONException shows nothing.
				if(success){
					
					AlertDialog.Builder builder = new AlertDialog.Builder(HelpAct.this);
					builder.setTitle(getResources().getString(R.string.xn_tishi)).setMessage(getResources().getString(R.string.help_tijiaochenggong)).create().show();
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(HelpAct.this);
					builder.setTitle(getResources().getString(R.string.xn_tishi)).setMessage(getResources().getString(R.string.help_tijiaoshibai)).create().show();
				}
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(NetworkReasonEnums networkReasonEnums, String result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(HelpAct.this);
			builder.setTitle(getResources().getString(R.string.xn_tishi)).setMessage(getResources().getString(R.string.help_tijiaoshibai)).create().show();
		}
	};
	/**提交救援*/
	private void commitHelp() {
		// Without a current car no request is sent and the failure dialog appears at once.
		if(curCar==null){
			AlertDialog.Builder builder = new AlertDialog.Builder(HelpAct.this);
			builder.setTitle(getResources().getString(R.string.xn_tishi)).setMessage(getResources().getString(R.string.help_tijiaoshibai)).create().show();
		}
		else{
			String url="/GetDateServices.asmx/GetDate?method=submitRescue&macid="+curCar.getMacid()+"&timetick="+String.valueOf(System.currentTimeMillis());
			new CheckMds(HelpAct.this).checkMds(url, true, false, false, callBack_commitHelp);
		}
	}

	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// One listener serves all four views and tells them apart by identity; each phone row
			// dials the current text of its label, filled by callBack_getHelpTel.
			if(v==btn_commit){//提交求救
				commitHelp();
			}
			else if(v==view_police_tel){//打电话
				String tel = tv_police_tel.getText().toString();
				openPhone(tel);
			}
			else if(v==view_safetyPhone){//打电话
				String tel = tv_safetyPhone.getText().toString();
				openPhone(tel);
			}
			else if(v==view_service_provider_tel){//打电话
				String tel = tv_service_provider_tel.getText().toString();
				openPhone(tel);
			}
		}
	};
	/**初始化view*/
	private void initViews() {
		// Injection must run first, because the listeners below and initMap use fields that stay
		// null until it runs.
		ViewUtils.inject(this);
		setBtnBack1();
		setTitle(getResources().getString(R.string.home_jiuyuan));
		btn_commit.setOnClickListener(onClickListener);
		view_safetyPhone.setOnClickListener(onClickListener);
		view_police_tel.setOnClickListener(onClickListener);
		view_service_provider_tel.setOnClickListener(onClickListener);
		initMap();
	}

	/*
	 * Description:初始化地图
	 */
	private void initMap() {
		mBaiduMap=mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Starts at zoom level 20; the center is only set once a location arrives in handler.
		MapStatusUpdate msu=MapStatusUpdateFactory.zoomTo(20);
		mMapView.showZoomControls(true);
		mBaiduMap.setMapStatus(msu);
	}
	/*
	 * Description：获取当前车辆的位置
	 */
	private void getCarLocation(boolean isShowDialog){
		String mapType="BAIDU";
		// handler is passed so the result can come back there, where the Constanst.SECCUSS and
		// Constanst.FAIL cases are handled.
		WebUtils.getCarLocation(HelpAct.this,handler,mapType);
	}
	/*
	 * Description：在地图上添加marker
	 */
	private void addMarker(LatLng point){
		BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.car);
		MarkerOptions option = new MarkerOptions()
                .position(point)
				.icon(bitmap);
        //在地图上添加Marker
		marker=(Marker) mBaiduMap.addOverlay(option);
	}
	/**当刷新定位的时候,在地图上修改Marker的位置*/
	private void updateMarkerPos(LatLng point){
		// marker is assigned by addMarker on the first fix, and isFirstAdd makes this run only
		// after that.
		marker.setPosition(point);
	}

	@Override
	public void onBackPressed() {
		// Finishing goes through the application object that registered this activity in onCreate,
		// instead of the default back handling.
		app.FinishActivity(this);
	}
	
	/*
	 * Description:根据经纬度获取地址
	 */
	private void getAddress(LatLng latLng) {
		// 根据经纬度反编码
		GeoCoder mSearch = GeoCoder.newInstance();
		// Each lookup creates its own GeoCoder; the reply updates tv_my_location on the UI thread
		// only when error is NO_ERROR, otherwise the label keeps its last address.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		// 设置地址查询监听
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// 地理编码查询结果回调函数
			}

			@Override
			public void onGetReverseGeoCodeResult(	final 
					ReverseGeoCodeResult reverseGeoCodeResult) {
				// 反地理编码查询结果回调函数
				// Each lookup has its own geocoder, released once it answers.
				mSearch.destroy();
				if (reverseGeoCodeResult != null
						&& reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							tv_my_location.setText(getResources().getString(R.string.loaction)+reverseGeoCodeResult.getAddress());
						}
					});
				}
			}
		});
	}
	private String add="";
	/**
	 * Countdown value kept within 0..10 by the message-2 branch of handler; the first tick arrives
	 * 5 seconds after onCreate.
	 */
	private int time=10;
	/**定时刷新车辆位置*/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == 1) {//更新位置信息
				tv_my_location.setText(getResources().getString(R.string.loaction)+add);
			}
			else if(what==2){//10秒刷新一次
				// Trace: 10 counts down to 1, then 1 becomes 0 and triggers a location fetch; on
				// the next tick 0 is outside 1..10 and resets to 10, so the overlay shows 9 to 0,
				// then 10, and a fetch happens about every 11 seconds.
				if(time>0&&time<=10){
					time--;
					if(time==0){//定时刷新车辆数据
						getCarLocation(true);
					}
				}
				else{
					time=10;
				}
				tvTime.setText(""+time);
				Log.d("vivi", "time--"+time);
				// Reposts itself every second until onDestroy removes pending message 2.
				handler.sendEmptyMessageDelayed(2, 1000);
			}
			else if(what==Constanst.FAIL){
				Toast.makeText(HelpAct.this, getResources().getString(R.string.loading_Data_shi_ban),Toast.LENGTH_SHORT).show();
			}
			else if(what==Constanst.SECCUSS){//获取车辆位置
				HashMap<String,String> hashMap = (HashMap<String, String>) msg.obj;
				//如果当前位置不为null的时候才会去更新界面
				if(hashMap.size()!=0){
					double lat = Double.valueOf(hashMap.get("lat"));
					double lon=Double.valueOf(hashMap.get("lon"));
					String ptime = hashMap.get("ptime");
					tv_last_help_time.setText(ptime);
					//获取经纬度
					LatLng latLng=new LatLng(lat, lon);
					//根据经纬度获取当前地址
					getAddress(latLng);
					// The first fix adds the marker and later fixes only move it, so the map never
					// holds more than one car marker.
					if(isFirstAdd){
						isFirstAdd=false;
						//第一次获取到车辆位置,添加车辆的Marker
						addMarker(latLng);
					}
					else{
						updateMarkerPos(latLng);
					}
					//更新地图的中心点
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(latLng);
					// Recenters on every fix and keeps the current zoom.
					mBaiduMap.setMapStatus(u);
				}
			}
		}
	};
	@Override
	protected void onPause() {
		super.onPause();
		// MapView needs the activity's pause, resume and destroy events passed on to it.
		mMapView.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	protected void onDestroy() {
		// Stopping message 2 ends the self-reposting countdown so it cannot touch views after
		// destroy; the overlay belongs to the window manager, not the layout, so it is removed by
		// hand.
		handler.removeMessages(2);
		windowManager.removeView(refreshView);
		mMapView.onDestroy();
		super.onDestroy();
	}
	private ICheckMds.NullCheckMds callBack_getHelpCarLocation=new ICheckMds.NullCheckMds() {
		
		@Override
		public void onSuccess(String result) {
			// The car location fetch is sent before parsing, whatever the reply holds.
			getCarLocation(false);
			try {
				if(TextUtils.isEmpty(result)){
					tv_is_need_car.setText("");
				}
				else{
					JSONObject jsonObject=new JSONObject(result);
					Log.d("vivi","callBack_getHelpCarLocation--arg0.result--"+result);
					boolean success = jsonObject.getBoolean("success");
					if(success){
						JSONArray dispatchList = jsonObject.getJSONArray("dispatchList");
						// Success with an empty dispatchList, or success false, shows not
						// dispatched; a non-empty list shows dispatched; a missing key is only
						// logged and leaves the label as it was.
						if(dispatchList.length()==0){
							tv_is_need_car.setText(R.string.help_weipaiche);
						}
						else {
							tv_is_need_car.setText(R.string.help_yipaiche);
						}
					}else{
						tv_is_need_car.setText(R.string.help_weipaiche);
					}
				}
			} catch (JSONException e) {
				Log.d("vivi","getHelpCarLocation---JSONException");
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(NetworkReasonEnums networkReasonEnums, String result) {
			Log.d("vivi","getHelpCarLocation---onFailure");
		}
	};
	protected void getHelpCarLocation() {
		if(curCar!=null){
			// mapType=BAIDU matches the coordinate type that getCarLocation requests.
			String url="/GetDateServices.asmx/GetDate?timetick="+String.valueOf(System.currentTimeMillis())+"&method=getDispatchLocation&macid="+curCar.getMacid()+"&mapType=BAIDU";
			new CheckMds(HelpAct.this).checkMds(url, true, false, false, callBack_getHelpCarLocation);
		}
	}
}
