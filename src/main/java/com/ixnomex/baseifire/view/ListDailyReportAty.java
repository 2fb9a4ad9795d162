/*
 * Shows daily reports for one agency, with the agency name as a centered header above a list with
 * no dividers on a white background. The agency comes from the intent's agencyId and agencyName
 * extras, falling back to the session's agency. The right button opens the alarm report list.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListDailyAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.DailyReport;

public class ListDailyReportAty extends ListSingleAbsAty<DailyReport> {

    @Override
    protected void onListViewPrepare(ListViewExt listViewExt) {
        super.onListViewPrepare(listViewExt);
        // Divider height 0 and an opaque white background for the list.
        listViewExt.setDividerHeight(0);
        listViewExt.setBackgroundColor(0xffffffff);
    }

    private ListDailyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing agencyId extra falls back to the session agency id.
        long agencyId = getIntent().getLongExtra("agencyId",SessionProxy.getInstance().getSessionInfo().getAgencyId());
        String agencyName = getIntent().getStringExtra("agencyName");
        mAdapter = new ListDailyAdapter(this,this);
        // The adapter gets an explicit agency only when both a nonzero id and a non-empty name are
        // given; otherwise it keeps its own default.
        if(agencyId != 0 && !TextUtils.isEmpty(agencyName)) {
            Agency tAgency = new Agency();
            tAgency.setAgencyId(agencyId);
            tAgency.setAgencyName(agencyName);
            mAdapter.setAgency(tAgency);
        }
        super.setAdapter(mAdapter);
        this.setTitle(getString(R.string.block_daily_report));

        // The header label falls back to the session agency name, even when the adapter got no
        // explicit agency.
        if(TextUtils.isEmpty(agencyName)){
            agencyName = SessionProxy.getInstance().getSessionInfo().getAgencyName();
        }
        // No header is added when neither the intent nor the session has a name.
        if(!TextUtils.isEmpty(agencyName)){
            TextView mHeaderTv = new TextView(this);
            // The dimension is read in pixels, so the size is set in pixels to avoid scaling it a
            // second time.
            mHeaderTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.text_size_big));
            int padding = getResources().getDimensionPixelOffset(R.dimen.text_inside_padding_big);
            mHeaderTv.setPadding(0,padding,0,padding);
            mHeaderTv.setText(agencyName);

            mHeaderLayout.setVisibility(View.VISIBLE);
            mHeaderLayout.addView(mHeaderTv,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            mHeaderLayout.setGravity(Gravity.CENTER);
        }
    }
    @Override
    protected void onRightBtnClick(View view) {
        startActivity(new Intent(this,ListAlarmReportAty.class));
    }
}
