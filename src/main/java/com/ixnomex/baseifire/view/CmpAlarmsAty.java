/*
 * Lists alarm comparisons for the inherited target agency through ListAlarmCmpAdapter, under a
 * fixed title.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAlarmCmpAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.mix.AlarmsCompare;

public class CmpAlarmsAty extends ListSingleAbsAty<AlarmsCompare> {
    private ListAlarmCmpAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ListAlarmCmpAdapter(this, this, mTargetAgency);
        super.setAdapter(mAdapter);
        setTitle(getString(R.string.block_compare_alarm));
    }

    /**
     * Left empty, so the list keeps the base activity's default load and refresh setup.
     */
    @Override
    protected void onListViewPrepare(ListViewExt list) {

    }
}
