package com.ixnomex.todo;

import android.content.Intent;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.DelPlanPresenter;
import com.ixnomex.baseifire.presenter.plan.PlanAcceptPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.aty.plan.AddPeriodPlanAty;
import com.ixnomex.baseifire.view.aty.plan.AddTempPlanAty;
import com.ixnomex.baseifire.view.aty.plan.DtlPlanAty;
import com.ixnomex.baseifire.view.aty.plan.MakeTaskAty;
import com.ixnomex.baseifire.view.aty.plan.PlanApprovalAty;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.TaskConfig;
import com.ixnomex.presenter.model.Todo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.ToastUtil;

public class TaskPlanHandler extends TaskAbsHandler<Plan> {

    /**
     * Seven single-bit flags from 1 to 64; a mask of 48 (16 | 32) carries both save and submit.
     */
    public static final int PLAN_FUNC_APPROVAL = 1 << 0;
    public static final int PLAN_FUNC_IMPLEMENT = 1 << 1;


    public static final int PLAN_FUNC_ACCEPT = 1 << 2;
    public static final int PLAN_FUNC_CREATE_SUB = 1 << 3;
    public static final int PLAN_FUNC_SAVE = 1 << 4;
    public static final int PLAN_FUNC_SUBMIT = 1 << 5;
    public static final int PLAN_FUNC_DELETE = 1 << 6; // 删除

    @Override
    protected Plan convertModel(Todo todo) {
        Plan plan = new Plan();
        plan.setPlanId(todo.getSourceId());
        plan.setPlanType(todo.getSourceType());
        plan.setPlanName(todo.getTodoName());

        plan.setStartTime(todo.getStartTime());
        plan.setEndTime(todo.getEndTime());

        plan.setPlanStatusName(todo.getTodoStatusName());
        plan.setButtonPermission(todo.getManagePermassion());
        return plan;
    }

    @Override
    protected long getHandleType(Plan p) {
        return p.getButtonPermission();
    }

    @Override
    protected void onFunctionClick(int function) {
        switch (function) {
            case PLAN_FUNC_APPROVAL:
                PlanApprovalAty.start(mContext, false, mInputTModel, this, PlanApprovalAty.class);
                break;
            case PLAN_FUNC_IMPLEMENT:
                Intent implementIntent = new Intent();
                implementIntent.putExtra("KEY_TEMP_PLAN_TYPE", mInputTModel.getPlanType());
                // Implement, save and submit all open the same temporary-plan screen with the plan
                // type as an extra, so here they differ only in the button label.
                AddTempPlanAty.start(mContext, true, mInputTModel, this, implementIntent, true, AddTempPlanAty.class);
                break;
            case PLAN_FUNC_ACCEPT: // 接受任务
                // Without a model nothing is sent and the click has no effect.
                if (mInputTModel != null) {
                    // 默认值
                    TaskConfig taskConfig = TaskConfig.getDefaultConfig(mInputTModel.getInspectAgencyCount());

                    PlanAcceptPresenter acceptPresenter = new PlanAcceptPresenter(mContext,
                            (OnLoadDataListener) mContext, acceptCallback, mInputTModel.getPlanId(), taskConfig);
                    acceptPresenter.accept();

                }

                break;
            case PLAN_FUNC_CREATE_SUB:  // 下期计划
                Intent createPlanIntent = new Intent();
                createPlanIntent.putExtra("KEY_PERIOD_PLAN_TYPE", mInputTModel.getPlanType());
                AddPeriodPlanAty.start(mContext, false, mInputTModel, this, createPlanIntent, true, AddPeriodPlanAty.class);
                break;
            case PLAN_FUNC_SAVE: // 保存
            case PLAN_FUNC_SUBMIT: // 提交
                Intent intent = new Intent();
                intent.putExtra("KEY_TEMP_PLAN_TYPE", mInputTModel.getPlanType());
                AddTempPlanAty.start(mContext, true, mInputTModel, this, intent, true, AddTempPlanAty.class);
                break;


            case PLAN_FUNC_DELETE:
                deletePlan();
                break;
        }
    }

    /**
     * On success the message and value are ignored; it opens MakeTaskAty for the plan, then
     * reports the change through onDataChanged.
     */
    private OnGetDataListener<Long> acceptCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String s, Long aLong) {
            MakeTaskAty.start(mContext, mInputTModel, MakeTaskAty.class);

            onDataChanged(mInputTModel);
        }
    };
    private OnGetDataListener<Long> deleteCallback = new OnGetDataListener<Long>() {

        @Override
        public void onSuccess(String msg, Long v) {
            ToastUtil.showToast(mContext, msg);

            // Signals the change with null rather than the deleted plan, then closes the activity.
            onDataAdd(null);
            mContext.finish();
        }
    };

    /**
     * 确认后删除计划
     */
    private void deletePlan() {
        // No dialog is shown without a model, and the delete only runs after the confirm button.
        if (mInputTModel == null) return;

        DialogHelper.showDialog(mContext, mContext.getString(R.string.del_confirm),
                null, new DialogHelper.DialogSuccessListener() {

                    @Override
                    public void onDialogConfirm() {
                        // 删除
                        DelPlanPresenter delPlanPresenter = new DelPlanPresenter(mContext, (OnLoadDataListener) mContext,
                                deleteCallback, mInputTModel.getPlanId());
                        delPlanPresenter.delete();
                    }
                });
    }

    @Override
    public void openSoureDetail() {
        // 存在按钮,跳转到其他界面
        if (Constant.PermissionBit.hasPermission(PLAN_FUNC_SAVE, mInputTModel.getButtonPermission()) ||
                Constant.PermissionBit.hasPermission(PLAN_FUNC_SUBMIT, mInputTModel.getButtonPermission())) {
            Intent intent = new Intent();
            intent.putExtra("KEY_TEMP_PLAN_TYPE", mInputTModel.getPlanType());
            AddTempPlanAty.start(mContext, true, mInputTModel, this, intent, true, AddTempPlanAty.class);
        }
        // 无操作按钮,详情界面
        else {
            DtlPlanAty.start(mContext, false, mInputTModel, this, DtlPlanAty.class);
        }
        mContext.finish();
    }

    @Override
    protected int getFunctionDescribe(int function) {
        // Unknown flags give 0.
        int resId = 0;

        switch (function) {
            case PLAN_FUNC_APPROVAL:
                resId = R.string.plan_operate_approval;
                break;
            case PLAN_FUNC_IMPLEMENT:
                resId = R.string.plan_operate_implement;
                break;
            case PLAN_FUNC_ACCEPT: // 接受任务
                resId = R.string.plan_operate_accept;
                break;
            case PLAN_FUNC_CREATE_SUB:  // 下期计划
                resId = R.string.plan_operate_create_sub;

                break;
            case PLAN_FUNC_SAVE: // 保存
                resId = R.string.plan_operate_save;
                break;
            case PLAN_FUNC_SUBMIT: // 提交
                resId = R.string.plan_operate_submit;
                break;


            case PLAN_FUNC_DELETE:
                resId = R.string.plan_operate_delete;
                break;
        }

        return resId;
    }


    @Override
    protected int getMaxFunctionValue() {
        // Returns the highest flag, 64.
        return PLAN_FUNC_DELETE;
    }
}
