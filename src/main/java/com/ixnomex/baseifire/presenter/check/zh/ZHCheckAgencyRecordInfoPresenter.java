/*
 * Fetches a list of ZHCheckRecordInfo by search id and search type through the list presenter
 * base, but without paging. The request carries no page, size or key. get() starts the inherited
 * task, which runs doListTask and delivers the list to the list listener.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.zh.ZHCheckRecordInfo;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ZHCheckAgencyRecordInfoPresenter extends ListAbsPresenter<ZHCheckRecordInfo>{

    private long mSearchId;
    private int mSearchType;

    public static final int SEARCH_BY_AGENCY = 1;
    public static final int SEARCH_BY_POINT = 2;

    public ZHCheckAgencyRecordInfoPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<ZHCheckRecordInfo> zhCheckRecordInfoOnListDataListener,
                                            long agencyId, int searchType) {
        super(context, loadDataListener, zhCheckRecordInfoOnListDataListener);
        // The agencyId argument is stored as the generic search id, which setSearchId can later
        // replace.
        this.mSearchId = agencyId;
        this.mSearchType = searchType;
    }

    public void setSearchId(long searchId) {
        this.mSearchId = searchId;
    }

    /**
     * This is the call that starts a load here; call it after setSearchId to fetch with the new
     * id.
     */
    public void get() {
        startTask();
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        ApiResponse<List<ZHCheckRecordInfo>> apiResponse = mApiImpl.getKAgencyRecordInfoByRule(getLoginUserId(), getLoginAgencyId(), mSearchId, mSearchType);
        if(postListResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), loadType, mListDataListener)) {
            checkListPage(apiResponse);
        }
    }
}
