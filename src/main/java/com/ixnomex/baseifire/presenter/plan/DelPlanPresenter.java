/*
 * Deletes one plan, whose id is fixed at construction, for the logged-in user and agency. delete()
 * starts the base-class task, and doTask sends the delete request and passes the response flag,
 * message and Long result to the success callback.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DelPlanPresenter extends BasePresenter {

    private long planId;

    private OnGetDataListener<Long> successcb ;

    public DelPlanPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Long> successCallback, long planId) {
        super(context, loadListener);
        this.planId = planId ;
        this.successcb = successCallback ;
    }

    public void delete() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse resp = mApiImpl.deletePlan(getLoginUserId(), getLoginAgencyId(), planId);
        postResult(taskId, resp.getFlag(), resp.getMsg(), (Long) resp.getObj(), successcb);
    }
}
