/*
 * Shows one agency's past inspection records as a list and closes at once if the inherited
 * mInputTModel is missing. onCreate reads the agency id from that model and two intent extras,
 * hands them to the adapter, then inflates a header. assignViews binds the header's fields and
 * calls setListener, which fills them from the same model, so the header must be bound before it
 * is filled.
 */
package com.ixnomex.baseifire.view.aty.supervise;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.supervise.ListSuperviseHistoryRecordAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.supervise.SuperviseRecord;

/**
 * 监督执法--历史检测记录
 */

public class ListSuperviseHistoryRecordAty extends ListSingleAbsAty<SuperviseRecord> {

    //商户名；地址；历史检测记录；
    private TextView mTvAgencyName;
    private TextView mTvAgencyAddress;
    private TextView mTvHistoryCheck;
    private TextView mTvPlanTime;
    private View mLineConceal;
    private TextView mTvCheckUser;
    private TextView mTvCheckResult;

    private ListSuperviseHistoryRecordAdapter mAdapter;
    private long mSearchId;
    private int mSearchType;
    private int mSearchRecordType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every later step reads the agency from mInputTModel, so without it nothing can be shown
        // and the screen is closed before any view work.
        if (mInputTModel == null) {
            finish();
            return;
        }

        setTitle(R.string.supervise_plan_record_history_check);
        mSearchId = mInputTModel.getAgencyId();
        // When the caller passes no extras, searchType defaults to 2 and searchRecordType defaults
        // to 1; both go unchanged to the adapter.
        mSearchType = getIntent().getIntExtra("searchType", 2);
        mSearchRecordType = getIntent().getIntExtra("searchRecordType", 1);

        //初始化adapter
        mAdapter = new ListSuperviseHistoryRecordAdapter(this, this, mSearchId, mSearchType, mSearchRecordType);
        setAdapter(mAdapter);

        //增加一些头部显示
        mHeaderLayout.setVisibility(View.VISIBLE);
        // The header reuses the deal-result layout, and setListener then hides the parts of it
        // that do not apply to a history list.
        View headerView = View.inflate(this, R.layout.info_supervise_deal_result, null);
        assignViews(headerView);
        mHeaderLayout.addView(headerView);
    }

    /**
     * Must run after the header is inflated, because setListener expects every field bound here to
     * be non-null.
     */
    private void assignViews(View headerView) {
        mTvAgencyName = headerView.findViewById(R.id.tv_agency_name);
        mTvAgencyAddress = headerView.findViewById(R.id.tv_agency_address);
        mTvHistoryCheck = headerView.findViewById(R.id.tv_history_check);
        mTvPlanTime = headerView.findViewById(R.id.tv_plan_time);
        mLineConceal = headerView.findViewById(R.id.line_conceal);
        mTvCheckUser = headerView.findViewById(R.id.tv_check_user);
        mTvCheckResult = headerView.findViewById(R.id.tv_check_result);

        setListener();
    }

    /**
     * It sets no listeners. It writes the agency name, address and record count into the header
     * and hides the plan time, divider, inspector and result views.
     */
    public void setListener() {
        mTvAgencyName.setText(mInputTModel.getAgencyName());
        mTvAgencyAddress.setText(mInputTModel.getAddress());

        //将中间测试结果一些不必要的部分隐藏
        mTvHistoryCheck.setVisibility(View.VISIBLE);
        // The line joins the title string, a full-width colon and the record count, so a count of
        // 5 shows the title followed by "：5".
        mTvHistoryCheck.setText(getString(R.string.supervise_plan_record_history_check) + "：" + mInputTModel.getRecordCount());
        mTvPlanTime.setVisibility(View.GONE);
        mLineConceal.setVisibility(View.GONE);
        mTvCheckUser.setVisibility(View.GONE);
        mTvCheckResult.setVisibility(View.GONE);
    }

    @Override
    protected void onListViewPrepare(ListViewExt listViewExt) {
        super.onListViewPrepare(listViewExt);

        // All padding is zeroed so the list sits flush under the header.
        listViewExt.setPadding(0, 0, 0, 0);
    }
}
