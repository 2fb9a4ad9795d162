/*
 * Footer for a list that grows its content area as the user pulls up, built on the height, hint
 * and progress handling of PullHintView. An options value picks pull-to-load (0) or tap-to-load
 * (1), and that choice sets both the default hint text and the resting height.
 * setFooterViewOptions re-runs setFooterState so the hint matches the new option.
 */
package com.ixnomex.commom.pulltorefresh;

import android.content.Context;
import android.view.View;

import com.ixnomex.baseifire.R;

/**
 * 上拉加载的列表尾：内容区(R.id.footer_content)的高度随上拉变化。
 * 状态 0 上拉可加载，1 松开即加载，2 正在加载。
 * 选项 0 为上拉加载；选项 1 为点击加载，内容区常显为固定高度，hide()/show() 控制其显示。
 */
public class FooterView extends PullHintView {

    /**
     * Resting height for tap-to-load, in whole pixels, read once from a dimension resource.
     */
    private final int mFixedHeight;
    private int mOptions = 0;

    public FooterView(Context context) {
        super(context, R.id.footer_content);
        mFixedHeight = context.getResources().getDimensionPixelOffset(R.dimen.height_listview_pull2refresh);
        setFooterState(0);
    }

    public int getFooterHeight() {
        return getContentHeight();
    }

    public void setFooterHeight(int height) {
        setContentHeight(height);
    }

    public void setFooterState(int state) {
        switch (state) {
            case 1:
                showState(state, R.string.pull_load_release, false);
                break;
            case 2:
                showState(state, R.string.pull_load_loading, true);
                break;
            default:
                showState(state, mOptions == 1 ? R.string.pull_load_click : R.string.pull_load_pull, false);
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
        // setFooterState has no same-state check, so passing the current mState re-applies the
        // hint with the new option.
        setFooterState(mState);
    }

    public void hide() {
        mContent.setVisibility(View.GONE);
    }

    public void show() {
        mContent.setVisibility(View.VISIBLE);
    }
}
