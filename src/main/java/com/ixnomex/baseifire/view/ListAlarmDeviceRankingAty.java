/*
 * Shows a ranking list through ListAlarmDeviceRankingAdapter, set up entirely from intent extras
 * read in onCreate.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixnomex.baseifire.view.adapter.ListAlarmDeviceRankingAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;

/**
 * 报警排名
 */
public class ListAlarmDeviceRankingAty extends ListSingleAbsAty {

    private ListAlarmDeviceRankingAdapter mAdapter;
    private long mTargetAgencyId;
    private int mAlarmType;
    private int mSearchAlarmCountType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Missing extras fall back to 0 for the agency id, alarm type and agency type, and to 2
        // for the count type. The title replaces the default only when it is non-empty.
        mTargetAgencyId = intent.getLongExtra("TargetAgencyId", 0);
        mAlarmType = intent.getIntExtra("alarmType", 0);
        mSearchAlarmCountType = intent.getIntExtra("searchAlarmCountType", 2);
        String title = intent.getStringExtra("title");
        if(!TextUtils.isEmpty(title)) {
        	setTitle(title);
        }

        mAdapter = new ListAlarmDeviceRankingAdapter(this, this, mTargetAgencyId, mAlarmType, mSearchAlarmCountType);
        mAdapter.setAgencyType(intent.getIntExtra("agencyType", 0));
        setAdapter(mAdapter);
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
        // Clears the list padding after the base class has prepared the list.
        listView.setPadding(0, 0, 0, 0);
    }
}
