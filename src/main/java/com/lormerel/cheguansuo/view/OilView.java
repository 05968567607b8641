/*
 * Draws a gauge: a background bitmap stretched over the view, then three needle bitmaps, each
 * placed and turned by its own matrix. update, updateWater and updateOil turn an input into a
 * needle angle and call invalidate, so onDraw repaints with it. The two small needles are placed
 * from the size that onLayout stores, which stays zero before the first layout.
 */
package com.lormerel.cheguansuo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.example.cheguansuo.R;

public class OilView extends View implements Runnable {

	private Matrix matrix;
	private Matrix matrixWater;
	private Matrix matrixOil;

	private Bitmap needleBm;
	private Bitmap bootBm;
	private Bitmap oilBm;
	private Bitmap left;
	private Bitmap right;

	private float angelOil = 0;
	private float angelWater = 0;
	private float angelSpeed = -135;

	private int screenHeight;
	private int screenWidth;

	public OilView(Context context) {
		super(context);
		init();
	}

	public OilView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OilView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		matrix = new Matrix();
		matrixWater = new Matrix();
		matrixOil = new Matrix();

		needleBm = BitmapFactory.decodeResource(getResources(), R.drawable.pointer);
		left = BitmapFactory.decodeResource(getResources(), R.drawable.pointer3);
		right = BitmapFactory.decodeResource(getResources(), R.drawable.pointer2);
		oilBm = BitmapFactory.decodeResource(getResources(), R.drawable.bg_speedchart);

		new Thread(this).start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Reset every frame, or the pre-concatenations below would pile onto the previous frame's
		// transform.
		matrix.reset();
		matrixWater.reset();
		matrixOil.reset();

		RectF dst = new RectF(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(oilBm, null, dst, null);

		matrix.preTranslate(getWidth() / 2 - 16, 15);
		// Integer division: a 450 by 300 view puts the water needle at (10, 170) and the oil
		// needle at (380, 170).
		matrixWater.preTranslate(screenWidth / 45, screenHeight / 3 * 2 - 30);
		matrixOil.preTranslate(screenWidth / 45 * 38, screenHeight / 3 * 2 - 30);

		// Pre-concatenating after the translate turns the bitmap about its own pivot first, then
		// shifts it into place.
		matrix.preRotate(angelSpeed, needleBm.getWidth() / 2, needleBm.getHeight() - 30);
		matrixWater.preRotate(angelWater + 6, left.getWidth(), 0);
		matrixOil.preRotate(angelOil, 0, 0);

		canvas.drawBitmap(needleBm, matrix, null);
		canvas.drawBitmap(left, matrixWater, null);
		canvas.drawBitmap(right, matrixOil, null);

	}

	@Override
	public void run() {

	}

	/**
	 * 根据速度更新速度指针的角度
	 */
	public void update(float speed) {
		// Speed 0 gives -135 degrees, speed 110 about 0 and speed 220 about 135.
		this.angelSpeed = 1.2272727f * speed - 135;
		Log.e("=angelSpeed=", "" + speed);
		invalidate();
	}

	public void updateWater(float angelWater) {
		// Scales by 1.1 and shifts by 60, so an input of 100 gives 50 degrees.
		this.angelWater = 1.0f * angelWater + 0.1f * angelWater - 60;
		Log.e("=angelWater=", "" + angelWater);
		invalidate();
	}

	public void updateOil(float angelOil) {
		this.angelOil = -angelOil * 1.0f + 0.1f * angelOil - 2;
		Log.e("=updateOil=", "" + angelOil);
		invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (changed) {
			screenWidth = getWidth();
			screenHeight = getHeight();
		}
		super.onLayout(changed, left, top, right, bottom);
	}
}
