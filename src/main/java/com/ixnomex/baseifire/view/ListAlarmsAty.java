/*
 * Shows alarms in a two-level tabbed list: the top tab is one alarm category chosen by the
 * launching intent, and the bottom tabs pick a time range. getTopGuide maps the intent's top
 * position to a single category, sets the title and records that category in mAlarmType, which the
 * search button later forwards to SearchAlarmAty. onRequestAdapter turns the chosen top and bottom
 * entries into a ListAlarmAdapter, and alarmType2Position gives callers the top position for a
 * category. Back and the left button both go to MainAty instead of the previous screen.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListAlarmAdapter;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ListAlarmsAty extends ListMultiAbsAty<Alarm> {

    /**
     * Alarm category of the current top tab. It is only assigned in getTopGuide, so it stays 0
     * until that runs.
     */
    private int mAlarmType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setSearchEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelDictDialog.destroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the position from the new intent, while getTopInitPos still reads the intent the
        // activity started with.
        int top = intent.getIntExtra("KEY_TOP_INIT_POSITION", 0);
        super.setTopGuidePosition(top,true);
        super.refreshPosition(top);
    }

    @Override
    protected void onSearchBtnClick(View view) {
        Intent intent = new Intent(this,SearchAlarmAty.class);
        intent.putExtra("KEY_ALARM_TYPE_TRANSFER", mAlarmType);
        startActivity(intent);
    }

    @Override
    protected void onLeftBtnClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back always starts MainAty and finishes this screen, so the list never returns to
        // whichever screen opened it.
        Intent intent = new Intent(this, MainAty.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> topGuide = new ArrayList<>();
        Dict guide = new Dict();
        // Position 1 selects ALERT and 2 selects FAULT. Any other value, including the default 0,
        // selects WARNING, so the list always has exactly one entry.
        switch (getTopInitPos()){
            case 1:
                mAlarmType = Constant.AlarmType.ALERT;
                guide.setDictId(Constant.AlarmType.ALERT);
                guide.setDictName(getString(R.string.guide_alarm_alert));
                setTitle(getString(R.string.block_alert));
                break;
            case 2:
                mAlarmType = Constant.AlarmType.FAULT;
                guide.setDictId(Constant.AlarmType.FAULT);
                guide.setDictName(getString(R.string.guide_alarm_fault));
                setTitle(getString(R.string.block_fault));
                break;
            default:
                mAlarmType = Constant.AlarmType.WARNING;
                guide.setDictId(Constant.AlarmType.WARNING);
                guide.setDictName(getString(R.string.guide_alarm_warning));
                setTitle(getString(R.string.block_warning));
                break;
        }

        topGuide.add(guide);
        return topGuide;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        List<Dict> bottomGuide = new ArrayList<>();
        Dict todayGuide = new Dict();
        // Bottom ids are 1 for today and 3 for total. The id 1 also matches the fallback used in
        // onRequestAdapter.
        todayGuide.setDictId(1);
        todayGuide.setDictName(getString(R.string.guide_data_today));
        bottomGuide.add(todayGuide);

        Dict totalGuide = new Dict();
        totalGuide.setDictId(3);
        totalGuide.setDictName(getString(R.string.guide_data_total));
        bottomGuide.add(totalGuide);
        return bottomGuide;
    }

    @Override
    protected int getTopInitPos() {
        return getIntent().getIntExtra("KEY_TOP_INIT_POSITION", 0);
    }

    @Override
    protected int getBottomInitPos() {
        return getIntent().getIntExtra("KEY_BOTTOM_INIT_POSITION", 0);
    }

    @Override
    protected ListAbsAdapter<Alarm> onRequestAdapter(Dict top, Dict bottom) {
        // Falls back to bottom id 1 when no bottom entry is given, but the top entry must not be
        // null.
        int tDictId = 1;
        if(bottom != null){
            tDictId = bottom.getDictId();
        }
        return new ListAlarmAdapter(this,this,top.getDictId(),tDictId);
    }

    /**
     * 警情类别 --> 在TopGuide的位置
     */
    public static int alarmType2Position(int alertType){
        // Inverse of the getTopGuide switch: ALERT gives 1, FAULT gives 2, and anything else gives
        // 0, the WARNING position.
        int position = 0;
        switch (alertType) {
            case Constant.AlarmType.ALERT:
                position = 1;
                break;
            case Constant.AlarmType.FAULT:
                position = 2;
                break;
            default:
                break;
        }
        return position;
    }
}
