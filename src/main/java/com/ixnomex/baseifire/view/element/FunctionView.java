/*
 * Lays out function entries as a fixed grid of two columns and four rows of tappable cells, and
 * draws separator lines between them. setFunctions turns each entry into an icon-and-title row and
 * tags it with its entry. Taps go to one shared click listener that hands the entry to the caller,
 * and long taps go to the caller's long-click listener. Sizing happens in onLayout, which measures
 * each visible child to its cell, and onDraw paints the grid lines using the same proportions. The
 * context must be an Activity, because the constructor casts it.
 */
package com.ixnomex.baseifire.view.element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FunctionView extends ViewGroup {

    /**
     * Serves both as the gap between cells in onLayout and as the stroke width of the lines.
     */
    private static final int LINE_SPACE = 3;

    protected Context mContext;
    protected Activity mAty;

    private Paint mLinePaint = new Paint();

    /**
     * Mirrors the child views added by setFunctions, in the same order.
     */
    private ArrayList<View> mChildViewList = new ArrayList<View>();

    private List<FunctionFeatrue> mFuncs;

    public static class FunctionFeatrue {
        public int functionId;
        public int iconId;
        public String title;
    }

    public interface OnFunctionClickListener {
        void onFunctionClick(FunctionFeatrue funcItem);
    }

    private OnFunctionClickListener mOnFunctionClickListener;
    private OnLongClickListener mOnFunctionLongClickListener;

    /**
     * Reads the FunctionFeatrue stored in the cell's tag, so a single listener serves every cell.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mOnFunctionClickListener != null) {
                FunctionFeatrue func = (FunctionFeatrue)v.getTag();
                mOnFunctionClickListener.onFunctionClick(func);
            }
        }
    };

    /**
     * Returns false when no caller listener is set, so the long press is not consumed.
     */
    private OnLongClickListener mOnLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if(mOnFunctionLongClickListener != null) {
                return mOnFunctionLongClickListener.onLongClick(v);
            }

            return false;
        }
    };

    public FunctionView(Context context) {
        super(context);

        mContext = context;
        mAty = (Activity)context;

        mLinePaint.setColor(getResources().getColor(R.color.lightblue));
        mLinePaint.setStrokeWidth((float)LINE_SPACE);

        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setFucntionClickListener(OnFunctionClickListener listener) {
        mOnFunctionClickListener = listener;
    }

    public void setFucntionLongClickListener(OnLongClickListener listener) {
        mOnFunctionLongClickListener = listener;
    }

    /**
     * The list must be non-null. Children added by an earlier call are removed first.
     */
    public void setFunctions(List<FunctionFeatrue> functions) {
        mFuncs = functions;
        mChildViewList.clear();
        removeAllViews();

        for(int i = 0; i < mFuncs.size(); i++) {
            FunctionFeatrue func = mFuncs.get(i);

            View item = generateChildView(func);
            item.setTag(func);
            item.setOnClickListener(mOnClickListener);
            item.setOnLongClickListener(mOnLongClickListener);
            mChildViewList.add(item);

            addView(item);
        }

        // Requests a redraw so the grid lines appear with the new children.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the default measuring runs here; children are measured against their cell size in
        // onLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Icon and title each get zero width and weight 1, so each takes half the cell. The icon is
     * aligned to its end and padded on the right so it sits next to the title.
     */
    private View generateChildView(FunctionFeatrue item) {
        LogUtil.logd("generateChildView");
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setBackgroundResource(R.drawable.selector_press_normal);

        ImageView iv = new ImageView(getContext());
        iv.setImageResource(item.iconId);
        iv.setScaleType(ImageView.ScaleType.FIT_END);
        iv.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.edge_distance_small), 0);

        TextView tv = new TextView(getContext());
        tv.setText(item.title);
        tv.setTextColor(getResources().getColor(R.color.deepblue));

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        ll.addView(iv, lp1);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        ll.addView(tv, lp2);

        return ll;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int childCount = getChildCount();
        LogUtil.logd("generateChildView onLayout " + childCount);

        // Cells split the space left after one gap. A view 723 px wide and 403 px high gives cells
        // of (723 - 3) / 2 = 360 by (403 - 3) / 4 = 100. Coordinates are relative to this view, so
        // left starts at 0 rather than at l.
        if(childCount > 0) {
            // two columns, four rows, separated by LINE_SPACE
            int childWidth = (r - l - LINE_SPACE) / 2;
            int childHeight = (b - t - LINE_SPACE) /
                    4;

            int left = 0;
            int top = 0;

            // Index parity picks the column. After an even index the next cell starts at left 363
            // in the example; after an odd index it returns to 0 and moves down by 103. Hidden
            // children are not laid out but still use up their cell. With four rows, children
            // after the eighth are placed below the view's height.
            for(int i = 0; i < childCount; i++) {
                View child = getChildAt(i);

                if(child.getVisibility() == View.VISIBLE) {
                    child.measure(
                            MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                    child.layout(left, top, left + childWidth, top + childHeight);
                }

                if(i % 2 == 0) {
                    left = childWidth + LINE_SPACE;
                } else {
                    left = 0;
                    top += (childHeight + LINE_SPACE);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Vertical lines are inset by 8% of the height at both ends; with a height of 400 they run
        // from 32 to 368. They are drawn at the middle and at the right edge. Horizontal lines sit
        // at each quarter using integer division, so a height of 400 gives 100, 200 and 300.
        float offsetY = 0.08f * height;
        canvas.drawLine(width / 2, offsetY,
                width / 2, height - offsetY, mLinePaint);
        canvas.drawLine(width, offsetY,
                width, height - offsetY, mLinePaint);

        canvas.drawLine(0, height / 4 * 1,
                width, height / 4 * 1, mLinePaint);
        canvas.drawLine(0, height / 4 * 2,
                width, height / 4 * 2, mLinePaint);
        canvas.drawLine(0, height / 4 * 3,
                width, height / 4 * 3, mLinePaint);
    }
}
