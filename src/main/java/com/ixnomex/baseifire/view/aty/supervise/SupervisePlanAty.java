/*
 * Builds the form for adding a supervision plan: an info section (title, description, dates), an
 * agency and member picker, and a row of footer buttons. savePlan checks the inputs in order and
 * stops at the first failure with a toast. It then joins the agency and user ids and submits them
 * through SupervisePlanSubmitPresenter, with a submit type taken from the user's permissions. On
 * success it notifies the detail listener and closes. Member and brigade choices are shared with
 * other screens through the SupervisePlanData singleton, which is released when this screen is
 * destroyed.
 */
package com.ixnomex.baseifire.view.aty.supervise;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.BusinessPermissionV2;
import com.ixnomex.baseifire.presenter.supervise.SupervisePlanSubmitPresenter;
import com.ixnomex.baseifire.view.aty.plan.AddAbsPlanAty;
import com.ixnomex.baseifire.view.element.plan.ElementButtons;
import com.ixnomex.baseifire.view.element.plan.ElementInfo;
import com.ixnomex.baseifire.view.element.supervise.ElementSupervisePlanAgency;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class SupervisePlanAty extends AddAbsPlanAty{

    private ElementSupervisePlanAgency mElementPlanAgency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.plan_add));
        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelOffset(R.dimen.divide_distance_middle);
        rootView.setPadding(padding,padding,padding,0);
        // The info section and the footer buttons share mCheckMoreListener, so button taps reach
        // the base class's handling, which in turn calls savePlan or deletePlan.
        mElementInfo = new ElementInfo(this,mCheckMoreListener);
        LinearLayout.LayoutParams infoLps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        infoLps.bottomMargin = padding;
        rootView.addView(mElementInfo.getRootView(), infoLps);

        mElementPlanAgency = new ElementSupervisePlanAgency(this,this);

        LinearLayout.LayoutParams planLps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        planLps.bottomMargin = padding;
        rootView.addView(mElementPlanAgency.getElement(), planLps);

        ElementButtons btnsFoot = new ElementButtons(this,mCheckMoreListener);
        btnsFoot.setBtnDivide(padding);
        btnsFoot.setBtnFunctions(32);
        LinearLayout.LayoutParams btnLps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        rootView.addView(btnsFoot.getRootView(), btnLps);
        mLayout.setTopperView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void deletePlan() {

    }

    @Override
    protected void savePlan(int type) {
        String title = mElementInfo.getTitle();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(this, String.format(getString(R.string.err_input_emtpy_fmt), getString(R.string.title)));
            return;
        }
        String content = mElementInfo.getDescribe();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, String.format(getString(R.string.err_input_emtpy_fmt), getString(R.string.describe)));
            return;
        }
        String startTime = mElementInfo.getStartDate();
        String endTime = mElementInfo.getEndDate();
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            ToastUtil.showToast(this, String.format(getString(R.string.err_input_emtpy_fmt), getString(R.string.start_and_end)));
            return;
        }
        // Random and hand-picked agencies are combined before the emptiness check, so either
        // source alone is enough to pass it.
        List<Agency> agencyList = mElementPlanAgency.getRandomAgencyList();
        agencyList.addAll(mElementPlanAgency.getSelectAgencyList());
        if(agencyList.size() == 0){
            ToastUtil.showToast(this,getString(R.string.err_select_emtpy_fmt,getString(R.string.supervise_plan_agency)));
            return;
        }
        List<User> users = mElementPlanAgency.getSelectUserList();
        if(users.size() == 0){
            ToastUtil.showToast(this,getString(R.string.err_select_emtpy_fmt,getString(R.string.supervise_plan_add_user)));
            return;
        }

        // The detachment permission takes priority over brigade: 1 if the user has detachment,
        // else 2 if brigade, else 0.
        int submitType = 0;
        if(SessionProxy.hasBusinessPermission(BusinessPermissionV2.SUPERVISE_DETACHMENT)){
            submitType = 1;
        } else if(SessionProxy.hasBusinessPermission(BusinessPermissionV2.SUPERVISE_BRIGADE)){
            submitType = 2;
        }
        // Agency and user lists are sent as single strings built by StringUtil.mergeItems from
        // each item's id.
        SupervisePlanSubmitPresenter presenter = new SupervisePlanSubmitPresenter(this, this, submitType, title, startTime, endTime, content
                , StringUtil.mergeItems(agencyList, new StringUtil.IStringPicker<Agency>() {
                    @Override
                    public String getString(Agency item) {
                        return "" + item.getAgencyId();
                    }
                })
                , StringUtil.mergeItems(users, new StringUtil.IStringPicker<User>() {
            @Override
            public String getString(User item) {
                return "" + item.getUserId();
            }
        })
                , new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, final Long planId) {
                ToastUtil.showToast(SupervisePlanAty.this,msg);
                // onDataAdd(null) only tells the caller a plan was added; the new planId is not
                // passed on.
                if(SupervisePlanAty.this.mDtlDataChangeListener!=null){
                    SupervisePlanAty.this.mDtlDataChangeListener.onDataAdd(null);
                }
                finish();
            }
        });

        // Brigade ids from the shared singleton are attached only for detachment users, and only
        // when at least one brigade is selected.
        if(SessionProxy.hasBusinessPermission(BusinessPermissionV2.SUPERVISE_DETACHMENT)){
            List<Agency> agencies = SupervisePlanData.getInstance().getmSelectBrigadeList();
            if(agencies!= null && agencies.size() > 0){
                presenter.setBridageIds(StringUtil.mergeItems(agencies, new StringUtil.IStringPicker<Agency>() {
                    @Override
                    public String getString(Agency item) {
                        return "" + item.getAgencyId();
                    }
                }));
            }
        }

        presenter.submit();
    }

    /**
     * The shared plan selections live in a singleton, so releasing them here keeps a later plan
     * from starting with this plan's agencies, brigades and members.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SupervisePlanData.getInstance().release();
    }
}
