/*
 * Decides where the app goes at launch, then finishes without showing a screen of its own. On the
 * first run it stores a flag and opens login. On later runs it auto-logs in and opens the main
 * screen when a saved user exists, no logout was recorded and the network is up; otherwise it
 * opens login. An app version check starts before finishing. It also holds a four-page guide pager
 * whose button steps through the pages and opens login on the last one, while page changes update
 * the button text and dot indicators.
 */
package com.lormerel.cheguansuo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.GuiderAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.User;
import com.lormerel.cheguansuo.net.IHttpUICallBack;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.LoginUtils;
import com.lormerel.cheguansuo.utils.NetWorkUtils;
import com.lormerel.cheguansuo.utils.VersionUtils;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GuiderActivity extends BaseActivity {

	@ViewInject(R.id.guider_pager)
	private ViewPager pager;
	@ViewInject(R.id.btn_guider)
	private Button btn_guider;
	/**
	 * 指示器容器
	 */
	@ViewInject(R.id.indicator)
	private LinearLayout indicatorContainer;
	private List<View> views;
	/**
	 * 当前滑倒的页面
	 */
	private int index;

	private boolean isFirstRun = true;
	private DemoApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.color.black);
		app = (DemoApplication) getApplication();

		XNGlobal.isNull = false;
		Constanst.initConstant(this);
		SharedPreferences preferences = getSharedPreferences("IsFirstRun", Context.MODE_PRIVATE);
		isFirstRun = preferences.getBoolean("IsFirstRun", true);

		boolean connected = NetWorkUtils.isNetworkConnected(this);
		if (isFirstRun) {
			// commit writes the flag synchronously, so the next launch takes the other branch even
			// if the process ends right after finish.
			preferences.edit().putBoolean("IsFirstRun", false).commit();
			startActivity(new Intent(this, LoginActivity1.class));
		} else {
			User user = LoginUtils.getLastLogin(this);
			// Every condition must hold for auto-login; a missing user, a recorded logout or no
			// network sends the user to login.
			if (user != null && !user.equals("null") && !user.equals("") && !XNGlobal.getIsLogout(this) && connected) {
				XNGlobal.getXNGlobal().UserLogin(this);
				// The saved user's server name, URL and login type become the global values before
				// MainActivity starts.
				Constanst.SerName = user.getServiceName();
				Constanst.URL = user.getServiceUrl();
				Constanst.LoginType = user.getLoginType();
				startActivity(new Intent(this, MainActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity1.class));
			}
		}
		getVer();
		// Finishing here removes this activity from the back stack, so pressing back on the next
		// screen does not return to it.
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		ViewUtils.inject(this);
		initPager();
		btn_guider.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With four pages, index 0 to 2 advances one page, and index 3 opens login and
				// finishes.
				if (index < views.size() - 1) {
					index++;
					pager.setCurrentItem(index);
				} else {
					startActivity(new Intent(GuiderActivity.this, LoginActivity1.class));

					finish();
				}

			}
		});

	}

	private void initPager() {
		views = new ArrayList<View>();
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view1;
		View view2;
		View view3;
		View view4;

		// lanType 1 selects the first layout set. Otherwise a device country of TW, lowercased to
		// tw, selects the t set, and any other country selects the c set.
		if (XNGlobal.lanType == 1) {
			view1 = layoutInflater.inflate(R.layout.guider1, null);
			view2 = layoutInflater.inflate(R.layout.guider2, null);
			view3 = layoutInflater.inflate(R.layout.guider3, null);
			view4 = layoutInflater.inflate(R.layout.guider4, null);
		} else {
			Locale l = Locale.getDefault();
			String country = l.getCountry().toLowerCase();
			if ("tw".equals(country)) {
				view1 = layoutInflater.inflate(R.layout.guider1t, null);
				view2 = layoutInflater.inflate(R.layout.guider2t, null);
				view3 = layoutInflater.inflate(R.layout.guider3t, null);
				view4 = layoutInflater.inflate(R.layout.guider4t, null);
			} else {
				view1 = layoutInflater.inflate(R.layout.guider1c, null);
				view2 = layoutInflater.inflate(R.layout.guider2c, null);
				view3 = layoutInflater.inflate(R.layout.guider3c, null);
				view4 = layoutInflater.inflate(R.layout.guider4c, null);
			}
		}
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		// 显示指示器
		initIndicator();
		GuiderAdapter adapter = new GuiderAdapter(views);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(onPageChangeListener);

	}

	/**
	 * 显示指示器
	 */
	private void initIndicator() {
		// Dots are 20 by 20 pixels with a 15-pixel right margin; the container is emptied first so
		// a repeat call does not double them.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
		params.rightMargin = 15;
		indicatorContainer.removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			ImageView img = new ImageView(this);
			if (i == 0) {
				img.setImageResource(R.drawable.guider_s);
			} else {
				img.setImageResource(R.drawable.guider_n);
			}
			img.setLayoutParams(params);
			indicatorContainer.addView(img);
		}

	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			index = position;
			// The last page labels the button with the enter text, and every other page with next.
			if (index == views.size() - 1) {
				btn_guider.setText(getResources().getString(R.string.in));
			} else {
				btn_guider.setText(getResources().getString(R.string.next_guider));
			}
			for (int i = 0; i < views.size(); i++) {
				// This assumes one indicator child per page, as built by initIndicator.
				ImageView img = (ImageView) indicatorContainer.getChildAt(i);
				if (position == i) {
					img.setImageResource(R.drawable.guider_s);
				} else {
					img.setImageResource(R.drawable.guider_n);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	protected void onBack() {

	}

	@Override
	void onCarNumClick() {

	}

	private void getVer() {
		// Failures are ignored; on success the version check runs with the application context,
		// which stays valid after this activity finishes.
		WebUtils.getIsLastAppVersion(this, false, new IHttpUICallBack.NullUICallBack() {

			@Override
			public void onSuccess(List< ? > list) {
				VersionUtils.getIsLastAppVersion(getApplicationContext());
			}

			@Override
			public void onFail(String result) {

			}
		});
	}

}
