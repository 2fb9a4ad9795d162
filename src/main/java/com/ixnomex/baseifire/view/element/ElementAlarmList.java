/*
 * Lists alarm events in pages with refresh and load-more, one page for each of three top guide
 * entries. onRequestContentView builds each page's list with its own event adapter and stores that
 * adapter under the page view. onFirstLoadData4Content then gives that adapter the current search
 * id and refreshes it. setSearchId stores a new id and then calls resetLoaded and refreshGuide.
 * Pull gestures go through two static listeners that call the list's adapter.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListAlarmEventAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ElementAlarmList extends ElementGuide {

    /**
     * Shared by every instance. It expects the list's adapter to be a ListAbsAdapter, because it
     * casts to that class.
     */
    protected static ListViewExt.OnLoadingListener mOnLoadingListener = new ListViewExt.OnLoadingListener() {
        @Override
        public void onLoading(ListAdapter listAdapter) {
            ((ListAbsAdapter) listAdapter).load();
        }
    };
    /**
     * Same shared, casting pattern as the loading listener, but it calls refresh instead of load.
     */
    protected static ListViewExt.OnRefreshListener mOnRefreshListener = new ListViewExt.OnRefreshListener() {
        @Override
        public void onRefreshing(ListAdapter listAdapter) {
            ((ListAbsAdapter) listAdapter).refresh();
        }
    };
    // Made on first use, because onRequestContentView runs inside the base constructor.
    private HashMap<View, ListAlarmEventAdapter> mAdapters;
    /**
     * Search id handed to each page's adapter just before its first refresh. It may be null until
     * setSearchId is called.
     */
    private String mSearchId;

    public ElementAlarmList(Context context, OnLoadDataListener onLoadDataListener) {
        super(context, onLoadDataListener);
    }

    @Override
    protected int getTopInitPos() {
        return 0;
    }

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> guides = new ArrayList<>();

        Dict data = new Dict();
        data.setDictId(1);
        data.setDictName(mContext.getString(R.string.block_alert));

        guides.add(data);

        data = new Dict();
        data.setDictId(2);
        data.setDictName(mContext.getString(R.string.guide_alarm_warning));

        guides.add(data);

        data = new Dict();
        data.setDictId(3);
        data.setDictName(mContext.getString(R.string.guide_alarm_fault));
        guides.add(data);

        return guides;
    }

    public void setSearchId(String searchId) {
        // Stored before the reset and refresh calls, so any onFirstLoadData4Content they trigger
        // reads the new id.
        mSearchId = searchId;

        resetLoaded();

        refreshGuide();
    }

    @Override
    protected View onRequestContentView(Dict top, Dict deputy) {
        LinearLayout content = new LinearLayout(mContext);

        ListViewExt list = (ListViewExt) View.inflate(mContext, R.layout.com_listview, null);

        // Each page gets its own adapter built from the page's top dict id.
        ListAlarmEventAdapter adapter = new ListAlarmEventAdapter(mContext, mOnLoadDataListener, top.getDictId(), 3);
        list.setAdapter(adapter);
        // External loading and refresh send pull gestures to the static listeners, which call load
        // or refresh on this adapter.
        list.setEnableLoad(true);
        list.setUseExternalLoading(true);
        list.setLoadingListener(mOnLoadingListener);
        list.setEnableRefresh(true);
        list.setUseExternalRefresh(true);
        list.setRefreshListener(mOnRefreshListener);

        if (mAdapters == null) {
            mAdapters = new HashMap<>();
        }
        // Keyed by the wrapper layout that is returned, not by the inner list, to match the view
        // onFirstLoadData4Content receives.
        mAdapters.put(content, adapter);

        content.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Clears the guide bar padding each time a page is built.
        mTopGuideLiner.setPadding(0, 0, 0, 0);

        return content;
    }

    @Override
    protected void onClearData4Content(View contentView) {

    }

    @Override
    protected void onFirstLoadData4Content(View contentView) {
        // Sets the search id before refreshing, so the first request already uses it.
        ListAlarmEventAdapter adapter = mAdapters.get(contentView);
        if (adapter != null) {
            adapter.setSearchId(mSearchId);
            adapter.refresh();
        }
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }


}
