/*
 * Shows inspection progress for a plan's agencies: a total count, qualified and inspected labels,
 * and one progress bar that layers both counts against the total. The more button reports
 * PLAN_INSPECTAGENCY with index 0 through checkMore.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;

/**
 * 类描述：(火灾或电气)巡检的巡检户元素
 * 操作步骤：1，获取巡检户的总数，合格率，巡检率
 */
public class ElementInspectAgency extends ElementPlanBase {

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.equals(mMoreBtn)){
                checkMore(PLAN_INSPECTAGENCY,0);
            }
        }
    };

    private ImageView mMoreBtn;
    private TextView mAgencyChecked;
    private TextView mInspectAgencyCount;
    private TextView mAgencyNotCheck;
    private ProgressBar mBarAgency;

    public ElementInspectAgency(Activity aty, CheckMoreListener listener) {
        super(aty, listener, R.layout.ele_plan_inspect_agency);
        mMoreBtn = (ImageView) mRootView.findViewById(R.id.iv_plan_inspectagency_more);
        mAgencyChecked = (TextView) mRootView.findViewById(R.id.tv_plan_check_percent);
        mInspectAgencyCount = (TextView) mRootView.findViewById(R.id.tv_plan_inspectagency_count);
        mAgencyNotCheck = (TextView) mRootView.findViewById(R.id.tv_plan_not_check);
        mBarAgency = (ProgressBar) mRootView.findViewById(R.id.proBar_plan_inspect_agency);

        mMoreBtn.setOnClickListener(mOnClickListener);
    }

    public void setInspectAgencyCount(String text) {
        mInspectAgencyCount.setText(text);
    }

    /**
     * The bar's max is the agency total, its secondary progress the inspected count and its
     * primary progress the qualified count. For example, 20, 12, 9 fills 9 of 20 in front of 12 of
     * 20; a total of 0 leaves the bar empty.
     */
    public void setInspectAgency(int agencyCount, int inspectCount, int qualifiedCount){
        mInspectAgencyCount.setText(mAty.getString(R.string.count_agency) + " " + agencyCount);
        mBarAgency.setMax(agencyCount);
        mBarAgency.setSecondaryProgress(inspectCount);
        mBarAgency.setProgress(qualifiedCount);
        mAgencyChecked.setText(mAty.getString(R.string.qualified) + "  " + qualifiedCount);
        mAgencyNotCheck.setText(mAty.getString(R.string.checked) + "  " + inspectCount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
