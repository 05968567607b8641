/*
 * Lets the user book a service for the current car. They pick a service type from a drop-down
 * popup and a date and time from a wheel picker dialog, then type a contact name and phone number.
 * The popup is built on the type field's first layout pass so that it takes the field's width. On
 * submit, the four fields are checked in order and the first empty one is reported in the shared
 * builder dialog. Otherwise commitOrder builds a query path and passes it to CheckMds, whose
 * callback reports the result in that same dialog and clears the form on success.
 */
package com.lormerel.cheguansuo.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.popSettingAdaptr;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.ScreenInfo;
import com.lormerel.cheguansuo.utils.WheelMain;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约管理
 */
public class OrderManagerAct extends BaseActivityMotionFinish {
	// 根布局容器View
	@ViewInject(R.id.container_view) private LinearLayout container_view;
	// 返回按钮
	@ViewInject(R.id.btn_back_title)private ImageView btnBack;
	// 选择时间
	@ViewInject(R.id.tv_order_time)private TextView tvSelectTime;
	// 下单按钮
	@ViewInject(R.id.btn_order) private Button btnOrder;
	// 选择预约项目
	@ViewInject(R.id.tv_order_tpye) private TextView tv_order_tpye;
	// 联系人姓名
	@ViewInject(R.id.et_order_people) private EditText et_order_people;
	// 联系人电话
	@ViewInject(R.id.et_tel) private EditText et_tel;
	
	// 数据对象
	private String[] datas;
	/**
	 * Created once in initPop and reused for every later drop-down; its width stays the width
	 * measured the first time.
	 */
	private PopupWindow pop;
	/**
	 * Rebuilt on each initPop call; onPopItemClickListener reads the chosen item back from it by
	 * position.
	 */
	private popSettingAdaptr adapter;
	// popWindow 列表View
	private ListView popLv;
	// 弹出框
	private AlertDialog.Builder builder;
	// 时间选择器
	private WheelMain wheelMain;
	// 应用程序上下文
	private DemoApplication app;
	// 当前选择车辆对象
	private Car curCar ;
	
