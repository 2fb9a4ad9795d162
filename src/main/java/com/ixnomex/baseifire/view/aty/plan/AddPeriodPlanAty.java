/*
 * Period-plan creation screen that builds its form by stacking element views in a vertical
 * LinearLayout, which it sets as the DragLayout's top view. Which elements appear depends on
 * whether an input plan was passed and on the plan-type extra. Each element is also added to
 * mResultListeners, and onActivityResult passes every result on to all of them. Saving starts when
 * the base checkMore calls savePlan. That method builds a Plan from the info element, uploads it
 * with the selected agency ids, and on success opens MakeTaskAty and closes this screen. onDestroy
 * drops the shared AddPlanData instance.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.AddSubPlanPresenter;
import com.ixnomex.baseifire.view.element.plan.ElementButtons;
import com.ixnomex.baseifire.view.element.plan.ElementGridAddAgency;
import com.ixnomex.baseifire.view.element.plan.ElementInfo;
import com.ixnomex.baseifire.view.element.plan.ElementSource;
import com.ixnomex.baseifire.view.element.plan.ElementSuperAddAgency;
import com.ixnomex.baseifire.view.element.plan.OnActivityResultListener;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.SubPlan;
import com.ixnomex.presenter.model.TaskConfig;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：新建周期计划
 */

public class AddPeriodPlanAty extends AddAbsPlanAty {

    public static final String KEY_PERIOD_PLAN_TYPE = "KEY_PERIOD_PLAN_TYPE";


