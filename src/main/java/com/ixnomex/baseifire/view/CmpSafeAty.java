/*
 * Lists safety-trend comparisons for the inherited target agency through ListSafeCmpAdapter, under
 * a fixed title.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListSafeCmpAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.mix.SafeCompare;

public class CmpSafeAty extends ListSingleAbsAty<SafeCompare> {
    private ListSafeCmpAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ListSafeCmpAdapter(this, this, mTargetAgency);
        super.setAdapter(mAdapter);
        setTitle(getString(R.string.block_compare_safe_trend));
    }

    /**
     * Left empty, so the list keeps the base activity's default load and refresh setup.
     */
    @Override
    protected void onListViewPrepare(ListViewExt list) {

    }
}
