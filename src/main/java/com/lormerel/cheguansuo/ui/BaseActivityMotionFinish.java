/*
 * Sees every touch before the screen's views do, feeding a VelocityTracker that lives from the
 * first event until up or cancel. It calls the subclass's onBack at most once for each qualifying
 * swipe that starts at the left edge.
 */
package com.lormerel.cheguansuo.ui;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * 从屏幕左边缘向右快速滑动返回（调用 onBack），阈值与 MoreActivity 相同：距离大于 200 px 且速度大于
 * 350 px/s。只认从左边缘开始的滑动，这样列表行的左右滑动删除（报警中心）不会同时关掉界面。
 * 事件总是继续分发，界面里的控件照常收到。
 */
public abstract class BaseActivityMotionFinish extends BaseActivity {
	private static final int XSPEED_MIN = 350;
	private static final int XDISTANCE_MIN = 200;
	private static final int XEDGE_MAX = 60;
	private float xDown;
	private VelocityTracker mVelocityTracker;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down more than 60 px from the left edge stores Float.MAX_VALUE, so rawX minus
			// xDown stays negative and the move check cannot pass for that gesture. A down at 30
			// that moves to 250 gives 220 > 200.
			xDown = event.getRawX() < XEDGE_MAX ? event.getRawX() : Float.MAX_VALUE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Units of 1000 give pixels per second; the speed check ignores direction, and the
			// distance check requires movement to the right.
			mVelocityTracker.computeCurrentVelocity(1000);
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
			if (event.getRawX() - xDown > XDISTANCE_MIN && xSpeed > XSPEED_MIN) {
				// 同一次滑动只返回一次
				xDown = Float.MAX_VALUE;
				onBack();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
