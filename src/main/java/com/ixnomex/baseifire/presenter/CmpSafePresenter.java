/*
 * Loads safety comparison data for the current agency between mStartDate and mEndDate and delivers
 * it to the list listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.mix.SafeCompare;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class CmpSafePresenter extends ListAbsPresenter<SafeCompare> {
    public CmpSafePresenter(Context context, OnLoadDataListener iLoadDataListener,
                            OnListDataListener<SafeCompare> iListDataListener, Agency curAgency) {
        super(context, iLoadDataListener, iListDataListener, curAgency);
    }

    public void start() {
        startTask();
    }

    @Override
    protected void doListTask(long taskId, int operate) {
        ApiResponse<List<SafeCompare>> chartData= mApiImpl.getSafeDataCompare(getLoginUserId(),
                mCurrentAgency.getAgencyId(), mStartDate,
                mEndDate);

        // The response's paging values are not copied here, so mCurrentPage and mMaxPage keep
        // their starting values of 0 and 2, and the boolean result is unused.
        postListResult(taskId, chartData.getFlag(), chartData.getMsg(), chartData.getObj(), operate,
                mListDataListener);
    }
}
