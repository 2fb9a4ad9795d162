/*
 * Asks the server for the number of plan partner agencies under a search type and search id, and
 * delivers the String result to the success callback. Both search fields have defaults and
 * optional setters, and doTask reads them when it runs.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 获取预案对口单位 - 数量
 */

public class PlanAgencyCountPresenter extends BasePresenter {

    /**
     * This is the default search type, and it pairs with the login grid id used as the default
     * search id below.
     */
    public static final int GRID = 1;

    private int mSearchType = GRID;
    /**
     * This is evaluated once, right after the base constructor returns, so it holds the grid of
     * the user logged in at construction time. A later login change is not picked up unless
     * setSearchId is called.
     */
    private long mSearchId = getLoginGridId();
    private OnGetDataListener<String> succb;

    public PlanAgencyCountPresenter(Context context, OnLoadDataListener listener, OnGetDataListener<String> succb){
        super(context,listener);
        this.succb = succb;
    }

    public void setSearchType(int searchType){
        this.mSearchType = searchType;
    }

    public void setSearchId(long id){
        this.mSearchId = id;
    }

    public void get(){
        super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<String> response = mApiImpl.getPlanAgencyCount(getLoginUserId(),getLoginAgencyId(),mSearchType,mSearchId);
        postResult(taskId,response.getFlag(),response.getMsg(),response.getObj(),succb);
    }
}
