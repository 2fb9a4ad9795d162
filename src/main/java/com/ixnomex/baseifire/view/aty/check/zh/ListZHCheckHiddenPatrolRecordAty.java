/*
 * Lists check records for the id, search type and record type passed in the intent. When a
 * "ZHCheckHiddenProject" text is supplied, an extra card showing it is added to the header. The
 * title is replaced only by a non-empty "title" extra.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.zh.ListZHCheckHiddenPatrolRecordAdapter;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.utils.DisplayUtil;

/**
 * 隐患跟踪
 */
public class ListZHCheckHiddenPatrolRecordAty extends ListSingleAbsAty<CheckRecord> {

    private ListZHCheckHiddenPatrolRecordAdapter mAdapter;
    private long mSearchId;
    private int mSearchType;
    private int mSearchRecordType;
    private String mTitle;
    private String mHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchId = getIntent().getLongExtra("searchId", 0);
        mSearchType = getIntent().getIntExtra("searchType", 0);
        mSearchRecordType = getIntent().getIntExtra("searchCheckRecordType", 0);
        mTitle = getIntent().getStringExtra("title");
        mHidden = getIntent().getStringExtra("ZHCheckHiddenProject");
        // Missing extras default to 0 for all three search values.
        mAdapter = new ListZHCheckHiddenPatrolRecordAdapter(this, this, mSearchId, mSearchType, mSearchRecordType);
        super.setAdapter(mAdapter);
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        // The header is shown and filled only when the hidden project text is non-empty. Otherwise
        // it is hidden so no empty space remains.
        if(!TextUtils.isEmpty(mHidden)) {
            mHeaderLayout.setVisibility(View.VISIBLE);
            TextView mTvHiddenInfo = new TextView(this);
            // Two different DisplayUtil helpers convert the sizes, giving 10dp inner padding on
            // all sides and 5dp outer margins.
            int top = DisplayUtil.dp2px(10);
            int dp5 = DisplayUtil.dip2px(5.0F);
            mTvHiddenInfo.setPadding(top, top, top, top);
            mTvHiddenInfo.setBackground(getResources().getDrawable(R.drawable.bg_item_corner));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(dp5,dp5,dp5,dp5);
            mTvHiddenInfo.setLayoutParams(params);
            // The label and the hidden project text are inserted into the html_black_gray_string
            // format and rendered as HTML.
            mTvHiddenInfo.setText(Html.fromHtml(getString(R.string.html_black_gray_string,
                    getString(R.string.zh_check_hidden_project_colon), mHidden)));
            mHeaderLayout.addView(mTvHiddenInfo);
        } else {
            mHeaderLayout.setVisibility(View.GONE);
        }
    }
}
