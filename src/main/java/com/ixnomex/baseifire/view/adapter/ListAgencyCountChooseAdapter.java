/*
 * Shows agencies with their device counts, loaded by an area-count presenter that also handles
 * drilling down and going back up. A branch row shows a trailing icon that drills into the
 * agency's children. A leaf row hides the icon but keeps its space. Selection is refused on every
 * row.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAgencyAreaCountPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 设备数量统计
 */
public class ListAgencyCountChooseAdapter extends ListAbsAgencyAdapter<Agency> {

    private ListAgencyAreaCountPresenter mPresenter;

    public ListAgencyCountChooseAdapter(Context context, OnLoadDataListener loadDataListener, int... types) {
        super(context, loadDataListener, types);
        mPresenter = new ListAgencyAreaCountPresenter(context, loadDataListener, this);
        super.setPresenter(mPresenter);
    }

    @Override
    public boolean trunk() {
        // Going back a level is handed to the presenter, and its result is returned unchanged.
        return mPresenter.trunk();
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder extends ListAbsAgencyAdapter<Agency>.AgencyViewHolder {

        private ViewHolder() {
            super();
        }

        @Override
        protected void initView(View rootView) {
            super.initView(rootView);
            detail.setImageResource(R.mipmap.icon_report_agency);
        }

        @Override
        protected void updateView(final Agency data) {
            super.updateView(data);
            name.setText(data.getAgencyName());
            count.setText(data.getDeviceCountStr());
            if (data.isLeaf()) {
                // INVISIBLE rather than GONE keeps the icon's space, so leaf and branch rows keep
                // the same layout.
                more.setVisibility(View.INVISIBLE);
            } else {
                more.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onItemClick(View v) {
            if (v.equals(more)) {
                // A tap on a leaf's icon does nothing; a tap anywhere else on the row goes to the
                // parent holder.
                if (!mData.isLeaf()) {
                    mPresenter.branch(mData);
                }
            } else {
                super.onItemClick(v);
            }
        }

        @Override
        protected boolean onItemSelect(boolean isSelect) {
            return false;
        }

        @Override
        public void onSelectionEnable(boolean isEnable) {

        }
    }
}
