/*
 * Builds a paged screen where each top-guide page is a pull-to-refresh list with its own adapter,
 * an optional search header, an optional custom header view and a footer menu bar. initListView
 * creates each page from its guide dicts and appends the adapter to mAdapterList. Later lookups by
 * mTopGuidePosition treat that list's index as the page index, so adapters must be added in
 * top-guide page order. The activity registers itself as presenter, and its resume, pause and
 * destory calls are forwarded to every adapter. Subclasses supply the adapter and can hook
 * preparation, menus, bottom area and header view.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ListMultiAbsAty<T extends BaseModel> extends GuideMultiAbsAty<View, T> implements IPresenter {

    /**
     * Holds one adapter per page in creation order, which is why the index here matches the
     * top-guide position.
     */
    protected ArrayList<ListAbsAdapter<T>> mAdapterList = new ArrayList<ListAbsAdapter<T>>();

    /**
     * Groups the inflated page layout with its list, header and footer containers.
     */
    public class ListViewWrapper {
        public final View rootView;
        public final ListViewExt listView;
        public final LinearLayout headerLayout;
        public final LinearLayout footerLayout;
        protected ListViewWrapper(Context context) {
            rootView = View.inflate(context, R.layout.com_list_wrapper, null);
            listView = (ListViewExt) rootView.findViewById(R.id.com_listview);
            headerLayout = (LinearLayout) rootView.findViewById(R.id.lv_list_header);
            footerLayout = (LinearLayout) rootView.findViewById(R.id.lv_list_footer);
            // Storing the wrapper as the root view's tag lets getListViewFormView and
            // setMenuVisable recover it from a bare page view.
            rootView.setTag(this);
        }
    }

    protected ListViewExt getListViewFormView(View view) {
        return ((ListViewWrapper)view.getTag()).listView;
    }

    protected int positionOfAdapter(ListAbsAdapter<?> adapter) {
        return mAdapterList.indexOf(adapter);
    }

    @Override
    protected View onRequestContentView(Dict topViewDict, Dict bottomViewDict) {
        return initListView(topViewDict, bottomViewDict);
    }

    @Override
    protected void onFirstLoadData4Content(View view) {
        // The cast assumes the list has wrapped the adapter in a HeaderViewListAdapter, so
        // getWrappedAdapter returns the adapter set in initListView; data is loaded only when
        // autoLoadData allows it.
        ListAbsAdapter<T> adapter = (ListAbsAdapter<T>) ((HeaderViewListAdapter)getListViewFormView(view).getAdapter()).getWrappedAdapter();
        if(autoLoadData()){
            adapter.refresh();
        }
    }

    @Override
    protected void onClearData4Content(View view, boolean forceClear) {
        ListAbsAdapter<T> adapter = (ListAbsAdapter<T>) ((HeaderViewListAdapter)getListViewFormView(view).getAdapter()).getWrappedAdapter();
        adapter.clean();
    }

    @Override
    protected void onTopGuideChanged(View topContentView, Dict dict) {

    }

    @Override
    protected void onBottomGuideChanged(View topContentView, Dict dict) {
        ListAbsAdapter<T> adapter = (ListAbsAdapter<T>) ((HeaderViewListAdapter)getListViewFormView(topContentView).getAdapter()).getWrappedAdapter();
        // The subclass hook runs before the new dict id is stored on the adapter, so at that point
        // the adapter still holds the previous bottom-guide parameter.
        onBottomGuideChanged(adapter, dict);
        adapter.setBottomGuideParam(dict.getDictId());
    }

    protected void onBottomGuideChanged(ListAbsAdapter<T> adapter, Dict dict) {

    }

    @Override
    protected void onCurTopGuideClick(int curTopPos) {
        // Tapping the already-selected top guide scrolls that page's list back to its first row.
        ListViewExt listView = getListViewFormView(mPagerAdapter.getView(curTopPos));
        if(listView != null) {
            listView.setSelection(0);
        }
    }

    protected boolean preferSearch(Dict topViewDict, Dict bottomViewDict) {
        return false;
    }

    protected void onListViewPrepare(Dict topViewDict, Dict bottomViewDict, ListViewExt listViewExt) {

    }

    protected void onListViewPrepare(ListViewExt listViewExt) {
        listViewExt.setEnableLoad(true);
        listViewExt.setUseExternalLoading(true);
        listViewExt.setLoadingListener(mOnLoadingListener);
        listViewExt.setEnableRefresh(true);
        listViewExt.setUseExternalRefresh(true);
        listViewExt.setRefreshListener(mOnRefreshListener);
    }

    protected abstract ListAbsAdapter<T> onRequestAdapter(Dict topViewDict, Dict bottomViewDict);

    /**
     * The order matters: the adapter gets its bottom-guide parameter before it is attached, the
     * subclass hook with dicts runs before the common load and refresh setup, and the search
     * header is added to headerLayout ahead of any custom header view.
     */
    private View initListView(Dict topViewDict, Dict bottomViewDict) {
        ListViewWrapper listViewWrapper = new ListViewWrapper(this);
        ListViewExt listViewExt = listViewWrapper.listView;
        listViewExt.setSelector(R.drawable.selector_press_transparent);
        ListAbsAdapter<T> adapter = onRequestAdapter(topViewDict, bottomViewDict);
        // A null bottom dict, as on screens without a bottom guide, leaves the adapter's
        // bottom-guide parameter unset.
        if(bottomViewDict != null) {
            adapter.setBottomGuideParam(bottomViewDict.getDictId());
        }
        listViewExt.setAdapter(adapter);
        mAdapterList.add(adapter);
        onListViewPrepare(topViewDict, bottomViewDict, listViewExt);
        onListViewPrepare(listViewExt);
        if(preferSearch(topViewDict, bottomViewDict)) {
            setSearchHeader(listViewWrapper, adapter);
        }
        initMenus(listViewWrapper, onGetMenus(topViewDict));
        setBottom(listViewWrapper, topViewDict);
        // A non-null custom header is added with a 5 dp margin on every side, and the header
        // container is then made visible.
        View view = showHearderView(listViewWrapper, adapter);
        if(view != null) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(DisplayUtil.dp2px(5), DisplayUtil.dp2px(5), DisplayUtil.dp2px(5), DisplayUtil.dp2px(5));
            listViewWrapper.headerLayout.addView(view, llp);
            listViewWrapper.headerLayout.setVisibility(View.VISIBLE);
        }
        return listViewWrapper.rootView;
    }

    protected View showHearderView(ListViewWrapper listViewWrapper, ListAbsAdapter<T> adapter){
        return null;
    }

    private void setSearchHeader(final ListViewWrapper listViewWrapper, final ListAbsAdapter<T> adapter) {
        View view = getLayoutInflater().inflate(R.layout.aty_search, null);
        listViewWrapper.headerLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final EditText searchContent = (EditText) view.findViewById(R.id.edit_search);
        searchContent.setHint(null);
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action applies the typed text as the adapter's search key and
                // reloads it; an empty box gives an empty-string key.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    LogUtil.logd("onEditorAction IME_ACTION_SEARCH");
                    if(adapter != null) {
                        String searchKey = searchContent.getText().toString();
                        adapter.setSearchKey(searchKey);
                        adapter.refresh();
                        CommUtil.hideKeyboard(searchContent);
                    }
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs.
                return false;
            }
        });

        ((ImageView)view.findViewById(R.id.edit_clean)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter != null) {
                    searchContent.setText("");
                    adapter.setSearchKey(null);
                    // The clear button resets both the text and the search key to null, but only
                    // empties the list instead of reloading it.
                    adapter.clean();
                }
            }
        });

        listViewWrapper.headerLayout.setVisibility(View.VISIBLE);
    }

    protected List<BaseActivity.Menu> onGetMenus(Dict topViewDict) {
        return null;
    }

    private void initMenus(ListViewWrapper listViewWrapper, List<BaseActivity.Menu> menus) {
        super.initMenus(menus, listViewWrapper.footerLayout);
    }

    /**
     * A negative page position is ignored; otherwise the footer menu bar of that page is shown or
     * removed from layout.
     */
    protected void setMenuVisable(int topGuidePos, boolean visable) {
        if(topGuidePos >= 0) {
            ((ListViewWrapper)mPagerAdapter.getView(topGuidePos).getTag()).footerLayout.setVisibility(
                    visable ? View.VISIBLE : View.GONE);
        }
    }

    protected void setBottom(ListViewWrapper listViewWrapper, Dict topVieiwDict) {

    }

    @Override
    protected boolean isEmpty() {
        // Returns true when no adapter exists yet for the current page.
        if(mAdapterList.size() > mTopGuidePosition) {
            return mAdapterList.get(mTopGuidePosition).isEmpty();
        }
        return true;
    }

    protected ListAbsAdapter<T> getCurrentAdapter() {
        if(mTopGuidePosition >= 0 && mTopGuidePosition < mAdapterList.size()) {
            return mAdapterList.get(mTopGuidePosition);
        }
        return null;
    }

    /**
     * Any position outside 0 to size minus 1 returns false and nothing is refreshed.
     */
    protected boolean refreshPosition(int position) {
        if(position >= 0 && mAdapterList.size() > position) {
            mAdapterList.get(position).refresh();
            return true;
        }
        return false;
    }

    protected boolean refreshDict(long dictId) {
        return refreshPosition(positionOfDict(dictId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as its own presenter, so the resume, pause and destory methods
        // below reach every page's adapter.
        super.setPresenter(this);
    }

    @Override
    public void resume() {
        for(ListAbsAdapter<T> adapter : mAdapterList) {
            adapter.resume();
        }
    }

    @Override
    public void pause() {
        for(ListAbsAdapter<T> adapter : mAdapterList) {
            adapter.pause();
        }
    }

    @Override
    public void destory() {
        for(ListAbsAdapter<T> adapter : mAdapterList) {
            adapter.destory();
        }
    }

    @Override
    protected void onLeftBtnClick(View v) {
        ListAbsAdapter<T> adapter = getCurrentAdapter();
        // When the current adapter reports lastLayer, the left button does nothing further and the
        // base handling is skipped.
        if(adapter != null && adapter.lastLayer()) {
            return;
        }
        super.onLeftBtnClick(v);
    }
}
