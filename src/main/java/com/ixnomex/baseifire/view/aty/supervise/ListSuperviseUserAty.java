/*
 * Lists the users of one supervision plan through ListSuperviseUserAdapter, filtered by the
 * "searchId" and "searchType" intent extras, with the base class's search enabled.
 */
package com.ixnomex.baseifire.view.aty.supervise;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.supervise.ListSuperviseUserAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.supervise.SuperviseUser;

public class ListSuperviseUserAty extends ListSingleAbsAty<SuperviseUser> {
    private long mSearchId;
    private int mSearchType;

    private ListSuperviseUserAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableSearch(getString(R.string.search_user_hint));
        super.setTitle(R.string.title_supervise_plan_user);

        // Missing extras default to searchId 0 and searchType 1, and both are fixed into the
        // adapter when it is built.
        mSearchId = getIntent().getLongExtra("searchId", 0);
        mSearchType = getIntent().getIntExtra("searchType", 1);
        mAdapter = new ListSuperviseUserAdapter(this,this,mSearchId,mSearchType);
        setAdapter(mAdapter);
    }

    @Override
    protected void onListViewPrepare(ListViewExt lv) {
        // The base setup runs first, so the zero padding set afterwards overrides any padding it
        // applies.
        super.onListViewPrepare(lv);
        lv.setPadding(0,0,0,0);
    }
}
