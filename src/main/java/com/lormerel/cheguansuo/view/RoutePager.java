/*
 * Page swiper that stops intercepting leftward horizontal drags while routeTime in the shared
 * XNGlobal object equals the date captured when the pager was created. In that case the pages'
 * children get those drags instead of the pager turning; all other gestures go to the normal
 * ViewPager handling.
 */
package com.lormerel.cheguansuo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lormerel.cheguansuo.utils.XNGlobal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RoutePager extends ViewPager {
	private float mLastMotionX;
	private float xDistance,xLast,yLast,x,y;
	float yDistance;
	private String time;
	

	public RoutePager(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date as yyyy-MM-dd, fixed at construction and never refreshed.
		time = sdf.format(new Date(cal.getTimeInMillis()));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// getAction is not masked, so multi-touch pointer actions fall through to the final super
		// call.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = ev.getX();
			float curY = ev.getY();
			// mLastMotionX is only the step since the previous event, so it gives the latest
			// direction, while xDistance and yDistance add up absolute travel since ACTION_DOWN.
			mLastMotionX = ev.getX() - xLast;
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			// 当天的路线页不再拦截向左的横向滑动
			if (XNGlobal.getXNGlobal().routeTime.equals(time)
					&& mLastMotionX < 0
					&& xDistance > yDistance) {
				// Returning false leaves the event with the child. routeTime must be non-null
				// because equals is called on it.
				return false;
			}
			return super.onInterceptTouchEvent(ev);
		}

		return super.onInterceptTouchEvent(ev);
	}

}
