/*
 * Base list adapter that keeps the rows of an Android list and forwards paging, search, agency and
 * time-range calls to a ListAbsPresenter set through setPresenter. The presenter reports back
 * through onSuccess and onFailed, which append rows on a load or replace them on a refresh, then
 * notify the view and the optional data-change listener. When a subclass turns on syncDictionary,
 * the constructor fetches each dictionary pid it names into a process-wide cache, once per pid,
 * and setIcon and getIcon read icon paths from that cache. destory tears down the presenter, the
 * tracked image views, the rows and the listeners.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.commom.ISearcher;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 列表适配器的基类
 * 1.处理视界和数据的联动
 * 2.对M层触发事件的处理
 *
 * @param <T> 列表项的数据类型
 */
public abstract class ListAbsAdapter<T>
        extends BaseAdapter
        implements IPresenter, OnListDataListener<T>, ISearcher {

    /**
     * Image views that setIcon gave a path to, kept so destory can recycle them; setIcon adds each
     * view only once.
     */
    private ArrayList<LazyImageView> mLazyImageViews;
    /**
     * Static, so every adapter of every subclass shares it: dictionary pid to a map of dict id to
     * dict name, which is used as the icon path. Writes in the constructor and in onSuccess
     * synchronize on this map.
     */
    private static final HashMap<Long, HashMap<Long, String>> mDictCache = new HashMap<>();

    /**
     * Extra constructor arguments read by getArgument; the array may be empty.
     */
    private int[] mArgs;
    protected Context mContext;
    protected List<T> mListData;
    protected boolean mAddPremission;
    private ListAbsPresenter<T> mPresenter;
    protected OnLoadDataListener mOnLoadDataListener;
    protected OnItemClickListener<T> mOnItemClickListener;
    protected OnAdpaterDataChangeListener<T> mOnAdpaterDataChangeListener;

    //各类显示的分发
    public static final int DISPLAY_TYPE_SELECT = 1;
    public static final int DISPLAY_TYPE_MANAGER = 2;

    /**
     * The dictionary load runs inside the base constructor, so subclass overrides of
     * syncDictionary and getCacheDictValue run before the subclass's own field initialisers and
     * constructor body, and see those fields at their default values.
     */
    protected ListAbsAdapter(Context context, OnLoadDataListener onDataLoadListener, int... args) {
        mListData = new ArrayList<>();
        mAddPremission = false;
        mLazyImageViews = new ArrayList<>();
        mContext = context;
        mOnLoadDataListener = onDataLoadListener;
        mArgs = args;
        if (syncDictionary()) {
            Long[] cacheDictValue = getCacheDictValue();
            if (cacheDictValue != null && cacheDictValue.length > 0) {
                for (final Long value : cacheDictValue) {
                    boolean needLoad;
                    // Checking and marking inside one lock means that when several adapters are
                    // built for the same pid, only the first one to find an empty map starts a
                    // load. The others find the "loading" entry and skip the load.
                    synchronized (mDictCache) {
                        HashMap<Long, String> cache = mDictCache.get(value);
                        if (cache == null) {
                            cache = new HashMap<>();
                            mDictCache.put(value, cache);
                        }
                        needLoad = cache.isEmpty();
                        if (needLoad) {
                            //确保只加载一次
                            cache.put(1L, "loading");
                        }
                        LogUtil.logd("cache mark 1 " + needLoad);
                    }

                    // The load itself is started outside the lock; results come back through the
                    // anonymous listener below.
                    if (needLoad) {
                        ListDictPresenter dictPresenter = new ListDictPresenter(context, onDataLoadListener, new OnListDataSucListener<Dict>() {
                            @Override
                            public void onSuccess(String tip, List<Dict> data, int loadType) {
                                // Entries are merged into the existing map, so the "loading" entry
                                // under key 1 remains unless a dict with id 1 overwrites it.
                                synchronized (mDictCache) {
                                    LogUtil.logd("cache mark 2");
                                    HashMap<Long, String> cache = mDictCache.get(value);
                                    for (Dict dict : data) {
                                        cache.put((long) dict.getDictId(), dict.getDictName());
                                    }
                                }
                                // The default onDictSync only calls notifyDataSetChanged, so rows
                                // are redrawn and can now find their icons.
                                ListAbsAdapter.this.onDictSync(value);
                            }

                            @Override
                            public void onFailed(String tip, int errCode, int loadType) {
                                // Emptying the map lets the next adapter built for this pid see it
                                // as empty and try the load again.
                                mDictCache.get(value).clear();
                            }
                        }, value);
                        dictPresenter.load();
                    }
                }
            }
        }
    }

    /**
     * Replaces the context and the load listener, and passes both on to the presenter when one is
     * set.
     */
    public void setContext(Context context, OnLoadDataListener onLoadDataListener) {
        this.mContext = context;
        this.mOnLoadDataListener = onLoadDataListener;
        if (this.mPresenter != null)
            this.mPresenter.setContext(context, onLoadDataListener);
    }

    /**
     * 获取装载字典表需要的pid
     */
    protected Long[] getCacheDictValue() {
        // The default names no pids, so no dictionary is loaded even when syncDictionary returns
        // true.
        return null;
    }

    protected void onDictSync(Long pid) {
        notifyDataSetChanged();
    }

    /**
     * Example: with args {2}, getArgument(0, 1) returns 2 and getArgument(1, 5) returns 5, because
     * index 1 is past the end.
     */
    protected int getArgument(int index, int defValue) {
        if (null != mArgs && mArgs.length > index) {
            return mArgs[index];
        }
        return defValue;
    }

    protected boolean syncDictionary() {
        return false;
    }

    public void setPresenter(ListAbsPresenter<T> presenter) {
        this.mPresenter = presenter;
    }

    protected ListAbsPresenter<T> getPresenter() {
        return mPresenter;
    }

    /**
     * Returns false and shows the unknown-type icon when the pid has no map, the value has no
     * entry, or the entry is empty or still the "loading" marker. Otherwise it sets the path on
     * the lazy view and tracks the view for recycling.
     */
    protected boolean setIcon(LazyImageView iv, Long pid, Long val) {
        String path;
        HashMap<Long, String> mapping = mDictCache.get(pid);
        if (mapping != null) {
            path = mapping.get(val);
        } else
            path = null;
        if (TextUtils.isEmpty(path) || "loading".equals(path)) {
            iv.setImageResource(R.mipmap.icon_devtype_unknow);
            return false;
        }
        iv.setDefaultImageResId(R.mipmap.icon_devtype_unknow);
        iv.setPath(path);
        if (!mLazyImageViews.contains(iv))
            mLazyImageViews.add(iv);
        return true;
    }

    /**
     * Returns the raw cached value, which can be the "loading" marker while that dictionary is
     * still being fetched.
     */
    protected String getIcon(Long pid, Long val) {
        HashMap<Long, String> mapping = mDictCache.get(pid);
        return mapping != null ? mapping.get(val) : null;
    }

    public void setAddPermissionEnable(boolean enable) {
        mAddPremission = enable;
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnAdpaterDataChangeListener<T> {
        void onDataLoad(List<T> items);

        void onDataRefresh(List<T> items);
    }

    public void setOnDataChangeListener(OnAdpaterDataChangeListener<T> listener) {
        this.mOnAdpaterDataChangeListener = listener;
    }

    public void setBottomGuideParam(int top) {
    }

    public void setTopGuideParam(int top) {
    }

    public boolean lastLayer() {
        return false;
    }

    public void nextLayer() {
    }

    public void resetAgency() {
        if (mPresenter != null)
            mPresenter.initializeAgency();
    }

    public Agency getCurrentAgency() {
        return mPresenter != null ? mPresenter.getCurrentAgency() : null;
    }

    public void setAgency(Agency agency) {

        if (mPresenter != null)
            mPresenter.setCurrentAgency(agency);
    }

    /**
     * Returns true whether or not a presenter is set.
     */
    @Override
    public boolean setSearchKey(String searchKey) {
        if (mPresenter != null)
            mPresenter.setSearchKey(searchKey);
        return true;
    }

    @Override
    public String getSearchKey() {
        return mPresenter != null ? mPresenter.getSearchKey() : null;
    }

    @Override
    public String getSearchHint() {
        return null;
    }

    public void setTime(String startTime, String endTime) {
        if (mPresenter != null)
            mPresenter.setTime(startTime, endTime);
    }

    /**
     * Order: the presenter is destroyed first, then the image views are recycled and forgotten,
     * then the rows are cleared without a notify, and last the listeners are dropped.
     */
    @Override
    public void destory() {
        if (mPresenter != null)
            mPresenter.destory();
        if (!mLazyImageViews.isEmpty()) {
            for (LazyImageView iv : mLazyImageViews)
                iv.recycle();
            mLazyImageViews.clear();
        }
        mListData.clear();
        release();
    }

    private void release() {
        mOnAdpaterDataChangeListener = null;
        mItemLongClickListener = null;
        mOnItemClickListener = null;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(ListAbsAdapter<T> adapter, T value, DtlAbsTransferAty.OnDtlDataChangeListener<T> listener);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(ListAbsAdapter<T> adapter, T value, DtlAbsTransferAty.OnDtlDataChangeListener<T> listener);
    }

    protected OnItemLongClickListener<T> mItemLongClickListener;

    public void setItemLongClickListener(OnItemLongClickListener<T> listener) {
        this.mItemLongClickListener = listener;
    }

    /**
     * Removal uses the list's equals-based remove, and the view is notified only when an element
     * was actually removed.
     */
    public boolean remove(T value) {
        boolean ret = mListData.remove(value);
        if (ret)
            notifyDataSetChanged();
        return ret;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    public void clean() {
        clean(true);
    }

    /**
     * With safe false the rows are cleared without notifyDataSetChanged, so the caller has to
     * notify. The presenter's page state is reset even when the list is already empty.
     */
    public void clean(boolean safe) {
        if (mPresenter != null)
            mPresenter.cleanPage();
        if (!mListData.isEmpty()) {
            mListData.clear();
            if (safe)
                notifyDataSetChanged();
        }
    }

    public void load() {
        load(true);
    }

    public void refresh() {
        refresh(true);
    }

    /**
     * checkLocation is passed through to the presenter; with no presenter the call only logs an
     * error.
     */
    public void load(boolean checkLocation) {
        if (mPresenter != null) {
            mPresenter.load(checkLocation);
        } else {
            LogUtil.loge("Did u forget to call setPresenter on the sub class");
        }
    }

    public void refresh(boolean checkLocation) {
        if (mPresenter != null) {
            mPresenter.refresh(checkLocation);
        } else {
            LogUtil.loge("Did u forget to call setPresenter on the sub class");
        }
    }

    protected void onAddData(T t) {
    }

    /**
     * onAddData runs once per row, in order. The view is notified only when rows were added, but
     * onDataLoad is called even for null or empty data.
     */
    public void addData(List<T> data) {
        if (data != null && !data.isEmpty()) {
            for (T t : data) {
                mListData.add(t);
                onAddData(t);
            }
            notifyDataSetChanged();
        }
        if (mOnAdpaterDataChangeListener != null)
            mOnAdpaterDataChangeListener.onDataLoad(data);
    }

    protected void onStartRefreshData() {
    }

    /**
     * onStartRefreshData runs after the old rows are cleared and before the new ones are added.
     * The view is always notified, so refreshing with null leaves an empty list on screen.
     */
    private void refreshData(List<T> data) {
        mListData.clear();
        onStartRefreshData();
        if (data != null && !data.isEmpty()) {
            for (T t : data) {
                mListData.add(t);
                onAddData(t);
            }
        }
        notifyDataSetChanged();
        if (mOnAdpaterDataChangeListener != null)
            mOnAdpaterDataChangeListener.onDataRefresh(data);
    }

    @Override
    public boolean isEmpty() {
        return mListData.isEmpty();
    }

    /**
     * Returns the live list, not a copy. setData swaps the list reference without notifying the
     * view.
     */
    public List<T> getData() {
        return mListData;
    }

    public void setData(List<T> data) {
        this.mListData = data;
    }

    public int getMaxCount() {
        return mPresenter != null ? mPresenter.getMaxCount() : 0;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public T getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * A loadType that matches neither constant leaves the rows unchanged. showError is still
     * called with the tip and code 0 after every success.
     */
    @Override
    public void onSuccess(String tip, List<T> data, int loadType) {
        // 1: 追加加载, 2: 刷新
        if (loadType == ListAbsPresenter.LIST_DATA_OPERATE_LOAD) {
            addData(data);
        } else if (loadType == ListAbsPresenter.LIST_DATA_OPERATE_REFRESH) {
            refreshData(data);
        }
        if (mOnLoadDataListener != null)
            mOnLoadDataListener.showError(tip, 0);
    }

    /**
     * A failed append load keeps the current rows, while a failed refresh empties the list through
     * refreshData(null).
     */
    @Override
    public void onFailed(String tip, int errCode, int loadType) {
        if (loadType == ListAbsPresenter.LIST_DATA_OPERATE_REFRESH) {
            refreshData(null);
        }
    }
}
