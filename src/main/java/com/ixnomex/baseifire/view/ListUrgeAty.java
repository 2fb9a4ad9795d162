/*
 * Lists urge plans with a ListUrgeAdapter bound right after the base onCreate, in a white list
 * without dividers; tapping an item does nothing.
 */
package com.ixnomex.baseifire.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListUrgeAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Urge;

/**
 * describe: 催办计划列表界面<br/>
 * dependent: {@link ListSingleAbsAty}<br/>
 * note: 点击列表项不做处理<br/>
 */
public class ListUrgeAty extends ListSingleAbsAty<Urge> {

    /**
     * Keeps the typed adapter; it is the same object handed to setAdapter.
     */
    private ListUrgeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created only after super.onCreate, because setAdapter needs the list view found there.
        mAdapter = new ListUrgeAdapter(this, this);
        super.setAdapter(mAdapter);
        setTitle(getString(R.string.list_urge));
    }

    @Override
    protected void onItemClick(Urge urge, DtlAbsTransferAty.OnDtlDataChangeListener<Urge> listener) {
    }

    @Override
    protected void onListViewPrepare(ListViewExt mListView) {
        super.onListViewPrepare(mListView);
        // Divider height 0 removes the lines between rows.
        mListView.setDividerHeight(0);
        mListView.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onRightBtnClick(View view) {
        if (!hasAddPermission()) {
            return;
        }
    }
}
