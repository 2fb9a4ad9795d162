/*
 * Lists agencies by name for linking, with each non-leaf agency showing its child-agency count and
 * a "more" control that drills into that branch. The constructor builds a ListAgencyPresenter with
 * sort type 1 and registers it with the base class. The holder extends the base agency holder,
 * adds the name and count on each bind, and turns item selection off.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAgencyPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListLinkAgencyAdapter extends ListAbsAgencyAdapter<Agency> {

    public ListLinkAgencyAdapter(Context context, OnLoadDataListener listener) {
        this(context, listener, 1, 2, null, 2);
    }

    public ListLinkAgencyAdapter(Context context, OnLoadDataListener listener, int pId, int pageSize, Agency agency, int... viewType) {
        super(context, listener, viewType);
        mPresenter = new ListAgencyPresenter(context, listener, this, pId, pageSize, agency);
        // Sort type 1 sets this list apart from ListLinkDeviceAdapter, which builds the same
        // presenter with sort type 2.
        mPresenter.setSortType(1);
        super.setPresenter(mPresenter);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder extends ListAbsAgencyAdapter<Agency>.AgencyViewHolder {

        @Override
        protected void initView(View view) {
            super.initView(view);
            detail.setImageResource(R.mipmap.icon_report_agency);
        }

        @Override
        protected void updateView(Agency agency) {
            super.updateView(agency);
            name.setText(agency.getAgencyName());
            // A leaf has no children, so its count is blanked and "more" hidden; INVISIBLE keeps
            // the row's layout width unchanged.
            if (agency.isLeaf()) {
                count.setText("");
                more.setVisibility(View.INVISIBLE);
            } else {
                count.setText(Integer.toString(agency.getAgencyCount()));
                more.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected boolean onItemSelect(boolean selected) {
            // Selection is off here: onItemSelect reports false and onSelectionEnable ignores its
            // flag.
            return false;
        }

        @Override
        public void onSelectionEnable(boolean enable) {

        }

        @Override
        public void onItemClick(View view) {
            // Only a tap on "more" for a non-leaf agency descends into its branch; the leaf check
            // still holds if the hidden control gets a click, and every other tap goes to the base
            // handling.
            if (view.equals(more)) {
                if (!mData.isLeaf()) branch(mData);
            } else {
                super.onItemClick(view);
            }
        }
    }
}
