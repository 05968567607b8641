/*
 * Shows one day's trips for the current car: a header of totals (distance, drive time, fuel, cost)
 * and a list of trip rows on the current page of a four-page pager. The day changes through the
 * minus and plus buttons, a date-picker dialog or a swipe, and each of these ends in getRouteData.
 * getRouteData raises flag, clears the display and asks WebUtils for data, and the reply comes
 * back to handler, which fills the totals and attaches a row adapter. The calendar field and the
 * text of tv_time_route together hold the shown day and must move in step, because stepping reads
 * the calendar while requests read the text. Cost is fuel times price, and price is returned as
 * the activity result on back.
 */
package com.lormerel.cheguansuo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.MainPagerAdapter;
import com.lormerel.cheguansuo.adapter.MyRouteAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.entity.Route;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.LanguageUtils;
import com.lormerel.cheguansuo.utils.ScreenInfo;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.WheelMain;
import com.lormerel.cheguansuo.utils.XNGlobal;
import com.lormerel.cheguansuo.view.RoutePager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
 * 行程管理
 */
public class RouteManagerActivity extends BaseActivity {
	
	@ViewInject(R.id.btn_add_date)
	private ImageView btn_add_date;
	
	@ViewInject(R.id.btn_sub_date)
	private ImageView btn_sub_date;
	
	@ViewInject(R.id.tv_total_moneny)
	private TextView tv_total_moneny;
	
	@ViewInject(R.id.tv_total_time)
	private TextView tv_total_time;
	
	@ViewInject(R.id.tv_total_use_oil)
	private TextView tv_total_use_oil;
	
	@ViewInject(R.id.tv_time_route)
	private TextView tv_time_route;
	
	@ViewInject(R.id.tv_total_route)
	private TextView tvTotalRoute;
	
	@ViewInject(R.id.btn_back_title)
	private ImageView btnBack;
	
	@ViewInject(R.id.view_set_oil)
	private View view_set_oil;

	private AlertDialog.Builder setOilPriceBuilder;
	
