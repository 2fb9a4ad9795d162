/*
 * Shows a report list for the tag ids and date type passed as intent extras, with a right title
 * button that opens the alarm report list.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListAlarmReportAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.trade.ListTagReportAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.trade.TradeDailyReport;
import com.ixnomex.utils.DisplayUtil;

public class ListTagReportAty extends ListSingleAbsAty<TradeDailyReport> {

    private ListTagReportAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传参进来的标签id

        String tagids = getIntent().getStringExtra("TagIds");
        // Without the extras, DateType falls back to 1 and TagIds is null; both go to the adapter
        // unchanged.
        int mType = getIntent().getIntExtra("DateType", 1);

        mAdapter = new ListTagReportAdapter(this, this, tagids, mType);
        super.setAdapter(mAdapter);
        setTitle(getString(R.string.block_trade_report));
        setRightBtnVisibility(View.VISIBLE);
        setRigtBtnSrcId(R.mipmap.menu_report);
    }

    @Override
    protected void onListViewPrepare(ListViewExt lv) {
        super.onListViewPrepare(lv);
        // 10 dp is converted to pixels for equal padding on all four sides; dividers are removed
        // and the background is set to white.
        int pad = DisplayUtil.dip2px(10.0F);
        lv.setPadding(pad, pad, pad, pad);
        lv.setDividerHeight(0);
        lv.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onRightBtnClick(View v) {
        // Opens the alarm report list without passing on the tag ids or date type.
        startActivity(new Intent(this, ListAlarmReportAty.class));
    }
}
