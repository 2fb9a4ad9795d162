/*
 * Loads alarm comparison data for the current agency between mStartDate and mEndDate and delivers
 * it to the list listener. The agency comes from the constructor or, when that is null, from the
 * session.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.mix.AlarmsCompare;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class CmpAlarmsPresenter extends ListAbsPresenter<AlarmsCompare> {

    public CmpAlarmsPresenter(Context context, OnLoadDataListener iLoadDataListener,
                              OnListDataListener<AlarmsCompare> iListDataListener, Agency curAgency) {
        super(context, iLoadDataListener, iListDataListener, curAgency);
    }

    public void start() {
        startTask();
    }

    @Override
    protected void doListTask(long taskId, int operate) {
        // Unless setTime changed them, the dates run from the first day of the current year to
        // today.
        ApiResponse<List<AlarmsCompare>> chartData = mApiImpl.getAlarmsCompare(getLoginUserId(),
                mCurrentAgency.getAgencyId(), mStartDate, mEndDate);

        // Paging fields are updated only for a result that was still current and was therefore
        // delivered.
        if (postListResult(taskId, chartData.getFlag(), chartData.getMsg(), chartData.getObj(), operate,
                mListDataListener)) {
            checkListPage(chartData);
        }
    }

}
