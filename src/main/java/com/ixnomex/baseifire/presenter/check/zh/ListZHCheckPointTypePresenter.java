/*
 * Fetches per-type statistics of check points for one target agency under one rule. The result
 * comes back as a single list, and the request carries no page, size or search key.
 * setTargetAgencyId can change the agency before the next load; the rule id is fixed at
 * construction because it has no setter.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckPointType;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListZHCheckPointTypePresenter extends ListAbsPresenter<CheckPointType>{

    private long mTargetAgencyId;
    private long mRuleId;

    public ListZHCheckPointTypePresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<CheckPointType> checkPointTypeOnListDataListener, long agencyId, long ruleId) {
        super(context, loadDataListener, checkPointTypeOnListDataListener);
        this.mTargetAgencyId = agencyId;
        this.mRuleId = ruleId;
    }

    public void setTargetAgencyId(long targetAgencyId) {
        this.mTargetAgencyId = targetAgencyId;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        ApiResponse<List<CheckPointType>> apiResponse = mApiImpl.getSelfCheckKAgencyPointStatList(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId, mRuleId);
        // checkListPage still runs on a true result, even though the request asked for no paging.
        if(postListResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), loadType, mListDataListener)) {
            checkListPage(apiResponse);
        }
    }
}
