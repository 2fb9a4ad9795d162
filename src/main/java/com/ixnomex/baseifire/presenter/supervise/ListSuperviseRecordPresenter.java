/*
 * Loads paged inspection records, with the id, search type and record type choosing whose records
 * are listed and which ones. The constructor sets all three, and each has a setter, so one
 * presenter can be reused across filters. Setting a field does not reload; the next list task
 * sends the current values.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.supervise.SuperviseRecord;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

//所有 巡查记录查询
public class ListSuperviseRecordPresenter extends ListAbsPresenter<SuperviseRecord> {
    /**
     * Record type codes go into mSearchRecordType, with 0 meaning all, and search type codes 1 to
     * 4 go into mSearchType. Both are sent without any check.
     */
    public static final int SEARCH_RECORD_TYPE_ALL = 0;
    public static final int SEARCH_RECORD_TYPE_INSPECTED = 1;//已巡查
    public static final int SEARCH_RECORD_TYPE_NOT_EXAMINED = 2;//未巡查
    public static final int SEARCH_TYPE_PLAN = 1;//查询类型
    public static final int SEARCH_TYPE_AGENCY = 2;
    public static final int SEARCH_TYPE_CHECK_AGENCY_BY_USER = 3;//本单位监督人员巡查记录
    public static final int SEARCH_TYPE_DETACHMENT_CURRENT = 4;

    private long mSearchId;
    private int mSearchType;
    private int mSearchRecordType;

    public ListSuperviseRecordPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<SuperviseRecord> onListDataListener,
                                        long id, int type, int recordType) {
        super(context, loadDataListener, onListDataListener);
        mSearchId = id;
        mSearchType = type;
        mSearchRecordType = recordType;
    }

    public void setSearchId(long id) {
        mSearchId = id;
    }

    public void setSearchType(int type) {
        mSearchType = type;
    }

    public void setSearchRecordType(int recordType) {
        mSearchRecordType = recordType;
    }

    @Override
    protected void doListTask(long tid, int loadType) {
        // Besides the three filters, the call sends page mCurrentPage + 1, mPageSize and
        // mSearchKey; with mCurrentPage at 2 it asks for page 3.
        ApiResponse resp = mApiImpl.listSuperviseInspectRecord(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mSearchType, mSearchRecordType,
                mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(tid, resp.getFlag(), resp.getMsg(), (List<SuperviseRecord>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
