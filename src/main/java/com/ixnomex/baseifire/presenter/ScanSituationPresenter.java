/*
 * Loads the function-group list tied to a scanned QR code for the logged-in user and agency, and
 * passes it to the list listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.ScanSituationInfo;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ScanSituationPresenter extends ListAbsPresenter<ScanSituationInfo> {

    private String mQRCode;

    public ScanSituationPresenter(Context context, OnLoadDataListener dataCallback,
                                  OnListDataListener<ScanSituationInfo> listDataCallback, String QRCode) {
        super(context, dataCallback, listDataCallback);
        mQRCode = QRCode;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {

        // Ignores mCurrentPage, mPageSize and the search key, so every load asks for the full list
        // for the code given at construction.
        ApiResponse<List<ScanSituationInfo>> res = mApiImpl.getQRcodeFuncGroupList(getLoginUserId(), getLoginAgencyId(), mQRCode);
        if(postListResult(taskId, res.getFlag(), res.getMsg(), res.getObj(), loadType, mListDataListener)){
            checkListPage(res);
        }
    }
}
