/*
 * Adds selection on top of the view-holder list adapter: a shared list of selected items, a click
 * mode that switches rows between normal clicks and selection, and listeners told when the
 * selection changes. Each holder registers itself for mode switches in init. On each bind in mode
 * 2, a holder redraws its selected look from the shared list. A tap in mode 2 toggles the item in
 * that list. selectAll, selectNone, clean and refresh reset the list and report position -2, and
 * leaving selection mode clears it.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;

import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有选择功能的列表适配器（基类）
 */
public abstract class ListAbsSelectAdapter<T> extends ListAbsViewHolderAdapter<T> {

    /**
     * Membership is tested with contains, so it relies on the item type's equals. getSelectData
     * returns this same list, so callers read and can change the live selection.
     */
    protected List<T> mSelectData = new ArrayList<>();      // 已选中的数据，手动获取
    /**
     * Read only in onAddData: when true and the adapter is in mode 2, each newly added item is
     * selected as it arrives.
     */
    protected boolean isAutoSelectAfter = false;            // 标志选择模式下，自动选中新数据

    private OnItemSelectStateChangeListener mOnItemSelectStateChangeListener;

    private OnItemNotSelectListener mOnItemNotSelectListener;

    /**
     * Every selectable holder adds itself here in init, and callbackSelectionEnable walks the list
     * when the mode changes.
     */
    private ArrayList<OnSelectionEnableListener> mOnSelectionEnableListener = new ArrayList<>();
    /**
     * setClickMode stores any value, but only 2 makes isSelectionMode true, and only 1 and 2 fire
     * the mode callback.
     */
    private int mClickMode = 1;     // 表示点击模式，默认普通模式（1：普通模式，2：选择模式）

    protected ListAbsSelectAdapter(Context context, OnLoadDataListener loadDataListener, int... viewTypes) {
        super(context, loadDataListener, viewTypes);
    }

    /**
     * 设置当存在item的选择状态被修改时的事件
     */
    public void setOnItemSelectStateChangeListener(OnItemSelectStateChangeListener listener) {
        mOnItemSelectStateChangeListener = listener;
    }

    public void setOnItemNotSelectListener(OnItemNotSelectListener listener) {
        mOnItemNotSelectListener = listener;
    }

    /**
     * 全选按钮
     */
    public void selectAll() {
        // Clearing first stops an item being held twice, because autoSelectData adds without a
        // duplicate check.
        mSelectData.clear();   //先清空选中数据
        for (T t : mListData) {
            autoSelectData(t);
        }
        // 刷新数据
        notifyDataSetChanged();

        // 通知外界
        if (mOnItemSelectStateChangeListener != null) {
            mOnItemSelectStateChangeListener.onSelectStateChange(-2, true);         // 选择全部，position用-2表示
        }
        if (mOnItemNotSelectListener != null) {
            // The count is the number of unselected items. For example, 10 items that are all
            // added give 0. Only selectAll reports this count.
            mOnItemNotSelectListener.onNotSelect(mListData.size() - mSelectData.size());
        }
    }

    /**
     * 不选任何item
     */
    public void selectNone() {
        mSelectData.clear();
        notifyDataSetChanged();

        // 通知外界
        if (mOnItemSelectStateChangeListener != null) {
            mOnItemSelectStateChangeListener.onSelectStateChange(-2, false);         // 全不选，position用-2表示
        }
    }

    /**
     * 移除一条数据
     */
    public void removeSelectData(T data) {
        if (mSelectData.contains(data)) {
            mSelectData.remove(data);
        }
    }

    /**
     * Adds with a duplicate guard, unlike autoSelectData, so adding an equal item twice keeps one
     * entry.
     */
    public void addSelectData(T data) {
        if (!mSelectData.contains(data)) {
            mSelectData.add(data);
        }
    }

    /**
     * 设置是否在选择模式下自动选中新添加的数据
     */
    public void setAutoSelectAfter(boolean isAuto) {
        isAutoSelectAfter = isAuto;
    }

    /**
     * 获取已选中的数据
     */
    public List<T> getSelectData() {
        return mSelectData;
    }

    @Override
    public void destory() {
        super.destory();
        mSelectData.clear();
    }

    @Override
    public void clean(boolean isUpdate) {
        // The selection is emptied together with the list data, then -2 with false is reported so
        // observers drop any selected count.
        mSelectData.clear();
        super.clean(isUpdate);
        if (mOnItemSelectStateChangeListener != null) {
            mOnItemSelectStateChangeListener.onSelectStateChange(-2, false);
        }
    }

    @Override
    protected void onAddData(T data) {
        // Both the flag and mode 2 must hold. In normal mode new items are never auto-selected,
        // even when the flag is set.
        if (isAutoSelectAfter) {
            if (isSelectionMode()) {
                autoSelectData(data);
            }
        }
    }

    @Override
    protected void onStartRefreshData() {
        // A refresh starts from an empty selection. onNoCleanStartRefreshData sends the same -2
        // notice but keeps the selected items.
        mSelectData.clear();
        if (mOnItemSelectStateChangeListener != null) {
            mOnItemSelectStateChangeListener.onSelectStateChange(-2, false);
        }
    }

