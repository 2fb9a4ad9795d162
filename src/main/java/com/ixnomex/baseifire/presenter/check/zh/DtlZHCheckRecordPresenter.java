/*
 * Retrieves the detail of one check record as a CheckRecord and hands it to the success callback,
 * with get starting the request.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlZHCheckRecordPresenter extends BasePresenter {

    /**
     * The id is a boxed Long, so it can be null, and it is passed to
     * getSelfCheckKAgencyRecordDetail unchanged.
     */
    private Long recordId;
    private OnGetDataListener<CheckRecord> succb;

    public DtlZHCheckRecordPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<CheckRecord> successCb, Long recordId) {
        super(context, loadDataListener);
        this.recordId = recordId;
        succb = successCb;
    }

    /**
     * One presenter can load another record: set the id, then call get again.
     */
    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.getSelfCheckKAgencyRecordDetail(getLoginUserId(), getLoginAgencyId(), recordId);
        postResult(taskId, response.getFlag(), response.getMsg(), (CheckRecord) response.getObj(), succb);
    }
}
