/*
 * Lists agencies with their check-point counts by reusing the agency row holder and
 * ListAgencyCountPresenter. The short constructor fills in agencyId 1, searchType 2, a null agency
 * and type 2. The presenter is set to sort type 3 before it is registered. A row shows a "more"
 * control only for agencies that are not leaves, and tapping it branches into that agency.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAgencyCountPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsAgencyAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AgencyCount;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListCheckCountAdapter extends ListAbsAgencyAdapter<AgencyCount> {

    public ListCheckCountAdapter(Context context, OnLoadDataListener totalListener){
        this(context, totalListener, 1, 2, null, 2);
    }

    public ListCheckCountAdapter(Context context, OnLoadDataListener totalListener, int agencyId, int searchType, Agency agency, int ... type) {
        super(context, totalListener, type);
        mPresenter = new ListAgencyCountPresenter(context, totalListener, this, agencyId, searchType, agency);
        // The sort type is set before setPresenter, so the base class receives an already
        // configured presenter.
        mPresenter.setSortType(3);
        super.setPresenter(mPresenter);
    }


    @Override
    protected ListAbsViewHolderAdapter<AgencyCount>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder extends AgencyViewHolder {


        @Override
        protected void initView(View view) {
            super.initView(view);
            // Runs after the parent's initView, so the detail view already exists when its icon is
            // replaced.
            detail.setImageResource(R.mipmap.icon_report_agency);
        }
        @Override
        protected void updateView(AgencyCount data) {
            super.updateView(data);
            name.setText(data.getAgencyName());
            count.setText(data.getCheckPointCount());

            // INVISIBLE rather than GONE keeps the row layout the same whether or not "more"
            // shows.
            if(!data.isLeaf()){
                more.setVisibility(View.VISIBLE);
            }else{
                more.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onItemClick(View v) {
            if (v.equals(more)) {
                // The leaf check is repeated so that branch is only reached for non-leaf agencies.
                // Clicks on every other view fall through to the parent holder.
                if(!mData.isLeaf()) branch(mData);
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
