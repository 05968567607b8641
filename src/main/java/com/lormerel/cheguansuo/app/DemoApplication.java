/*
 * Sets up the app when the process starts: the map SDK, Sugar ORM, the Baidu location client, a
 * binding to XNService that is restarted on every minute tick, the alarm types, the pushed-message
 * listener and the shake sensor. In the shake flow the sensor calls shakeListener, which tells the
 * registered IShakeResult, and then shakeRequestData, whose answer comes back to mHandler.
 * mHandler vibrates, speaks the result and reports onSuccess or onFail. Pushed JSON messages are
 * parsed, matched to an alarm type, marked as a pending alarm, and may raise a system notification
 * with a ringtone or spoken text. Activities register themselves in a shared list so they can be
 * finished together.
 */
package com.lormerel.cheguansuo.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.example.cheguansuo.R;
import com.belralix.sensor.ShakeListener;
import com.belralix.sensor.inter.IShakeListener;
import com.belralix.sensor.utils.SensorUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orm.SugarContext;
import com.orm.interfaces.NullOnUpdate;
import com.lormerel.cheguansuo.db.dao.CurLocDao;
import com.lormerel.cheguansuo.entity.AlarmType;
import com.lormerel.cheguansuo.entity.Data;
import com.lormerel.cheguansuo.entity.NotificationData;
import com.lormerel.cheguansuo.enums.AlarmTypeEnum;
import com.lormerel.cheguansuo.ui.AlarmCenterAct;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.CrashHandler;
import com.lormerel.cheguansuo.utils.SpeechUtilOffline;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;
import com.zg118.service.IXNService;
import com.zg118.service.XNService;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 主Application
 */
public class DemoApplication extends Application implements IShakeListener{
	private static DemoApplication mInstance = null;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private SpeechUtilOffline offline;
    GetLocation getLocation;
    
    private ShakeListener shakeListener;
    private SensorUtils sensorUtils;
    private MediaPlayer _speedAlarmPlayer;
    
