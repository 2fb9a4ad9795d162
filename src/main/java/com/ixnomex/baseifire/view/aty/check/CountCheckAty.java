/*
 * Shows inspection statistics for one agency over a date range as two pie charts, each with legend
 * rows beneath it. The first chart is built from the report's check statistics and the second from
 * its risk analysis. Every reload goes through the presenter's get(), and its result arrives in
 * mDelDataListener, which stores the report and redraws both charts in dealPie. The agency can
 * change in three ways: it can be passed in the launching intent, reset from the footer menu, or
 * picked in ListCheckCountAty. The date range is changed in a dialog. A DragLayout holds the
 * screen and can open a view underneath it that shows the full risk list.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.CountCheckPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.CountAbsAty;
import com.ixnomex.baseifire.view.DatePickerDialog;
import com.ixnomex.commom.DragLayout;
import com.ixnomex.commom.chart.PieChartView;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.model.check.CheckReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 消防检查统计
 */
public class CountCheckAty extends CountAbsAty implements View.OnClickListener {
    /* 数据 */
    private CheckReport mData;
    /**
     * Holds the current agency and date range that each get() call uses.
     */
    private CountCheckPresenter mCountCheckPrsenter;
    /**
     * Menu ids are matched in onMenuClick, so the two values must stay distinct.
     */
    private static final int MENU_ID_MY_AGENCY = 1;//返回我的单位
    private static final int MENU_ID_SELECT_AGENCY = 2;//选择单位


    /* 控件 */
    //日期选择
    private LinearLayout mBtnTime;
    private TextView     mTvTime;
    //当前统计单位
    private TextView     mTvCurAgency;

    //检查结果分析
    private LinearLayout mPiePollAnaly;
    private LinearLayout mListPollAnaly;
    private PieChartView mPollPie;
    //危险源分析
    private ImageView mIvDangerSourceMore;
    private LinearLayout mPieDangerAnaly;
    private LinearLayout mListDangerAnaly;
    /**
     * True only when the last tap on the more icon found a non-null, non-empty risk array; onClick
     * opens the under view only when this is true.
     */
    private boolean isShowMore;
    /**
     * Set on each successful load and cleared when the danger holder is rebuilt, so the holder is
     * recreated only after new data arrives.
     */
    private boolean isChangeData; //数据是否刷新

