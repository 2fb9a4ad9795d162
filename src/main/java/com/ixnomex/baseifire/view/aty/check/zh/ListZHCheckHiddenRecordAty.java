/*
 * Lists hidden-danger records for the id, search type and item type taken from the intent, which
 * default to 0, 1 and 1. The title extra goes to the adapter even when it is null. It becomes the
 * screen title only when it is non-empty.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.zh.ListZHCheckHiddenRecordAdapter;
import com.ixnomex.presenter.model.check.zh.ZHCheckHiddenRecord;

/**
 * 隐患跟踪
 */
public class ListZHCheckHiddenRecordAty extends ListSingleAbsAty<ZHCheckHiddenRecord> {

    private ListZHCheckHiddenRecordAdapter mAdapter;
    private long mSearchId;
    private int mSearchType;
    private int mSearchItemType;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchId = getIntent().getLongExtra("searchId", 0);
        mSearchType = getIntent().getIntExtra("searchType", 1);
        mSearchItemType = getIntent().getIntExtra("ZHCheckItemType", 1);
        title = getIntent().getStringExtra("title");

        // The adapter is configured before setAdapter attaches it to the list.
        mAdapter = new ListZHCheckHiddenRecordAdapter(this, this, mSearchId, mSearchType, mSearchItemType);
        mAdapter.setTitle(title);
        if(!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        super.setAdapter(mAdapter);
    }
}
