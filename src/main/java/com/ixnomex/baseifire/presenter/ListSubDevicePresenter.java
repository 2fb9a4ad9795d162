/*
 * Fetches devices one page at a time for a search id and search type set through chained setters.
 * Fixed device filters and the search key are added to each request. Pages go to the list
 * listener, and paging is updated from the response only after a successful post.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListSubDevicePresenter extends ListAbsPresenter<Device> {

    public ListSubDevicePresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Device> listDataListener) {
        super(context, loadDataListener, listDataListener);
    }

    /**
     * These four filters have no setters, so every request sends these same values.
     */
    private int deviceState = 1;
    private int deviceType = -1;
    private int sortType = 1;
    private int agencyType = 0;

    /**
     * Both stay 0 until their setters are called.
     */
    private int searchType;
    private long searchId;

    /**
     * Each setter returns this, so the setters can be chained before a load.
     */
    public ListSubDevicePresenter setSearchId(long searchId) {
        this.searchId = searchId;
        return this;
    }

    public ListSubDevicePresenter setSearchType(int searchType) {
        this.searchType = searchType;
        return this;
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        // The arguments are the login ids, the search id and type, the four fixed filters, then
        // the page (mCurrentPage + 1), the page size and the search key.
        ApiResponse apiRet = mApiImpl.listDevice(getLoginUserId(), getLoginAgencyId(), searchId, searchType, deviceState, deviceType, sortType, agencyType, mCurrentPage + 1, mPageSize, mSearchKey);

        if(postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<Device>) apiRet.getObj(), loadType, mListDataListener)) {
            checkListPage(apiRet);
        }
    }
}