    private ArrayList<OnActivityResultListener> mResultListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.plan_add));

        LinearLayout topView = new LinearLayout(AddPeriodPlanAty.this);
        topView.setOrientation(LinearLayout.VERTICAL);
        // One spacing value is used for the left, top and right padding and for the bottom margin
        // under every element except the buttons, which sit last with no margin.
        int divide = getResources().getDimensionPixelOffset(R.dimen.divide_distance_middle);
        topView.setPadding(divide, divide, divide, 0);

        // The source element and the plan id are only set up when a plan was passed in. Without
        // one, mInputPlanId stays 0 for the agency element and the presenter.
        if (mInputTModel != null) {
            mElementSource = new ElementSource(AddPeriodPlanAty.this, mCheckMoreListener);
            mElementSource.setData(mInputTModel);
            mResultListeners.add(mElementSource);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = divide;
            topView.addView(mElementSource.getRootView(), layoutParams);
            // The id is cast to int before it is handed to the agency elements and the presenter.
            mInputPlanId = (int) mInputTModel.getPlanId();
        }

        mElementInfo = new ElementInfo(AddPeriodPlanAty.this, mCheckMoreListener);
        // The suggested time comes from getLastSubPlanEndTime, and the limit is the parent plan's
        // end time. Without an input plan, both are null or unset.
        mElementInfo.setRecommendTime(getLastSubPlanEndTime());
        if (mInputTModel != null) {
            mElementInfo.setLimitTime(mInputTModel.getEndTime());
        }
        mResultListeners.add(mElementInfo);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = divide;
        topView.addView(mElementInfo.getRootView(), layoutParams);

        // 743: 监管计划，745: 网格计划
        mPlanType = getIntent().getIntExtra(KEY_PERIOD_PLAN_TYPE, Constant.PlanType.ROUTINE_SUPERVISE_PLAN);
        // For any other type, no agency element is created and mElementAddAgency stays null.
        // savePlan reads that field, so the extra must hold one of these two values.
        switch (mPlanType) {
            case Constant.PlanType.ROUTINE_SUPERVISE_PLAN:
                mElementInfo.setType(getString(R.string.plan_type_period_supervise));
                mElementAddAgency = new ElementSuperAddAgency(AddPeriodPlanAty.this, mCheckMoreListener, mInputPlanId,
                        mPlanType);
                mResultListeners.add(mElementAddAgency);
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = divide;
                topView.addView(mElementAddAgency.getRootView(), layoutParams);
                break;
            case Constant.PlanType.ROUTINE_GRID_INSPECT_PLAN:
                mElementInfo.setType(getString(R.string.plan_type_period_grid));
                // The count arrives as a string extra and is null when the caller did not put it
                // in the intent.
                String allAgencyCount = getIntent().getStringExtra(ALL_AGENCY_COUNT);
                mElementAddAgency = new ElementGridAddAgency(AddPeriodPlanAty.this, mCheckMoreListener,
                        mInputPlanId, mPlanType, allAgencyCount);
                mResultListeners.add(mElementAddAgency);
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = divide;
                topView.addView(mElementAddAgency.getRootView(), layoutParams);
                break;
        }

        ElementButtons elementButtons = new ElementButtons(AddPeriodPlanAty.this, mCheckMoreListener);
        elementButtons.setBtnDivide(divide);
        // 32 is the button data that the base checkMore maps to savePlan(2), so this screen offers
        // only that save path.
        elementButtons.setBtnFunctions(32L);
        mResultListeners.add(elementButtons);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        topView.addView(elementButtons.getRootView(), layoutParams);

        mLayout.setTopperView(topView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        
    }


    /**
     * Returns the end time of the last sub plan in the list, or the plan's own start time when
     * there are no sub plans, or null without an input plan. For example, sub plans ending at A
     * and then B give B.
     */
    private String getLastSubPlanEndTime() {
        String startTime = null;
        if (mInputTModel != null) {
            List<SubPlan> list = mInputTModel.getSubPlanList();
            if (!CommUtil.isEmptyList(list)) {
                startTime = list.get(list.size() - 1).getEndTime();
            } else {
                startTime = mInputTModel.getStartTime();
            }
        }
        return startTime;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the element references held by this activity, and the shared AddPlanData, so the
        // next plan's enterprise picking starts empty.
        mResultListeners.clear();
        AddPlanData.getInstance().release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listeners are copied to an array before the loop, so a listener that changes
        // mResultListeners during its callback does not disturb the iteration.
        OnActivityResultListener[] listenerArr = new OnActivityResultListener[mResultListeners.size()];
        mResultListeners.toArray(listenerArr);
        for (OnActivityResultListener listener : listenerArr) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void savePlan(int type) {

        Plan addPlan = new Plan();
        addPlan.setPlanName(mElementInfo.getTitle());
        addPlan.setStartTime(mElementInfo.getStartDate());
        addPlan.setEndTime(mElementInfo.getEndDate());
        addPlan.setDescribe(mElementInfo.getDescribe());

        TaskConfig taskConfig = TaskConfig.getDefaultConfig(5);

        AddSubPlanPresenter addSubPlanPresenter = new AddSubPlanPresenter(AddPeriodPlanAty.this, AddPeriodPlanAty.this,
                null, uploadListener, mInputPlanId, mPlanType, taskConfig);
        // The agency ids are taken at save time, so the upload carries whatever the agency element
        // holds when the button is pressed.
        addSubPlanPresenter.setInspectAgencyIds(mElementAddAgency.getSelectDataIds());
        addSubPlanPresenter.upload(addPlan);
    }

    @Override
    protected int customTheme() {
        return R.style.Theme_CustomPopMenu;
    }

    /**
     * Upload callback. The Long it receives is used as the id of the new sub plan that is passed
     * on to MakeTaskAty.
     */
    protected OnGetDataListener<Long> uploadListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String message, Long aLong) {
            ToastUtil.showToast(AddPeriodPlanAty.this, message);
            // The detail listener is given the original input plan, not the new sub plan, and that
            // plan may be null.
            if (mDtlDataChangeListener != null) {
                mDtlDataChangeListener.onDataChanged(mInputTModel);
            }

            // MakeTaskAty receives the saved sub plan's id and its date range. This screen closes
            // right after starting it.
            Plan plan = new Plan();
            plan.setPlanId(aLong);
            plan.setStartTime(mElementInfo.getStartDate());
            plan.setEndTime(mElementInfo.getEndDate());
            MakeTaskAty.start(AddPeriodPlanAty.this, plan, MakeTaskAty.class);
            finish();
        }
    };

    @Override
    protected void deletePlan() {

    }
}
