/*
 * Loads the paged history of binding records for one agency in the supervision check, keyed by a
 * stored id and a stored record type. The constructor fixes the id. The record type can be changed
 * later through its setter, and the next list task sends whatever value is stored at that moment.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.scheck.AgencyBindRecord;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

//监督检查的，单位 的绑定 的历史记录查询
public class ListCheckSAgencyBindRecordPresenter extends ListAbsPresenter<AgencyBindRecord> {

    private long mSearchId;
    private int mSearchRecordType;

    public ListCheckSAgencyBindRecordPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<AgencyBindRecord> onListDataListener, long id, int type) {
        super(context, loadDataListener, onListDataListener);
        mSearchId = id;
        mSearchRecordType = type;
    }

    public void setSearchRecordType(int type) {
        mSearchRecordType = type;
    }

    @Override
    protected void doListTask(long tid, int loadType) {
        // The request sends mCurrentPage + 1 as the page number, so a current page of 0 asks for
        // page 1 of mPageSize items, along with the login user, login agency and both search
        // fields.
        ApiResponse resp = mApiImpl.getSelfCheckSAgencyBindRecordList(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mSearchRecordType, mCurrentPage + 1, mPageSize);

        // checkListPage sees the response only when postListResult returns true; otherwise the
        // task ends once the result has been posted.
        if (postListResult(tid, resp.getFlag(), resp.getMsg(), (List<AgencyBindRecord>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
