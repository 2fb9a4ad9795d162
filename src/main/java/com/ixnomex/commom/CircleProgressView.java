/*
 * Draws a circular progress ring: a grey track, a coloured arc for the progress fraction starting
 * at the top, the percentage text in the middle, and optional hint lines above and below it. All
 * sizes are derived in onDraw from the smaller side, so the ring fills a square at the top-left
 * corner. setProgress redraws at once and setProgressNotInUiThread posts the redraw; the hint and
 * maximum setters only take effect on the next draw.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义圆形进度条。
 */
public class CircleProgressView extends View {

    private static final String TAG = "CircleProgressBar";
    private final Context mContext;
    private final RectF mRectF;
    /**
     * One paint is reconfigured step by step in onDraw, so each drawing uses whatever settings the
     * earlier steps left.
     */
    private final Paint mPaint;
    /**
     * 画圆弧的宽度
     */
    private final int mCircleLineStrokeWidth = 12;
    /**
     * 字体的宽度
     */
    private final int mTxtStrokeWidth = 4;
    /**
     * 圆环背景的颜色
     */
    private int mProgressBackground = Color.parseColor("#DBDBDB");
    /**
     * 圆环进度的颜色
     */
    private int mProgressColor = Color.parseColor("#00B099");
    /**
     * 上面提示文字的颜色
     */
    private int mTxtHint1Color = Color.parseColor("#00B099");
    /**
     * 下面说明文字的颜色
     */
    private int mTxtHint2Color = Color.parseColor("#000000");
    /**
     * 最大进度
     */
    private int mMaxProgress = 100;
    /**
     * 当前进度
     */
    private float mProgress = 0;
    /**
     * 中间进度百分比字符串的大小
     */
    private float mProgressTextSize;
    /**
     * 提示文字的大小
     */
    private float mHintTextSize;
    private String mTxtHint1;
    private String mTxtHint2;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRectF = new RectF();
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if(width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }
        //设置画笔相关属性
        mProgressTextSize = height / 5;
        // These sizes come from integer division, as does the progress size above: a 300 px side
        // gives 60 for the percentage and 37 for the hints.
        mHintTextSize = height / 8;

        mPaint.setAntiAlias(true);
        mPaint.setColor(mProgressBackground);
        canvas.drawColor(Color.TRANSPARENT);
        mPaint.setStrokeWidth(mCircleLineStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        //位置
        mRectF.left = mCircleLineStrokeWidth / 2; // 左上角x
        // Insetting by half the 12 px stroke keeps the stroke, which is centered on the path,
        // inside the view; a 200 px side gives bounds from 6 to 194.
        mRectF.top = mCircleLineStrokeWidth / 2; // 左上角y
        mRectF.right = width - mCircleLineStrokeWidth / 2; // 右下角x
        mRectF.bottom = height - mCircleLineStrokeWidth / 2; // 右下角y
        //绘制圆圈，进度条背景
        canvas.drawArc(mRectF, -90, 360, false, mPaint);
        // The sweep is the progress fraction of 360 degrees, drawn clockwise from the top: 25 of
        // 100 gives 90 degrees.
        mPaint.setColor(mProgressColor);
        //绘制圆圈进度条
        canvas.drawArc(mRectF, -90, (mProgress / mMaxProgress) * 360, false, mPaint);
        mPaint.setStrokeWidth(mTxtStrokeWidth);
        //中间的进度百分比，先测量字体大小，尽量使它处于View的中间
        String progressStr = mProgress + "%" + "";
        // The percentage text keeps the progress color set for the arc, and a float progress
        // prints with a decimal, so 50 shows as 50.0%.
        mPaint.setTextSize(mProgressTextSize);
        int textWidth = (int) mPaint.measureText(progressStr, 0, progressStr.length());
        mPaint.setStyle(Paint.Style.FILL);
        //绘制字体
        canvas.drawText(progressStr, width / 2 - textWidth / 2, height / 2, mPaint);
        //上面的提示（mTxtHint1）
        if (!TextUtils.isEmpty(mTxtHint1)) {
            mPaint.setStrokeWidth(mTxtStrokeWidth);
            String hint1 = mTxtHint1;
            mPaint.setTextSize(mHintTextSize);
            mPaint.setColor(mTxtHint1Color);
            int textWidth2 = (int) mPaint.measureText(hint1, 0, hint1.length());
            mPaint.setStyle(Paint.Style.FILL);
            // The upper hint's baseline sits one hint size above the center baseline used by the
            // percentage.
            canvas.drawText(hint1, width / 2 - textWidth2 / 2, height / 2 - mHintTextSize, mPaint);
        }
        //下面的说明文字
        if (!TextUtils.isEmpty(mTxtHint2)) {
            mPaint.setStrokeWidth(mTxtStrokeWidth);
            String hint2 = mTxtHint2;
            mPaint.setTextSize(mHintTextSize);
            mPaint.setColor(mTxtHint2Color);
            int textWidth3 = (int) mPaint.measureText(hint2, 0, hint2.length());
            mPaint.setStyle(Paint.Style.FILL);
            // The lower hint's baseline is two hint sizes below the center, for example 74 px
            // lower for a 300 px side.
            canvas.drawText(hint2, width / 2 - textWidth3 / 2, height / 2 + (mHintTextSize * 2), mPaint);
        }

    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(int mMaxProgress) {
        this.mMaxProgress = mMaxProgress;
    }

    /**
     * This redraws right away through invalidate, so it must run on the UI thread.
     */
    public void setProgress(float progress) {
        this.mProgress = progress;
        invalidate();
    }

    /**
     * postInvalidate queues the redraw from any thread; here the progress is taken as a whole
     * number.
     */
    public void setProgressNotInUiThread(int progress) {
        this.mProgress = progress;
        this.postInvalidate();
    }

    public String getmTxtHint1() {
        return mTxtHint1;
    }

    public void setmTxtHint1(String mTxtHint1) {
        this.mTxtHint1 = mTxtHint1;
    }

    public String getmTxtHint2() {
        return mTxtHint2;
    }

    public void setmTxtHint2(String mTxtHint2) {
        this.mTxtHint2 = mTxtHint2;
    }
}
