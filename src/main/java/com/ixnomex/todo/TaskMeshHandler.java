package com.ixnomex.todo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.mesh.ListMeshPolicePresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskClosePresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskReportPresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskTurnPresenter;
import com.ixnomex.baseifire.presenter.mesh.SuggestionPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.SelListDialog;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshTaskAty;
import com.ixnomex.baseifire.view.aty.mesh.FormAty;
import com.ixnomex.baseifire.view.aty.mesh.MeshCloseDoorAty;
import com.ixnomex.baseifire.view.aty.mesh.MeshFeedbackAty;
import com.ixnomex.baseifire.view.aty.mesh.PunishAty;
import com.ixnomex.baseifire.view.aty.mesh.WriteSuggestionAty;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.Todo;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

/**
 * Bound to GridInspectTask, so mInputTModel and the result of convertModel are inspection tasks,
 * and their arrangeId is the id most actions send.
 */
public class TaskMeshHandler extends TaskAbsHandler<GridInspectTask> {

    /**
     * The flags are distinct powers of two from 1 (2^0) to 16777216 (2^24), so one mask can hold
     * several; for example 33 is 1 | 32 and selects the inspect-record and report entries.
     */
    public static final int MESH_FUNC_CHECK_INSPECT_RECORD = 1;  // 检查表
    public static final int MESH_FUNC_CHECK_INSPECT_PROBLEM = 2;  // 问题
    public static final int MESH_FUNC_CHECK_REINSPECT_RECORD = 4;  // 检查表
    public static final int MESH_FUNC_CHECK_REINSPECT_PROBLEM = 8;  // 问题
    public static final int MESH_FUNC_CHECK_REINSPECT_STEPS = 16;  // 步骤
    public static final int MESH_FUNC_CHECK_REPORT = 32;  // 详情

    public static final int MESH_FUNC_START_INSPECT = 64;
    public static final int MESH_FUNC_CONTINUE_INSPECT = 128;
    public static final int MESH_FUNC_START_REINSPECT = 256;
    public static final int MESH_FUNC_CONTINUE_REINSPECT = 512;
    public static final int MESH_FUNC_DELAY_REINSPECT = 1024;
    public static final int MESH_FUNC_FILED = 2048;  // 建档
    public static final int MESH_FUNC_REPORT_CONFIRM = 4096;  // 申请复查
    public static final int MESH_FUNC_BACKTO_REINSPECT = 8192;  // 返回复查
    public static final int MESH_FUNC_TRANSFER_CONFIRM = 16384;  // 转办
    public static final int MESH_FUNC_CLOSE = 32768;  // 整改回复
    public static final int MESH_FUNC_DELIVER_SENDBACK = 65536;  // 交办退单
    public static final int MESH_FUNC_DELIVER_FEEDBACK = 131072;  // 交办反馈
    public static final int MESH_FUNC_CLOSE_INFO = 262144;    // 关门信息
    /**
     * Its value 2^24 lies above all supervision flags (2^19 to 2^23), so it, not
     * SUPERVISION_FUNC_CLOSE, is the highest bit and the value getMaxFunctionValue returns.
     */
    public static final int MESH_FUNC_CLOSE_DOOR = 16777216;    // 关门整改


    /**
     * Supervision flags share one mask with the mesh flags and fill bits 19 to 23, between
     * MESH_FUNC_CLOSE_INFO and MESH_FUNC_CLOSE_DOOR.
     */
    public static final int SUPERVISION_REGISTER_RECORD = 524288;    // 登记信息（挂牌销户）
    public static final int SUPERVISION_PUNISH_RECORD = 1048576;    // 处罚信息（挂牌销户）
    public static final int SUPERVISION_REGISTER = 2097152;  //  挂牌销户
    public static final int SUPERVISION_PUNISH = 4194304;  // 处罚决定
    public static final int SUPERVISION_FUNC_CLOSE = 8388608; // 关停
    /**
     * Stays false unless the four-argument initWith sets it; setBtnFunctions reads it to choose
     * between the two button lists.
     */
    private boolean isByScan;
    /**
     * Read only by openSoureDetail, which forwards it to the detail screen as the "Supervision"
     * extra.
     */
    private boolean isSupervision;

