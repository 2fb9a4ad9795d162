/*
 * Saves a sub-plan under a parent given at construction. The constructor fixes the parent id, the
 * parent type and the task configuration, and setInspectAgencyIds adds the inspect agency ids.
 * uploadTask sends these with the Plan's id, name, times and description, and serialises the
 * configuration to JSON with Gson. The Long in the response goes to the upload listener;
 * downloadTask does nothing.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.google.gson.Gson;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.TaskConfig;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class AddSubPlanPresenter extends DtlAbsPresenter<Plan> {
    private long mParentId;
    private long mParentType;

    private String mInspectAgencyIds;

    /**
     * Serialised anew on every upload, so changes made to this same object after construction are
     * included in the JSON.
     */
    private TaskConfig mTaskConfig;

    /**
     * Call this before the upload; otherwise the field is still null when the request is built.
     */
    public void setInspectAgencyIds(String inspectAgencyIds) {
        mInspectAgencyIds = inspectAgencyIds;
    }

    public AddSubPlanPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Plan> downloadListener, OnGetDataListener<Long> uploadListener, long parentId, long parentType, TaskConfig config) {
        super(context, loadListener, downloadListener, uploadListener);
        mParentId = parentId;
        mParentType = parentType;
        mTaskConfig = config;
    }

    @Override
    protected void uploadTask(long taskId, Plan data) {
        ApiResponse resp = mApiImpl.saveSubPlan(getLoginUserId(), getLoginAgencyId(), getLoginGridId(), mParentId, mParentType,
                data.getPlanId(), data.getPlanName(), data.getStartTime(), data.getEndTime(), data.getDescribe(),
                mInspectAgencyIds, new Gson().toJson(mTaskConfig));
        postResult(taskId, resp.getFlag(), resp.getMsg(), (Long) resp.getObj(), mUploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long id) {

    }
}
