/*
 * Shows a device statistics pie for the tags and date type in the intent. onCreate starts a
 * DeviceAnalyPresenter whose success listener stores the TradeDeviceReport and calls dealData.
 * initial places the single inherited mDangerPie in the pie container. dealData turns the device
 * analysis list into slices plus a legend whose rows select their slice.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.trade.DeviceAnalyPresenter;
import com.ixnomex.baseifire.view.CountAbsAty;
import com.ixnomex.commom.chart.PieChartView;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.model.trade.TradeDeviceReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DisplayUtil;

import java.util.List;

public class DeviceAnalyAty extends CountAbsAty{

    private LinearLayout                                      mPieDevice;
    private LinearLayout                                      mListDevice;
    private TradeDeviceReport                                 mData;
    private OnGetDataListener<TradeDeviceReport>              mDelDataListener = new OnGetDataListener<TradeDeviceReport>() {
        @Override
        public void onSuccess(String s, TradeDeviceReport deviceReport) {
            mData = deviceReport;
            dealData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_device_analy);
        setTitle(R.string.trade_block_device);

        String tagIds = this.getIntent().getStringExtra("TagIds");
        // A missing DateType defaults to 1; TagIds is passed as given, possibly null.
        int dateType = this.getIntent().getIntExtra("DateType", 1);
        DeviceAnalyPresenter presenter = new DeviceAnalyPresenter(this, this, mDelDataListener, tagIds, dateType);
        presenter.get();

        initial();
    }

    private void initial() {
        mPieDevice = (LinearLayout)findViewById(R.id.pie_device);
        mListDevice = (LinearLayout)findViewById(R.id.list_device);

        mDangerPie = addPieAnaly();

        // Zero height with weight 6 sizes the pie by weight, with a 5dp top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 6);
        params.setMargins(0, DisplayUtil.dip2px(5), 0, 0);
        mPieDevice.addView(mDangerPie, params);

    }

    private void dealData() {
        if (mData == null) return;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 6);
        params.setMargins(0, DisplayUtil.dip2px(5), 0, 0);


        List<ChartData> deviceAnalyse = mData.getDevideAnalyse();
        // A null or empty list changes nothing, so an earlier pie and legend stay visible.
        if (deviceAnalyse != null && deviceAnalyse.size() > 0) {
            // One slice per entry, with name, count and colour in list order.
            rickBeans = new PieChartView.PieItemBean[deviceAnalyse.size()];
            for (int i = 0; i < deviceAnalyse.size(); i++) {
                rickBeans[i] = new PieChartView.PieItemBean(deviceAnalyse.get(i).getName(), deviceAnalyse.get(i).getCount(), deviceAnalyse.get(i).getArgb());
            }
            mDangerPie.setPieItems(rickBeans);
            final int size = deviceAnalyse.size();
            // Rows are cleared before rebuilding so a repeated callback does not duplicate them.
            mListDevice.removeAllViews();
            for (int i = 0; i < size; i++) {
                final int number = i;
                // number fixes the index per row: tapping row i calls setSelect(i), for example
                // row 0 selects the first slice.
                TextView tvAnaly = addListAnaly(rickBeans, i, deviceAnalyse.get(i).getTotal(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDangerPie.setSelect(number);
                    }
                });
                mListDevice.addView(tvAnaly, params);
            }
        }
    }
}
