/*
 * Shows fire notices split into two tabs, not released (guide id 1) and released (guide id 2),
 * each backed by its own ElementFireInfoList. The search scope, notice type, date range, manager
 * visibility and title all come from the launching intent. The lists are created through ViewMaker
 * and kept in mElement under their content views. Tab switches pause the old list and resume the
 * new one, and the search button opens search on whichever list is current.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.element.ElementFireInfoList;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FireInfoReleaseAty extends BaseActivity {

    /**
     * Keyed by each list's content view, which is what the GuideMultiView callbacks and
     * getCurrentView() hand back.
     */
    private Map<View, ElementFireInfoList> mElement = new HashMap<>();
    private long mSearchId;
    private int mSearchType;
    private int mNoticeType;
    private String mStartDate;
    private String mEndDate;
    private boolean mIsHideManager;
    private GuideMultiView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults when extras are absent: search id 0, search type 1, notice type 0, dates null,
        // manager shown.
        mSearchId = getIntent().getLongExtra("searchId", 0);
        mSearchType = getIntent().getIntExtra("searchType", 1);
        mNoticeType = getIntent().getIntExtra("noticeType", 0);
        mStartDate = getIntent().getStringExtra("startDate");
        mEndDate = getIntent().getStringExtra("endDate");
        mIsHideManager = getIntent().getBooleanExtra("isHideManager", false);
        String title = getIntent().getStringExtra("title");
        // With no title extra, whatever title BaseActivity already set is kept.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        mView = new GuideMultiView(this, new ViewMaker());
        mView.setViewChangeListener(new GuideMultiView.onViewChangeListener() {
            @Override
            public void onTopGuideChanged(View oldView, View newView, Dict oldTopGuide, Dict newTopGuide) {
                // elements are keyed by their content view
                ElementFireInfoList oldElement = mElement.get(oldView);
                if (oldElement != null) {
                    oldElement.pause();
                }
                // The new view may not have an element yet, so both lookups are null-checked
                // before resuming.
                ElementFireInfoList newElement = mElement.get(newView);
                if (newElement != null) {
                    newElement.resume();
                }
            }

            @Override
            public void onBottomGuideChanged(View newContentView, Dict oldBottomGuide, Dict newBottomGuide) {

            }

            @Override
            public void onCurrentTopGuideClick(int position) {

            }
        });
        setContentView(mView);
        // Enables the search button whose clicks arrive in onSearchBtnClick.
        setSearchEnable(true);
    }

    @Override
    protected void onSearchBtnClick(View view) {
        if (mElement != null) {
            // If the current view has no element, the click does nothing.
            ElementFireInfoList fireInfoListElement = mElement.get(mView.getCurrentView());
            if (fireInfoListElement != null) {
                fireInfoListElement.showSearch();
            }
        }
    }

    private class ViewMaker implements GuideMultiView.IGuideViewMaker {

        @Override
        public List<Dict> getTopGuide() {
            List<Dict> top = new ArrayList<>();
            top.add(new Dict(1, getString(R.string.item_fire_not_release)));
            top.add(new Dict(2, getString(R.string.item_fire_released)));
            return top;
        }

        @Override
        public int getTopInitPos() {
            // The launcher can open the released tab by passing 1; the default 0 opens the
            // not-released tab.
            return getIntent().getIntExtra("KEY_TOP_INIT_POSITION", 0);
        }

        @Override
        public int getBottomInitPos() {
            return 0;
        }

        @Override
        public View onRequestContentView(Context context, Dict topGuide, Dict bottomGuide) {
            // The tab's dict id (1 or 2) selects not-released or released notices. Every list
            // shares the same search id, type and notice type from the intent.
            ElementFireInfoList element = new ElementFireInfoList(FireInfoReleaseAty.this, FireInfoReleaseAty.this, mSearchId, mSearchType, mNoticeType, topGuide.getDictId(), true);
            element.setTime(mStartDate, mEndDate);
            element.setIsHideManager(mIsHideManager);
            element.setIsShowRead(false);
            element.setSearchPictureType(0);
            // A status change in either list calls resetApperedFlag and refreshGuide on the shared
            // GuideMultiView, not only on the list that changed.
            element.setChangeNoticeStatusListener(new ElementFireInfoList.OnChangeNoticeStatusListener() {
                @Override
                public void changeStatus() {
                    mView.resetApperedFlag();
                    mView.refreshGuide();
                }

            });
            View view = element.getElement();
            // Registered here so the tab-change listener, search click and first-appearance
            // refresh can find this list from its view.
            mElement.put(view, element);
            return view;
        }

        @Override
        public void onViewAdd(View newView, int newBottomGuide) {

        }

        @Override
        public void onViewFirstApper(View newContentView, int newTopGuide) {
            if (mElement != null) {
                ElementFireInfoList fireInfoListElement = mElement.get(newContentView);
                if (fireInfoListElement != null) {
                    // Data loads on first appearance, not when the view is created.
                    fireInfoListElement.refreshData();
                }
            }
        }
    }
}
