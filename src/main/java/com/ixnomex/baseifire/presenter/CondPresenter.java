/*
 * Holds the query conditions shared by list-style presenters: the agency, a date range, search
 * key, sort type, paging counters and file paths to upload. The constructor takes the agency from
 * the caller or the session and sets a default date range. Subclasses read these fields in doTask
 * and call checkListPage after a delivered response to record where paging stands.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;
import java.util.List;

public abstract class CondPresenter extends BasePresenter {
    private static final int DEF_PAGE_SIZE = 20;
    private static final int FIRST_PAGE = 1;
    protected Agency mCurrentAgency;
    protected String mEndDate;
    protected String mSearchKey;
    protected String mStartDate;
    protected int mMaxPage;
    protected int mPageSize = DEF_PAGE_SIZE;
    /**
     * Page 0 means nothing is loaded yet, so a subclass that requests mCurrentPage + 1 asks for
     * page 1 first.
     */
    protected int mCurrentPage = 0;
    protected int mMaxCount = 0;
    protected int mSortType;
    private List<String> mFiles;

    protected CondPresenter(Context context, OnLoadDataListener iLoadDataListener) {
        this(context, iLoadDataListener, null);
    }

    protected CondPresenter(Context context, OnLoadDataListener iLoadDataListener, Agency agency) {
        super(context, iLoadDataListener);
        // Starting at 2 while the page is 0 makes hasNextPage true before any response arrives.
        mMaxPage = 2;
        if (agency != null) {
            mCurrentAgency = agency;
        } else {
            initializeAgency();
        }

        // default range: first day of the current year until today
        Calendar c = Calendar.getInstance();
        mEndDate = DateFmtUtil.formatSim(c.getTime());
        c.set(Calendar.DAY_OF_YEAR, 1);
        mStartDate = DateFmtUtil.formatSim(c.getTime());

    }

    protected void checkListPage(ApiResponse<?> res) {
        // Failed responses leave the counters untouched, so a request for mCurrentPage + 1 asks
        // for the same page again.
        if (res.isSuccess()) {
            mCurrentPage = res.getCurrentPage();
            mMaxPage = res.getMaxPage();
            mMaxCount = res.getMaxCount();
        }

    }

    public void setFiles(List<String> files) {
        mFiles = files;
    }

    /**
     * Pairs each stored file with the same path and returns null, not an empty array, when no
     * files were set.
     */
    protected FileBean[] getFileBean(String path) {
        FileBean[] params = null;
        if (mFiles != null && !mFiles.isEmpty()) {
            params = new FileBean[mFiles.size()];
            for (int i = 0, j = mFiles.size(); i < j; i++) {
                params[i] = new FileBean(mFiles.get(i), path);
            }
        }
        return params;
    }

    protected FileBean[] getFileBean(List<String> files, String path) {
        FileBean[] params = null;
        if (files != null && !files.isEmpty()) {
            params = new FileBean[files.size()];
            for (int i = 0, j = files.size(); i < j; i++) {
                params[i] = new FileBean(files.get(i), path);
            }
        }
        return params;
    }

    protected void resetPage() {
        mCurrentPage = 0;
        mMaxPage = 2;
        mMaxCount = 0;
    }

    /**
     * Example: after a response with current page 3 and max page 3 this is false; after resetPage
     * it is true again.
     */
    protected boolean hasNextPage() {
        return mCurrentPage < mMaxPage;
    }

    public void setSortType(int sortType) {
        mSortType = sortType;
    }

    public void setTime(String startDate, String endDate) {
        this.mStartDate = startDate;
        this.mEndDate = endDate;
    }

    public void setCurrentAgency(Agency agency) {
        // A null agency is ignored, and the previous one is kept.
        if (agency != null) {
            mCurrentAgency = agency;
        }
    }

    public void setSearchKey(String key) {
        mSearchKey = key;
    }

    public String getSearchKey() {
        return mSearchKey;
    }

    /**
     * Without session info, the new Agency keeps its default id and name.
     */
    public Agency initializeAgency() {
        mCurrentAgency = new Agency();
        SessionProxy.SessionInfo info = SessionProxy.getInstance().getSessionInfo();
        if (info != null) {
            mCurrentAgency.setAgencyId(info.getAgencyId());
            mCurrentAgency.setAgencyName(info.getAgencyName());
        }
        return mCurrentAgency;
    }

    /**
     * Replaces the current agency with one holding the session's grid id and name, so later
     * requests send the grid id where an agency id is expected.
     */
    public Agency initializeGrid() {
        mCurrentAgency = new Agency();
        SessionProxy.SessionInfo info = SessionProxy.getInstance().getSessionInfo();
        mCurrentAgency.setAgencyId(info.getGridId());
        mCurrentAgency.setAgencyName(info.getGridName());
        return mCurrentAgency;
    }

    public Agency getCurrentAgency() {
        return mCurrentAgency;
    }

    public int getMaxCount() {
        return mMaxCount;
    }
}
