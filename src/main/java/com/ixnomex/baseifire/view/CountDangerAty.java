/*
 * Statistics screen for hidden dangers over a date range. It wraps its layout in a left-side
 * DragLayout and asks CountDangerPresenter for a report. When the report arrives through
 * mDelDataListener, it fills counters, a progress bar and two pies with legend rows. The date row
 * opens a two-date picker that updates the range and fetches again, and the same listener then
 * redraws the screen. The "more" icon opens the drawer with a DangerIndustryHolder listing every
 * risk item; this holder is built on demand and dropped on each reload, so the next tap rebuilds
 * it.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.CountDangerPresenter;
import com.ixnomex.commom.DragLayout;
import com.ixnomex.commom.chart.PieChartView;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.model.HiddenDangerReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 隐患检查
 */
public class CountDangerAty extends CountAbsAty implements View.OnClickListener {

    private LinearLayout mBtnTime;
    private TextView mTvTime;
    LinearLayout mPlan;
    private LinearLayout mPieDangerCount;
    private LinearLayout mPieDangerAnaly;
    private LinearLayout mListDangerCount;
    private LinearLayout mListDangerAnaly;
    TextView mTvCheckDel;
    private ImageView mIvDangerSourceMore;
    private CountDangerPresenter mDtlDangerPresenter;
    private HiddenDangerReport mData;

    TextView mTvPlaned;
    TextView mTvNotPlaned;
    ProgressBar mProgressBar;
    TextView mTvChecked;
    TextView mTvNotCheck;

