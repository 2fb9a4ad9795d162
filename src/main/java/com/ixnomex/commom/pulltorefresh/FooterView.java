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
 * 上拉加载的列表尾：内容区(R.id.footer_content)的高度随上拉变化。
 * 状态 0 上拉可加载，1 松开即加载，2 正在加载。
 * 选项 0 为上拉加载；选项 1 为点击加载，内容区常显为固定高度，hide()/show() 控制其显示。
 */
public class FooterView extends LinearLayout {

    private final RelativeLayout mContent;
    private final TextView mHint;
    private final ProgressBar mProgress;
    private final int mFixedHeight;
    private int mState = -1;
    private int mOptions = 0;

    public FooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mFixedHeight = context.getResources().getDimensionPixelOffset(R.dimen.height_listview_pull2refresh);

        mContent = new RelativeLayout(context);
        mContent.setId(R.id.footer_content);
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

        setFooterState(0);
    }

    public int getFooterHeight() {
        return mContent.getLayoutParams().height;
    }

    public void setFooterHeight(int height) {
        ViewGroup.LayoutParams params = mContent.getLayoutParams();
        params.height = Math.max(0, height);
        mContent.setLayoutParams(params);
    }

    public int getCurrentState() {
        return mState;
    }

    public void setFooterState(int state) {
        mState = state;
        switch (state) {
            case 1:
                mHint.setText(R.string.pull_load_release);
                mProgress.setVisibility(View.GONE);
                break;
            case 2:
                mHint.setText(R.string.pull_load_loading);
                mProgress.setVisibility(View.VISIBLE);
                break;
            default:
                mHint.setText(mOptions == 1 ? R.string.pull_load_click : R.string.pull_load_pull);
                mProgress.setVisibility(View.GONE);
                break;
        }
    }

    public int getFooterViewOptions() {
        return mOptions;
    }

    public void setFooterViewOptions(int options) {
        mOptions = options;
        // 点击加载时内容区常显；上拉加载时收起，随上拉展开
        setFooterHeight(options == 1 ? mFixedHeight : 0);
        setFooterState(mState);
    }

    public void hide() {
        mContent.setVisibility(View.GONE);
    }

    public void show() {
        mContent.setVisibility(View.VISIBLE);
    }
}
