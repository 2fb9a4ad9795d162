/*
 * Supplies an add-and-select list of Agency items for choosing plan targets, built on
 * ListAbsAddAdapter with a ListSupervisePlanAgencyPresenter that is set up with search type and
 * plan type at construction. The overrides give the base class each agency's name, a white
 * background, the checkbox selector icon, and whether an agency is in the externally selected set.
 * The icon and item-click overrides return 0 or do nothing.
 */
package com.ixnomex.baseifire.view.adapter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.supervise.ListSupervisePlanAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * desc 选择的目标列表
 */

public class ListSupervisePlanSelectAgencyAdapter extends ListAbsAddAdapter<Agency> {

    private ListSupervisePlanAgencyPresenter mPresenter;

    public ListSupervisePlanSelectAgencyAdapter(Context context, OnLoadDataListener listener, int searchType, int searchPlanType) {
        super(context, listener);
        mPresenter = new ListSupervisePlanAgencyPresenter(context, listener, this);
        // Both search parameters are set before setPresenter, so the presenter is configured when
        // the base class receives it.
        mPresenter.setSearchType(searchType);
        mPresenter.setSearchPlanType(searchPlanType);
        super.setPresenter(mPresenter);
    }

    public void setSearchType(int searchType) {
        mPresenter.setSearchType(searchType);
    }

    public void setSearchPlanType(int searchPlanType) {
        mPresenter.setSearchPlanType(searchPlanType);
    }

    @Override
    protected int isExternalSelectModel(Agency data) {
        // Returns 1 when the agency is in mExtenalSelectedModel and 0 otherwise, including when
        // that set is null or empty. contains depends on Agency equality.
        if(null != mExtenalSelectedModel && !mExtenalSelectedModel.isEmpty()
                && mExtenalSelectedModel.contains(data)) {
            return 1;
        }

        return 0;
    }

    @Override
    protected int getBackground() {
        // Resolves the white colour resource to a colour value.
        return mContext.getResources().getColor(R.color.white);
    }

    @Override
    protected boolean isSameId(Agency first, Agency second) {
        // Always false, so no two agencies are treated as the same item.
        return false;
    }

    @Override
    protected String getName(Agency data) {
        return data.getAgencyName();
    }

    @Override
    protected int getModelIcon(Agency data) {
        return 0;
    }

    @Override
    protected void getOnItemClick(Agency data, DtlAbsTransferAty.OnDtlDataChangeListener<Agency> listener) {
    }

    @Override
    protected int getSelectIcon() {
        return R.drawable.selector_checkboxes_check;
    }
}
