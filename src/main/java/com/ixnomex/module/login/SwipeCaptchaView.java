/*
 * Slider captcha drawn over an ImageView. createCaptcha sizes a jigsaw piece from the view, picks
 * a random gap position and cuts the piece out of the image as it is displayed. onDraw then shades
 * the gap and draws the piece at the current swipe offset on the gap's row. The caller feeds drag
 * offsets through setCurrentSwipeValue and calls matchCaptcha on release to get a callback; if
 * createCaptcha runs before layout, onSizeChanged finishes it.
 */
package com.ixnomex.module.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * 滑动拼图验证码：在图片上随机挖出一块拼图形状的缺口，把挖出的拼图块画在左侧，
 * 拼图块随 setCurrentSwipeValue 的值（像素）向右移动；matchCaptcha 时与缺口位置相差
 * 不超过容差即验证通过。
 */
public class SwipeCaptchaView extends ImageView {

    /** 验证结果回调 */
    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }

    /** 允许的偏差，单位 dp */
    private static final int MATCH_DEVIATION_DP = 4;

    private final Random mRandom = new Random();
    private final Paint mGapPaint;
    private final Paint mBorderPaint;
    /**
     * Tolerance in pixels: 4 dp rounded to the nearest pixel, e.g. density 2.75 gives 4 * 2.75 +
     * 0.5 = 11.5, so 11 px.
     */
    private final int mMatchDeviation;

    private OnCaptchaMatchCallback mOnCaptchaMatchCallback;

    private Path mPiecePath;
    private Bitmap mPieceBitmap;
    private int mPieceWidth;
    private int mPieceHeight;
    private int mGapLeft;
    private int mGapTop;
    private int mCurrentSwipeValue;
    /**
     * Set when createCaptcha found a drawable but no size yet; with no drawable it stays false and
     * nothing is retried.
     */
    private boolean mPendingCreate;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGapPaint.setColor(0x99000000);
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
        mMatchDeviation = (int) (MATCH_DEVIATION_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        mOnCaptchaMatchCallback = callback;
    }

    /** 从当前显示的图片生成缺口和拼图块，拼图块回到最左侧 */
    public void createCaptcha() {
        int width = getWidth();
        int height = getHeight();
        Drawable drawable = getDrawable();
        if (width == 0 || height == 0 || drawable == null) {
            // 还没有布局或图片，等 onSizeChanged 再生成
            mPendingCreate = drawable != null;
            return;
        }
        mPendingCreate = false;

        // For an 800 x 400 view: size 100 and bump 20, so the piece box is 120 x 120.
        int size = Math.min(width, height) / 4;
        int bump = size / 5;
        mPieceWidth = size + bump;
        mPieceHeight = size + bump;
        mPiecePath = createPiecePath(size, bump);

        // 缺口在右侧 2/3 范围内，保证拼图块需要拖动一段距离
        int minLeft = Math.min(width / 3, Math.max(0, width - mPieceWidth));
        // Same view: minLeft = min(266, 680) = 266 and rangeX = 414, so mGapLeft falls in
        // 266..679; Math.max(1, ...) keeps the bound passed to nextInt positive when the view is
        // too small.
        int rangeX = Math.max(1, width - mPieceWidth - minLeft);
        mGapLeft = minLeft + mRandom.nextInt(rangeX);
        mGapTop = mRandom.nextInt(Math.max(1, height - mPieceHeight));

        // cutPiece reads mPiecePath, mGapLeft and mGapTop, so it must run after they are set.
        mPieceBitmap = cutPiece(drawable, width, height);
        mCurrentSwipeValue = 0;
        invalidate();
    }

    /** 拼图块回到最左侧，缺口不变 */
    public void resetCaptcha() {
        mCurrentSwipeValue = 0;
        invalidate();
    }

    /** 拼图块左边缘离视图左侧的距离（像素） */
    public void setCurrentSwipeValue(int value) {
        // The value is stored and drawn as given; keeping it within 0..getMaxSwipeValue is up to
        // the caller.
        mCurrentSwipeValue = value;
        invalidate();
    }

    /** 拼图块可以移动的最大距离（像素） */
    public int getMaxSwipeValue() {
        // Before the first createCaptcha, mPieceWidth is 0, so this returns the full view width.
        return Math.max(0, getWidth() - mPieceWidth);
    }

    /** 按当前位置判断是否对准缺口，并回调结果 */
    public void matchCaptcha() {
        if (mOnCaptchaMatchCallback == null) {
            return;
        }
        // With mGapLeft 300 and a tolerance of 11, offsets 289 to 311 succeed; with no piece cut
        // yet the result is always failure.
        if (mPieceBitmap != null && Math.abs(mCurrentSwipeValue - mGapLeft) <= mMatchDeviation) {
            mOnCaptchaMatchCallback.matchSuccess(this);
        } else {
            mOnCaptchaMatchCallback.matchFailed(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mPendingCreate) {
            createCaptcha();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPieceBitmap == null) {
            return;
        }

        // 缺口
        canvas.save();
        canvas.translate(mGapLeft, mGapTop);
        canvas.drawPath(mPiecePath, mGapPaint);
        canvas.restore();

        // 拼图块
        canvas.save();
        // The piece uses the gap's top, so only the horizontal offset has to match; the bitmap and
        // the border path share one origin.
        canvas.translate(mCurrentSwipeValue, mGapTop);
        canvas.drawBitmap(mPieceBitmap, 0, 0, null);
        canvas.drawPath(mPiecePath, mBorderPaint);
        canvas.restore();
    }

    /**
     * 拼图形状：边长 size 的方块，上边和右边各有一个半径 bump 的半圆凸起；
     * 外接矩形为 (size + bump) x (size + bump)，方块从 y = bump 开始。
     */
    private Path createPiecePath(int size, int bump) {
        float half = size / 2f;
        Path path = new Path();
        path.moveTo(0, bump);
        path.lineTo(half - bump, bump);
        // With size 100 and bump 20, the top edge runs from (0, 20) to (30, 20), arcs up through y
        // = 0 to (70, 20), then on to (100, 20).
        path.arcTo(new RectF(half - bump, 0, half + bump, 2 * bump), 180, 180);
        path.lineTo(size, bump);
        path.lineTo(size, bump + half - bump);
        // The right bump starts at (100, 50), bulges out to x = 120 and returns at (100, 90),
        // centred on the square's middle row, y = 70.
        path.arcTo(new RectF(size - bump, half, size + bump, half + 2 * bump), 270, 180);
        path.lineTo(size, bump + size);
        path.lineTo(0, bump + size);
        path.close();
        return path;
    }

    /** 按视图里的显示效果画出图片，再按拼图形状取出缺口处的一块 */
    private Bitmap cutPiece(Drawable drawable, int width, int height) {
        Bitmap shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas shownCanvas = new Canvas(shown);
        shownCanvas.translate(getPaddingLeft(), getPaddingTop());
        if (getImageMatrix() != null) {
            // Padding followed by the image matrix reproduces where the ImageView itself draws the
            // drawable, so the cut matches what the user sees.
            shownCanvas.concat(getImageMatrix());
        }
        drawable.draw(shownCanvas);

        Bitmap piece = Bitmap.createBitmap(mPieceWidth, mPieceHeight, Bitmap.Config.ARGB_8888);
        Canvas pieceCanvas = new Canvas(piece);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pieceCanvas.drawPath(mPiecePath, paint);
        // SRC_IN keeps image pixels only where the path was already painted; drawing at
        // (-mGapLeft, -mGapTop) brings the gap region to the piece's origin.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        pieceCanvas.drawBitmap(shown, -mGapLeft, -mGapTop, paint);
        shown.recycle();
        return piece;
    }
}
