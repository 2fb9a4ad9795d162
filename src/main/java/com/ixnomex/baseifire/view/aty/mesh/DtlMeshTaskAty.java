/*
 * Shows the details of one grid inspection task and lets the user open related records, plans,
 * people, places and a QR scan. onCreate reads the launch extras, builds the screen inside a
 * DragLayout, fills it from the incoming task, then asks a presenter to download the full task by
 * its arrangeId. Each successful download goes to callback, which redraws the views through
 * updateInfo, replaces mInputTModel and passes the new data to the TaskMeshHandler. When that
 * handler reports a change, the task is downloaded again, so mInputTModel is always the latest
 * copy the click handlers read from. Views must be bound by initViews before updateInfo runs.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.DtlAllGridTaskPresenter;
import com.ixnomex.baseifire.presenter.mesh.DtlMeshTaskPresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshQRCodeValidatePresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAlarmEventAty;
import com.ixnomex.baseifire.view.ListDeviceCountAty;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsStepAdapter;
import com.ixnomex.baseifire.view.aty.plan.DtlPeriodPlanAty;
import com.ixnomex.baseifire.view.aty.plan.DtlPlanAty;
import com.ixnomex.baseifire.view.aty.supervision.ListPunishRecordAty;
import com.ixnomex.baseifire.view.aty.supervision.ListRegisterRecordAty;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.DragLayout;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.model.ManageStep;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.mesh.MeshInspectionSkip;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.todo.TaskMeshHandler;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The generic type makes the inherited mInputTModel a GridInspectTask, and the inherited static
 * start(...) is used to open this screen and others with a model attached.
 */
public class DtlMeshTaskAty extends DtlAbsTransferAty<GridInspectTask> implements View.OnClickListener{

    /**
     * Status codes compared with getTaskStatus(): the first three let an overdue task show the
     * overdue label, and FILED or CLOSED turn the state badge dark gray and stop revoking in the
     * register and punish lists.
     */
    public static final int CHECK_INSPECT = 723;
    public static final int CHECK_INSPECTING = 724;
    public static final int CHECK_REVIEW = 725;
    public static final int FILED = 730;
    public static final int CLOSED = 811;

    /**
     * Holds a DtlMeshTaskPresenter in supervision mode and a DtlAllGridTaskPresenter otherwise;
     * onCreate, the handler's change listener and onActivityResult all reload through it.
     */
    private DtlMeshTaskPresenter mPresenter;

    /**
     * Wraps the whole page; it is opened only from onClick on the step-more button and closed from
     * the left button, because user dragging is turned off.
     */
    private DragLayout mDragLayout;

    private LinearLayout mRootLayout;
    private ListViewExt mStepListView;
    private LinearLayout stepLayout;
    /**
     * Created on the first updateInfo that has no skip record, then reused for every later
     * download.
     */
    private ListManageStepAdapter mStepAdapter;

    private TextView mTaskState, mTaskDate, mTaskType, mTaskEnt, mTaskPersion;
    private TextView mEntContact, mEntMobile, mEntAddress, mEntDevCnt, mEntAlarmCnt, mEntWarningCnt, mEntFaultCnt;
    private TextView mTaskSource;
    private View mSoureLayout;
    private ImageView mStepMoreBtn;
    private LinearLayout mEntDev;
    private TextView mEntAgencyType;

    private TextView mInspectRecord, mInspectProblem, mReinspectRecord, mUrgeRecord, mRepord, mCloseRecord;
    private LinearLayout mLlytFunc;

    private LinearLayout mLlytMesh;
    private LinearLayout mLlytSupervision;
    private TextView mRegister, mPunish;

    private ScrollView mLlytCloseInfo;
    private RadioGroup mRadioGroup;
    private EditText mEdtEscort;
    private EditText mEdtDesc;
    private ImageView mIvCamera;
    private SelectPhotoView mSelectPhoto;
    private TextView mBtnConfirm;

    /**
     * Comes from the "byScan" extra, which the QR scan flow sets to true; it is passed on to
     * TaskMeshHandler.initWith.
     */
    private boolean isByScan;
    /**
     * Remembers the radio button added for a skip record, so a repeat updateInfo can remove it
     * first and the group holds at most one such button.
     */
    private RadioButton mSkipRadio;

