/*
 * Fetches an enterprise list one page at a time, filtered by an enterprise type and a user id,
 * under an agency that the caller passes in. Each page is posted to the list listener, and
 * checkListPage updates paging from the response only after a successful post.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListEnterprisePresenter extends ListAbsPresenter<Agency> {

    /**
     * The caller's agency goes to the four-argument super constructor. doListTask reads
     * mCurrentAgency for the agency id it sends.
     */
    public ListEnterprisePresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Agency> listDataListener, Agency mCurrentAgency, int entType, long userId) {
        super(context, loadDataListener, listDataListener, mCurrentAgency);
        this.mEntType = entType;
        this.mUserId = userId;
    }

    private int mEntType;
    private long mUserId;

    @Override
    protected void doListTask(long requestId, int loadType) {
        // mUserId is sent as a separate argument after the login user id, so the listed user and
        // the logged-in user do not have to be the same.
        ApiResponse apiRet = mApiImpl.getUserEnterpriseList(getLoginUserId(), mCurrentAgency.getAgencyId(), mEntType, mUserId, mCurrentPage + 1, mPageSize, mSearchKey);

        if(postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<Agency>) apiRet.getObj(), loadType, mListDataListener)) {
            checkListPage(apiRet);
        }
    }
}
