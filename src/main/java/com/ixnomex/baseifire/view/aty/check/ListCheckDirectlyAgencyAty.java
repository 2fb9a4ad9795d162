/*
 * Lists ZHCheckAgencySituationInfo rows through a ListCheckDirectlyAgencyAdapter. When no model
 * was transferred, one is built from the intent's unit type and agency count extras. The adapter
 * then takes the model's unit type and count, plus an Agency holding the model's agency id. The
 * back button returns early while mAdapter.lastLayer() is true, and otherwise falls through to the
 * default back handling.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.ListCheckDirectlyAgencyAdapter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.check.zh.ZHCheckAgencySituationInfo;

public class ListCheckDirectlyAgencyAty extends ListSingleAbsAty<ZHCheckAgencySituationInfo> {
    private int mSearchCheckAgencyUnitType;
    private int mAgencyCount;
    private ListCheckDirectlyAgencyAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.block_chkself_major);
        mSearchCheckAgencyUnitType = getIntent().getIntExtra("searchCheckAgencyUnitType",0);
        mAgencyCount = getIntent().getIntExtra("ZHCheckAgencyCount",0);
        // A transferred model takes priority; the intent extras are used only to build a fallback
        // model, each defaulting to 0 when absent.
        if (mInputTModel == null){
            mInputTModel = new ZHCheckAgencySituationInfo();
            mInputTModel.setSearchCheckAgencyUnitType(mSearchCheckAgencyUnitType);
            mInputTModel.setAgencyCount(mAgencyCount);
        }
        mAdapter = new ListCheckDirectlyAgencyAdapter(this,this);
        mAdapter.setSearchCheckAgencyUnitType(mInputTModel.getSearchCheckAgencyUnitType());
        mAdapter.setAgencyCount(mInputTModel.getAgencyCount());
        // The agency id comes from the model, which is either transferred or the freshly built
        // fallback whose id was never set.
        Agency agency = new Agency();
        agency.setAgencyId(mInputTModel.getAgencyId());
        mAdapter.setAgency(agency);

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        super.setAdapter(mAdapter);
    }

    @Override
    protected void onLeftBtnClick(View v) {
        // While lastLayer() is true, the back press is consumed here and the screen stays open;
        // otherwise the default back handling runs.
        if (mAdapter != null && mAdapter.lastLayer()){
            return;
        }

        super.onLeftBtnClick(v);
    }
}
