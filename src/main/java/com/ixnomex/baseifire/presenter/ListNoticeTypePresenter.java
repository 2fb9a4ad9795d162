/*
 * Fetches a filtered notice list one page at a time. The filter combines a search id, a search
 * type, a picture type, a notice type, a status, the inherited date range and the search key. The
 * constructor sets three of these values, and setters can change any of them before the next load.
 * Each page is posted to the list listener, and paging is updated from the response only after a
 * successful post.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListNoticeTypePresenter extends ListAbsPresenter<Notice> {

    /**
     * Public constants for picture type, notice type, search type and status, grouped by their
     * comments. Callers can pass them to the matching setters.
     */
    public static final int SEARCH_PICTURE_TYPE_ALL = 0; // 全部
    public static final int SEARCH_PICTURE_TYPE_SMALL = 1; // 小图
    public static final int SEARCH_PICTURE_TYPE_BIG = 2; // 大图
    public static final int SEARCH_PICTURE_TYPE_WITHOUT_REPETITION = 3; // 去重图片

    public static final int NOTICE_TYPE_ALL = 0;  // 全部

    public static final int SEARCH_TYPE_SUP_AND_SUB = 1;  // 同级及上下级
    public static final int SEARCH_TYPE_SUB = 2;// 下级
    public static final int SEARCH_TYPE_SAME = 3;// 同级
    public static final int SEARCH_TYPE_ME = 4;// 本级

    public static final int STATUS_ALL = 0; // 全部
    public static final int STATUS_NOT_RELEASE = 1; //未发布
    public static final int STATUS_RELEASE = 2; //已发布
    public static final int STATUS_RETURN = 3; // 退回

    public ListNoticeTypePresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Notice> listDataListener, long searchId, int searchPictureType, int noticeType) {
        super(context, loadDataListener, listDataListener);
        this.mSearchId = searchId;
        this.mSearchPictureType = searchPictureType;
        this.mNoticeType = noticeType;
    }

    private long mSearchId;
    /**
     * mSearchType and mStatus are not set by the constructor, so they are sent as 0 until
     * setSearchType or setStatus is called. A status of 0 equals STATUS_ALL.
     */
    private int mSearchType;
    private int mSearchPictureType;
    private int mNoticeType;
    private int mStatus;

    public void setSearchId(long searchId) {
        this.mSearchId = searchId;
    }

    public void setSearchType(int searchType) {
        this.mSearchType = searchType;
    }

    public void setSearchPictureType(int searchPictureType) {
        this.mSearchPictureType = searchPictureType;
    }

    public void setNoticeType(int noticeType) {
        this.mNoticeType = noticeType;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    /**
     * This changes the inherited mPageSize, which is sent with each request. A new size applies to
     * the next page fetched.
     */
    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        // All filter fields are read at the moment the request is built, in the order the call
        // lists them. The page sent is one past mCurrentPage.
        ApiResponse apiRet = mApiImpl.listNotice(getLoginUserId(), getLoginAgencyId(), mSearchId, mSearchType, mSearchPictureType, mNoticeType, mStatus, mStartDate, mEndDate, mCurrentPage + 1, mPageSize, mSearchKey);
        if(postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<Notice>) apiRet.getObj(), loadType, mListDataListener)) {
            checkListPage(apiRet);
        }
    }
}
