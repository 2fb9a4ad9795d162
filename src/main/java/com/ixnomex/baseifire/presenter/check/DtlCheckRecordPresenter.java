/*
 * Loads the detail of one self-check record as a CheckRecord. The record ID is given at
 * construction and can be replaced with setRecordId before get. doTask reads it once, passes it
 * with the logged-in user and agency, and hands the response's flag, message and object to
 * postResult with the listener.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlCheckRecordPresenter extends BasePresenter {

    /**
     * Kept as a boxed Long, so it can hold null; whatever it holds is passed to the API unchanged.
     */
    private Long recordId;

    private OnGetDataListener<CheckRecord> succb;

    public DtlCheckRecordPresenter(final Context context,
                                   final OnLoadDataListener loadDataListener,
                                   final OnGetDataListener<CheckRecord> dtlSuccb,
                                   final Long recordId) {
        super(context, loadDataListener);
        this.recordId = recordId;
        this.succb = dtlSuccb;
    }

    public void setRecordId(final Long recordId) {
        this.recordId = recordId;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(final long taskId) {
        final ApiResponse<CheckRecord> recordResponse = mApiImpl.getSelfCheckRecordDetail(getLoginUserId(), getLoginAgencyId(), recordId);
        postResult(taskId, recordResponse.getFlag(), recordResponse.getMsg(), recordResponse.getObj(), succb);
    }
}
