/*
 * Lists supervision plans as numbered rows with a completion progress ring, and opens the plan
 * detail screen when a row is tapped. A ListSupervisePlanPresenter is built from unit id, unit
 * type, plan type and plan time type, and the setters forward query changes to it. The adapter
 * also keeps its own copies of plan type and plan time type, plus a flag for showing the agency
 * name, and update reads these to choose what each row shows. Row identity is the plan id.
 */
package com.ixnomex.baseifire.view.adapter.supervise;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.supervise.ListSupervisePlanPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.supervise.DtlSupervisePlanAty;
import com.ixnomex.commom.CircleProgressView;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * desc 消防监督 任务列表
 */

public class ListSupervisePlanAdapter extends ListAbsViewHolderAdapter<SupervisePlanDetail> {

    /**
     * Loads the plans and gets this adapter, so results come back here.
     */
    private ListSupervisePlanPresenter mPresenter;

    /**
     * These copies are taken at construction and decide the row layout in update.
     * setSearchPlanType and setSearchPlanTimeType update them and forward to the presenter.
     */
    private int mSearchPlanType;
    private int mSearchPlanTimeType;
    /**
     * When true, rows show the agency name in place of the plan title. It is false by default.
     */
    private boolean mShowAgencyName = false;

    public ListSupervisePlanAdapter(Context context, OnLoadDataListener listener, long unitId, int unitType, int searchPlanType, int searchPlanTimeType) {
        // No item ids are passed to the base class here.
        super(context, listener);
        mSearchPlanType = searchPlanType;
        mSearchPlanTimeType = searchPlanTimeType;
        // The presenter gets the same plan type values stored in the fields above, so both start
        // in step.
        mPresenter = new ListSupervisePlanPresenter(context, listener, this, unitId, unitType, mSearchPlanType, mSearchPlanTimeType);
        super.setPresenter(mPresenter);
    }

    /**
     * Only forwards the value; no local copy is kept, unlike the plan type setters.
     */
    public void setSearchId(long searchId) {
        mPresenter.setSearchId(searchId);
    }

    public void setSearchType(int searchType) {
        mPresenter.setSearchType(searchType);
    }

    public void setSearchPlanType(int searchPlanType) {
        // Stored first, so rows bound afterwards pick the matching layout in update.
        mSearchPlanType = searchPlanType;
        mPresenter.setSearchPlanType(searchPlanType);
    }

    public void setSearchPlanTimeType(int searchPlanTimeType) {
        mSearchPlanTimeType = searchPlanTimeType;
        mPresenter.setSearchPlanTimeType(searchPlanTimeType);
    }

    @Override
    public void setTime(String startTime, String endTime) {
        // The time range is only handed to the presenter.
        mPresenter.setTime(startTime, endTime);
    }

    public void setShowAgencyName(boolean mShowAgencyName) {
        // Read in update, so only rows bound after this call change.
        this.mShowAgencyName = mShowAgencyName;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_supervise_plan, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<SupervisePlanDetail>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(SupervisePlanDetail first, SupervisePlanDetail second) {
        // Rows match when their plan ids are equal.
        return first.getPlanId() == second.getPlanId();
    }

    private class ViewHolder extends AbsViewHolder {
        private TextView tvState;
        private TextView tvPlanName;
        private CircleProgressView progressView;
        private TextView tvPlanTime;

        private TextView tvPlanAgency;

        private TextView tvPlanUser;


        @Override
        protected void initView(View view) {
            tvState = (TextView) view.findViewById(R.id.tv_state);
            tvPlanName = (TextView) view.findViewById(R.id.tv_plan_name);
            progressView = (CircleProgressView) view.findViewById(R.id.progressView);
            tvPlanTime = (TextView) view.findViewById(R.id.tv_plan_time);
            tvPlanAgency = (TextView) view.findViewById(R.id.tv_plan_agency);
            tvPlanUser = (TextView) view.findViewById(R.id.tv_plan_user);

            // Sets the ring's second hint text once per holder.
            progressView.setmTxtHint2(mContext.getString(R.string.supervise_plan_detail_plan_percentage_complete));
            // The whole row opens the plan detail screen through onClick.
            view.setOnClickListener(this);
        }

        @Override
        protected void update(SupervisePlanDetail data) {
            tvState.setText(mPosition+1+"");
            if(mShowAgencyName) {
                tvPlanName.setText(data.getAgencyName());
            } else {
                tvPlanName.setText(data.getTitle());
            }

            // The value from getFinishedPer drives the completion ring.
            progressView.setProgress(data.getFinishedPer());

            // Only plan type 1 together with the current time type shows check users and the
            // unfinished agency count. Every other combination shows the plan period and the
            // number of assigned users, e.g. plan type 1 with any other time type takes the else
            // branch.
            if (mSearchPlanType == 1
                    && mSearchPlanTimeType == ListSupervisePlanPresenter.SEARCH_PLAN_TIME_TYPE_CURRENT) {
                tvPlanTime.setText(mContext.getString(R.string.supervise_plan_record_plan_check_user)
                        + mContext.getString(R.string.supervise_plan_check_user_distinction, data.getChiefUserName(), data.getAuxiliaryUserName()));
                // The check agency count line is the same in both branches.
                tvPlanAgency.setText(mContext.getString(R.string.supervise_plan_detail_plan_check_agency) + data.getSendAgencyCount());
                tvPlanUser.setText(mContext.getString(R.string.supervise_plan_detail_not_check_agency) + data.getUnfinishedCount());
            } else {
                tvPlanTime.setText(mContext.getString(R.string.supervise_plan_detail_plan_time) + data.getStartDate() + "～" + data.getEndDate());
                tvPlanAgency.setText(mContext.getString(R.string.supervise_plan_detail_plan_check_agency) + data.getSendAgencyCount());
                tvPlanUser.setText(mContext.getString(R.string.supervise_plan_detail_plan_check_user) + data.getSendUserCount());
            }
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's mData to the plan detail screen.
            DtlSupervisePlanAty.start(mContext, mData, DtlSupervisePlanAty.class);
        }
    }
}
