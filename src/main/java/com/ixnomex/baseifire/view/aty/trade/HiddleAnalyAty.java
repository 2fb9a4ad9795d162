/*
 * Shows risk statistics for the tags and date type in the intent: total and serious counts, a pie
 * and legend of risk levels, and a pie and legend of risk sources. onCreate starts a
 * TradeHiddlePresenter whose success listener stores the TradeRiskReport in mData and calls
 * dealData. initial places the two inherited pies, mDangerPie for levels and mIndustryPie for
 * sources, and shows zero counts until data arrives.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.trade.TradeHiddlePresenter;
import com.ixnomex.baseifire.view.CountAbsAty;
import com.ixnomex.commom.chart.PieChartView;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.model.trade.TradeRiskReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DisplayUtil;

import java.util.List;

public class HiddleAnalyAty extends CountAbsAty{

    private TextView                       mTvHiddleSum;
    private TextView                       mTvSeriousHiddle;
    private LinearLayout                   mPieHiddleGrade;
    private LinearLayout                   mListHiddleGrade;
    private LinearLayout                   mPieHiddleSource;
    private LinearLayout                   mListHiddleSource;
    private TradeRiskReport                           mData;
    /**
     * Success callback; dealData returns early on a null report, leaving the display as it was.
     */
    private OnGetDataListener<TradeRiskReport>        mDelDataListener = new OnGetDataListener<TradeRiskReport>() {
        @Override
        public void onSuccess(String s, TradeRiskReport riskReport) {
            mData = riskReport;
            dealData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_industry_hiddle);

        setTitle(this.getString(R.string.trade_block_hiddle));
        String tagIds = this.getIntent().getStringExtra("TagIds");
        // A missing DateType defaults to 1; TagIds is passed as given, possibly null.
        int dateType = this.getIntent().getIntExtra("DateType", 1);
        TradeHiddlePresenter presenter = new TradeHiddlePresenter(this, this, mDelDataListener, tagIds, dateType);
        presenter.get();
        initial();
    }

    private void initial() {
        mTvHiddleSum = (TextView)findViewById(R.id.tvHiddleSum);
        mTvSeriousHiddle = (TextView)findViewById(R.id.tvSeriousHiddle);
        mPieHiddleGrade = (LinearLayout)findViewById(R.id.pie_danger_grade);
        mListHiddleGrade = (LinearLayout)findViewById(R.id.list_danger_grade);
        mPieHiddleSource = (LinearLayout)findViewById(R.id.pie_danger_source);
        mListHiddleSource = (LinearLayout)findViewById(R.id.list_danger_source);

        // rickBeans go to mDangerPie (levels) and tradeBeans to mIndustryPie (sources) in
        // dealData.
        mDangerPie = addPieAnaly();
        mIndustryPie = addPieAnaly();

        // Zero height with weight 6 sizes each pie by weight, with a 5dp top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 6);
        params.setMargins(0,DisplayUtil.dip2px(5), 0, 0);

        mPieHiddleGrade.addView(mDangerPie, params);
        mPieHiddleSource.addView(mIndustryPie, params);

        // Plain getString formatting here, unlike the HTML counts in CheckAnalyAty; 0 shows until
        // the report arrives.
        mTvHiddleSum.setText(this.getString(R.string.hiddle_sum, 0));
        mTvSeriousHiddle.setText(this.getString(R.string.hiddle_serious, 0));
    }

    private void dealData() {
        if (mData == null) return;

        mTvHiddleSum.setText(this.getString(R.string.hiddle_sum, mData.getRiskCount()));
        mTvSeriousHiddle.setText(this.getString(R.string.hiddle_serious, mData.getSeriousRiskCount()));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 6);
        params.setMargins(0,DisplayUtil.dip2px(5), 0, 0);

        List<ChartData> riskAnalyse = mData.getRiskLevelAnalyse();
        // Each section is rebuilt only when its list has entries; a null or empty list keeps the
        // previous pie and rows.
        if (riskAnalyse != null && riskAnalyse.size() > 0) {
            rickBeans = new PieChartView.PieItemBean[riskAnalyse.size()];
            // One slice per entry, with name, count and colour in list order, so list index i is
            // slice i.
            for (int i = 0; i < riskAnalyse.size(); i++) {
                rickBeans[i] = new PieChartView.PieItemBean(riskAnalyse.get(i).getName(), riskAnalyse.get(i).getCount(), riskAnalyse.get(i).getArgb());
            }
            mDangerPie.setPieItems(rickBeans);
            final int size = riskAnalyse.size();
            // Old rows are removed first so repeated callbacks do not append duplicates.
            mListHiddleGrade.removeAllViews();
            for (int i = 0; i < size; i++) {
                final int number = i;
                // Row i selects slice i; with three levels, tapping the last row calls
                // setSelect(2).
                TextView tvAnaly = addListAnaly(rickBeans, i, riskAnalyse.get(i).getTotal(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDangerPie.setSelect(number);
                    }
                });
                mListHiddleGrade.addView(tvAnaly, params);
            }
        }

        // Source analysis runs the same steps into tradeBeans, mIndustryPie and the source list,
        // whether or not the level section ran.
        List<ChartData> hiddleAnalyse = mData.getRiskSourceAnalyse();
        if (hiddleAnalyse != null && hiddleAnalyse.size() > 0) {
            tradeBeans = new PieChartView.PieItemBean[hiddleAnalyse.size()];
            for (int i = 0; i < hiddleAnalyse.size(); i++) {
                tradeBeans[i] = new PieChartView.PieItemBean(hiddleAnalyse.get(i).getName(), hiddleAnalyse.get(i).getCount(), hiddleAnalyse.get(i).getArgb());
            }
            mIndustryPie.setPieItems(tradeBeans);
            final int size = hiddleAnalyse.size();
            mListHiddleSource.removeAllViews();
            for (int i = 0; i < size; i++) {
                final int number = i;
                TextView tvAnaly = addListAnaly(tradeBeans, i, hiddleAnalyse.get(i).getTotal(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIndustryPie.setSelect(number);
                    }
                });
                mListHiddleSource.addView(tvAnaly, params);
            }
        }
    }
}
