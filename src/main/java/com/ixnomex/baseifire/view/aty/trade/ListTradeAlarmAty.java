/*
 * Lists alarm agencies for a tag selection and date type taken from the input model, under the
 * fire alarm title.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.trade.ListTradeAlarmAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.trade.TradeAlarmAgency;

public class ListTradeAlarmAty extends ListSingleAbsAty<TradeAlarmAgency> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.trade_block_fire);

        // Without an input model, the tag ids default to an empty string and the date type to 1.
        String tagIds = mInputTModel==null?"":mInputTModel.getTagIds();
        int dateType = mInputTModel==null?1:mInputTModel.getDateType();

        super.setAdapter(new ListTradeAlarmAdapter(this, this, tagIds, dateType));
    }


    /**
     * Adds nothing to the base preparation of the list view.
     */
    @Override
    protected void onListViewPrepare(ListViewExt lv) {
        super.onListViewPrepare(lv);
    }
}
