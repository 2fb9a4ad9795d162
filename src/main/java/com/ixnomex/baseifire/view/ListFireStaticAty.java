/*
 * Shows a fixed fire statistics list with pull loading and refresh switched off. Rows are spaced
 * apart, and the list gets horizontal padding, both taken from dimension resources.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListFireStaticAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.FireStatic;

public class ListFireStaticAty extends ListSingleAbsAty<FireStatic> {
    private ListFireStaticAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.block_fireinfo);
        mAdapter = new ListFireStaticAdapter(this, this);
        setAdapter(mAdapter);
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
        // Loading and refresh are turned off in both the enable flags and the external flags.
        listView.setEnableLoad(false);
        listView.setUseExternalLoading(false);
        listView.setEnableRefresh(false);
        listView.setUseExternalRefresh(false);
        // With no divider drawable, the divider height only leaves a blank gap of
        // divide_distance_big between rows.
        listView.setDivider(null);
        listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.divide_distance_big));
        int padding = getResources().getDimensionPixelOffset(R.dimen.image_edge_loading4actionbar);
        listView.setPadding(padding, 0, padding, 0);
    }
}
