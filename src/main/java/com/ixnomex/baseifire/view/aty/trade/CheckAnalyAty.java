/*
 * Shows self-check statistics for the tags and date type passed in the intent. onCreate builds the
 * views, then a TradeCheckAnalyPresenter fetches a CheckReport and hands it to mDelDataListener,
 * which stores it in mData and calls dealData. dealData fills two count texts, the two pies
 * inherited from CountAbsAty, and a legend list under each pie whose rows select the matching
 * slice. initial has to run before the presenter starts, because dealData writes to the views and
 * pies it creates.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.trade.TradeCheckAnalyPresenter;
import com.ixnomex.baseifire.view.CountAbsAty;
import com.ixnomex.commom.chart.PieChartView;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.model.check.CheckReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DisplayUtil;

import java.util.Collections;
import java.util.List;

public class CheckAnalyAty extends CountAbsAty{

    private TextView                              mTvPointSum;
    private TextView                              mTvCheckNum;
    private CheckReport                           mData;
    /**
     * Success callback from the presenter; a null report is stored, but dealData then returns
     * early and the display is unchanged.
     */
    private OnGetDataListener<CheckReport>        mDelDataListener = new OnGetDataListener<CheckReport>() {
        @Override
        public void onSuccess(String s, CheckReport checkReport) {
            mData = checkReport;
            dealData();
        }
    };
    private LinearLayout                          mListPollAnaly;
    private LinearLayout                          mPiePollAnaly;
    private LinearLayout                          mListDangerAnaly;
    private LinearLayout                          mPieDangerAnaly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_trade_check_analy);

        this.setTitle(this.getString(R.string.block_chkself_major));

        initial();

        // Both extras go to the presenter as they are; a missing DateType falls back to 1, a
        // missing TagIds gives null.
        String tagIds = this.getIntent().getStringExtra("TagIds");
        int dateType = this.getIntent().getIntExtra("DateType", 1);
        TradeCheckAnalyPresenter presenter = new TradeCheckAnalyPresenter(this, this, mDelDataListener, tagIds, dateType);
        presenter.get();
    }

    private void initial() {
        mTvPointSum = (TextView)findViewById(R.id.tvPointSum);
        mTvCheckNum = (TextView)findViewById(R.id.tvCheckNum);
        mPiePollAnaly = (LinearLayout)findViewById(R.id.pie_polling_analy);
        mListPollAnaly = (LinearLayout)findViewById(R.id.list_polling_analy);
        mPieDangerAnaly = (LinearLayout)findViewById(R.id.pie_danger_analy);
        mListDangerAnaly = (LinearLayout)findViewById(R.id.list_danger_analy);

        // mDangerPie is placed in the polling container and mIndustryPie in the danger container;
        // dealData fills the first with check statistics and the second with risk analysis.
        mDangerPie = addPieAnaly();
        mIndustryPie = addPieAnaly();

        // Zero height with weight 6 gives the pie its share of the parent's height by weight, with
        // a 5dp top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 6);
        params.setMargins(0, DisplayUtil.dip2px(5), 0, 0);

        mPiePollAnaly.addView(mDangerPie, params);
        mPieDangerAnaly.addView(mIndustryPie, params);

        // Counts start at 0 through the HTML-formatted strings, so zeros show until the report
        // arrives.
        mTvPointSum.setText(Html.fromHtml(this.getString(R.string.trade_check_point_sum, 0)));
        mTvCheckNum.setText(Html.fromHtml(this.getString(R.string.trade_check_record_num, 0)));
    }

    private void dealData() {
        if (mData == null) return;

        mTvPointSum.setText(Html.fromHtml(this.getString(R.string.trade_check_point_sum, mData.getCheckPointCount())));
        mTvCheckNum.setText(Html.fromHtml(this.getString(R.string.trade_check_record_num, mData.getCheckRecordCount())));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 6);
        params.setMargins(0, DisplayUtil.dip2px(5), 0, 0);

        List<ChartData> checkAnalyse = mData.getCheckStatistics();
        // A missing list is treated as empty: the pie gets a zero-length array and the legend is
        // cleared instead of keeping rows from an earlier report.
        if (checkAnalyse == null) checkAnalyse = Collections.emptyList();
        rickBeans = new PieChartView.PieItemBean[checkAnalyse.size()];
        // One slice per ChartData, with its name, count and colour in list order, so list index i
        // is slice i.
        for (int i = 0; i < checkAnalyse.size(); i++) {
            rickBeans[i] = new PieChartView.PieItemBean(checkAnalyse.get(i).getName(), checkAnalyse.get(i).getCount(), checkAnalyse.get(i).getArgb());
        }
        mDangerPie.setPieItems(rickBeans);
        final int size = checkAnalyse.size();
        // Old rows are removed first so a repeated callback does not append duplicates.
        mListPollAnaly.removeAllViews();
        for (int i = 0; i < size; i++) {
            final int number = i;
            // Each row shows its slice and getTotal; number captures i, so with three entries
            // tapping the last row calls setSelect(2) on this pie.
            TextView tvAnaly = addListAnaly(rickBeans, i, checkAnalyse.get(i).getTotal(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDangerPie.setSelect(number);
                }
            });
            mListPollAnaly.addView(tvAnaly, params);
        }

        List<ChartData> riskAnalyse = mData.getRiskAnalyse();
        if (riskAnalyse == null) riskAnalyse = Collections.emptyList();
        // Risk analysis repeats the same steps into tradeBeans, mIndustryPie and the danger list.
        tradeBeans = new PieChartView.PieItemBean[riskAnalyse.size()];
        for (int i = 0; i < riskAnalyse.size(); i++) {
            tradeBeans[i] = new PieChartView.PieItemBean(riskAnalyse.get(i).getName(), riskAnalyse.get(i).getCount(), riskAnalyse.get(i).getArgb());
        }
        mIndustryPie.setPieItems(tradeBeans);
        final int sizeTrd = riskAnalyse.size();
        mListDangerAnaly.removeAllViews();
        for (int i = 0; i < sizeTrd; i++) {
            final int number = i;
            TextView tvAnaly = addListAnaly(tradeBeans, i, riskAnalyse.get(i).getTotal(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIndustryPie.setSelect(number);
                }
            });
            mListDangerAnaly.addView(tvAnaly, params);
        }
    }
}
