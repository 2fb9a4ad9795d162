/*
 * Lays the bar rows out as a vertical stack of horizontal bars with a grey vertical axis line
 * along the left edge. measureBars fixes the bar thickness and gap, stores the stack height in
 * mRealLength and measures the view at least that tall. onLayout then places each child one below
 * the other, centring the stack when the view is taller. Each constructor calls
 * setWillNotDraw(false), which a ViewGroup needs for onDraw to run and draw the axis.
 */
package com.ixnomex.commom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixnomex.baseifire.R;

/**
 * 横向的柱状图
 */
public class HorizontalBarChartView extends BarChartAbsView {

	private Paint mPaint;
	
	public HorizontalBarChartView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public HorizontalBarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public HorizontalBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setWillNotDraw(false);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int childCount = getChildCount();
		if(childCount <= 0) {
            return;
        }
		
		int offset = 0;
		// Worked example: height 400, three bars of 100 with gaps of 30 give mRealLength 360, so
		// offset 20 and rows at 20, 150 and 280.
		boolean isNeedCenter = (bottom - top) - mRealLength > 0 ;
		if(isNeedCenter) {
            offset = ((bottom - top) - mRealLength) / 2;
        }

		// Rows start after the axis width so the axis line is not covered.
		int l = AXLE_WIDTH;
		int width = (right - left - AXLE_WIDTH);
		for(int i = 0; i < childCount; i++) {
            if(i != 0) {
                offset += mDivide;
            }
			int t = offset;
			int b = offset + mBarWidth;
			View childView = getChildAt(i);
			int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			int childHeightSpec = MeasureSpec.makeMeasureSpec(mBarWidth, MeasureSpec.EXACTLY);
			childView.measure(childWidthSpec, childHeightSpec);
			childView.layout(l, t, l + width, b);
			
			offset += mBarWidth;
		}
	}
	
	@Override
	protected boolean measureBars(int pMeasureW, int pMeasureH) {
		if(mBarCount > 0) {
			if(isAutoDivide) {//均匀分布
				measureAverage(pMeasureW, pMeasureH);
			} else {
				measureByDivide(pMeasureW, pMeasureH);
			}
			return true;
		} else {
			return false;
		}
	}

	private void measureAverage(int pMeasureW, int pMeasureH) {//TODO 均匀分布bar的函数
        mDivide = DEF_BAR_DIVIDE;
        mBarWidth = MIN_BAR_WIDTH;
		// With n bars there are n - 1 gaps between them.
		int realAllLen = mBarCount * mBarWidth + (mBarCount - 1) * mDivide;
		mRealLength = realAllLen;
		int width = pMeasureW;
		// Height is never less than the stack, so the view grows taller than the parent's size
		// when bars do not fit.
		int height = Math.max(realAllLen, pMeasureH);
		setMeasuredDimension(width, height);
	}

	private void measureByDivide(int pMeasureW, int pMeasureH) {//TODO 固定bar间隔的函数
		mBarWidth = MIN_BAR_WIDTH;
		// Uses the gap set through setDivide rather than the default.
		int allMargin = (mBarCount - 1) * mDivide;
		int allBarLen = mBarCount * mBarWidth;
		int realAllLen = allBarLen + allMargin;
		mRealLength = realAllLen;
		int width = pMeasureW;
		int height = Math.max(realAllLen, pMeasureH);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(mPaint == null) {
            mPaint = new Paint();
        }
		mPaint.setStrokeWidth(AXLE_WIDTH);
		mPaint.setColor(getContext().getResources().getColor(R.color.stroke_gray));
		
		// A line of stroke AXLE_WIDTH centred at half that width covers x from 0 to AXLE_WIDTH,
		// the strip onLayout leaves free; the integer division rounds down for odd widths.
		float startX = AXLE_WIDTH / 2;
		float startY = 0;
		float endX = startX;
		// Runs the full view height or the full stack, whichever is longer.
		float endY = Math.max(mRealLength, mMeasureHeight);
		canvas.drawLine(startX, startY, endX, endY, mPaint);
	}
}
