/*
 * Lets a horizontally scrolling chart keep a drag inside a scrolling parent. On ACTION_DOWN it
 * records where the touch started and whether the chart's current viewport already touches either
 * end of its maximum viewport. On ACTION_MOVE it stops the parent from intercepting once the
 * finger heads toward a side the chart can still scroll to. On ACTION_UP it consumes a release
 * that moved far enough to count as a drag.
 */
package com.ixnomex.baseifire.view.element;

import android.view.MotionEvent;
import android.view.View;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.AbstractChartView;

public class ChartViewScrollTouchListener implements View.OnTouchListener {

    /**
     * The chart whose viewports are read and whose parent is asked not to intercept.
     */
    private AbstractChartView chartView;

    /**
     * Touch-down position in view pixels, used by later MOVE and UP events of the same gesture.
     */
    private float downX, downY;
    /**
     * Snapshot taken at ACTION_DOWN; isMovingInternal makes the parent request happen at most once
     * per gesture.
     */
    private boolean isChartEndInLeft, isChartEndInRight, isMovingInternal;

    public ChartViewScrollTouchListener(AbstractChartView chartView) {
        this.chartView = chartView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();

                Viewport currentViewport = chartView.getCurrentViewport();
                Viewport maximumViewport = chartView.getMaximumViewport();

                // If the chart is scrolled fully left, a rightward drag (moveX > 0) is left to the
                // parent, for example a pager.
                isChartEndInLeft = (currentViewport.left <= maximumViewport.left);
                isChartEndInRight = (currentViewport.right >= maximumViewport.right);
                isMovingInternal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the request has been made, further moves are ignored until the next
                // ACTION_DOWN resets the flag.
                if (!isMovingInternal) {
                    float moveX = event.getX() - downX;
                    // keep the parent from intercepting while the chart can still scroll this way
                    if ((moveX > 0 && !isChartEndInLeft) || (moveX < 0 && !isChartEndInRight)) {
                        chartView.getParent().requestDisallowInterceptTouchEvent(true);
                        isMovingInternal = true;
                    }
                }
                break;
            // This is the last case, so it needs no break and falls out to return false for short
            // taps.
            case MotionEvent.ACTION_UP:
                // Touch down at x 100 and up at x 160 gives moveX 60, which is over 50 pixels, so
                // the event is consumed.
                float moveX = event.getX() - downX;
                float moveY = event.getY() - downY;

                // a drag ends here, so the release is consumed instead of acting as a click
                if (Math.abs(moveX) > 50 || Math.abs(moveY) > 50) {
                    return true;
                }
        }

        // Returning false leaves the event to the view's own touch handling, so the chart still
        // scrolls and zooms.
        return false;
    }

}
