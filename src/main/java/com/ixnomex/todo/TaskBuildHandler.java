package com.ixnomex.todo;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Todo;
import com.ixnomex.presenter.model.building.BuildInfo;

public class TaskBuildHandler extends TaskAbsHandler<BuildInfo> {

    public interface OnFuncClickListener {
        void onFuncClick(int operVal);
    }

    /**
     * Each constant is a single bit, matching the operVal values produced as setBtnFunctions
     * shifts through the mask.
     */
    public static final int BUILD_FUNC_SAVE = 0x01;//Save
    public static final int BUILD_FUNC_LARGE_PASS = 0x02;//Large Pass
    public static final int BUILD_FUNC_LARGE_RETURN = 0x04;//Large Return
    public static final int BUILD_FUNC_DETACHMENT_PASS = 0x08;//Detachment Pass

    private OnFuncClickListener mFuncClickListenre;

    public void setFuncClickListener(OnFuncClickListener l) {
        mFuncClickListenre = l;
    }

    @Override
    protected BuildInfo convertModel(Todo todo) {
        BuildInfo info = new BuildInfo();
        info.setBuildingId(todo.getSourceId());
        info.setButtonPermission(todo.getManagePermassion());
        return info;
    }

    @Override
    protected void onFunctionClick(int operVal) {
        // With no listener set, a click has no effect.
        if (mFuncClickListenre != null) mFuncClickListenre.onFuncClick(operVal);
    }

    @Override
    protected long getHandleType(BuildInfo buildInfo) {
        long permission = buildInfo.getButtonPermission();
        // drop bit 1 when other permission bits are also set
        if (Constant.PermissionBit.hasPermission(1,
                permission) && 1L != buildInfo
                .getButtonPermission()) {
            // Example: if hasPermission reports bit 1 in a mask of 5 (binary 101), the mask
            // becomes 4 and only the send-back button shows; a mask of exactly 1 keeps the submit
            // button.
            permission &= ~1L;
        }
        return permission;
    }

    @Override
    public void openSoureDetail() {

    }

    @Override
    protected int getFunctionDescribe(int operVal) {
        // Values without a case keep 0, which makes initBtn4Function skip the button.
        int strId = 0;
        switch (operVal) {
            case BUILD_FUNC_SAVE:
                strId = R.string.text_submit;
                break;

            case BUILD_FUNC_DETACHMENT_PASS:
                strId = R.string.buildinginfo_classify;
                break;

            case BUILD_FUNC_LARGE_PASS:
                strId = R.string.buildinginfo_verify;
                break;

            case BUILD_FUNC_LARGE_RETURN:
                strId = R.string.plan_operate_sendback;
                break;
        }
        return strId;
    }

    @Override
    protected int getMaxFunctionValue() {
        // Set bits above 8 end the scan in setBtnFunctions.
        return BUILD_FUNC_DETACHMENT_PASS;
    }
}