    /**
     * Created in onCreate when the incoming task has a nonzero permission mask, otherwise on the
     * first successful download; its view is appended to the bottom of mRootLayout.
     */
    private TaskMeshHandler mTaskMeshHandler;
    /**
     * Chosen once from the "Supervision" extra; it picks the presenter, the visible button group
     * and whether the state badge is coloured by date.
     */
    private boolean isSupervision;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "taskId" extra reads as 0, which counts as no id.
        long arrangeId = super.getIntent().getLongExtra("taskId", 0);
        isByScan = super.getIntent().getBooleanExtra("byScan", false);
        // A model passed in by the caller wins; only when none was given is a bare task made that
        // carries just the id, so the download can fetch the rest.
        if (arrangeId != 0 && super.mInputTModel == null) {
            super.mInputTModel = new GridInspectTask();
            super.mInputTModel.setArrangeId(arrangeId);
        }
        // With neither a model nor an id there is nothing to show, so the screen closes; the
        // return stops the code below from using a null model.
        if (super.mInputTModel == null) {
            super.finish();
            return;
        }

        super.setTitle(super.getString(R.string.task_detail));

        isSupervision = super.getIntent().getBooleanExtra("Supervision", false);

        // Left drag with a zoom scale of 1, and user motion turned off, so the layout moves only
        // through open() and close().
        mDragLayout = new DragLayout(this);
        mDragLayout.setDragOrientation(DragLayout.DragOrientation.LEFT);
        mDragLayout.setDragViewZoomScale(1f);
        mDragLayout.setUserMotionEnable(false);
        mRootLayout = (LinearLayout) View.inflate(this, R.layout.aty_mesh_task, null);
        mDragLayout.setTopperView(mRootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A zero mask skips the handler here; callback builds it later from the same mask.
        if (mInputTModel.getButtonPermission() != 0) {
            mTaskMeshHandler = new TaskMeshHandler();
            View view = mTaskMeshHandler.initWith(this, mInputTModel, mInputTModel.getButtonPermission(), isByScan);
            mTaskMeshHandler.setTHandleTypeChangeListener(mHandleTypeChangeListener);
            if (view != null)
                mRootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Must come before initViews, because findViewById searches the content view set here;
        // updateInfo in turn needs the fields initViews fills.
        super.setContentView(mDragLayout);
        initViews();
        // Shows the local copy right away so the page is not empty while the download runs.
        updateInfo(mInputTModel);

        if (isSupervision) {
            mPresenter = new DtlMeshTaskPresenter(this, this, callback, null);
        } else {
            mPresenter = new DtlAllGridTaskPresenter(this, this, callback, null);
        }
        // The result arrives in callback and redraws the page.
        mPresenter.download(mInputTModel.getArrangeId());

        // The search button is used as a scan button with the scan icon.
        super.setSearchEnable(true);
        super.setSearchBtnSrcId(R.mipmap.barbtn_scan);
    }

    @Override
    protected void onSearchBtnClick(View v) {
        super.onSearchBtnClick(v);
        CaptureActivity.scan(this, 0, mOnScanListener);
    }
    /**
     * Checks a scanned code with MeshQRCodeValidatePresenter; get() starts the request.
     */
    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int requestCode, String qrCode) {
            new MeshQRCodeValidatePresenter(DtlMeshTaskAty.this, DtlMeshTaskAty.this, qrCode, new OnGetDataListener<GridTask>() {
                @Override
                public void onSuccess(String msg, GridTask model) {
                    // A result of 100 wraps the GridTask in a GridInspectTask, starts a new copy
                    // of this screen with byScan set, and closes this one so only one detail page
                    // stays on the stack; any other result shows msg as a toast.
                    if (model.getResult() == 100) {
                        GridInspectTask inspectTask = new GridInspectTask(model);
                        Intent intent = new Intent(DtlMeshTaskAty.this, DtlMeshTaskAty.class);
                        intent.putExtra("byScan", true);
                        DtlMeshTaskAty.start(DtlMeshTaskAty.this, inspectTask, DtlMeshTaskAty.class, intent);
                        finish();
                    } else {
                        ToastUtil.showToast(DtlMeshTaskAty.this, msg);
                    }
                }
            }).get();
        }

