/*
 * Backs a pager with one ElementDeviceCount per position, cached in a SparseArray so that getView,
 * setData and onViewFirstApper all reach the same element for a given position. setData passes the
 * page's Dict id to the element as its agency type, and the element refreshes its data when its
 * page first appears. The guide-change callbacks do nothing.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.ixnomex.baseifire.view.element.ElementDeviceCount;
import com.ixnomex.commom.BasePagerAdapter;
import com.ixnomex.commom.GuideViewPager;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListDeviceCountPageAdapter extends BasePagerAdapter implements GuideViewPager.onViewChangeListener {
    private SparseArray<ElementDeviceCount> mElement;

    public ListDeviceCountPageAdapter(Context context,
                                      OnLoadDataListener onLoadDataListener) {
        super(context, onLoadDataListener);
        mElement = new SparseArray<ElementDeviceCount>();
    }

    @Override
    protected View getView(Context context, int pageType, int position) {
        // Elements are created lazily and never removed, so revisiting a page reuses its element
        // and whatever it has already loaded.
        ElementDeviceCount element = mElement.get(position);
        if (element == null) {
            element = new ElementDeviceCount(context, mOnLoadDataListener);
            mElement.put(position, element);
        }
        return element.getElement();
    }

    @Override
    protected BasePagerViewHolder onCreateViewHolder(View view, int pageType, int position) {
        return new ViewHolder(view);
    }

    @Override
    public void onViewFirstApper(int position) {
        // A position whose element has not been created yet is ignored, so nothing is refreshed
        // for it.
        ElementDeviceCount element = mElement.get(position);
        if (element != null) {
            element.refreshData();
        }
    }

    @Override
    public void onBottomGuideChanged(int position, Dict oldTarget, Dict newTarget) {

    }

    @Override
    public void onTopGuideChanged(int position, int offset) {

    }

    private class ViewHolder extends BasePagerViewHolder<Dict> {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void init() {

        }

        @Override
        public void setData(int position, Dict data) {
            // If setData runs before getView has created the element for this position, the agency
            // type is dropped.
            ElementDeviceCount element = mElement.get(position);
            if (element != null) {
                element.setAgencyType(data.getDictId());
            }
        }

    }

}
