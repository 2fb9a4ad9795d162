/*
 * Two full-size containers are stacked, the under one added first so the topper draws above it,
 * and a ViewDragHelper moves only the topper horizontally. Every position change, whether a finger
 * drag, a settle animation driven by computeScroll or a direct placement, goes through
 * applyPosition. It records mTopperLeft and derives from it the open percentage, the topper scale,
 * the visibility of the under view and the onDrag callback. settleTo is the only place that
 * changes mStatus and fires onOpen or onClose; open, close and finger release all use it. onLayout
 * and onSizeChanged re-apply the stored position so a layout pass does not snap the topper back.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 抽屉布局：上层视图(topper)盖住下层视图(under)，打开时上层视图向拖拽方向整屏滑开，露出下层视图；
 * 关闭时滑回原位。可由代码 open()/close() 控制，也可在 setUserMotionEnable(true) 时由手指拖拽。
 */
public class DragLayout extends FrameLayout {

    /**
     * 上层视图滑开的方向
     */
    public enum DragOrientation {
        LEFT
    }

    /**
     * 抽屉状态
     */
    public enum DragStatus {
        OPEN, CLOSE
    }

    public interface DragListener {
        void onOpen();

        void onClose();

        /**
         * @param percent 0 为关闭，1 为完全打开
         */
        void onDrag(float percent);
    }

    private final FrameLayout mUnderContainer;
    private final FrameLayout mTopperContainer;
    private final ViewDragHelper mDragHelper;

    private DragOrientation mOrientation = DragOrientation.LEFT;
    private DragStatus mStatus = DragStatus.CLOSE;
    private DragListener mDragListener;
    /**
     * 1 means no scaling; at 0.8 the topper shrinks to 80% when fully open.
     */
    private float mZoomScale = 1.0f;
    private boolean mUserMotionEnable = true;

    /**
     * 上层视图当前的左边位置(相对本布局)
     */
    private int mTopperLeft = 0;

