/*
 * Lists agencies as name-only rows, loaded by a ListSupervisePlanAgencyPresenter that is set up
 * with search type and plan type at construction. Setters forward more filters to the presenter:
 * search and plan type, agency ids and brigade ids passed as strings, and page size. Each
 * ViewHolder fixes its icon and hides the extra views once in initView, so update only sets the
 * name. Rows are matched by agency id.
 */
package com.ixnomex.baseifire.view.adapter.supervise;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.supervise.ListSupervisePlanAgencyPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * desc 有任务的单位列表
 */

public class ListSuperviseRandomAgencyAdapter extends ListAbsViewHolderAdapter<Agency> {

    private ListSupervisePlanAgencyPresenter mPresenter;

    public ListSuperviseRandomAgencyAdapter(Context context, OnLoadDataListener listener, int searchType, int searchPlanType, int... mItemIds) {
        super(context, listener, mItemIds);
        mPresenter = new ListSupervisePlanAgencyPresenter(context, listener, this);
        // Set before setPresenter, so the base class receives an already configured presenter.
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

    /**
     * The ids are passed on as one string, and the presenter decides their format.
     */
    public void setAgencyIds(String agencyIds) {
        mPresenter.setAgencyIds(agencyIds);
    }

    public void setBridageIds(String bridageIds) {
        mPresenter.setBridageIds(bridageIds);
    }

    /**
     * Only forwards the value; no reload is started here.
     */
    public void setPageSize(int pageSize) {
        mPresenter.setPageSize(pageSize);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_agency, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<Agency>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(Agency first, Agency second) {
        // Two agencies match when their ids are equal.
        return first.getAgencyId() == second.getAgencyId();
    }

    private class ViewHolder extends AbsViewHolder {
        private TextView name;

        private TextView nameAssist;

        private ImageView detail;

        private ImageView more;

        private TextView count;


        @Override
        protected void initView(View view) {
            name = (TextView) view.findViewById(R.id.name);
            nameAssist = (TextView) view.findViewById(R.id.name_assist);
            detail = (ImageView) view.findViewById(R.id.detail);
            more = (ImageView) view.findViewById(R.id.more);
            count = (TextView) view.findViewById(R.id.count);

            // Set once per holder: the detail icon is fixed, and the assist name, the more arrow
            // and the count stay hidden for every row.
            detail.setImageResource(R.mipmap.icon_check_enterprise);
            nameAssist.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
        }

        @Override
        protected void update(Agency data) {
            // Only the name changes per bind, since initView already set up the rest.
            name.setText(data.getAgencyName());
        }

        /**
         * No click handling here, and initView registers no listener.
         */
        @Override
        public void onClick(View v) {

        }
    }
}
