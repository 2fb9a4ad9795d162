/*
 * Searchable list of buildings that can be scoped to one agency. When mInputTModel is present, its
 * agency becomes the adapter's target and new buildings are prefilled from it; otherwise the
 * adapter's current agency is used. Rows and the add button both open DtlBuildingAty, in view or
 * add mode.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListBuildingAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Building;

public class ListBuildingAty extends SearchAbsAty<Building> {

    private ListBuildingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building type argument, defaulting to 2, handed straight to the adapter.
        int mBuildingType = getArgument(0, 2);
        if(mInputTModel != null) {
            Agency targetAgency = new Agency();
            targetAgency.setAgencyId(mInputTModel.getAgencyId());
            targetAgency.setAgencyName(mInputTModel.getAgencyName());
            mAdapter = new ListBuildingAdapter(this, this, mBuildingType, targetAgency);
        }else{
            mAdapter = new ListBuildingAdapter(this, this, mBuildingType, null);
        }
        super.setAdapter(mAdapter);
        setTitle(getString(R.string.list_building));
    }

    @Override
    protected boolean hasAddPermission() {
        // Requires both the AGENCY_MODIFY permission and the screen's modify flag.
        return SessionProxy.hasPermission(Constant.PermissionBit.AGENCY_MODIFY) && isEnableModify;
    }

    @Override
    protected void onRightBtnClick(View view) {
        // Only used when there is no input model.
        Agency currentAgency = mAdapter.getCurrentAgency();
        Building building = new Building();
        if (mInputTModel != null) {
            building.setAgencyId(mInputTModel.getAgencyId());
            building.setAgencyName(mInputTModel.getAgencyName());
            // With an input model, the new building also inherits its leaf flag and address, not
            // just the agency.
            building.setLeaf(mInputTModel.isLeaf());
            building.setAddress(mInputTModel.getAddress());
        }else {
            building.setAgencyId(currentAgency.getAgencyId());
            building.setAgencyName(currentAgency.getAgencyName());
        }
        DtlBuildingAty.start(this, true, building, this, DtlBuildingAty.class);
    }
    @Override
    protected void onListViewPrepare(ListViewExt listViewExt) {
        super.onListViewPrepare(listViewExt);
        listViewExt.setPadding(0,0,0,0);
    }

    @Override
    protected void onItemClick(Building building, DtlAbsTransferAty.OnDtlDataChangeListener<Building> listener) {
        // Opens in non-add mode and passes isEnableModify along to the detail screen.
        DtlBuildingAty.start(this, false, building, listener, isEnableModify, DtlBuildingAty.class);
    }
}
