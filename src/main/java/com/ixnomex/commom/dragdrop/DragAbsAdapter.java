/*
 * Abstract expandable-list adapter that holds items grouped in an insertion-ordered map from group
 * key to child list. Group positions follow the map's key order. Loaded pages arrive through
 * onSuccess, where the subclass's onGroupingData turns the flat list into groups that are either
 * appended or replace everything. New groups can be auto-expanded in the attached
 * DragNDropListView. As a drag-and-drop listener the adapter records the picked position and, on
 * drop, moves a child between two different groups.
 */
package com.ixnomex.commom.dragdrop;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;


public abstract class DragAbsAdapter<T extends BaseModel, E> extends BaseExpandableListAdapter
        implements DragNDropListener, OnListDataListener<T>, IPresenter {
    protected Context mContext;
    /**
     * Positions are resolved by indexing keySet().toArray(), so the map's insertion order defines
     * group positions.
     */
    protected LinkedHashMap<E, ArrayList<T>> mData = new LinkedHashMap<>();
    protected OnLoadDataListener mOnLoadDataListener;
    protected DragNDropListView mListView;

    public DragAbsAdapter(Context context, OnLoadDataListener onLoadDataListener) {
        mContext = context;
        mOnLoadDataListener = onLoadDataListener;
    }

    /**
     * Position of the item being dragged, set by onPick and reset to -1 when a drop ends or fails.
     */
    protected int selectedGroup = -1;
    protected int selectedChild = -1;
    protected boolean isAutoExpandChildren;

    public void setListView(DragNDropListView dragNDropListView, boolean isAutoExpandChildren) {
        mListView = dragNDropListView;
        this.isAutoExpandChildren = isAutoExpandChildren;
    }

    @Override
    public boolean onPick(int[] position) {
        // position holds {group, child}.
        selectedGroup = position[0];
        selectedChild = position[1];
        return true;
    }

    @Override
    public boolean onDrop(int[] from, int[] to) {
        selectedGroup = -1;
        selectedChild = -1;
        boolean result = false;
        // Only moves between two distinct in-range groups succeed. Same-group or out-of-range
        // drops return false, but the list is still notified so the cleared selection is redrawn.
        if (from[0] >= 0 && from[0] < mData.size() && to[0] >= 0 && to[0] < mData.size() && from[0] != to[0]) {
            T t = getChild(from[0], from[1]);
            if (t != null) {
                // This removes by object equality, dropping the first equal element in the source
                // group.
                mData.get(mData.keySet().toArray()[from[0]]).remove(t);
                // to[1] is the insertion index; ArrayList.add throws if it exceeds the target
                // group's size.
                mData.get(mData.keySet().toArray()[to[0]]).add(to[1], t);
                result = true;
            }
        }
        notifyDataSetChanged();
        return result;
    }

    @Override
    public void onDropError(int error) {
        selectedGroup = -1;
        selectedChild = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onDrag(float pivotX, float pivotY) {

    }

    protected boolean removeData(int[] position) {
        // position[1] is a primitive int, so ArrayList.remove(int) removes by index, not by value.
        mData.get(mData.keySet().toArray()[position[0]]).remove(position[1]);
        notifyDataSetChanged();

        return true;
    }

    @Override
    public void onSuccess(String tip, List<T> data, int loadType) {
        LinkedHashMap<E, ArrayList<T>> ret = onGroupingData(data);
        // a load appends the data, a refresh replaces it
        if (loadType == ListAbsPresenter.LIST_DATA_OPERATE_LOAD) {
            addData(ret);
        } else if (loadType == ListAbsPresenter.LIST_DATA_OPERATE_REFRESH) {
            refreshData(ret);
        }
    }

    protected abstract LinkedHashMap<E, ArrayList<T>> onGroupingData(List<T> listData);

    private void addData(LinkedHashMap<E, ArrayList<T>> ret) {
        // The old group count is kept so that only groups added by this merge get expanded.
        int count = getGroupCount();
        if (null != ret && !ret.isEmpty()) {
            for (E key : ret.keySet()) {
                ArrayList<T> childList = mData.get(key);
                ArrayList<T> list = ret.get(key);

                // Existing keys get their new children appended; new keys are added at the end
                // with their list as given.
                if (childList != null) {
                    if (null != list) {
                        for (T t : list) {
                            childList.add(t);
                        }
                        list.clear();
                    }
                } else {
                    mData.put(key, list);
                }
            }
            // Clearing the map does not clear the lists now stored in mData for new keys.
            ret.clear();
        }
        if (null != mListView && isAutoExpandChildren) {
            for (; count < getGroupCount(); count++) {
                mListView.expandGroup(count, false);
            }
        }
        notifyDataSetChanged();
    }

    private void refreshData(LinkedHashMap<E, ArrayList<T>> ret) {
        // Passing null or an empty map leaves the adapter empty, which onFailed relies on.
        mData.clear();
        if (null != ret && !ret.isEmpty()) {
            for (E key : ret.keySet()) {
                mData.put(key, ret.get(key));
            }
            ret.clear();
        }
        if (null != mListView && isAutoExpandChildren) {
            for (int i = 0; i < getGroupCount(); i++) {
                mListView.expandGroup(i, false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onFailed(String tip, int errCode, int loadType) {
        // A failed refresh empties the list; a failed load keeps what is already shown.
        if (loadType == ListAbsPresenter.LIST_DATA_OPERATE_REFRESH) {
            refreshData(null);
        }
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group position outside the map throws ArrayIndexOutOfBoundsException; a group with a
        // null list counts as empty.
        List<T> data = mData.get(mData.keySet().toArray()[groupPosition]);
        return null != data ? data.size() : 0;
    }

    @Override
    public E getGroup(int groupPosition) {
        List<E> keys = new ArrayList<>(mData.keySet());
        // Unlike getChild, an out-of-range group returns null here instead of throwing.
        return keys.size() > groupPosition ? keys.get(groupPosition) : null;
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        List<T> data = mData.get(mData.keySet().toArray()[groupPosition]);
        // An out-of-range child position returns null rather than throwing.
        return null != data && data.size() > childPosition ? data.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destory() {

    }
}
