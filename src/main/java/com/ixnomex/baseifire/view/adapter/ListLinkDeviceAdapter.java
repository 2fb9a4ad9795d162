/*
 * Lists agencies for device linking, showing each agency's name and device-count text, with a
 * "more" control that drills into non-leaf agencies. The constructor builds a ListAgencyPresenter
 * with sort type 2 and registers it with the base class. The holder extends the base agency
 * holder, fills in name and count on each bind, and turns item selection off.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAgencyPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListLinkDeviceAdapter extends ListAbsAgencyAdapter<Agency> {

    public ListLinkDeviceAdapter(Context context, OnLoadDataListener listener) {
        this(context, listener, 1, 2, null, 2);
    }

    public ListLinkDeviceAdapter(Context context, OnLoadDataListener listener, int pId, int pageSize, Agency agency, int... viewType) {
        super(context, listener, viewType);
        mPresenter = new ListAgencyPresenter(context, listener, this, pId, pageSize, agency);
        // Sort type 2 is what sets this list apart from ListLinkAgencyAdapter, which builds the
        // same presenter with sort type 1.
        mPresenter.setSortType(2);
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
            // Unlike the agency list, the count text is shown for leaves too; only the "more"
            // control depends on isLeaf.
            count.setText(agency.getDeviceCountStr());
            if (agency.isLeaf()) {
                more.setVisibility(View.INVISIBLE);
            } else {
                more.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected boolean onItemSelect(boolean selected) {
            return false;
        }

        @Override
        public void onSelectionEnable(boolean enable) {

        }

        @Override
        public void onItemClick(View view) {
            // A tap on "more" branches only for a non-leaf agency; any other tap falls through to
            // the base handling.
            if (view.equals(more)) {
                if (!mData.isLeaf()) branch(mData);
            } else {
                super.onItemClick(view);
            }
        }
    }
}
