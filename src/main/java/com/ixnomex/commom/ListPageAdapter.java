/*
 * Supplies a pager whose pages each wrap a pull-to-refresh list under a header area. Each position
 * gets its own ListAbsAdapter, built on first bind by the factory from the page's Dict id and
 * cached by position. The holder then shows that adapter, fills the optional search box from it,
 * and places header and footer views chosen by a listener. Load-more and pull-to-refresh gestures
 * call load and refresh on the list's adapter. The context must implement OnLoadDataListener, and
 * the setters should run before pages are built, since init reads the search flag.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;

import java.util.List;

public class ListPageAdapter extends BasePagerAdapter implements GuideViewPager.onViewChangeListener{

    private ListAdapterFactory mListAdapterFactory;
    private ListAdapterFactory.AdapterType mAdapterType;
    private ListViewPreferListener mListViewPreferListener;
    private HeadFootViewPreferListener mHeadFootViewPreferListener;
    /**
     * Adapters keyed by pager position, so a page keeps its adapter and data when it is bound
     * again.
     */
    private SparseArray<ListAbsAdapter> mAdapters;
    /**
     * Read in ListHolder.init, when the search box is built, and again on each bind.
     */
    private boolean mEnableSearch;

    /**
     * Defaults: device lists, the default list settings, no header/footer listener, search on.
     */
    public ListPageAdapter(Context context) {
        super(context);
        mListAdapterFactory = new ListAdapterFactoryImpl4Page();
        mAdapterType = ListAdapterFactory.AdapterType.DEVICE;
        mListViewPreferListener = new DefListViewPreferListener();
        mAdapters = new SparseArray<>();
        mEnableSearch = true;
    }

    public void setAdapterType(ListAdapterFactory.AdapterType adapterType) {
        mAdapterType = adapterType;
    }

    public void setAdapterFactory(ListAdapterFactory factory) {
        mListAdapterFactory = factory;
    }

    public void setListViewPreferListener(ListViewPreferListener listViewPreferListener){
        mListViewPreferListener = listViewPreferListener;
    }

    public void setHeadFootViewPreferListener(HeadFootViewPreferListener listener) {
        mHeadFootViewPreferListener = listener;
    }

    public void setSearchEnable(boolean enable) {
        mEnableSearch = enable;
    }

    /**
     * Refreshes only an adapter already cached for that position; a page that has not been bound
     * yet is skipped.
     */
    @Override
    public void onViewFirstApper(int currentIndex) {
        ListAbsAdapter adapter = mAdapters.get(currentIndex);
        if(adapter != null){
            adapter.refresh();
        }
    }

    @Override
    public void onTopGuideChanged(int oldIndex, int newIndex) {

    }

    @Override
    public void onBottomGuideChanged(int topPosition, Dict olddict, Dict newdict) {

    }

    /**
     * Every page inflates the same wrapper layout whatever its type or position.
     */
    @Override
    protected View getView(Context context, int viewType, int position) {
        return View.inflate(context, R.layout.layout_list_wrapper, null);
    }

    @Override
    protected BasePagerViewHolder onCreateViewHolder(View view, int viewType, int position) {
        return new ListHolder(view);
    }

    /**
     * A header or footer view plus the type that decides where setUpInfoView puts it.
     */
    public class ViewInfo {

        public static final int HEAD_VIEW_TYPE_SLIDE = 1;
        public static final int HEAD_VIEW_TYPE_FIXED = 2;
        public static final int FOOT_VIEW_TYPE_SLIDE = 3;
        public static final int FOOT_VIEW_TYPE_FIXED = 4;

        public int type;
        public View view;
    }

    /**
     * If onUpdateHeadAndFootView returns false, the holder asks onPreferHeadAndFootView again and
     * swaps in the new views.
     */
    public interface HeadFootViewPreferListener{

        public List<ViewInfo> onPreferHeadAndFootView(ListAbsAdapter listAbsAdapter, Dict category, ListHolder holder);

        public boolean onUpdateHeadAndFootView(ListAbsAdapter listAbsAdapter, Dict category, ListHolder holder);
    }

    public interface ListViewPreferListener{

        public View onListViewPreferCategory(ListHolder holder);

        public void updateCategoryInfo();

        public void onListViewPreferProperty(ListHolder holder);

        public EditText onListViewPreferSearch(ListHolder holder, ISearcher iSearcher);

        public void updateSearchText(ListHolder holder, ISearcher iSearcher);
    }

    /**
     * Default list settings: load-more and refresh use the external indicators and the shared
     * static listeners, and a search box goes into the header area.
     */
    public class DefListViewPreferListener implements  ListViewPreferListener{

        @Override
        public View onListViewPreferCategory(ListHolder holder) {
            return null;
        }

        @Override
        public void updateCategoryInfo() {

        }

        @Override
        public void onListViewPreferProperty(ListHolder holder) {
            //加载属性设置
            holder.listView.setEnableLoad(true);
            holder.listView.setUseExternalLoading(true);
            holder.listView.setLoadingListener(mOnLoadingListener);
            //刷新属性设置
            holder.listView.setEnableRefresh(true);
            holder.listView.setUseExternalRefresh(true);
            holder.listView.setRefreshListener(mOnRefreshListener);
            //选中背景
            holder.listView.setSelector(R.drawable.selector_press_transparent);
        }

        @Override
        public EditText onListViewPreferSearch(ListHolder holder, final ISearcher iSearcher) {
            // Added to the header area at full width with a small margin on all sides.
            View searchView = View.inflate(mContext, R.layout.layout_search, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.edge_distance_small);
            params.setMargins(margin, margin, margin, margin);
            holder.headView.addView(searchView, params);
            final EditText editText = (EditText) searchView.findViewById(R.id.edit_search);
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    // Only the keyboard's search action applies the key; returning false lets the
                    // editor's default handling go on.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        LogUtil.logd("onEditorAction IME_ACTION_SEARCH");
                        String key = editText.getText().toString();
                        // ListHolder.setSearchKey always returns true, so the keyboard is hidden
                        // after each search.
                        if(iSearcher.setSearchKey(key)){
                            CommUtil.hideKeyboard(editText);
                        }
                    }
                    return false;
                }
            });

            final ImageView clear = (ImageView) searchView.findViewById(R.id.edit_clean);
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing also sets an empty key, which refreshes the list without a filter.
                    editText.setText("");
                    iSearcher.setSearchKey("");
                }
            });
            return editText;
        }

        @Override
        public void updateSearchText(ListHolder holder, ISearcher iSearcher) {
            // A null searcher sets both the hint and the text to null.
            holder.editText.setHint(iSearcher != null ? iSearcher.getSearchHint() : null);
            holder.editText.setText(iSearcher != null ? iSearcher.getSearchKey() : null);
        }
    }

    /**
     * Static and stateless, so every page and pager shares these; each acts only when the list's
     * adapter is a ListAbsAdapter.
     */
    private static ListViewExt.OnLoadingListener mOnLoadingListener = new ListViewExt.OnLoadingListener() {
        @Override
        public void onLoading(ListAdapter listAdapter) {
            if(listAdapter instanceof ListAbsAdapter){
                ((ListAbsAdapter)listAdapter).load();
            }
        }
    };

    private static ListViewExt.OnRefreshListener mOnRefreshListener = new ListViewExt.OnRefreshListener() {
        @Override
        public void onRefreshing(ListAdapter listAdapter) {
            if(listAdapter instanceof ListAbsAdapter){
                ((ListAbsAdapter)listAdapter).refresh();
            }
        }
    };

    public class ListHolder extends BasePagerViewHolder<Dict> implements ISearcher{

        public final LinearLayout headView;

        public final ViewGroup wrapView;

        public final ListViewExt listView;

        /**
         * Set in init only when search is on and a list listener exists; updateSearchText uses it.
         */
        EditText editText;

        private ListAbsAdapter currentAdapter;

        /**
         * Views placed by the last setUpInfoView call, kept so the next call can take them out.
         */
        private List<ViewInfo> infoViewList;

        public ListHolder(View itemView) {
            super(itemView);
            wrapView = (ViewGroup) itemView;
            headView = (LinearLayout) itemView.findViewById(R.id.llyt_head_content);
            listView = (ListViewExt) itemView.findViewById(R.id.com_listview);
        }

        public List<ViewInfo> getInfoViewList(){
            return infoViewList;
        }

        /**
         * Sets the list up before the search box is built; the holder passes itself as the
         * searcher, so search works on whatever adapter is bound.
         */
        @Override
        public void init() {
            if(mListViewPreferListener != null){
                mListViewPreferListener.onListViewPreferProperty(this);
                if(mEnableSearch) {
                    editText = mListViewPreferListener.onListViewPreferSearch(this, this);
                }
            }
        }

        @Override
        public void setData(int position, Dict dict) {
            // Reuses the cached adapter for this position; only a first bind builds one and asks
            // for header and footer views.
            currentAdapter = mAdapters.get(position);
            if(currentAdapter == null){
                //分类Adapter
                currentAdapter = mListAdapterFactory.getAdapter(mAdapterType, mContext, (OnLoadDataListener) mContext, dict.getDictId());
                mAdapters.put(position, currentAdapter);
                if(mHeadFootViewPreferListener != null) {
                    setUpInfoView(mHeadFootViewPreferListener.onPreferHeadAndFootView(currentAdapter, dict, this));
                }
            }

            listView.setAdapter(currentAdapter);

            if(mListViewPreferListener != null && mEnableSearch) {
                mListViewPreferListener.updateSearchText(this, this);
            }

            if(mHeadFootViewPreferListener != null) {
                // On a first bind whose update returns false, onPreferHeadAndFootView is called
                // twice and the views from the first call are replaced.
                if(!mHeadFootViewPreferListener.onUpdateHeadAndFootView(currentAdapter, dict, this)) {
                    setUpInfoView(mHeadFootViewPreferListener.onPreferHeadAndFootView(currentAdapter, dict, this));
                }
            }
        }

        @Override
        public String getSearchHint() {
            // These three calls use the adapter bound by setData, so they need a bind first.
            return currentAdapter.getSearchHint();
        }

        @Override
        public String getSearchKey() {
            return currentAdapter.getSearchKey();
        }

        @Override
        public boolean setSearchKey(String key) {
            // Setting the key starts a refresh, so the list reloads with the new filter.
            currentAdapter.setSearchKey(key);
            currentAdapter.refresh();
            return true;
        }

        /**
         * Takes the previous views out of whatever parent holds them, then places the new ones. A
         * null or empty list removes the old views but leaves infoViewList as it was.
         */
        private void setUpInfoView(List<ViewInfo> viewInfos) {
            if (infoViewList != null && !infoViewList.isEmpty()) {
                for (ViewInfo viewInfo : infoViewList) {
                    ViewParent viewParent = viewInfo.view.getParent();
                    if (viewParent != null && viewParent instanceof ViewGroup) {
                        ((ViewGroup)viewParent).removeView(viewInfo.view);
                    }
                }
            }
            if (viewInfos != null && !viewInfos.isEmpty()) {
                for (ViewInfo viewInfo : viewInfos) {
                    viewInfo.view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    switch (viewInfo.type) {
                        case ViewInfo.HEAD_VIEW_TYPE_FIXED:
                            // A fixed header goes into the wrapper just above the list, so it does
                            // not scroll with the rows.
                            wrapView.addView(viewInfo.view, wrapView.indexOfChild(listView));
                            break;
                        case ViewInfo.HEAD_VIEW_TYPE_SLIDE:
                            listView.addView(viewInfo.view);
                            break;
                    }
                }
                // Kept only when the new list is non-empty.
                infoViewList = viewInfos;
            }
        }
    }
}
