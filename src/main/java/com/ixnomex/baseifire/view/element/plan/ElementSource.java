/*
 * Shows one plan's summary: the status text with a background colour chosen by isFinish, the name,
 * the start~end period and a short type label. The more button calls checkMore(1, 0).
 */
package com.ixnomex.baseifire.view.element.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.utils.DateFmtUtil;

public class ElementSource extends ElementPlanBase {


    private Context mContext;
    //状态
    private TextView mState;
    //标题
    private TextView mName;
    //计划周期
    private TextView mPeriod;
    //计划类型
    private TextView mType;
    private ImageView mMoreBtn;

    public ElementSource(Activity aty, CheckMoreListener listener) {
        super(aty, listener, R.layout.ele_plan_source);

        mContext = aty;

        mState = (TextView) mRootView.findViewById(R.id.tv_plan_source_state);
        mName = (TextView) mRootView.findViewById(R.id.tv_plan_source_name);
        mPeriod = (TextView) mRootView.findViewById(R.id.tv_plan_source_period);
        mType = (TextView) mRootView.findViewById(R.id.tv_plan_source_type);
        mMoreBtn = (ImageView) mRootView.findViewById(R.id.iv_plan_source_more);
        mMoreBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * Passed straight to setVisibility, so the caller must give View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public void setIsMore(int isMore){
        mMoreBtn.setVisibility(isMore);
    }

    public void setData(Plan plan) {
        mState.setText(plan.getPlanStatusName());
        mState.setBackgroundResource(plan.isFinish() ? R.color.bg_state_finish : R.color.bg_state_normal);

        mName.setText(plan.getPlanName());

        // Both time strings are parsed to dates, reformatted with formatSim and joined with "~".
        // The result reads as start~end.
        String plan_period = DateFmtUtil.formatSim(DateFmtUtil.parserString2Date(plan.getStartTime())) + "~" + DateFmtUtil.formatSim(DateFmtUtil.parserString2Date(plan.getEndTime()));
        mPeriod.setText(plan_period);

        // Types 743 and 745 get the periodic label. Every other type gets the temporary label.
        boolean isPeriod = plan.getPlanType() == 743 || plan.getPlanType() == 745;
        mType.setText(isPeriod ? mContext.getResources().getString(R.string.plan_type_period_abridge) : mContext.getResources().getString(R.string.plan_type_temp_abridge));
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.equals(mMoreBtn)){
                checkMore(1, 0);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
