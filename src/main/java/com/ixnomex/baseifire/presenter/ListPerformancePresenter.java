/*
 * Reads performance records from a local database helper instead of the API, one page at a time.
 * It returns either single items or groups depending on a type set through setType. Because there
 * is no server response, the presenter advances mCurrentPage itself and posts either the rows or a
 * no-data error to the list listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.db.FuncPerformanceDBHelper;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;

import java.util.List;

public class ListPerformancePresenter extends ListAbsPresenter<FuncPerformanceDBHelper.PerformanceModel> {

    public ListPerformancePresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<FuncPerformanceDBHelper.PerformanceModel> listDataListener) {
        super(context, loadDataListener, listDataListener);
    }

    /**
     * The default is 0. Only 1 or 2 selects a query.
     */
    private int mType;

    public void setType(int type) {
        mType = type;
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        List<FuncPerformanceDBHelper.PerformanceModel> list = null;
        // Type 1 calls getItems and type 2 calls getGroup. Any other value leaves list null. For
        // example, mType 0 falls through to the no-data result on every load.
        if (mType == 1) {
            list = FuncPerformanceDBHelper.getItems(mCurrentPage + 1, mPageSize, null, null, null);
        } else if (mType == 2) {
            list = FuncPerformanceDBHelper.getGroup(mCurrentPage + 1, mPageSize, null, null, null);
        }

        // A null list and an empty list are handled the same way: both end in ERROR_NO_DATA with a
        // null list.
        if (!CommUtil.isEmptyList(list)) {
            // The page is advanced before posting, so the next call asks for the following page.
            // With mCurrentPage 0, page 1 is read and mCurrentPage becomes 1.
            mCurrentPage++;
            postListResult(requestId, ApiError.ERROR_NONE, "", list, loadType, mListDataListener);
        } else {
            postListResult(requestId, ApiError.ERROR_NO_DATA, "没有数据了", null, loadType, mListDataListener);
        }
    }
}
