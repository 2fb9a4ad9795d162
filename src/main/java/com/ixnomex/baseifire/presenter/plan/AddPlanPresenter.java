/*
 * Saves or submits a plan through the API for the logged-in user. A caller fills this presenter's
 * state with the setters: the parent plan id, the agency and user id strings, the save type and
 * the search type. uploadTask then reads that state together with the Plan it receives, so each
 * setter has to run before the upload for its value to be sent. The plan type picks the endpoint,
 * and the response object, cast to Long, goes to the upload listener through postResult.
 * downloadTask does nothing here.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class AddPlanPresenter extends DtlAbsPresenter<Plan> {
    public AddPlanPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Plan> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, loadListener, downloadListener, uploadListener);
    }

    /**
     * Parent plan id, sent as-is to both endpoints; it stays 0 until setPid is called.
     */
    private long mPid;
    private String mInspectUserIds;
    private String mInspectAgencyIds;
    private String mSendAgencyIds;

    /**
     * Meant to hold a SaveType constant; only the savePlan branch sends it.
     */
    private int mSaveType;//保存类型
    /**
     * Compared only against SearchType.PLAN_GRID, so any other value, including the default 0 when
     * setSearchType was never called, makes the login agency id the search id.
     */
    private int mSearchType;//搜索类型

    public static class SaveType {
        public static final int PLAN_SAVE = 1;//新增
        public static final int PLAN_SUBMIT = 2;//发布
    }

    public static class SearchType {
        public static final int PLAN_GRID = 1;//网格
        public static final int PLAN_ENTERPRISE = 2;//企业
    }
    //设置父级计划
    public void setPid(long pid) {
        this.mPid = pid;
    }
    //设置下发部门
    public void setSendAgencyIds(String sendAgencyIds) {
        this.mSendAgencyIds = sendAgencyIds;
    }
    //设置执勤人员
    public void setInspectUserIds(String inspectUserIds) {
        this.mInspectUserIds = inspectUserIds;
    }
    //设置巡查单位
    public void setInspectAgencyIds(String inspectAgencyIds) {
        this.mInspectAgencyIds = inspectAgencyIds;
    }

    public void setSaveType(int type) {
        this.mSaveType = type;
    }

    public void setSearchType(int type) {
        this.mSearchType = type;
    }


    @Override
    protected void uploadTask(long taskId, Plan data) {
        // searchId reaches only the submitPlan call; the savePlan branch passes the login grid id
        // directly instead.
        long searchId;
        if (mSearchType == SearchType.PLAN_GRID ) {
            searchId = getLoginGridId();
        } else {
            searchId = getLoginAgencyId();
        }
        ApiResponse resp = null;
        // 计划类型 742、743 走保存接口，其余走提交接口
        if (data.getPlanType() != Constant.PlanType.TEMP_SUPERVISE_PLAN
                &&  data.getPlanType() != Constant.PlanType.ROUTINE_SUPERVISE_PLAN) {
            // Submit branch: sends mSearchType and the searchId chosen above, but not the plan
            // type or mSaveType.
            resp = mApiImpl.submitPlan(getLoginUserId(), getLoginAgencyId(), mPid, data.getPlanId(), mSearchType,
                   searchId, data.getPlanName(), data.getStartTime(), data.getEndTime(),
                   data.getDescribe(), mSendAgencyIds, mInspectUserIds, mInspectAgencyIds);
        } else {
            // Save branch, taken only for TEMP_SUPERVISE_PLAN and ROUTINE_SUPERVISE_PLAN: sends
            // the plan type and mSaveType, but not the search type.
            resp = mApiImpl.savePlan(
                    getLoginUserId(), getLoginAgencyId(), getLoginGridId(), mPid, data.getPlanId(),
                    data.getPlanType(), data.getPlanName(),
                    data.getStartTime(), data.getEndTime(), data.getDescribe(), mSendAgencyIds,
                    mInspectUserIds, mInspectAgencyIds, mSaveType);
        }
        // Whichever endpoint ran, its flag, message and object cast to Long go to the upload
        // listener under the same task id.
        postResult(taskId, resp.getFlag(), resp.getMsg(), (Long) resp.getObj(), mUploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long id) {

    }
}