    protected void onNoCleanStartRefreshData() {
        if (mOnItemSelectStateChangeListener != null) {
            mOnItemSelectStateChangeListener.onSelectStateChange(-2, false);
        }
    }

    /**
     * 回调函数：表示自动选中某条数据
     */
    protected void autoSelectData(T data) {
        // Adds without a duplicate check. selectAll relies on clearing the list before calling it.
        mSelectData.add(data);
    }

    /**
     * 判断item是否已被选中
     */
    protected boolean isSelected(T data) {
        return mSelectData.contains(data);
    }

    public void setClickMode(int mode) {
        // Only a real change does anything, so setting the current mode again causes no clear,
        // callback or redraw. Switching to 1 drops every selection before holders hear false,
        // while switching to 2 keeps what was already selected. notifyDataSetChanged then makes
        // every visible holder rebind.
        if (mClickMode != mode) {
            mClickMode = mode;
            if (mClickMode == 1) {
                mSelectData.clear();    // 重置选中数据
                callbackSelectionEnable(false);
            } else if (mClickMode == 2) {
                callbackSelectionEnable(true);
            }
            notifyDataSetChanged();
        }
    }

    public boolean isSelectionMode() {
        return mClickMode == 2;
    }

    private void callbackSelectionEnable(boolean enable) {
        if (!mOnSelectionEnableListener.isEmpty()) {
            // Loops over an array copy, so a listener added during a callback does not disturb the
            // loop.
            OnSelectionEnableListener[] listeners = new OnSelectionEnableListener[mOnSelectionEnableListener.size()];
            mOnSelectionEnableListener.toArray(listeners);
            for (OnSelectionEnableListener listener : listeners) {
                listener.onSelectionEnable(enable);
            }
        }
    }

    /**
     * Base holder for selectable rows. It takes both click and long click on the row root and
     * listens for mode changes, so subclasses can show or hide selection controls.
     */
    public abstract class AbsSelectViewHolder extends ListAbsViewHolderAdapter<T>.AbsViewHolder
            implements ListAbsSelectAdapter.OnSelectionEnableListener, View.OnLongClickListener {

        protected AbsSelectViewHolder() {
            super();
        }

        @Override
        public void init(View rootView) {
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
            mOnSelectionEnableListener.add(this);
            super.init(rootView);
            // Runs after super.init so the views found in initView exist when the holder applies
            // the current mode.
            onSelectionEnable(isSelectionMode());
        }

        @Override
        protected void update(T data) {
            updateView(data);
            // In normal mode onItemSelect is not called, so the row keeps the look updateView gave
            // it.
            if (mClickMode == 2) {
                onItemSelect(isSelected(data));
            }
        }

        protected abstract void updateView(T data);

        protected abstract void onItemClick(View v);

        /**
         * 选中状态改变后，应更新item选中时的外观
         *
         * @param isSelect true表选中该item，false表取消选中该item
         * @return true, 允许设置选中。false，禁止设置选中状态
         */
        protected abstract boolean onItemSelect(boolean isSelect);

        /** ViewHolder的两种点击模式实现 */
        @Override
        public final void onClick(View v) {
            // A selected item is always removed and unstyled. An unselected item is added only if
            // onItemSelect(true) returns true; otherwise any equal entry is removed. The listener
            // gets the row position, with true after a deselect and false after a select.
            if (mClickMode == 2) {
                if (isSelected(mData)) {
                    mSelectData.remove(mData);  // 如果已被选中，需要取消选中
                    onItemSelect(false);
                    if (mOnItemSelectStateChangeListener != null) {
                        mOnItemSelectStateChangeListener.onSelectStateChange(mPosition, true);
                    }
                } else {
                    if (onItemSelect(true)) {
                        mSelectData.add(mData);
                        if (mOnItemSelectStateChangeListener != null) {
                            mOnItemSelectStateChangeListener.onSelectStateChange(mPosition, false);
                        }
                    } else {
                        if (mSelectData.contains(mData)) {
                            mSelectData.remove(mData);
                        }
                    }
                }
            } else {
                onItemClick(v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The long click is consumed only when a long-click listener is set. The item is added
            // to the selection first, in any mode, so the listener can already find it in
            // getSelectData.
            if (mItemLongClickListener != null) {
                addSelectData(mData);
                mItemLongClickListener.onItemLongClick(ListAbsSelectAdapter.this, mData, this);
                if (mOnItemSelectStateChangeListener != null) {
                    mOnItemSelectStateChangeListener.onSelectStateChange(mPosition, false);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * 当存在item的选择状态被修改时回调
     */
    public interface OnItemSelectStateChangeListener {

        /**
         * 当item选择状态发生改变时回调
         *
         * @param position  item的position，-2表示全部item
         */
        void onSelectStateChange(int position, boolean isAll);
    }

    public interface OnItemNotSelectListener {

        /**
         * 当item改变时，未选择item计数
         */
        void onNotSelect(int count);
    }

    protected interface OnSelectionEnableListener {

        /**
         * 选择模式切换的回调
         */
        void onSelectionEnable(boolean isEnable);
    }
}
