/*
 * Supplies an add-and-select list of User items on ListAbsAddAdapter, with users loaded by a
 * ListSupervisePlanUserPresenter. The overrides give the base class each user's name, a white
 * background, the checkbox selector icon, and whether the user is already in the externally
 * selected set.
 */
package com.ixnomex.baseifire.view.adapter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.supervise.ListSupervisePlanUserPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * desc 选择的目标列表
 */

public class ListSupervisePlanUserAdapter extends ListAbsAddAdapter<User> {

    private ListSupervisePlanUserPresenter mPresenter;

    public ListSupervisePlanUserAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
        // The presenter is built with no search parameters, and this adapter has no setters for
        // any.
        mPresenter = new ListSupervisePlanUserPresenter(context, listener, this);
        super.setPresenter(mPresenter);

    }

    @Override
    protected int isExternalSelectModel(User data) {
        // Yields 1 only for a user found in a non-null, non-empty mExtenalSelectedModel, and 0
        // otherwise. contains relies on User equality.
        if(null != mExtenalSelectedModel && !mExtenalSelectedModel.isEmpty()
                && mExtenalSelectedModel.contains(data)) {
            return 1;
        }
        return 0;
    }

    @Override
    protected int getBackground() {
        return mContext.getResources().getColor(R.color.white);
    }

    @Override
    protected boolean isSameId(User first, User second) {
        // Always false, so no two users are matched as the same item.
        return false;
    }

    @Override
    protected String getName(User data) {
        // The user's name is the row label.
        return data.getName();
    }

    @Override
    protected int getModelIcon(User data) {
        return 0;
    }

    @Override
    protected void getOnItemClick(User data, DtlAbsTransferAty.OnDtlDataChangeListener<User> listener) {
    }

    @Override
    protected int getSelectIcon() {
        return R.drawable.selector_checkboxes_check;
    }
}
