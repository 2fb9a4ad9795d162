/*
 * Shows a single-choice list of Standard items. onCreate builds a ListStandardAdapter and sets it
 * on the base list. Clicking a row hands that item to mOnListSelectListener and closes the screen,
 * and SelDictDialog is destroyed when the activity is torn down.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.baseifire.view.adapter.plan.ListStandardAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Standard;

/**
 * Description: 标准项列表选择
 */
public class ListStandardAty extends ListSingleAbsAty<Standard> {
    private ListStandardAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.list_standard));//设置标题
        mAdapter = new ListStandardAdapter(this, this, 1);
        super.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelDictDialog.destroy(this);
    }

    @Override
    protected void onListViewPrepare(ListViewExt lv) {
        super.onListViewPrepare(lv);
        lv.setPadding(0,10,0,10);//设置列表的顶部和底部间距为10px
    }

    @Override
    protected void onItemClick(Standard data, DtlAbsTransferAty.OnDtlDataChangeListener<Standard> listener) {
        // With no listener, a click does nothing and the screen stays open.
        if (mOnListSelectListener != null) {
            mOnListSelectListener.onListSelect(data);
            finish();
        }
    }




}
