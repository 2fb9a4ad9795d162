/*
 * Shows fire information as pages of a GuideViewPager, one ElementFireInfoList per fire category.
 * getTopDicts first asks ListNoticeDictPresenter for categories under the dict id from the intent.
 * initGuidePage then builds one page per returned category, adding to mElements and the adapter in
 * the same order so that page position i maps to mElements index i. If loading reports an error, a
 * single page is built from the dict id and name in the intent. Page changes pause and resume
 * lists, and a page's data loads on its first appearance.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListNoticeDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.SimPagerAdapter;
import com.ixnomex.baseifire.view.element.ElementFireInfoList;
import com.ixnomex.commom.GuideViewPager;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.FireStatic;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideFireInfoAty extends BaseActivity {
    private GuideViewPager mGuideViewPager;
    /**
     * Dict id and name come from the intent; the id scopes the category request, and both are used
     * for the error fallback page.
     */
    private int mDictId;
    private String mDictName;
    private String mStartDate;
    private String mEndDate;
    private int mStatus;
    private long mSearchId;
    private int mSearchType;
    /**
     * Indexed by pager position, in step with the adapter's views; empty until a category load
     * finishes.
     */
    private List<ElementFireInfoList> mElements = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDictId = getIntent().getIntExtra("fireDictId", 0);
        mDictName = getIntent().getStringExtra("fireDictName");
        String programName = getIntent().getStringExtra("title");
        // Without a searchId extra the session agency id is used, unlike FireInfoReleaseAty, which
        // falls back to 0.
        mSearchId = getIntent().getLongExtra("searchId", SessionProxy.getInstance().getSessionInfo().getAgencyId());
        mSearchType = getIntent().getIntExtra("searchType", 1);
        mStatus = getIntent().getIntExtra("status", 0);
        mStartDate = getIntent().getStringExtra("startDate");
        mEndDate = getIntent().getStringExtra("endDate");
        if (TextUtils.isEmpty(programName)) {
            setTitle(R.string.block_fireinfo);
        } else {
            setTitle(programName);
        }
        mGuideViewPager = new GuideViewPager(this);

        setContentView(mGuideViewPager);

        // Pages are built only when the presenter calls back, so the pager has no adapter until
        // then.
        getTopDicts();

        setSearchEnable(true);
    }

    @Override
    protected void onSearchBtnClick(View v)
    {
        // The bound check covers the period before pages exist, and an empty category list, where
        // mElements stays empty.
        if (mElements != null && mGuideViewPager.getCurrentTopGuide() < mElements.size())
        {
            ElementFireInfoList fireInfoListElement = mElements.get(mGuideViewPager.getCurrentTopGuide());
            if (fireInfoListElement != null)
            {
                fireInfoListElement.showSearch();
            }
        }
    }

    private void initGuidePage(List<FireStatic> fireList) {
        SimPagerAdapter adapter = new SimPagerAdapter();
        // Tab titles are the category names, in the same order as the pages built below.
        List<String> tabTitles = StringUtil.pickString(fireList, new StringUtil.IStringPicker<FireStatic>() {
            @Override
            public String getString(FireStatic fireInfoType) {
                return fireInfoType.getName();
            }
        });
        adapter.setTabTitles(tabTitles);

        for (FireStatic dict : fireList) {
            // Each page is filtered by one category id, narrowed from the FireStatic id to int,
            // and shares the intent's search id and type.
            ElementFireInfoList elementFireInfoList = new ElementFireInfoList(GuideFireInfoAty.this, GuideFireInfoAty.this, mSearchId, mSearchType, (int) dict.getId(), 0);
            elementFireInfoList.setTime(mStartDate, mEndDate);
            // Unlike FireInfoReleaseAty, these lists always hide the manager, show read state and
            // filter by the status extra (default 0).
            elementFireInfoList.setIsHideManager(true);
            elementFireInfoList.setIsShowRead(true);
            elementFireInfoList.setStatus(mStatus);
            mElements.add(elementFireInfoList);
            // The add to mElements must stay paired with this addView so that positions keep
            // matching.
            adapter.addView(elementFireInfoList.getElement());
        }

        mGuideViewPager.setAdapter(adapter);

        mGuideViewPager.setOnViewChangeListener(new GuideViewPager.onViewChangeListener() {
            @Override
            public void onTopGuideChanged(int oldTopPos, int newTopPos) {
                // Positions index mElements directly, relying on one element per adapter page.
                ElementFireInfoList oldElement = mElements.get(oldTopPos);
                if (oldElement != null) {
                    oldElement.pause();
                }

                ElementFireInfoList newElement = mElements.get(newTopPos);
                if (newElement != null) {
                    newElement.resume();
                }
            }

            @Override
            public void onBottomGuideChanged(int topPosTopPos, Dict oldBottomGuide, Dict newBottomGuide) {

            }

            @Override
            public void onViewFirstApper(int topPos) {
                // A page is filled only when first shown, so unvisited categories make no data
                // request.
                mElements.get(topPos).refreshData();
            }
        });
    }

    private void getTopDicts() {
        ListNoticeDictPresenter listTopDictPresenter = new ListNoticeDictPresenter(this, new OnLoadDataListener() {
            @Override
            public void showLoading() {
                GuideFireInfoAty.this.showLoading();
            }

            @Override
            public void hideLoading() {
                GuideFireInfoAty.this.hideLoading();
            }

            @Override
            public void showError(String msg, int flag) {
                // fall back to a single page for the dict passed in the intent
                List<FireStatic> topGuides = new ArrayList<>();
                FireStatic dict = new FireStatic();
                dict.setId(mDictId);
                dict.setName(mDictName);
                topGuides.add(dict);
                initGuidePage(topGuides);
            }
        }, new OnListDataListener<FireStatic>() {
            @Override
            public void onSuccess(String msg, List<FireStatic> data, int flag) {
                initGuidePage(data);
            }

            // A failure reported here builds no pages, leaving the pager without an adapter.
            @Override
            public void onFailed(String msg, int code, int flag) {

            }
        }, mDictId);
        // The dict id passed above selects which categories the presenter requests.
        listTopDictPresenter.load();
    }

    @Override
    protected void onLeftBtnClick(View v)
    {
        // Delegates straight to BaseActivity, unlike FireInfoManagerAty, which may consume the
        // press.
        super.onLeftBtnClick(v);
    }



}