    private Looper looper = Looper.getMainLooper();
    /**
     * The handler is built on the main looper, so shake results are handled and reported to
     * shakeResult on the main thread.
     */
    public Handler mHandler = new Handler(looper) {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    			case Constanst.getCurrentContole_SECCUSS:
    				sensorUtils.successVibrato();
    				// An arg1 of 1 speaks the armed message. Any other value speaks the other
    				// control message, and state is passed on unchanged to onSuccess.
    				int state = msg.arg1;
    				if (state == 1) {
    					XNService.getService().ttsSpeak(getString(R.string.str_cont_shefang_content));
    				} else {
    					XNService.getService().ttsSpeak(getString(R.string.str_cont_content));
    				}
    				if (shakeResult != null) {
    					shakeResult.onSuccess(state);
    				}
    				break;
    			case Constanst.getCurrentContole_FAIL:
	    			sensorUtils.failVibrato();
	    			XNService.getService().ttsSpeak(getString(R.string.str_defence_fail));
	    			if (shakeResult != null) {
						shakeResult.onFail();
					}
	    			break;
    		}
    		super.handleMessage(msg);
    	}
    };
    
	private List<Activity> activitys;
	/**
	 * Finishes each tracked non-null activity without clearing the list, then ends the whole
	 * process. The context argument is not read.
	 */
	public void finishAll(Context context){
		 for (Activity activity : activitys) {
             if (null != activity) {
                     activity.finish();
             }
	    }
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
	}
    @Override
    public void onCreate() {
    	// XNGlobal is set up first, before anything later in onCreate calls getXNGlobal.
    	XNGlobal.initSingleton(this); 
        super.onCreate();
        SDKInitializer.initialize(this);
        // getInstance returns null until this line has run.
        mInstance = this;
        //注册ORM错误恢复监听器
        SugarContext.init(this,false,new NullOnUpdate(){

			@Override
			public void onCreate(Context context,
					SQLiteDatabase sqLiteDatabase) {
				// When the database is freshly created, XNGlobal's cached data is also removed.
				super.onCreate(context, sqLiteDatabase);
				// 删除相关缓存
				XNGlobal.removeCacheMDS(context);
			}

			// Schema upgrades do nothing here.
			@Override
			public void doUpgrade(Context context, SQLiteDatabase sqLiteDatabase,
					int oldVersion, int newVersion) {}
			
        });
        // The activity list exists only from this point on. addActivity, FinishActivity and both
        // finishAll methods rely on it.
        activitys=new ArrayList<Activity>();
        offline = new SpeechUtilOffline(this);
        /***
         * 初始化定位sdk
         */
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener( myListener );    //注册监听函数
        // The logged-in flag is reset on every process start.
        XNGlobal.getXNGlobal().setisLogined(false);
		
		bindService(new Intent(this, XNService.class), XNGlobal.getXNGlobal().getConnection(), Context.BIND_AUTO_CREATE);
		// 初始化alarmtypes	
		CurLocDao curlocdao = CurLocDao.getCurLocDao(DemoApplication.this.getApplicationContext());
		curlocdao.initAlarmType();
		
		//每分钟启动一次XNService
		IntentFilter timefilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		// ACTION_TIME_TICK reaches only receivers registered in code, so this receiver fires about
		// once a minute for the life of the process.
		MyBroadcastReceiver timerecieve = new MyBroadcastReceiver();
		DemoApplication.this.registerReceiver(timerecieve, timefilter);
		
		this.getRecvData();	//注册通知信息回调
		//注册自定义异常处理类
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        
      //为Universal ImageLoader 设置缓存策略
        initImageLoader(getApplicationContext());
        
        // One player is created here and reused by playSound for every alarm.
        _speedAlarmPlayer = MediaPlayer.create(getApplicationContext(), R.raw.cowbell);
        sensorUtils = SensorUtils.getInstance(getApplicationContext());
        // This application receives the sensor callbacks shakeListener and shakeRequestData.
        sensorUtils.setSensorListener(this);
        shakeListener = sensorUtils.shakeListener(getApplicationContext());
    }
    
    @Override
	public void shakeListener(Context context) {
    	// Nothing happens when no screen has registered an IShakeResult.
    	if (shakeResult != null) {
    		shakeResult.startShake();
    	}
	}

	@Override
	public void shakeRequestData(Context context) {
		// The result reaches mHandler as a getCurrentContole success or fail message.
		WebUtils.getGpsStation(DemoApplication.this.getApplicationContext(), mHandler);
	}

    @Override
    public void onTerminate() {
    	Log.d("vivi","onTerminate");
    	XNGlobal.CloseSystem();
		SugarContext.terminate();
    }
    
    public static DemoApplication getInstance(){
    	return mInstance;
    }
    
    /**
     * Only stores the callback and sets client options; it does not start locating. ttl is the
     * scan interval in milliseconds. MyLocationListener forwards each fix to the callback with no
     * null check, so this must be called before any fix arrives.
     */
    public void initLocation(int ttl, GetLocation getLocation) {
    	
    	this.getLocation = getLocation;
    	/**
         * 百度的初始化设置
         */
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);          //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");                //可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(ttl);                //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);              //可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);                    //可选，默认false,设置是否使用gps
		option.setLocationNotify(true);             //可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIgnoreKillProcess(false);          //可选，默认true，定位SDK内部是一个service，并放到了独立进程。
		//设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
		option.SetIgnoreCacheException(false);                //可选，默认false，设置是否收集CRASH信息，默认收集
		mLocationClient.setLocOption(option);

    }
  
  //为Universal ImageLoader 设置缓存策略
  	public void initImageLoader(Context context) {
  		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
  				context).threadPriority(Thread.NORM_PRIORITY - 2)
  				.denyCacheImageMultipleSizesInMemory()
  				.discCacheFileNameGenerator(new Md5FileNameGenerator())
  				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
  				.build();
  		// Initialize ImageLoader with configuration.
  		ImageLoader.getInstance().init(config);
  	}
  	
  	//提供实现 Refresh 接口的对象。
  	public void callBackRefresh(Refresh refresh){
  		this.refresh=refresh;
  	}
  	
  	/**
  	 * 实现实时位置回调监听
  	 */
  	public class MyLocationListener implements BDLocationListener{
 
  		@Override
  		public void onReceiveLocation(BDLocation location) {
  			getLocation.getLocation(location);
  		}
      }
  	
  	public void addActivity(Activity activity){
  		if(!activitys.contains(activity)){
  			activitys.add(activity);
  		}
  	}
  	
  	//关闭所有的Activity
	public void finishAll(){	
		// Finishes each tracked activity, then empties the list, so later calls see no stale
		// entries.
		for (int i = 0; i < activitys.size(); i++) {
			activitys.get(i).finish();
		}
		activitys.removeAll(activitys);
		
	}
	
	/**
	 * An activity that is not tracked is left alone and not finished.
	 */
	public void FinishActivity(Activity activity){
		if(activitys.contains(activity)){
			activitys.remove(activity);
			activity.finish();
		}
	}
  	
  	public interface GetLocation {
  		/**
  		 * 实现当前位置更新的实时回调函数
  		 * @param location
  		 */
  		public void getLocation(BDLocation location);
  	}
  	
  	
  	class MyBroadcastReceiver extends BroadcastReceiver{
  		@Override
  		public void onReceive(Context context, Intent intent) {
  			// Each tick starts XNService again, which has no effect if it is already running.
  			if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
  				Intent i = new Intent(context,XNService.class);
  				context.startService(i);
  			}
  		}
  	}
  	
  	/**
  	 * These action names double as the local broadcast actions sent by locationListener.
  	 */
  	public static final String EXTRA_ONLOCATIONCHANGE="EXTRA_ONLOCATIONCHANGE";
	public static final String EXTRA_ONPROVIDERDISABLEED="EXTRA_ONPROVIDERDISABLEED";
	public static final String EXTRA_ONPROVIDERENABLED="EXTRA_ONPROVIDERENABLED";
	public static final String EXTRA_ONSTATUSCHANGED="EXTRA_ONSTATUSCHANGED";
	public static LocationManager locationManager;
	/**
	 * GPS定位监听器的实现，负责发送广播
	 */
	private LocationListener locationListener=new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			Intent i=new Intent(EXTRA_ONLOCATIONCHANGE);
			i.putExtra("location", location);
			LocalBroadcastManager.getInstance(DemoApplication.this).sendBroadcast(i);
		}
		@Override
		public void onProviderDisabled(String provider) {
			Intent i=new Intent(EXTRA_ONPROVIDERDISABLEED);
			i.putExtra("provider", provider);
			LocalBroadcastManager.getInstance(DemoApplication.this).sendBroadcast(i);
		}
		@Override
		public void onProviderEnabled(String provider) {
			Intent i=new Intent(EXTRA_ONPROVIDERENABLED);
			i.putExtra("provider", provider);
			LocalBroadcastManager.getInstance(DemoApplication.this).sendBroadcast(i);
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Intent i=new Intent(EXTRA_ONSTATUSCHANGED);
			i.putExtra("provider", provider);
			i.putExtra("status", status);
			i.putExtra("extra", extras);
			LocalBroadcastManager.getInstance(DemoApplication.this).sendBroadcast(i);
		}
	};
  	
	@SuppressLint("NewApi") 
	public void sendNotificationAlarm(AlarmType at, String goodsname) {
		// 触发铃声
		playSound();
		// 获取通知管理器
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 实例化一个构造器
		Notification.Builder builder = new Notification.Builder(this);

		// Tapping the notification opens the alarm centre. With request code 0 and
		// FLAG_UPDATE_CURRENT, the same PendingIntent is reused each time.
		Intent intent = new Intent(getApplicationContext(), AlarmCenterAct.class);
		// 定义一个PendingIntent对象
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The ticker uses the alarm name resource and the body uses the content resource; both
		// fall back to remarts when the lookup returns -1.
		builder.setContentIntent(contentIntent) // 设置PendingIntent实例
				.setSmallIcon(R.drawable.ic_launcher)        // 设置通知显示图标
				.setWhen(System.currentTimeMillis())       // 设置显示通知时间
				.setAutoCancel(true)                       // 设置自动取消
				.setContentTitle(getApplicationContext().getString(R.string.app_name))// 设置通知显示标题
				.setTicker(goodsname + (AlarmTypeEnum.getName(at.dec) != -1 ? getApplicationContext().getString(AlarmTypeEnum.getName(at.dec)) : at.remarts))    // 设置通知摘要
				.setContentText(goodsname
						+ (AlarmTypeEnum.getContent(at.dec) != -1 ? getApplicationContext().getString(AlarmTypeEnum.getContent(at.dec)) : at.remarts));
		// 实例化一个通知对象
		Notification notification = builder.build();
		// 设置铃声
		
		if (at.voicetype.equals("2")) {
			//加载用户自定义的铃声文件
			String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() 
					+ File.separator + at.dec + ".arm";
			// A voicetype of "2" plays a file named after at.dec with ".arm" at the root of
			// external storage, or the default sound when that file is absent.
			File file = new File(filepath);
			if (file.exists()) {
				notification.sound = Uri.parse(filepath);
			} else {
				notification.defaults =  Notification.DEFAULT_SOUND;
			}
		} else {	//系统语音播报
			XNService.getService().ttsSpeak(AlarmTypeEnum.getContent(at.dec) != -1 ? getApplicationContext().getString(AlarmTypeEnum.getContent(at.dec)) : at.remarts);
		}
		
		// This assignment replaces all notification flags with auto-cancel alone.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The notification id is always 1, so each new alarm replaces the one already shown.
		notificationManager.notify(1, notification);
		
	}
  	
  	private void getRecvData(){
		
		XNService.setRecvDataListener(new IXNService() {

			@Override
			public void getRecvData(String tmpStringMessage) {
				Log.e("vivi", "tmpStringMessage--" + tmpStringMessage);
				Gson gson = new Gson();
				Type type = new TypeToken<NotificationData>() {}.getType();
				// Gson returns null for an empty message, and that case is skipped.
				NotificationData notificationData = gson.fromJson(tmpStringMessage, type);
				if (notificationData != null){
					// Only the first Data entry of a message is used. An empty or null list ends
					// the handling here.
					if ((notificationData != null) && (notificationData.getInfoType().equals("1"))) { //通知
						ArrayList<Data> datas = notificationData.getDatas();
						if (datas == null || datas.size() == 0) {
							return;
						}
						Data data = datas.get(0);
						String classId = data.getClassify();
						String fullName = data.getFullName();	//车辆名字
						CurLocDao curlocdao = CurLocDao.getCurLocDao(DemoApplication.this.getApplicationContext());
						// The alarm type is looked up by the entry's classify value.
						AlarmType at = curlocdao.getAlarmType(classId);
						// Any isEnable value other than "0" records the pending alarm and
						// refreshes the listening screens, even when no popup follows.
						if (!at.isEnable.equals("0")) {
							XNGlobal.setIsExistedAlerm(getApplicationContext(),true);
							// The alarm centre and the next login read the pending alarm and its car here.
							XNGlobal.getXNGlobal().setExistedAlerm(true);
							XNGlobal.getXNGlobal().setAlermMacid(data.getMacid());
							// An open alarm centre switches to the alarmed car and reloads its counts.
							Handler centre = (Handler) XNGlobal.getShareObject("notificationHandle");
							if (centre != null) {
								centre.sendEmptyMessage(XNGlobal.MSG_RECEIVER_NOTIFICATION);
							}
							if(refresh!=null){
								refresh.refresh();	
							}
						}
						//控制是否弹窗提醒
						if (at.isEnable.equals("0") || at.voicetype.equals("1")) {
							return;
						}
						// An empty fullName gives no prefix; otherwise the text is prefixed with
						// "name:".
						sendNotificationAlarm(at, TextUtils.isEmpty(fullName)? "" : fullName + ":");
					}	
				}
			}
		});
	}
  	
  	/**
  	 * Any exception from start is swallowed, so the notification is still posted when the ringtone
  	 * fails.
  	 */
  	private void playSound() {
		try {
			_speedAlarmPlayer.start();
		} catch (Exception e) {

		}
	}
  	/**
  	 * Only one Refresh is held; each call to callBackRefresh replaces the one before.
  	 */
  	private Refresh refresh = null;
	
	public interface Refresh {
		/**
		 * 实现实时刷新的方法
		 */
		public void refresh();
	}
	
	/**
	 * Shake callbacks: startShake when a shake is detected, then onSuccess with the returned arg1,
	 * or onFail.
	 */
	public interface IShakeResult{
		void startShake();
		void onSuccess(int state);
		void onFail();
	}

	public SpeechUtilOffline getofflineTTS() {
		return this.offline;
	}
	
	/**
	 * Only the latest registered screen receives shake results, and null turns them off.
	 */
	private IShakeResult shakeResult;
	public void setShakeResult(IShakeResult shakeResult) {
		this.shakeResult = shakeResult;
	}
	
	public ShakeListener getShakeListener() {
		return shakeListener;
	}
	
	/**
	 * Passes the flag to the SensorUtils singleton; the ShakeListener returned by getShakeListener
	 * is not changed here.
	 */
	public void setShakeListener(boolean authority) {
		SensorUtils sensorUtils = SensorUtils.getInstance(getApplicationContext());
		sensorUtils.setShakeListener(authority);
	}
}
