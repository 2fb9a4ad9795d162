/*
 * Fetches one TradeReport for the logged-in user and agency, filtered by tag ids and a date type.
 * Both start from constructor arguments and can be changed with setTagIds and setDateType before
 * the next get(). get() starts the task, and doTask requests the report and passes it to
 * postResult with successCallback.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.trade.TradeReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class TradeSuppervisePresenter extends BasePresenter{

    private String tagIds;
    /**
     * The initializer 1 is always overwritten by the constructor argument, so the date type in
     * force is whatever the caller passes.
     */
    private int dateType = 1;
    OnGetDataListener<TradeReport> successCallback;

    public TradeSuppervisePresenter(Context context, OnLoadDataListener loadDataListener,
                                    OnGetDataListener<TradeReport> successCallback,
                                    String tagIds, int dateType) {
        super(context, loadDataListener);
        this.dateType = dateType;
        this.tagIds = tagIds;
        this.successCallback = successCallback;
    }

    /**
     * Neither setter starts a task; the new value is used only when get() is next called.
     */
    public void setDateType(int dateType){this.dateType = dateType;}

    public void setTagIds(String tagIds){this.tagIds = tagIds;}

    public void get(){this.startTask();}

    @Override
    protected void doTask(long currentTaskId) {
        ApiResponse<TradeReport> response = mApiImpl.getTradeReport(getLoginUserId(),
                getLoginAgencyId(), tagIds, dateType);
        postResult(currentTaskId, response.getFlag(), response.getMsg(), response.getObj(), successCallback);
    }
}
