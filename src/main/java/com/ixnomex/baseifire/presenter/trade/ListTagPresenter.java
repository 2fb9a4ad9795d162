/*
 * Fetches the TagModel list attached to a target user, which defaults to the logged-in user, and
 * delivers it through successCallback. setTargetUserId changes whose tags the next get() loads;
 * get() starts the task, and doTask makes the request and posts the result.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListTagPresenter extends BasePresenter {

    /**
     * The initializer runs after the super constructor and before the constructor body, so it
     * captures the login user id at construction time.
     */
    private long targetUserId = getLoginUserId();
    OnGetDataListener<List<TagModel>> successCallback;

    public ListTagPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<List<TagModel>> successCallback) {
        super(context, loadDataListener);
        this.successCallback = successCallback;
    }

    /**
     * Only stores the id, so it must be called before get() to change that request.
     */
    public void setTargetUserId(long userId){
        targetUserId = userId;
    }

    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long currentTaskId) {
        ApiResponse<List<TagModel>> response = mApiImpl.getUserTagList(getLoginUserId(), getLoginAgencyId(), targetUserId);
        postResult(currentTaskId, response.getFlag(), response.getMsg(), response.getObj(), successCallback);
    }
}
