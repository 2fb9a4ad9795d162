/*
 * Shared base for the list header and footer: a vertical LinearLayout whose one child is a content
 * RelativeLayout, sized through its layout height rather than by measurement. A centred row
 * holding a small progress circle and a hint text sits in the content, so the row stays centred as
 * the height grows. Subclasses call setContentHeight while the list is pulled and showState to
 * change the hint, and mState records the last state shown.
 */
package com.ixnomex.commom.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.ViewProUtil;

/**
 * 列表头和列表尾共用的部分：一个高度可变的内容区，居中放进度圈和提示文字。
 */
abstract class PullHintView extends LinearLayout {

    protected final RelativeLayout mContent;
    private final TextView mHint;
    private final ProgressBar mProgress;
    /**
     * -1 means no state has been shown yet; subclasses move it to 0, 1 or 2 through showState.
     */
    protected int mState = -1;

    PullHintView(Context context, int contentId) {
        super(context);
        setOrientation(VERTICAL);

        mContent = new RelativeLayout(context);
        mContent.setId(contentId);
        // Height 0 keeps the content collapsed until a subclass sets a height.
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(HORIZONTAL);
        center.setGravity(Gravity.CENTER_VERTICAL);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        center.addView(mProgress, new LinearLayout.LayoutParams(DisplayUtil.dip2px(20), DisplayUtil.dip2px(20)));
        mHint = new TextView(context);
        mHint.setPadding(DisplayUtil.dip2px(8), 0, 0, 0);
        ViewProUtil.setTextSize(mHint, R.dimen.text_size_small);
        ViewProUtil.setTextColor(mHint, R.color.tv_prompt);
        center.addView(mHint);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContent.addView(center, params);
    }

    protected int getContentHeight() {
        // Returns the height requested in the layout params, not the measured height, so it reads
        // back the last setContentHeight value at once.
        return mContent.getLayoutParams().height;
    }

    protected void setContentHeight(int height) {
        ViewGroup.LayoutParams params = mContent.getLayoutParams();
        // Negative heights clamp to zero, e.g. a pull delta of -30 gives 0; setLayoutParams then
        // requests a new layout.
        params.height = Math.max(0, height);
        mContent.setLayoutParams(params);
    }

    public int getCurrentState() {
        return mState;
    }

    /** Shows the hint of a state; the progress circle turns only while loading. */
    protected void showState(int state, int hintId, boolean loading) {
        mState = state;
        mHint.setText(hintId);
        mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
