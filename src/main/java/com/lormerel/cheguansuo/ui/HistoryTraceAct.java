/*
 * Shows a vehicle's recorded track on a map and replays it point by point. A time range comes from
 * a preset list, from a custom start/end picker, or from a date and time range in the launching
 * Intent, which is read 1.5 s after creation. getHistoryDatas passes the range to WebUtils, which
 * answers through mHandler: Constanst.SECCUSS carries the point list, and Constanst.FAIL reports a
 * failed load or no data. The handler draws the whole polyline (MSG_DRAW_LINES), then moves a
 * marker and info view along it one point per MSG_DRAW_LINE, re-posting with a delay set by the
 * speed seek bar and looking up an address at each step. The fields index, isPlaying and isEnd are
 * shared by the play button, the progress seek bar and the handler.
 */
package com.lormerel.cheguansuo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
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
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.SelectHistoryTimeAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.entity.HistoryInfo;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.IHttpUICallBack;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.ScreenInfo;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.WheelMain;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * BaseActivity supplies the title bar through setCarNum, setTitle and getTopLayout, and the back
 * handling through onBack; onCarNumClick is overridden here to open the time-range picker.
 */
public class HistoryTraceAct extends BaseActivity {

	/**
	 * Taken from mMapView in initMap; every overlay is added to and cleared from this map.
	 */
	private BaiduMap mBaiduMap;
	// 定位相关声明
	private LocationClient mLocClient;
	@ViewInject(R.id.bmapView_history_act)
	private MapView mMapView;
	@ViewInject(R.id.seekBar_play)
	private SeekBar seekBar;
	@ViewInject(R.id.seekBar_control)
	private SeekBar seekBar_control;

	private LinearLayout seekBar_control_view;
	/**
	 * Stays false until a track loads, so onResume skips the car comparison before then.
	 */
	boolean isSelCar = false;
	/**
	 * Re-read from XNGlobal in each onResume; its name is written into the info view at each
	 * playback step.
	 */
	private Car curCar;
	/**
	 * Car whose track is on screen: seeded in onCreate and replaced on each successful load.
	 */
	private Car lastCar;
	//播放
	@ViewInject(R.id.btn_play)
	private ImageView btnPlay;
	/**
	 * Measured once in onGlobalLayout and zero before that, so until then the bottom edge of the
	 * pan check is the full screen height.
	 */
	private int heightplayView;
	private int heightTitle;
	@ViewInject(R.id.play_view)
	private View playView;
	private boolean isFirstLayout = true;
	/**
	 * True before the first step is drawn and again after playback passes the last point; the play
	 * button restarts from point zero only in that state.
	 */
	private boolean isEnd = true;
	// 加减号
	@ViewInject(R.id.tv_sub)
	private TextView btnSub;
	@ViewInject(R.id.tv_add)
	private TextView btnAdd;


	@ViewInject(R.id.btn_seclect_time_history_act)
	private ImageView tvSelectTime;
	@ViewInject(R.id.btn_back_title)
	private ImageView btnBack;
	private Dialog dialog;
	private ListView mListView;
	private Dialog CustomTimeDialog;
	private ListView mListView_CustomTimeDialog;
	/**
	 * Always two labels: slot 0 is the start and slot 1 is the end. Each picker confirmation
	 * replaces its own slot, so the size stays at two.
	 */
	private List<String> datasCustomTime;
	private ArrayAdapter<String> CustomTimeAdapter;
	private TextView tvCancelDialog;
	@ViewInject(R.id.tv_loaction_history)
	private TextView tvLocation;//地址
	
	// 选择时间对话框返回按钮
	private TextView tvCancelCustomTimeDialog;
	// 选择时间对话框确定按钮
	private TextView tvPosCustomTimeDialog;
	// 历史轨迹集合
	private List<HistoryInfo> historyInfos = new ArrayList<HistoryInfo>();

