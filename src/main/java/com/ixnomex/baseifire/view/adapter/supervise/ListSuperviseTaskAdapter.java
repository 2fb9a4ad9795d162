/*
 * Lists supervision records to carry out, each row showing agency name, address, check users and,
 * when present, the check time as a result line. A ListSuperviseRecordPresenter is built from unit
 * id, unit type and record type, and setters forward later search changes to it. Tapping a row
 * opens the record detail screen. When that screen reports a change, the adapter notifies the
 * listener set through setListener, if there is one.
 */
package com.ixnomex.baseifire.view.adapter.supervise;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.supervise.ListSuperviseRecordPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.supervise.DtlSuperviseRecordAty;
import com.ixnomex.presenter.model.supervise.SuperviseRecord;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * desc 消防监督 任务执行列表
 */

public class ListSuperviseTaskAdapter extends ListAbsViewHolderAdapter<SuperviseRecord> {

    private ListSuperviseRecordPresenter mPresenter;
    /**
     * Optional: it is null until setListener is called, and onClick checks for null before using
     * it.
     */
    private DtlAbsTransferAty.OnDtlDataChangeListener<SuperviseRecord> mListener;


    public ListSuperviseTaskAdapter(Context context, OnLoadDataListener listener, long unitId, int unitType, int searchRecordType, int... mItemIds) {
        super(context, listener,mItemIds);
        // unitId and unitType fill the presenter's search id and search type positions, in the
        // same order the history record adapter uses.
        mPresenter = new ListSuperviseRecordPresenter(context, listener, this, unitId, unitType, searchRecordType);
        super.setPresenter(mPresenter);
    }

    public void setSearchId(long searchId) {
        mPresenter.setSearchId(searchId);
    }

    public void setSearchType(int searchType) {
        mPresenter.setSearchType(searchType);
    }

    public void setSearchRecordType(int searchRecordType) {
        mPresenter.setSearchRecordType(searchRecordType);
    }

    public void setListener(DtlAbsTransferAty.OnDtlDataChangeListener<SuperviseRecord> listener) {
        mListener = listener;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.info_supervise_deal_result, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<SuperviseRecord>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(SuperviseRecord first, SuperviseRecord second) {
        // Always false, so no two records are treated as the same row.
        return false;
    }

    private class ViewHolder extends AbsViewHolder {
        private TextView tvAgencyName;
        private TextView tvAgencyAddress;
        private TextView tvHistoryCheck;
        private TextView tvPlanTime;
        private View lineConceal;
        private TextView tvCheckUser;
        private TextView tvCheckResult;

        @Override
        protected void initView(View view) {
            tvAgencyName = (TextView) view.findViewById(R.id.tv_agency_name);
            tvAgencyAddress = (TextView) view.findViewById(R.id.tv_agency_address);
            tvHistoryCheck = (TextView) view.findViewById(R.id.tv_history_check);
            tvPlanTime = (TextView) view.findViewById(R.id.tv_plan_time);
            lineConceal = view.findViewById(R.id.line_conceal);
            tvCheckUser = (TextView) view.findViewById(R.id.tv_check_user);
            tvCheckResult = (TextView) view.findViewById(R.id.tv_check_result);

            // The plan time and its divider are hidden once per holder, and update never shows
            // them again.
            tvPlanTime.setVisibility(View.GONE);
            lineConceal.setVisibility(View.GONE);

            // The whole row is the click target, handled by onClick.
            view.setOnClickListener(this);
        }

        @Override
        protected void update(SuperviseRecord data) {
            tvAgencyName.setText(data.getAgencyName());
            tvAgencyAddress.setText(data.getAddress());
            // One string resource holds both the chief and the auxiliary user name.
            tvCheckUser.setText(mContext.getString(R.string.supervise_plan_check_user_distinction_br
                    , data.getChiefUserName(), data.getAuxiliaryUserName()));
            // TextUtils.isEmpty is true for null and for an empty string, so the result line shows
            // only when a check time exists. Otherwise it is hidden, so a reused holder doesn't
            // keep the previous record's result.
            if (!TextUtils.isEmpty(data.getCheckTime())) {
                tvCheckResult.setVisibility(View.VISIBLE);
                tvCheckResult.setTextColor(mContext.getResources().getColor(com.ixnomex.baseifire.R.color.tv_prompt));
                // A label, a line break, then the check time give two lines.
                tvCheckResult.setText(mContext.getString(com.ixnomex.baseifire.R.string.supervise_plan_record_upload_deal_result) + "\n" + data.getCheckTime());
            } else {
                tvCheckResult.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Opens the detail screen for mData, with a listener built here that passes changes on
            // to mListener.
            DtlSuperviseRecordAty.start(mContext, mData, new DtlAbsTransferAty.OnDtlDataChangeListener<SuperviseRecord>() {
                @Override
                public void onDataChanged(SuperviseRecord data) {
                    if(null != mListener) {
                        // The outer listener receives a new SuperviseRecord instance, not the data
                        // delivered to this callback.
                        mListener.onDataChanged(new SuperviseRecord());
                    }
                }

                @Override
                public void onDataAdd(SuperviseRecord data) {

                }
            }, DtlSuperviseRecordAty.class);
        }
    }
}