	@ViewInject(R.id.viewpager_route)
	private RoutePager viewPager;
	/**
	 * Built afresh each time the date dialog opens, and read again in that dialog's confirm
	 * handler.
	 */
	private WheelMain wheelMain;
	private ListView listView1;
	private ListView listView2;
	private ListView listView3;
	private ListView listView4;
	/**
	 * The four page lists in pager order, so index % 4 selects the list for any pager position.
	 */
	private ListView []listViews;
	private EditText etOilPrice;
	private DemoApplication app;
	private Route route;
	private Calendar calendar;
	/**
	 * Oil price per unit of fuel. 0 means unknown: the cost shows "---" and a car-info request is
	 * sent to fetch it.
	 */
	private double price;
	private DecimalFormat df2;
	private DecimalFormat df1;
	/**
	 * Fixed when the activity is created and compared as text with tv_time_route, so the plus
	 * button stops at the launch day even if the clock passes midnight.
	 */
	private String today;
	private SimpleDateFormat simpleDateFormat;
	/**
	 * Last date text written by a step; the shown day itself is read back from tv_time_route.
	 */
	private String time;
	private Car curCar;
	private XNGlobal xnGlobal;
	/**
	 * 本次查询的id. The ids start above the handler's other codes (0, 18, 19, 1000), so a route
	 * reply and a car-info or oil-price reply are never taken for one another.
	 */
	private int flag = 1000;
	/**
	 * Created on the main thread, so replies posted by the WebUtils calls update views directly. A
	 * route reply tagged with an older flag no longer equals flag and falls through to the other
	 * branches.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int w = msg.what;
			
			// 路线数据
			if(w == flag){
				// An arg1 of 0 is treated as no data: the display is cleared and no adapter is
				// set.
				if(msg.arg1 == 0) {
					clearData();
					return;
				}
				route = (Route) msg.obj;
				if(route != null){
					// An empty day leaves tvTotalRoute at the "---" that clearData set before the
					// request.
					if(route.rows == null || route.rows.size() == 0){
						tv_total_use_oil.setText("---");
						tv_total_moneny.setText("---");
						tv_total_time.setText("---");
						return;
					}
					String totalTime = route.totalDriveTime;
					if(!TextUtils.isEmpty(totalTime)){
						// The value is divided by 60 into m, then split into hours and remainder.
						// For example, "7500" gives m = 125, so h = 2 and m = 5, shown with both
						// units; "1800" gives h = 0 and only the 30 is shown.
						int m = (int) (Double.parseDouble(totalTime)/60);
						int h = m/60;
						m = m%60;
						if (h != 0) {
						tv_total_time.setText(h+""+getResources().getString(R.string.fx_xiaoshi)
								+ m +getResources().getString(R.string.fx_fen));
						}else {
							tv_total_time.setText(m+getResources().getString(R.string.fx_fen));
						}
						
					}
					if(!TextUtils.isEmpty(route.totalmil)){
						tvTotalRoute.setText(df1.format(Double.valueOf(route.totalmil))+"Km");
					}else{
						tvTotalRoute.setText("--");
					}
					if(!TextUtils.isEmpty(route.totalfuel)){
						tv_total_use_oil.setText(df1.format(Double.valueOf(route.totalfuel)) +"L");
						// With no price yet, the cost waits for the car-info reply in the
						// getCurrentDefault_SECCUSS branch, which recomputes it from the stored
						// route.
						if(price != 0){
							tv_total_moneny.setText(df2.format(Double.valueOf(route.totalfuel) *price));
						}else{
							tv_total_moneny.setText("---");
							// 请求
							getCarInfor(curCar);
						}
					}else {
						tv_total_use_oil.setText("---");
						tv_total_moneny.setText("---");
						tv_total_time.setText("---");
					}
					
				}else {
					tv_total_use_oil.setText("---");
					tv_total_moneny.setText("---");
					tv_total_time.setText("---");
					return;
				}
				// Read when the reply arrives, so the rows go to whichever page is showing then.
				int index = viewPager.getCurrentItem();
				// Each row click opens a trace screen for the shown date and the row's time
				// string.
				MyRouteAdapter myAdapter = new MyRouteAdapter(RouteManagerActivity.this, route.rows){
					@Override
					public void goToActivity(String time) {
						Intent intent;
						// lanType is set in onResume from the current language: 0 picks
						// HistoryTraceAct, any other value picks GGoogleHistoryTraceAct.
						if(XNGlobal.lanType == 0){
							intent = new Intent(RouteManagerActivity.this, HistoryTraceAct.class);
						} else {
							intent = new Intent(RouteManagerActivity.this, GGoogleHistoryTraceAct.class);
						}
						intent.putExtra("curCar", XNGlobal.getXNGlobal().getCar());
						intent.putExtra("date", getDate());
						intent.putExtra("time", time);
						startActivity(intent);
					}
				};
				// Any pager position maps onto one of the four inflated pages by taking it modulo
				// 4. clearData uses the same mapping, so both always touch the same list.
				listViews[index%listViews.length].setAdapter(myAdapter);
				
			} else if (w == Constanst.FAIL) {
				Toast.makeText(RouteManagerActivity.this, getResources().getString(R.string.home_peizhishibai), Toast.LENGTH_SHORT).show();
			} else if (w == Constanst.SECCUSS) {
				// 设置价格成功
				price = (Double) msg.obj;
				// The new price is kept even when no route is loaded; the cost is then computed on
				// the next route reply.
				if(route != null && !TextUtils.isEmpty(route.totalfuel)){
					tv_total_moneny.setText(df2.format(Double.valueOf(route.totalfuel) *price));
				}
				Toast.makeText(RouteManagerActivity.this, getResources().getString(R.string.home_peizhichenggong), Toast.LENGTH_SHORT).show();
			} else if (w == Constanst.getCurrentDefault_FAIL) {
				tv_total_moneny.setText("---");
			}else if(w == Constanst.getCurrentDefault_SECCUSS){// 获取车辆信息
				try {
					// The price is stored before the route check, so a later route reply uses it
					// even if no route was loaded yet.
					price = (Double) msg.obj;
					if(route != null){
						// 获取到了价格
						if(price != 0){
							tv_total_moneny.setText(df2.format(Double.valueOf(route.totalfuel) *price));
						}else{
							tv_total_moneny.setText("---");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.route_manager_act);
		init();
		// 第一次进来
		SharedPreferences preferences = getSharedPreferences("route", MODE_PRIVATE);
		// Defaults to true, so the tip shows only on the first launch; commit writes the flag at
		// once.
		boolean isFirst = preferences.getBoolean("isFirst", true);
		if (isFirst) {
			gestureTip();
			preferences.edit().putBoolean("isFirst", false).commit();
		}
		// Builds today's span from 00:00:00 to 23:59:59 in milliseconds, the same span that
		// getTime builds for later days.
		Calendar calendar = Calendar.getInstance();
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		long starttime = calendar.getTimeInMillis();
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
		long endtime = calendar.getTimeInMillis();
		curCar = XNGlobal.getXNGlobal().getCar();
		getRouteData(starttime, endtime);
	}

	/**
	 * Dismissed by a touch outside; it has no buttons of its own.
	 */
	private void gestureTip(){
		final Dialog gestureDialog = new Dialog(RouteManagerActivity.this, R.style.mydialogstyle_duan_oil);
		gestureDialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(RouteManagerActivity.this).inflate(R.layout.route_dialog_tip, null);
		gestureDialog.setContentView(view);
		gestureDialog.show();
	}
	
