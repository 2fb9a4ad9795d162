/*
 * Shows, for each agency returned by CmpAlarmsPresenter, a horizontal bar chart of its alert,
 * warning and fault counts. When a page of data arrives, the largest of all three counts is folded
 * into a shared maximum before the base class stores the data. Every row then draws its bars
 * against that maximum, so the bars of all rows share one scale.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.CmpAlarmsPresenter;
import com.ixnomex.commom.chart.HorizontalBarChartView;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.mix.AlarmsCompare;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.Arrays;
import java.util.List;

public class ListAlarmCmpAdapter extends ListAbsAdapter<AlarmsCompare> {

    /**
     * The largest single count seen across all loaded items, used as the common chart scale. It
     * only rises and is never lowered, so it can stay above the counts of a newly loaded page.
     */
    private int mMaxValue;

    public ListAlarmCmpAdapter(Context context, OnLoadDataListener onLoadDataListener, Agency superior) {
        super(context, onLoadDataListener, 2);
        setPresenter(new CmpAlarmsPresenter(context, onLoadDataListener, this, superior));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_alarm_cmp, null);
            holder = new ViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            holder.setData(position, getItem(position), mMaxValue);
        }
        return convertView;
    }


    @Override
    public void onSuccess(String action, List<AlarmsCompare> data, int totalCount) {
        // Runs before the base class handles the data, so rows redrawn as a result already use the
        // new maximum.
        updateMaxValue(data);
        super.onSuccess(action, data, totalCount);
    }

    /**
     * Starting from a maximum of 0, an item with alert 5, warning 12 and fault 3 raises it to 12.
     * Items without counts are skipped.
     */
    private void updateMaxValue(List<AlarmsCompare> data) {
        for (AlarmsCompare item : data) {
            if (item.getAlarmsCount() == null) {
                continue;
            }
            if (item.getAlarmsCount().getAlert() > mMaxValue) {
                mMaxValue = item.getAlarmsCount().getAlert();
            }
            if (item.getAlarmsCount().getWarning() > mMaxValue) {
                mMaxValue = item.getAlarmsCount().getWarning();
            }
            if (item.getAlarmsCount().getFault() > mMaxValue) {
                mMaxValue = item.getAlarmsCount().getFault();
            }
        }
    }


    private static class ViewHolder {
        TextView agency;
        HorizontalBarChartView barChart;

        /**
         * Both arrays are reused on every bind; index 0 is alert, 1 warning, 2 fault, matching the
         * order of the colours.
         */
        private float[] mAlarmCount = new float[3];
        private int[] mAlarmColor = new int[3];

        public void init(View parentView) {
            mAlarmColor[0] = parentView.getContext().getResources().getColor(R.color.home_tv_alert_count);
            mAlarmColor[1] = parentView.getContext().getResources().getColor(R.color.home_tv_warning_count);
            mAlarmColor[2] = parentView.getContext().getResources().getColor(R.color.home_tv_fault_count);
            agency = (TextView) parentView.findViewById(R.id.cmp_agency_name);
            FrameLayout barChartLay = (FrameLayout) parentView.findViewById(R.id.cmp_content);
            // The chart view is created in code and added to the row's frame once, when the holder
            // is made, and then reused on every rebind.
            barChart = new HorizontalBarChartView(parentView.getContext());
            //新增一个水平柱状图
            barChartLay.addView(barChart);
        }

        public void setData(int position, AlarmsCompare data, int maxValue) {
            update(data, maxValue);
        }

        private void update(AlarmsCompare data, int maxValue) {
            agency.setText(data.getAgencyName());
            //0：告警，1：预警，2：故障
            AlarmsCount alarmsCount = data.getAlarmsCount();
            // An agency without counts is drawn as three zero bars on the shared scale instead of
            // keeping the previous row's values.
            if (alarmsCount == null) {
                Arrays.fill(mAlarmCount, 0f);
                barChart.setMaxValue(maxValue);
                barChart.setData(mAlarmCount, null, mAlarmColor, false);
                return;
            }
            mAlarmCount[0] = alarmsCount.getAlert();
            mAlarmCount[1] = alarmsCount.getWarning();
            mAlarmCount[2] = alarmsCount.getFault();

            barChart.setMaxValue(maxValue);
            barChart.setData(mAlarmCount, null, mAlarmColor, false);
        }
    }
}
