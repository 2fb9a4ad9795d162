/*
 * Shows one supervise plan: it takes the plan id from the input model, hands it to a plan-detail
 * element, starts the load and uses the element's view as the screen.
 */
package com.ixnomex.baseifire.view.aty.supervise;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.element.supervise.ElementSupervisePlanDetail;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;

/**
 * 监管平台 详情页
 */
public class DtlSupervisePlanAty extends DtlAbsTransferAty<SupervisePlanDetail> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an input model there is no plan id, so the screen closes at once.
        if (mInputTModel == null) {
            finish();
            return;
        }
        setTitle(R.string.title_supervise_plan_detail);

        //当前监管计划详情
        ElementSupervisePlanDetail planDetail = new ElementSupervisePlanDetail(this, this);
        planDetail.setSearchId(mInputTModel.getPlanId());
        planDetail.refreshData();

        setContentView(planDetail.getElement());
    }
}
