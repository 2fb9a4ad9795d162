/*
 * Lists statistics for sub-plans. setData builds a ListSubPlanAdapter, hands it the plan and
 * attaches it to the ListViewExt, so the adapter owns how the rows are drawn. The header button
 * calls checkMore(7, 0).
 */
package com.ixnomex.baseifire.view.element.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.plan.ListSubPlanAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Plan;

/**
 * 下级计划统计
 */
public class ElementSubPlanStatistics extends ElementPlanBase {

    ListSubPlanAdapter listSubPlanAdapter;
    private ImageView mSubPlanButton;
    private ListViewExt mSubPlanList;

    public ElementSubPlanStatistics(Activity aty, CheckMoreListener listener) {
        super(aty, listener, R.layout.ele_plan_statistics_child);

        mSubPlanButton = (ImageView) mRootView.findViewById(R.id.imgBtn_plan_detail);
        mSubPlanButton.setOnClickListener(mOnClickListener);
        mSubPlanList = (ListViewExt) mRootView.findViewById(R.id.com_listview);

    }

    /**
     * Each call makes a new adapter instead of updating the old one, so the list is rebuilt from
     * the given plan.
     */
    public void setData(Plan plan) {
        listSubPlanAdapter = new ListSubPlanAdapter(mAty);
        listSubPlanAdapter.setData(plan);
        mSubPlanList.setAdapter(listSubPlanAdapter);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.equals(mSubPlanButton)) {
                checkMore(7, 0);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
