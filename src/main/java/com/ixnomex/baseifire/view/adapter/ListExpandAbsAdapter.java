/*
 * Drives an ExpandableListView from an ordered map of groups to child lists, where a group's
 * position is its place in the map's key order. getGroupView and getChildView build a view and
 * holder through the subclass's four factory methods when the recycled view carries no matching
 * holder tag, then push the current item into the holder. Child holders are recorded once when
 * created so destroy can release them; group holders are not tracked. While the map is null or an
 * index is out of range, counts are 0 and lookups return null, so the list shows empty rather than
 * failing.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 带有ViewHolder机制的二级列表适配器（基类）
 *
 * 数据为 组 -> 子项列表 的有序映射，组的位置即映射键的顺序；
 * 界面逻辑交由子类提供的组/子项ViewHolder处理。
 */
public abstract class ListExpandAbsAdapter<G, C> extends BaseExpandableListAdapter {

    /**
     * Given at construction and kept for subclasses that inflate views.
     */
    protected Context mContext;
    /**
     * 列表数据，未设置数据前为 null
     */
    protected LinkedHashMap<G, List<C>> mMapData;
    /**
     * Only stored here; no method of this class reads it.
     */
    protected ExpandableListView mListView;

    /**
     * 已创建的子项ViewHolder，destroy 时逐个释放
     */
    private final List<AbsChildViewHolder<C>> mChildHolders = new ArrayList<>();

    public ListExpandAbsAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置数据(不刷新界面，由调用者决定何时 notifyDataSetChanged)
     */
    public void setData(LinkedHashMap<G, List<C>> data) {
        // Keeps the caller's map itself, not a copy, so later edits to that map appear at the next
        // notify.
        mMapData = data;
    }

    public void setListView(ExpandableListView listView) {
        mListView = listView;
    }

    /**
     * 重新显示数据，子类可重写为重新加载
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void clean() {
        // A null map makes getGroupCount return 0, so the notify empties the list.
        mMapData = null;
        notifyDataSetChanged();
    }

    /**
     * 释放所有子项ViewHolder
     */
    public void destroy() {
        // Releases every child holder created so far, including ones whose views are still shown;
        // clearing afterwards means a second destroy does nothing.
        for (AbsChildViewHolder<C> holder : mChildHolders) {
            holder.destroy();
        }
        mChildHolders.clear();
    }

    private List<C> getChildren(int groupPosition) {
        // Rejects a null map and out-of-range positions; for example, position 3 with three groups
        // returns null, and getChildrenCount then gives 0.
        if (mMapData == null || groupPosition < 0 || groupPosition >= mMapData.size()) {
            return null;
        }
        // Copies the values into a new list on each call so they can be indexed by position; with
        // groups A, B and C, position 1 yields B's children. The cost grows with the group count
        // on every row drawn.
        return new ArrayList<>(mMapData.values()).get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mMapData != null ? mMapData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<C> children = getChildren(groupPosition);
        return children != null ? children.size() : 0;
    }

    @Override
    public G getGroup(int groupPosition) {
        if (mMapData == null || groupPosition < 0 || groupPosition >= mMapData.size()) {
            return null;
        }
        // Same copy-and-index step as getChildren, on the keys, so group and child lists line up
        // by map order.
        return new ArrayList<>(mMapData.keySet()).get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        List<C> children = getChildren(groupPosition);
        // Also bounds-checks the child index, so a stale position after a data change gives null
        // instead of an exception.
        return children != null && childPosition >= 0 && childPosition < children.size()
                ? children.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so they change whenever the map order changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: child 0 of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False because the ids above follow positions, not items.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        AbsGroupViewHolder<G> holder;
        // Reuses a recycled view only if its tag is a group holder; a view without one gets a
        // fresh view and holder.
        if (convertView == null || !(convertView.getTag() instanceof AbsGroupViewHolder)) {
            convertView = onGetGroupView();
            holder = onGetGroupViewHolder();
            // init must run before setTag so the holder has its root and subclass views before any
            // update.
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AbsGroupViewHolder<G>) convertView.getTag();
        }
        // Runs for both new and reused views; it receives null when the position is out of range.
        holder.update(getGroup(groupPosition));
        return convertView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        AbsChildViewHolder<C> holder;
        // Same reuse test as for groups, checked against the child holder type.
        if (convertView == null || !(convertView.getTag() instanceof AbsChildViewHolder)) {
            convertView = onGetChildView();
            holder = onGetChildViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
            // Only newly built holders are added, so each holder is recorded once no matter how
            // often its view is recycled.
            mChildHolders.add(holder);
        } else {
            holder = (AbsChildViewHolder<C>) convertView.getTag();
        }
        // 位置与数据先于 update 设置，update 与点击处理中可直接使用
        holder.mGroupPosition = groupPosition;
        holder.mChildPosition = childPosition;
        // May be null for an out-of-range position; update receives the same value.
        holder.mData = getChild(groupPosition, childPosition);
        holder.update(holder.mData);
        return convertView;
    }

    /**
     * Called only when no reusable view exists; the view returned here goes to the holder from
     * onGetGroupViewHolder.
     */
    protected abstract View onGetGroupView();

    protected abstract View onGetChildView();

    protected abstract AbsGroupViewHolder<G> onGetGroupViewHolder();

    /**
     * Each holder made here ends up in mChildHolders, so destroy reaches it.
     */
    protected abstract AbsChildViewHolder<C> onGetChildViewHolder();

    /**
     * 组视图的ViewHolder
     */
    public abstract static class AbsGroupViewHolder<T> implements View.OnClickListener {

        protected View mParent;

        /**
         * Called by getGroupView once per new view, before the holder is set as its tag.
         */
        void init(View rootView) {
            mParent = rootView;
            initView(rootView);
        }

        protected abstract void initView(View v);

        protected abstract void update(T data);
    }

    /**
     * 子项视图的ViewHolder
     */
    public abstract static class AbsChildViewHolder<T> implements View.OnClickListener {

        protected View mParent;
        /**
         * Overwritten by getChildView before every update, so click handling sees the row's
         * current position and item.
         */
        protected int mGroupPosition;
        protected int mChildPosition;
        protected T mData;

        /**
         * Called once per new child view, before the holder is recorded and tagged.
         */
        void init(View rootView) {
            mParent = rootView;
            initView(rootView);
        }

        protected abstract void initView(View v);

        protected abstract void update(T data);

        /**
         * 释放资源，子类按需重写
         */
        public void destroy() {
        }
    }
}
