package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.model.Todo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlTodoPresenter extends CondPresenter {
    private long mTodoId;
    private long mStepId;
    private int  mTodoType;
    private long mSourceId;

    private OnGetDataListener<Todo> mSucCallback;
    
    public DtlTodoPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Todo> successCallback, long todoId,
                            long stepId, int todoType, long sourceId) {
        super(context, loadListener);
        mTodoId = todoId;
        mStepId = stepId;
        mTodoType = todoType;
        mSourceId = sourceId;

        mSucCallback = successCallback;
    }

    /**
     * Call again to reload. Each call sends the same four identifiers.
     */
    public void updateData() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse resp = mApiImpl.getTodoDetail(getLoginUserId(), getLoginAgencyId(), mTodoId, mStepId, mTodoType, mSourceId);
        postResult(taskId, resp.getFlag(), resp.getMsg(), (Todo)resp.getObj(), mSucCallback);
    }

}
