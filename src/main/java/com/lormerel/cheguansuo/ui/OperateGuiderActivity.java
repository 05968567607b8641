/*
 * Step-by-step guide of four pages in a ViewPager, with a row of dot indicators and one button
 * that either advances or closes the screen. initPager picks the page layouts by XNGlobal.lanType
 * and the device country, builds the indicator, then attaches the adapter and both listeners. The
 * field index is shared by the button and the page listener, so swiping and tapping stay in step.
 * The last page relabels the button, and pressing it there finishes the activity.
 */
package com.lormerel.cheguansuo.ui;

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
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OperateGuiderActivity extends BaseActivity {

	@ViewInject(R.id.guider_pager)
	private ViewPager pager;
	@ViewInject(R.id.indicator)
	private LinearLayout indicatorContainer;
	@ViewInject(R.id.btn_guider)
	Button btn_guider;
	/**
	 * Pages in display order; its size sets the number of dots and decides which page counts as
	 * the last.
	 */
	private List<View> views;

	private DemoApplication app;
	/**
	 * Current page position; it starts at 0, matching the pager's first page, and both the button
	 * and onPageSelected update it.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guider);
		app = (DemoApplication) getApplication();
		app.addActivity(OperateGuiderActivity.this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		ViewUtils.inject(this);
		btn_guider.setVisibility(View.VISIBLE);
		initPager();
	}

	private void initPager() {
		views = new ArrayList<View>();
		View view1 = null, view2 = null, view3 = null, view4 = null;
		LayoutInflater layoutInflater = LayoutInflater
				.from(OperateGuiderActivity.this);
		// When lanType is 1, the guider1–4 layouts are used. Otherwise the default locale's
		// country is lower-cased: a zh_TW locale gives "tw" and the "t" layouts, and any other
		// country, or an empty one, gives the "c" layouts.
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
		// Must run after the four views are added, because it creates one dot per entry; called
		// earlier, it would create none.
		initIndicator();
		GuiderAdapter guiderAdapter = new GuiderAdapter(views);

		pager.setAdapter(guiderAdapter);
		pager.setOnPageChangeListener(onPageChangeListener);
		btn_guider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With four pages, a press on index 2 moves to 3. A press on index 3 (size − 1)
				// finishes the activity instead of moving past the end.
				if (index < views.size() - 1) {
					index++;
					pager.setCurrentItem(index);
				} else {
					app.FinishActivity(OperateGuiderActivity.this);
				}
			}
		});
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Keeps index in step when the user swipes, so the next button press continues from
			// the page actually shown.
			index = position;
			// Only the last page shows the enter label; every other page shows "next".
			if (index == views.size() - 1) {
				btn_guider.setText(getResources().getString(R.string.in));
			} else {
				btn_guider.setText(getResources()
						.getString(R.string.next_guider));
			}
			for (int i = 0; i < views.size(); i++) {
				// Relies on initIndicator having added exactly one ImageView per page in page
				// order; any other child type would throw ClassCastException.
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

	private void initIndicator() {
		// LinearLayout.LayoutParams takes pixels, so each dot is 20×20 px with a 15 px gap to its
		// right; one params object is shared by all the dots.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
		params.rightMargin = 15;
		// Clearing first keeps exactly one child per page, so child i stays the dot for page i, as
		// onPageSelected expects.
		indicatorContainer.removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			ImageView img = new ImageView(OperateGuiderActivity.this);
			// The first dot starts selected because the pager opens on page 0.
			if (i == 0) {
				img.setImageResource(R.drawable.guider_s);
			} else {
				img.setImageResource(R.drawable.guider_n);
			}
			img.setLayoutParams(params);
			indicatorContainer.addView(img);
		}

	}

	@Override
	public void onBackPressed() {
		// Back always closes the guide, whatever page is shown.
		app.FinishActivity(OperateGuiderActivity.this);
	}

	@Override
	void onCarNumClick() {
	}

	@Override
	protected void onBack() {
	}
}
