/*
 * Draws a pie chart on an Android View, sizing each slice by its item value over the sum of all
 * values. onMeasure records the view size and measurePie derives the centre, radius and bounding
 * oval from it. onDraw then walks the items clockwise from twelve o'clock, pulling the selected
 * slice outward and adding leader lines with shortened labels. setPieItems recomputes the total
 * and redraws. With no items or a non-positive total, a grey disc with an error string is drawn
 * instead.
 */
package com.ixnomex.commom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.DisplayUtil;

public class PieChartView extends View {
    public static int[] mPieColors = {0xfffee902, 0xffff0086,0xfffeb100,
            0xff00bdff, 0xff8fc320, 0xff7fffd4, 0xff483d8b,
            0xff2e8b57,0xff4169e1, 0xffff4500};

    /**
     * The radius is the smaller side times 7/20, i.e. 35%; for a 400 by 300 view that is 300 * 7 /
     * 20 = 105 px.
     */
    private static final int NORMAT_RADIUS_WEIGHT = 7;
    /**
     * Labels longer than this are cut to four characters plus "...", so "Groceries" becomes
     * "Groc...".
     */
    private static final int TEXT_LENGTH = 5;

    private PieItemBean[] mPieItems;

    private Paint piePaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint linePaint = new Paint();
    /**
     * Sum of every item value, including zero and negative ones, recomputed in setPieItems.
     */
    private float totalValue;
    private int pieCenterX, pieCenterY;
    private int pieRadius;
    private int mMeasureWidth, mMeasureHeight;
    /**
     * Index into mPieItems of the slice drawn pulled out; -1 selects none.
     */
    private int selected = -1;
    /**
     * Labels are drawn only while the running percent of the slices checked so far is below this.
     * With the default 0, no label is ever drawn until a setter raises it.
     */
    private float mDrawTextSumPrecent = 0;
    /**
     * A slice must cover at least this percent of the total to get a label.
     */
    private float mDrawTextMinPrecent = 6;
    private RectF pieOval = new RectF();
    private RectF offset = new RectF();

