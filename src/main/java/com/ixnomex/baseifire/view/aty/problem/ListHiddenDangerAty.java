/*
 * Screen that lists hidden dangers, with search and an add button that opens the report form. The
 * list is filled by ListHiddenDangerAdapter. A search builds a separate adapter for SearchAty, so
 * search results load apart from this screen's list. When the activity receives a new intent, the
 * existing adapter is refreshed.
 */
package com.ixnomex.baseifire.view.aty.problem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.SearchAty;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.HiddenDanger;

public class ListHiddenDangerAty extends ListSingleAbsAty<HiddenDanger> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListHiddenDangerAdapter listAdapter = new ListHiddenDangerAdapter(this, this);
        super.setAdapter(listAdapter);

        setTitle(getString(R.string.list_danger));
        setSearchEnable(true);
    }

    @Override
    protected boolean hasAddPermission() {
        // Adding is allowed only when the session holds the REPORT_DANGER operate permission.
        return SessionProxy.hasOperatePermission(PermissionV2.REPORT_DANGER);
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
        // No padding and no divider, so the alternating row backgrounds set by the adapter sit
        // edge to edge.
        listView.setPadding(0, 0, 0, 0);
        listView.setDividerHeight(0);
    }

    @Override
    protected void onRightBtnClick(View v) {
        Intent intent = new Intent(this, AddHiddenDangerAty.class);
        startActivity(intent);
    }

    @Override
    protected void onSearchBtnClick(View v) {
        // A new adapter instance gets its own presenter, so the search key and its results never
        // touch this screen's list.
        ListHiddenDangerAdapter listAdapter = new ListHiddenDangerAdapter(this, this);
        SearchAty.search(this, getString(R.string.list_danger), getString(R.string.search_hint_danger), listAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused instance gets onNewIntent instead of onCreate, so the list is reloaded here to
        // show current data.
        getAdapter().refresh();
    }
}
