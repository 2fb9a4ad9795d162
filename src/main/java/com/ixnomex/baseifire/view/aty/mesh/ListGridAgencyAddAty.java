/*
 * Add screen for grid agencies that supplies ListAbsAddAty with a ListGridAgencyAdapter built from
 * three positional arguments and the target agency's id.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;

import com.ixnomex.baseifire.view.adapter.mesh.ListGridAgencyAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.baseifire.view.aty.plan.ListAbsAddAty;
import com.ixnomex.presenter.model.GridAgency;

/**
 * 负责区域 修改界面
 */

public class ListGridAgencyAddAty extends ListAbsAddAty<GridAgency> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected ListAbsAddAdapter<GridAgency> initAdapter() {
        // Arguments 0, 1 and 2 give the pre type, operator type and model id, each defaulting to
        // 0. mTargetAgency must already be set by the base class when initAdapter runs.
        int preType = getArgument(0, 0);
        int operatorType = getArgument(1, 0);
        long modelId = getArgument(2, 0);
        return new ListGridAgencyAdapter(this, this, true, preType, mTargetAgency.getAgencyId(), operatorType, modelId);
    }
}