    public PieChartView(Context context) {
        super(context);
        init();
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DisplayUtil.dp2px(16));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DisplayUtil.dp2px(1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureWidth = MeasureSpec.getSize(widthMeasureSpec);
        mMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A height size of 0 makes the view square, using the width for both sides.
        if (mMeasureHeight <= 0) {
            mMeasureHeight = mMeasureWidth;
            setMeasuredDimension(mMeasureWidth, mMeasureHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // Center, radius and oval depend on the measured size, so they are recomputed after every
        // measure pass.
        measurePie();
    }

    private void measurePie() {
        pieCenterX = mMeasureWidth / 2;
        pieCenterY = mMeasureHeight / 2;

        pieRadius = Math.min(mMeasureWidth, mMeasureHeight) * NORMAT_RADIUS_WEIGHT / 20;
        pieOval.left = pieCenterX - pieRadius;
        pieOval.top = pieCenterY - pieRadius;
        pieOval.right = pieCenterX + pieRadius;
        pieOval.bottom = pieCenterY + pieRadius;
        piePaint.setAntiAlias(true);
        piePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty state: a translucent grey full circle with a centred error text, drawn with the
        // slice paint.
        if (mPieItems == null || mPieItems.length <= 0 || totalValue <= 0) {
            piePaint.setColor(0x90888888);
            canvas.drawArc(pieOval, 0, 360, true, piePaint);
            piePaint.setColor(Color.WHITE);
            piePaint.setTextSize(DisplayUtil.sp2px(18));
            String text = getContext().getString(R.string.err_none);
            float textWidth = piePaint.measureText(text);
            canvas.drawText(text,
                    pieCenterX - (textWidth / 2),
                    pieCenterY,
                    piePaint);
            return;
        }
        textPaint.setColor(Color.BLACK);
        linePaint.setColor(Color.BLACK);

        // Canvas angles run clockwise from three o'clock, so -90 starts the first slice at the
        // top.
        float currentAngle = -90;
        float sumPrecent = 0;
        for (int i = 0; i < mPieItems.length; i++) {
            // Non-positive items draw nothing and do not advance the angle, but they still count
            // in totalValue.
            if (mPieItems[i].getItemValue() <= 0) {
                continue;
            }
            piePaint.setColor(mPieItems[i].getArgb());
            // With values 30 and 10 the total is 40, giving sweeps of 270 and 90 degrees.
            float currentSweep = mPieItems[i].getItemValue() / totalValue * 360f;
            // The selected slice is shifted by 10% of the radius along its bisector. A full
            // 360-degree slice is left in place.
            if (i == selected && currentSweep < 360) {
                float centerX = pieCenterX + pieRadius * 0.1f * (float) Math.cos((float) ((currentSweep / 2 + currentAngle) / 180f * Math.PI));
                float centerY = pieCenterY + pieRadius * 0.1f * (float) Math.sin((float) ((currentSweep / 2 + currentAngle) / 180f * Math.PI));
                offset.left = pieOval.left + centerX - pieCenterX;
                offset.top = pieOval.top + centerY - pieCenterY;
                offset.right = pieOval.right + centerX - pieCenterX;
                offset.bottom = pieOval.bottom + centerY - pieCenterY;

                canvas.drawArc(offset, currentAngle, currentSweep, true, piePaint);
            } else {
                canvas.drawArc(pieOval, currentAngle, currentSweep, true, piePaint);
            }
            if (sumPrecent < mDrawTextSumPrecent) {
                float precent = mPieItems[i].getItemValue() / totalValue * 100f;
                if (precent >= mDrawTextMinPrecent) {
                    float drawOffest = 0f;
                    float center = currentAngle + currentSweep / 2f;
                    // The leader line starts inside the slice, at 70% of the radius on its
                    // bisector.
                    float centerX = pieCenterX + pieRadius * 0.7f * (float) Math.cos((float) (center / 180f * Math.PI));
                    float centerY = pieCenterY + pieRadius * 0.7f * (float) Math.sin((float) (center / 180f * Math.PI));
                    // getOffset gives the bisector's angle from the horizontal axis. Steeper
                    // slices push the elbow further out: at -90, getOffset returns 90 and the
                    // elbow sits at 1.2 radii.
                    if (getOffset(center) > 60) {
                        drawOffest = 1.2f;
                    } else if (getOffset(center) > 30) {
                        drawOffest = 1.1f;
                    } else {
                        drawOffest = 1.0f;
                    }
                    float startX = pieCenterX + pieRadius * drawOffest * (float) Math.cos((float) (center / 180f * Math.PI));
                    float startY = pieCenterY + pieRadius * drawOffest * (float) Math.sin((float) (center / 180f * Math.PI));
                    canvas.drawLine(centerX, centerY, startX, startY, linePaint);
                    String itemType = mPieItems[i].getItemType();
                    if (itemType.length() > TEXT_LENGTH) {
                        itemType = itemType.substring(0, TEXT_LENGTH - 1) + "...";
                    }
                    float textWidth = textPaint.measureText(itemType);
                    // The horizontal tail runs right for slices whose anchor is right of centre
                    // and left otherwise. Its length is the text width plus 10 px.
                    float endX = centerX > pieCenterX ? startX + textWidth + 10f : startX - (textWidth + 10f);
                    canvas.drawLine(startX, startY, endX, startY, linePaint);
                    // The absolute-difference terms are zero, so the text starts 5 px past the
                    // elbow on the right, or ends 5 px before it on the left.
                    float textStartX = centerX > pieCenterX ? startX + (5 + Math.abs(textWidth - textWidth) / 2f)
                            : startX - (5 + textWidth - Math.abs(textWidth - textWidth) / 2f);
                    // The baseline sits 5 px above the tail so the text rests on the line.
                    canvas.drawText(itemType, textStartX, startY - 5, textPaint);
                }
                // The percent is accumulated even when it is below the minimum, so small slices
                // still use up the label budget.
                sumPrecent += precent;
            }
            currentAngle = currentAngle + currentSweep;
        }
    }

    public PieItemBean[] getPieItems() {
        return mPieItems;
    }

    public static int[] getColors() {
        return mPieColors;
    }

    /**
     * Only the total is recomputed here; the array itself is kept by reference.
     */
    public void setPieItems(PieItemBean[] pieItems) {
        this.mPieItems = pieItems;
        totalValue = 0;
        for (PieItemBean item : mPieItems) {
            totalValue += item.getItemValue();
        }
        invalidate();
    }

    /**
     * Does not invalidate; the new limit applies on the next draw.
     */
    public void setDrarTextSumPrecent(int maxPrecent) {
        this.mDrawTextSumPrecent = maxPrecent;
    }

    public void setDrarTextMinPrecent(int minPrecent) {
        this.mDrawTextMinPrecent = minPrecent;
    }

    /**
     * totalValue is left stale, but a null array alone selects the empty state.
     */
    public void clean() {
        mPieItems = null;
        invalidate();
    }

    /**
     * Redraws only when the selection actually changes.
     */
    public void setSelect(int position) {
        if (selected != position) {
            selected = position;
            invalidate();
        }
    }

    /**
     * The field is static, so new colors apply to every instance and to getColors. A null or empty
     * array is ignored.
     */
    public void setColors(int[] colors) {
        if (colors == null || colors.length <= 0) {
            return;
        }
        mPieColors = colors;
        invalidate();
    }


    /**
     * Folds any angle into its distance from the horizontal axis, 0 to 90. For example, 135 gives
     * 45, 200 gives 20 and -30 (normalised to 330) gives 30.
     */
    private float getOffset(float value) {
        float val;
        // The double modulo maps negative angles into 0 to 360, e.g. -90 becomes 270.
        value = (value % 360 + 360) % 360;
        switch ((int) ((value % 360) / 90)) {
            case 0:
                val = value;
                break;
            case 1:
                val = 180 - value;
                break;
            case 2:
                val = value - 180;
                break;
            case 3:
                val = 360 - value;
                break;
            default:
                val = value;
                break;
        }
        return val;
    }

    /**
     * One slice: its label, value and ARGB color. The id and leaf flag are carried but not read
     * when drawing.
     */
    public static class PieItemBean {
        private String itemType;
        private float itemValue;

        private int argb;

        private long id;

        private int isLeaf;

        public PieItemBean() {
        }

        public PieItemBean(String itemType, float itemValue, int argb) {
            super();
            this.itemType = itemType;
            this.itemValue = itemValue;
            this.argb = argb;
        }

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public float getItemValue() {
            return itemValue;
        }

        public void setItemValue(float itemValue) {
            this.itemValue = itemValue;
        }

        public int getArgb() {
            return argb;
        }

        public void setArgb(int argb) {
            this.argb = argb;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getIsLeaf() {
            return isLeaf;
        }

        public void setIsLeaf(int isLeaf) {
            this.isLeaf = isLeaf;
        }

        /**
         * True only when the flag is exactly 1.
         */
        public boolean isLeaf() {
            return isLeaf == 1;
        }
    }
}
