/*
 * Reuses the base delete screen with the same agency adapter as the add screen, built with zero
 * for both numeric arguments and true for the flag; onCreate adds nothing beyond the base setup.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.os.Bundle;

import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListAddInspectAgencyAdapter;
import com.ixnomex.presenter.model.PlanAgency;

public class ListPlanAgencyDelAty extends ListAbsDelAty<PlanAgency> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ListAbsAddAdapter<PlanAgency> initAdapter() {

        return new ListAddInspectAgencyAdapter(this, this, 0, 0, true);
    }
}
