/*
 * Shows the building list screen. onCreate builds a ListBuildAdapter that uses this activity as
 * both context and load listener, attaches it, and sets the title, an add button and search over
 * name and address. The add button opens DtlBuildingInfoAty with no record, and the list reloads
 * whether that screen reports a change or an addition.
 */
package com.ixnomex.baseifire.view.aty.building;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.presenter.model.building.BuildInfo;

public class ListBuildAty extends ListSingleAbsAty<BuildInfo> {

    /**
     * This package's ListBuildAdapter: its rows also open the building's change log.
     */
    private ListBuildAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        mAdapter = new ListBuildAdapter(this,this);
        super.setAdapter(mAdapter);

        setTitle(R.string.block_building_info);
        setRightBtnVisibility(View.VISIBLE);
        setRigtBtnSrcId(R.mipmap.barbtn_add);
        enableSearch("名称，地址");
    }

    @Override
    protected void onRightBtnClick(View v) {
        DtlBuildingInfoAty.start(this, true, null, new DtlAbsTransferAty.OnDtlDataChangeListener<BuildInfo>() {
            @Override
            public void onDataChanged(BuildInfo data) {
                // An edit and an addition both trigger a full adapter refresh rather than a local
                // row update.
                mAdapter.refresh();
            }

            @Override
            public void onDataAdd(BuildInfo data) {
                mAdapter.refresh();
            }
        },DtlBuildingInfoAty.class);
    }
}
