/*
 * Lists linked agencies and opens an agency's detail screen when an item is tapped. The left
 * button first asks the adapter's trunk method and falls back to the base handling only when trunk
 * returns false.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListLinkAgencyAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;

public class ListLinkAgencyAty extends ListSingleAbsAty<Agency> {
    protected ListLinkAgencyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ListLinkAgencyAdapter(this, this);
        // The adapter's add permission is copied once from hasAddPermission, which this class
        // inherits unchanged.
        mAdapter.setAddPermissionEnable(hasAddPermission());
        super.setAdapter(mAdapter);
        setTitle(getString(R.string.block_all_agency));
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
        listView.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onLeftBtnClick(View leftView) {
        // When trunk returns true the tap counts as handled, and the base left-button action is
        // skipped.
        if(! mAdapter.trunk()) {
            super.onLeftBtnClick(leftView);
        }
    }


    @Override
    protected void onItemClick(Agency data, DtlAbsTransferAty.OnDtlDataChangeListener<Agency> dataListener) {
        // Opens the detail screen with all three boolean flags false, passing on the listener
        // supplied by the base class.
        DtlAgencyAty.start(this, false, data, dataListener, false, DtlAgencyAty.class);
    }
}
