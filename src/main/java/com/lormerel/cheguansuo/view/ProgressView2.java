/*
 * Draws a recording-style progress ring: a filled large circle, then a pie wedge sweeping
 * clockwise from the top for currentProgress out of max, then a smaller circle painted over the
 * centre so that only an outer band of the wedge shows. Radii, colours, progress and max come from
 * the progress_view styleable attributes, read once in the constructor. A non-zero state adds a
 * full disc in paintComplete's colour beneath the wedge. updateProgress stores the progress, and
 * optionally the state, then invalidates. onMeasure sizes the view to the large diameter.
 */
package com.lormerel.cheguansuo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.example.cheguansuo.R;

/**
 * 自定义进度条控件
 * **/
public class ProgressView2 extends View {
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
    
    public ProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
   
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.progress_view);
        //大圆半径
        largeCircleR = typedArray.getDimension(R.styleable.progress_view_large_circle_r, 90);
        //大圆颜色、小圆半径
        largeCircleColor = typedArray.getColor(R.styleable.progress_view_large_circle_color, 0xffd4d5d9);
        // Both radius defaults here, 90 and 70, are raw pixels rather than dp, so with them the
        // visible band is 20 px wide.
        smallCircleR = typedArray.getDimension(R.styleable.progress_view_small_circle_r, 70);

        ////小圆颜色
        smallCircleColor = typedArray.getColor(R.styleable.progress_view_small_circle_color, 0xffffffff);

        //进度条颜色
        progressColor = typedArray.getColor(R.styleable.progress_view_progress_color, 0xff3ec728);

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

        // The arc bounds share the large circle's centre (largeCircleR, largeCircleR), so the
        // wedge and both circles are concentric.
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
        // These are read during construction, before layout, so both are 0 and mRectF below is
        // empty.
        width = getWidth();

        //计算baseline
        Paint.FontMetricsInt fontMetrics = paintText.getFontMetricsInt();

        mRectF = new RectF(0, 0, width, height);
        // Centres the text box inside mRectF and turns its top into a baseline; with the empty
        // rectangle only the font metrics matter.
        textBaseLine = (int) (mRectF.top + (mRectF.bottom - mRectF.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);
    }

	int state =0;
 

    @Override
    protected void onDraw(Canvas canvas) {
        // The sweep is computed in int: progress 50 of max 100 gives 50*360/100 = 180 degrees,
        // from twelve o'clock round to six. A max of 0 throws ArithmeticException.
        super.onDraw(canvas);
        // Order matters because each shape paints over the last, and the small circle drawn last
        // hides the wedge's centre. In a non-zero state the full 360-degree disc goes under the
        // progress wedge, so the unfilled part of the band shows paintComplete's colour instead of
        // the large circle's.
        if (state == 0) {			
        	//画大圆
        	canvas.drawCircle(largeCircleR, largeCircleR, largeCircleR, paintLargeCircle);
        	//画当前录制进度
            canvas.drawArc(oval, 270, currentProgress * 360 / max, true, paintProgress);
        	//画小圆
        	canvas.drawCircle(largeCircleR, largeCircleR, smallCircleR, paintSmallCircle);        	
		}
        else {
        	//画大圆
        	canvas.drawCircle(largeCircleR, largeCircleR, largeCircleR, paintLargeCircle);
        	//画背景进度
        	canvas.drawArc(oval, 270, 360, true,paintComplete);
        	//画当前录制进度
            canvas.drawArc(oval, 270, currentProgress * 360 / max, true, paintProgress);
        	//画小圆
        	canvas.drawCircle(largeCircleR, largeCircleR, smallCircleR, paintSmallCircle);        	
		}
        // Logs the current progress on every redraw.
        Log.d("vivi", "curPr1111111e="+currentProgress);
        if(state==0){
        }
    }

 
    /**
     * 更新当前录音进度
     *
     * @param curProgress 当前进度
     */
    public void updateProgress(int curProgress) {
        // The state is left as it was; only the two-argument form changes it.
        this.currentProgress = curProgress;
        invalidate();
    }

    /**
     * 更新当前录音进度
     *
     * @param curProgress 当前进度
     */
    public void updateProgress(int curProgress,int state) {
        // State 0 draws the plain ring, and any other value adds the full background disc.
        this.currentProgress = curProgress;
        this.state =state;
        invalidate();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size from super.onMeasure is overwritten with a square twice the truncated radius,
        // ignoring the parent's specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = (int) largeCircleR;
        int height = (int) largeCircleR;
        //宽高设定为大圆直径
        setMeasuredDimension(width * 2, height * 2);
    }

}
