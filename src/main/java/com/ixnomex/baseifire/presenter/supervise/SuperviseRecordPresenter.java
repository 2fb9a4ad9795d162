/*
 * Loads the supervision inspection record of one plan, chosen by the id given at construction, and
 * returns it as a SuperviseRecord. get calls the inherited startTask. doTask queries with the
 * login user, login agency and that id, and forwards flag, message and object to postResult with
 * the stored callback.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.supervise.SuperviseRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 下辖单位的监督检查记录
 */
public class SuperviseRecordPresenter extends BasePresenter {

    private long mSearchId;  //监督检查计划ID

    private OnGetDataListener<SuperviseRecord> succb;

    public SuperviseRecordPresenter(Context context, OnLoadDataListener listDataListener,
                                    long searchId, OnGetDataListener<SuperviseRecord> succb) {
        super(context, listDataListener);
        // Fixed for the presenter's life with no setter, so querying another plan needs a new
        // presenter.
        this.mSearchId = searchId;

        this.succb = succb;
    }

    public void get() {
        startTask();
    }

    /**
     * 子线程回调，不能直接对UI进行操作，可以使用 postResult 方法返回数据到UI线程，统一处理
     */
    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.getSuperviseInspectRecord(getLoginUserId(), getLoginAgencyId(), mSearchId);
        postResult(taskId, response.getFlag(), response.getMsg(), (SuperviseRecord)response.getObj(), succb); //返回数据时，不包含分页数据
    }

}
