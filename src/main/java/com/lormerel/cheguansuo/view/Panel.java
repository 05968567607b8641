package com.lormerel.cheguansuo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.example.cheguansuo.R;

/**
 * 抽屉式面板：点把手(handle)打开/收起内容(content)，内容从面板所在的一边滑进滑出。
 * 属性见 R.styleable.Panel：position 为 top/bottom/left/right，weight 为内容占参照 view 的比例。
 */
public class Panel extends LinearLayout {
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	private int duration;
	private int position;
	private int handleId;
	private int contentId;
	private float weight;
	private Drawable openedHandle;
	private Drawable closedHandle;
	private View handle;
	private View content;
	/** 内容按 weight 计算大小时的参照 view */
	private View value;
	private boolean isOpen;
	private Interpolator interpolator;
	private OnPanelListener panelListener;

	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		duration = a.getInteger(R.styleable.Panel_animationDuration, 750);
		position = a.getInteger(R.styleable.Panel_position, BOTTOM);
		handleId = a.getResourceId(R.styleable.Panel_handle, 0);
		contentId = a.getResourceId(R.styleable.Panel_content, 0);
		weight = a.getFloat(R.styleable.Panel_weight, 0f);
		openedHandle = a.getDrawable(R.styleable.Panel_openedHandle);
		closedHandle = a.getDrawable(R.styleable.Panel_closedHandle);
		a.recycle();
		setOrientation(isVertical() ? VERTICAL : HORIZONTAL);
	}

	private boolean isVertical() {
		return position == TOP || position == BOTTOM;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		content = findViewById(contentId);
		// 把手放在内容朝里的一侧
		removeView(handle);
		removeView(content);
		if (position == TOP || position == LEFT) {
			addView(content);
			addView(handle);
		} else {
			addView(handle);
			addView(content);
		}
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setOpen(!isOpen, true);
			}
		});
		isOpen = content.getVisibility() == VISIBLE;
		setHandleDrawable();
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		panelListener = onPanelListener;
	}

	public void setInterpolator(Interpolator i) {
		interpolator = i;
	}

	public void setValue(View v) {
		value = v;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (weight > 0 && content.getVisibility() == VISIBLE) {
			int spec = isVertical() ? heightMeasureSpec : widthMeasureSpec;
			int total = value == null ? 0 : isVertical() ? value.getHeight() : value.getWidth();
			int size = (int) ((total > 0 ? total : MeasureSpec.getSize(spec)) * weight);
			if (isVertical()) {
				content.getLayoutParams().height = size;
			} else {
				content.getLayoutParams().width = size;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 打开或收起；状态没变时返回 false
	 */
	public boolean setOpen(boolean open, boolean animate) {
		if (open == isOpen) {
			return false;
		}
		isOpen = open;
		if (!animate) {
			finish();
			return true;
		}
		float side = position == TOP || position == LEFT ? -1f : 1f;
		float from = open ? side : 0f;
		float to = open ? 0f : side;
		TranslateAnimation animation = isVertical()
				? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to)
				: new TranslateAnimation(Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(duration);
		if (interpolator != null) {
			animation.setInterpolator(interpolator);
		}
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
			}
		});
		content.setVisibility(VISIBLE);
		content.startAnimation(animation);
		return true;
	}

	private void finish() {
		content.setVisibility(isOpen ? VISIBLE : GONE);
		setHandleDrawable();
		if (panelListener != null) {
			if (isOpen) {
				panelListener.onPanelOpened(this);
			} else {
				panelListener.onPanelClosed(this);
			}
		}
	}

	private void setHandleDrawable() {
		Drawable d = isOpen ? openedHandle : closedHandle;
		if (d != null) {
			handle.setBackgroundDrawable(d);
		}
	}
}
