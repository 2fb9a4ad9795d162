/*
 * Shows a check record summary for one search target and date range, all taken from intent extras.
 * ElementCheckRecordSituation receives the values, its view becomes the content, and only then is
 * it asked to load its data.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.element.check.ElementCheckRecordSituation;

public class ListCheckUserRecordAty extends ListAbsAty {

    private ElementCheckRecordSituation mCheckRecord;

    private long mSearchId;
    private int mSearchType;
    private String mStartDate;
    private String mEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.block_chkself_major);
        // With no extras this reports on the logged-in user with search type 2; either date is
        // null when not supplied.
        mSearchId = getIntent().getLongExtra("searchId", SessionProxy.getInstance().getUserInfo().getUserId());
        mSearchType = getIntent().getIntExtra("searchType", 2);
        mStartDate = getIntent().getStringExtra("startDate");
        mEndDate = getIntent().getStringExtra("endDate");
        mCheckRecord = new ElementCheckRecordSituation(this, R.layout.ele_check_report_situation, this, mSearchId, mSearchType, mStartDate, mEndDate);
        setContentView(mCheckRecord.getElement());
        mCheckRecord.getData();
    }

}
