/*
 * Approval screen for the input Plan, with a reason text box and an ElementButtons bar holding
 * approve (64) and return (128). Either button creates a new PlanApprovalPresenter with the plan
 * id, a type (1 to approve, 2 to return) and the reason text, then calls approval. On success,
 * approvalCallback shows a toast, reports the input plan to mDtlDataChangeListener and closes the
 * screen. mInputTModel is read on each button press, so it must be non-null by then.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.PlanApprovalPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.element.plan.ElementButtons;
import com.ixnomex.baseifire.view.element.plan.ElementPlanBase;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

/**
 * Description: 计划审批
 */
public class PlanApprovalAty extends DtlAbsTransferAty<Plan> {
    private EditText mReason;

    protected ElementPlanBase.CheckMoreListener mCheckMoreListener = new ElementPlanBase.CheckMoreListener() {
        @Override
        public void checkMore(int groupId, int menuId) {
            //底部操作按钮
            if (groupId == 6) {
                if (menuId == 64) {//审批通过
                    String s = mReason.getText().toString();//审批原因

                    // A new presenter is made on every press; the reason text is passed as typed,
                    // even when empty.
                    new PlanApprovalPresenter(PlanApprovalAty.this,PlanApprovalAty.this,
                            approvalCallback,
                            mInputTModel.getPlanId(),
                            1, s).approval();//计划id，类型
                } else if(menuId == 128){//审批退回
                    String s = mReason.getText().toString();
                    // Same call as approve, but with type 2 for a return.
                    new PlanApprovalPresenter(PlanApprovalAty.this, PlanApprovalAty.this,
                            approvalCallback,
                            mInputTModel.getPlanId(),
                            2, s).approval();
                }
            }
        }
    };

    //审批结果回掉
    private OnGetDataListener<Long> approvalCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String funcId, Long result) {
            // The toast shows funcId, not the Long result.
            ToastUtil.showToast(PlanApprovalAty.this, funcId);
            // The listener is optional; without it the screen still closes.
            if (mDtlDataChangeListener != null)
                mDtlDataChangeListener.onDataChanged(mInputTModel);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.plan_operate_approval));

        LinearLayout contenView = (LinearLayout)View.inflate(this, R.layout.aty_plan_approval, null);
        //自带的编辑框
        mReason = (EditText)contenView.findViewById(R.id.edtTxt_plan_approval_reason);
        //操作按钮
        ElementButtons approvalButtons = new ElementButtons(this, mCheckMoreListener);
        // The sum 192 combines the two flag values that checkMore checks for.
        approvalButtons.setBtnFunctions(64 + 128);

        // Width -1 is MATCH_PARENT, and height 0 with weight 1 lets the buttons fill whatever
        // space the layout leaves.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0, 1);
        contenView.addView(approvalButtons.getRootView(), params);

        setContentView(contenView);
    }



}
