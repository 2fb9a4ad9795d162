/*
 * Lists the users of an agency: the adapter is seeded with the agency copied from the input model,
 * search is enabled, tapping a user opens the user detail screen, and the right button opens the
 * same screen for a new user pre-filled with the adapter's current agency.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListUserAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.User;

/**
 * describe: 列出单位下的成员
 * dependent: {@link ListUserAdapter}
 */
public class ListUserAty extends ListSingleAbsAty<User> {

    private ListUserAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArgument(0, 2) gives the operation type, which goes to the adapter unchanged.
        int opType = getArgument(0, 2);

        if (mInputTModel != null) {
            // Only the agency id and name are copied from the input model.
            Agency agency = new Agency();
            agency.setAgencyId(mInputTModel.getAgencyId());
            agency.setAgencyName(mInputTModel.getAgencyName());
            mAdapter = new ListUserAdapter(this, this, opType, agency);
        } else {
            // Without an input model the adapter gets no agency.
            mAdapter = new ListUserAdapter(this, this, opType, null);
        }
        super.setAdapter(mAdapter);
        setTitle(getString(R.string.list_user));
        // Called after setAdapter, so the search callbacks find an adapter.
        enableSearch(getString(R.string.search_user_hint));
    }

    @Override
    protected boolean hasAddPermission() {
        return SessionProxy.hasPermission(Constant.PermissionBit.USER_MODIFY) && isEnableModify;
    }

    @Override
    protected void onItemClick(User user, DtlAbsTransferAty.OnDtlDataChangeListener<User> listener) {
        // false here and true for the right button; the clicked user and the forwarded listener go
        // to the detail screen.
        DtlUserAty.start(this, false, user, listener, DtlUserAty.class);
    }

    @Override
    protected void onListViewPrepare(ListViewExt mListView) {
        super.onListViewPrepare(mListView);
        // Clears all padding the list view had.
        mListView.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onRightBtnClick(View view) {
        if(hasAddPermission())
        {
            // The new user takes the agency the adapter currently shows.
            Agency agency = mAdapter.getCurrentAgency();
            User user = new User();
            user.setAgencyId(agency.getAgencyId());
            user.setAgencyName(agency.getAgencyName());
            // This activity is the listener, so saving the new user triggers onDataAdd and a
            // reload.
            DtlUserAty.start(this, true, user, this, DtlUserAty.class);
        }
    }
}
