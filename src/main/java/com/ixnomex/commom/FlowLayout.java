/*
 * onMeasure does all the placement: it measures each child with its margins, fills rows, and
 * stores each child's rectangle in mPositions at the child's index. GONE children get null, and in
 * single-line mode so does every child from the first one that does not fit. onLayout only applies
 * these stored rectangles, so it depends on the measure pass just before it. The LayoutParams
 * overrides give every child margin-aware params, which the cast in onMeasure relies on.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：子view从左到右排列，一行放不下时换行；setIsSing(true) 时只排一行，放不下的子view不显示。
 * 子view的外边距(leftMargin/topMargin...)计入排版。
 */
public class FlowLayout extends ViewGroup {

    /**
     * 只显示一行
     */
    private boolean isSing = false;

    /**
     * 每个已排版子view的位置 {left, top, right, bottom}，与子view顺序一一对应
     */
    private final List<int[]> mPositions = new ArrayList<>();

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsSing(boolean sing) {
        this.isSing = sing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Right limit for content; with an UNSPECIFIED width no child ever wraps.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();

        mPositions.clear();
        int lineLeft = getPaddingLeft();
        int lineTop = getPaddingTop();
        int lineHeight = 0;
        int usedWidth = 0;
        int line = 1;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                mPositions.add(null);
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Example: width 300 with padding 10 gives maxRight 290. Children 100 wide including
            // margins start at 10 and 110; the third would end at 310, so it wraps. The lineLeft
            // test keeps an over-wide first child on its row instead of leaving an empty row.
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // 放不下时换行(行首的子view即使过宽也放在本行)
            if (lineLeft + childWidth > maxRight && lineLeft > getPaddingLeft()) {
                if (isSing) {
                    // 单行模式：其余子view不排版
                    for (; i < count; i++) {
                        mPositions.add(null);
                    }
                    break;
                }
                line++;
                lineLeft = getPaddingLeft();
                lineTop += lineHeight;
                lineHeight = 0;
            }
            int left = lineLeft + lp.leftMargin;
            int top = lineTop + lp.topMargin;
            mPositions.add(new int[]{left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight()});
            lineLeft += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            // lineLeft starts at paddingLeft, so usedWidth already includes the left padding.
            usedWidth = Math.max(usedWidth, lineLeft);
        }

        // AT_MOST and UNSPECIFIED widths shrink to the widest row plus the right padding, capped
        // by the AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(usedWidth + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(lineTop + lineHeight + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children with no stored entry are not laid out.
        int count = Math.min(getChildCount(), mPositions.size());
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int[] position = mPositions.get(i);
            if (position == null) {
                // 未排版(单行模式下放不下)的子view不占位置
                child.layout(0, 0, 0, 0);
            } else {
                child.layout(position[0], position[1], position[2], position[3]);
            }
        }
    }

    /**
     * Rejecting other params makes addView convert them through generateLayoutParams, so the
     * MarginLayoutParams cast in onMeasure holds.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Keeps margins when the source has them; plain params get zero margins.
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
