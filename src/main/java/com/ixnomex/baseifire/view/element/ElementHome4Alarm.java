/*
 * Fills its layout's container with one alarm list element and forwards search ids to that list.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.HomePresenter;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 主界面有关报警布局的基本类
 *
 */
public class ElementHome4Alarm extends ElementBase {

    private HomePresenter mHomePresenter;
    private LinearLayout mLinearLayout;
    private ElementAlarmList mElementAlarmList;

    public ElementHome4Alarm(Context context, OnLoadDataListener loadDataListener) {
        super(context, R.layout.aty_main_alarm, loadDataListener);
        mLinearLayout = (LinearLayout) mElement.findViewById(R.id.ly_view);
        setAlarmListView();
    }

    @Override
    public IPresenter getPresenter() {
        return mHomePresenter;
    }

    /**
     * The list is created once and reused; the container is emptied before adding so repeated
     * calls never stack two copies.
     */
    private void setAlarmListView() {
        if (mElementAlarmList == null) {
            mElementAlarmList = new ElementAlarmList(mContext, mOnLoadDataListener);
        }

        mLinearLayout.removeAllViews();// 首先清除所有的view
        mLinearLayout.addView(mElementAlarmList.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);//加入报警列表布局

    }

    /**
     * 将搜索ID传给报警列表
     */
    public void setSearchId(String searchId) {
        // Search ids arriving before the list exists are dropped.
        if (mElementAlarmList != null)
            mElementAlarmList.setSearchId(searchId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