	// 列表item点击监听
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			if (parent == mListView) {
				if (position == 0) {
					long[] theDayBeforeYesterday = getTheDayBeforeYesterday();
					getHistoryDatas(theDayBeforeYesterday[0], theDayBeforeYesterday[1]);
					dialog.dismiss();
				} else if (position == 1) {
					long[] dateOfYesterday = getDateOfYesterday();
					getHistoryDatas(dateOfYesterday[0], dateOfYesterday[1]);
					dialog.dismiss();
				} else if (position == 2) {
					long[] dayTime = getDayTime();
					getHistoryDatas(dayTime[0], dayTime[1]);
					dialog.dismiss();
				} else if (position == 3) {
					long[] oneHourBeforeTime = getOneHourBeforeTime();
					getHistoryDatas(oneHourBeforeTime[0], oneHourBeforeTime[1]);
					dialog.dismiss();
				} else if (position == 4) {
					// The preset dialog is closed before the custom-range dialog opens over it.
					dialog.dismiss();
					initCustomTimeDialog();
				}
			} else if (parent == mListView_CustomTimeDialog) {
				// Start slot: a new WheelMain is built each time and seeded with the current date,
				// hour and minute.
				if (position == 0) {
					Log.d("vivi", "pos----" + position);
					LayoutInflater inflater = LayoutInflater.from(HistoryTraceAct.this);
					final View timepickerview = inflater.inflate(R.layout.timepicker, null);
					ScreenInfo screenInfo = new ScreenInfo(HistoryTraceAct.this);
					wheelMain = new WheelMain(timepickerview,true);
					wheelMain.screenheight = screenInfo.getHeight();
					Calendar calendar = Calendar.getInstance();
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH);
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int min = calendar.get(Calendar.MINUTE);
					wheelMain.initDateTimePicker(year, month, day,hour,min);
					new AlertDialog.Builder(HistoryTraceAct.this).setTitle(getResources().getString(R.string.select_startdate)).setView(timepickerview).
							setPositiveButton(getResources().getString(R.string.home_queding), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Inserting at 0 pushes the old start label to slot 1, and removing
							// that element drops it. For example, ["S","E"] becomes
							// ["S:t","S","E"] and then ["S:t","E"].
							datasCustomTime.add(0,getResources().getString(R.string.guiji_start)+":"+wheelMain.getTime());
							datasCustomTime.remove(datasCustomTime.get(1));
							CustomTimeAdapter.notifyDataSetChanged();
						}
					}).setNegativeButton(getResources().getString(R.string.home_quxiao), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();


				} else if (position == 1) {
					Log.d("vivi", "pos----" + position);
					LayoutInflater inflater = LayoutInflater.from(HistoryTraceAct.this);
					final View timepickerview = inflater.inflate(R.layout.timepicker, null);
					ScreenInfo screenInfo = new ScreenInfo(HistoryTraceAct.this);
					wheelMain = new WheelMain(timepickerview,true);
					wheelMain.screenheight = screenInfo.getHeight();
					Calendar calendar = Calendar.getInstance();
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH);
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int min = calendar.get(Calendar.MINUTE);
					wheelMain.initDateTimePicker(year, month,day,hour,min);
					new AlertDialog.Builder(HistoryTraceAct.this).setTitle(getResources().getString(R.string.select_enddate)).setView(timepickerview).
							setPositiveButton(getResources().getString(R.string.home_queding), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Same as the start slot, one position later: insert at 1, then drop
							// the old end label that moved to slot 2.
							datasCustomTime.add(1,getResources().getString(R.string.guiji_end)+":"+wheelMain.getTime());
							datasCustomTime.remove(datasCustomTime.get(2));
							CustomTimeAdapter.notifyDataSetChanged();
							
						}
					}).setNegativeButton(getResources().getString(R.string.home_quxiao), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}
			}
		}
	};
	

	// 自定义时间对话框的时间选择器
	private WheelMain wheelMain;


	// 显示车牌号infWindow
	private TextView tv_car_num_map;
	private TextView tv_sys_time_map;
	private TextView tv_location_time_map;
	private TextView tv_car_state_map;
	private TextView tv_distance_map;
	private InfoWindow mInfoWindow;    
	private View popView;
	private Marker marker;
	/**
	 * 快进、慢进的点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btnAdd) {
				int progress = seekBar_control.getProgress();
				// Raises the speed level by one. The step delay is (10 - level) * 30 ms, so each
				// level removes 30 ms.
				if (progress <= 10) {
					progress++;
				}else{
					progress = 10;
				}
				seekBar_control.setProgress(progress);
				
			} else if (v == btnSub) {
				int progress = seekBar_control.getProgress();
				Log.d("vivi", "progress--!!!````"+progress);
				// Lowers the speed level by one and never below zero, which is the slowest setting
				// at 300 ms per step.
				if (progress > 0) {
					progress--;
				}else{
					progress = 0;
				}
				seekBar_control.setProgress(progress);
			} else if (v == tvSelectTime) {
				initSelectTimeDialog();
			} else if (v == tvCancelDialog) {
				dialog.dismiss();
			} else if (v == tvCancelCustomTimeDialog) {
				CustomTimeDialog.dismiss();
			} else if (v == tvPosCustomTimeDialog) {
				// getCustomTime leaves a slot at 0 when its label has no chosen time, and that is
				// how an unset start or end is detected here.
				long[] customTime = getCustomTime();
				if (customTime[0]==0) {
					showToast(HistoryTraceAct.this, getResources().getString(R.string.startTime_empty));
				} else if(customTime[1]==0){
					showToast(HistoryTraceAct.this, getResources().getString(R.string.endTime_empty));
				}else{
					getHistoryDatas(customTime[0], customTime[1]);
					CustomTimeDialog.dismiss();
				}
			} else if (v == btnPlay) {
				// Pausing removes queued step and address messages so the loop stops; index is
				// kept so play resumes at the same point.
				if (isPlaying) {
					isPlaying = false;
					btnPlay.setImageResource(R.drawable.selector_playing_buttom_src);
					mHandler.removeMessages(MSG_DRAW_LINE);
					mHandler.removeMessages(0x000E);
				} else {
					// Playback rewinds to the first point only when the previous run reached the
					// end; when index is already 0, nothing needs resetting.
					if (index != 0) {
						if (isEnd) {
							index = 0;
							Playtime = 0;
						}
					}
					
					isPlaying = true;
					btnPlay.setImageResource(R.drawable.selector_pause_buttom_src);
					mHandler.sendEmptyMessage(MSG_DRAW_LINE);
				}
			}
		}
	};

	// 主线程handler
	private int MSG_DRAW_LINES = 11;
	private int MSG_DRAW_LINE = 12;

	/**
	 * Next point to draw. Dragging the progress bar writes to it as well.
	 */
	private int index = 0;// 绘图的索引
	/**
	 * Delay factor: the wait between steps is Playtime * 30 ms.
	 */
	private int Playtime = 0;//每条线画的时间
	private boolean isPlaying;// 正在播放

	// 历史轨迹开始绘制
	private Handler mHandler = new Handler() {
		// Every change to the track, the playback state and the marker runs through this method on
		// the thread that created the handler.
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == MSG_DRAW_LINES) {
				List<LatLng> latLngs = new ArrayList<LatLng>();
				// A line needs at least two points. With a single point, SECCUSS still places the
				// marker, but nothing is drawn and no stepping starts.
				if (historyInfos.size() > 1) {
					seekBar_control_view.setVisibility(View.VISIBLE);
					for (HistoryInfo historyInfo : historyInfos) {
						latLngs.add(historyInfo.latLng);
					}
					// 15 px wide polyline in ARGB red with partial alpha, covering every point in
					// list order.
					OverlayOptions ooPolyline = new PolylineOptions().width(15).color(0XAAFF0000).points(latLngs);
					mBaiduMap.addOverlay(ooPolyline);
					mMapView.invalidate();
					
					index = 0;
					seekBar.setProgress(0);
					// The progress bar spans 0..point count, so progress maps directly onto index.
					seekBar.setMax(latLngs.size());

					mHandler.sendEmptyMessage(MSG_DRAW_LINE);
				}
			}
			// 依次播放每条线
			else if (what == MSG_DRAW_LINE) {
				// One step: move the marker and info view, fill in speed, heading and time,
				// request the address, pan if needed, then schedule the next step.
				if (index < historyInfos.size()) {
					HistoryInfo historyInfo = historyInfos.get(index);
					LatLng latLng = historyInfo.latLng;
					
					RefreshData(historyInfo);//数据刷新
					String computeFangXiang = ConsUtils.computeFangXiang(HistoryTraceAct.this,
							historyInfo.speed, historyInfo.fangXiang);
					tv_car_num_map.setText(curCar.getFullName());
					tv_car_state_map.setText(getResources().getString(R.string.speed)+ historyInfo.speed + "km/h ["+computeFangXiang+"]");
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Date d = new Date(historyInfo.time);
					String t = sdf.format(d);
					tv_location_time_map.setText(getResources().getString(R.string.call_shijian) + t);
					// Calls handleMessage directly, so the address request runs now instead of
					// waiting in the queue.
					handleMessage(mHandler.obtainMessage(0x000E,historyInfo));
					Projection projection = mBaiduMap.getProjection();
					if (projection != null&& latLng != null) {
						Point point = projection.toScreenLocation(latLng);
						int x = point.x;
						int y = point.y;
						// Re-centres the map on the point when it leaves the screen width or falls
						// into the bottom band of three play-view heights. For example, with a
						// screen height of 1920 and a play view of 100, any y >= 1620 pans.
						if (x <= 0 || x > Constanst.screenWidth || y < 0 || y >= (Constanst.screenHeight - (heightplayView*3))) {
							MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
							mBaiduMap.setMapStatus(u);
						}
						mMapView.invalidate();
						
						// SeekBar only notifies its listener when the value changes, so echoing
						// index here leaves index as it is.
						seekBar.setProgress(index);
						isPlaying = true;
						btnPlay.setImageResource(R.drawable.selector_pause_buttom_src);
						// Example: speed level 4 gives Playtime 6 and a 180 ms wait; level 10
						// gives no wait at all.
						Playtime=10-seekBar_control.getProgress();
						Log.e("Playtime="+Playtime, ""+Playtime);
						mHandler.sendEmptyMessageDelayed(MSG_DRAW_LINE,Playtime*30);
						
						// index advances after the next message is queued, so that message draws
						// the following point.
						index++;
						Log.e("index="+index, ""+index);
						isEnd = false;
					} else {
						// If there is no projection or the point has no coordinate, playback stops
						// without advancing index.
						isPlaying = false;
						btnPlay.setImageResource(R.drawable.selector_playing_buttom_src);
						mHandler.removeMessages(MSG_DRAW_LINE);
						mHandler.removeMessages(0x000E);
					}
				} else {
					// Past the last point: show the end toast, snap the marker and info view to
					// the final point, and set isEnd so the next play starts over.
					showToast(HistoryTraceAct.this, getResources().getString(R.string.bofangover));
					if (historyInfos != null && historyInfos.size() >= 1) {
						HistoryInfo historyInfo = historyInfos.get(historyInfos.size() - 1);
						RefreshData(historyInfo);//数据刷新
						mMapView.invalidate();
						seekBar.setProgress(seekBar.getMax());
						String computeFangXiang = ConsUtils.computeFangXiang(HistoryTraceAct.this,
								historyInfo.speed, historyInfo.fangXiang);
						tv_car_num_map.setText(curCar.getFullName());
						tv_car_state_map.setText(getResources().getString(R.string.speed)+ historyInfo.speed+ "km/h ["+computeFangXiang+"]");
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						Date d = new Date(historyInfo.time);
						String t = sdf.format(d);
						tv_location_time_map.setText(getResources().getString(R.string.call_shijian) + t);
						handleMessage(mHandler.obtainMessage(0x000E,historyInfo));
					}
					isPlaying = false;
					isEnd = true;
					btnPlay.setImageResource(R.drawable.selector_playing_buttom_src);
					mHandler.removeMessages(MSG_DRAW_LINE);
					mHandler.removeMessages(0x000E);
				}
			} else if (msg.what == Constanst.SECCUSS) {
				// A new track arrives: pending steps, overlays and the info view are cleared
				// before the list is swapped in.
				index = 0;
				mHandler.removeMessages(MSG_DRAW_LINE);
				mHandler.removeMessages(0x000E);
				mBaiduMap.clear();
				mMapView.removeView(popView);
				historyInfos.clear();
				historyInfos = (List<HistoryInfo>) msg.obj;
				// Marks the track as the current car's, for the car check in onResume.
				isSelCar = true;
				lastCar = curCar;
				// On an empty list the map stays cleared, with no marker and no playback.
				if (historyInfos.size() != 0) {
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(historyInfos.get(0).latLng);
					mBaiduMap.setMapStatus(u);
					// Marker and info view are added once per load; later steps only move them
					// through RefreshData.
					addMarker(historyInfos.get(0).latLng);
					isPlaying = true;
					btnPlay.setImageResource(R.drawable.selector_pause_buttom_src);

					seekBar.setMax(historyInfos.size());
					// Drawing is posted, so the polyline is built after this message has finished.
					mHandler.sendEmptyMessage(MSG_DRAW_LINES);
				}
				// 无历史轨迹数据
			} else if (msg.what == Constanst.FAIL) {
				// arg1 == 1 selects the load-failure toast; any other value means no track was
				// found.
				seekBar_control_view.setVisibility(View.GONE);
				historyInfos.clear();
				index = 0;
				mBaiduMap.clear();
				mMapView.removeView(popView);
				mHandler.removeMessages(MSG_DRAW_LINE);
				mHandler.removeMessages(0x000E);
				if (msg.arg1 == 1) {
					Toast.makeText(HistoryTraceAct.this, getResources().getString(R.string.loading_Data_shi_ban), Toast.LENGTH_SHORT).show();
				} else {
					showToast(HistoryTraceAct.this, getResources().getString(R.string.no_trace));
				}
				isPlaying = false;
				btnPlay.setImageResource(R.drawable.selector_playing_buttom_src);
				
			}else if(msg.what == 13){
				// Code 13 reads the Intent extras "date" and "time", with time given as "start -
				// end". For example, date D and "08:00 - 09:30" give "D 08:00" and "D 09:30". A
				// parse failure is only logged.
				Intent intent = getIntent();
				String date = intent.getStringExtra("date");
				String time = intent.getStringExtra("time");
				if (!TextUtils.isEmpty(date)) {
					String startTime = date+" "+time.split("-")[0].trim();
					String endTime = date+" "+time.split("-")[1].trim();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					try {
						long sT = sdf.parse(startTime).getTime();
						long eT = sdf.parse(endTime).getTime();
						Log.d("vivi", "sT-"+sT);
						Log.d("vivi", "eT-"+eT);
						getHistoryDatas(sT, eT);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}else if(what == 0x000E){
				// Drops any queued copy so that one lookup runs per point.
				removeMessages(0x000E);
				HistoryInfo historyInfo = (HistoryInfo) msg.obj;
				getAddress(historyInfo.latLng);
			}
		};
	};

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout and view injection in initViews must come before initMap and
		// initLocation, which use mMapView.
		super.onCreate(savedInstanceState);
		app = (DemoApplication) getApplication();
		baseSetContentView(R.layout.act_history_trace);
		lastCar=XNGlobal.getXNGlobal().getCar();
		initViews();
		app.addActivity(this);
		initMap();
		initLocation();
		// The Intent range is requested 1.5 s after creation through message 13.
		mHandler.sendEmptyMessageDelayed(13, 1500);
		
	}

	private void initMap() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Starting zoom level 15.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15f);
		mBaiduMap.setMapStatus(msu);
		mMapView.showZoomControls(false);
		// popView is built here so it exists before addMarker attaches it.
		initOverPop();
	}

	// 定位相关
	private void initLocation() {
		// The location fix only centres the map once; the listener stops the client after the
		// first non-null fix.
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(new BDLocationListenerImpl());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		// The loading dialog shown here is closed in onReceiveLocation.
		LoadIngDialog();
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	// 初始化选择时间对话框
	private void initSelectTimeDialog() {
		// A new dialog and list are built on each call, and mListView is rebound so onItemClick
		// matches the newest list.
		dialog = new Dialog(this, R.style.mydialogstyle_history);
		View view = LayoutInflater.from(this).inflate(R.layout.dilaog_select_time_history_act, null);
		mListView = (ListView) view.findViewById(R.id.listView_select_time_histoty);
		List<String> datas = new ArrayList<String>();
		datas.add(getResources().getString(R.string.guiji_qiantian));
		datas.add(getResources().getString(R.string.guiji_zuotian));
		datas.add(getResources().getString(R.string.guiji_jintian));
		datas.add(getResources().getString(R.string.guiji_yixiaoshiqian));
		datas.add(getResources().getString(R.string.guiji_zidingyi));
		SelectHistoryTimeAdapter adapter = new SelectHistoryTimeAdapter(this, datas);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(onItemClickListener);
		tvCancelDialog = (TextView) view.findViewById(R.id.tv_cancel_dialog);
		tvCancelDialog.setOnClickListener(onClickListener);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();

	}

	// 初始化自定义时间对话框
	private void initCustomTimeDialog() {
		// Reuses the preset dialog layout and makes its confirm view visible for this dialog.
		CustomTimeDialog = new Dialog(this, R.style.mydialogstyle_history);
		View view = LayoutInflater.from(this).inflate(R.layout.dilaog_select_time_history_act, null);
		mListView_CustomTimeDialog = (ListView) view.findViewById(R.id.listView_select_time_histoty);
		// A fresh list, so picks from an earlier opening are discarded.
		datasCustomTime = new ArrayList<String>();
		datasCustomTime.add(getResources().getString(R.string.guiji_start));
		datasCustomTime.add(getResources().getString(R.string.guiji_end));
		CustomTimeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, datasCustomTime);
		mListView_CustomTimeDialog.setAdapter(CustomTimeAdapter);
		mListView_CustomTimeDialog.setOnItemClickListener(onItemClickListener);
		tvCancelCustomTimeDialog = (TextView) view.findViewById(R.id.tv_cancel_dialog);
		tvPosCustomTimeDialog = (TextView) view.findViewById(R.id.tv_pos_dialog);
		tvPosCustomTimeDialog.setVisibility(View.VISIBLE);
		tvCancelCustomTimeDialog.setOnClickListener(onClickListener);
		tvPosCustomTimeDialog.setOnClickListener(onClickListener);
		CustomTimeDialog.setContentView(view);
		CustomTimeDialog.setCancelable(true);
		CustomTimeDialog.show();
	}

	/**
	 * 取一小时前到现在的时间
	 */
	private long[] getOneHourBeforeTime(){
		long[] t = new long[2];
		long currentTimeMillis = System.currentTimeMillis();
		// 3,600,000 ms is one hour.
		long oneHourTime = currentTimeMillis-3600000;
		t[0] = oneHourTime;
		t[1] = currentTimeMillis;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d = new Date(oneHourTime);
		String s = sdf.format(d);
		Log.d("vivi", "获取一小时的日期---"+s);
		return t;
	}
	/**
	 * 取当天日期时间
	 */
	private long[] getDayTime(){
		long[] t = new long[2];
		long currentTimeMillis = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH);
		int d = c.get(Calendar.DAY_OF_MONTH);
		// The range runs from midnight today, built from the current year, month and day, until
		// now.
		c.set(y, m, d, 0, 0, 0);
		long timeInMillis = c.getTimeInMillis();
		Date date = new Date(timeInMillis);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String s = sdf.format(date);
		Log.d("vivi", "getDayTime---"+s);
		t[0] = timeInMillis;
		t[1] = currentTimeMillis;
		return t;
	}

	/**
	 * 取昨天日期
	 * 0点开始到0点结束
	 */
	public long[] getDateOfYesterday(){
		long currentTimeMillis = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		int h = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		Log.d("vivi", "h--"+h);
		Log.d("vivi", "min--"+min);
		// The start of yesterday is now minus (h+24) hours and min minutes. For example, at 14:25
		// that goes back 38 h 25 min to yesterday 00:25 minus 25 min, i.e. 00:00 plus the current
		// seconds. The end adds 86,400,000 ms, which is 24 h.
		long l = currentTimeMillis - ((long)(h+24)*3600*1000) - (long)(min*60*1000);
		Date d2 = new Date(l);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String s = sdf.format(d2);
		Log.d("vivi", "获取昨天的开始时间---"+s);
		long[] t = new long[2];
		t[0] = l;
		t[1] = l+86400000;
		Date d21 = new Date(t[1]);
		String s2 = sdf.format(d21);
		Log.d("vivi", "获取昨天的结束时间---"+s2);
		return  t;
	}
	/**
	 * 取前天日期
	 */
	public long[] getTheDayBeforeYesterday(){
		long currentTimeMillis = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		int h = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		Log.d("vivi", "h--"+h);
		Log.d("vivi", "min--"+min);
		// Same arithmetic as getDateOfYesterday, going back 48 extra hours instead of 24.
		long l = currentTimeMillis - ((long)(h+48)*3600*1000) -(long)(min*60*1000);
		Date d2 = new Date(l);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String s = sdf.format(d2);
		Log.d("vivi", "获取前一天的时间---"+s);
		long[] t = new long[2];
		t[0] = l;
		t[1] = l+86400000;
		Date d21 = new Date(t[1]);
		String s2 = sdf.format(d21);
		Log.d("vivi", "获取前一天的结束时间---"+s2);
		return  t;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MapView needs the activity's pause and resume calls forwarded to it.
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		curCar = XNGlobal.getXNGlobal().getCar();
		// When isSelCar is set and the current car's macid differs from the car whose track is
		// loaded, the old track is cleared and playback stops.
		if (curCar!=null && isSelCar ) {// 如果有要要查询的车辆
			// Cars are compared by macid; a different car clears the shown track.
			if (!lastCar.getMacid().equals(curCar.getMacid())) {
				mBaiduMap.hideInfoWindow();
				isSelCar = false;
				historyInfos.clear();
				index = 0;
				mBaiduMap.clear();
				mMapView.removeView(popView);//布局区域
				seekBar.setProgress(0);
				mHandler.removeMessages(MSG_DRAW_LINE);
				mHandler.removeMessages(0x000E);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages are removed so the handler no longer runs against a destroyed map; the
		// location client is stopped before the map view is destroyed.
		mHandler.removeMessages(MSG_DRAW_LINE);
		mHandler.removeMessages(0x000E);
		mHandler.removeMessages(MSG_DRAW_LINES);
		mHandler.removeMessages(1000);
		mHandler.removeMessages(0);
		mHandler.removeMessages(13);
		if (mLocClient != null)
			mLocClient.stop();
		mMapView.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 地图定位监听
	 *
	 */
	public class BDLocationListenerImpl implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// The loading dialog closes even when no location arrives.
			dialogDismiss();
			if (location != null) {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
				mBaiduMap.setMapStatus(u);
				// 关闭定位
				mLocClient.stop();
			}
		}
	}


	// 网络请求历史轨迹数据
	private void getHistoryDatas(long startT, long endT) {
		// Results and failures come back to mHandler as SECCUSS or FAIL messages.
		String mapType = "BAIDU";
		WebUtils.getHistoryDatas(this, startT, endT, mHandler,mapType);
	}

	// 初始化popwindow
	private void initOverPop() {

		// One inflated view serves as the info panel; its text views are rewritten at each step.
		popView = LayoutInflater.from(this).inflate(R.layout.pop_history_map,null);
		tv_car_num_map = (TextView) popView.findViewById(R.id.tv_car_num_map);
		LinearLayout.LayoutParams popParams = (LinearLayout.LayoutParams) tv_car_num_map.getLayoutParams();
		// The car-number text is made half the screen width.
		popParams.width = Constanst.screenWidth/2;
		tv_sys_time_map = (TextView) popView.findViewById(R.id.tv_sys_time_map);
		tv_location_time_map = (TextView) popView.findViewById(R.id.tv_location_time);
		tv_car_state_map = (TextView) popView.findViewById(R.id.tv_car_state_map);
		tv_distance_map = (TextView) popView.findViewById(R.id.tv_distance_map);
		tv_sys_time_map.setVisibility(View.GONE);
		tv_distance_map.setVisibility(View.GONE);
		if (curCar !=null) {
			tv_car_num_map.setText(curCar.getFullName());
		}
	}

	// 初始化popwindow覆盖物
	private void addMarker(LatLng point) {
		OverlayOptions option = new MarkerOptions()
		.position(point)
		.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.car));
		try {
			// The result is cast to Marker because the options are MarkerOptions.
			marker = (Marker) mBaiduMap.addOverlay(option);
			mInfoWindow = new InfoWindow(popView, marker.getPosition(),-50);
			
			LatLng ll = marker.getPosition();  
			Point p = mBaiduMap.getProjection().toScreenLocation(ll);  
			// Shifts the panel 47 px above the marker on screen, then converts back to a map
			// coordinate so the panel stays anchored in map mode while the map moves.
			p.y -= 47;  
			LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p); 
			//修改模式
			MapViewLayoutParams tmpParams = new MapViewLayoutParams.Builder().layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).position(llInfo).build();
			mMapView.addView(popView, tmpParams);  
			popView.bringToFront();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置覆盖物新的位置
	private void updateMarkerPos(LatLng point) {
		marker.setPosition(point);
	}

	@Override
	protected void onBack() {
		// Queued messages are removed before the activity is finished through the application
		// object.
		mHandler.removeMessages(MSG_DRAW_LINE);
		mHandler.removeMessages(0x000E);
		mHandler.removeMessages(MSG_DRAW_LINES);
		mHandler.removeMessages(1000);
		mHandler.removeMessages(0);
		app.FinishActivity(HistoryTraceAct.this);
	}
	
	@Override
	public void onBackPressed() {
		onBack();
	}

	@Override
	void onCarNumClick() {
		initSelectTimeDialog();
	}

	// 监听view树
	ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// isFirstLayout makes the play-view and title heights be read only once, at the first layout
			// pass after they are measured.
			if (isFirstLayout) {
				// 初始化了播放按钮
				isFirstLayout = false;
				heightplayView = playView.getHeight();
				// The title height is read from BaseActivity's top layout.
				heightTitle = getTopLayout().getHeight();
			}
		}
	};
	private DemoApplication app;

	private void initViews() {
		LayoutInflater.from(this);
		// The playback controls stay hidden until a track with at least two points is drawn.
		seekBar_control_view = (LinearLayout) findViewById(R.id.rl_play);
		seekBar_control_view.setVisibility(View.GONE);
		// Fills the @ViewInject fields; seekBar, btnPlay and the other injected fields are null
		// before this call.
		ViewUtils.inject(this);
		setBtnBack1();
		setTitle(getResources().getString(R.string.history_title));
		// The title-bar button returned by setCarNum is reused as the choose-time button.
		Button btnChooseTime = setCarNum();
		btnChooseTime.setText( getString(R.string.chooseTime));
		tvSelectTime.setOnClickListener(onClickListener);
		btnPlay.setOnClickListener(onClickListener);
		btnSub.setOnClickListener(onClickListener);
		btnAdd.setOnClickListener(onClickListener);
		// A global layout listener fires for layout passes across the whole window, not just for
		// btnPlay.
		btnPlay.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
		seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
	}

	// 轨迹数据拖动条
		private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Any progress change moves index. When paused, a step is drawn at once at the new
				// point; that step sets isPlaying and schedules the next, so playback continues
				// from there.
				index = progress;
				if(!isPlaying){
					mHandler.sendEmptyMessage(MSG_DRAW_LINE);
				}
			}
		};
	protected void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 获取当前界面时间选择器的时间
	 */
	private long[] getCustomTime(){
		// Reads the text from the sixth character on as "year-month-day hour:minute", split on
		// space, "-" and ":". A label of five characters or fewer leaves its slot at 0.
		String data1 = datasCustomTime.get(0);
		long[] t=new long[2];
		// 开始
		if (data1.length()>5) {
			String startT = data1.substring(5, data1.length());
			Calendar calendar= Calendar.getInstance();
			String[] split = startT.split(" ");
			String t1 = split[0];
			String t2 = split[1];
			String[] split2 = t1.split("-");
			String[] split3 = t2.split(":");
			Log.d("vivi", "	String[0]---- "+split3[0]);
			Log.d("vivi", "	String[1]---- "+split3[1]);
			// Calendar months are zero-based, hence the minus one.
			calendar.set(Integer.valueOf(split2[0]), Integer.valueOf(split2[1])-1, Integer.valueOf(split2[2]), Integer.valueOf(split3[0]), Integer.valueOf(split3[1]));
			long timeInMillis = calendar.getTimeInMillis();
			Log.d("viviv", "mil----"+timeInMillis);
			Date d21 = new Date(timeInMillis);
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String format = sdf2.format(d21);
			Log.d("vivi", "timeInMillisSta!!!!!!!"+format);
			t[0] = timeInMillis;
		}
		String data2 = datasCustomTime.get(1);
		// Same parsing as the start slot, applied to the end label in slot 1.
		if (data2.length()>5) {
			String substring = data2.substring(5,data2.length());
			String[] split = substring.split(" ");
			String s1 = split[0];
			String s2 = split[1];
			String[] split2 = s1.split("-");
			String[] split3 = s2.split(":");
			Calendar c = Calendar.getInstance();
			c.set(Integer.valueOf(split2[0]), Integer.valueOf(split2[1])-1,Integer.valueOf(split2[2]),Integer.valueOf(split3[0]), Integer.valueOf(split3[1]));
			long timeInMillisE = c.getTimeInMillis();
			Date date = new Date(c.getTimeInMillis());
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			t[1] = timeInMillisE;
		}
			return t;
	}
	/**
	 * 获取地址
	 * @param latLng
	 */
	private void getAddress(LatLng latLng){
		// The query puts longitude before latitude and asks for the BAIDU map type.
		String url = "http://g.gpsoo.net/o.jsp?i="+latLng.longitude+","+latLng.latitude+",0&map=BAIDU";
		WebUtils.getAddress(new CheckMds(this), url, new IHttpUICallBack.NullUICallBack(){
			public void onSuccess(final List<?> list) {
				// The result is posted to the UI thread, and the address label is written only
				// while playback is running.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(isPlaying){
							tvLocation.setText(getResources().getString(R.string.loaction) + list.get(0));
						}
					}
				});
			}
			public void onFail(String result) {
			}
		});
	}
	/**
	 * Moves the marker and re-anchors the panel 47 px above the point. updateViewLayout relies on
	 * popView having been added by addMarker; any exception is only logged.
	 */
	public void RefreshData(HistoryInfo historyInfo){
		if (historyInfo != null) {
			try {
				LatLng latLng = historyInfo.latLng;
				if (marker == null) {
				}else {
					this.marker.setPosition(latLng);
				}
				Point p = mBaiduMap.getProjection().toScreenLocation(latLng);  
				p.y -= 47;  
				LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p); 
				//修改模式
				MapViewLayoutParams tmpParams = new MapViewLayoutParams.Builder().layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).position(llInfo).build();
				mMapView.updateViewLayout(popView, tmpParams);  
				popView.bringToFront();
				mMapView.refreshDrawableState();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
