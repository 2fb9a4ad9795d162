/*
 * Lists check records filtered by tag ids, date type, search type and agency from intent extras,
 * titled checked or unchecked by the search type.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.ListCheckRecordAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.check.CheckRecord;

public class ListTradeCheckRecordAty extends ListSingleAbsAty<CheckRecord> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String tagIds = getIntent().getStringExtra("TagIds");
        int dateType = getIntent().getIntExtra("DateType",1);
        // A searchType of 1, which is also the default, selects the checked title; any other value
        // selects the unchecked title.
        int type = getIntent().getIntExtra("searchType",1);
        // The session's agency id is the default; it is read from SessionProxy even when the extra
        // is present.
        long agencyId = getIntent().getLongExtra("agencyId", SessionProxy.getInstance().getSessionInfo().getAgencyId());

        setTitle(type==1?R.string.title_trade_check:R.string.title_trade_un_check);
        super.setAdapter(new ListCheckRecordAdapter(this,this,tagIds,dateType,type,agencyId));
    }

    @Override
    protected void onListViewPrepare(ListViewExt lv) {
        super.onListViewPrepare(lv);
        // Removes the list padding and dividers.
        lv.setPadding(0,0,0,0);
        lv.setDividerHeight(0);
    }
}