    public DragLayout(Context context) {
        super(context);
        mUnderContainer = new FrameLayout(context);
        // Hidden while closed; applyPosition shows it as soon as the topper has moved at all.
        mUnderContainer.setVisibility(View.INVISIBLE);
        mTopperContainer = new FrameLayout(context);
        addView(mUnderContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mTopperContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setDragOrientation(DragOrientation orientation) {
        mOrientation = orientation;
    }

    /**
     * @param scale 完全打开时上层视图的缩放比例，1 为不缩放
     */
    public void setDragViewZoomScale(float scale) {
        mZoomScale = scale;
        // Re-applies the current position so the new scale shows at once, not only on the next
        // drag.
        applyPosition(mTopperLeft);
    }

    public void setUserMotionEnable(boolean enable) {
        mUserMotionEnable = enable;
    }

    public void setDragListener(DragListener listener) {
        mDragListener = listener;
    }

    public void setTopperView(View view, ViewGroup.LayoutParams params) {
        setContent(mTopperContainer, view, params);
    }

    public void setUnderView(View view, ViewGroup.LayoutParams params) {
        setContent(mUnderContainer, view, params);
    }

    /**
     * 容器中只放一个视图；视图若已在别处(或本容器)则先移出
     */
    private void setContent(FrameLayout container, View view, ViewGroup.LayoutParams params) {
        container.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, params);
    }

    public DragStatus getStatus() {
        return mStatus;
    }

    public void open() {
        settleTo(DragStatus.OPEN);
    }

    public void close() {
        settleTo(DragStatus.CLOSE);
    }

    /**
     * 状态与监听回调立即生效，上层视图随后滑到目标位置(尚未布局时直接放到目标位置)
     */
    private void settleTo(DragStatus status) {
        int target = getTargetLeft(status);
        DragStatus old = mStatus;
        mStatus = status;
        // smoothSlideViewTo returns false when the topper is already at the target, and before the
        // first layout the width is 0. Both cases place the topper directly instead of animating.
        if (getWidth() > 0 && mDragHelper.smoothSlideViewTo(mTopperContainer, target, mTopperContainer.getTop())) {
            // Made visible at the start of the slide; applyPosition hides it again once the topper
            // is back at 0.
            mUnderContainer.setVisibility(View.VISIBLE);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Stops any settle still running so that it cannot move the topper away from the
            // target just applied.
            mDragHelper.abort();
            applyPosition(target);
            // onLayout applies the new offset to the view.
            requestLayout();
        }
        if (old != status && mDragListener != null) {
            if (status == DragStatus.OPEN) {
                mDragListener.onOpen();
            } else {
                mDragListener.onClose();
            }
        }
    }

    /**
     * Example: at width 1080, LEFT and OPEN give -1080, one full width to the left.
     */
    private int getTargetLeft(DragStatus status) {
        if (status == DragStatus.CLOSE) {
            return 0;
        }
        // LEFT: 上层视图向左滑出
        return mOrientation == DragOrientation.LEFT ? -getWidth() : getWidth();
    }

    private float getPercent(int left) {
        int range = getWidth();
        // Example: left -540 at width 1080 gives 0.5; before layout the value falls back to 1 or 0
        // from mStatus.
        return range > 0 ? Math.min(1f, Math.abs(left) / (float) range) : (mStatus == DragStatus.OPEN ? 1f : 0f);
    }

    /**
     * 记录上层视图位置，并据此更新缩放、下层视图可见性与拖拽回调
     */
    private void applyPosition(int left) {
        mTopperLeft = left;
        float percent = getPercent(left);
        // The scale shrinks linearly with percent: mZoomScale 0.8 at percent 0.5 gives 1 - 0.2 *
        // 0.5 = 0.9.
        float scale = 1f - (1f - mZoomScale) * percent;
        // For LEFT the pivot is the right edge, so the topper shrinks toward the edge next to the
        // exposed under view.
        mTopperContainer.setPivotX(mOrientation == DragOrientation.LEFT ? mTopperContainer.getWidth() : 0);
        mTopperContainer.setPivotY(mTopperContainer.getHeight() / 2f);
        mTopperContainer.setScaleX(scale);
        mTopperContainer.setScaleY(scale);
        mUnderContainer.setVisibility(percent > 0f ? View.VISIBLE : View.INVISIBLE);
        if (mDragListener != null) {
            mDragListener.onDrag(percent);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the target for the new width, so an open drawer moves to -w.
        applyPosition(getTargetLeft(mStatus));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout places the topper at 0 again; shifting it by the difference keeps an open or
        // half-dragged topper where it was.
        if (mTopperLeft != 0) {
            mTopperContainer.offsetLeftAndRight(mTopperLeft - mTopperContainer.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        // Each step moves the view and, through onViewPositionChanged, calls applyPosition;
        // invalidation continues until the slide ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mUserMotionEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mUserMotionEnable) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Consumes every event so the helper sees the whole gesture, including the up that
        // triggers onViewReleased.
        return true;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child == mTopperContainer) {
                return true;
            }
            // 打开时上层视图已滑出，拖动下层视图即拖回上层视图
            if (child == mUnderContainer && mStatus == DragStatus.OPEN) {
                // Captures the topper under the same pointer; returning false keeps the under
                // container itself from moving.
                mDragHelper.captureChildView(mTopperContainer, pointerId);
            }
            return false;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat horizontal moves as drags and size its settle
            // duration.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int range = getWidth();
            if (mOrientation == DragOrientation.LEFT) {
                // For LEFT the topper stays between -width (fully open) and 0 (closed).
                return Math.max(-range, Math.min(0, left));
            }
            return Math.max(0, Math.min(range, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            applyPosition(left);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float velocity = mOrientation == DragOrientation.LEFT ? -xvel : xvel;
            // A fling decides by direction: for LEFT, an xvel of -500 becomes +500 and opens. With
            // no velocity, the drawer opens only past the halfway point.
            boolean open = velocity > 0 || (velocity == 0 && getPercent(mTopperLeft) > 0.5f);
            settleTo(open ? DragStatus.OPEN : DragStatus.CLOSE);
        }
    }
}
