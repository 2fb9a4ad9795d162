/*
 * Alarm search screen: the alarm type in the launching intent picks the title and configures the
 * list adapter, the search box and keyboard open at once, and autoLoadData returns false.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAlarmAdapter;
import com.ixnomex.presenter.model.Alarm;

/**
 * 搜索报警、预警、故障界面
 */
@Deprecated
public class SearchAlarmAty extends SearchAbsAty<Alarm> {
    private ListAlarmAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 1 when the extra is missing; a value that matches none of the three cases
        // leaves the title unchanged.
        int typeTransfer = getIntent().getIntExtra("KEY_ALARM_TYPE_TRANSFER", 1);
        switch (typeTransfer) {
            case Constant.AlarmType.ALERT:
                setTitle(getString(R.string.search_alert_title));
                break;
            case Constant.AlarmType.WARNING:
                setTitle(getString(R.string.search_warning_title));
                break;
            case Constant.AlarmType.FAULT:
                setTitle(getString(R.string.search_fault_title));
                break;
        }

        mAdapter = new ListAlarmAdapter(this, this, typeTransfer, 3);

        super.setAdapter(mAdapter, false);

    }

    @Override
    protected String hintString() {
        return getString(R.string.search_device_hint);
    }

    @Override
    protected boolean autoLoadData() {
        return false;
    }

    @Override
    protected boolean autoShowKeyboard() {
        return true;
    }

    /**
     * With both flags true, SearchAbsAty applies the keyboard theme and enables the search box
     * with the device hint.
     */
    @Override
    protected boolean autoshowInputBox() {
        return true;
    }

}
