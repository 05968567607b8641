/*
 * An ImageView that builds an anti-aliased stroke paint through init in both constructors, and
 * otherwise draws exactly as ImageView does.
 */
package com.lormerel.cheguansuo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 健康检测图
 */
public class HealthTestImg extends ImageView {
	private Paint paint;

	public HealthTestImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HealthTestImg(Context context) {
		super(context);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		// This second color call replaces the red set above, so the paint keeps only this color.
		paint.setColor(0xffecc09a);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
