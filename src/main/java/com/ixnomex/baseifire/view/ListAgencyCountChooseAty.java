/*
 * Lists agencies through ListAgencyCountChooseAdapter for the user to pick one. A tap hands the
 * agency to mOnListSelectListener and closes the screen, and back first lets the adapter's trunk()
 * consume it.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAgencyCountChooseAdapter;
import com.ixnomex.presenter.model.Agency;

/**
 * 选择数量统计对应的单位
 */
public class ListAgencyCountChooseAty extends ListSingleAbsAty<Agency> {
    private ListAgencyCountChooseAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.select_agency);


        mAdapter = new ListAgencyCountChooseAdapter(this, this);
        super.setAdapter(mAdapter);

    }

    @Override
    protected void onLeftBtnClick(View v) {
        if (mAdapter.trunk()) {

        } else {
            super.onLeftBtnClick(v);
        }
    }

    @Override
    protected void onItemClick(Agency t, DtlAbsTransferAty.OnDtlDataChangeListener<Agency> listener) {
        // Without a listener the tap does nothing and the screen stays open.
        if (mOnListSelectListener != null){
            mOnListSelectListener.onListSelect(t);
            finish();
        }
    }
}
