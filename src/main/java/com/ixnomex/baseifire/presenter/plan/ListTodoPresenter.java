package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.Todo;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListTodoPresenter extends ListAbsPresenter<Todo> {

    private int mTodoType;
    public ListTodoPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Todo> listDataListener, int todoType) {
        super(context, loadListener, listDataListener);
        mTodoType = todoType;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // mCurrentAgency must be non-null here. The page number is 1-based, so mCurrentPage 0
        // requests page 1.
        ApiResponse resp = mApiImpl.getTodoList(getLoginUserId(), mCurrentAgency.getAgencyId(), mTodoType, mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(taskId, resp.getFlag(), resp.getMsg(), (List<Todo>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
