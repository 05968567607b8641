/*
 * Draws a circular progress indicator as a pie wedge that starts at the top and sweeps clockwise
 * in proportion to currentProgress out of max. Radii, colours, progress and max are read from the
 * progress_view styleable attributes once, in the constructor, and the paints and arc bounds are
 * built from them at that time. Callers change the wedge through updateProgress, which stores the
 * value and calls invalidate so that onDraw runs again. onMeasure sizes the view to the large
 * circle's diameter, which is also the size of the arc bounds.
 */
package com.lormerel.cheguansuo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.cheguansuo.R;

/**
 * 自定义进度条控件
 * **/
public class ProgressView extends View {
    private float largeCircleR;//大圆半径
    private int largeCircleColor;//大圆背景颜色

    private float smallCircleR;//小圆半径，即中间的圆，录音按钮位置
    private int smallCircleColor;//小圆背景颜色
    private int progressColor;//进度条颜色

    private int currentProgress = 0;//当前录音进度，从0开始到100
    private int max;//最大进度

    private Paint paintLargeCircle;
    private Paint paintSmallCircle;
    private Paint paintProgress;

    private int height;
    private int width;

    private RectF mRectF;
    private int textBaseLine;

    private Paint paintText;

    private RectF oval;

    
    private Paint paintComplete;
    
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Adds 0.5 before truncating so that the result is rounded: 60 dp at density 2.0 gives 120.5,
     * then 120 px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
   
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.progress_view);
        //大圆半径
        largeCircleR = typedArray.getDimension(R.styleable.progress_view_large_circle_r, dip2px(getContext(), 60));
        //大圆颜色、小圆半径
        largeCircleColor = typedArray.getColor(R.styleable.progress_view_large_circle_color, 0xffd4d5d9);
        // Unlike the large radius, whose default goes through dip2px, this default of 70 is taken
        // as raw pixels.
        smallCircleR = typedArray.getDimension(R.styleable.progress_view_small_circle_r, 70);

        ////小圆颜色
        smallCircleColor = typedArray.getColor(R.styleable.progress_view_small_circle_color, 0xffffffff);

        //进度条颜色
        progressColor = typedArray.getColor(R.styleable.progress_view_progress_color, 0x3cffffff);

        //当前进度
        currentProgress = typedArray.getInt(R.styleable.progress_view_progress, 0);

        //最大进度
        max = typedArray.getInt(R.styleable.progress_view_max, 100);

        // All attribute values are copied into fields above, because the typed array can't be read
        // after it is recycled.
        typedArray.recycle();

        paintLargeCircle = new Paint();
        paintLargeCircle.setAntiAlias(true);
        paintLargeCircle.setColor(largeCircleColor);

        paintSmallCircle = new Paint();
        paintSmallCircle.setAntiAlias(true);
        paintSmallCircle.setColor(smallCircleColor);

        paintProgress = new Paint();
        paintProgress.setAntiAlias(true);
        paintProgress.setColor(progressColor);

        // The arc bounds are a square with the large diameter as its side, anchored at the view's
        // top-left, so the wedge is centred at (largeCircleR, largeCircleR).
        oval = new RectF(0, 0, largeCircleR * 2, largeCircleR * 2);

        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setColor(progressColor);
        paintText.setTextSize(28);
        
        
        paintComplete = new Paint();
        paintComplete.setAntiAlias(true);
        paintComplete.setColor(0xffff8c2f);

        //文本居中
        height = getHeight();
        // These are read in the constructor, before any layout pass, so getHeight and getWidth
        // return 0 here and mRectF below is empty.
        width = getWidth();

        //计算baseline
        Paint.FontMetricsInt fontMetrics = paintText.getFontMetricsInt();

        mRectF = new RectF(0, 0, width, height);
        // Centres the text box, from fontMetrics.top to fontMetrics.bottom, vertically inside
        // mRectF, then subtracts the negative top metric to get a baseline. With the zero-height
        // rectangle the result depends only on the font metrics.
        textBaseLine = (int) (mRectF.top + (mRectF.bottom - mRectF.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);
    }

	int state = 0;

 

    @Override
    protected void onDraw(Canvas canvas) {
        // The start angle 270 is twelve o'clock and the sweep runs clockwise. Integer maths turns
        // progress 25 of max 100 into 25*360/100 = 90 degrees. With useCenter true the arc is
        // filled as a wedge, and a max of 0 makes the division throw ArithmeticException.
        super.onDraw(canvas);
     
            //画当前录制进度
            canvas.drawArc(oval, 270, currentProgress * 360 / max, true, paintProgress);
        
 
    }

 
    /**
     * 更新当前录音进度
     *
     * @param curProgress 当前进度
     */
    public void updateProgress(int curProgress) {
        // The value is not clamped, so drawArc draws a sweep of 360 or more as a full disc and a
        // negative sweep runs anticlockwise.
        this.currentProgress = curProgress;
        invalidate();
    }

    /**
     * 更新当前录音进度
     *
     * @param curProgress 当前进度
     */
    public void updateProgress(int curProgress,int state) {
        // Works like the single-argument form but also stores state before asking for the redraw.
        this.currentProgress = curProgress;
        this.state =state;
        invalidate();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The size from super.onMeasure is overwritten with a square twice the radius, ignoring
        // the parent's specs. The radius is truncated first, so 120.7 becomes 120 and then 240 px.
        int width = (int) largeCircleR;
        int height = (int) largeCircleR;
        //宽高设定为大圆直径
        setMeasuredDimension(width * 2, height * 2);
    }

}
