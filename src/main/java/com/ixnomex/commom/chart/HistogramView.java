/*
 * onDraw splits the padded area into a value band at the top, the chart area, and a label band at
 * the bottom. It draws the axis at the chart's bottom and gives each bar an equal slot across the
 * width. Both rectangles of a bar start at the axis and are drawn in order, so the fixed part
 * covers the lower part of the total part. setBarLists replaces the list and triggers a redraw.
 */
package com.ixnomex.commom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixnomex.utils.DisplayUtil;

import java.util.ArrayList;

/**
 * 柱状图：每根柱子先画总数(color2)，再从底部叠画已处理数(color1)；柱下为名称，柱顶为数值文字。
 * 柱高为比例(0~1)乘以绘图区高度。
 */
public class HistogramView extends View {

    public static class Bar {
        int id;
        float fixedRatio;
        float totalRatio;
        int color1;
        int color2;
        String label;
        String valueText;

        /**
         * @param fixedRatio 已处理数占刻度的比例
         * @param totalRatio 总数占刻度的比例
         * @param color1 已处理部分颜色
         * @param color2 总数部分颜色
         */
        public Bar(int id, float fixedRatio, float totalRatio, int color1, int color2, String label, String valueText) {
            this.id = id;
            this.fixedRatio = fixedRatio;
            this.totalRatio = totalRatio;
            this.color1 = color1;
            this.color2 = color2;
            this.label = label;
            this.valueText = valueText;
        }
    }

    private ArrayList<Bar> mBars = new ArrayList<>();
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextSize(DisplayUtil.sp2px(12));
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mAxisPaint.setColor(Color.LTGRAY);
        mAxisPaint.setStrokeWidth(DisplayUtil.dip2px(1));
    }

    public void setBarLists(ArrayList<Bar> bars) {
        // Keeps the given list itself; null becomes an empty list so onDraw never reads null.
        mBars = bars != null ? bars : new ArrayList<Bar>();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative, so this gives the full text height.
        float textHeight = fm.descent - fm.ascent;
        float gap = DisplayUtil.dip2px(4);

        // 绘图区：上方留数值文字，下方留名称
        float chartTop = top + textHeight + gap;
        float chartBottom = bottom - textHeight - gap;
        // A view too small for both text bands draws nothing.
        if (chartBottom <= chartTop || right <= left) {
            return;
        }
        canvas.drawLine(left, chartBottom, right, chartBottom, mAxisPaint);

        int count = mBars.size();
        if (count == 0) {
            return;
        }
        // Example: 4 bars across 400px give 100px slots, 40px bars, and centers at 50, 150, 250
        // and 350 from the left.
        float slot = (right - left) / (float) count;
        float barWidth = slot * 0.4f;
        float chartHeight = chartBottom - chartTop;
        for (int i = 0; i < count; i++) {
            Bar bar = mBars.get(i);
            float centerX = left + slot * i + slot / 2;
            // Ratios are clamped to 0..1, so a total of 1.3 reaches only the top of the chart
            // area.
            float totalTop = chartBottom - chartHeight * clamp(bar.totalRatio);
            float fixedTop = chartBottom - chartHeight * clamp(bar.fixedRatio);

            mBarPaint.setColor(bar.color2);
            mRect.set(centerX - barWidth / 2, totalTop, centerX + barWidth / 2, chartBottom);
            canvas.drawRect(mRect, mBarPaint);

            mBarPaint.setColor(bar.color1);
            mRect.set(centerX - barWidth / 2, fixedTop, centerX + barWidth / 2, chartBottom);
            canvas.drawRect(mRect, mBarPaint);

            if (bar.valueText != null) {
                // Placed above whichever bar top is higher; subtracting the descent puts the
                // text's bottom a gap above that top.
                canvas.drawText(bar.valueText, centerX, Math.min(totalTop, fixedTop) - gap - fm.descent, mTextPaint);
            }
            if (bar.label != null) {
                // Subtracting the negative ascent puts the label's top a gap below the axis.
                canvas.drawText(bar.label, centerX, chartBottom + gap - fm.ascent, mTextPaint);
            }
        }
    }

    private static float clamp(float ratio) {
        return Math.max(0f, Math.min(1f, ratio));
    }
}
