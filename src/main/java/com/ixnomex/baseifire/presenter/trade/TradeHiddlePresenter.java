/*
 * Fetches one TradeRiskReport for the logged-in user and agency, filtered by tag ids and a date
 * type fixed in the constructor. get() calls startTask; the base class then calls doTask, which
 * queries getTradeRiskReport and passes the flag, message and report to postResult with
 * successCallback.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.trade.TradeRiskReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class TradeHiddlePresenter extends BasePresenter {

    private String tagIds;
    private int dateType;
    OnGetDataListener<TradeRiskReport> successCallback;
    public TradeHiddlePresenter(Context context, OnLoadDataListener loadDataListener,
                                OnGetDataListener<TradeRiskReport> successCallback,
                                String tagIds, int dateType) {
        super(context, loadDataListener);
        this.tagIds = tagIds;
        this.dateType = dateType;
        this.successCallback = successCallback;
    }

    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long currentTaskId) {
        // No setters exist, so every get() repeats this query with the constructor's filters.
        ApiResponse<TradeRiskReport> response = mApiImpl.getTradeRiskReport(getLoginUserId(),
                getLoginAgencyId(), tagIds, dateType);
        postResult(currentTaskId, response.getFlag(), response.getMsg(), response.getObj(), successCallback);
    }
}
