/*
 * Shows daily report rows for one tag, with a ListTagReportPresenter built from the tag id and day
 * value. getView follows the convertView pattern: a new row inflates item_daily_report and stores
 * a ViewHolder in its tag, and a recycled row takes the holder back from that tag. The holder
 * fills the date and three pairs of totals and fixed counts for alerts, faults and warnings,
 * showing 0 when a count string is empty.
 */
package com.ixnomex.baseifire.view.adapter.trade;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.trade.ListTagReportPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.presenter.model.trade.TradeDailyReport;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * Function: 标签对应的日报
 */
public class ListTagReportAdapter extends ListAbsAdapter<TradeDailyReport> {

    public ListTagReportAdapter(Context context, OnLoadDataListener listener, String tagId, int day) {
        super(context, listener);
        super.setPresenter(new ListTagReportPresenter(context, listener, this, tagId, day));
    }

    private static class ViewHolder {
        View parent;
        TextView date;
        TextView alert, alertDone, fault, faultDone, warning, warningDone;

        public void init(View parent) {
            this.parent = parent;
            date = (TextView)parent.findViewById(R.id.text_daily_date);
            alert = (TextView)parent.findViewById(R.id.text_daily_alert);
            alertDone = (TextView)parent.findViewById(R.id.text_daily_alert_done);
            fault = (TextView)parent.findViewById(R.id.text_daily_fault);
            faultDone = (TextView)parent.findViewById(R.id.text_daily_fault_done);
            warning = (TextView)parent.findViewById(R.id.text_daily_warning);
            warningDone = (TextView)parent.findViewById(R.id.text_daily_warning_done);
        }

        /**
         * The position is accepted but not used; only the report drives the row.
         */
        public void setData(int position, TradeDailyReport dailyReport) {
            update(dailyReport);
        }

        /**
         * A null report leaves the row's texts unchanged.
         */
        private void update(TradeDailyReport dailyReport) {
            if (dailyReport != null) {
                date.setText(dailyReport.getDate());

                alert.setText(isEmpty(dailyReport.getAlertCountStr()));
                alertDone.setText(isEmpty(dailyReport.getFixAlertCountStr()));

                fault.setText(isEmpty(dailyReport.getFaultCountStr()));
                faultDone.setText(isEmpty(dailyReport.getFixFaultCountStr()));

                warning.setText(isEmpty(dailyReport.getWarningCountStr()));
                warningDone.setText(isEmpty(dailyReport.getFixWarningCountStr()));

            }
        }

        /**
         * Maps null or empty to "0" and returns anything else unchanged, e.g. "" gives "0" and "5"
         * gives "5"; it returns the text to show, not a boolean.
         */
        private String isEmpty(String val) {
            return TextUtils.isEmpty(val) ? "0" : val;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_daily_report, null);
            viewHolder = new ViewHolder();
            viewHolder.init(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // A convertView whose tag holds no ViewHolder yields null here, and the row is then
        // returned without being filled.
        if (viewHolder != null) {
            viewHolder.setData(position, getItem(position));
        }
        return convertView;
    }
}
