/*
 * Slide-to-confirm bar: a drag that starts near the left edge moves a thumb and fills the bar up
 * to the finger. Releasing it reports whether the drag reached the full width. movex holds the
 * fill's right edge in pixels; onTouchEvent and setProgress write it and onDraw paints from it. A
 * drag that ends short of the right edge snaps back to zero.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ResourceUtil;

public class VerifiSeekBar extends View {
    private static int BG_COLOR = ResourceUtil.getColor(R.color.progress_bg);
    private static int FG_COLOR = ResourceUtil.getColor(R.color.bg_btn_press);

    private Bitmap inBitmap;

    private int bitmapWidth, bitmapHeight;

    private RectF bgRect, fgRect;

    private Bitmap outBitmap;

    private Paint paint;

    /**
     * Right edge of the filled part, clamped to 0..width during drags; setProgress writes it
     * unclamped.
     */
    private int movex;

    /**
     * True only while a gesture that began with a down in the left region is in progress.
     */
    private boolean vaild = false;

    private OnSeekbarCompleListenner onSeekbarCompleListenner;

    public VerifiSeekBar(Context context) {
        super(context);
        initView();
    }

    public VerifiSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VerifiSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        bgRect = new RectF();
        fgRect = new RectF();

        inBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_trumb_move);
        outBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_trumb_move);

        bitmapWidth = inBitmap.getWidth();
        bitmapHeight = inBitmap.getHeight();
    }

    public void setProgress(int mx){
        movex = mx;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(BG_COLOR);
        // The thumb is vertically centered and its right edge follows movex horizontally, e.g.
        // width 600, thumb 80 and movex 300 put it at x 220, while movex below 80 pins it 3dp from
        // the left.
        int py = (getHeight() - bitmapHeight) / 2;
        int py2 = bitmapHeight;
        bgRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bgRect, DisplayUtil.dp2px(5), DisplayUtil.dp2px(5), paint);

        fgRect.set(bgRect.left, bgRect.top, movex, bgRect.bottom);
        paint.setColor(FG_COLOR);
        canvas.drawRoundRect(fgRect, DisplayUtil.dp2px(5), DisplayUtil.dp2px(5), paint);

        // At full width the thumb is shifted a further 3dp left so it stays inside the bar, and
        // the parent is allowed to intercept touches again.
        if(movex == getWidth()){
            getParent().requestDisallowInterceptTouchEvent(false);
            canvas.drawBitmap(outBitmap , movex - bitmapWidth < 0 ? DisplayUtil.dp2px(3) : movex - (bitmapWidth + DisplayUtil.dp2px(3)), py, paint);
        }else
            canvas.drawBitmap(inBitmap, movex - bitmapWidth < 0 ? DisplayUtil.dp2px(3) :movex - bitmapWidth, py, paint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                LogUtil.logd("down x = " + x);
                //只有从左侧按下才开始拖动，按下后继续按移动处理
                if(x < 200){
                    vaild = true;
                }
            case MotionEvent.ACTION_MOVE:
                if(vaild){
                    movex = (int) event.getX();
                    if(movex > getWidth())
                        movex = getWidth();
                    else if(movex <= 0)
                        movex = 0;

                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if(vaild){
                    // Success needs movex to equal the width, which the clamp above gives whenever
                    // the finger went past the right edge.
                    boolean isFinish = movex == getWidth();
                    if(movex < getWidth())movex = 0;
                    invalidate();

                    if(onSeekbarCompleListenner != null) onSeekbarCompleListenner.complete(isFinish);
                }
                vaild = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if(vaild){
                    movex = 0;
                    invalidate();
                }
                vaild = false;
                break;
        }
        // Consuming every event keeps this view receiving the rest of the gesture.
        return true;
    }

    public void setOnSeekbarCompleListenner(OnSeekbarCompleListenner onSeekbarCompleListenner) {
        this.onSeekbarCompleListenner = onSeekbarCompleListenner;
    }

    public interface OnSeekbarCompleListenner{
        void complete(boolean success);
    }
}
