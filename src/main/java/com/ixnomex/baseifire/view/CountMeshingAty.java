/*
 * Shows a grid statistics screen: a presenter fetches a GridReport for a date range, the listener
 * stores it in mData, and dealData fills the summary counts and three progress rows, then dealPie
 * and dealDistrict build the risk and trade pie charts and the area list. The content is the top
 * view of a DragLayout whose touch dragging is turned off. Tapping a "more" icon builds a holder
 * for that section and slides it in as the under view, and the left button closes that panel
 * before leaving. Picking a new range in the date dialog updates the presenter's dates and fetches
 * again, which reruns the same fill path.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.CountMeshingPresenter;
import com.ixnomex.baseifire.view.aty.plan.ListPlanAty;
import com.ixnomex.commom.DragLayout;
import com.ixnomex.commom.chart.PieChartView;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.model.mix.GridReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Implements the click listener itself, so every tappable view on the screen goes through the
 * single onClick switch.
 */
public class CountMeshingAty extends CountAbsAty implements View.OnClickListener {
    // 布局
    private LinearLayout mBtnTime;
    private TextView mTvTime;
    private TextView mTvMeshing;
    private TextView mTvAgency;
    private TextView mTvUser;
    /**
     * Holds the three progress rows, which are rebuilt from scratch on each report.
     */
    private LinearLayout mCheckCount;
    private TextView mBtnTaskWeek;
    private TextView mBtnTaskMonth;

    // 儿子view
    private ImageView mIvDangerSourceMore;
    private LinearLayout mPieDangerAnaly;
    private LinearLayout mListDangerAnaly;
    private View mDanger;
    private ImageView mIvIndustrySourceMore;
    private LinearLayout mPieIndustryAnaly;
    private LinearLayout mListIndustryAnaly;
    private View mIndustry;
    private ImageView mIvDistrictSourceMore;
    private LinearLayout mDistrictAnaly;
    /**
     * Set by each "more" click; the side panel opens only when it is true, so a section with no
     * data never slides in.
     */
    private boolean isShowMore;
    private View mDistrict;

    /**
     * Keeps the current start and end date strings; setStartDate, setEndDate and then get() fetch
     * a new report.
     */
    private CountMeshingPresenter mDtlMeshStatisticsPresenter;
    /**
     * Latest report; it is null until the first success, and dealData does nothing while it is
     * null.
     */
    private GridReport mData;
    /**
     * Selects the text resources in addView; any value other than INSPECTED or QUALIFIED falls
     * into the rectify branch.
     */
    private static final int INSPECTED = 1; // 已检查
    private static final int QUALIFIED = 2; // 已合格
    private static final int RECTIFY = 3; // 已整改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(getString(R.string.title_count_meshing));

        // The presenter receives the inherited start and end dates as formatted strings. The
        // request starts before the views are bound, and results arrive later through
        // mDelDataListener.
        mDtlMeshStatisticsPresenter = new CountMeshingPresenter(this, this, mDelDataListener,
                DateFmtUtil.formatSim(mStartDate), DateFmtUtil.formatSim(mEndDate));

        mDtlMeshStatisticsPresenter.get();

