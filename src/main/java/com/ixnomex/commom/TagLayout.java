/*
 * Arranges its children left to right in rows, wrapping to a new row when the next child would
 * cross the right padding, with mDivideWidth between children and mDivideHeight between rows.
 * onMeasure computes each placed child's rectangle into children and works out the layout's own
 * size. onLayout only replays those rectangles, so it relies on the measure pass that came before
 * it. When a child would need a row beyond mMaxLine, placement stops and isLimited is set. A
 * lazily created more icon is then appended as the last child, dropping trailing tags on that row
 * until it fits.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/** 带多行标签的自动排版Layout
 *
 */
public class TagLayout extends ViewGroup{
    /**
     * Rectangles as {left, top, right, bottom} in child order, rebuilt by each onMeasure; it can
     * hold fewer entries than there are children when the row limit cuts tags off.
     */
    private List<int[]> children = new ArrayList<>();
    private int mDivideWidth = DisplayUtil.dip2px(5);
    private int mDivideHeight = DisplayUtil.dip2px(5);

    private int mMaxLine = Integer.MAX_VALUE;
    private boolean isLimited;

    private ImageView mMoreView;
    private int[] mMoreViewPosition;
    private int mMoreViewGravity = Gravity.CENTER_VERTICAL;

    public TagLayout(Context context) {
        super(context);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDivideWidth(int mDivideWidth) {
        this.mDivideWidth = mDivideWidth;
    }

    public void setDivideHeight(int mDivideHeight) {
        this.mDivideHeight = mDivideHeight;
    }

    public void setMaxLine(int mMaxLine) {
        this.mMaxLine = mMaxLine;
    }

    public boolean isLimited() {
        return isLimited;
    }

    /**
     * Creates the more icon once with wrap-content size, then measures it with the layout's own
     * specs, which are not reduced by padding.
     */
    private void measureMoreView(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMoreView == null)  {
            mMoreView = new ImageView(getContext());
            mMoreView.setImageResource(R.mipmap.icon_more);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            mMoreView.setLayoutParams(params);
        }
        mMoreView.measure(widthMeasureSpec, heightMeasureSpec);
        LogUtil.logd("TagLayout measureMoreView getMeasuredWidth " + mMoreView.getMeasuredWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentW = MeasureSpec.getSize(widthMeasureSpec);
        // The more icon is taken out before measuring so it is not measured or placed as a tag; it
        // is added back only if this pass hits the row limit.
        removeViewInLayout(mMoreView);

        //先测量子view
        measureChildren(MeasureSpec.makeMeasureSpec(parentW - getPaddingLeft() - getPaddingRight(), MeasureSpec.getMode(widthMeasureSpec)),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom(),
                        MeasureSpec.getMode(heightMeasureSpec)));
        int childC = getChildCount();
        int l = getPaddingLeft();
        int t = getPaddingTop();
        int w, h;
        w = h = 0;
        children.clear();
        isLimited = false;
        int l_W = 0;
        int currLine = 1;
        for (int i = 0; i < childC; i ++) {
            View child = getChildAt(i);
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            //i == 0 布局过宽可以提前处理。暂时不需考虑，影响不大
            if (l + childW + getPaddingRight() > parentW) {
                //超过限制后，之后所有子view均不再展示，感觉没有必要再测量
                if (currLine >= mMaxLine) {
                    //处理more标签
                    isLimited = true;
                    measureMoreView(widthMeasureSpec, heightMeasureSpec);
                    // Drops placed tags from the end until the icon fits after l; in the example a
                    // 100-wide icon at 210 would end at 310, so the second tag is removed, l falls
                    // by 205-105+5 = 105 and the icon goes at 105.
                    while (l + mMoreView.getMeasuredWidth() + getPaddingRight() > parentW && children.size() > 0) {
                        //控制more标签的长线的影响，不足以放下more时，以more为基准可以向前再减一个标签
                        int[] relayout =  children.remove(children.size() - 1);
                        l -= relayout[2] - relayout[0] + mDivideWidth;
                        if (currLine <= 1) l_W -= relayout[2] - relayout[0] + mDivideWidth;
                    }
                    int lastH = t;
                    // h is the lowest bottom so far, which belongs to the current row, so space is
                    // that row's height minus the icon's; e.g. t 50, h 90 and icon 20 give 20, and
                    // centering moves the icon to 60. Gravity values other than the listed ones
                    // leave it top-aligned.
                    int space = h - lastH - mMoreView.getMeasuredHeight();
                    if (space > 0) {
                        //more标签比当前行矮时，按mMoreViewGravity在行内对齐
                        switch (mMoreViewGravity) {
                            case Gravity.CENTER:
                            case Gravity.CENTER_VERTICAL:
                                lastH += space / 2;
                                break;
                            case Gravity.BOTTOM:
                                lastH += space;
                                break;
                            case Gravity.TOP:
                                break;
                        }

                    }
                    mMoreViewPosition = new int[] {l, lastH, l + mMoreView.getMeasuredWidth(), lastH + mMoreView.getMeasuredHeight()};
                    addViewInLayout(mMoreView, -1, mMoreView.getLayoutParams());
                    int right = l + mMoreView.getMeasuredWidth();
                    if (right > l_W) l_W = right;
                    // Ends placement, so every later child gets no rectangle and is collapsed in
                    // onLayout.
                    break;
                }
                l = getPaddingLeft();
                t = h + mDivideHeight;
                currLine++;
            }
            //这种做法非常硬，VieGroup 和 View 中尽量使用ViewGrounp.LayoutParams 和 MarginLayoutParams
            int b = t + childH;
            if (h < b) h = b;
            children.add(new int[]{l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight()});
            l += childW;
            if (l > l_W) l_W = l;
            l += mDivideWidth; //逻辑后移
        }
        //非EXACTLY模式时按内容尺寸加内边距计算
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            h += getPaddingBottom();
        } else {
            h = MeasureSpec.getSize(heightMeasureSpec);
        }
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            // h and l_W already include the top and left padding because t and l started there, so
            // only bottom and right are added; with no children the size is just those two
            // paddings.
            l_W += getPaddingRight();
        } else {
            l_W = MeasureSpec.getSize(widthMeasureSpec);
        }

        setMeasuredDimension(l_W,  h);
    }

    @Override
    protected void onLayout(boolean tChanged, int l, int t, int r, int b) {
        int len = Math.min(children.size(), getChildCount()); //超出行数限制的子view不布局
        for (int i = 0; i < len; i++) {
            View child = getChildAt(i);
            int[] position = children.get(i);
            child.layout(position[0], position[1], position[2], position[3]);
        }
        // Children past the computed rectangles, such as tags dropped to make room for the more
        // icon, are collapsed to zero size; the icon is skipped here and laid out below.
        for (int i = len; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mMoreView) child.layout(0, 0, 0, 0);
        }
        if (isLimited)
            mMoreView.layout(mMoreViewPosition[0], mMoreViewPosition[1], mMoreViewPosition[2], mMoreViewPosition[3]);
    }
}
