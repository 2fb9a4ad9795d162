/*
 * Builds the screen for creating or editing a temporary plan of one of two types, chosen by an
 * intent extra. onCreate stacks several elements into a vertical container: an info element, an
 * agency element that depends on the type, a range list for supervise plans only, and a button
 * row. Each element is registered in a listener list that onActivityResult replays results to. An
 * existing plan is loaded through a presenter whose callback fills the elements, and savePlan
 * validates the inputs, asks for confirmation and uploads a Plan through AddPlanPresenter. A
 * successful save or delete notifies the change listener, sets RESULT_OK and closes the screen.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.AddPlanPresenter;
import com.ixnomex.baseifire.presenter.plan.DelPlanPresenter;
import com.ixnomex.baseifire.presenter.plan.DtlPlanPresenter;
import com.ixnomex.baseifire.presenter.plan.PlanImplementPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.element.plan.ElementAddAgency;
import com.ixnomex.baseifire.view.element.plan.ElementButtons;
import com.ixnomex.baseifire.view.element.plan.ElementGridAddAgency;
import com.ixnomex.baseifire.view.element.plan.ElementInfo;
import com.ixnomex.baseifire.view.element.plan.ElementRangeList;
import com.ixnomex.baseifire.view.element.plan.ElementSuperAddAgency;
import com.ixnomex.baseifire.view.element.plan.OnActivityResultListener;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.presenter.model.ViewListModel;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddTempPlanAty extends AddAbsPlanAty{

    public static final String KEY_TEMP_PLAN_TYPE = "KEY_TEMP_PLAN_TYPE";
    private boolean canDelete;
    /**
     * Every page element that must see activity results is added here in onCreate.
     * onActivityResult walks this list and onDestroy empties it.
     */
    private ArrayList<OnActivityResultListener> mResultListeners = new ArrayList<>();

    /**
     * Stays true for a new plan, meaning there is no input model or its plan id is 0. Only an
     * existing plan that lacks permission bit 16 or bit 32 becomes non-draft, and that switches
     * loading, filling and saving to the template path.
     */
    private boolean isDraft = true;  //是否为草稿（临时）
    /**
     * Both loading presenters in onCreate use this callback, so fillData handles a template loaded
     * for implementation as well as a draft loaded for editing.
     */
    private OnGetDataListener<Plan> implCallback = new OnGetDataListener<Plan>() {
        @Override
        public void onSuccess(String successInfo, Plan data) {
            fillData(data);
        }
    };

    /**
     * Runs after a confirmed delete: shows the returned message, reports through onDataAdd with
     * null, and returns RESULT_OK so the caller can refresh.
     */
    private OnGetDataListener<Long> deleteCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String successInfo, Long data) {
            ToastUtil.showToast(AddTempPlanAty.this, successInfo);
            if (mDtlDataChangeListener != null) {
                mDtlDataChangeListener.onDataAdd(null);
            }
            setResult(Activity.RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.plan_add));
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        int divide = getResources().getDimensionPixelOffset(R.dimen.divide_distance_middle);
        container.setPadding(divide, divide, divide, 0);

        //设置基本信息
        if (mInputTModel !=  null && mInputTModel.getPlanId() != 0) {
            mInputPlanId = (int) mInputTModel.getPlanId();
            // Permission bits are tested against the model's button permission value, and bit 64
            // decides canDelete.
            canDelete = Constant.PermissionBit.hasPermission(64, mInputTModel.getButtonPermission());

            // Both bits must be set for the plan to be edited as a draft. For example, a value
            // with only bit 16 set makes isDraft false.
            if (Constant.PermissionBit.hasPermission(16, mInputTModel.getButtonPermission())
                    && Constant.PermissionBit.hasPermission(32, mInputTModel.getButtonPermission())){
                isDraft = true;
            }else {
                isDraft = false;
            }
        }

        // 742: supervise plan, 744: grid plan
        mPlanType = getIntent().getIntExtra(KEY_TEMP_PLAN_TYPE, Constant.PlanType.TEMP_SUPERVISE_PLAN);
        mElementInfo = new ElementInfo(AddTempPlanAty.this, mCheckMoreListener);
        mResultListeners.add(mElementInfo);
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = divide;
        container.addView(mElementInfo.getRootView(), params);

        // Supervise plans get an agency element plus a range list, and agencies added in the
        // agency element push their ranges into the list through linkData.
        if (mPlanType == Constant.PlanType.TEMP_SUPERVISE_PLAN) {
            mElementInfo.setType(getString(R.string.plan_type_temp_supervise));
            mElementAddAgency = new ElementSuperAddAgency(AddTempPlanAty.this, mCheckMoreListener, mInputPlanId, mPlanType);
            mResultListeners.add(mElementAddAgency);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = divide;
            container.addView(mElementAddAgency.getRootView(), params);

            mElmentRangeList = new ElementRangeList(this, mCheckMoreListener);
            mResultListeners.add(mElmentRangeList);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = divide;
            container.addView(mElmentRangeList.getRootView(), params);

            mElementAddAgency.setOnPlanAgencyChangedListener(new ElementAddAgency.OnPlanAgencyChangedListener() {
                @Override
                public void onPlanAgencyAdd(List<PlanAgency> list) {
                    linkData(list);
                }

            @Override
            public void onPlanAgencyDel(List<PlanAgency> list) {

            }
        });
    }else if (mPlanType == Constant.PlanType.TEMP_GRID_SPOTCHECK_PLAN) {
            // Grid plans use a grid agency element, which also receives the all-agency count that
            // the caller passes as a string extra. This branch creates no range list.
            mElementInfo.setType(getString(R.string.plan_type_temp_grid));
            String agencyCount = getIntent().getStringExtra("AllAgencyCount");
            mElementAddAgency = new ElementGridAddAgency(AddTempPlanAty.this, mCheckMoreListener, mInputPlanId, mPlanType, agencyCount);
            mResultListeners.add(mElementAddAgency);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = divide;
            container.addView(mElementAddAgency.getRootView(), params);
        }

        // The button row is added last and without a bottom margin, so it closes the container.
        final ElementButtons buttonsLayout = new ElementButtons(this, mCheckMoreListener);
        buttonsLayout.setBtnDivide(divide);
        buttonsLayout.setBtnFunctions(32);
        //功能按钮组
        mResultListeners.add(buttonsLayout);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(buttonsLayout.getRootView(), params);

        mLayout.setTopperView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A non-draft plan always has a nonzero id here, because isDraft can only become false
        // inside the id check above, and it is loaded for implementation. A draft with an id is
        // loaded for editing, while a new plan with id 0 loads nothing.
        if (!isDraft){
            PlanImplementPresenter presenter = new PlanImplementPresenter(this,
                    this, implCallback, mInputPlanId);
            presenter.impl();
        }else if (mInputPlanId != 0){
            DtlPlanPresenter presenter = new DtlPlanPresenter(this,
                    this, implCallback, mInputPlanId);
            presenter.start();
        }
    }

    /**
     * For a template, only the agency list is forced in and the info fields are left alone. For a
     * draft, the agency list is refreshed and the info element is filled from the plan.
     */
    private void fillData(Plan plan) {
        if (!isDraft) {
            mElementAddAgency.setForceContentList(plan.getInspectAgencyList());
        } else {
            mElementAddAgency.updateContentList(plan.getInspectAgencyList(), true);
            mElementInfo.setData(plan);
        }
    }

    /**
     * Turns each added agency's range id and name into a view model and files it in the range list
     * under that agency's range type, so ranges follow agency selection. It is called only from
     * the supervise branch, where the range list is created.
     */
    private void linkData(List<PlanAgency> visibilityViews) {
        for (PlanAgency item : visibilityViews) {
            ViewListModel viewListModel = new ViewListModel();
            viewListModel.setId(item.getRangeId());
            viewListModel.setName(item.getRangeName());
            mElmentRangeList.addViewModel(item.getRangeType(), viewListModel);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mResultListeners.clear();
        // Releases the shared AddPlanData instance when the screen is destroyed.
        AddPlanData.getInstance().release();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Iterating over an array copy means a listener that changes mResultListeners during its
        // callback cannot break the loop with a concurrent modification error.
        OnActivityResultListener[] resultListeners = new OnActivityResultListener[mResultListeners.size()];
        mResultListeners.toArray(resultListeners);
        for (OnActivityResultListener item : resultListeners) {
            item.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void deletePlan() {
        // Without an input model there is no stored plan to delete, so the request does nothing.
        // Otherwise deletion waits for the user to confirm.
        if (mInputTModel != null) {
            DialogHelper.showDialog(this, getString(R.string.del_confirm), null, new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    DelPlanPresenter presenter = new DelPlanPresenter(AddTempPlanAty.this,
                            AddTempPlanAty.this, deleteCallback, mInputTModel.getPlanId());
                    presenter.delete();
                }
            });
        }
    }

    @Override
    protected void savePlan(final int type) {
        // Checks run in this order: title, description, start and end dates, then agencies. The
        // first empty one shows a toast and aborts the save.
        if (TextUtils.isEmpty(mElementInfo.getTitle())) {
            ToastUtil.showToast(AddTempPlanAty.this, String.format(getString(R.string.err_input_emtpy_fmt), getString(R.string.title)));
            return;
        }

        if (TextUtils.isEmpty(mElementInfo.getDescribe())) {
            ToastUtil.showToast(AddTempPlanAty.this, String.format(getString(R.string.err_input_emtpy_fmt), getString(R.string.describe)));
            return;
        }

        if (TextUtils.isEmpty(mElementInfo.getStartDate()) ||
                TextUtils.isEmpty(mElementInfo.getEndDate())) {
            ToastUtil.showToast(AddTempPlanAty.this, String.format(getString(R.string.err_input_emtpy_fmt), getString(R.string.start_and_end)));
            return;
        }

        // The agency ids and the select-all flag are read before the dialog and captured as
        // finals, so the upload uses the values that were validated. An empty id string passes
        // only when select-all is on.
        final String inspectAgencyIds = mElementAddAgency.getSelectDataIds();
        final boolean isSelectAll = mElementAddAgency.isSelectAll();
        if (!isSelectAll && TextUtils.isEmpty(inspectAgencyIds)){
            ToastUtil.showToast(AddTempPlanAty.this, String.format(getString(R.string.err_select_emtpy_fmt), getString(R.string.plan_inspect_agency)));
            return;
        }

        DialogHelper.showDialog(this, getString(R.string.plan_dialog_content), null,
                new DialogHelper.DialogSuccessListener() {
                    @Override
                    public void onDialogConfirm() {
                        Plan plan = new Plan();
                        plan.setPlanType(mPlanType);
                        plan.setPlanName(mElementInfo.getTitle());
                        plan.setStartTime(mElementInfo.getStartDate());
                        plan.setEndTime(mElementInfo.getEndDate());
                        plan.setDescribe(mElementInfo.getDescribe());
                        AddPlanPresenter presenter = new AddPlanPresenter(
                                AddTempPlanAty.this, AddTempPlanAty.this, null,uploadListener);
                        if (!isDraft) {
                            //从范本创建，设置pid
                            presenter.setPid(mInputPlanId);
                            plan.setPlanId(0);
                        }else {
                            //修改计划，设置id
                            plan.setPlanId(mInputPlanId);
                        }
                        // The lower-level agency ids and inspect user ids come from the range list
                        // only for supervise plans. Grid plans send just the inspect agencies.
                        if (mPlanType == Constant.PlanType.TEMP_SUPERVISE_PLAN && mElmentRangeList != null) {
                            presenter.setSendAgencyIds(mElmentRangeList.getLowLevelIds());
                            presenter.setInspectUserIds(mElmentRangeList.getFireguardIds());
                        }
                        presenter.setInspectAgencyIds(inspectAgencyIds);
                        presenter.setSaveType(type);
                        // Sends search type 1 when all agencies are selected and 2 when the
                        // explicit id list applies.
                        presenter.setSearchType(isSelectAll ? 1 : 2);
                        //上传参数
                        presenter.upload(plan);
                    }
                }
        );

    }

    /**
     * On upload success the listener is notified twice, first with the input model through
     * onDataChanged and then with null through onDataAdd. After that the screen returns RESULT_OK
     * and closes.
     */
    protected OnGetDataListener<Long> uploadListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String successInfo, Long data) {
            ToastUtil.showToast(AddTempPlanAty.this, successInfo);
            if (mDtlDataChangeListener != null) {
                mDtlDataChangeListener.onDataChanged(mInputTModel);
            }
            if (mDtlDataChangeListener != null) {
                mDtlDataChangeListener.onDataAdd(null);
            }
            setResult(Activity.RESULT_OK);
            finish();
        }
    };

    @Override
    protected int customTheme() {
        return R.style.Theme_CustomPopMenu;
    }
}
