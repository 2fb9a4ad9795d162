/*
 * Add screen for grid users that gives ListAbsAddAty a ListGridUserAdapter built from argument 0
 * and the target agency's id.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;

import com.ixnomex.baseifire.view.adapter.mesh.ListGridUserAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.baseifire.view.aty.plan.ListAbsAddAty;
import com.ixnomex.presenter.model.GridUser;

/**
 * 网格员遍及区域 修改界面
 */

public class ListGridUserAddAty extends ListAbsAddAty<GridUser> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ListAbsAddAdapter<GridUser> initAdapter() {
        // Argument 0 is the pre type and defaults to 0. mTargetAgency must be set by the base
        // class before this runs.
        int preType = getArgument(0, 0);
        long agencyId = mTargetAgency.getAgencyId();
        return new ListGridUserAdapter(this, this, true, preType, agencyId);
    }
}
