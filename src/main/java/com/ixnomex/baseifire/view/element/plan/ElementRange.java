/*
 * Shows a plan's range as two groups, low-level and fire-guard, each with a count label, a derived
 * difference label and a progress bar. The low-level group can be hidden as a whole. The more
 * button reports PLAN_RANGE with index 0 through checkMore.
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
 * 类描述：(火灾或电气)巡检的巡检范围元素
 * 操作步骤：1，获取巡检户的单位或用户数，非低级机的个数与已发放的个数
 */
public class ElementRange extends ElementPlanBase {

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mRangeBtn)) {
                checkMore(PLAN_RANGE, 0);
            }
        }
    };

    private ImageView mRangeBtn;
    private TextView mLowLevelCount;
    private TextView mLowNotAccept;
    private ProgressBar mBarLowLevel;
    private TextView mFireguardCount;
    private TextView mFireguardNotWorkable;
    private ProgressBar mBarFireguard;

    public ElementRange(Activity aty, CheckMoreListener listener) {
        super(aty, listener, R.layout.ele_plan_range);

        mRangeBtn = (ImageView) mRootView.findViewById(R.id.iv_plan_range_more);
        mLowLevelCount = (TextView) mRootView.findViewById(R.id.tv_plan_lowlevel_count);
        mLowNotAccept = (TextView) mRootView.findViewById(R.id.tv_plan_not_workable);
        mBarLowLevel = (ProgressBar) mRootView.findViewById(R.id.proBar_plan_send_agency);
        mFireguardCount = (TextView) mRootView.findViewById(R.id.tv_plan_fireguard_count);
        mFireguardNotWorkable = (TextView) mRootView.findViewById(R.id.tv_plan_not_accept);
        mBarFireguard = (ProgressBar) mRootView.findViewById(R.id.proBar_plan_send_user);

        mRangeBtn.setOnClickListener(mOnClickListener);
    }


    /**
     * Takes a View visibility constant and applies it to all three low-level views together.
     */
    public void setLowLevelVisibility(int visibility) {
        mLowLevelCount.setVisibility(visibility);
        mLowNotAccept.setVisibility(visibility);
        mBarLowLevel.setVisibility(visibility);
    }

    /**
     * The text shows count minus notAcceptCount while the bar fills to notAcceptCount. For
     * example, 10 and 3 show 7 in the label and fill 3 of 10.
     */
    public void setLowLevel(int count, int notAcceptCount){
        mLowLevelCount.setText(mAty.getString(R.string.plan_low_level) + " " + count);
        mLowNotAccept.setText(mAty.getString(R.string.plan_del_low_not_accept, count-notAcceptCount));
        mBarLowLevel.setMax(count);
        mBarLowLevel.setProgress(notAcceptCount);
    }

    /**
     * Same derivation as setLowLevel: 8 and 2 put 6 into the label and fill the bar 2 of 8.
     */
    public void setFireguard(int count, int notAcceptCount){
        mFireguardCount.setText(mAty.getString(R.string.plan_fireguard) + " " + count);
        mFireguardNotWorkable.setText(mAty.getString(R.string.plan_del_fire_not_workable, count - notAcceptCount));
        mBarFireguard.setMax(count);
        mBarFireguard.setProgress(notAcceptCount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
