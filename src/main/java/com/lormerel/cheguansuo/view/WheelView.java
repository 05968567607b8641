package com.lormerel.cheguansuo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.lormerel.cheguansuo.adapter.WheelAdapter;
import com.lormerel.cheguansuo.utils.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动/甩动选择，停下时对齐到最近的一项
 */
public class WheelView extends View {
	/** 文字大小（像素），WheelMain 按屏幕高度设置 */
	public static int TEXT_SIZE = 24;
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean isCyclic;
	/** 各项相对静止位置向下偏移的像素 */
	private int offset;
	private int lastScrollY;
	private boolean touching;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		offset = 0;
		changeItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void changeItem(int index) {
		int count = adapter.getItemsCount();
		index = isCyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
		}
	}

	private int itemHeight() {
		return TEXT_SIZE * 2;
	}

	/** 内容向下移动 dy 像素，越过半项就换当前项 */
	private void doScroll(int dy) {
		int h = itemHeight();
		int count = adapter.getItemsCount();
		int p = currentItem * h - offset - dy;
		if (!isCyclic && (p < 0 || p > (count - 1) * h)) {
			p = Math.max(0, Math.min(p, (count - 1) * h));
			scroller.forceFinished(true);
		}
		int item = p + h / 2 >= 0 ? (p + h / 2) / h : (p + h / 2 + 1) / h - 1;
		offset = item * h - p;
		changeItem(item);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		gestureDetector.onTouchEvent(event);
		invalidate();
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
		} else if (offset != 0 && !touching) {
			// 停下后对齐到最近的一项
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -offset, 200);
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = adapter.getMaximumLength() * TEXT_SIZE + TEXT_SIZE;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(VISIBLE_ITEMS * itemHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		int count = adapter.getItemsCount();
		float cy = getHeight() / 2f;
		// 中间选中框
		paint.setColor(0x22000000);
		canvas.drawRect(0, cy - h / 2f, getWidth(), cy + h / 2f, paint);
		paint.setTextSize(TEXT_SIZE);
		int half = getHeight() / h / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int item = currentItem + i;
			if (isCyclic) {
				item = (item % count + count) % count;
			} else if (item < 0 || item >= count) {
				continue;
			}
			float y = cy + i * h + offset;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(item), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}
}
