/*
 * Fetches the daily report list for the current agency and search key, and passes only its first
 * entry to the callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.DailyReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class CountDailyReportPresenter  extends CondPresenter {


    OnGetDataListener<DailyReport> succb;



    public CountDailyReportPresenter( Context context, OnLoadDataListener iLoadDataListener,
                                      OnGetDataListener<DailyReport> succb) {
        super(context, iLoadDataListener);
        this.succb = succb;
    }



    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // mCurrentPage is not advanced here, so from its initial 0 the request asks for page 1
        // with mPageSize entries.
        ApiResponse<List<DailyReport>> res = mApiImpl.getDailyReportList(getLoginUserId(),
                mCurrentAgency.getAgencyId(), mCurrentPage + 1, mPageSize, mSearchKey);
        // A null or empty list yields a new empty DailyReport, so the callback gets no null here,
        // on success or failure.
        if(res.getObj() != null&&res.getObj().size()>0){
            postResult(taskId, res.getFlag(), res.getMsg(), res.getObj().get(0), succb);
        }else{
            postResult(taskId, res.getFlag(), res.getMsg(), new DailyReport(), succb);
        }

    }
}
