/*
 * Lists alarm events narrowed by tag ids, date type and, optionally, one agency, all read from
 * intent extras each time an adapter is requested.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixnomex.baseifire.view.ListAlarmEventAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListAlarmEventAdapter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.Dict;

/**
 * 标签下的火警列表
 */
public class ListTradeAlarmEventAty extends ListAlarmEventAty {

    private String tagIds;
    private int dateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ListAbsAdapter<AlarmEvent> onRequestAdapter(Dict topDict, Dict bottomDict) {
        // The bottom tab's id picks the alarm type; it is 1 when there is no bottom tab.
        int alarmType = 1;
        if (bottomDict != null) {
            alarmType = bottomDict.getDictId();
        }
        // agencyId and agencyName are inherited fields and are overwritten here on every adapter
        // request. The defaults are 0 and null when the extras are absent.
        agencyId = getIntent().getLongExtra("agencyId",0);
        agencyName = getIntent().getStringExtra("agencyName");
        tagIds = getIntent().getStringExtra("TagIds");
        dateType = getIntent().getIntExtra("DateType",1);

        ListAlarmEventAdapter adapter = new ListAlarmEventAdapter(this, this, topDict.getDictId(), alarmType,tagIds,dateType,true);
        // An agency is attached only when both a non-zero id and a non-empty name arrived. For
        // example, id 5 with a null name attaches nothing.
        if (agencyId !=0 && !TextUtils.isEmpty(agencyName)){
            Agency tradeAgency = new Agency();
            tradeAgency.setAgencyId(agencyId);
            tradeAgency.setAgencyName(agencyName);
            adapter.setTradeAgency(tradeAgency);
        }
        return adapter;
    }
}
