/*
 * Shows an agency's alarm-device ranking as a searchable single list. onCreate reads the agency
 * id, alarm type, date range, agency type and title from the intent and hands them to a
 * ListAgencyAlarmDeviceRankingAdapter before setting it, and a missing or empty title falls back
 * to the list_unit string.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAgencyAlarmDeviceRankingAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.AlarmAnalyze;

public class ListAgencyAlarmDeviceRankingAty extends ListSingleAbsAty<AlarmAnalyze> {
    private long mTargetAgencyId;
    private int mAlarmType;
    private String mStartDate;
    private String mEndDate;


    ListAgencyAlarmDeviceRankingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.enableSearch(this.getString(R.string.search_hint_mesh_enterprise));

        Intent intent = getIntent();
        mTargetAgencyId = intent.getLongExtra("TargetAgencyId", 0);
        mAlarmType = intent.getIntExtra("alarmType", 0);
        mStartDate = intent.getStringExtra("startDate");
        mEndDate = intent.getStringExtra("endDate");

        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            this.setTitle(title);
        } else {
            this.setTitle(R.string.list_unit);
        }


        mAdapter = new ListAgencyAlarmDeviceRankingAdapter(this, this, mTargetAgencyId, mAlarmType);
        // The count type is fixed at 1 here, whereas the history screen takes it from the intent
        // with a default of 2.
        mAdapter.setSearchAlarmCountType(1);
        mAdapter.setAgencyType(intent.getIntExtra("agencyType", 0));
        mAdapter.setTime(mStartDate, mEndDate);
        this.setAdapter(mAdapter);


    }


    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);

        // Clears any padding the base list preparation set, so the rows reach the list edges.
        listView.setPadding(0, 0, 0, 0);


    }

}
