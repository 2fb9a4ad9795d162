/*
 * Wraps a pull-to-refresh list in a reusable element. The caller's adapter is attached to the
 * list, and pulling down or reaching the end asks that adapter to refresh or to load more. Header
 * and footer containers come from the same layout. enableSearch places a search-only
 * ElementSearchScreen into the header, and its keyword drives the adapter's search key.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ElementSingleList extends ElementBase {

    private ListAbsAdapter mAdapter;

    private ListViewExt mListView;

    protected LinearLayout mHeaderLayout;
    protected LinearLayout mFooterLayout;

    /**
     * Static and stateless, so one instance serves every list. It works on whatever adapter the
     * list passes in and ignores adapters that are not a ListAbsAdapter.
     */
    private static ListViewExt.OnLoadingListener mOnLoadingListener = new ListViewExt.OnLoadingListener() {
        @Override
        public void onLoading(ListAdapter adapter) {
            if(adapter instanceof ListAbsAdapter) {
                ((ListAbsAdapter)adapter).load();
            }
        }
    };

    private static ListViewExt.OnRefreshListener mOnRefreshListener = new ListViewExt.OnRefreshListener() {
        @Override
        public void onRefreshing(ListAdapter adapter) {
            if(adapter instanceof ListAbsAdapter) {
                ((ListAbsAdapter)adapter).refresh();
            }
        }
    };

    public ElementSingleList(Context context, OnLoadDataListener listener, ListAbsAdapter adapter) {
        super(context, R.layout.com_list_wrapper, listener);

        mAdapter = adapter;

        // The views must be found and the adapter attached before setListener configures the list.
        assignViews();

        setListener();
    }

    private void assignViews() {
        mListView = (ListViewExt)mElement.findViewById(R.id.com_listview);
        mHeaderLayout = (LinearLayout)mElement.findViewById(R.id.lv_list_header);
        mFooterLayout = (LinearLayout)mElement.findViewById(R.id.lv_list_footer);

        mListView.setAdapter(mAdapter);
    }

    private void setListener() {
        // Clears the padding and turns on both load-more and refresh with the default static
        // listeners; setLoadingListener and setRefreshListener replace those listeners.
        mListView.setPadding(0, 0, 0, 0);
        // 加载更多
        mListView.setEnableLoad(true);
        mListView.setUseExternalLoading(true);
        mListView.setLoadingListener(mOnLoadingListener);
        // 刷新
        mListView.setEnableRefresh(true);
        mListView.setUseExternalRefresh(true);
        mListView.setRefreshListener(mOnRefreshListener);
    }

    public void setLoadingListener(ListViewExt.OnLoadingListener listener) {
        mListView.setLoadingListener(listener);
    }

    public void setRefreshListener(ListViewExt.OnRefreshListener listener) {
        mListView.setRefreshListener(listener);
    }

    public void enableSearch(String searchHint) {
        // Passes no starting text, so the first search fired by the search element carries null
        // and is ignored.
        enableSearch(searchHint, null);
    }

    public void enableSearch(String searchHint, String searchText) {
        initSearchEditText(mHeaderLayout, searchHint, searchText, new ListAbsAty.OnSearchContentChangeListener() {
            @Override
            public boolean onSearch(String keyword) {

                if(mAdapter != null && keyword != null) {
                    mAdapter.setSearchKey(keyword);
                    mAdapter.refresh();

                    return true;
                }

                return false;
            }

            @Override
            public void onSearchClean() {
                if(mAdapter != null) {
                    mAdapter.setSearchKey(null);
                    mAdapter.clean(false);
                    mAdapter.refresh();
                }
            }
        });
    }

    protected void initSearchEditText(ViewGroup toolbar, String searchHint, String searchText, ListAbsAty.OnSearchContentChangeListener searchListener) {
        // Does nothing when there is no toolbar. Otherwise it shows the toolbar and appends a
        // full-width search element, so each call adds another one.
        if(toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);

            ElementSearchScreen search = new ElementSearchScreen(mContext, R.layout.aty_search, mOnLoadDataListener,
                    true, searchHint, searchText, searchListener,
                    false, "", "", null, null);
            toolbar.addView(search.getElement(),
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 设置搜索和筛选后或其它情况下刷新列表
     */
    public void refreshData() {
        if(mAdapter != null) {
            mAdapter.refresh();
        }
    }

    /**
     * This list element has no presenter of its own.
     */
    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
