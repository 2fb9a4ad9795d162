/*
 * Lists agencies with their device counts and opens a per-agency device count screen when an item
 * is tapped. The add permission follows isEnableModify through the hasAddPermission override, and
 * onCreate reads it once. The right button is hidden. The left button works as in the agency list:
 * the adapter's trunk is tried first.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListLinkDeviceAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;

public class ListLinkDeviceAty extends ListSingleAbsAty<Agency> {
    protected ListLinkDeviceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ListLinkDeviceAdapter(this, this);
        // hasAddPermission is overridden below, so the adapter receives isEnableModify as it
        // stands when onCreate runs.
        mAdapter.setAddPermissionEnable(hasAddPermission());
        super.setAdapter(mAdapter);
        setTitle(getString(R.string.block_all_device));
        // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
        setRightBtnVisibility(View.INVISIBLE);
    }

    @Override
    protected boolean hasAddPermission() {
        return isEnableModify;
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
        listView.setPadding(0, 0, 0, 0);
    }


    @Override
    protected void onItemClick(Agency data, DtlAbsTransferAty.OnDtlDataChangeListener<Agency> dataListener) {
        // Taps on agencies with zero devices do nothing. For the others, the agency id and name
        // are passed as extras to the count screen.
        if(data.getDeviceCount() > 0) {
            Intent startIntent = new Intent(this, ListDeviceCountAty.class);
            startIntent.putExtra("KEY_AGENCY_ID_TRANSFER", data.getAgencyId());
            startIntent.putExtra("KEY_AGENCY_NAME_TRANSFER", data.getAgencyName());
            startActivity(startIntent);
        }
    }

    @Override
    protected void onLeftBtnClick(View leftView) {
        // A true result from trunk skips the base left-button action.
        if(! mAdapter.trunk()) {
            super.onLeftBtnClick(leftView);
        }
    }
}
