/*
 * Lists inspected agencies for the tag ids and date type held by the input model, under the check
 * title.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.trade.ListTradeCheckedAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.trade.TradeInspectAgency;

public class ListTradeCheckedAty extends ListSingleAbsAty<TradeInspectAgency> {
    /**
     * Intent extra key names for the agency id and the search type.
     */
    public static final String AGENCY_ID = "agencyId";
    public static final String SEARCH_TYPE = "searchType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.trade_block_check);

        // Without an input model, the tag ids default to an empty string and the date type to 1.
        String tagIds = mInputTModel == null ? "" : mInputTModel.getTagIds();
        int dateType = mInputTModel == null ? 1 : mInputTModel.getDateType();


        super.setAdapter(new ListTradeCheckedAdapter(this, this, tagIds, dateType));
    }

    @Override
    protected void onListViewPrepare(ListViewExt lv) {
        super.onListViewPrepare(lv);
    }
}
