/*
 * Loads one page of account users for a list screen, optionally filtered by a mobile number.
 * setMobile stores the filter. The paging and search fields inherited from ListAbsPresenter supply
 * the rest of the query each time doListTask runs.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.module.login.AccountUserInfo;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class AccountInfoPresenter extends ListAbsPresenter<AccountUserInfo> {

    private String mobile;

    public AccountInfoPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<AccountUserInfo> listDataListener) {
        super(context, loadDataListener, listDataListener);
    }

    public void setMobile(String mobile){
        this.mobile = mobile;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // Asks for the page after mCurrentPage, so with mCurrentPage at 0 it fetches page 1.
        // mobile is sent as is, and is null if setMobile was never called.
        ApiResponse response = mApiImpl.getAccountList(1, mobile, mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), (List<AccountUserInfo>)response.getObj(), loadType, mListDataListener)) {
            // Page bookkeeping runs only when postListResult returns true.
            checkListPage(response);
        }
    }
}
