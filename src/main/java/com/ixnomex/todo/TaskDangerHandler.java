package com.ixnomex.todo;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.aty.problem.DtlHiddenDangerAty;
import com.ixnomex.baseifire.view.aty.problem.HandleDangerAty;
import com.ixnomex.baseifire.view.aty.problem.ListHandleRecordAty;
import com.ixnomex.presenter.model.HiddenDanger;
import com.ixnomex.presenter.model.ManageStep;
import com.ixnomex.presenter.model.Todo;

public class TaskDangerHandler extends TaskAbsHandler<HiddenDanger> {

    public static final int DANGER_FUNC_HANDLE = 0x01;
    public static final int DANGER_FUNC_CHECK = 0x02;

    @Override
    protected HiddenDanger convertModel(Todo todo) {
        HiddenDanger dangerItem = new HiddenDanger();
        dangerItem.setDangerId(todo.getSourceId());
        dangerItem.setDangerStatusName(todo.getTodoStatusName());
        dangerItem.setButtonPermission(todo.getManagePermassion());
        dangerItem.setDangerNo(todo.getSourceInfo());
        return dangerItem;
    }

    @Override
    protected long getHandleType(HiddenDanger hiddenDanger) {
        // Unlike the building handler, no bit is removed; bits above 2 end the scan through
        // getMaxFunctionValue.
        return hiddenDanger.getButtonPermission();
    }

    @Override
    protected void onFunctionClick(int operVal) {
        switch (operVal) {
            case DANGER_FUNC_HANDLE:
                // mInputTModel is the model from initWith or from the latest updateData call.
                HandleDangerAty.start(mContext, mInputTModel, this, HandleDangerAty.class);
                break;

            case DANGER_FUNC_CHECK:
                // The record list takes a ManageStep, and only its step id is set, to the danger
                // id.
                ManageStep step = new ManageStep();
                step.setStepId(mInputTModel.getDangerId());
                ListHandleRecordAty.start(mContext, step, ListHandleRecordAty.class);
                break;
        }
    }

    @Override
    public void openSoureDetail() {
        DtlHiddenDangerAty.start(mContext, mInputTModel, DtlHiddenDangerAty.class);
        // The current activity is finished after the detail screen is started.
        mContext.finish();
    }

    @Override
    protected int getFunctionDescribe(int operVal) {
        // Values other than the two functions give 0, so no button is made for them.
        int strId = 0;
        switch (operVal) {
            case DANGER_FUNC_HANDLE:
                strId = R.string.danger_operate_handle;
                break;

            case DANGER_FUNC_CHECK:
                strId = R.string.danger_operate_check;
                break;
        }
        return strId;
    }

    @Override
    protected int getMaxFunctionValue() {
        return DANGER_FUNC_CHECK;
    }
}