	private LinearLayout.LayoutParams params;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_order_manager);
		// Read once when the screen is created; commitOrder checks this copy for null at submit
		// time rather than reading the global again.
		curCar = XNGlobal.getXNGlobal().getCar();
		initViews();
		app = (DemoApplication) getApplication();
		// Registration here pairs with the FinishActivity calls in onBackPressed and onBack.
		app.addActivity(this);
	}
	
	@Override
	public void onBackPressed() {
		// Back is routed through the application's FinishActivity instead of the default handling,
		// matching the registration in onCreate.
		app.FinishActivity(this);
	}

	/**
	 * 初始化views
	 */
	private void initViews(){
		// Must run before any listener is attached, because the annotated view fields stay null
		// until injection fills them.
		ViewUtils.inject(this);
		tvSelectTime.setOnClickListener(onClickListener);
		btnOrder.setOnClickListener(onClickListener);
		tv_order_tpye.setOnClickListener(onClickListener);
		btnBack.setOnClickListener(onClickListener);
		// The title bar's car-number text is replaced with the booking-list label; taps on it
		// reach onCarNumClick.
		setCarNum().setText(getString(R.string.yy_list));
		setBtnBack1();
		setTitle(getString(R.string.home_yuyueguanli));
		// The listener is never removed, so it fires on every layout pass; the isFirst flag limits
		// the popup setup to the first pass.
		tv_order_tpye.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
		initDialog();
	}
	
	/**
	 * 初始化弹出框
	 */
	private void initDialog() {
		// One builder serves every message on this screen: each setMessage replaces the last, and
		// each show() opens a new dialog with the current text.
		builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.xn_tishi);
		builder.setPositiveButton(R.string.home_queding, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.create();
	}
	
	/**
	 * 初始化popwindow
	 */
	private void initPop(int width) {
		// Only the first call creates the popup, so a later call with another width keeps the
		// first width.
		if(pop==null){
			View contentView = LayoutInflater.from(this).inflate(R.layout.pop_setting_main, null);
			//父布局,width,height
			pop = new PopupWindow(contentView, width,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			pop.setFocusable(true);
			// A non-null background drawable lets the focusable popup close when the user touches
			// outside it.
			pop.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));
			popLv = (ListView) contentView.findViewById(R.id.popListViewSeting);
			popLv.setOnItemClickListener(onPopItemClickListener);
		}
		
		// The order of this array defines serviceType in commitOrder: position 0 is sent as 0, and so on.
		// Reordering the strings changes the codes sent to the server.
		datas = new String[] { getResources().getString(R.string.yy_changguibaoyang),
				getResources().getString(R.string.yy_weixiuqiche),
				getResources().getString(R.string.yy_zhuangshimeirong),
				getResources().getString(R.string.yy_xicheqingjie),
				getResources().getString(R.string.yy_qitaxiangmu) };
		adapter = new popSettingAdaptr(datas, this);
		popLv.setAdapter(adapter);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			@SuppressLint("NewApi") 
			public void onDismiss() { }
		});
	}
	
	// 事件监听器 重写方法
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == btnBack){
				onBackPressed();
			}else if(v == tvSelectTime){
				LayoutInflater layoutInflater = LayoutInflater.from(OrderManagerAct.this);
				final View timepickerview = layoutInflater.inflate(R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(OrderManagerAct.this);
				wheelMain = new WheelMain(timepickerview,true);
				// The picker is given the screen height taken from ScreenInfo.
				wheelMain.screenheight = screenInfo.getHeight();
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so for March this is 2; the value goes to
				// initDateTimePicker unchanged.
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int min = calendar.get(Calendar.MINUTE);
				wheelMain.initDateTimePicker(year, month, day, hour, min);
				new AlertDialog.Builder(OrderManagerAct.this)
				.setTitle(OrderManagerAct.this.getResources().getString(R.string.select_date))
				.setView(timepickerview)
				.setPositiveButton(R.string.home_queding, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// This text is what commitOrder later splits on a space to build the
						// appointment time.
						tvSelectTime.setText(wheelMain.getTime());
					}
				}).setNegativeButton(R.string.home_quxiao, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}else if(v == btnOrder){
				// 判断
				if (TextUtils.isEmpty(tv_order_tpye.getText().toString())) {
					builder.setMessage(getResources().getString(R.string.yy_yyleixingsel));
					builder.show();
				}else if (TextUtils.isEmpty(tvSelectTime.getText().toString())) {
					builder.setMessage(getResources().getString(R.string.select_yu_yi_time_empty));
					builder.show();
				}else if (TextUtils.isEmpty(et_order_people.getText().toString())) {
					builder.setMessage(getResources().getString(R.string.yu_yi_people_empty));
					builder.show();
				}else if (TextUtils.isEmpty(et_tel.getText().toString())) {
					builder.setMessage(getResources().getString(R.string.yu_yi_tel_empty));
					builder.show();
				}else{
					commitOrder();
				}
			}else if(v == tv_order_tpye){
				// The field is cleared before the list opens. If the popup is closed without a
				// pick, the field stays empty and the type check above blocks the order.
				tv_order_tpye.setText("");
				// The list opens just below the type field; it exists only once the first layout
				// pass has built it.
				pop.showAsDropDown(v);
			}
		}
	};
	
	// 首次布局完成时初始化popwindow
	private boolean isFirst = true;
	
	// 布局监听,取预约项目控件宽度
	ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// The flag is cleared before initPop runs, so later layout passes skip the setup even
			// though the listener stays attached.
			if (isFirst) {
				isFirst = false;
				initPop(tv_order_tpye.getWidth());
			}
		}
	};
	
	// 点击重写listener
	private AdapterView.OnItemClickListener onPopItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The chosen label is written into the field as shown, and commitOrder maps it back to
			// a position in datas.
			String item = adapter.getItem(position);
			tv_order_tpye.setText(item);
			pop.dismiss();
		}
	};
	
	// 请求下单
	private void commitOrder(){
		// A user without a car has nothing to book for: say so instead of sending.
		if (curCar == null) {
			Toast.makeText(this, getString(R.string.str_no_device), Toast.LENGTH_LONG).show();
			return;
		}
		// Relies on the time text holding a date and a time separated by a space, as written by
		// wheelMain.getTime() in the time picker; the empty case is already rejected on the order
		// click, but text without a space would make split[1] throw.
		String[] split = tvSelectTime.getText().toString().split(" ");
		// 日期与时间之间的空格编码为%20
		String time = split[0]+"%20"+split[1];
		String type = tv_order_tpye.getText().toString();
		// If the text matches no entry, the index stays 0. For example, the fourth label matches
		// at i = 3, so serviceType=3 is sent.
		int index = 0;
		for (int i = 0; i < datas.length; i++) {
			if(datas[i].equals(type)){
				index = i;
				break;
			}
		}
		// The typed name and phone go into the query URL-encoded.
		String linkman = et_order_people.getText().toString().trim();
		String linktel = et_tel.getText().toString().trim();
		try {
			linkman = URLEncoder.encode(linkman, "UTF-8");
			linktel = URLEncoder.encode(linktel, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The path is relative and is resolved by CheckMds. The timetick of current milliseconds
		// makes each request URL different.
		String url = "/GetDateServices.asmx/GetDate?method=reservation&serviceType="+index+"&appointmentTime="+time
				+"&linkman="+linkman+"&linktel="+linktel+"&macid="+curCar.getMacid()
				+"&timetick="+String.valueOf(System.currentTimeMillis());
		CheckMds checkMds = new CheckMds(this);
		checkMds.checkMds(url, true, false, false,callBack);
	}
	
	// 请求回调
	private ICheckMds.NullCheckMds callBack = new ICheckMds.NullCheckMds() {
		
		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A missing or non-boolean "success" throws JSONException, and the catch below
				// shows the same failure message as a false value.
				boolean success = jsonObject.getBoolean("success");
				if(success){
					builder.setMessage(getResources().getString(R.string.yy_yychenggong));
					tv_order_tpye.setText("");
					tvSelectTime.setText("");
					et_order_people.getEditableText().clear();
					et_tel.getEditableText().clear();
					// After the fields are cleared, the root layout is made able to take focus.
					container_view.setFocusable(true);
					container_view.setFocusableInTouchMode(true);
				}else{
					builder.setMessage(getResources().getString(R.string.yy_yuyueshibai));
				}
				// A single show covers both branches, so the user sees the success or the failure
				// text.
				builder.show();
			} catch (JSONException e) {
				builder.setMessage(getResources().getString(R.string.yy_yuyueshibai));
				builder.show();
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFailure(NetworkReasonEnums networkReasonEnums, String result) {
			// The reason and result text are ignored; any network failure shows the same message
			// as a rejected booking.
			builder.setMessage(getResources().getString(R.string.yy_yuyueshibai));
			builder.show();
		}
	};

	@Override
	protected void onBack() {
		// Title-bar back follows the same path as the hardware back key.
		app.FinishActivity(this);
	}

	@Override
	void onCarNumClick() {
		// The booking list opens on top of this screen, which stays on the back stack.
		Intent intent = new Intent(this, OrderListAct.class);
		startActivity(intent);
	}
}
