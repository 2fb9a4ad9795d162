/*
 * Requests inspection record statistics for the logged-in user's agency and delivers them as a
 * SupervisePlanDetail. It holds no query values of its own. get calls the inherited startTask, and
 * doTask sends only the login user and agency ids before forwarding the response to postResult
 * with the callback.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 下辖单位的监督检查记录统计
 */
public class SuperviseRecordStatInfoPresenter extends BasePresenter {

    private OnGetDataListener<SupervisePlanDetail> succb;

    public SuperviseRecordStatInfoPresenter(Context context, OnLoadDataListener listDataListener,
                                    OnGetDataListener<SupervisePlanDetail> succb) {
        super(context, listDataListener);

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
        ApiResponse response = mApiImpl.getSuperviseInspectRecordStatInfo(getLoginUserId(), getLoginAgencyId());
        // A non-null object of another type makes this cast throw ClassCastException.
        postResult(taskId, response.getFlag(), response.getMsg(), (SupervisePlanDetail)response.getObj(), succb); //返回数据时，不包含分页数据
    }

}
