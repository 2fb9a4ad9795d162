/*
 * Implements view recycling for list rows. getView builds a row view and its holder once, stores
 * the holder in the view's tag, and on reuse takes it back and rebinds it to the new position.
 * Each holder keeps the position and item it shows and redraws through update. Holders also react
 * to detail-screen data events: an added item refreshes the whole list, and a changed item
 * matching by isSameId is redrawn in place.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 带有ViewHolder机制的列表适配器（基类）
 *
 * adapter本身更关注数据层面的逻辑
 * 而具体的界面逻辑处理转交由adapter维护的ViewHolder
 */
public abstract class ListAbsViewHolderAdapter<T> extends ListAbsAdapter<T> {

    protected ListAbsViewHolderAdapter(Context context, OnLoadDataListener loadDataListener, int... types) {
        super(context, loadDataListener, types);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsViewHolder viewHolder = null;
        // A null convertView means a fresh row. Its holder is set up once here and kept in the
        // tag, so later binds skip the view lookups.
        if (convertView == null) {
            convertView = onGetItemView();
            viewHolder = onGetViewHolder();
            viewHolder.init(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AbsViewHolder) convertView.getTag();
        }
        // A recycled view with no holder in its tag is returned without rebinding.
        if (viewHolder != null) {
            viewHolder.setData(position, getItem(position));
        }
        return convertView;
    }

    protected abstract View onGetItemView();

    protected abstract AbsViewHolder onGetViewHolder();

    /**
     * 判断2个数据是否相同
     * @param source 基准数据
     * @param tg 用于比较的数据
     * @return true, 为相同的数据。
     */
    protected abstract boolean isSameId(T source, T tg);

    /** 对于列表中的数据提供一些公共的控制方法 */
    public abstract class AbsViewHolder implements View.OnClickListener,
            DtlAbsTransferAty.OnDtlDataChangeListener<T> {

        /**
         * Set on every bind, because a recycled holder moves between positions.
         */
        protected int mPosition;
        protected T mData;

        protected View mParent;

        protected AbsViewHolder() {

        }

        public void init(View rootView) {
            mParent = rootView;
            initView(rootView);
        }

        /**
         * 用于初始化视图组件
         */
        protected abstract void initView(View rootView);

        /**
         * 设置数据
         */
        protected void setData(int position, T data) {
            mPosition = position;
            mData = data;
            update(data);
        }

        /**
         * 用于更新控件显示
         * @param data 显示数据
         */
        protected abstract void update(T data);

        @Override
        public void onDataAdd(T newData) {
            ListAbsViewHolderAdapter.this.onListDataAdd(newData);
        }

        @Override
        public void onDataChanged(T newData) {
            // Only a holder whose current item matches by isSameId takes the new data; every other
            // holder ignores the event.
            if (mData != null && newData != null && isSameId(mData, newData)) {
                mData = newData;
                update(newData);
            }
        }
    }

    /**
     * By default an added item triggers a full refresh; subclasses may override this.
     */
    protected void onListDataAdd(T data) {
        refresh();
    }
}
