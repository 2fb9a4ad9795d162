/*
 * Caps the height a ScrollView measures at mMaxSize, which comes from the vlimitMaxHeight
 * dimension, from vlimitRate times the screen height, or from setMaxHeight.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.DisplayUtil;

public class LimitScrollView extends ScrollView {

    /**
     * Integer.MAX_VALUE means no cap; onMeasure then passes the parent's spec through unchanged.
     */
    private int mMaxSize = Integer.MAX_VALUE;

    public LimitScrollView(Context context) {
        // This constructor reads no attributes, so the cap stays off until setMaxHeight is called.
        super(context);
    }

    public LimitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomAttrs(context,attrs);
    }

    private void initCustomAttrs(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.vlimit);

        float rateHeight;

        int count = a.getIndexCount();
        for(int i = 0; i < count; ++i) {
            int attr = a.getIndex(i);

            // Attributes apply in the order the array reports them, so with both set the later one
            // wins; a rate of 0.5 on a 1920-pixel-high screen gives 960.
            switch (attr) {
                // 最大高度
                case R.styleable.vlimit_vlimitMaxHeight:
                    int maxHeight = a.getDimensionPixelOffset(attr, 0);
                    // Zero or negative values leave the cap unchanged.
                    if (maxHeight > 0) {
                        setMaxHeight(maxHeight);
                    }
                    break;
                // 最大高度占屏幕高度的比例
                case R.styleable.vlimit_vlimitRate:
                    rateHeight = a.getFloat(attr, 0);
                    if (rateHeight > 0) {
                        setMaxHeight((int) (rateHeight * DisplayUtil.getDisplayMetrics().heightPixels));
                    }
                    break;
            }
        }
        a.recycle();
    }

    public void setMaxHeight(int height){
        mMaxSize = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Only the size is capped. The parent's mode is kept, except an unspecified mode becomes
        // AT_MOST so that the cap still applies.
        if (mode == MeasureSpec.UNSPECIFIED && mMaxSize != Integer.MAX_VALUE) {
            mode = MeasureSpec.AT_MOST;
            size = mMaxSize;
        }
        // An EXACTLY 1200 spec with a cap of 800 becomes EXACTLY 800; sizes under the cap pass
        // unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.min(mMaxSize, size), mode));
    }

}
