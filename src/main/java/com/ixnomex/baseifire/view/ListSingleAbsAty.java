/*
 * Shows one pull-to-refresh list of a single model type, with an optional header (search, choose,
 * time range) and a footer picked by getFooterType. onCreate sets the wrapper layout, lets
 * onListViewPrepare configure the list view and builds the footer; the subclass then calls
 * setAdapter, which stores the adapter, registers it as presenter and may load the first data.
 * Clicks from the list view and from the adapter both end in onItemClick, and detail screens
 * report back through onDataChanged (redraw only) or onDataAdd (reload).
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.LogUtil;

import java.util.Calendar;
import java.util.List;

/**
 * describe:只有一种{@link BaseModel}数据展示的列表<br/>
 * dependent:{@link DtlAbsTransferAty}<br/>
 */
public abstract class ListSingleAbsAty<T extends BaseModel> extends ListAbsAty<T>
        implements DtlAbsTransferAty.OnDtlDataChangeListener<T> {

    /**
     * Both are set only in setAdapter, so isEmpty, the click handlers and the data-change
     * callbacks need setAdapter to have run first.
     */
    private ListViewExt             mListView;
    private ListAbsAdapter<T>       mAdapter;

    protected LinearLayout          mHeaderLayout;
    protected LinearLayout          mFooterLayout;

    /**
     * Values returned by getFooterType; each selects one case of the switch in onCreate.
     */
    protected final static int FOOTER_TYPE_GUIDE  = 1;
    protected final static int FOOTER_TYPE_MENU   = 2;
    //完全自定义
    protected final static int FOOTER_TYPE_CUSTOM = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls below, which look up views inside this layout.
        setContentView(R.layout.com_list_wrapper);

        mListView = (ListViewExt) findViewById(R.id.com_listview);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setSelector(R.drawable.selector_press_transparent);
        // Runs before any adapter exists, so overrides may only change list view settings, not
        // data.
        onListViewPrepare(mListView);

        mHeaderLayout = (LinearLayout)findViewById(R.id.lv_list_header);
        mFooterLayout = (LinearLayout)findViewById(R.id.lv_list_footer);

        // Any other value leaves the footer layout as the wrapper layout defines it.
        final int footType = getFooterType();
        switch (footType) {
            case FOOTER_TYPE_GUIDE:
                super.initBottomGuide(getBottomGuide(), mFooterLayout);
                break;
            case FOOTER_TYPE_MENU:
                super.initMenus(onGetMenus(), mFooterLayout);
                break;
            case FOOTER_TYPE_CUSTOM:
                // The base setBottom only hides the footer, so the custom type shows nothing
                // unless a subclass overrides setBottom.
                setBottom(mFooterLayout);
                break;
            default:
                break;
        }
    }

    /**
     * 底部布局类型, 默认为菜单
     */
    protected int getFooterType() {
        return FOOTER_TYPE_MENU;
    }

    protected void setBottom(LinearLayout bottom) {
        mFooterLayout.setVisibility(View.GONE);
    }

    @Override
    protected boolean isEmpty() {
        return mAdapter.isEmpty();
    }

    /**
     * 底部的指南索引发生变化时
     *
     * @param isMove 是否正在移动以及点击事件
     */
    @Override
    protected void onBottomGuideChangePosition(boolean isMove) {
        // Jumps back to the first row whenever the bottom guide selection changes.
        mListView.setSelection(0);
    }

    protected void enableSearch(String hint) {
        enableSearch(hint, "");
    }

    protected void enableSearch(String hint, String defaultContent) {
        // onSearch returns false when no adapter is set yet; otherwise it stores the key and
        // reloads.
        super.initSearchEditText(mHeaderLayout, hint, defaultContent, new OnSearchContentChangeListener() {
            @Override
            public boolean onSearch(String searchKey) {
                if (mAdapter != null) {
                    mAdapter.setSearchKey(searchKey);
                    mAdapter.refresh();
                    return true;
                }
                return false;
            }

            @Override
            public void onSearchClean() {
                if (mAdapter != null) {
                    mAdapter.setSearchKey(null);
                    // Clears the list before reloading without the key; this variant calls
                    // clean(false), while the search-and-choose variant calls clean().
                    mAdapter.clean(false);
                    mAdapter.refresh();
                }
            }
        });
    }

    protected void enableSearch(String hint, String defaultContent, OnSearchContentChangeListener listener) {
        super.initSearchEditText(mHeaderLayout, hint, defaultContent, listener);
    }

    protected void enableScreen(String chooseTitle, String defChoose, OnChooseChangeListener changeListener, List<Dict> chooses) {
        super.initChoose(mHeaderLayout, chooseTitle, defChoose, changeListener, chooses);
    }

    protected void enableSearchAndChoose(String hint, String defaultContent, String chooseTitle, String defaultChoose,
                                         OnChooseChangeListener changeListener, List<Dict> chooses) {
        this.enableSearchAndChoose(hint, defaultContent, new OnSearchContentChangeListener() {
            @Override
            public boolean onSearch(String searchKey) {
                if (mAdapter != null) {
                    mAdapter.setSearchKey(searchKey);
                    mAdapter.refresh();
                    return true;
                }
                return false;
            }

            @Override
            public void onSearchClean() {
                if (mAdapter != null) {
                    mAdapter.setSearchKey(null);
                    mAdapter.clean();
                    mAdapter.refresh();
                }
            }
        }, chooseTitle, defaultChoose, changeListener, chooses);
    }

    protected void enableSearchAndChoose(String hint, String defaultContent, OnSearchContentChangeListener listener,
                                         String chooseTitle, String defaultChoose,
                                         OnChooseChangeListener changeListener, List<Dict> chooses) {
        super.initSearchAndChoose(mHeaderLayout, true, hint, defaultContent, listener, true, chooseTitle, defaultChoose, changeListener, chooses);
    }

    /**
     * Dereferences mAdapter without a check, so it must be called after setAdapter.
     */
    protected void enableTimeSelection() {
        Calendar start = Calendar.getInstance();
        // Only the day is changed, so the start keeps the current time of day; called on the 17th,
        // the range runs from the 1st of this month to now.
        start.set(Calendar.DAY_OF_MONTH, 1);
        Calendar end = Calendar.getInstance();
        // The adapter gets the default range at once, but only a later pick in the selector calls
        // refresh.
        mAdapter.setTime(DateFmtUtil.formatSim(start.getTime()), DateFmtUtil.formatSim(end.getTime()));
        initTimeSelection(mHeaderLayout, new OnSelectTimeListener() {
            @Override
            public boolean onSelectTime(String startTime, String endTime) {
                mAdapter.setTime(startTime, endTime);
                mAdapter.refresh();
                return true;
            }
        }, start, end);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mAdapter != null) {
                BaseModel baseModel = (BaseModel) mAdapter.getItem(position);
                // Unchecked cast; the adapter must hold items of type T.
                T param = (T) baseModel;
                // Passes this activity as the listener, so a detail screen opened from here
                // reports back through onDataChanged or onDataAdd.
                ListSingleAbsAty.this.onItemClick(param, ListSingleAbsAty.this);
            }
        }
    };

    /**
     * 点击列表项<br/>
     *
     * @param t 数据模型
     */
    protected void onItemClick(T t, final DtlAbsTransferAty.OnDtlDataChangeListener<T> listener) {}

    /**
     * Loading more and pull-to-refresh both use external handlers, mOnLoadingListener and
     * mOnRefreshListener.
     */
    protected void onListViewPrepare(ListViewExt mListView) {
        mListView.setEnableLoad(true);
        mListView.setUseExternalLoading(true);
        mListView.setLoadingListener(mOnLoadingListener);
        mListView.setEnableRefresh(true);
        mListView.setUseExternalRefresh(true);
        mListView.setRefreshListener(mOnRefreshListener);
    }

    protected void setAdapter(ListAbsAdapter<T> adapter) {
        // autoLoadData decides whether the first page is requested right after binding.
        boolean autoLoad = autoLoadData();
        setAdapter(adapter, autoLoad);
    }

    protected void setAdapter(ListAbsAdapter<T> adapter, boolean autoLoadData) {
        this.mAdapter = adapter;
        // The adapter is registered as presenter before load is called.
        super.setPresenter(mAdapter);
        this.mAdapter.setItemClickListener(mOnAdapterItemClickListener);
        mListView.setAdapter(this.mAdapter);
        if (autoLoadData) {
            this.mAdapter.load();
        }
    }

    protected ListAbsAdapter<T> getAdapter() {
        return mAdapter;
    }

    /**
     * 当点击{@link #mAdapter}的每项 item 时设置监听
     */
    private ListAbsAdapter.OnItemClickListener<T> mOnAdapterItemClickListener = new ListAbsAdapter.OnItemClickListener<T>() {
        @Override
        public void onItemClick(final ListAbsAdapter<T> adapter, T param, DtlAbsTransferAty.OnDtlDataChangeListener<T> listener) {
            // Forwards the listener supplied by the adapter, unlike the list view path, which
            // always passes this activity.
            ListSingleAbsAty.this.onItemClick(param, listener);
        }
    };

    @Override
    public void onDataChanged(T arg) {
        LogUtil.logd("ListSingleAbsAty onDataChanged" + arg);
        // Redraws the existing rows without loading data again, for an item edited in place.
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDataAdd(T arg) {
        // A new item needs a full reload, since the current rows do not contain it.
        this.mAdapter.refresh();
    }

    protected List<Dict> getBottomGuide() {
        // No bottom guide by default; only the guide footer type reads this.
        return null;
    }

}
