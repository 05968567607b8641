/*
 * Makes a ViewPager appear endless. It reports Integer.MAX_VALUE pages and maps page position to a
 * view by position modulo the list size. Each view is detached from any old parent before it is
 * added, so a few views can serve many page positions.
 */
package com.lormerel.cheguansuo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 可以一直翻下去的 ViewPager adapter：第 position 页显示 views.get(position % views.size())，
 * 所以调用方可以 setCurrentItem(200)、每次 getCurrentItem()+1 地自动翻页
 */
public class MainPagerAdapter extends PagerAdapter {
	private List<View> views;

	public MainPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 views, page 200 shows views.get(2) and page 201 shows views.get(0). The
		// list must not be empty, since a size of 0 makes the modulo throw.
		View view = views.get(position % views.size());
		// 页数少时同一个 View 可能还挂在别的位置上，先取下来
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// A View may have only one parent, and addView on an attached view throws
		// IllegalStateException. That is why the view is detached first.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
