/*
 * Draws a line chart of float values with a title under each point, plus horizontal guide lines
 * for the minimum, maximum and average and for optional limits. The setters store data and
 * spacing, then redraw schedules a layout pass. onMeasure runs measurePoints, which computes the
 * min, max and average, picks the horizontal gap between points and fills mPoints. onDraw renders
 * from those cached values. Every vertical position uses the same mapping: y = POINT_SIZE +
 * 0.75·height·(max−value)/max, where max is the weighted internal max.
 */
package com.ixnomex.commom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {
	
	/**
	 * Dividing the peak by 0.85 leaves headroom: a max of 85 becomes an internal max of 100, so
	 * the highest point sits 15% below the top of the plotting band.
	 */
	private static final float MAX_VALUE_WEIGHT=0.85f;
	private static final float XAXLE_HEIGHT_WEIGHT=0.25f;
	private static final String FORMAT_AXLE_Y_VALUE="%.2f";

	/**
	 * Bounds for the pixel gap between adjacent points; extend caps the gap at the maximum, shrink
	 * floors it at the minimum, and auto spacing clamps to both.
	 */
	public static final float MIN_POINT_DIVIDE=0.3f;
	public static final int MAX_POINT_DIVIDE=DisplayUtil.dip2px(30);
	
	private static final int POINT_SIZE=DisplayUtil.dip2px(4);
	private static final int LINE_WIDTH=DisplayUtil.dip2px(2);
	private static final int AXLE_WIDTH=DisplayUtil.dip2px(2);
	private static final int AXLE_TEXT=DisplayUtil.sp2px(18);
	private static final int BASE_TEXT=DisplayUtil.sp2px(15);
	
	private Paint mPaint=new Paint();
	/**
	 * While true, measurePoints recomputes mDivide from the width; extend, shrink and a positive
	 * setDivide switch it off.
	 */
	private boolean isAutoDivide=true;
	private float mDivide=0;
	private float mUserMax=0;
	private float mUserMinDivide=0;

	private float[] mData;
	private String[] mTitles;
	private float mMinValue;
	private float mMaxValue;
	private float mAverValue;
	private int mRealWith;
	private int mMeasureWidth;
	private int mMeasureHeight;
	private List<PointF> mPoints=new ArrayList<PointF>();
	
	private int mAxleColor;
	private int mBaseLineColor;
	private int mLineColor;
	private int mPointColor;
	private int mTextColor;
	private int mAverLineColor;
	/**
	 * A value of -1 turns a limit line off: onDraw draws the max limit only when it is positive
	 * and the min limit only when it is zero or more.
	 */
	private float mMaxLimit=-1,mMinLimit=-1;
	private int mLimitColor=Color.BLACK;

	public LineChartView(Context context) {
		super(context);
		init(context);
	}

	public LineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
	}
	
	/**
	 * Color order is axis, base lines, data line, points, text, average line. Missing entries
	 * become 0, except the average color, which falls back to the base-line color; onDraw labels
	 * the average line only in that case.
	 */
	public void setColors(int[] colors){
		if(colors!=null){
			int len=colors.length;
			mAxleColor=len>0?colors[0]:0;
			mBaseLineColor=len>1?colors[1]:0;
			mLineColor=len>2?colors[2]:0;
			mPointColor=len>3?colors[3]:0;
			mTextColor=len>4?colors[4]:0;
			mAverLineColor=len>5?colors[5]:mBaseLineColor;
		}
	}
	
	public void setData(float[] data,String[] titles){
		mData=data;
		mTitles=titles;
		redraw();
	}
	
	/**
	 * No redraw is scheduled here, so new limits show up on the next draw.
	 */
	public void setLimit(float max,float min,int color){
		mMaxLimit=max;
		mMinLimit=min;
		mLimitColor=color;
	}
	
	private boolean hasData(){
		return mData!=null&&mData.length>0;
	}
	
	/**
	 * Doubles the gap while the doubled value stays under MAX_POINT_DIVIDE, otherwise snaps to the
	 * max once. With a max of 30, a gap of 12 goes to 24, then 30, then the call returns false.
	 */
	public boolean extend(){
		if(!hasData())return false;
		if(mDivide*2<MAX_POINT_DIVIDE){
			mDivide*=2;
			isAutoDivide=false;
			redraw();
			return true;
		}
		if(mDivide<MAX_POINT_DIVIDE){
			mDivide=MAX_POINT_DIVIDE;
			isAutoDivide=false;
			redraw();
			return true;
		}
		return false;
	}
	
	/**
	 * Mirrors extend: halves the gap, then snaps to MIN_POINT_DIVIDE, then returns false.
	 */
	public boolean shrink(){
		if(!hasData())return false;
		if(mDivide/2>MIN_POINT_DIVIDE){
			mDivide/=2;
			isAutoDivide=false;
			redraw();
			return true;
		}
		if(mDivide>MIN_POINT_DIVIDE){
			mDivide=MIN_POINT_DIVIDE;
			isAutoDivide=false;
			redraw();
			return true;
		}
		return false;
	}

	/**
	 * Values at or below MIN_POINT_DIVIDE are ignored; the stored value only raises the lower
	 * bound for auto spacing.
	 */
	public void setMinDivide(float divide){
		if(divide>MIN_POINT_DIVIDE){
			mUserMinDivide=divide;
		}
	}
	
	/**
	 * A positive gap fixes the spacing, while zero or a negative value returns to auto spacing.
	 */
	public void setDivide(float divide){
		if(divide>0){
			if(mDivide!=divide){
				mDivide=divide;
				isAutoDivide=false;
				redraw();
			}
		}else{
			isAutoDivide=true;
			redraw();
		}
	}
	
	public void setMax(float max){
		mUserMax=max;
	}
	
	/**
	 * Schedules requestLayout 10 ms later instead of invalidating, because the points depend on
	 * the measured size. With no data nothing is scheduled and the method returns false.
	 */
	private boolean redraw(){
		if(hasData()){
			postDelayed(mLayoutTask, 10);
			return true;
		}
		return false;
	}
	
	private Runnable mLayoutTask=new Runnable() {
		
		@Override
		public void run() {
			requestLayout();
		}
	};
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mMeasureWidth=MeasureSpec.getSize(widthMeasureSpec);
		mMeasureHeight=MeasureSpec.getSize(heightMeasureSpec);
		LogUtil.logd(String.format("LineChartView onMeasure %dx%d", mMeasureWidth,mMeasureHeight));
		measurePoints(mMeasureWidth, mMeasureHeight);
		// The width never drops below the size the parent gives, so the axes span the whole view
		// even with few points.
		mRealWith=Math.max(mMeasureWidth, mRealWith);
		setMeasuredDimension(mRealWith, mMeasureHeight);
	}
	
	/**
	 * The user max can enlarge the scale but never pull it below the data max.
	 */
	private float getInternalMax(){
		return Math.max(mUserMax/MAX_VALUE_WEIGHT, mMaxValue/MAX_VALUE_WEIGHT);
	}
	
	private void measurePoints(int width, int height) {
		LogUtil.logd("LineChartView measurePoints "+width+"x"+height+","+hasData());
		if (hasData()) {
			int size = mData.length;
			float sum = mData[0];
			mMaxValue = mData[0];
			mMinValue = mData[0];
			for (int i = 1; i < size; i++) {
				if (mMaxValue < mData[i]) {
					mMaxValue = mData[i];
				}
				if (mMinValue > mData[i]) {
					mMinValue = mData[i];
				}
				sum += mData[i];
			}
			mAverValue = sum / size;
			float maxValue=getInternalMax();
			mPaint.setTextSize(BASE_TEXT);
			float txtex= mPaint.measureText(String.format(FORMAT_AXLE_Y_VALUE, maxValue));
			float val=txtex + AXLE_WIDTH;
			// The auto gap is the width left after the y-label area divided by the point count,
			// then clamped. For example, width 600, val 60 and 10 points give 54, which is capped
			// at MAX_POINT_DIVIDE and raised to mUserMinDivide if that is larger.
			if(isAutoDivide){
				mDivide= Math.max(Math.max(mUserMinDivide, MIN_POINT_DIVIDE),
						                              Math.min((width -val) /size, MAX_POINT_DIVIDE));
			}
			// The total width covers the label area, size−1 gaps, one point diameter and room for
			// the last title.
			mRealWith=(int) (val+mDivide*(size-1)+POINT_SIZE+ AXLE_TEXT);
			float x = val+POINT_SIZE / 2f;
			int remain = width - mRealWith;
			if (remain > 0) {
				// center the chart when it is narrower than the view
				float offset=remain/2f;
				x += offset;
			}
			mPoints.clear();
			for (int i = 0; i < size; i++) {
				PointF p = new PointF();
				p.x = x;
				// value maps onto the upper 75% of the height, offset by POINT_SIZE
				p.y = POINT_SIZE;
				// For example, height 400, maxValue 100 and value 50 give 4 + 300·0.5 = 154. A
				// non-positive max puts every point on the baseline.
				p.y += maxValue>0?height * 0.75f * (maxValue - mData[i]) / maxValue:height*0.75f;
				mPoints.add(p);
				x += mDivide;
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		LogUtil.logd("LineChartView onDraw");
		mPaint.setColor(mAxleColor);
		mPaint.setStrokeWidth(AXLE_WIDTH);
		// ybase is where a value of 0 maps; the x-axis is drawn there and the titles go below it.
		float ybase=mMeasureHeight*0.75f+POINT_SIZE;
		canvas.drawLine(AXLE_WIDTH/2f,ybase,AXLE_WIDTH/2f,0,mPaint);
		canvas.drawLine(0,ybase,mRealWith,ybase,mPaint);
		if(!hasData()){
			String msg=getContext().getString(R.string.err_data_nomore);
			mPaint.setTextSize(AXLE_TEXT);
			mPaint.setColor(mTextColor);
			float ntext= mPaint.measureText(msg);
			canvas.drawText(msg, (mRealWith-ntext)/2, mMeasureHeight/2f, mPaint);
			return;
		}
		float maxValue=getInternalMax();
		mPaint.setColor(mAverLineColor);
		float aver=maxValue>0?POINT_SIZE+mMeasureHeight*0.75f*(maxValue-mAverValue)/maxValue
                             : POINT_SIZE + mMeasureHeight*0.75f;
		canvas.drawLine(0,aver,mRealWith,aver,mPaint);
		// Matching colors mean the average color was left at its base-line default.
		if (mAverLineColor == mBaseLineColor) {
			canvas.drawText(String.format(FORMAT_AXLE_Y_VALUE, mAverValue),
					AXLE_WIDTH, aver - AXLE_WIDTH / 2.0f, mPaint);
		}
		mPaint.setColor(mLimitColor);
		if(mMaxLimit>0&&maxValue>0){
			float ymax=POINT_SIZE+mMeasureHeight*0.75f*(maxValue-mMaxLimit)/maxValue;
			canvas.drawLine(0, ymax, mRealWith, ymax, mPaint);
		}
		if(mMinLimit>=0&&maxValue>0){
			float ymin=POINT_SIZE+mMeasureHeight*0.75f*(maxValue-mMinLimit)/maxValue;
			canvas.drawLine(0, ymin, mRealWith, ymin, mPaint);
		}
		mPaint.setColor(mBaseLineColor);
		mPaint.setTextSize(BASE_TEXT);
		mPaint.setStrokeWidth(AXLE_WIDTH/2f);
		float rate0 = maxValue > 0 ? POINT_SIZE + mMeasureHeight * 0.75f
				* (maxValue - mMinValue) / maxValue : POINT_SIZE
				+ mMeasureHeight * 0.75f;
		canvas.drawLine(0, rate0, mRealWith, rate0, mPaint);
		canvas.drawText(String.format(FORMAT_AXLE_Y_VALUE, mMinValue),
				AXLE_WIDTH, rate0 - AXLE_WIDTH / 2.0f, mPaint);
		float maxyrate = maxValue > 0 ? POINT_SIZE + mMeasureHeight * 0.75f
				* (maxValue - mMaxValue) / maxValue : POINT_SIZE
				+ mMeasureHeight * 0.75f;
		canvas.drawLine(0, maxyrate, mRealWith, maxyrate, mPaint);
		canvas.drawText(String.format(FORMAT_AXLE_Y_VALUE, mMaxValue),
				AXLE_WIDTH, maxyrate - AXLE_WIDTH / 2.0f, mPaint);
		int size=mPoints.size();
		mPaint.setColor(mLineColor);
		mPaint.setStrokeWidth(LINE_WIDTH);
		for(int i=0;i<size-1;i++){
			PointF start=mPoints.get(i);
			PointF end=mPoints.get(i+1);
			canvas.drawLine(start.x, start.y, end.x, end.y, mPaint);
		}
		// Dots are drawn only when the gap is wider than a dot, so adjacent dots do not merge.
		if(mDivide>POINT_SIZE){
			mPaint.setColor(mPointColor);
			float radius=POINT_SIZE/2.0f;
			for(PointF p:mPoints){
				canvas.drawCircle(p.x, p.y, radius, mPaint);
			}
		}
		mPaint.setTextSize(AXLE_TEXT);
		mPaint.setColor(mTextColor);
		float yt=ybase+(AXLE_TEXT+3);
		String xitem="";
		float xtex=0;
		// skip a title that repeats the previous one
		for(int i=0;i<size;i++){
			PointF p=mPoints.get(i);
			// Titles are indexed per point, so the array needs at least one entry for each data
			// value.
			xtex=mPaint.measureText(mTitles[i]);
			if(!mTitles[i].equals(xitem)){
				canvas.drawText(mTitles[i], p.x-xtex/2, yt, mPaint);
				xitem=mTitles[i];
			}
		}
	}
	
}
