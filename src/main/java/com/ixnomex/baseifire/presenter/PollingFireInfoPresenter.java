/*
 * Fetches notices four at a time and delivers them to the listener passed in. That listener is
 * stored as mAdvertCallback instead of the base list listener, and update() starts each fetch.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class PollingFireInfoPresenter extends ListAbsPresenter<Notice> {

    public static final int SEARCH_ONLY_PICTURE = 1;

    private OnListDataListener<Notice> mAdvertCallback;

    public PollingFireInfoPresenter(Context context, OnLoadDataListener dataCallback, OnListDataListener<Notice> listDataCallback) {
        // null goes to the base class, so results reach only mAdvertCallback, which doListTask
        // passes to postListResult.
        super(context, dataCallback, null);
        mAdvertCallback = listDataCallback;
        mPageSize = 4;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // The fixed 2 and SEARCH_ONLY_PICTURE go as filters, and no search key is sent.
        ApiResponse<List<Notice>> apiRes = mApiImpl.getNoticeList(getLoginUserId(), getLoginAgencyId(), 2, SEARCH_ONLY_PICTURE,
                mCurrentPage + 1, mPageSize, null);
        if(postListResult(taskId, apiRes.getFlag(), apiRes.getMsg(), apiRes.getObj(), loadType, mAdvertCallback)){
            checkListPage(apiRes);
        }
    }

    public void update() {
        startTask();
    }
}