        @Override
        public boolean onScanFailed(int requestCode, int resultCode, String errorMsg, String failedCode) {
            return false;
        }
    };

    /**
     * Turns a task into the ChgLatLng that MapHelper.show needs to place the address pin.
     */
    private MapHelper.GetModelLatLng<GridInspectTask> mGetModelLatLng = new MapHelper.GetModelLatLng<GridInspectTask>(){
        @Override
        public ChgLatLng getLatLng(GridInspectTask gridInspectTask) {
            ChgLatLng chgLatLng = new ChgLatLng();
            chgLatLng.lat = gridInspectTask.getLat();
            chgLatLng.lng = gridInspectTask.getLng();
            return chgLatLng;
        }
    };

    /**
     * Receives each downloaded task from mPresenter.
     */
    private OnGetDataListener<GridInspectTask> callback = new OnGetDataListener<GridInspectTask>() {
        @Override
        public void onSuccess(String msg, GridInspectTask model) {
            // The handler is built here only if onCreate skipped it; it is given mInputTModel,
            // which at this point is still the previous copy.
            if (mTaskMeshHandler == null) {
                mTaskMeshHandler = new TaskMeshHandler();
                View view = mTaskMeshHandler.initWith(DtlMeshTaskAty.this, mInputTModel, mInputTModel.getButtonPermission(), isByScan);
                mTaskMeshHandler.setTHandleTypeChangeListener(mHandleTypeChangeListener);
                if (view != null)
                    mRootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Order matters: the views are redrawn from the new model, then mInputTModel is
            // replaced so later clicks use the new data, then the handler and any listener of the
            // inherited data-change hook are told.
            updateInfo(model);

            mInputTModel = model;
            mTaskMeshHandler.updateData(model);
            if (mDtlDataChangeListener != null)
                mDtlDataChangeListener.onDataChanged(mInputTModel);
        }
    };

    /**
     * When the handler reports a change, the task is downloaded again; onDataAdd does nothing.
     */
    private OnDtlDataChangeListener<GridInspectTask>  mHandleTypeChangeListener = new OnDtlDataChangeListener<GridInspectTask>() {
        @Override
        public void onDataAdd(GridInspectTask model) {

        }

        @Override
        public void onDataChanged(GridInspectTask gridInspectTask) {
            // Reads mInputTModel when the callback fires, so it always uses the current arrangeId.
            mPresenter.download(mInputTModel.getArrangeId());
        }
    };

    /**
     * Binds every view field, sets the read-only defaults and the click routing; it needs the
     * content view from onCreate.
     */
    private void initViews() {
        mTaskState = (TextView) super.findViewById(R.id.tv_mesh_task_state);
        mTaskDate = (TextView) super.findViewById(R.id.tv_mesh_task_time);
        mTaskType = (TextView) super.findViewById(R.id.tv_mesh_task_type);
        mTaskEnt = (TextView) super.findViewById(R.id.tv_mesh_task_enterprise);
        mTaskPersion = (TextView) super.findViewById(R.id.tv_mesh_task_user);
        mEntContact = (TextView) super.findViewById(R.id.tv_mesh_task_ent_contact);
        mEntMobile = (TextView) super.findViewById(R.id.tv_mesh_task_ent_mobile);
        mEntAddress = (TextView) super.findViewById(R.id.tv_mesh_task_ent_address);
        mEntAgencyType = (TextView) super.findViewById(R.id.tv_mesh_task_ent_agency_type);
        mEntDev = (LinearLayout) super.findViewById(R.id.llyt_mesh_task_ent_dev_cnt_des);
        mEntDevCnt = (TextView) super.findViewById(R.id.tv_mesh_task_ent_dev_cnt_des);
        mEntAlarmCnt = (TextView) super.findViewById(R.id.tv_mesh_task_ent_alarm_cnt);
        mEntWarningCnt = (TextView) super.findViewById(R.id.tv_mesh_task_ent_warning_cnt);
        mEntFaultCnt = (TextView) super.findViewById(R.id.tv_mesh_task_ent_fault_cnt);
        mTaskSource = (TextView) super.findViewById(R.id.tv_mesh_task_source);
        mSoureLayout = super.findViewById(R.id.lv_mesh_task_source);
        stepLayout = (LinearLayout) super.findViewById(R.id.lv_mesh_task_step);
        // The step list is inflated from its own layout and placed inside stepLayout, filling it.
        mStepListView = (ListViewExt) View.inflate(this, R.layout.com_listview, null);
        stepLayout.addView(mStepListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mStepMoreBtn = (ImageView) super.findViewById(R.id.iv_mesh_step_more);
        mStepMoreBtn.setOnClickListener(this);
        // Hidden from the start; onClick opens the drag panel when it is clicked.
        mStepMoreBtn.setVisibility(View.GONE);

        mLlytFunc = (LinearLayout) findViewById(R.id.llyt_func_btn);
        mInspectRecord = (TextView) super.findViewById(R.id.tv_mesh_inspect_record);
        mInspectProblem = (TextView) super.findViewById(R.id.tv_mesh_problem_record);
        mReinspectRecord = (TextView) super.findViewById(R.id.tv_mesh_reinspect_record);
        mUrgeRecord = (TextView) super.findViewById(R.id.tv_mesh_urge_record);
        mRepord = (TextView) super.findViewById(R.id.tv_mesh_report_info);
        mCloseRecord = (TextView) super.findViewById(R.id.tv_mesh_close_info);

        mLlytMesh = (LinearLayout) findViewById(R.id.llyt_mesh);
        mLlytSupervision = (LinearLayout) findViewById(R.id.llyt_supervision);
        mRegister = (TextView) super.findViewById(R.id.tv_supervision_register);
        mPunish = (TextView) super.findViewById(R.id.tv_supervision_punish);

        mLlytCloseInfo = (ScrollView) super.findViewById(R.id.close_info);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mEdtEscort = (EditText) super.findViewById(R.id.edt_check_escort);
        mEdtDesc = (EditText) super.findViewById(R.id.edt_check_desc);
        mIvCamera = (ImageView) findViewById(R.id.iv_camera);
        mSelectPhoto = (SelectPhotoView) super.findViewById(R.id.select_photo_show);

        mBtnConfirm = (TextView) super.findViewById(R.id.btn_com_operate);

        // The skip section is read-only: the attachment label and picker are hidden, both text
        // fields are disabled, the camera is hidden and the photo view shows photos without add or
        // delete.
        super.findViewById(R.id.tv_accessory).setVisibility(View.GONE);
        super.findViewById(R.id.select_photo).setVisibility(View.GONE);

        mLlytCloseInfo.setVisibility(View.GONE);
        mEdtEscort.setEnabled(false);
        mEdtDesc.setEnabled(false);
        mIvCamera.setVisibility(View.GONE);
        mSelectPhoto.setVisibility(View.VISIBLE);
        mSelectPhoto.enableAddPhoto(false);
        mSelectPhoto.enableDeletePhoto(false);

        mBtnConfirm.setVisibility(View.GONE);

        // Supervision mode swaps the device count row for the agency type and shows the
        // supervision buttons in place of the mesh ones.
        if(isSupervision){
            mEntDev.setVisibility(View.GONE);
            mEntAgencyType.setVisibility(View.VISIBLE);
            mLlytSupervision.setVisibility(View.VISIBLE);
            mLlytMesh.setVisibility(View.GONE);
        }

        // Every clickable view below is handled by onClick, which tells them apart by identity.
        mInspectRecord.setOnClickListener(this);
        mInspectProblem.setOnClickListener(this);
        mReinspectRecord.setOnClickListener(this);
        mUrgeRecord.setOnClickListener(this);
        mRepord.setOnClickListener(this);
        mCloseRecord.setOnClickListener(this);

        mRegister.setOnClickListener(this);
        mPunish.setOnClickListener(this);

        mEntDevCnt.setOnClickListener(this);
        mEntAlarmCnt.setOnClickListener(this);
        mEntWarningCnt.setOnClickListener(this);
        mEntFaultCnt.setOnClickListener(this);
        mSoureLayout.setOnClickListener(this);
        mEntMobile.setOnClickListener(this);
        mTaskEnt.setOnClickListener(this);
        mTaskPersion.setOnClickListener(this);
        mEntAddress.setOnClickListener(this);

        // Enable each record button according to its bit in the task's permission mask
        long p = mInputTModel.getButtonPermission();
        // This uses the mask of the task known at creation; updateInfo checks again with each
        // downloaded task's mask.
        mInspectRecord.setEnabled(Constant.PermissionBit.hasPermission(TaskMeshHandler.MESH_FUNC_CHECK_INSPECT_RECORD, p));
        mInspectProblem.setEnabled(Constant.PermissionBit.hasPermission(TaskMeshHandler.MESH_FUNC_CHECK_INSPECT_PROBLEM, p));
        mReinspectRecord.setEnabled(Constant.PermissionBit.hasPermission(TaskMeshHandler.MESH_FUNC_CHECK_REINSPECT_RECORD, p));
        mUrgeRecord.setEnabled(Constant.PermissionBit.hasPermission(TaskMeshHandler.MESH_FUNC_CHECK_REINSPECT_STEPS, p));
        mRepord.setEnabled(Constant.PermissionBit.hasPermission(TaskMeshHandler.MESH_FUNC_CHECK_REPORT, p));
        mCloseRecord.setEnabled(Constant.PermissionBit.hasPermission(TaskMeshHandler.MESH_FUNC_CLOSE_INFO, p));
        mRegister.setEnabled(Constant.PermissionBit.hasPermission(TaskMeshHandler.SUPERVISION_REGISTER_RECORD, p));
        mPunish.setEnabled(Constant.PermissionBit.hasPermission(TaskMeshHandler.SUPERVISION_PUNISH_RECORD, p));
    }

    /**
     * Writes every field of the model into the views and chooses between the step list and the
     * skip details; it is safe to call again for each download.
     */
    private void updateInfo(GridInspectTask model) {
        mTaskState.setText(model.getTaskStatusName());
        // Supervision tasks keep the status text only, with no colour by date.
        if(!isSupervision) {
            // A date that does not parse as yyyy/MM/dd gives null, and then the badge keeps its
            // current colour.
            Date d = DateFmtUtil.parserStringToDate("yyyy/MM/dd", model.getTaskDate());
            Calendar now = Calendar.getInstance();
            if (d != null) {
                // The result picks the colour: a negative value gives dark gray, 0 gives
                // bg_state_urgency, 3 gives bg_state_ordinary, and 7 or more gives bg_mesh_tag.
                int day = CommUtil.compareDays(d, now);
                if (day < 0) {
                    mTaskState.setBackgroundColor(getResources().getColor(R.color.darkgray));
                    // In the negative branch the overdue label replaces the status name only for
                    // the three open statuses.
                    if (model.getTaskStatus() == CHECK_INSPECT || model.getTaskStatus() == CHECK_INSPECTING || model.getTaskStatus() == CHECK_REVIEW)
                        mTaskState.setText(getString(R.string.mesh_task_overdue));
                } else if (day < 1)
                    mTaskState.setBackgroundColor(getResources().getColor(R.color.bg_state_urgency));
                else if (day < 7)
                    mTaskState.setBackgroundColor(getResources().getColor(R.color.bg_state_ordinary));
                else
                    mTaskState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_tag));
                // These checks run after the date branches, so a closed, filed or finished task is
                // always dark gray, whatever the date.
                if (model.getTaskStatus() == CLOSED || model.getTaskStatus() == FILED)
                    mTaskState.setBackgroundColor(getResources().getColor(R.color.darkgray));
                if(model.isFinish()) {
                    mTaskState.setBackgroundColor(getResources().getColor(R.color.darkgray));
                }
            }
        }
        mTaskDate.setText(getString(R.string.mesh_task_expiration_date) + " : " + model.getTaskDate());
        mTaskType.setText(model.getPlanTypeName());
        mTaskEnt.setText(getString(R.string.enterprise) + " : " + model.getAgencyName());
        mTaskPersion.setText(model.getUserName());
        mEntContact.setText(model.getContact());
        // The displayed number is passed through protectPhoneNumber; the call action in onClick
        // uses the unmasked getMobile() value.
        mEntMobile.setText(StringUtil.protectPhoneNumber(model.getMobile()));
        mEntAddress.setText(getString(R.string.address) + " : " + model.getAddress());
        mEntAgencyType.setText(model.getLevelName());
        // Each count is put into its format string and rendered as HTML.
        mEntDevCnt.setText(Html.fromHtml(getString(R.string.mesh_equipment, model.getDeviceCount())));
        mTaskSource.setText(model.getSourceName());
        mEntAlarmCnt.setText(Html.fromHtml(getString(R.string.mesh_alert, model.getAlertCount())));
        mEntWarningCnt.setText(Html.fromHtml(getString(R.string.mesh_warning, model.getWarningCount())));
        mEntFaultCnt.setText(Html.fromHtml(getString(R.string.mesh_fault, model.getFaultCount())));

        // With no skip record the function buttons and the step list are shown, and each button is
        // enabled again from this model's mask.
        if(model.getInspectionSkip() == null) {
            mLlytCloseInfo.setVisibility(View.GONE);
            mLlytFunc.setVisibility(View.VISIBLE);
            stepLayout.setVisibility(View.VISIBLE);

            mInspectRecord.setEnabled(Constant.PermissionBit.hasPermission(TaskMeshHandler.MESH_FUNC_CHECK_INSPECT_RECORD, model.getButtonPermission()));
            mInspectProblem.setEnabled(Constant.PermissionBit.hasPermission(TaskMeshHandler.MESH_FUNC_CHECK_INSPECT_PROBLEM, model.getButtonPermission()));
            mReinspectRecord.setEnabled(Constant.PermissionBit.hasPermission(TaskMeshHandler.MESH_FUNC_CHECK_REINSPECT_RECORD, model.getButtonPermission()));
            mUrgeRecord.setEnabled(Constant.PermissionBit.hasPermission(TaskMeshHandler.MESH_FUNC_CHECK_REINSPECT_STEPS, model.getButtonPermission()));
            mRepord.setEnabled(Constant.PermissionBit.hasPermission(TaskMeshHandler.MESH_FUNC_CHECK_REPORT, model.getButtonPermission()));
            mCloseRecord.setEnabled(Constant.PermissionBit.hasPermission(TaskMeshHandler.MESH_FUNC_CLOSE_INFO, model.getButtonPermission()));
            mRegister.setEnabled(Constant.PermissionBit.hasPermission(TaskMeshHandler.SUPERVISION_REGISTER_RECORD, model.getButtonPermission()));
            mPunish.setEnabled(Constant.PermissionBit.hasPermission(TaskMeshHandler.SUPERVISION_PUNISH_RECORD, model.getButtonPermission()));

            if (mStepAdapter == null) {
                mStepAdapter = new ListManageStepAdapter(this, this);
                mStepListView.setAdapter(mStepAdapter);
            }

            // The adapter is reset with clean(false) before this model's steps are added, so a
            // repeat download does not stack the old rows.
            mStepAdapter.clean(false);
            mStepAdapter.addData(model.getManageSteps());
        }else{
            // Skipped inspection: show the read-only skip details instead of the step list
            MeshInspectionSkip obj = model.getInspectionSkip();

            mLlytCloseInfo.setVisibility(View.VISIBLE);
            mLlytFunc.setVisibility(View.GONE);
            stepLayout.setVisibility(View.GONE);

            // Removes the button from an earlier call before adding a fresh one.
            if (mSkipRadio != null)
                mRadioGroup.removeView(mSkipRadio);
            // A disabled, checked radio shows the abnormal description as a fixed choice; the 10dp
            // padding on each side is converted to pixels.
            RadioButton rb = new RadioButton(this);
            rb.setText(obj.getAbnormalDesc());
            rb.setEnabled(false);
            rb.setChecked(true);
            rb.setButtonDrawable(R.drawable.selector_checkbox_check);
            rb.setPadding(DisplayUtil.dp2px(10), DisplayUtil.dp2px(10), DisplayUtil.dp2px(10), DisplayUtil.dp2px(10));
            mRadioGroup.addView(rb);
            mSkipRadio = rb;
            mEdtEscort.setText(obj.getCompanion());
            mEdtDesc.setText(obj.getDesc());

            // Photos are added only when the list is non-null and non-empty.
            if(obj.getPhotos() != null && !obj.getPhotos().isEmpty()) {
                mSelectPhoto.addNetUrls(obj.getPhotos());
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each branch matches one bound view; every record screen gets the current mInputTModel or
        // its ids.
        if (v.equals(mStepMoreBtn)) {
            mDragLayout.open();
        } else if (v.equals(mInspectRecord)) {
            Intent intent = new Intent();
            // KEY_FORM_TYPE tells FormRecordAty which form types to list; the inspect record asks
            // for {1}.
            intent.putExtra("KEY_FORM_TYPE", new int[]{1});
            FormRecordAty.start(this, false, mInputTModel, null, intent, true, FormRecordAty.class);
        } else if (v.equals(mInspectProblem)) {
            int[] hasPermission;
            // Asks for {2, 8} only when the task has both the inspect-problem and
            // reinspect-problem bits, and otherwise for {2}.
            if (Constant.PermissionBit.hasPermission(TaskMeshHandler.MESH_FUNC_CHECK_INSPECT_PROBLEM, mInputTModel.getButtonPermission()) && Constant.PermissionBit.hasPermission(TaskMeshHandler.MESH_FUNC_CHECK_REINSPECT_PROBLEM, mInputTModel.getButtonPermission()))
                hasPermission = new int[]{2, 8};
            else hasPermission = new int[]{2};
            Intent intent = new Intent();
            intent.putExtra("KEY_FORM_TYPE", hasPermission);
            FormRecordAty.start(this, false, mInputTModel, null, intent, true, FormRecordAty.class);
        } else if (v.equals(mReinspectRecord)) {
            Intent intent = new Intent();
            // The reinspect record asks for form type {4}.
            intent.putExtra("KEY_FORM_TYPE", new int[]{4});
            FormRecordAty.start(this, false, mInputTModel, null, intent, true, FormRecordAty.class);
        } else if (v.equals(mUrgeRecord)) {
            // Opens the reinspect step list for this task's id.
            Intent intent = new Intent(this, ListMeshReinspectStepAty.class);
            intent.putExtra("taskId", mInputTModel.getArrangeId());
            super.startActivity(intent);
        } else if (v.equals(mRepord)) {
            Intent intent = new Intent(this, ListMeshProReportStepAty.class);
            intent.putExtra("taskId", mInputTModel.getArrangeId());
            // The report list gets the task id and a search type of 3.
            intent.putExtra("searchType", 3);
            super.startActivity(intent);
        } else if (v.equals(mCloseRecord)){
            Intent intent = new Intent(this, MeshFeedbackRecordAty.class);
            intent.putExtra("KEY_TASK_ID", mInputTModel.getArrangeId());
            super.startActivity(intent);
        } else if (v.equals(mRegister)){
            // Started for result 32156, so onActivityResult reloads the task when this list
            // returns RESULT_OK; revoking is allowed unless the task is CLOSED or FILED.
            Intent intent = new Intent(this, ListRegisterRecordAty.class);
            intent.putExtra("taskId", mInputTModel.getArrangeId());
            intent.putExtra(ListRegisterRecordAty.SEARCH_ID, mInputTModel.getAgencyId());
            intent.putExtra(ListRegisterRecordAty.SEARCH_TYPE, 1);
            intent.putExtra(ListRegisterRecordAty.IS_HIDE_SOURCE, true);
            intent.putExtra(ListRegisterRecordAty.CAN_REVOKED, mInputTModel.getTaskStatus() == CLOSED || mInputTModel.getTaskStatus() == FILED ? false : true);
            super.startActivityForResult(intent, 32156);
        } else if (v.equals(mPunish)){
            // Uses the ListRegisterRecordAty key names for its hide-source and revoke flags; it is
            // not started for a result, so no reload follows.
            Intent intent = new Intent(this, ListPunishRecordAty.class);
            intent.putExtra(ListPunishRecordAty.TASK_ID, mInputTModel.getArrangeId());
            intent.putExtra(ListPunishRecordAty.SEARCH_ID, mInputTModel.getAgencyId());
            intent.putExtra(ListRegisterRecordAty.IS_HIDE_SOURCE, true);
            intent.putExtra(ListRegisterRecordAty.CAN_REVOKED, mInputTModel.getTaskStatus() == CLOSED || mInputTModel.getTaskStatus() == FILED ? false : true);
            super.startActivity(intent);
        }else if(v.equals(mEntDevCnt) || v.equals(mEntDevCnt)){
            Intent intent = new Intent(this, ListDeviceCountAty.class);
            intent.putExtra("agencyId", mInputTModel.getAgencyId());
            intent.putExtra("agencyName", mInputTModel.getAgencyName());
            super.startActivity(intent);
        }else if(v.equals(mEntAlarmCnt)){
            // Alert, warning and fault counts map to event types 1, 2 and 3 in skipEmergency.
            skipEmergency(1, mInputTModel.getAlertCount());
        }else if(v.equals(mEntWarningCnt)){
            skipEmergency(2, mInputTModel.getWarningCount());
        }else if(v.equals(mEntFaultCnt)){
            skipEmergency(3, mInputTModel.getFaultCount());
        }else if(v.equals(mSoureLayout)){
            // Builds a Plan from the task's plan fields; the two temporary plan types open
            // DtlPlanAty, the two routine types open DtlPeriodPlanAty, and any other type does
            // nothing.
            Plan plan = new Plan();
            plan.setPlanId(mInputTModel.getPlanId());
            plan.setPlanType(mInputTModel.getPlanType());
            plan.setPlanName(mInputTModel.getPlanTypeName());
            switch (mInputTModel.getPlanType()){
                case Constant.PlanType.TEMP_SUPERVISE_PLAN:
                case Constant.PlanType.TEMP_GRID_SPOTCHECK_PLAN:
                    DtlPlanAty.start(this, false, plan, null, DtlPlanAty.class);
                    break;
                case Constant.PlanType.ROUTINE_SUPERVISE_PLAN:
                case Constant.PlanType.ROUTINE_GRID_INSPECT_PLAN:
                    DtlPeriodPlanAty.start(this, false, plan, null, DtlPeriodPlanAty.class);
                    break;
                default:
                    break;
            }
        }else if(v.equals(mEntMobile)){
            CommUtil.callPhoneNumber(DtlMeshTaskAty.this, mInputTModel.getMobile());
        }else if(v.equals(mEntAddress)){
            // The map takes a list, so the single task is wrapped in one; mGetModelLatLng supplies
            // its position.
            ArrayList<GridInspectTask> gridInspectTasks = new ArrayList<>();
            gridInspectTasks.add(mInputTModel);
            MapHelper.show(DtlMeshTaskAty.this, gridInspectTasks, mGetModelLatLng);
        }else if(v.equals(mTaskEnt)){
            // Opens the enterprise details from only the agency id and name.
            GridAgency gridAgency = new GridAgency();
            gridAgency.setAgencyId(mInputTModel.getAgencyId());
            gridAgency.setAgencyName(mInputTModel.getAgencyName());
            DtlMeshingEnterpriseAty.start(this, gridAgency, DtlMeshingEnterpriseAty.class);
        }else if(v.equals(mTaskPersion)){
            // Opens the grid user details from only the user id and name.
            GridUser gridUser = new GridUser();
            gridUser.setUserId(mInputTModel.getUserId());
            gridUser.setName(mInputTModel.getUserName());
            DtlMeshGridUserAty.start(this, gridUser, DtlMeshGridUserAty.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the task for request code 10 or 32156 when the result is RESULT_OK; other
        // results leave the page as it is.
        if ((requestCode == 10 || requestCode == 32156) && resultCode == RESULT_OK) {
            mPresenter.download(mInputTModel.getArrangeId());
        }
    }

    @Override
    protected void onLeftBtnClick(View v) {
        // The left button first closes an open drag panel and leaves the screen only when the
        // panel is already closed.
        if (mDragLayout.getStatus() == DragLayout.DragStatus.OPEN)
            mDragLayout.close();
        else super.onLeftBtnClick(v);
    }

    /**
     * Opens the alarm event list for this task's agency, with the top tab chosen by
     * ListAlarmEventAty.alarmType2Position.
     */
    private void skipEmergency(int emergencyType, int typeCnt){
        Intent intent = new Intent(this, ListAlarmEventAty.class);
        intent.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(emergencyType));
        intent.putExtra("KEY_BACK_TO_HOME", false);
        intent.putExtra("agencyId", mInputTModel.getAgencyId());
        intent.putExtra("agencyName", mInputTModel.getAgencyName());
        // A count of zero or less also sets the bottom tab to 1; for example a fault count of 0
        // sends type 3 with bottom position 1, while a count of 5 leaves the bottom tab to the
        // list's default.
        if(typeCnt <= 0)
            intent.putExtra("KEY_BOTTOM_INIT_POSITION", 1);
        super.startActivity(intent);
    }

    /**
     * Step list adapter that only sets how each row's text is built.
     */
    private class ListManageStepAdapter extends ListAbsStepAdapter {

        protected ListManageStepAdapter(Context context, OnLoadDataListener listener) {
            super(context, listener);
        }

        @Override
        protected void setItemInfo(TextView textView, ManageStep model) {
            // Joins the three values with " - ", so values A, B and C give "A - B - C".
            textView.setText(String.format("%s - %s - %s",  model.getManageTime(), model.getManageUserName(), model.getStepName()));
        }
    }
}
