/*
 * Backs a ViewPager whose pages come from a plain data list, and reuses page views through one
 * pool per view type. instantiateItem takes a pooled view for the page's type, or builds one with
 * getView and onCreateViewHolder, then binds the list item through the holder kept in holderMap.
 * destroyItem calls the holder's recyle, detaches the view and returns it to the pool. The page
 * object handed to the pager is the view itself, which isViewFromObject relies on.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 简单的PagerAdapter，缓存view和holder.
 */
public abstract class BasePagerAdapter extends TitlePagerAdapter {

    /**
     * 默认的界面类型。
     */
    private static final int DEF_VIEW_TYPE = 1;

    /**
     * Holder tied to one page view: init runs once when the view is created, setData runs on every
     * bind and recyle runs on each removal.
     */
    public static abstract class BasePagerViewHolder<T> {
        public final View rootView;
        public BasePagerViewHolder(View view) {
            rootView = view;
        }
        public abstract void init();
        public abstract void setData(int position, T data);
        public void recyle() {
            //do nothing.
        }
    }

    /**
     * Maps a position to the view most recently attached for it.
     */
    protected SparseArray<View> facingView = new SparseArray<>();
    /**
     * Detached views waiting for reuse, keyed by the value of getPageViewType.
     */
    protected SparseArray<List<View>> recycleView = new SparseArray<>();
    /**
     * Holders are stored per view so that a reused view is rebound with the holder made for it.
     */
    private HashMap<View, BasePagerViewHolder> holderMap = new HashMap<>();

    protected Context mContext;
    protected OnLoadDataListener mOnLoadDataListener;
    protected List<String> mTabTitles;
    private List dataList;

    public BasePagerAdapter(Context context) {
        mContext = context;
    }

    public BasePagerAdapter(Context context, OnLoadDataListener listener) {
        mContext = context;
        mOnLoadDataListener = listener;
    }

    public void setData(List dList) {
        dataList = dList;
    }

    @Override
    public void setTabTitles(List<String> tabTitles) {
        mTabTitles = tabTitles;
    }

    public boolean isEmpty() {
        return dataList == null || dataList.isEmpty();
    }

    public List getData() {
        return dataList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions without a title, or any position when no titles are set, show "noTitle".
        return mTabTitles != null && mTabTitles.size() > position ? mTabTitles.get(position) : "noTitle";
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.logd("BasePagerAdapter instantiateItem " + position);
        int viewType = getPageViewType(position);
        List<View> rView = recycleView.get(viewType);
        View view = null;
        if(rView != null && !rView.isEmpty()) {
            LogUtil.logd("BasePagerAdapter catch a recycle view");
            // Pooled views already have a holder in holderMap, so only setData runs for them.
            view = rView.remove(0);
        } else {
            LogUtil.logd("BasePagerAdapter instance a new view");
            view = getView(mContext, viewType, position);
            // onCreateViewHolder must return a non-null holder, because init is called on it
            // directly.
            BasePagerViewHolder holder = onCreateViewHolder(view, viewType, position);
            holder.init();
            holderMap.put(view, holder);
        }
        if(view != null) {
            BasePagerViewHolder h = holderMap.get(view);
            if(h != null) {
                // Binding reads dataList at this position, so the data must be set and must cover
                // every position the pager asks for.
                h.setData(position, dataList.get(position));
            }
            container.addView(view);
            facingView.put(position, view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int viewType = getPageViewType(position);
        List<View> rView = recycleView.get(viewType);
        if(rView == null) {
            rView = new ArrayList<>();
            recycleView.put(viewType, rView);
        }
        View view = (View) object;
        if(view != null) {
            BasePagerViewHolder holder = holderMap.get(view);
            if(holder != null) {
                holder.recyle();
            }
            container.removeView(view);
            rView.add(view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 获取view类型。
     */
    public int getPageViewType(int position) {
        // With this default every page shares one pool; subclasses with several layouts override
        // it so that a view is only reused for the same type.
        return DEF_VIEW_TYPE;
    }

    /**
     * 创建界面view.
     */
    protected abstract View getView(Context context, int viewType, int position);

    /**
     * view 对应的holder.
     */
    protected abstract BasePagerViewHolder onCreateViewHolder(View view, int viewType, int position);
}
