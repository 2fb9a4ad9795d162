/*
 * Loads paged self-check records for one agency or user, filtered by search id, search type,
 * record type, an optional date range and the shared search key. The constants name the codes
 * callers pass in, which reach the request unchanged. The setters and setTime only store values,
 * so they must be called before a load is triggered; the next list task sends whatever the fields
 * hold then.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.scheck.SelfCheckRecord;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

//自查 单位 明细，委托 记录 和 巡查 记录
public class ListCheckSmallAgencyRecordPresenter extends ListAbsPresenter<SelfCheckRecord> {
    /**
     * Search type codes are sent as mSearchType, and record type codes 1 to 14 as
     * mSearchCheckRecordType. This class never checks that a record type fits the chosen search
     * type, and the short constructor passes 0, which matches none of the search codes.
     */
    public static final int SEARCH_TYPE_AGENCY = 1; //给单位看的，已绑定的单位，自查记录
    public static final int SEARCH_TYPE_TO_USER = 2; //给单位看的，自查过的，给用户的委托
    public static final int SEARCH_TYPE_BY_USER = 3; //给用户 自己看的，巡查记录

    //自查没修改过的
    public static final int RECORD_TYPE_PATROL = 1;//巡查的自查记录
    public static final int RECORD_TYPE_QUALIFIED = 2;//巡查自查记录 合格的
    public static final int RECORD_TYPE_OVERTIME = 3;//巡查自查记录 超期没有提整改复查整改的
    public static final int RECORD_TYPE_ORDINARY = 4;//巡查自查记录 待提整改
    public static final int RECORD_TYPE_SEVER = 5;// 巡查自查记录 多个消防设施超期多次依然不合格的
    public static final int RECORD_TYPE_UNQUALIFIED = 6;// 巡查自查记录 不合格的
    //自查修改过的
    public static final int RECORD_TYPE_TO_USER_ALL = 7; //给用户的，所有委托
    public static final int RECORD_TYPE_TO_USER_AFFIRM = 8; //给用户的，待消防机构确认的
    public static final int RECORD_TYPE_TO_USER_DEAL = 9; //给用户的，已确认过的
    public static final int RECORD_TYPE_TO_USER_QUARTER = 10; //给用户的，季度委托
    public static final int RECORD_TYPE_TO_USER_YEAR = 11; //给用户的，年度委托
    //用户看的
    public static final int RECORD_TYPE_BY_USER_ALL = 12; //用户自己的，所有委托
    public static final int RECORD_TYPE_BY_USER_AFFIRM = 13; //用户自己的，待消防机构确认的
    public static final int RECORD_TYPE_BY_USER_DEAL = 14; //用户自己的，已确认过的

    private long mSearchId;
    private int mSearchType;
    private int mSearchCheckRecordType;

    public ListCheckSmallAgencyRecordPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<SelfCheckRecord> onListDataListener, long id, int checkRecordType) {
        // Requests made through this form carry search type 0 until setSearchType is called.
        this(context, loadDataListener, onListDataListener, id, 0, checkRecordType);
    }

    public ListCheckSmallAgencyRecordPresenter(Context context, OnLoadDataListener loadDataListener,
                                               OnListDataListener<SelfCheckRecord> onListDataListener,
                                               long id, int searchType, int checkRecordType) {
        super(context, loadDataListener, onListDataListener);
        mSearchId = id;
        mSearchType = searchType;
        mSearchCheckRecordType = checkRecordType;
    }

    public void setSearchId(long id) {
        mSearchId = id;
    }

    public void setSearchType(int type) {
        mSearchType = type;
    }

    public void setSearchCheckRecordType(int type) {
        mSearchCheckRecordType = type;
    }

    @Override
    public void setTime(String startDate, String endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
    }

    @Override
    protected void doListTask(long tid, int loadType) {
        // Combines every filter into one call: id, search type, record type, date range, page
        // mCurrentPage + 1 with mPageSize, and mSearchKey. For example, page 2 is requested while
        // mCurrentPage is 1.
        ApiResponse resp = mApiImpl.getSelfCheckSAgencyRecordList(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mSearchType, mSearchCheckRecordType,
                mStartDate, mEndDate,
                mCurrentPage + 1, mPageSize, mSearchKey);

        if (postListResult(tid, resp.getFlag(), resp.getMsg(), (List<SelfCheckRecord>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
