/*
 * Shows live readings of the selected car on a gauge view and an expandable list. The first fetch
 * through WebUtils.getCarInfor runs on create. While the screen is resumed, message 0 on the
 * shared handler repeats the fetch, first after 20 seconds and then every 10 seconds. On a SECCUSS
 * message the handler refreshes the list and moves the speed, water-temperature and oil needles to
 * the P1, P3 and P47 values, each clamped to its dial range.
 */
package com.lormerel.cheguansuo.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.CarInforAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.enums.MaintenanceTypeEnum;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;
import com.lormerel.cheguansuo.view.OilView;

public class CarKeepFitAct extends BaseActivityMotionFinish {

	@ViewInject(R.id.img_car_state)
	private ImageView imgCarState;

	@ViewInject(R.id.expendLv_car_keep_fit_act)
	private ExpandableListView expandableListView;

	@ViewInject(R.id.oilView)
	private OilView oilView;

	@ViewInject(R.id.img_container)
	private View imgContainer;

	private CarInforAdapter adapter;

	private Car curCar;

	private DemoApplication app;

	/**
	 * Created on the activity's thread, so the view updates below run there. Message 0 and the
	 * result messages share this one handler, which is also handed to WebUtils.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				getCarInfor(true);
				// Rescheduling here keeps the refresh loop going; removing message 0 in onPause,
				// onStop or onDestroy is what stops it.
				handler.sendEmptyMessageDelayed(0, 10 * 1000);
				break;
			case Constanst.SECCUSS:
				adapter.setDatas();
				// 用表盘中间，让转速和温度的值对他们
				if (!TextUtils.isEmpty(MaintenanceTypeEnum.P1.getValue())) {
					// The int cast drops the fraction, and a non-numeric value throws
					// NumberFormatException. Example: "250.7" gives 250, which is then capped to
					// 240.
					int speed = (int) Double.parseDouble(MaintenanceTypeEnum.P1
							.getValue());
					if (speed >= 240) {
						speed = 240;
					}
					oilView.update(speed);

				} else {
					oilView.update(0.0F);
				}

				// 用表盘中间，让转速和温度的值对他们
				setWaterTemZhiZhengAnim(MaintenanceTypeEnum.P3.getValue());
				// 用刻度盘下面，让对他们
				setOilZhiZhengAnim(MaintenanceTypeEnum.P47.getValue());

				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_car_info);
		ViewUtils.inject(this);
		initViews();
		app = (DemoApplication) CarKeepFitAct.this.getApplication();
		app.addActivity(this);
		// This first fetch passes false for isShowLoadDialog, while the timed refreshes in the
		// handler pass true.
		getCarInfor(false);

	}

	private void initViews() {
		setBtnBack1();
		setTitle(getResources().getString(R.string.home_chekuangyanghu1));
		// 初始化数据
		adapter = new CarInforAdapter(CarKeepFitAct.this);
		expandableListView.setAdapter(adapter);
		expandableListView.expandGroup(0);

	}

	@Override
	protected void onBack() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Back goes through the application's FinishActivity, pairing with the addActivity call in
		// onCreate.
		app.FinishActivity(CarKeepFitAct.this);
	}

	/**
	 * 获取汽车信息
	 * 
	 * @param isShowLoadDialog
	 */
	protected void getCarInfor(boolean isShowLoadDialog) {
		WebUtils.getCarInfor(CarKeepFitAct.this, isShowLoadDialog, handler);
	}

	// 给水温度指针 指正动画效果
	@SuppressLint("NewApi")
	private void setWaterTemZhiZhengAnim(String t) {
		// An empty value reads as 50, the dial minimum. Readings from 0 to 50 are raised to 50 and
		// readings above 130 are cut to 130. A negative reading fails both checks and leaves the
		// needle where it was. Example: "-3" leaves it, while "142.6" moves it to 130.
		int tem = (int) Double.parseDouble(TextUtils.isEmpty(t) ? "50" : t);
		if (tem >= 0 && tem <= 50) {
			tem = 50;
		}
		if (tem >= 50) {
			if (tem > 130) {
				tem = 130;

			}
			oilView.updateWater(tem);
		}

	}

	// 给油表的指正动画效果
	protected void setOilZhiZhengAnim(String t) {
		// An empty value reads as 0. Negative values skip the update and values over 100 are
		// capped. Example: "37.9" gives 37.
		int oil = (int) Double.parseDouble(TextUtils.isEmpty(t) ? "0" : t);

		if (oil >= 0) {
			if (oil > 100) {
				oil = 100;

			}
			oilView.updateOil(oil);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		curCar = XNGlobal.getXNGlobal().getCar();
		// Each resume queues one message 0 and onPause removes it, so repeated resume and pause
		// cycles do not stack timers.
		handler.sendEmptyMessageDelayed(0, 20 * 1000);

	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeMessages(0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeMessages(0);
	}

	@Override
	void onCarNumClick() {
		// Opens the car list, where picking a car replaces the global car.
		Intent intent = new Intent(this, CarListAct.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(0);
		super.onDestroy();
	}

}
