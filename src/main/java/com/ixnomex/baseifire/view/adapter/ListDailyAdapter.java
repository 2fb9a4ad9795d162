/*
 * Shows daily report rows for the current agency. The adapter keeps its ListDailyReportPresenter
 * so that setAgency, an override of the base adapter method, can pass the agency to it. getView
 * caches one ViewHolder per row view in its tag and fills it with getItem(i). Each row shows a
 * date and three pairs of counts: alerts, faults and warnings, each next to its fixed count. The
 * strings come already formatted from DailyReport.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDailyReportPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.DailyReport;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListDailyAdapter extends ListAbsAdapter<DailyReport> {
    ListDailyReportPresenter mPresenter;

    public ListDailyAdapter(Context context, OnLoadDataListener callback) {
        super(context, callback);
        mPresenter = new ListDailyReportPresenter(context, callback, this);
        setPresenter(mPresenter);
    }

    @Override
    public void setAgency(Agency agency) {
        // Only the presenter's current agency changes here; this method triggers no reload itself.
        mPresenter.setCurrentAgency(agency);
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view is inflated and its holder stored in the tag. A recycled view returns its
        // holder from the tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_daily_report, null);

            holder = new ViewHolder();

            holder.init(view);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Rows whose tag is not a holder are returned without new data.
        if (holder != null) {
            holder.setData(i, getItem(i));
        }

        return view;
    }

    /**
     * The holder is static, so it cannot reach adapter fields such as mContext. It depends only on
     * the views it looks up and the report it is given.
     */
    private static class ViewHolder {
        View parent;
        TextView date;
        TextView alert, alertDone, fault, faultDone, warning, warningDone;

        /**
         * 初始化界面
         *
         * @param parent convert view
         */
        public void init(View parent) {
            this.parent = parent;
            date = (TextView) parent.findViewById(R.id.text_daily_date);
            alert = (TextView) parent.findViewById(R.id.text_daily_alert);
            alertDone = (TextView) parent.findViewById(R.id.text_daily_alert_done);
            fault = (TextView) parent.findViewById(R.id.text_daily_fault);
            faultDone = (TextView) parent.findViewById(R.id.text_daily_fault_done);
            warning = (TextView) parent.findViewById(R.id.text_daily_warning);
            warningDone = (TextView) parent.findViewById(R.id.text_daily_warning_done);
        }

        /**
         * The position i is ignored; only the report's fields are shown.
         */
        public void setData(int i, DailyReport dailyReport) {
            this.update(dailyReport);
        }

        /**
         * All seven text views are overwritten on every bind, each with a string getter of
         * DailyReport, so no count is formatted in this class.
         */
        private void update(DailyReport dailyReport) {
            date.setText(dailyReport.getDate());
            alert.setText(dailyReport.getAlertCountStr());
            alertDone.setText(dailyReport.getFixAlertCountStr());
            fault.setText(dailyReport.getFaultCountStr());
            faultDone.setText(dailyReport.getFixFaultCountStr());
            warning.setText(dailyReport.getWarningCountStr());
            warningDone.setText(dailyReport.getFixWarningCountStr());
        }

    }
}
