/*
 * Expandable list that reveals a delete button on a row when it is swiped. Dragging a row more
 * than 50 px left moves its "view" container with the finger and shows btn_delete. Releasing past
 * that point pins the container at -100 px and remembers the row as lastView. The next move
 * gesture closes that remembered row, and a rightward drag closes the row under the finger.
 * Synthetic cancel events go to the base list so a swipe is not also taken as a press, and every
 * real event still reaches super at the end.
 */
package com.lormerel.cheguansuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.example.cheguansuo.R;
import com.nineoldandroids.view.ViewHelper;

/**
 * 自定义sliding listview：
 * 可设置手势滑动时子view的显示和隐藏
 */
public class SlideExpandListView extends ExpandableListView {
	private int downX;
	private int startPos;
	private int endPos;
	private View mDownView;
	private View lastView;
	private boolean isShow = false;
	private boolean mSwiping = false;
	private boolean isRight = false;

	public SlideExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets the list measure to its whole content height. The
		// value is shifted right by 2 because MeasureSpec keeps the mode in its top two bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			startPos = this.pointToPosition((int) ev.getX(), (int) ev.getY());// 获取点击item的position；
			// Children exist only for visible rows, hence the offset by the first visible
			// position. Off any row, pointToPosition returns -1 and getChildAt returns null for an
			// out-of-range index, so the row work below is skipped.
			mDownView = this.getChildAt(startPos - getFirstVisiblePosition());
			Log.d("vivi", "downX--" + startPos);
			break;
		case MotionEvent.ACTION_MOVE:
			if (isShow && lastView != null) {
				Button btnDel = (Button) lastView.findViewById(R.id.btn_delete);
				View containView = lastView.findViewById(R.id.view);
				if (containView != null) {
					ViewHelper.setTranslationX(containView, 0);// 复原ListView的Container。
				}
				if (btnDel != null) {
					btnDel.setVisibility(View.GONE);// 隐藏Button。
				}
				// The cancel goes to super alone, so that it drops its pressed and click state for
				// the current gesture. The UP/CANCEL branch below is for the finger's own release.
				MotionEvent cancelEvent = MotionEvent.obtain(ev);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL
						| (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
				// The previously opened row is closed.
				isShow = false;// 设置标志量，表示此时没有显示“删除”的Button。
				super.onTouchEvent(cancelEvent);// 注入事件。
				isShow = false;// 设置标志量，表示此时没有显示“删除”的Button。
			} else {
				isShow = false;// 设置标志量，表示此时没有显示“删除”的Button。
			}

			// The offset is measured from where the finger went down, not from the previous event:
			// with downX 300 and x 240, moveX is -60, past the -50 threshold.
			float moveX = ev.getX() - downX;
			if (moveX > 0) {

				isRight = true;
				if (mDownView != null) {
					View containView = mDownView.findViewById(R.id.view);
					Button btnDel = (Button) mDownView
							.findViewById(R.id.btn_delete);

					if (containView != null) {
						ViewHelper.setTranslationX(containView, 0);// 复原ListView的Container。
					}
					if (btnDel != null) {
						btnDel.setVisibility(View.GONE);// 隐藏Button。
					}
				}
				// Beyond 30 px to the right, a cancel is fed back through this method, not super.
				// It reaches the CANCEL branch, where the positive offset fails the -50 test so
				// nothing opens, and then goes on to super.
				if (moveX > 30) {
					MotionEvent cancelEvent = MotionEvent.obtain(ev);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL
							| (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
					onTouchEvent(cancelEvent);// 注入事件。
				}

			} else {
				if (mDownView != null && moveX < -50) {
					View containView = mDownView.findViewById(R.id.view);
					Button btnDel = (Button) mDownView
							.findViewById(R.id.btn_delete);
					if (containView != null) {
						// The container follows the finger: at moveX -80 it sits 80 px to the
						// left.
						ViewHelper.setTranslationX(containView, moveX + 0);// 按滑动距离平移ListView的Container。
					}
					if (btnDel != null) {
						btnDel.setVisibility(View.VISIBLE);// 显示Button。
					}
					// Cancelling in the base list during the drag keeps it from treating the swipe
					// as a press or a click.
					MotionEvent cancelEvent = MotionEvent.obtain(ev);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL
							| (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
					super.onTouchEvent(cancelEvent);// 注入事件。
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			Log.d("vivi", "ACTION_UP");
			// Every move clears isShow, so a release more than 50 px left of downX after any move
			// opens the row under the finger.
			if (ev.getX() - downX < -50 && !isShow) {
				Log.d("vivi", "event.getX()-downX=" + (ev.getX() - downX));
				if (mDownView != null) {

					View containView = mDownView.findViewById(R.id.view);
					Button btnDel = (Button) mDownView
							.findViewById(R.id.btn_delete);
					if (containView != null) {
						// Snaps to a fixed -100 px, however far the finger travelled.
						ViewHelper.setTranslationX(containView, -100);
					}
					if (btnDel != null) {
						btnDel.setVisibility(View.VISIBLE);
					}
					isShow = true;
					lastView = mDownView;
				} else {
					isShow = false;
				}
			}
			break;

		}

		// Returns what the base list returns for the original event, after the custom handling
		// above.
		return super.onTouchEvent(ev);
	}

}
