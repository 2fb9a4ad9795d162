/*
 * Fetches notice statistics for a search id and type within the inherited date range in one
 * unpaged request, and posts the list to the list listener. The setters change the filter between
 * loads.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.NoticeStatInfo;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListNoticeStatInfoPresenter extends ListAbsPresenter<NoticeStatInfo> {

    /**
     * Public values with their own comments. This class's code does not read them itself.
     */
    public static final int SEARCH_TYPE_DISTRICT_COUNT  = 2; //辖区预案统计
    public static final int SEARCH_TYPE_FIRE_MANAGER    = 3; //消防预案统计

    public ListNoticeStatInfoPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<NoticeStatInfo> listDataListener, long searchId, int searchType) {
        super(context, loadDataListener, listDataListener);
        this.mSearchId = searchId;
        this.mSearchType = searchType;
    }

    private int mSearchType;
    private long mSearchId;

    /**
     * Both setters only store the new value. The request built by the next doListTask reads the
     * fields, so a change takes effect on the next load, not on one already running.
     */
    public void setSearchId(long searchId) {
        this.mSearchId = searchId;
    }

    public void setSearchType(int searchType) {
        this.mSearchType = searchType;
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        // mStartDate and mEndDate are inherited and sent exactly as they are. There is no page
        // number and no checkListPage call, so the whole result comes from one response.
        ApiResponse apiRet = mApiImpl.listNoticeStatInfo(getLoginUserId(), getLoginAgencyId(), mSearchId, mSearchType, mStartDate, mEndDate);
        postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<NoticeStatInfo>) apiRet.getObj(), loadType, mListDataListener);
    }
}
