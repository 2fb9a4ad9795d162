/*
 * Base list adapter whose rows hold a variable number of child views. getView reuses a row
 * container, then makes its visible children match getItemChildCount. It does so by rebinding
 * existing children, adding extras through getItemLayoutChild or hiding surplus ones, and calls
 * setItemChildData for each visible index.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnomex.presenter.view.OnLoadDataListener;

public abstract class DynamicAbsAdapter<T> extends ListAbsAdapter<T>{


    protected DynamicAbsAdapter(Context context, OnLoadDataListener l, int... btnIds) {
        super(context, l, btnIds);
    }

    protected abstract ViewGroup getItemLayout(int pos, ViewGroup itemLayout);
    protected abstract View getItemLayoutChild(int pos, ViewGroup itemLayout);
    protected abstract int getItemChildCount(int pos);
    protected abstract void setItemChildData(View child, int i);

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewGroup itemAll;
        if (convertView == null) {
            itemAll = getItemLayout(pos, parent);
            // The row stores itself as its tag, so a recycled convertView is read back as the same
            // ViewGroup.
            itemAll.setTag(itemAll);
            convertView = itemAll;
        } else {
            itemAll = (ViewGroup) convertView.getTag();
        }

        int nodeChilds = getItemChildCount(pos);
        int viewChilds = itemAll.getChildCount();

        if (nodeChilds == viewChilds) {
            for (int i = 0; i < viewChilds; i++) {
                View child = itemAll.getChildAt(i);
                child.setVisibility(View.VISIBLE);
                setItemChildData(child, i);
            }
        }else if (viewChilds < nodeChilds) {
            int i = 0;
            for (; i < viewChilds; i++) {
                View child = itemAll.getChildAt(i);
                child.setVisibility(View.VISIBLE);
                setItemChildData(child, i);
            }
            for (; i < nodeChilds; i++) {
                View newChild = getItemLayoutChild(pos, itemAll);
                setItemChildData(newChild, i);
            }
        }else {
            int i = 0;
            for (; i < nodeChilds; i++) {
                View child = itemAll.getChildAt(i);
                child.setVisibility(View.VISIBLE);
                setItemChildData(child, i);
            }
            // Surplus children are set GONE rather than removed, so a later row needing more can
            // reuse them without creating new views.
            for (; i < viewChilds; i++) {
                itemAll.getChildAt(i).setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