    /**
     * Set on each tap of the more icon, and true only when risk beans exist. The drawer opens only
     * while it is true.
     */
    private boolean isShowMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(this, R.layout.aty_count_danger, null);
        mLayout = new DragLayout(this);
        // User motion is disabled, so the drawer opens only through mLayout.open in onClick; the
        // shared mDragListener then notifies the current holder.
        mLayout.setDragOrientation(DragLayout.DragOrientation.LEFT);
        mLayout.setDragViewZoomScale(1);
        mLayout.setUserMotionEnable(false);
        mLayout.setDragListener(mDragListener);
        mLayout.setTopperView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mLayout);

        setTitle(getString(R.string.title_count_danger));

        // The presenter receives the default range from CountAbsAty.onCreate as formatted strings.
        // get starts the first fetch, whose result arrives in mDelDataListener.
        mDtlDangerPresenter = new CountDangerPresenter(this, this, mDelDataListener, DateFmtUtil.formatSim(mStartDate), DateFmtUtil.formatSim(mEndDate));
        mDtlDangerPresenter.get();

        initival();
        setListener();
    }

    private void initival() {
        mBtnTime = (LinearLayout) findViewById(R.id.llyt_time);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mPlan = (LinearLayout) findViewById(R.id.llyt_plan);
        mTvCheckDel = (TextView) findViewById(R.id.tv_check_del);
        mTvPlaned = (TextView) findViewById(R.id.tv_planed);
        mTvNotPlaned = (TextView) findViewById(R.id.tv_not_plan);
        mProgressBar = (ProgressBar) findViewById(R.id.my_progress);
        mTvChecked = (TextView) findViewById(R.id.tv_checked);
        mTvNotCheck = (TextView) findViewById(R.id.tv_not_check);

        mIvDangerSourceMore = (ImageView) findViewById(R.id.iv_danger_source_more);

        mPieDangerCount = (LinearLayout) findViewById(R.id.pie_danger_count);
        mListDangerCount = (LinearLayout) findViewById(R.id.list_danger_count);
        mPieDangerAnaly = (LinearLayout) findViewById(R.id.pie_danger_analy);
        mListDangerAnaly = (LinearLayout) findViewById(R.id.list_danger_analy);

        // mIndustryPie goes into the handle-status area and mDangerPie into the risk-analysis
        // area. Both share one params object with a 200 px height and weight 6.
        mDangerPie = addPieAnaly();
        mIndustryPie = addPieAnaly();

        LinearLayout.LayoutParams pieParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200, 6);
        pieParams.setMargins(0, DisplayUtil.dip2px(5), 0, 0);
        mPieDangerCount.addView(mIndustryPie, pieParams);
        mPieDangerAnaly.addView(mDangerPie, pieParams);
    }

    private void setListener() {
        mBtnTime.setOnClickListener(this);
        mIvDangerSourceMore.setOnClickListener(this);
        mPlan.setVisibility(View.VISIBLE);

        // Shows the default range until the user picks another.
        mTvTime.setText(DateFmtUtil.formatSim(mStartDate) + " ~ " + DateFmtUtil.formatSim(mEndDate));
    }

    private OnGetDataListener<HiddenDangerReport> mDelDataListener = new OnGetDataListener<HiddenDangerReport>() {
        @Override
        public void onSuccess(String msg, HiddenDangerReport data) {
            // Keeps the report so dealData and dealPie can read it; each success replaces the
            // previous one.
            mData = data;
            dealData();
        }
    };

    private void dealData() {
        if (null == mData) return;

        // The accepted share is an integer percent, guarded against zero dangers; for example, 3
        // accepted out of 4 gives 75.
        mTvCheckDel.setText(getString(R.string.count_danger_deal, mData.getDangerCount(), mData.getDangerCount() == 0 ? 0 : mData.getAcceptCount() * 100 / mData.getDangerCount()));
        mTvPlaned.setText(getString(R.string.count_danger_accepted, mData.getAcceptCount()));
        mTvNotPlaned.setText(getString(R.string.count_danger_accept, mData.getDangerCount() - mData.getAcceptCount()));
        // The bar's maximum is the danger count: primary progress shows finished items and
        // secondary progress shows accepted ones.
        mProgressBar.setMax(mData.getDangerCount());
        mProgressBar.setProgress(mData.getFinishCount());
        mProgressBar.setSecondaryProgress(mData.getAcceptCount());
        mTvChecked.setText(getString(R.string.count_danger_processed, mData.getFinishCount()));
        mTvNotCheck.setVisibility(View.GONE);

        dealPie();
    }

    private void dealPie() {
        // One params object, sized by weight 6 rather than a fixed height, is shared by every
        // legend row in both lists.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 6);
        mLayoutParams.setMargins(0, DisplayUtil.dip2px(5), 0, 0);

        //处理饼状图1
        mListDangerCount.removeAllViews();

        // Handle-status chart: each ChartData becomes a slice by name, count and colour. Each also
        // gets a legend row whose percent uses that item's own total.
        List<ChartData> list = mData.getHandleStatus();
        if (list != null && list.size() > 0) {
            tradeBeans = new PieChartView.PieItemBean[list.size()];
            for (int i = 0; i < list.size(); i++)
                tradeBeans[i] = new PieChartView.PieItemBean(list.get(i).getName(), list.get(i).getCount(), list.get(i).getArgb());

            mIndustryPie.setPieItems(tradeBeans);

            for(int i = 0, j = list.size(); i < j; i++){
                final int position = i;
                TextView textView = addListAnaly(tradeBeans, i, list.get(i).getTotal(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row index matches the slice index because the same array feeds both
                        // the pie and the rows.
                        mIndustryPie.setSelect(position);
                    }
                });

                mListDangerCount.addView(textView, mLayoutParams);
            }
        } else {
            // With no items the pie is cleared, but tradeBeans keeps its previous array.
            mIndustryPie.clean();
        }

        //处理饼状图2
        List<ChartData> riskList = mData.getRiskAnalyse();
        mListDangerAnaly.removeAllViews();
        // Drops the drawer holder so the next tap on the more icon rebuilds it from the new risk
        // beans.
        mDangerHolder = null;
        if (riskList != null && riskList.size() > 0) {
            rickBeans = new PieChartView.PieItemBean[riskList.size()];
            for (int i = 0; i < riskList.size(); i++)
                rickBeans[i] = new PieChartView.PieItemBean(riskList.get(i).getName(), riskList.get(i).getCount(), riskList.get(i).getArgb());

            mDangerPie.setPieItems(rickBeans);

            // Only the first five risk items get legend rows here; the drawer list shows all of
            // them.
            int size = riskList.size() > 5 ? 5 : riskList.size();
            for(int i = 0, j = size; i < j; i++) {
                final int position = i;
                TextView textView = addListAnaly(rickBeans, i, riskList.get(i).getTotal(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDangerPie.setSelect(position);
                    }
                });
                mListDangerAnaly.addView(textView, mLayoutParams);
            }
        } else {
            mDangerPie.clean();
            // Cleared so that the more icon finds no data and does not open the drawer.
            rickBeans = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llyt_time) { //修改日期
            // Clearing the holder stops the drawer check at the end of this method from opening
            // the drawer for the date row.
            mCurrentHolder = null;

            // The pickers start from the current range, falling back to today when a date is null.
            final Calendar c= Calendar.getInstance();
            final Calendar d= Calendar.getInstance();
            if(mStartDate != null) c.setTime(mStartDate);
            if(mEndDate != null) d.setTime(mEndDate);

            DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int startYear, int startMonthOfYear,
                                      int startDayOfMonth, DatePicker dp, int endYear, int endMonthOfYear, int endDayOfMonth) {
                    // The strings are built from the picker values without zero padding. The month
                    // is used as given here and reduced by one for Calendar below, so the picker
                    // reports months counted from 1.
                    String startTime = startYear + "-" + startMonthOfYear + "-" + startDayOfMonth;
                    String endTime = endYear + "-" + endMonthOfYear + "-" + endDayOfMonth;
                    mTvTime.setText(startTime + " ~ " + endTime);

                    mDtlDangerPresenter.setTime(startTime, endTime);

                    c.set(startYear, startMonthOfYear-1, startDayOfMonth);
                    mStartDate = c.getTime();

                    d.set(endYear, endMonthOfYear-1, endDayOfMonth);
                    mEndDate = d.getTime();

                    // Fetches again with the range just set on the presenter; the result redraws
                    // the screen through mDelDataListener.
                    mDtlDangerPresenter.get();
                }
            }, c, d);

            dialog.show();
        } else if (id == R.id.iv_danger_source_more) { //隐患下拉
            isShowMore = (rickBeans != null && rickBeans.length > 0);

            // Built on the first qualifying tap with the beans current then, and reused on
            // later taps until the data reloads.
            if (mDangerHolder == null && isShowMore) {
                mDangerHolder = new DangerIndustryHolder(this, getString(R.string.count_meshing_danger_analy), rickBeans);
            }

            mCurrentHolder = mDangerHolder;
        }

        // Reached after both branches. The under view is set on every open, replacing whatever the
        // drawer held before.
        if(mCurrentHolder != null && isShowMore) {
            mLayout.setUnderView(mCurrentHolder.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLayout.open();
        }

    }
}
