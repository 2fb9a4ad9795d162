/*
 * The drawn matrix is the fit matrix followed by the user matrix. resetMatrix rebuilds the fit
 * part whenever the drawable or the size changes and clears the user part, while pinch, double-tap
 * and scroll gestures edit only mSuppMatrix. Each change passes through applyMatrix, which
 * corrects the translation so the image stays inside the view or centered, and leaves the
 * displayed bounds in mRect. onTouchEvent feeds both detectors, then uses mRect and the horizontal
 * movement since the last event to decide whether the parent may intercept.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

/**
 * 可缩放的预览图片：图片先居中适应控件，双指缩放、双击放大/还原、放大后可拖动；单击通知监听。
 * 图片未放大或已拖到边缘时，横向滑动交给父控件(如ViewPager翻页)。
 */
public class MatrixImageView extends LazyImageView {

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * 适应控件时的矩阵
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * 在适应矩阵之上的缩放与平移
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    /**
     * Scratch array for reading the values of mSuppMatrix.
     */
    private final float[] mValues = new float[9];

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private OnSingleTapListener mOnSingleTapListener;
    /**
     * X of the previous touch event, used to find each event's horizontal direction.
     */
    private float mLastX;

    public MatrixImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnSingleTapListener != null) {
                    mOnSingleTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above the fit goes back to the fit; otherwise the image zooms 2x around
                // the tapped point.
                if (getScale() > 1f) {
                    mSuppMatrix.reset();
                    applyMatrix();
                } else {
                    zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Skips panning while a pinch is running, so two fingers do not also drag the
                // image.
                if (mScaleDetector.isInProgress()) {
                    return true;
                }
                // distanceX is the old position minus the new one, so negating it moves the image
                // with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        mOnSingleTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时也可能调用，此时矩阵尚未创建
        if (mSuppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * 重新计算适应矩阵(居中、完整显示)并清除缩放
     */
    private void resetMatrix() {
        mSuppMatrix.reset();
        Drawable drawable = getDrawable();
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        if (drawable != null && viewW > 0 && viewH > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewW, viewH);
            // CENTER scales uniformly so the whole image fits, and centers it; with no drawable,
            // no size or an unknown intrinsic size the fit matrix stays identity.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Only mSuppMatrix is read, so 1 means fitted to the view; X and Y match because every
        // zoom here is uniform.
        return mValues[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Example: at scale 3, a factor of 2 is capped at 4, so postScale applies 4/3 around the
        // focus; the scale never drops below the fit.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        mSuppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    /**
     * 限制平移使图片不离开控件(小于控件的一边居中)，然后应用矩阵
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mDrawMatrix.mapRect(mRect);
            int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0, dy = 0;
            // Example: an image 800 wide with left 50 in a view 1000 wide gets dx = 100 - 50 = 50,
            // which centers it. A wider image is pulled back only when an edge leaves a gap.
            if (mRect.width() <= viewW) {
                dx = (viewW - mRect.width()) / 2 - mRect.left;
            } else if (mRect.left > 0) {
                dx = -mRect.left;
            } else if (mRect.right < viewW) {
                dx = viewW - mRect.right;
            }
            if (mRect.height() <= viewH) {
                dy = (viewH - mRect.height()) / 2 - mRect.top;
            } else if (mRect.top > 0) {
                dy = -mRect.top;
            } else if (mRect.bottom < viewH) {
                dy = viewH - mRect.bottom;
            }
            // The correction goes into mSuppMatrix so the next gesture starts from it, and mRect
            // moves too so it matches what is drawn.
            mSuppMatrix.postTranslate(dx, dy);
            mRect.offset(dx, dy);
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        // The matrix is applied only while the scale type is MATRIX.
        if (getScaleType() == ScaleType.MATRIX) {
            setImageMatrix(mDrawMatrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        ViewParent parent = getParent();
        if (parent != null) {
            // 放大且朝滑动方向还有未显示部分时自己处理拖动，否则交给父控件翻页
            float dx = event.getX() - mLastX;
            int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
            // The 1px tolerance treats an edge within a pixel as reached; with no movement, canPan
            // holds whenever the zoomed image is wider than the view.
            boolean canPan = getScale() > 1f
                    && (dx > 0 ? mRect.left < -1f : dx < 0 ? mRect.right > viewW + 1f : mRect.width() > viewW + 1f);
            // Multi-touch is also kept from the parent so a pinch is not taken over as a page
            // swipe.
            parent.requestDisallowInterceptTouchEvent(canPan || event.getPointerCount() > 1);
        }
        mLastX = event.getX();
        return true;
    }
}