	/**
	 * Nulling route also keeps a later price reply from pricing the previous day's fuel.
	 */
	private void clearData(){
		int index = viewPager.getCurrentItem();
		route = null;
		tvTotalRoute.setText("---");
		tv_total_use_oil.setText("---");
		tv_total_moneny.setText("---");
		tv_total_time.setText("---");
		MyRouteAdapter adapter = (MyRouteAdapter) listViews[index%listViews.length].getAdapter();
		if(adapter != null){
			adapter.clearData();
		}
	}
	
	/**
	 * initViews runs first, because the injected views used below are null until ViewUtils.inject
	 * fills them.
	 */
	private void init() {
		initViews();
		app = (DemoApplication) getApplication();
		app.addActivity(this);
		// df2 gives two decimals for money, df1 one decimal for distance and fuel; for example,
		// 12.345 becomes "12.35" and "12.3".
		df2 = new DecimalFormat("0.00");
		df1 = new DecimalFormat("0.0");
		
		xnGlobal = XNGlobal.getXNGlobal();
		//得到当前日期
		calendar = Calendar.getInstance();  
		long timeInMillis = calendar.getTimeInMillis();
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// yyyy-MM-dd is the format that getTime, the date dialog and the today check all expect.
		today = simpleDateFormat.format(new Date(timeInMillis));
		tv_time_route.setText(today);
		
		List<View> views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view1 = inflater.inflate(R.layout.route_pager1, null);
		View view2 = inflater.inflate(R.layout.route_pager2, null);
		View view3 = inflater.inflate(R.layout.route_pager3, null);
		View view4 = inflater.inflate(R.layout.route_pager4, null);

		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		
		listView1 = (ListView) view1.findViewById(R.id.listView_route1);
		listView2 = (ListView) view2.findViewById(R.id.listView_route2);
		listView3 = (ListView) view3.findViewById(R.id.listView_route3);
		listView4 = (ListView) view4.findViewById(R.id.listView_route4);
		
		// 设置当没有数据时显示空
		listView1.setEmptyView(view1.findViewById(R.id.view_item_route));
		listView2.setEmptyView(view2.findViewById(R.id.view_item_route));
		listView3.setEmptyView(view3.findViewById(R.id.view_item_route));
		listView4.setEmptyView(view4.findViewById(R.id.view_item_route));
		
		listViews = new ListView[]{listView1, listView2, listView3, listView4};
		
		// Starting at item 200 leaves room to swipe back by days. The pager position is only an
		// index: the date comes from the calendar, not from the position.
		MainPagerAdapter pagerAdapter = new MainPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		viewPager.setCurrentItem(200);
	}
	
	@Override
	protected void onResume() {
		// Sets which trace activity a row click opens.
		if(LanguageUtils.currentLanguage().equals("en")){
			XNGlobal.lanType = 1;
		}else {
			XNGlobal.lanType = 0;
		}
		// Picks up a car chosen in CarListAct, but no new request is made here; the next date
		// change loads that car's data.
		curCar = XNGlobal.getXNGlobal().getCar();
		super.onResume();
	}
	
