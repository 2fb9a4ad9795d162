/*
 * Loads one grid user's detail together with figures for a date range. The user id is fixed per
 * instance. The range defaults to the current year so far and can be replaced with setTime before
 * get.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;

public class DtlMeshGridUserPresenter extends BasePresenter {

    private final long mGridUserId;

    private String mEndDate;
    private String mStartDate;

    private OnGetDataListener<GridUser> succb;

    public DtlMeshGridUserPresenter(Context context, OnLoadDataListener mLoadListener, long gridUserId, OnGetDataListener<GridUser> succb) {
        super(context, mLoadListener);

        this.mGridUserId = gridUserId;

        Calendar cal = Calendar.getInstance();

        // The end date is formatted before the calendar is moved, because set changes this same
        // Calendar. For an instance built mid-year, the end is today and the start becomes the
        // first day of that year.
        mEndDate = DateFmtUtil.formatSim(cal.getTime());
        cal.set(Calendar.DAY_OF_YEAR, 1); //本年第一天

        mStartDate = DateFmtUtil.formatSim(cal.getTime());

        this.succb = succb;
    }

    public void setTime(String startDate, String endDate){
        this.mStartDate = startDate;
        this.mEndDate = endDate;
    }

    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.getMeshUserDetail(getLoginUserId(), getLoginAgencyId(), mGridUserId, mStartDate, mEndDate);
        postResult(taskId,response.getFlag(), response.getMsg(), (GridUser) response.getObj(), succb);
    }
}
