/*
 * Fetches one inspection plan detail by id and hands it to the listener given in the constructor.
 * The id is not a constructor argument, so setSearchId must be called before get; otherwise the
 * request sends 0, the default for a long field.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class SuperviseInspectPlanPresenter extends BasePresenter {

    private long mSearchId;
    private OnGetDataListener<SupervisePlanDetail> succb;

    public SuperviseInspectPlanPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<SupervisePlanDetail> succb) {
        super(context, loadDataListener);
        this.succb = succb;
    }

    public void setSearchId(long id) {
        mSearchId = id;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long tid) {
        // mSearchId is read when the task runs, and the response object is cast to
        // SupervisePlanDetail before being passed on.
        ApiResponse resp = mApiImpl.getSuperviseInspectPlan(getLoginUserId(), getLoginAgencyId(),
                mSearchId);

        postResult(tid, resp.getFlag(), resp.getMsg(), (SupervisePlanDetail) resp.getObj(), succb);
    }
}
