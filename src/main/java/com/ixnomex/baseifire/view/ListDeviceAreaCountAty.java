/*
 * Searchable list of agencies with device counts, configured entirely by intent extras that are
 * passed to ListDeviceAreaCountAdapter.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListDeviceAreaCountAdapter;
import com.ixnomex.presenter.model.Agency;

public class ListDeviceAreaCountAty extends ListSingleAbsAty<Agency>{

    private ListDeviceAreaCountAdapter mAdapter;

    private long mTargetAgencyId;
    private int mSearchType;
    private int mDeviceType;
    private int mAgencyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // The title is optional; without it, the default title stays.
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }
        super.enableSearch(getString(R.string.search_agency_hint));
        // Each missing extra defaults to 0 before it is handed to the adapter.
        mTargetAgencyId = getIntent().getLongExtra("TargetAgencyId", 0L);
        mSearchType = getIntent().getIntExtra("searchType", 0);
        mDeviceType = getIntent().getIntExtra("deviceType", 0);
        mAgencyType = getIntent().getIntExtra("agencyType", 0);
        mAdapter = new ListDeviceAreaCountAdapter(this,this, mTargetAgencyId,mSearchType,mDeviceType,mAgencyType);
        super.setAdapter(mAdapter);
    }

}
