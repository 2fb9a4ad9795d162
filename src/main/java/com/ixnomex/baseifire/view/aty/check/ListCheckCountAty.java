/*
 * Lets the user pick an agency from a list of AgencyCount rows. Tapping a row returns that
 * agency's id and name to the calling screen with RESULT_OK and closes this one. The back button
 * goes to the adapter first, and the default back action runs only when mAdapter.trunk() returns
 * false.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.ListCheckCountAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.AgencyCount;

public class ListCheckCountAty extends ListSingleAbsAty<AgencyCount> {

    protected ListCheckCountAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ListCheckCountAdapter(this,this);
        // The adapter gets the add permission before it is attached to the list.
        mAdapter.setAddPermissionEnable(hasAddPermission());
        super.setAdapter(mAdapter);
        setTitle(getString(R.string.check_point_count));
    }

    @Override
    protected void onListViewPrepare(ListViewExt listViewExt) {
        super.onListViewPrepare(listViewExt);
        listViewExt.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onLeftBtnClick(View v) {
        // trunk() gets the first chance to handle back; the activity closes only when it returns
        // false.
        if (!mAdapter.trunk()) {
            super.onLeftBtnClick(v);
        }
    }

    @Override
    protected void onItemClick(AgencyCount model, DtlAbsTransferAty.OnDtlDataChangeListener<AgencyCount> listener) {
        // This intent is never started; it only carries the agency id and name back to the caller
        // through setResult.
        Intent intent = new Intent(this,CountCheckAty.class);
        intent.putExtra("KEY_AGENCY_ID_TRANSFER",model.getAgencyId());
        intent.putExtra("KEY_AGENCY_NAME_TRANSFER",model.getAgencyName());
        setResult(RESULT_OK,intent);
        finish();
    }
}
