/*
 * Shows a plan's inspection figures. The progress bar's main value is the inspected share of the
 * agency count, and its secondary value is the planned share. Five labels are filled from format
 * strings with the plan's counts and the computed percentage.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Plan;

public class ElementStatistics extends ElementPlanBase {

    //巡查单位、已计划、未计划
    private TextView mInspectCount, mPlaned, mUnplan;
    //计划进度
    private ProgressBar mProgress;
    //已巡查、未巡查
    private TextView mInspected, mUninspect;

    public ElementStatistics(Activity aty, CheckMoreListener listener) {
        super(aty, listener, R.layout.ele_plan_statistics);

        mInspectCount = (TextView) mRootView.findViewById(R.id.tv_plan_inspect_count);
        mPlaned = (TextView) mRootView.findViewById(R.id.tv_plan_planed);
        mUnplan = (TextView) mRootView.findViewById(R.id.tv_plan_unplan);

        mProgress = (ProgressBar) mRootView.findViewById(R.id.proBar_plan_progress);

        mInspected = (TextView) mRootView.findViewById(R.id.tv_plan_inspected);
        mUninspect = (TextView) mRootView.findViewById(R.id.tv_plan_uninspect);

    }

    /**
     * Percentages use integer division, so they round down. For example, with 8 agencies, 3
     * inspected and 6 planned, prog = 300 / 8 = 37 and subProg = 600 / 8 = 75. An agency count of
     * 0 or less leaves both values at 0 and avoids dividing by zero.
     */
    public void setData(Plan plan) {
        int prog = 0;
        int subProg = 0;
        if (plan.getInspectAgencyCount() > 0) {
            prog = (plan.getInspectedCount() * 100) / plan.getInspectAgencyCount();
        }
        if (plan.getInspectAgencyCount() > 0) {
            subProg = (plan.getPlanedCount() * 100) / plan.getInspectAgencyCount();
        }

        mProgress.setProgress(prog);
        mProgress.setSecondaryProgress(subProg);
        // The inspect label is given two values: the agency count and the inspected percentage
        // just computed.
        mInspectCount.setText(String.format(mAty.getString(R.string.plan_inspect), plan.getInspectAgencyCount(), prog));
        mPlaned.setText(String.format(mAty.getString(R.string.plan_planed), plan.getPlanedCount()));
        mUnplan.setText(String.format(mAty.getString(R.string.plan_unplan), plan.getUnplannedCount()));
        mInspected.setText(String.format(mAty.getString(R.string.plan_inspected), plan.getInspectedCount()));
        mUninspect.setText(String.format(mAty.getString(R.string.plan_uninspect), plan.getUninspectedCount()));
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
