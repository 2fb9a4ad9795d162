/*
 * Pager adapter backed by a list of views, where each page object handed to the pager is the view
 * itself. instantiateItem adds the view at that position to the container and returns it,
 * destroyItem removes it, and isViewFromObject matches by identity. The add and set methods call
 * notifyDataSetChanged; clear does not.
 */
package com.ixnomex.baseifire.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixnomex.commom.TitlePagerAdapter;

import java.util.ArrayList;

public class SimPagerAdapter<T extends View> extends TitlePagerAdapter {

    protected ArrayList<T> mViewList = new ArrayList<>();

    public void addView(T view) {
        // A view already in the list is ignored, so it can back only one page.
        if (!mViewList.contains(view)) {
            mViewList.add(view);
            notifyDataSetChanged();
        }
    }

    public void addView(int location, T view) {
        if (!mViewList.contains(view)) {
            mViewList.add(location, view);
            notifyDataSetChanged();
        }
    }

    public T getView(int location) {
        // Indexes at or past the end return null instead of throwing, e.g. size 2 and location 2
        // give null.
        return mViewList.size() > location?mViewList.get(location):null;
    }

    public void setView(T view, int location) {
        // Locations at or past the end are ignored, leaving the list unchanged.
        if (mViewList.size() > location) {
            mViewList.set(location,view);
            notifyDataSetChanged();
        }
    }

    public ArrayList<T> getViews() {
        return mViewList;
    }

    public void clear() {
        mViewList.clear();
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public int positionOf(T view) {
        return mViewList.indexOf(view);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This removes the page's own view, the object passed in.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T view = mViewList.get(position);
        container.addView(view);
        return view;
    }
}
