/*
 * Draws a bar chart as a ViewGroup whose children are one inflated row per data value, leaving the
 * row geometry to subclasses. setData finds the largest value, updates mMaxValue and rebuilds
 * every row, in which a coloured View and a value TextView split the width by layout weight, so
 * each bar's share of the row follows its value. onMeasure records the parent's size and calls
 * measureBars, and falls back to the default measurement only when that returns false.
 * setTitleShow must be called before setData, because titles are only created while rows are
 * built.
 */
package com.ixnomex.commom.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;

public abstract class BarChartAbsView extends ViewGroup {

	/**
	 * Fraction of a row that the bar of the largest value fills, because the remaining weight goes
	 * to the value text.
	 */
	private static final float MAX_VALUE_RATE = 0.8f;
	
 	protected static final int MIN_BAR_WIDTH = DisplayUtil.dip2px(35);
	protected static final int DEF_BAR_DIVIDE = DisplayUtil.dip2px(10);
	protected static final int AXLE_WIDTH = DisplayUtil.dip2px(2);
	
	protected float mMaxValue;
	protected float[] mData;
	protected String[] mTitles;
	private View[] mValueTxVs;//显示值
	private TextView[] mTitleTxVs;//显示Title

	protected int[] mColors;
	/**
	 * When true the subclass chooses the gap itself and mDivide is overwritten during measuring.
	 */
	protected boolean isAutoDivide = true;//是否是自动等余下的中间距
	
	protected int mBarCount;//bar个数
	protected int mDivide;//条形间的距离高度,isAutoDivide为false时有效
	protected int mBarWidth;// 条形的宽度
	protected int mRealLength;//当前实际的bar长度
	protected int mMeasureWidth, mMeasureHeight;//父view给的宽高
	
	private boolean isShowTitle;
	
	protected BarChartAbsView(Context context) {
		super(context);
	}

	protected BarChartAbsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected BarChartAbsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setTitleShow(boolean isShow){
		this.isShowTitle = isShow;
	}

	/**
	 * Reuses the titles and colours from the last full call, so that call must have happened first
	 * or mColors is null when rows are built.
	 */
	public void setData(float[] pData,boolean isResetMax){
		setData(pData, mTitles,mColors,isResetMax);
	}

	/**
	 * Each of pTitles (when titles are shown) and pColors needs at least as many entries as pData;
	 * a null or empty pData leaves the existing rows and mBarCount as they were.
	 */
	public void setData(float[] pData, String[] pTitles, int[] pColors,boolean isResetMax) {
		this.mData = pData;
		this.mTitles = pTitles;
		this.mColors = pColors;

		if(mData != null && mData.length > 0) {
			mBarCount = mData.length;
			mValueTxVs = new View[mBarCount];
			if(isShowTitle){
				mTitleTxVs = new TextView[mBarCount];
			}

			float maxVal = 0;
			for (int i = 0; i < mBarCount; i++) {
				if(maxVal < mData[i]){
					maxVal = mData[i];
				}
			}

			// The maximum only grows unless isResetMax is set, so bars keep a common scale across
			// successive updates.
			if(isResetMax || mMaxValue < maxVal) {
                mMaxValue = maxVal;
            }

			// Lifts a zero or negative maximum, which gives the rows a positive total weight even
			// when all data are zero.
			if(mMaxValue <= 0) {
                mMaxValue += 1;
            }

			removeAllViews();
			for(int i = 0; i < mBarCount; i++) {
				View root = LinearLayout.inflate(getContext(), R.layout.item_bar_chart, null);
				LinearLayout layoutValue = (LinearLayout) root.findViewById(R.id.layout_bar_value);
				mValueTxVs[i] = new View(getContext());
				mValueTxVs[i].setBackgroundColor(mColors[i]);
				TextView valueView = new TextView(getContext());
				valueView.setText(Integer.toString((int) mData[i]));
				valueView.setGravity(Gravity.CENTER_VERTICAL);
				valueView.setPadding(DisplayUtil.dip2px(5),0,0,0);
				valueView.setSingleLine();
				// With weights v and mMaxValue/0.8 - v, the bar takes v/(mMaxValue/0.8) of the
				// row: for mMaxValue 100 and v 50 the weights are 50 and 75, so the bar fills 40%,
				// and v 100 gives 100 and 25, or 80%.
				layoutValue.addView(mValueTxVs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, mData[i]));
				layoutValue.addView(valueView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, mMaxValue / MAX_VALUE_RATE - mData[i]));

				if(isShowTitle){
					mTitleTxVs[i] = (TextView) root.findViewById(R.id.bar_title);
					mTitleTxVs[i].setVisibility(VISIBLE);
					mTitleTxVs[i].setText(mTitles[i]);
				}
				addView(root);
			}
			redraw();
		}
	}
	
	/**
	 * Only raises the maximum; the weights of rows already built are not recalculated here.
	 */
	public void setMaxValue(int pMaxValue) {
		if(mMaxValue < pMaxValue){
            mMaxValue = pMaxValue;
            redraw();
        }
	}
	
	/**
	 * Only has an effect on layout when isAutoDivide is false.
	 */
	public void setDivide(int pDivide) {
		mDivide = pDivide;
		redraw();
	}
	
	private boolean redraw() {//重新绘制
		if(mData != null && mData.length > 0) {
			invalidate();
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mMeasureWidth = MeasureSpec.getSize(widthMeasureSpec);
		mMeasureHeight= MeasureSpec.getSize(heightMeasureSpec);
		LogUtil.logd(String.format("BarChartView onMeasure %dx%d", mMeasureWidth, mMeasureHeight));
		
		boolean hasBar = measureBars(mMeasureWidth, mMeasureHeight);
		// Without bars, the default ViewGroup measurement sets the measured size.
		if(!hasBar) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	protected abstract boolean measureBars(int pMeasureW, int pMeasureH);
}
