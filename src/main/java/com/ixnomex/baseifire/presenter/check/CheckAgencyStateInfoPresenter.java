/*
 * Fetches statistics for a target agency as a CheckAgencyStatInfo, using the logged-in user and
 * agency plus the target ID and unit type. Both fields have setters and are read only inside
 * doTask, so set them before each get. The response's flag, message and object go to postResult
 * with the success listener.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 查看自检单位的信息
 */

public class CheckAgencyStateInfoPresenter extends BasePresenter {
    private long mTargetAgencyId;//选择应查询的单位ID
    /**
     * Not set by the constructor; it is 0 unless setSearchCheckAgencyUnitType is called before
     * get.
     */
    private int mSearchCheckAgencyUnitType;
    private OnGetDataListener<CheckAgencyStatInfo> succb;

    public CheckAgencyStateInfoPresenter(Context context,
                                         OnLoadDataListener loadDataListener,
                                         long target,
                                         OnGetDataListener<CheckAgencyStatInfo> suc){
        super(context, loadDataListener);
        mTargetAgencyId = target;
        succb = suc;
    }

    public void setTargetAgencyId(long targetAgencyId){
        mTargetAgencyId = targetAgencyId;
    }

    public void setSearchCheckAgencyUnitType(int searchCheckAgencyUnitType)
    {
        this.mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
    }
    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {

        ApiResponse<CheckAgencyStatInfo> response =
                mApiImpl.getSelfCheckAgencyStatInfo(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId,mSearchCheckAgencyUnitType);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