    public void setIsSupervision(boolean state) {
        isSupervision = state;
    }

    /**
     * Stores the scan flag before delegating to the three-argument initWith, so the flag is
     * already set when that call runs.
     */
    public View initWith(Activity act, GridInspectTask t, long handType, boolean isByScan) {
        this.isByScan = isByScan;
        return initWith(act, t, handType);
    }


    @Override
    protected GridInspectTask convertModel(Todo todo) {
        // Only arrangeId, taskDate, table id and version, and the button mask are filled; other
        // GridInspectTask fields keep their defaults.
        GridInspectTask task = new GridInspectTask();
        task.setArrangeId(todo.getSourceId());
        task.setTaskDate(todo.getLimitTime());

        // TableInfo存在
        String tableInfo = todo.getSourceInfo();
        // Source info is read as "tableId/tableVersion": "12/3" sets table 12 and version 3, while
        // a value without a slash leaves both unset.
        if (!TextUtils.isEmpty(tableInfo) && tableInfo.contains("/")) {
            String[] ss = tableInfo.split("/");
            // Parse failures are caught and printed, but a field set before the failure stays set.
            // "12/" splits to just ["12"], so tableId becomes 12 and reading ss[1] throws before
            // the version is set; "x/3" sets neither.
            try {
                task.setTableId(Integer.parseInt(ss[0]));
                task.setTableVersion(Integer.parseInt(ss[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This mask is what getHandleType returns and what setBtnFunctions tests bit by bit.
        task.setButtonPermission(todo.getManagePermassion());
        return task;
    }


    @Override
    public boolean setBtnFunctions(long type) {
        // The counter, wrapper list and root view are all reset first, so calling this again after
        // a mask change rebuilds the buttons from empty rather than adding to the old ones.
        mBtnCnt = 0;

        mBtnWarpper.clear();
        mRootView.removeAllViews();

        boolean isHandler = false;
        // 非扫码进入且具备该操作权限时，不显示开始/继续检查类按钮
        if (!isByScan && SessionProxy.hasOperatePermission(PermissionV2.CHECK_SCAN_QRCODE)) {
            // Array order sets the order in which buttons are built. With mask 96 (64 | 32) only
            // the report button is made here, because 64 is not listed, while the else branch
            // would build both.
            int[] FUNCTIONS = {MESH_FUNC_CHECK_INSPECT_RECORD, MESH_FUNC_CHECK_INSPECT_PROBLEM, MESH_FUNC_CHECK_REINSPECT_RECORD,
                    MESH_FUNC_CHECK_REINSPECT_PROBLEM, MESH_FUNC_CHECK_REINSPECT_STEPS, MESH_FUNC_CHECK_REPORT,
                    MESH_FUNC_DELAY_REINSPECT, MESH_FUNC_FILED, MESH_FUNC_REPORT_CONFIRM, MESH_FUNC_BACKTO_REINSPECT, MESH_FUNC_TRANSFER_CONFIRM,
                    MESH_FUNC_CLOSE, MESH_FUNC_DELIVER_SENDBACK, MESH_FUNC_DELIVER_FEEDBACK, MESH_FUNC_CLOSE_INFO,
                    SUPERVISION_REGISTER_RECORD, SUPERVISION_PUNISH_RECORD,
                    SUPERVISION_REGISTER, SUPERVISION_PUNISH, SUPERVISION_FUNC_CLOSE};

            // 初始化所有的按钮操作
            for (int func : FUNCTIONS) {
                if ((func & type) != 0) {
                    // initBtn4Function is called before the || so it runs for every matching flag;
                    // with the operands swapped, short-circuiting would skip every button after
                    // the first one that returned true.
                    isHandler = initBtn4Function(func) || isHandler;
                }
            }
        }else{
            // Close-door comes first, so when its bit is set its button is built before the
            // others.
            int[] FUNCTIONS = {MESH_FUNC_CLOSE_DOOR, MESH_FUNC_CHECK_INSPECT_RECORD, MESH_FUNC_CHECK_INSPECT_PROBLEM, MESH_FUNC_CHECK_REINSPECT_RECORD,
                    MESH_FUNC_CHECK_REINSPECT_PROBLEM, MESH_FUNC_CHECK_REINSPECT_STEPS, MESH_FUNC_CHECK_REPORT, MESH_FUNC_START_INSPECT,
                    MESH_FUNC_CONTINUE_INSPECT, MESH_FUNC_START_REINSPECT, MESH_FUNC_CONTINUE_REINSPECT,
                    MESH_FUNC_DELAY_REINSPECT, MESH_FUNC_FILED, MESH_FUNC_REPORT_CONFIRM, MESH_FUNC_BACKTO_REINSPECT, MESH_FUNC_TRANSFER_CONFIRM,
                    MESH_FUNC_CLOSE, MESH_FUNC_DELIVER_SENDBACK, MESH_FUNC_DELIVER_FEEDBACK, MESH_FUNC_CLOSE_INFO,
                    SUPERVISION_REGISTER_RECORD, SUPERVISION_PUNISH_RECORD,
                    SUPERVISION_REGISTER, SUPERVISION_PUNISH, SUPERVISION_FUNC_CLOSE};

            // 初始化所有的按钮操作
            for (int func : FUNCTIONS) {
                if ((func & type) != 0) {
                    isHandler = initBtn4Function(func) || isHandler;
                }
            }
        }


        // False when the mask is 0, when no listed bit is set, or when initBtn4Function returned
        // false for every match.
        return isHandler;
    }


    @Override
    protected int getFunctionDescribe(int key) {
        // 0 means no label; it is returned for the eight view-only flags listed first, and through
        // default for MESH_FUNC_CLOSE_INFO and any other unlisted key.
        int resId = 0;

        switch (key) {
            case MESH_FUNC_CHECK_INSPECT_RECORD:
            case MESH_FUNC_CHECK_INSPECT_PROBLEM:
            case MESH_FUNC_CHECK_REINSPECT_RECORD:
            case MESH_FUNC_CHECK_REINSPECT_PROBLEM:
            case MESH_FUNC_CHECK_REINSPECT_STEPS:
            case MESH_FUNC_CHECK_REPORT:
            case SUPERVISION_REGISTER_RECORD:
            case SUPERVISION_PUNISH_RECORD:
                break;
            case MESH_FUNC_START_INSPECT:
                resId = R.string.mesh_operate_start_inspect;
                break;
            case MESH_FUNC_CONTINUE_INSPECT:
                resId = R.string.mesh_operate_continue_inspect;
                break;
            case MESH_FUNC_START_REINSPECT:
                resId = R.string.mesh_operate_reinspect;
                break;
            case MESH_FUNC_CONTINUE_REINSPECT:
                resId = R.string.mesh_operate_continue_reinspect;
                break;
            case MESH_FUNC_CLOSE_DOOR:
                resId = R.string.mesh_operate_agency_close_door;
                break;
            case MESH_FUNC_CLOSE:
            // Both close flags share one label, while onFunctionClick sends them to different
            // screens.
            case SUPERVISION_FUNC_CLOSE:
                resId = R.string.mesh_operate_reinspect_close;
                break;
            case MESH_FUNC_DELAY_REINSPECT:
                resId = R.string.mesh_operate_delay_reinspect;
                break;
            case MESH_FUNC_DELIVER_SENDBACK:
                resId = R.string.mesh_operate_deliver_sendback;
                break;
            case MESH_FUNC_DELIVER_FEEDBACK:
                resId = R.string.mesh_operate_deliver_feedback;
                break;

            case MESH_FUNC_FILED:
                resId = R.string.mesh_operate_inspect_filed;
                break;
            case MESH_FUNC_REPORT_CONFIRM:
                resId = R.string.mesh_operate_reinspect_report;
                break;
            case MESH_FUNC_BACKTO_REINSPECT:
                resId = R.string.mesh_operate_reinspect_sendback;
                break;
            case MESH_FUNC_TRANSFER_CONFIRM:
                resId = R.string.mesh_operate_reinspect_transfer;
                break;


            case SUPERVISION_REGISTER:
                resId = R.string.supervision_operate_register;
                break;
            case SUPERVISION_PUNISH:
                resId = R.string.supervision_operate_punish;
                break;

            default:
                break;
        }

        return resId;
    }

    @Override
    protected int getMaxFunctionValue() {
        // Returns the highest flag value, 2^24, not the number of flags.
        return MESH_FUNC_CLOSE_DOOR;
    }


    @Override
    protected void onFunctionClick(int function) {
        // After the switch, at most one of two paths runs: a non-null intent starts an activity,
        // otherwise a non-zero code opens the input dialog. Cases that act on their own (form,
        // report, transfer) and flags with no case leave both unset, so nothing more happens.
        int code = 0;
        Intent intent = null;
        String title = null;
        String prompt = null;

        switch (function) {
            case MESH_FUNC_CLOSE_DOOR:// 关门整改
                intent = new Intent(mContext, MeshCloseDoorAty.class);
                intent.putExtra("taskId", mInputTModel.getArrangeId());
                break;
            case MESH_FUNC_START_INSPECT:
            case MESH_FUNC_CONTINUE_INSPECT:
            case MESH_FUNC_START_REINSPECT:
            case MESH_FUNC_CONTINUE_REINSPECT:
                // The form receives the flag itself as KEY_FORM_TYPE, so one screen serves all
                // four start and continue actions; the local intent stays null, so the later
                // launch step is skipped.
                Intent formIntent = new Intent();
                formIntent.putExtra("KEY_FORM_TYPE", function);
                FormAty.start(mContext, false, mInputTModel, null, formIntent, true, FormAty.class, true, 10);
                break;
            case MESH_FUNC_DELAY_REINSPECT:    // 申请延期
                intent = new Intent(mContext, WriteSuggestionAty.class);
                intent.putExtra("KEY_TASK_ID", mInputTModel.getArrangeId());
                intent.putExtra("KEY_TASK_DATE", mInputTModel.getTaskDate());
                intent.putExtra("KEY_SUG_TYPE", 1);
                intent.putExtra("KEY_DETAL_TIME", true);
                intent.putExtra("KEY_PROMPT", mContext.getString(R.string.supervision_urge_desc));
                intent.putExtra("KEY_BAR_TITLE", mContext.getString(R.string.mesh_operate_delay_reinspect));
                break;
            case MESH_FUNC_FILED:  // 建档
                title = mContext.getString(R.string.mesh_operate_inspect_filed);
                // Filing sets no prompt, so the input dialog is shown with a null prompt and
                // submits code 2.
                code = 2;
                break;
            case MESH_FUNC_REPORT_CONFIRM: // 申请复查
                // Opens its own dialog via commonDialog with type 3, which posts to
                // MeshTaskReportPresenter instead of SuggestionPresenter.
                commonDialog(mContext.getString(R.string.mesh_operate_reinspect_report), mContext.getString(R.string.mesh_task_batch_report_desc), 3);
                break;
            case MESH_FUNC_BACKTO_REINSPECT:    // 退单
                title = mContext.getString(R.string.mesh_operate_reinspect_sendback);
                prompt = mContext.getString(R.string.mesh_sendback_desc);
                code = 4;
                break;
            case MESH_FUNC_TRANSFER_CONFIRM:   // 转办
                // The user list is loaded first, and the picker appears only on success. Casting
                // mContext to OnLoadDataListener requires the host activity to implement it, or a
                // ClassCastException is thrown.
                new ListMeshPolicePresenter(mContext, (OnLoadDataListener) mContext, new OnGetDataListener<List<User>>() {
                    @Override
                    public void onSuccess(String s, List<User> users) {
                        showPoliceDialog(users);
                    }
                }).get();
                break;
            case MESH_FUNC_CLOSE:  // 回复
                intent = new Intent(mContext, MeshFeedbackAty.class);
                // Reply passes the id as a string under "taskIds", while deliver feedback below
                // passes the long under KEY_TASK_ID.
                intent.putExtra("taskIds", Long.toString(mInputTModel.getArrangeId()));
                intent.putExtra("KEY_SUG_TYPE", 8);
                intent.putExtra("isTemporary", true);
                break;
            case MESH_FUNC_DELIVER_SENDBACK:    // 交办退单
                title = mContext.getString(R.string.mesh_operate_deliver_sendback);
                prompt = mContext.getString(R.string.mesh_sendback_desc);
                code = 7;
                break;
            case MESH_FUNC_DELIVER_FEEDBACK:   // 交办反馈
                intent = new Intent(mContext, MeshFeedbackAty.class);
                intent.putExtra("KEY_TASK_ID", mInputTModel.getArrangeId());
                intent.putExtra("KEY_SUG_TYPE", 8);
                break;
            case SUPERVISION_REGISTER:   // 登记信息（挂牌销户）
                intent = new Intent(mContext, WriteSuggestionAty.class);
                intent.putExtra("KEY_TASK_ID", mInputTModel.getArrangeId());
                intent.putExtra("KEY_SUG_TYPE", 9);
                intent.putExtra("KEY_BAR_TITLE", mContext.getString(R.string.supervision_operate_register));
                intent.putExtra("KEY_PROMPT", mContext.getString(R.string.supervision_register_desc));
                intent.putExtra("KEY_ADD_PHOTO", true);
                break;
            case SUPERVISION_PUNISH: // 处罚信息（挂牌销户）
                intent = new Intent(mContext, PunishAty.class);
                intent.putExtra("KEY_TASK_ID", mInputTModel.getArrangeId());
                // Punishment also needs the table id and version parsed in convertModel; if
                // parsing failed, these are the model's defaults.
                intent.putExtra("tableId", mInputTModel.getTableId());
                intent.putExtra("tableVersion", mInputTModel.getTableVersion());
                break;
            case SUPERVISION_FUNC_CLOSE:   // 关停整改
                intent = new Intent(mContext, WriteSuggestionAty.class);
                intent.putExtra("KEY_TASK_ID", mInputTModel.getArrangeId());
                intent.putExtra("KEY_SUG_TYPE", 12);
                intent.putExtra("KEY_BAR_TITLE", mContext.getString(R.string.mesh_operate_reinspect_close));
                intent.putExtra("KEY_PROMPT", mContext.getString(R.string.supervision_close_desc));
                intent.putExtra("KEY_ADD_PHOTO", true);
                break;
        }

        // 需要启动新Activity
        if (intent != null) {
            // Results come back to the host activity with the fixed request code 32156, which its
            // onActivityResult must match.
            mContext.startActivityForResult(intent, 32156);
        }
        // 对话按钮类操作
        else if (code != 0) {
            // The hint text is built as first(second) from the mesh_write_suggestion and
            // item_type_option strings, the same way commonDialog builds it.
            String taskDesc = String.format("%s(%s)", mContext.getString(R.string.mesh_write_suggestion), mContext.getString(R.string.item_type_option));
            // code is reassigned in the switch, so a final copy is needed for the anonymous
            // listener to capture it.
            final int finalCode = code;
            DialogHelper.showInputDialog(mContext, title, prompt, taskDesc, true, new DialogHelper.InputDialogSuccessListener() {
                @Override
                public void onDialogConfirm(String msg) {
                    // 提交审核结果
                    SuggestionPresenter Presenter = new SuggestionPresenter(mContext, (OnLoadDataListener) mContext, acceptCallback,
                            mInputTModel.getArrangeId(), finalCode, msg, null);
                    Presenter.submit();
                }
            });
        }

    }

    /**
     * Shared by the suggestion, report, close and transfer presenters. It shows the server message
     * s, then calls onDataChanged with the current task to signal that it changed.
     */
    private OnGetDataListener<Long> acceptCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String s, Long aLong) {
            ToastUtil.showToast(mContext, s);

            // 刷新数据
            onDataChanged(mInputTModel);
        }
    };

    /**
     * 输入意见后提交：3 申请复查，6 关闭
     */
    private void commonDialog(String title, String prompt, final int operateType) {
        String taskDesc = String.format("%s(%s)", mContext.getString(R.string.mesh_write_suggestion), mContext.getString(R.string.item_type_option));

        DialogHelper.showInputDialog(mContext, title, prompt, taskDesc, true, new DialogHelper.InputDialogSuccessListener() {
            @Override
            public void onDialogConfirm(String msg) {
                // Types 3 and 6 choose the report or close presenter, and both send the single id
                // as a string plus the typed text; any other type lets the dialog close without a
                // request.
                if (operateType == 3) {
                    MeshTaskReportPresenter presenter = new MeshTaskReportPresenter(mContext, (OnLoadDataListener) mContext, acceptCallback);
                    presenter.setTaskIds(Long.toString(mInputTModel.getArrangeId()));
                    presenter.setDesc(msg);
                    presenter.get();
                } else if (operateType == 6) {
                    MeshTaskClosePresenter presenter = new MeshTaskClosePresenter(mContext, (OnLoadDataListener) mContext, acceptCallback);
                    presenter.setTaskIds(Long.toString(mInputTModel.getArrangeId()));
                    presenter.setDesc(msg);
                    presenter.get();
                }
            }
        });
    }

    /**
     * 显示警员选择列表
     */
    private void showPoliceDialog(List<User> users) {
        // Users are listed by name, and picking one opens the transfer dialog for that user.
        SelListDialog.start(mContext, mContext.getString(R.string.list_police), users, new StringUtil.IStringPicker<User>() {
            @Override
            public String getString(User user) {
                return user.getName();
            }
        }, new SelListDialog.OnListSelectListener<User>() {
            @Override
            public void onListSelect(final User p) {
                showTurnDialog(p);
            }

        });
    }

    /**
     * 录入转办信息
     *
     * @param m 转办对象
     */
    private void showTurnDialog(final User m) {
        // The title is formatted with the chosen user's name. This listener type also requires
        // cancel and dismiss handlers, both left empty so those outcomes send nothing.
        DialogHelper.showInputDialog(mContext, mContext.getString(R.string.mesh_task_dtl_turn_inquiry, m.getName()),
                null, mContext.getString(R.string.mesh_task_turn_reason), true, new DialogHelper.InputDialogListener() {
                    @Override
                    public void onDialogConfirm(String msg) {
                        MeshTaskTurnPresenter presenter = new MeshTaskTurnPresenter(mContext, (OnLoadDataListener) mContext, acceptCallback);
                        presenter.setTaskIds(Long.toString(mInputTModel.getArrangeId()));
                        // The chosen user's id goes in as the search id, next to the task id and
                        // the reason text.
                        presenter.setSearchId(m.getUserId());
                        presenter.setDesc(msg);
                        presenter.get();
                    }

                    @Override
                    public void onDialogCancel(String msg) {

                    }

                    @Override
                    public void onDialogDismiss(String msg) {

                    }
                });
    }

    @Override
    public void openSoureDetail() {
        // The flag set through setIsSupervision travels as an extra, and the current activity is
        // finished after starting the detail screen, so going back does not return here.
        Intent intent = new Intent(mContext, DtlMeshTaskAty.class);
        intent.putExtra("Supervision", isSupervision);
        DtlMeshTaskAty.start(mContext, mInputTModel, DtlMeshTaskAty.class, intent);
        mContext.finish();
    }

    @Override
    protected long getHandleType(GridInspectTask t) {
        return t.getButtonPermission();
    }

}
