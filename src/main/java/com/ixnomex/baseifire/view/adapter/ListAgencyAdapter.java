/*
 * Shows agencies using a presenter built from the given type, view mode and single-selected
 * agency, and fills each row from the agency and the presenter's load type. In load type 1 a row
 * shows the address and no action icon. Otherwise a branch row shows an arrow that drills into its
 * children. A leaf row that is not an enterprise shows an add icon when permission allows, and
 * that icon opens the agency detail screen. Selection is refused on every row.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAgencyAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 机构列表适配器
 */
public class ListAgencyAdapter extends ListAbsAgencyAdapter<Agency> {

    public ListAgencyAdapter(Context context, OnLoadDataListener loadDataListener, int presenterType, int viewMode, Agency singleSelect, int... types) {
        super(context, loadDataListener, types);
        // The presenter is given this adapter, then registered with the base class, so both refer
        // to the same instance.
        mPresenter = new ListAgencyPresenter(context, loadDataListener, this, presenterType, viewMode, singleSelect);
        super.setPresenter(mPresenter);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ListAgencyAdapter.ViewHolder();
    }

    private class ViewHolder extends ListAbsAgencyAdapter<Agency>.AgencyViewHolder {

        private ViewHolder() {
            super();
        }

        @Override
        protected void updateView(final Agency data) {
            super.updateView(data);
            name.setText(data.getAgencyName());

            if (mPresenter.getLoadType() == 1) {

                more.setVisibility(View.GONE);
                name_assist.setVisibility(View.VISIBLE);
                name_assist.setText(data.getAddress());
            } else {
                name_assist.setVisibility(View.GONE);
                // A leaf row shows the add icon only with add permission and for non-enterprise
                // agencies; a branch row always shows the arrow.
                if (data.isLeaf()) {
                    if (mAddPremission && !data.isEnterprise()) {
                        more.setVisibility(View.VISIBLE);
                        more.setImageResource(R.mipmap.icon_item_add);
                    } else {
                        more.setVisibility(View.GONE);
                    }
                } else {
                    more.setVisibility(View.VISIBLE);
                    more.setImageResource(R.mipmap.arrow_item_right);
                }
            }
        }

        @Override
        public void onItemClick(View v) {
            // Only the trailing icon is handled here; a click anywhere else goes to the parent
            // holder.
            if (v.equals(more)) {
                if (mData.isLeaf()) {
                    DtlAgencyAty.start(mContext, true, mData, null, DtlAgencyAty.class);
                } else {
                    branch(mData);
                }
            } else {
                super.onItemClick(v);
            }
        }

        /**
         * Returning false means a tap in selection mode never adds the item to the selection.
         */
        @Override
        protected boolean onItemSelect(boolean isSelect) {
            return false;
        }

        @Override
        public void onSelectionEnable(boolean isEnable) {

        }
    }
}
