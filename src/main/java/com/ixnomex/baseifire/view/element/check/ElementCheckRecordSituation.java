/*
 * Shows patrol record results for one search id and search type over a date range. An ElementTime
 * picker is inserted at the top of the record layout, and a paging list is backed by
 * ListCheckReportSituationAdapter. The range starts as either the caller's dates or the current
 * year up to today. Changes in the picker are pushed into the adapter, which then refreshes. No
 * presenter is used, so getData() only refreshes the adapter.
 */
package com.ixnomex.baseifire.view.element.check;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.view.adapter.check.ListCheckReportSituationAdapter;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.ElementTime;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;

/**
 * 巡检记录情况界面
 */
public class ElementCheckRecordSituation extends ElementBase implements View.OnClickListener {

    private ListViewExt mListReport;
    private ListCheckReportSituationAdapter mAdapter;
    private ElementBase mTime;


    private String mStartDate;
    private String mEndDate;
    private int mSearchType;
    private long mSearchId;


    /**
     * Default range: the end date is read first as today. Setting DAY_OF_YEAR to 1 on the same
     * calendar then moves it back to January 1 of the same year for the start date. Both dates are
     * formatted with DateFmtUtil.formatSim.
     */
    public ElementCheckRecordSituation(Context context, int layoutRes, OnLoadDataListener listener, long searchId, int searchType) {
        super(context, layoutRes, listener);
        Calendar calendar = Calendar.getInstance();
        mEndDate = DateFmtUtil.formatSim(calendar.getTime());
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        mStartDate = DateFmtUtil.formatSim(calendar.getTime());
        mSearchId = searchId;
        mSearchType = searchType;
        initialize();
    }

    /**
     * Uses the given range as is. The strings go unchanged to the picker and to the adapter.
     */
    public ElementCheckRecordSituation(Context context, int layoutRes, OnLoadDataListener listener,
                                        long searchId, int searchType, String startDate, String endDate) {
        super(context, layoutRes, listener);
        mSearchId = searchId;
        mSearchType = searchType;
        mStartDate = startDate;
        mEndDate = endDate;
        initialize();
    }


    private void initialize() {
        mTime = new ElementTime(mContext, mOnLoadDataListener, mStartDate, mEndDate, new ElementTime.OnTimeChangeListener() {
            @Override
            public void onTimeChange(String startDate, String endDate) {
                // A date change replaces the adapter's range and reloads it from the start.
                mAdapter.setTime(startDate, endDate);
                mAdapter.refresh();
            }
        });
        LinearLayout llytRecord = (LinearLayout) mElement.findViewById(R.id.llyt_record);
        // Inserted at index 0 so the picker sits above the layout's existing children.
        llytRecord.addView(mTime.getElement(), 0);
        mListReport = (ListViewExt) mElement.findViewById(R.id.list_report);

        mAdapter = new ListCheckReportSituationAdapter(mContext, mOnLoadDataListener , mSearchId, mSearchType);
        // Seeds the adapter with the same range the picker starts with, so the list and the picker
        // agree before any change.
        mAdapter.setTime(mStartDate, mEndDate);
        mListReport.setAdapter(mAdapter);
        // Both pull-to-refresh and load-more are handled outside the list and delegate to the
        // adapter's refresh() and load().
        mListReport.setEnableRefresh(true);
        mListReport.setUseExternalRefresh(true);
        mListReport.setEnableLoad(true);
        mListReport.setUseExternalLoading(true);
        mListReport.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(ListAdapter adapter) {
                mAdapter.refresh();
            }
        });
        mListReport.setLoadingListener(new ListViewExt.OnLoadingListener() {
            @Override
            public void onLoading(ListAdapter adapter) {
                mAdapter.load();
            }
        });
    }



    public void getData() {
        if (mAdapter != null) {
            mAdapter.refresh();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }
    }

    /**
     * mAdapter is assigned in initialize() during construction, so no null check is needed here.
     */
    public void clean() {
        mAdapter.clean();
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }



}
