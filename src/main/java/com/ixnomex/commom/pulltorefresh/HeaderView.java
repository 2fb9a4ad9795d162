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
 * 下拉刷新的列表头：内容区(R.id.header_content)的高度随下拉变化。
 * 状态 0 下拉可刷新，1 松开即刷新，2 正在刷新。
 */
public class HeaderView extends LinearLayout {

    private final RelativeLayout mContent;
    private final TextView mHint;
    private final ProgressBar mProgress;
    private int mState = -1;

    public HeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        mContent = new RelativeLayout(context);
        mContent.setId(R.id.header_content);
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

        setHeaderState(0);
    }

    public int getHeaderHeight() {
        return mContent.getLayoutParams().height;
    }

    public void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mContent.getLayoutParams();
        params.height = Math.max(0, height);
        mContent.setLayoutParams(params);
    }

    public int getCurrentState() {
        return mState;
    }

    public void setHeaderState(int state) {
        if (state == mState) {
            return;
        }
        mState = state;
        switch (state) {
            case 1:
                mHint.setText(R.string.pull_refresh_release);
                mProgress.setVisibility(View.GONE);
                break;
            case 2:
                mHint.setText(R.string.pull_refresh_refreshing);
                mProgress.setVisibility(View.VISIBLE);
                break;
            default:
                mHint.setText(R.string.pull_refresh_pull);
                mProgress.setVisibility(View.GONE);
                break;
        }
    }
}