	/**
	 * Does nothing when no car is selected, leaving the previous display in place.
	 */
	private void getRouteData(long startT, long endT){
		if(curCar != null){
			// The current-time timetick makes every request URL differ, even for the same day.
			String path="/GetDateServices.asmx/GetDate?timetick="
					+ String.valueOf(System.currentTimeMillis())
					+ "&method=getStrokeV3&macid="
					+ curCar.getMacid()
					+ "&beginTime="+startT+"&endTime="+endT;
			// Raised before the call, so only the newest request's reply matches in handler.
			flag++;
			clearData();
			WebUtils.getRouteData(handler, new CheckMds(this) , path, flag);
		}
	}
	/**
	 * Offset from the previous scroll callback. A rise in offset means the pager is moving toward
	 * the next page, which counts as one day forward.
	 */
	private float lastValue = 0;
	private boolean isLeft = false;
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if(positionOffset > lastValue){//往左划
				isLeft = true;
			} else {//向右划
				isLeft = false;
			}
			lastValue = positionOffset;
		}
		
		@Override
		public void onPageSelected(int position) {
			// A selection with no scroll callback before it keeps lastValue at 0, so the date is
			// only reloaded, not stepped.
			if(lastValue != 0){// 滑动翻页
				if(isLeft){
					time = simpleDateFormat.format(getAddDayDate(1));
					tv_time_route.setText(time);
				}else {
					time = simpleDateFormat.format(getAddDayDate(-1));
					tv_time_route.setText(time);
				}
			}
			// routeTime shares the shown day with other code through the XNGlobal instance.
			xnGlobal.routeTime = tv_time_route.getText().toString();
			getRouteData(getTime(tv_time_route.getText().toString() + " 00:00:00"),
					getTime(tv_time_route.getText().toString() + " 23:59:59"));
			// Reset so the next selection steps the date only if a new scroll came before it.
			lastValue =0f;
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.view_set_oil:
					setOilPriceDialog();
					break;
				case R.id.btn_sub_date:// 往前一天
					// Steps the shared calendar back one day. Unlike the plus button, there is no
					// lower limit.
					time = simpleDateFormat.format(getAddDayDate(-1));
					tv_time_route.setText(time);
					getRouteData(getTime(tv_time_route.getText().toString() + " 00:00:00"),
							getTime(tv_time_route.getText().toString() + " 23:59:59"));
					xnGlobal.routeTime = tv_time_route.getText().toString();
					break;
				case R.id.btn_add_date:// 往后一天
					// The plus button moves forward only while the shown date text differs from
					// today; on today's date the click does nothing.
					if (TextUtils.isEmpty(tv_time_route.getText().toString())
							|| !tv_time_route.getText().toString().equals(today)) {
						time = simpleDateFormat.format(getAddDayDate(+1));
						tv_time_route.setText(time);
						
						getRouteData(getTime(tv_time_route.getText().toString() + " 00:00:00"),
								getTime(tv_time_route.getText().toString() + " 23:59:59"));
						xnGlobal.routeTime = tv_time_route.getText().toString();
					}
					break;
				case R.id.tv_time_route:
					selectTimeDialog();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 得到车辆的信息
	 */
	protected void getCarInfor(Car car) {
		// The car argument is not passed on; WebUtils reports back through handler with
		// getCurrentDefault_SECCUSS or getCurrentDefault_FAIL.
		WebUtils.getCarInfor(this, handler);
	};
	
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone; on a parse failure it logs and
	 * returns 0.
	 */
	private long getTime(String time) {
		Log.d("vivi", "str--"+time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time1 = 0;
		try {
			time1 = sdf.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time1;
	}
	// 对于加油信息的处理
	protected void setOilPriceDialog( ) {
		setOilPriceBuilder = new AlertDialog.Builder(RouteManagerActivity.this);
		View view = LayoutInflater.from(RouteManagerActivity.this).inflate(R.layout.dilog_set_oil_price, null);
		setOilPriceBuilder.setView(view);
		etOilPrice = (EditText) view.findViewById(R.id.et_oil_price);
		setOilPriceBuilder.setPositiveButton(R.string.home_queding, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A valid value is sent to the server, and the new price only takes effect when
				// handler gets SECCUSS.
				String priceStr = etOilPrice.getText().toString();
				// Text that is not a number, such as a lone ".", is ignored as empty text is.
				if(!TextUtils.isEmpty(priceStr)){
					try {
						setOilPrice(Double.valueOf(priceStr));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		});
		setOilPriceBuilder.setNegativeButton(R.string.home_quxiao, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		setOilPriceBuilder.create();	
		etOilPrice.getText().clear();
		// Prefills with the current price as Java prints a double, for example 7.5 gives "7.5" and
		// 0 gives "0.0".
		etOilPrice.append(price+"");
		setOilPriceBuilder.show();
	}
	/**
	 * 油价设置
	 */
	private void setOilPrice(double oilPrice) {
		// Fire-and-forget; the result arrives in handler as SECCUSS with the new price or FAIL.
		WebUtils.setOilPrice(RouteManagerActivity.this, handler, oilPrice);
	}
	/**
	 * 选择时间
	 */
	private void selectTimeDialog() {
		// Only the date wheels stay visible; the time section is hidden.
		View timepickerview=LayoutInflater.from(RouteManagerActivity.this).inflate(R.layout.time_dialog_route, null);
		timepickerview.findViewById(R.id.time).setVisibility(View.GONE);
		ScreenInfo screenInfo=new ScreenInfo(RouteManagerActivity.this);
		wheelMain=new WheelMain(timepickerview,true);
		wheelMain.screenheight=screenInfo.getHeight();
		Calendar.getInstance();
		String date=getDate();
        String[] times = date.split("-");
		// The shown date is split on "-" to seed the wheels. The month is lowered by one, as it is
		// again in calendar.set, whose months start at 0.
		wheelMain.initDateTimePicker(Integer.valueOf(times[0]),Integer.valueOf(times[1])-1,Integer.valueOf(times[2]),0,0);
		new AlertDialog.Builder(RouteManagerActivity.this).setTitle(getResources().getString(R.string.select_date)).setView(timepickerview).setPositiveButton(R.string.home_queding, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the text before the first space is used as the date; the time part is
				// dropped.
				String t = wheelMain.getTime();
				int index = t.indexOf(" ");
				String date = t.subSequence(0, index).toString();
				long dateMill = ConsUtils.getDateMill("yyyy-MM-dd", date);
				// A date later than now is ignored and the dialog closes with nothing changed.
				if(dateMill <= System.currentTimeMillis()){
					String[] times = date.split("-");
					// Pads month and day to two digits, for example 3 to "03", so the text matches
					// yyyy-MM-dd for the today check and getTime.
					tv_time_route.setText(times[0]+"-"+String.format("%02d", Integer.valueOf(times[1]))+"-"+String.format("%02d", Integer.valueOf(times[2])));
					// Moves the shared calendar to the chosen day so the plus and minus buttons
					// and swipes step from it; the time of day is left as it was.
					calendar.set(Integer.valueOf(times[0]), Integer.valueOf(times[1])-1, Integer.valueOf(times[2]));
					getRouteData(getTime(tv_time_route.getText().toString() + " 00:00:00"),
							getTime(tv_time_route.getText().toString() + " 23:59:59"));
					xnGlobal.routeTime = tv_time_route.getText().toString();
				}
			}
		}).setNegativeButton(R.string.home_quxiao, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
	}
	/**
	 * Fires the hook with index 2.
	 */
	public void initPageIndex(){
		int index = 2;
		onPageIndexChanged(index);
	}
	/**
	 * Both this method and initPageIndex only forward to onPageIndexChanged, which does nothing
	 * unless overridden.
	 */
	public void setPageIndex(int index){
		onPageIndexChanged(index);
	}
	/**
	 * 页面索引变化的空回调
	 */
	public void onPageIndexChanged(int index){
		
	}

	/*得到几天后的时间*/
	public Date getAddDayDate(int day){
		// 正数往后，负数往前
		calendar.add(Calendar.DAY_OF_YEAR,day);
		// Changes the calendar field itself, so each call moves the shown day for every later
		// step.
		return calendar.getTime();
	}
	
	@Override
	protected void onBack() {
		// Returns the current price, including one set in the dialog, with RESULT_OK to the
		// launching screen.
		Intent data = new Intent();
		data.putExtra("price", price);
		setResult(RESULT_OK, data);
        app.FinishActivity(RouteManagerActivity.this);
	}

	@Override
	public void onBackPressed() {
		// Sends the system back key through onBack as well, so the price result is set either way.
		onBack();
	}

	@Override
	void onCarNumClick() {
		// Choosing a car there takes effect through onResume when this screen comes back.
		Intent intent = new Intent(this, CarListAct.class);
		startActivity(intent);
	}
	
	
	
	private void initViews() {
		// Must come before the listeners below, because the @ViewInject fields are null until
		// xUtils fills them.
		ViewUtils.inject(this);
		btn_add_date.setOnClickListener(onClickListener);
		btn_sub_date.setOnClickListener(onClickListener);
		tv_time_route.setOnClickListener(onClickListener);
		view_set_oil.setOnClickListener(onClickListener);
		setBtnBack1();
		setTitle(getResources().getString(R.string.home_xingchengguanli));
		// The starting price comes from the launching intent, with 0 when the extra is missing.
		price = getIntent().getDoubleExtra("price",0);
	}
	
	public String getDate() {
		// The shown date text is the source for every request span and for the date passed to the
		// trace screens.
		return tv_time_route.getText().toString();
	}
}
