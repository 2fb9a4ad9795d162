/*
 * Stand-in for MPAndroidChart's line chart (com.github.mikephil.charting.charts.LineChart), which is
 * not served: a plain View that keeps the data, axes, legend and marker it is given and draws them
 * simply (axis lines and labels, one polyline per data set, the legend, the highlighted point's marker).
 * A tap highlights the nearest point when touch is enabled; there is no zoom or drag.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/**
 * In this stub the chart is a plain View, unlike MPAndroidChart, whose LineChart derives from a
 * ViewGroup-based chart class.
 */
public class LineChart extends View {
    private static final int Y_LABEL_COUNT = 5;

    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private String mDescription;
    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private MarkerView mMarkerView;
    private Highlight mHighlight;
    private boolean mTouchEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mDragDecelerationEnabled = true;
    private int mMaxVisibleValueCount = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    // Bounds of the last drawn plot, used to map taps back to entries.
    private boolean mDrawn;
    private float mLeft, mTop, mRight, mBottom;
    private float mXMin, mXMax, mYMin, mYMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(10 * mDensity);
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    /**
     * The text drawn at the bottom right; null draws none.
     */
    public void setDescription(String description) {
        mDescription = description;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    /**
     * Removes the data, so the no-data text shows.
     */
    public void clear() {
        setData(null);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Only stored in this stub: nothing reads this flag or the next two, so no pinch zoom, drag or
     * fling ever happens, unlike MPAndroidChart, where they switch gesture zooming and drag
     * deceleration on and off.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDecelerationEnabled = enabled;
    }

    /**
     * Values are written next to the points only while a data set has at most this many entries.
     */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    /**
     * Highlights the entry of the given data set nearest to the highlight's x and hands it to the
     * marker; null, or a highlight that matches no entry, clears the highlight.
     */
    public void highlightValue(Highlight highlight) {
        Entry entry = highlight != null ? findEntry(highlight.getDataSetIndex(), highlight.getX()) : null;
        mHighlight = entry != null ? highlight : null;
        if (entry != null && mMarkerView != null) {
            mMarkerView.refreshContent(entry, highlight);
        }
        invalidate();
    }

    private boolean hasEntries() {
        if (mData == null) {
            return false;
        }
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    private Entry findEntry(int dataSetIndex, float x) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSets().size()) {
            return null;
        }
        ILineDataSet set = mData.getDataSets().get(dataSetIndex);
        Entry nearest = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                nearest = e;
            }
        }
        return nearest;
    }

    private float px(float x) {
        return mLeft + (x - mXMin) / (mXMax - mXMin) * (mRight - mLeft);
    }

    private float py(float y) {
        return mBottom - (y - mYMin) / (mYMax - mYMin) * (mBottom - mTop);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mDrawn = false;
        if (!hasEntries()) {
            if (mNoDataText != null) {
                mTextPaint.setColor(mNoDataTextColor);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        List<ILineDataSet> sets = mData.getDataSets();

        float dataXMin = Float.MAX_VALUE, dataXMax = -Float.MAX_VALUE;
        float dataYMin = Float.MAX_VALUE, dataYMax = -Float.MAX_VALUE;
        for (ILineDataSet set : sets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                dataXMin = Math.min(dataXMin, e.getX());
                dataXMax = Math.max(dataXMax, e.getX());
                dataYMin = Math.min(dataYMin, e.getY());
                dataYMax = Math.max(dataYMax, e.getY());
            }
        }
        mXMin = dataXMin;
        mXMax = dataXMax > dataXMin ? dataXMax : dataXMin + 1;
        // Both axes take their range from the left axis and the data of all sets here, whereas
        // MPAndroidChart gives the right axis its own range from the data sets bound to it.
        mYMin = mAxisLeft.getAxisMinimum(dataYMin);
        mYMax = mAxisLeft.getAxisMaximum(dataYMax);
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1;
        }

        float dp = mDensity;
        float labelHeight = 14 * dp;
        boolean xLabelsTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        mLeft = getPaddingLeft() + (mAxisLeft.isEnabled() ? 40 * dp : 10 * dp);
        mRight = getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? 40 * dp : 16 * dp);
        mTop = getPaddingTop() + 10 * dp + (mXAxis.isEnabled() && xLabelsTop ? labelHeight : 0);
        mBottom = getHeight() - getPaddingBottom() - 20 * dp - (mXAxis.isEnabled() && !xLabelsTop ? labelHeight : 0);
        if (mRight <= mLeft || mBottom <= mTop) {
            return;
        }
        mDrawn = true;

        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas, xLabelsTop);

        for (ILineDataSet set : sets) {
            drawDataSet(canvas, set);
        }
        drawLegend(canvas, sets);

        if (mDescription != null && mDescription.length() > 0) {
            mTextPaint.setColor(Color.DKGRAY);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - 4 * dp,
                    getHeight() - getPaddingBottom() - 6 * dp, mTextPaint);
        }

        drawHighlight(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // Always five evenly spaced labels from the bottom to the top of the range in this stub,
        // so a range of 0 to 100 gives 0, 25, 50, 75 and 100; MPAndroidChart rounds its label
        // intervals and lets setLabelCount change the count.
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float value = mYMin + (mYMax - mYMin) * i / (Y_LABEL_COUNT - 1);
            float y = py(value);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(0.5f * mDensity);
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(mLeft, y, mRight, y, mPaint);
            }
            float x = left ? mLeft - 4 * mDensity : mRight + 4 * mDensity;
            canvas.drawText(axis.getFormattedLabel(value), x, y + 4 * mDensity, mTextPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(axis.getAxisLineWidth() * mDensity);
        mPaint.setColor(axis.getAxisLineColor());
        float x = left ? mLeft : mRight;
        canvas.drawLine(x, mTop, x, mBottom, mPaint);
    }

    private void drawXAxis(Canvas canvas, boolean top) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float lineY = top ? mTop : mBottom;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mXAxis.getAxisLineWidth() * mDensity);
        mPaint.setColor(mXAxis.getAxisLineColor());
        canvas.drawLine(mLeft, lineY, mRight, lineY, mPaint);

        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float textY = top ? mTop - 4 * mDensity : mBottom + 12 * mDensity;
        int maxLabels = Math.max(2, (int) ((mRight - mLeft) / (50 * mDensity)));
        if (mXAxis.isGranularityEnabled()) {
            int first = (int) Math.ceil(mXMin);
            int last = (int) Math.floor(mXMax);
            int step = Math.max(1, (int) Math.ceil((last - first + 1) / (float) maxLabels));
            for (int x = first; x <= last; x += step) {
                drawXLabel(canvas, x, textY);
            }
        } else {
            for (int i = 0; i < maxLabels; i++) {
                drawXLabel(canvas, mXMin + (mXMax - mXMin) * i / (maxLabels - 1), textY);
            }
        }
    }

    private void drawXLabel(Canvas canvas, float x, float textY) {
        String label = mXAxis.getFormattedLabel(x);
        if (label != null && label.length() > 0) {
            canvas.drawText(label, px(x), textY, mTextPaint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) {
                path.moveTo(px(e.getX()), py(e.getY()));
            } else {
                path.lineTo(px(e.getX()), py(e.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(px(set.getEntryForIndex(count - 1).getX()), mBottom);
            fill.lineTo(px(set.getEntryForIndex(0).getX()), mBottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            mPaint.setAlpha(60);
            canvas.drawPath(fill, mPaint);
            mPaint.setAlpha(255);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
        mPaint.setColor(set.getColor());
        canvas.drawPath(path, mPaint);

        boolean drawValues = set.isDrawValuesEnabled() && count <= mMaxVisibleValueCount;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float textSize = mTextPaint.getTextSize();
        mTextPaint.setTextSize(set.getValueTextSize() * mDensity);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX());
            float y = py(e.getY());
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, 3 * mDensity, mPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, 1.5f * mDensity, mPaint);
            }
            if (drawValues) {
                mTextPaint.setColor(set.getColor());
                canvas.drawText(mAxisLeft.getFormattedLabel(e.getY()), x, y - 5 * mDensity, mTextPaint);
            }
        }
        mTextPaint.setTextSize(textSize);
    }

    private void drawLegend(Canvas canvas, List<ILineDataSet> sets) {
        float x = mLeft;
        float y = getHeight() - getPaddingBottom() - 6 * mDensity;
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet set : sets) {
            String label = set.getLabel();
            if (label == null || label.length() == 0) {
                continue;
            }
            mPaint.setColor(set.getColor());
            if (mLegend.getForm() == Legend.LegendForm.LINE) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(2 * mDensity);
                canvas.drawLine(x, y - 4 * mDensity, x + 12 * mDensity, y - 4 * mDensity, mPaint);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, y - 8 * mDensity, x + 8 * mDensity, y, mPaint);
            }
            x += 16 * mDensity;
            canvas.drawText(label, x, y, mTextPaint);
            x += mTextPaint.measureText(label) + 12 * mDensity;
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null) {
            return;
        }
        Entry entry = findEntry(mHighlight.getDataSetIndex(), mHighlight.getX());
        if (entry == null) {
            return;
        }
        float x = px(entry.getX());
        float y = py(entry.getY());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1 * mDensity);
        mPaint.setColor(Color.rgb(255, 187, 115));
        canvas.drawLine(x, mTop, x, mBottom, mPaint);
        if (mMarkerView != null) {
            if (mMarkerView.getWidth() == 0 || mMarkerView.getHeight() == 0) {
                mMarkerView.measureAndLayout();
            }
            MPPointF offset = mMarkerView.getOffset();
            int save = canvas.save();
            canvas.translate(x + offset.x, y + offset.y);
            mMarkerView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !mDrawn) {
            return super.onTouchEvent(event);
        }
        // Only a lifted finger highlights here, and tapping the highlighted point again keeps it
        // highlighted, while MPAndroidChart clears the highlight when the same value is tapped
        // twice.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int bestSet = -1;
            Entry best = null;
            List<ILineDataSet> sets = mData.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                Entry e = findEntry(s, mXMin + (event.getX() - mLeft) / (mRight - mLeft) * (mXMax - mXMin));
                if (e != null && (best == null
                        || Math.abs(py(e.getY()) - event.getY()) < Math.abs(py(best.getY()) - event.getY()))) {
                    best = e;
                    bestSet = s;
                }
            }
            if (best != null) {
                highlightValue(new Highlight(best.getX(), bestSet, -1));
            }
            performClick();
        }
        return true;
    }
}
