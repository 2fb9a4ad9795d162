/*
 * Draws a horizontally scrollable line chart of float values that are grouped first by a string
 * title and then into inner lists, with each inner list taking one equal-width horizontal slot.
 * setData stores the map and posts a delayed requestLayout. onMeasure then calls measurePoints,
 * which works out the vertical scale, left margin, slot width and total width, and turns every
 * value into a pixel point kept in mPoints. onDraw draws the axes, min/max and limit lines, the
 * polyline, dots and labels from those points. extend and shrink double or halve the slot width
 * after recording which slot sits at the parent's center, and onLayout scrolls the parent back to
 * that slot, so the view expects a horizontally scrolling parent View.
 */
package com.ixnomex.commom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LineChartView2 extends View {

    /**
     * The scale top is the largest value divided by this weight, so the largest value sits at 85%
     * of the plot height; a max of 17 gives a scale top of 20.
     */
    private static final float MAX_VALUE_WEIGHT     = 0.85f;
    /**
     * The bottom quarter of the measured height is kept below the x-axis for the two label rows,
     * so values map onto the upper 75%.
     */
    private static final float XAXLE_HEIGHT_WEIGHT  = 0.25f;
    /**
     * Lower bound on slot width in pixels; auto sizing never goes below it, and shrink stops at
     * it.
     */
    public static final int   MIN_GROUP_DIS = DisplayUtil.dip2px(25);
    private static final int   POINT_SIZE      = DisplayUtil.dip2px(4);
    private static final int   VALUE_LINE_WIDTH     = DisplayUtil.dip2px(2);
    private static final int   BASE_LINE_WIDTH     = DisplayUtil.dip2px(1);
    private static final int   AXLE_WIDTH           = DisplayUtil.dip2px(2);
    private static final int   AXLE_TEXT            = DisplayUtil.sp2px(18);
    private static final int   BASE_TEXT            = DisplayUtil.sp2px(15);

    private static final String FORMAT_AXLE_Y_VALUE = "%.2f";
    private float mMaxValue;
    private float mMinValue;
    private float mAverValue;
    private int   mAxleColor;
    private int   mBaseLineColor;
    private int   mLineColor;
    private int   mTextColor;
    private int   mPointColor;
    private int   mAverLineColor;
    private float mLeftSpace;
    /**
     * Full drawn width, which can exceed the parent; onMeasure never lets it fall below the
     * measured width.
     */
    private int   mRealWith;
    private Paint mLinePaint = new Paint();
    private Paint mPointPaint = new Paint();
    private Paint mTextPaint = new Paint();
    /**
     * Title to list of groups to values; x positions follow the map's iteration order, which is
     * insertion order for the LinkedHashMap taken by setData.
     */
    private Map<String, ArrayList<ArrayList<ChartValue>>> mData;
    /**
     * Pixel width of one inner list's slot, shared by all groups whatever their size.
     */
    private float mGroupDis = 0f;
    private float mUserMax = 0;
    /**
     * Total count of inner lists across all titles, i.e. the number of slots.
     */
    private int mGroupGroup;
    private int mMeasureWidth;
    private int mMeasureHeight;
    /**
     * Stays true until the first extend or shrink; after that measurePoints keeps the chosen slot
     * width instead of fitting the view.
     */
    private boolean isAutoDis = true;
    private boolean canExtend = true;
    /**
     * Index of the slot under the parent's center, captured before a zoom so onLayout can scroll
     * back to it.
     */
    private int mCurGroupPosition; // position
    /**
     * Same shape as mData but holds pixel points, rebuilt on every measure with data.
     */
    private Map<String, ArrayList<ArrayList<ChartValueInter>>> mPoints = new LinkedHashMap<>();
    private String mNoDataText;
    /**
     * With the default of -1 neither limit line is drawn, because onDraw needs the max limit above
     * 0 and the min limit at 0 or more.
     */
    private float mMaxLimit = -1;
    private float mMinLimit = -1;
    private int mLimitColor = Color.BLACK;

    public LineChartView2(Context context) {
        super(context);
        init(context);
    }

    public LineChartView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LineChartView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTextPaint.setTextSize(BASE_TEXT);
    }

    /**
     * Array order is axis, base lines, value line, points, text, average line; absent entries
     * become 0, and the sixth falls back to the base line color. The paints are set even for a
     * null array, reusing the earlier fields.
     */
    public void setColors(int[] colors) {
        if (null != colors) {
            int length = colors.length;
            mAxleColor = length > 0 ? colors[0] : 0;
            mBaseLineColor = length > 1 ? colors[1] : 0;
            mLineColor = length > 2 ? colors[2] : 0;
            mPointColor = length > 3 ? colors[3] : 0;
            mTextColor = length > 4 ? colors[4] : 0;
            mAverLineColor = length > 5 ? colors[5] : mBaseLineColor;
        }

        mPointPaint.setColor(mPointColor);
        mTextPaint.setColor(mTextColor);
    }

    /**
     * noDataText is shown while the map is null or empty; an empty string falls back to a resource
     * message in onDraw.
     */
    public void setData(LinkedHashMap<String, ArrayList<ArrayList<ChartValue>>> data, String noDataText) {
        this.mData = data;
        this.mNoDataText = noDataText;
        redraw();
    }

    /**
     * The values are read only in onDraw, so they appear on the next draw.
     */
    public void setLimit(float maxLimit, float minLimit, int color) {
        this.mMaxLimit = maxLimit;
        this.mMinLimit = minLimit;
        this.mLimitColor = color;

    }

    private boolean hasData() {
        if (null == mData || mData.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Raises the scale top when it is larger than the data's max; it is read on the next measure.
     */
    public void setMax(float max) {
        this.mUserMax = max;
    }
    /**
     * Posted rather than called so that a fresh measure pass runs measurePoints with the new data
     * or slot width.
     */
    private Runnable mLayoutTask = new Runnable() {
        @Override
        public void run() {
            LineChartView2.this.requestLayout();
        }
    };

    /**
     * With data, a layout is requested so points and width are recomputed; without data only an
     * invalidate is posted, because onDraw just shows the no-data text. Returns whether a layout
     * was requested.
     */
    private boolean redraw() {
        if (hasData()) {
            postDelayed(mLayoutTask, 10);
            return true;
        }
        postInvalidateDelayed(10);
        return false;
    }

    /**
     * Converts the parent's visible center into a slot index, using the slot width before the zoom
     * changes it. Example: scrollX 300, parent width 400, left space 40, slot 50 give center 500
     * and index (500-40)/50 = 9.
     */
    private void calcPosition() {
        View parent = (View) getParent();
        int center = parent.getScrollX() + parent.getMeasuredWidth() / 2;
        mCurGroupPosition = (int) ((center - mLeftSpace) / mGroupDis);
        LogUtil.logd(String.format("LineChartView calcPosition center = %d, group = %d", center, mCurGroupPosition));
    }

    /**
     * Zooming in is allowed only while canExtend is true, which the last onDraw set when the
     * narrowest value spacing was too small for a detail label.
     */
    public boolean extend() {
        if (!hasData()) {
            return false;
        }
        if (canExtend) {
            calcPosition();
            mGroupDis = mGroupDis * 2;
            isAutoDis = false;
            redraw();
            return true;
        }
        return false;
    }

    /**
     * Halves while the result stays above the floor, otherwise snaps to the floor once, then
     * refuses. With a 25 px floor: 60 becomes 30, then 15 is too small so it becomes 25, then
     * false.
     */
    public boolean shrink() {
        if (!hasData()) {
            return false;
        }
        if (mGroupDis / 2 > MIN_GROUP_DIS) {
            calcPosition();
            mGroupDis = mGroupDis / 2;
            isAutoDis = false;
            redraw();
            return true;
        }
        if (mGroupDis > MIN_GROUP_DIS) {
            calcPosition();
            mGroupDis = MIN_GROUP_DIS;
            isAutoDis = false;
            redraw();
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are used whatever the mode, so the chart fills what the parent offers.
        mMeasureWidth = MeasureSpec.getSize(widthMeasureSpec);
        mMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);
        LogUtil.logd(String.format("LineChartView onMeasure %dx%d", mMeasureWidth, mMeasureHeight));

        measurePoints(mMeasureWidth, mMeasureHeight);
        // Without data measurePoints leaves mRealWith unchanged, so the last width is kept.
        mRealWith = Math.max(mMeasureWidth, mRealWith);
        setMeasuredDimension(mRealWith, mMeasureHeight);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Index 0 needs no scroll, and the computed x is clamped at 0 so the parent never scrolls
        // left of the start.
        if (mCurGroupPosition > 0 && mCurGroupPosition < mGroupGroup) {
            View parent = (View) getParent();
            int x = (int) (mLeftSpace + mCurGroupPosition * mGroupDis) - parent.getMeasuredWidth() / 2;
            parent.scrollTo(Math.max(0, x), 0);
        }
    }


    /**
     * Scale top, taken from the larger of the user max and the data max, divided by the weight.
     */
    private float getInternalMax() {
        return Math.max(mUserMax / MAX_VALUE_WEIGHT, mMaxValue / MAX_VALUE_WEIGHT);
    }
    private void measurePoints(int measureWidth, int measureHeight) {
        LogUtil.logd("LineChartView measurePoints " + measureWidth + "x" + measureHeight + "," + hasData());
        if (hasData()) {
            // This first pass only finds the max, because the y-label width and so the left margin
            // depend on the scale before any x can be placed.
            mGroupGroup = 0;
            int pointCount = 0;
            mMaxValue = 0;
            for (ArrayList<ArrayList<ChartValue>> groups : mData.values()) {
                mGroupGroup += groups.size();
                for (ArrayList<ChartValue> group : groups) {
                    for (ChartValue v : group) {
                        mMaxValue = Math.max(mMaxValue, v.value);
                    }
                }
            }
            // The scale is read after mMaxValue is taken from the current data, so point heights
            // match the min and max lines drawn in onDraw.
            float max = getInternalMax();
            mLinePaint.setTextSize(BASE_TEXT);
            // The left margin fits the formatted scale top plus the axis width.
            float axleWidth = mLinePaint.measureText(String.format(FORMAT_AXLE_Y_VALUE, max));
            mLeftSpace = axleWidth + AXLE_WIDTH;
            if (isAutoDis) {
                // Example: width 1080, left space 60 and 10 slots give 102 px per slot; a narrow
                // view falls back to the floor and the chart scrolls.
                mGroupDis = Math.max(LineChartView2.MIN_GROUP_DIS, (measureWidth - mLeftSpace) / mGroupGroup);
            }

            // The total width adds a third of the minimum slot as a right margin.
            mRealWith = (int) (mLeftSpace + mGroupDis * mGroupGroup + MIN_GROUP_DIS / 3); // 给个边距吧
            LogUtil.logd(String.format("LineChartView measurePoints unit = %f, count = %d, width = %d", mGroupDis, mGroupGroup, mRealWith));
            // 计算每个point['YYYYMM', minidate, index, value, width ]
            float startX = mLeftSpace + POINT_SIZE / 2.0f;
            mPoints.clear();
            // The second pass recomputes max, min and sum; min starts at 0, so it stays 0 unless a
            // negative value appears.
            mMaxValue = 0;
            mMinValue = 0;
            float sum = 0;
            for (String title : mData.keySet()) { // 每个YYYYMM
                List<ArrayList<ChartValue>> values = mData.get(title);
                ArrayList<ArrayList<ChartValueInter>> points0 = new ArrayList<>();
                mPoints.put(title, points0);
                LogUtil.logd("linechart measurePoints keyset " + title);
                for (List<ChartValue> value00 : values) { // 每个minidate
                    ArrayList<ChartValueInter> points00 = new ArrayList<>();
                    points0.add(points00);
                    // Each value gets an equal share of its group's slot, e.g. a 100 px slot with
                    // 4 values places them 25 px apart.
                    float miniSpace = mGroupDis / value00.size();
                    for (ChartValue value : value00) { // each value
                        if (mMaxValue < value.value) {
                            mMaxValue = value.value;
                        }
                        if (mMinValue > value.value) {
                            mMinValue = value.value;
                        }
                        sum += value.value; // 总数
                        pointCount++;

                        ChartValueInter value2 = new ChartValueInter();
                        PointF point = new PointF();
                        value2.point = point;
                        value2.titleSimple = value.titleSimple;
                        value2.titleDetail = value.titleDetail;

                        point.x = startX;
                        // Maps the value into the plot. With height 400, scale top 20 and value
                        // 15, y = POINT_SIZE + 300*5/20 = POINT_SIZE + 75; value 0 lands on the
                        // x-axis line drawn in onDraw.
                        point.y = POINT_SIZE + (max > 0 ? measureHeight * (1 - XAXLE_HEIGHT_WEIGHT) * (max - value.value) / max : measureHeight * (1 - XAXLE_HEIGHT_WEIGHT));
                        points00.add(value2);
                        startX = startX + miniSpace;
                    } // each value

                } // 每个minidate

            } // 每个YYYYMM

            // Average over every plotted value.
            mAverValue = sum / pointCount;
        }


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.logd("LineChartView onDraw");
        mLinePaint.setColor(mAxleColor);
        mLinePaint.setStrokeWidth(AXLE_WIDTH);
        // The same baseline as a zero value in measurePoints, so points and axis line up.
        float y = POINT_SIZE + mMeasureHeight * (1 - XAXLE_HEIGHT_WEIGHT);
        canvas.drawLine( AXLE_WIDTH / 2.0f, y, AXLE_WIDTH / 2.0f, 0, mLinePaint); // 绘制y轴
        canvas.drawLine(0, y, mRealWith, y, mLinePaint); // 绘制x轴

        if (!hasData()) {
            mLinePaint.setTextSize(AXLE_TEXT);
            mLinePaint.setColor(mTextColor);
            String text = TextUtils.isEmpty(mNoDataText) ? getContext().getString(R.string.err_data_loading) : mNoDataText;
            float nodataWith = mLinePaint.measureText(text);
            canvas.drawText(text, (mRealWith - nodataWith) / 2, mMeasureHeight / 2.0f, mLinePaint);
            return;
        }

        // Same scale as measurePoints used, so the min and max lines pass through the extreme
        // points.
        float max = getInternalMax();
        mLinePaint.setColor(mBaseLineColor);
        mLinePaint.setStrokeWidth(BASE_LINE_WIDTH);
        mTextPaint.setColor(mBaseLineColor);
        float min_y = POINT_SIZE + (max > 0 ? mMeasureHeight * (1 - XAXLE_HEIGHT_WEIGHT) * (max - mMinValue) / max : mMeasureHeight * (1 - XAXLE_HEIGHT_WEIGHT));
        canvas.drawLine(0, min_y, mRealWith, min_y, mLinePaint); // 绘制最小值
        canvas.drawText(String.format(FORMAT_AXLE_Y_VALUE, mMinValue), AXLE_WIDTH, min_y - AXLE_WIDTH / 2.0f, mTextPaint);

        float max_y = POINT_SIZE + (max > 0 ? mMeasureHeight * (1 - XAXLE_HEIGHT_WEIGHT) * (max - mMaxValue) / max : mMeasureHeight * (1 - XAXLE_HEIGHT_WEIGHT));
        canvas.drawLine(0, max_y, mRealWith, max_y, mLinePaint); // 绘制最大值
        canvas.drawText(String.format(FORMAT_AXLE_Y_VALUE, mMaxValue), AXLE_WIDTH, max_y - AXLE_WIDTH / 2.0f, mTextPaint);

        mLinePaint.setColor(mLimitColor);
        if (mMaxLimit > 0 && max > 0) {
            float max_limit_y = POINT_SIZE + mMeasureHeight * (1 - XAXLE_HEIGHT_WEIGHT) * (max - mMaxLimit) / max;
            canvas.drawLine(0, max_limit_y, mRealWith, max_limit_y, mLinePaint); // 绘制最大值限制
        }

        if (mMinLimit >= 0 && max > 0) {
            float min_limit_y = POINT_SIZE + mMeasureHeight * (1 - XAXLE_HEIGHT_WEIGHT) * (max - mMinLimit) / max;
            canvas.drawLine(0, min_limit_y, mRealWith, min_limit_y, mLinePaint); // 绘制最小值限制
        }

        mLinePaint.setColor(mLineColor);
        mLinePaint.setStrokeWidth(VALUE_LINE_WIDTH);
        mTextPaint.setColor(mTextColor);
        // Carries the last point of the previous group so the line joins groups and titles into
        // one polyline.
        PointF pre = null;
        float miniGroupDis = mGroupDis;
        float maxTitlewidth = 0;
        // Two label rows below the axis: per-point labels, then title labels.
        float rowY = y + AXLE_TEXT * 1.2f;
        float titleY = rowY + AXLE_TEXT * 1.2f;
        String month = getContext().getString(R.string.pressure_month);
        for (String title : mPoints.keySet()) {
            List<ArrayList<ChartValueInter>> points0 = mPoints.get(title);
            LogUtil.logd("linechart onDraw keyset " + title);
            // Each title label is centered under that title's first point.
            float title_x = points0.get(0).get(0).point.x;
            float titleWidth = mTextPaint.measureText(title + month);
            canvas.drawText(title + month, title_x - titleWidth / 2, titleY, mTextPaint);
            float miniTitleWidth = mTextPaint.measureText(points0.get(0).get(0).titleSimple);
            // Label width estimate: the detail label of the title's first point, widened by 20%.
            maxTitlewidth = mTextPaint.measureText(points0.get(0).get(0).titleDetail) * 1.2f;
            for (List<ChartValueInter> points00 : points0) {
                if (null != pre) {
                    PointF next = points00.get(0).point;
                    canvas.drawLine(pre.x, pre.y, next.x, next.y, mLinePaint);
                    pre = next;
                }
                // Per-value spacing for this group. When detail labels don't fit, k picks every
                // k-th point: width 90 and spacing 25 give k = 4, so labels go at 4, 8 and so on
                // while i + k is inside the group.
                float miniGroupSize = mGroupDis / points00.size();
                int k = (int) (maxTitlewidth / miniGroupSize) + 1;
                // Tracks the narrowest spacing drawn, which decides canExtend at the end.
                miniGroupDis = miniGroupSize < miniGroupDis ? miniGroupSize : miniGroupDis;
                if (points00.size() > 1) {
                    for (int i = 0, j = points00.size(); i < j - 1; i++) {
                        PointF p0 = points00.get(i).point;
                        pre = points00.get(i + 1).point;
                        canvas.drawLine(p0.x, p0.y, pre.x, pre.y, mLinePaint);
                        // Dots are skipped when spacing is no larger than a dot, except the
                        // group's first; the loop stops before the last point, which is handled
                        // after it.
                        if (miniGroupSize > POINT_SIZE || i == 0) {
                            canvas.drawCircle(p0.x, p0.y, POINT_SIZE / 2.0f, mPointPaint); // 绘制数据点
                        }
                        // 每个日期的第一个数据汉字。 前面被遮挡了
                        if (miniGroupSize > maxTitlewidth) {
                            canvas.drawText(points00.get(i).titleDetail, p0.x - maxTitlewidth / 2.4f, rowY, mTextPaint); // 一行数字
                            canvas.drawLine(  p0.x, y, p0.x, y + POINT_SIZE, mTextPaint);
                        } else if (i == 0) {
                            canvas.drawText(points00.get(i).titleSimple, p0.x - miniTitleWidth / 2, rowY, mTextPaint); // 一行数字
                            canvas.drawLine(  p0.x, y, p0.x, y + POINT_SIZE, mTextPaint);
                        } else if (i % k == 0 && i + k < points00.size()) {
                            if (miniGroupSize <= POINT_SIZE) {
                                canvas.drawCircle(p0.x, p0.y, POINT_SIZE / 2.0f, mPointPaint); // 绘制数据点
                            }
                            canvas.drawText(points00.get(i).titleDetail, p0.x - maxTitlewidth / 2.4f, rowY, mTextPaint); // 一行数字 长的情况
                            canvas.drawLine(  p0.x, y, p0.x, y + POINT_SIZE, mTextPaint);
                        }

                    }
                    // pre now holds the group's last point; it gets a dot and a detail label only
                    // under the same spacing rules.
                    if (miniGroupSize > POINT_SIZE ) {

                        canvas.drawCircle(pre.x, pre.y, POINT_SIZE / 2.0f, mPointPaint); // 最后一个数据点
                    }
                    if (miniGroupSize > maxTitlewidth) {
                        canvas.drawText(points00.get(points00.size() - 1).titleDetail, pre.x - maxTitlewidth / 2.4f, rowY, mTextPaint); // 最后一个标题
                    }

                } else {
                    // A single-value group always gets its dot and a centered label, detail if it
                    // fits, else the short one.
                    pre = points00.get(0).point;
                    canvas.drawCircle(pre.x, pre.y, POINT_SIZE / 2.0f, mPointPaint);
                    String title1 = miniGroupSize > maxTitlewidth ? points00.get(0).titleDetail : points00.get(0).titleSimple;
                    canvas.drawText(title1, pre.x - mTextPaint.measureText(title1) / 2, rowY, mTextPaint); // 一行数字
                }

            }

        }
        // Zoom-in stays possible only while some spacing is narrower than a detail label.
        canExtend = miniGroupDis < maxTitlewidth;

    }

    /**
     * Input value: titleSimple is the short axis label, titleDetail the longer one shown when
     * spacing allows.
     */
    public static class ChartValue {
        public String titleDetail;
        public String titleSimple;
        public float value;

        @Override
        public String toString() {
            return String.format("%s-%.1f", titleSimple, value);
        }
    }
    /**
     * Pixel position computed in measurePoints, with the labels copied from its ChartValue.
     */
    private class ChartValueInter {
        public String titleDetail;
        public String titleSimple;
        public PointF point;

        @Override
        public String toString() {
            return String.format("%s-%.1f", titleSimple, point.x);
        }
    }
}
