/*
 * Header for a list that grows its content as the user pulls down, mapping states 0, 1 and 2 to
 * their hint texts on PullHintView.
 */
package com.ixnomex.commom.pulltorefresh;

import android.content.Context;

import com.ixnomex.baseifire.R;

/**
 * 下拉刷新的列表头：内容区(R.id.header_content)的高度随下拉变化。
 * 状态 0 下拉可刷新，1 松开即刷新，2 正在刷新。
 */
public class HeaderView extends PullHintView {

    public HeaderView(Context context) {
        super(context, R.id.header_content);
        // mState starts at -1, so this first call passes the same-state check below.
        setHeaderState(0);
    }

    public int getHeaderHeight() {
        return getContentHeight();
    }

    public void setHeaderHeight(int height) {
        setContentHeight(height);
    }

    public void setHeaderState(int state) {
        // Repeating the current state returns early and leaves the hint and progress as they are.
        if (state == mState) {
            return;
        }
        switch (state) {
            case 1:
                showState(state, R.string.pull_refresh_release, false);
                break;
            case 2:
                showState(state, R.string.pull_refresh_refreshing, true);
                break;
            default:
                showState(state, R.string.pull_refresh_pull, false);
                break;
        }
    }
}