        View view = View.inflate(this, R.layout.aty_meshing, null);
        mLayout = new DragLayout(this);
        mLayout.setDragOrientation(DragLayout.DragOrientation.LEFT);
        mLayout.setDragViewZoomScale(1);
        // With user motion off, the side panel moves only through the open() and close() calls in
        // onClick and onLeftBtnClick.
        mLayout.setUserMotionEnable(false);
        mLayout.setDragListener(mDragListener);
        mLayout.setTopperView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mLayout);

        // The views can only be found after setContentView, and listeners are attached only after
        // the views are found.
        initial();
        setListener();
    }

    private void initial() {
        mBtnTime = findViewById(R.id.llyt_time);
        mTvTime = findViewById(R.id.tv_time);
        mTvMeshing = findViewById(R.id.tv_meshing_sum);
        mTvAgency = findViewById(R.id.tv_agency_sum);
        mTvUser = findViewById(R.id.tv_user_sum);
        mCheckCount = findViewById(R.id.llyt_check_count);
        mBtnTaskWeek = findViewById(R.id.btn_task_week);
        mBtnTaskMonth = findViewById(R.id.btn_task_month);

        mDanger = findViewById(R.id.llyt_danger);
        mIvDangerSourceMore = findViewById(R.id.iv_danger_source_more);
        mPieDangerAnaly = findViewById(R.id.pie_danger_analy);
        mListDangerAnaly = findViewById(R.id.list_danger_analy);

        mIndustry = findViewById(R.id.llyt_industry);
        mIvIndustrySourceMore = findViewById(R.id.iv_industry_source_more);
        mPieIndustryAnaly = findViewById(R.id.pie_industry_analy);
        mListIndustryAnaly = findViewById(R.id.list_industry_analy);

        mDistrict = findViewById(R.id.llyt_district);
        mIvDistrictSourceMore = findViewById(R.id.iv_district_source_more);
        mDistrictAnaly = findViewById(R.id.llyt_district_analy);

        // Both pie views come from the inherited addPieAnaly and are added once here; later
        // reports only replace their items.
        mDangerPie = addPieAnaly();
        mIndustryPie = addPieAnaly();

        // Fixed height of 200 px, weight 6 and a 5 dp top margin; the same params object is used
        // for both pies.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                200, 6);
        lp.setMargins(0, DisplayUtil.dip2px(5), 0, 0);

        mPieDangerAnaly.addView(mDangerPie, lp);
        mPieIndustryAnaly.addView(mIndustryPie, lp);

    }

    private void setListener() {
        mBtnTime.setOnClickListener(this);
        mIvDangerSourceMore.setOnClickListener(this);
        mIvIndustrySourceMore.setOnClickListener(this);
        mIvDistrictSourceMore.setOnClickListener(this);
        mBtnTaskWeek.setOnClickListener(this);
        mBtnTaskMonth.setOnClickListener(this);

        // The first label shows the same formatted dates that were passed to the presenter.
        mTvTime.setText(DateFmtUtil.formatSim(mStartDate) + " ~ " + DateFmtUtil.formatSim(mEndDate));
    }

    /**
     * Called by the presenter on success; it stores the report and runs the whole redraw chain
     * from dealData.
     */
    private OnGetDataListener<GridReport> mDelDataListener = new OnGetDataListener<GridReport>() {
        @Override
        public void onSuccess(String msg, GridReport data) {
            LogUtil.logi("MeshingAty", data.toString());
            mData = data;
            dealData();

        }
    };

    private void dealData() {
        if (null != mData) {
            mTvMeshing.setText(getString(R.string.count_meshing_sum, mData.getGridCount()));
            mTvAgency.setText(getString(R.string.count_agency_sum, mData.getGridAgencyCount()));
            mTvUser.setText(getString(R.string.count_user_sum, mData.getGridUserCount()));
            // Cleared first because every report appends three fresh rows.
            mCheckCount.removeAllViews();

            // Inspect row: the total is the inspect count, and the percent is inspected*100/total
            // with integer division. With 50 to inspect and 37 inspected, the percent is 74.
            // Planned 40 gives unplanned 50-40=10 and uncheck 40-37=3. A zero total gives 0
            // instead of dividing.
            View inspectView = addView(INSPECTED, true, mData.getInspectCount(),
                    mData.getInspectCount() != 0? (mData.getInspectedCount() * 100 / mData.getInspectCount()) : 0,
                    mData.getPlanedCount(), mData.getInspectCount() - mData.getPlanedCount(),
                    mData.getInspectedCount(), mData.getPlanedCount() - mData.getInspectedCount());
            mCheckCount.addView(inspectView);

            // The qualified row hides the plan line, so planned and unplanned are passed as 0. Its
            // total is the inspected count: 37 inspected and 30 qualified give 3000/37=81.
            View qualifiedView = addView(QUALIFIED, false, mData.getInspectedCount(),
                    mData.getInspectedCount() != 0? (mData.getQualifiedCount() * 100 / mData.getInspectedCount()) : 0,
                    0, 0, mData.getQualifiedCount(), mData.getDisqualifiedCount());
            mCheckCount.addView(qualifiedView);

            // The rectify total is the sum of its two parts; 6 rectified and 2 not gives 8, and
            // 600/8=75.
            int rectifyTotal = mData.getRectifyCount() + mData.getDisrectifyCount();
            View rectifyView = addView(RECTIFY, false, rectifyTotal,
                    rectifyTotal != 0? (mData.getRectifyCount() * 100 / rectifyTotal) : 0,
                    0, 0, mData.getRectifyCount(), mData.getDisrectifyCount());
            mCheckCount.addView(rectifyView);

            // The week and month strings go through Html.fromHtml, so those resources can carry
            // markup such as colored counts.
            mBtnTaskWeek.setText(Html.fromHtml(getString(R.string.count_meshing_task_week,
                    mData.getWeekInspectedCount())));
            mBtnTaskMonth.setText(Html.fromHtml(getString(R.string.count_meshing_task_month,
                    mData.getMonthInspectedCount())));

            dealPie();
        }
    }

    /**
     * Inflates one progress row and fills it. The type picks the strings, and isPlan controls both
     * the plan line and the secondary progress.
     */
    private View addView(int type, boolean isPlan, int total, int percent,
                         int planed, int unplan, int checked, int uncheck) {
        View view = View.inflate(CountMeshingAty.this, R.layout.frg_count_progress, null);
        TextView tvContent = view.findViewById(R.id.tv_check_del);
        LinearLayout llytPlan = view.findViewById(R.id.llyt_plan);
        TextView tvPlanned = view.findViewById(R.id.tv_planed);
        TextView tvNotPlan = view.findViewById(R.id.tv_not_plan);
        ProgressBar progressBar = view.findViewById(R.id.my_progress);
        TextView tvChecked = view.findViewById(R.id.tv_checked);
        TextView tvNotCheck = view.findViewById(R.id.tv_not_check);

        llytPlan.setVisibility(isPlan? View.VISIBLE : View.GONE);

        String content,  checked_text, unChecked_text;
        if(type == INSPECTED) {
            content = getString(R.string.plan_inspect, total, percent);
            checked_text = getString(R.string.plan_inspected, checked);
            unChecked_text = getString(R.string.plan_uninspect, uncheck);
        }else if(type == QUALIFIED){
            content = getString(R.string.plan_qualifie, total, percent);
            checked_text = getString(R.string.plan_qualified, checked);
            unChecked_text = getString(R.string.plan_not_qualifie, uncheck);
        }else{
            content = getString(R.string.plan_rectify, total, percent);
            checked_text = getString(R.string.plan_rectifyed, checked);
            unChecked_text = getString(R.string.plan_not_rectify, uncheck);
        }

        tvContent.setText(content);
        tvPlanned.setText(getString(R.string.plan_planed, planed));
        tvNotPlan.setText(getString(R.string.plan_unplan, unplan));

        // The bar's max is the total and its progress is the checked count. With total 50, checked
        // 37 and planned 40, it shows 37 of 50 with a secondary mark at 40.
        progressBar.setMax(total);
        progressBar.setProgress(checked);
        if(isPlan)
            progressBar.setSecondaryProgress(planed);

        tvChecked.setText(checked_text);
        tvNotCheck.setText(unChecked_text);

        return view;
    }

    private void dealPie() {
        // Height 0 with weight 6 lets the list rows share the container space by weight, unlike
        // the fixed-height pie params.
        final LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 6);
        lp2.setMargins(0, DisplayUtil.dip2px(5), 0, 0);

        final List<ChartData> riskAnalyse = mData.getRiskAnalyse();
        if(null != riskAnalyse && riskAnalyse.size() > 0){
            mDanger.setVisibility(View.VISIBLE);
            // The beans are rebuilt from the full list on each report and kept in rickBeans, so
            // the "more" click can build its holder from them.
            rickBeans = new PieChartView.PieItemBean[riskAnalyse.size()];
            for(int i = 0; i < riskAnalyse.size(); i++){
                rickBeans[i] = new PieChartView.PieItemBean(riskAnalyse.get(i).getName(),
                        riskAnalyse.get(i).getCount(), riskAnalyse.get(i).getArgb());
            }
            mDangerPie.setPieItems(rickBeans);

            // Only the first five entries get a list row, while the pie shows all entries; 8
            // entries give 8 slices and 5 rows.
            final int count = riskAnalyse.size() > 5 ? 5 : riskAnalyse.size();

            mListDangerAnaly.removeAllViews();

            for(int i = 0; i < count; i ++){
                // Copied into a final local so the listener captures this row's index. Row i
                // selects slice i because the beans follow list order.
                final int number = i;
                TextView child = addListAnaly(rickBeans, i, riskAnalyse.get(i).getTotal(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDangerPie.setSelect(number);
                            }
                        });
                mListDangerAnaly.addView(child, lp2);
            }
        }else
            mDanger.setVisibility(View.GONE);

        // The trade section follows the same steps as the risk section, using its own beans, pie
        // and list.
        final List<ChartData> tradeAnalyse = mData.getTradeAnalyse();
        if(null != tradeAnalyse && tradeAnalyse.size() >0){
            mIndustry.setVisibility(View.VISIBLE);
            tradeBeans = new PieChartView.PieItemBean[tradeAnalyse.size()];
            for(int i = 0; i < tradeAnalyse.size(); i++){
                tradeBeans[i] = new PieChartView.PieItemBean(tradeAnalyse.get(i).getName(),
                        tradeAnalyse.get(i).getCount(), tradeAnalyse.get(i).getArgb());
            }
            mIndustryPie.setPieItems(tradeBeans);

            final int count = tradeAnalyse.size() > 5 ? 5 : tradeAnalyse.size();

            mListIndustryAnaly.removeAllViews();

            for(int i = 0; i < count; i ++){
                final int number = i;
                TextView child = addListAnaly(tradeBeans, i, tradeAnalyse.get(i).getTotal(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mIndustryPie.setSelect(number);
                            }
                        });
                mListIndustryAnaly.addView(child, lp2);
            }
        }else
            mIndustry.setVisibility(View.GONE);

        dealDistrict();
    }

    /**
     * The area section has no pie. It adds up to five rows built by getDistrictView and is hidden
     * when the list is null or empty.
     */
    private void dealDistrict() {
        List<ChartData> countyAnalyse = mData.getAreaAnalyse();
        if(null != countyAnalyse && countyAnalyse.size() > 0) {
            mDistrict.setVisibility(View.VISIBLE);

            final int count = countyAnalyse.size() > 5 ? 5 : countyAnalyse.size();
            mDistrictAnaly.removeAllViews();
            for(int i = 0; i < count; i++){
                View view = getDistrictView(CountMeshingAty.this, countyAnalyse, i);
                mDistrictAnaly.addView(view);
            }
        }else
            mDistrict.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_task_week:
            // Both task buttons clear the holder so the panel stays shut, then open the plan list.
            case R.id.btn_task_month:{
                mCurrentHolder = null;
                startActivity(new Intent(CountMeshingAty.this, ListPlanAty.class));
                break;
            }
            case R.id.iv_danger_source_more:{
                // isShowMore is recomputed on every click, and the holder is rebuilt on each
                // click from the beans present at that moment.
                isShowMore = null!=rickBeans && rickBeans.length > 0;
                // When there are no beans, the holder is not rebuilt, but isShowMore stays false,
                // so the older holder is not shown.
                if(isShowMore)
                    mDangerHolder = new DangerIndustryHolder(CountMeshingAty.this,
                            getString(R.string.count_meshing_danger_analy), rickBeans);

                mCurrentHolder = mDangerHolder;
                break;
            }
            case R.id.iv_industry_source_more:{
                isShowMore = null!= tradeBeans && tradeBeans.length > 0;
                if(isShowMore)
                    mIndustryHolder = new DangerIndustryHolder(CountMeshingAty.this,
                            getString(R.string.count_meshing_trade), tradeBeans);

                mCurrentHolder = mIndustryHolder;
                break;
            }
            case R.id.iv_district_source_more:{
                // Reads mData directly; the null check on mData covers a click made before the
                // first report arrives.
                isShowMore = null != mData && null != mData.getAreaAnalyse() && mData.getAreaAnalyse().size() > 0;
                if(isShowMore)
                    mDistrictHolder = new DistrictHolder(CountMeshingAty.this,
                            getString(R.string.count_meshing_district), mData.getAreaAnalyse());
                mCurrentHolder = mDistrictHolder;
                break;
            }
            case R.id.llyt_time:{
                mCurrentHolder = null;
                // The dialog starts from the current range, and a missing start or end date falls
                // back to the current time.
                final Calendar start = Calendar.getInstance();
                final Calendar end = Calendar.getInstance();
                if(mStartDate !=  null )
                    start.setTime(mStartDate);
                if(null != mEndDate)
                    end.setTime(mEndDate);

                // picks a start and an end date at once; months arrive 1-based
                DatePickerDialog dialog = new DatePickerDialog(CountMeshingAty.this,
                        new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startView, int startYear, int startMonth, int startDay,
                                          DatePicker endView, int endYear, int endMonth, int endDay) {
                        String sDate = startYear + "-" + startMonth + "-" + startDay;
                        String eDate = endYear + "-" + endMonth + "-" + endDay;
                        mTvTime.setText(sDate + " ~ " + eDate);

                        // The presenter gets unpadded year-month-day strings. Calendar needs a
                        // 0-based month, so one is subtracted: month 3 becomes index 2.
                        mDtlMeshStatisticsPresenter.setStartDate(sDate);
                        mDtlMeshStatisticsPresenter.setEndDate(eDate);
                        start.set(startYear, (startMonth-1), startDay);
                        mStartDate = start.getTime();
                        end.set(endYear, (endMonth-1), endDay);
                        mEndDate = end.getTime();

                        // Fetches again; a success reruns dealData with the new report.
                        mDtlMeshStatisticsPresenter.get();
                    }
                }, start, end);
                dialog.show();
                break;
            }
            default:
                break;
        }

        // Only a non-null holder with data opens the panel. After a date or task click the holder
        // is null, so nothing opens.
        if (mCurrentHolder != null && isShowMore){
            mLayout.setUnderView(mCurrentHolder.getView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLayout.open();
        }
    }

    @Override
    protected void onLeftBtnClick(View v) {
        // While the side panel is open, the left button only closes it; otherwise the parent
        // activity handles the click.
        if(DragLayout.DragStatus.OPEN == mLayout.getStatus())
            mLayout.close();
        else
            super.onLeftBtnClick(v);
    }


}
