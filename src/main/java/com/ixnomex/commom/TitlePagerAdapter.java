/*
 * Pager adapter base whose page titles come from a list set by setTabTitles; a position without a
 * title, or no list at all, shows noTitle.
 */
package com.ixnomex.commom;

import android.support.v4.view.PagerAdapter;

import java.util.List;

/** 只是为了设置Title的方便
 *
 */

public abstract class TitlePagerAdapter extends PagerAdapter {
    protected List<String> mTabTitles;

    public void setTabTitles(List<String> tabTitles) {
        mTabTitles = tabTitles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles == null || mTabTitles.size() <= position ? "noTitle" : mTabTitles.get(position);
    }
}
