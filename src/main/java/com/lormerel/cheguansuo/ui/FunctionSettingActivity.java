/*
 * Shows a settings screen that lists function groups in an expandable list built by
 * FunctionSettingAdapter. Tapping any group opens FunctionShowActivity, and the title bar's car
 * button opens CarListAct. Both the back button and the back key close the screen through the
 * application's FinishActivity.
 */
package com.lormerel.cheguansuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.FunctionSettingAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

/**
 * 功能设置
 */
public class FunctionSettingActivity extends BaseActivityMotionFinish {
	@ViewInject(R.id.explistView_function_act)
	private ExpandableListView expandableListView;

	@ViewInject(R.id.btn_back_title)
	private ImageView btnBack;
	private DemoApplication app;
	
	/**
	 * Read once from XNGlobal in onCreate and not refreshed afterwards.
	 */
	private Car curCar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_funtion_show);
		// Views are injected and wired before the application reference is taken.
		initViews();
		app = (DemoApplication) getApplication();
		app.addActivity(this);
		XNGlobal xnGlobal = XNGlobal.getXNGlobal();
		curCar = xnGlobal.getCar();
	}

	private void initViews() {
		ViewUtils.inject(this);// 用xutils.jar控件定义，避免findViewById
		setBtnBack1();
		setTitle(ConsUtils.getString(this, R.string.gonnengshezhi));
		FunctionSettingAdapter adapter = new FunctionSettingAdapter(this);
		expandableListView.setAdapter(adapter);
		expandableListView.setOnGroupClickListener(onGroupClickListener);
	}

	ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			Intent intent = new Intent(FunctionSettingActivity.this,
					FunctionShowActivity.class);
			startActivity(intent);
			// Returning false leaves the click unconsumed, so the list still expands or collapses
			// the group as well as starting the new screen.
			return false;
		}
	};

	@Override
	protected void onBack() {
		// Routes the title-bar back button through onBackPressed, so both paths close the screen
		// the same way.
		onBackPressed();
	}
	@Override
	void onCarNumClick() {
		Intent intent = new Intent(this, CarListAct.class);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		app.FinishActivity(this);
	}
}
