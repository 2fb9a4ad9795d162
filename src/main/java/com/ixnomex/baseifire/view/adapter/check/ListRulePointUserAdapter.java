/*
 * Adapts User models to the add-style list base class. A user counts as already selected outside
 * this list when its id is in mExtenalSelectedModel, and rows are matched by user id. Each row
 * shows the user's name with a fixed user-detail icon, and tapping it opens the check-user detail
 * screen.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckUserAty;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.model.check.CheckUser;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListRulePointUserAdapter extends ListAbsAddAdapter<User>{

    public ListRulePointUserAdapter(Context context, OnLoadDataListener loadDataListener) {
        super(context, loadDataListener);
    }

    /**
     * Returns 1 when some user in mExtenalSelectedModel has the same id as the given user, and 0
     * otherwise, including when that collection is null or empty. The loop returns on the first
     * match, so a duplicate id in the collection gives the same result.
     */
    @Override
    protected int isExternalSelectModel(User user) {
        if(mExtenalSelectedModel == null || mExtenalSelectedModel.isEmpty())
            return 0;
        for(User tmp : mExtenalSelectedModel){
            if(tmp.getUserId() == user.getUserId())
                return 1;
        }
        return 0;
    }

    /**
     * Copies only the id and account from the tapped User into a new CheckUser for the detail
     * screen; the listener parameter is never called here.
     */
    @Override
    protected void getOnItemClick(User data, DtlAbsTransferAty.OnDtlDataChangeListener<User> listener) {
        CheckUser checkUser = new CheckUser();
        checkUser.setUserId(data.getUserId());
        checkUser.setUserAccount(data.getUserAccount());
        DtlCheckUserAty.start(mContext, checkUser, DtlCheckUserAty.class);
    }

    @Override
    protected String getName(User data) {
        return data.getName();
    }

    /**
     * Two rows count as the same entry whenever their user ids match, whatever their other fields
     * hold.
     */
    @Override
    protected boolean isSameId(User oldData, User newData) {
        return oldData.getUserId() == newData.getUserId();
    }

    @Override
    protected int getModelIcon(User data) {
        return R.mipmap.icon_user_detail;
    }
}
