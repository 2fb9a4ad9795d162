/*
 * Lists the alarms related to one alarm event, whose id is read from the intent. A
 * ListAlarmAdapter is paired with a ListRelativeAlarmEventPresenter built for that id, and the
 * adapter then becomes this list's adapter.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListRelativeAlarmEventPresenter;
import com.ixnomex.baseifire.view.adapter.ListAlarmAdapter;
import com.ixnomex.presenter.model.Alarm;

public class ListRelativeAlarmEventAty extends ListSingleAbsAty<Alarm> {

    public static final String ALARM_EVENT_ID = "alarmEventId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing event id extra falls back to 0.
        final long alarmEventId =  getIntent().getLongExtra(ALARM_EVENT_ID, 0);
        ListAlarmAdapter listAlarmAdapter = new ListAlarmAdapter(this, this,0,0);

        ListRelativeAlarmEventPresenter presenter = new ListRelativeAlarmEventPresenter(this, this, listAlarmAdapter, alarmEventId);
        // The presenter was built around the adapter, and the adapter is given the presenter back.
        listAlarmAdapter.setPresenter(presenter);

        super.setAdapter(listAlarmAdapter);
        super.setTitle(R.string.list_alarm_relative);
    }
}