    /* 数据 */
    private PieChartView.PieItemBean[] checkBeans;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.title_count_check));
        View fatherView = View.inflate(this, R.layout.aty_count_check, null);
        // The screen becomes the top view of a left-sliding DragLayout with user dragging turned
        // off, so the under view opens only from onClick and closes through onLeftBtnClick.
        mLayout = new DragLayout(this);
        mLayout.setDragOrientation(DragLayout.DragOrientation.LEFT);
        mLayout.setDragViewZoomScale(1.0f);
        mLayout.setUserMotionEnable(false);
        mLayout.setDragListener(mDragListener);
        mLayout.setTopperView(fatherView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mLayout);

        // Views are looked up before the presenter exists, so the pies, lists and agency label are
        // ready when loaded data is drawn.
        initial();
        setListener();

        mCountCheckPrsenter = new CountCheckPresenter(this, this, mDelDataListener, DateFmtUtil.formatSim(mStartDate), DateFmtUtil.formatSim(mEndDate));
        Agency agency = mCountCheckPrsenter.getCurrentAgency();
        // An id of 0 is the default when no agency was passed. A nonzero id overwrites the id and
        // name on the presenter's current agency object, which is then stored back.
        long agencyId = getIntent().getLongExtra("KEY_AGENCY_ID_TRANSFER", 0);
        if(agencyId != 0){
            agency.setAgencyId(agencyId);
            agency.setAgencyName(getIntent().getStringExtra("KEY_AGENCY_NAME_TRANSFER"));
            mCountCheckPrsenter.setCurrentAgency(agency);
        } else {
            // The footer menu is built only when no agency was passed and the session's agency is
            // not a leaf; otherwise the screen has no menu.
            if (!SessionProxy.getInstance().isLeafAgency()) {
                mFooterMenu = (LinearLayout) findViewById(R.id.lv_list_footer);
                super.initMenus(onGetMenus(), mFooterMenu);
            }
        }

        mCountCheckPrsenter.get();

        mTvCurAgency.setText(agency.getAgencyName());

    }

    private void initial() {

        mBtnTime = (LinearLayout) findViewById(R.id.llyt_time);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvCurAgency = (TextView) findViewById(R.id.tv_cur_agency);

        mPiePollAnaly = (LinearLayout) findViewById(R.id.pie_polling_analy);
        mListPollAnaly = (LinearLayout) findViewById(R.id.list_polling_analy);

        mIvDangerSourceMore = (ImageView) findViewById(R.id.iv_danger_source_more);
        mPieDangerAnaly = (LinearLayout) findViewById(R.id.pie_danger_analy);
        mListDangerAnaly = (LinearLayout) findViewById(R.id.list_danger_analy);


        // One params object with a fixed 200 px height, weight 6 and a 5 dp top margin is shared
        // by both pies.
        mDangerPie = addPieAnaly();
        mPollPie = addPieAnaly();
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, 200, 6);
        param.setMargins(0, DisplayUtil.dip2px(5), 0, 0);
        mPieDangerAnaly.addView(mDangerPie, param);

        mPiePollAnaly.addView(mPollPie, param);

    }

    private void setListener() {
        mBtnTime.setOnClickListener(this);
        mIvDangerSourceMore.setOnClickListener(this);

        // The initial range text uses the same formatSim strings that are handed to the presenter.
        mTvTime.setText(DateFmtUtil.formatSim(mStartDate) + " ~ " + DateFmtUtil.formatSim(mEndDate));

    }

    //设置菜单管理
    @Override
    protected List<Menu> onGetMenus() {
        // List order sets the order of the menu entries; onMenuClick routes each click by menuId.
        List<Menu> menus = new ArrayList<Menu>();

        Menu menu = new Menu();
        menu.menuId = MENU_ID_MY_AGENCY;
        menu.title = getString(R.string.menu_back2_my_agency);
        menus.add(menu);

        menu = new Menu();
        menu.menuId = MENU_ID_SELECT_AGENCY;
        menu.title = getString(R.string.menu_select_agency);
        menus.add(menu);

        return menus;
    }

    @Override
    protected void onMenuClick(Menu menu) {
        switch (menu.menuId) {
            case MENU_ID_MY_AGENCY:
                // Resets the presenter to its initial agency, reloads the data and then shows that
                // agency's name.
                mCountCheckPrsenter.initializeAgency();
                mCountCheckPrsenter.get();
                mTvCurAgency.setText(mCountCheckPrsenter.getCurrentAgency().getAgencyName());
                break;
            case MENU_ID_SELECT_AGENCY:
                // Request code 101 must match the check in onActivityResult.
                startActivityForResult(new Intent(this, ListCheckCountAty.class), 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is ignored unless the code is 101, the result is RESULT_OK, the intent is
        // non-null and the id is nonzero. In that case a new Agency replaces the current one and
        // the data is reloaded.
        if(requestCode == 101) {
            if(resultCode == RESULT_OK){
                if(data != null){
                    long agencyId = data.getLongExtra("KEY_AGENCY_ID_TRANSFER",0);
                    if(agencyId != 0) {
                        Agency agency = new Agency();
                        agency.setAgencyId(agencyId);
                        agency.setAgencyName(data.getStringExtra("KEY_AGENCY_NAME_TRANSFER"));
                        mCountCheckPrsenter.setCurrentAgency(agency);
                        mCountCheckPrsenter.get();
                        mTvCurAgency.setText(agency.getAgencyName());
                    }
                }
            }
        }
    }

    /**
     * 获取数据回调
     */
    private OnGetDataListener<CheckReport> mDelDataListener = new OnGetDataListener<CheckReport>() {
        @Override
        public void onSuccess(String s, CheckReport checkReport) {
            LogUtil.logi(CountCheckAty.class.getSimpleName(), checkReport.toString());
            // Storing the report and marking it changed makes the next tap on the more icon
            // rebuild the danger holder with the new items.
            mData = checkReport;
            isChangeData = true;

            dealPie();
        }
    };

    //处理饼图 图例
    private void dealPie() {
        // Each statistic becomes one slice in list order, so legend row i and the setSelect(i)
        // call both refer to slice i.
        List<ChartData> checks = mData.getCheckStatistics();
        checkBeans = new PieChartView.PieItemBean[checks.size()];

        for (int i = 0; i < checks.size(); i++) {
            checkBeans[i] = new PieChartView.PieItemBean(checks.get(i).getName(), checks.get(i).getCount(), checks.get(i).getArgb());
        }
        mPollPie.clean();
        mPollPie.setPieItems(checkBeans);
        // Legend rows have zero height and weight 6, so they split their container's height
        // evenly. This one params object is reused for every row in both lists.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, 0, 6);
        param.setMargins(0, DisplayUtil.dip2px(5), 0, 0);
        mListPollAnaly.removeAllViews();
        for (int i = 0; i < checks.size(); i++) {
            final int number = i;
            // Each check row receives its own item's total. Its click selects the matching slice
            // through the captured index, because the loop variable itself cannot be captured.
            TextView listView = addListAnaly(checkBeans, i, checks.get(i).getTotal(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPollPie.setSelect(number);
                }
            });
            mListPollAnaly.addView(listView, param);
        }


        List<ChartData> dangers = mData.getRiskAnalyse();
        rickBeans = new PieChartView.PieItemBean[dangers.size()];
        // The total sums the counts of every risk item, including items that get no legend row.
        int total = 0;
        for (int i = 0; i < dangers.size(); i++) {
            total += dangers.get(i).getCount();
            rickBeans[i] = new PieChartView.PieItemBean(dangers.get(i).getName(), dangers.get(i).getCount(), dangers.get(i).getArgb());
        }

        mDangerPie.clean();
        mDangerPie.setPieItems(rickBeans);

        // At most five risk rows are listed. For example, with 8 items the list gets 5 rows while
        // the pie and total still cover all 8; the full set is reached through the more icon.
        int count = dangers.size() > 5 ? 5 : dangers.size();

        mListDangerAnaly.removeAllViews();
        for (int i = 0; i < count; i++) {
            final int number = i;
            TextView listView = addListAnaly(rickBeans, i, total, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDangerPie.setSelect(number);
                }
            });
            mListDangerAnaly.addView(listView, param);
        }

    }

    @Override
    protected void onLeftBtnClick(View v) {
        // The back button first closes an open under view, and only falls through to the base
        // behavior when the view is already closed.
        if (mLayout.getStatus() == DragLayout.DragStatus.OPEN) {
            mLayout.close();
        } else {
            super.onLeftBtnClick(v);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_time: {//选择时间
                // Both calendars start from the current range, or from now if a date is null. The
                // dialog callback reuses them to build the new dates.
                final Calendar startCal = Calendar.getInstance(), endCal = Calendar.getInstance();
                if (mStartDate != null) {
                    startCal.setTime(mStartDate);
                }
                if (mEndDate != null) {
                    endCal.setTime(mEndDate);
                }
                DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonth, int startDay, DatePicker endDatePicker, int endYear, int endMonth, int endDay) {
                        String startDate, endDate;
                        // The dialog's months are used as-is in the text but reduced by one for
                        // Calendar; for example, month 3 becomes Calendar index 2.
                        startDate = startYear + "-" + startMonth + "-" + startDay;
                        endDate = endYear + "-" + endMonth + "-" + endDay;

                        mTvTime.setText(startDate + " ~ " + endDate);
                        mCountCheckPrsenter.setTime(startDate, endDate);

                        startCal.set(startYear, startMonth - 1, startDay);
                        mStartDate = startCal.getTime();
                        endCal.set(endYear, endMonth - 1, endDay);
                        mEndDate = endCal.getTime();

                        // The presenter already holds the new range, so this reload uses it.
                        mCountCheckPrsenter.get();
                    }
                }, startCal, endCal);

                dpd.show();

                // Clearing the holder keeps the check below from opening the drag layout after the
                // date dialog.
                mCurrentHolder = null;
                break;
            }

            case R.id.iv_danger_source_more:
                // With no risk items the holder is neither rebuilt nor shown. With unchanged data,
                // the holder built earlier is reused.
                isShowMore = rickBeans != null && rickBeans.length > 0;
                if (isShowMore) {
                    if (isChangeData) {
                        mDangerHolder = new DangerIndustryHolder(this, getString(R.string.count_meshing_danger_analy), rickBeans);
                        isChangeData = false;
                    }
                }
                mCurrentHolder = mDangerHolder;
                break;
        }

        // The under view opens only when a holder exists and there are risk items to show.
        if (mCurrentHolder != null && isShowMore) {
            mLayout.setUnderView(mCurrentHolder.getView(),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            mLayout.open();
        }

    }

}
