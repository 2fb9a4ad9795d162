/*
 * Shows a pull-to-refresh list of supervise plans and, when asked, a header with completion
 * statistics for the plan. The constructor stores the search parameters first, then assignViews
 * builds the list adapter from them, and setListener wires the clicks and list callbacks to the
 * views and adapter that assignViews created. The date range starts as empty or, for time type 2,
 * as the first day of the current year through today. Tapping the time row opens a start/end date
 * dialog that replaces the range and refreshes the adapter. Pull-to-refresh and refreshData both
 * reload the list and, when the header is shown, re-fetch the statistics.
 */
package com.ixnomex.baseifire.view.element.supervise;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.supervise.SuperviseRecordStatInfoPresenter;
import com.ixnomex.baseifire.view.DatePickerDialog;
import com.ixnomex.baseifire.view.adapter.supervise.ListSupervisePlanAdapter;
import com.ixnomex.baseifire.view.aty.supervise.ListSuperviseTaskAty;
import com.ixnomex.baseifire.view.aty.supervise.ListSuperviseUserAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.commom.CircleProgressView;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 监管计划列表，可选显示监管任务完成率统计
 */
public class ElementListSupervisePlan extends ElementBase implements View.OnClickListener{

    /**
     * Kept in step with the time row's visibility by setShowTime; until that setter runs, the row
     * shows as the layout defines it.
     */
    private boolean mShowTime = true;
    private boolean mShowAgencyName = false;
    /**
     * Fixed at construction. When true, assignViews shows the statistics header and creates
     * mPresenter; otherwise mPresenter stays null and the refresh paths skip it.
     */
    private boolean mShowInfo = false;

    /**
     * Search parameters handed to the adapter when it is created. Later changes go through the
     * setters below, which also push the new value into the adapter; mSearchPlanType has no
     * setter, so it stays fixed after construction.
     */
    private long mSearchId;
    private int mSearchType;
    private int mSearchPlanType;
    private int mSearchPlanTimeType;

    /**
     * Range as text, null unless time type 2 fills it or the user picks dates; onClick falls back
     * to the current date for either end that does not parse.
     */
    private String mStartDate;
    private String mEndDate;
    private LinearLayout mLlytTime;
    private TextView mTvTime;
    private ListViewExt mList;
    private ListSupervisePlanAdapter mAdapter;
    private LinearLayout mLlytPlanInfo;
    private LinearLayout mLlytShowTime;
    private TextView mTvShowTime;
    private CircleProgressView mProgressView;
    private TextView mTvPlanCheckAgency;
    private TextView mTvFinishCheckAgency;
    private TextView mTvNotCheckAgency;
    private TextView mTvPlanCheckUser;
    private SuperviseRecordStatInfoPresenter mPresenter;
    private SupervisePlanDetail mData;

    public ElementListSupervisePlan(Context context, OnLoadDataListener listener, long searchId, int searchType, int searchPlanType, int searchPlanTimeType) {
        // Delegates with showInfo false, so this form has no statistics header and no presenter.
        this(context,listener,searchId,searchType,searchPlanType,searchPlanTimeType,false);
    }

    public ElementListSupervisePlan(Context context, OnLoadDataListener listener, long searchId, int searchType, int searchPlanType, int searchPlanTimeType, boolean showInfo) {
        super(context, R.layout.element_supervise_list_plan, listener);
        this.mSearchId = searchId;
        this.mSearchType = searchType;
        this.mSearchPlanType = searchPlanType;
        this.mSearchPlanTimeType = searchPlanTimeType;
        this.mShowInfo = showInfo;

        // assignViews must run after the fields above are set because it passes them to the
        // adapter, and setListener needs the views and adapter that assignViews creates.
        assignViews();
        setListener();
    }

    /**
     * Each search setter only updates the field and the adapter and does not reload anything; call
     * refreshData afterwards to fetch results for the new value.
     */
    public void setSearchId(long searchId) {
        this.mSearchId = searchId;
        if (this.mAdapter != null) {
            this.mAdapter.setSearchId(this.mSearchId);
        }
    }

    public void setSearchType(int searchType) {
        this.mSearchType = searchType;
        if (this.mAdapter != null) {
            this.mAdapter.setSearchType(this.mSearchType);
        }
    }

    public void setSearchPlanTimeType(int searchPlanTimeType) {
        this.mSearchPlanTimeType = searchPlanTimeType;
        if (this.mAdapter != null) {
            this.mAdapter.setSearchPlanTimeType(this.mSearchPlanTimeType);
        }
    }

    public void setShowTime(boolean showTime) {
        this.mShowTime = showTime;
        // Unlike the other setters this changes a view directly rather than going through the
        // adapter.
        this.mLlytTime.setVisibility(this.mShowTime ? View.VISIBLE : View.GONE);
    }

    public void setShowAgencyName(boolean showAgencyName) {
        this.mShowAgencyName = showAgencyName;
        if (this.mAdapter != null) {
            this.mAdapter.setShowAgencyName(showAgencyName);
        }
    }

    private void assignViews() {

        mLlytTime = (LinearLayout) mElement.findViewById(R.id.llyt_time);
        mTvTime = (TextView) mElement.findViewById(R.id.tv_time);
        mList = (ListViewExt) mElement.findViewById(R.id.list_plan);
        mLlytPlanInfo = (LinearLayout) mElement.findViewById(R.id.llyt_plan_info);
        mLlytShowTime = (LinearLayout) mElement.findViewById(R.id.llyt_show_time);
        mTvShowTime = (TextView) mElement.findViewById(R.id.tv_show_time);
        mProgressView = (CircleProgressView) mElement.findViewById(R.id.progressView);
        mTvPlanCheckAgency = (TextView) mElement.findViewById(R.id.tv_plan_check_agency);
        mTvFinishCheckAgency = (TextView) mElement.findViewById(R.id.tv_finish_check_agency);
        mTvNotCheckAgency = (TextView) mElement.findViewById(R.id.tv_not_check_agency);
        mTvPlanCheckUser = (TextView) mElement.findViewById(R.id.tv_plan_check_user);

        mAdapter = new ListSupervisePlanAdapter(mContext, mOnLoadDataListener, mSearchId, mSearchType, mSearchPlanType, mSearchPlanTimeType);
        // 时间类型 2：默认查询从今年第一天到今天
        if (mSearchPlanTimeType == 2) {
            // The end is formatted from now before the same calendar is moved, so the range runs
            // from day 1 of the current year to today; setting DAY_OF_YEAR keeps the year, e.g.
            // day 74 becomes day 1 of that year. The label and adapter get the same two strings.
            Calendar calendar = Calendar.getInstance();
            mEndDate = DateFmtUtil.formatSim(calendar.getTime());
            calendar.set(Calendar.DAY_OF_YEAR, 1);
            mStartDate = DateFmtUtil.formatSim(calendar.getTime());
            mTvTime.setText(mStartDate + "～" + mEndDate);
            mAdapter.setTime(mStartDate,mEndDate);
        }

        if (mShowInfo) {
            mLlytPlanInfo.setVisibility(View.VISIBLE);
            mLlytShowTime.setVisibility(View.VISIBLE);
            mProgressView.setmTxtHint2("完成率");
            // Statistics are requested once here; getDataListener fills the header when they
            // arrive.
            mPresenter = new SuperviseRecordStatInfoPresenter(mContext, mOnLoadDataListener, getDataListener);
            mPresenter.get();
        }
    }

    /**
     * Handles only success: stores the result in mData and fills the header from it.
     */
    private OnGetDataListener<SupervisePlanDetail> getDataListener = new OnGetDataListener<SupervisePlanDetail>() {
        @Override
        public void onSuccess(String s, SupervisePlanDetail supervisePlanDetail) {
            mData = supervisePlanDetail;
            updateView(supervisePlanDetail);
        }
    };

    private void updateView(SupervisePlanDetail supervisePlanDetail) {
        // A null result leaves the header as it was. Each count is prefixed with an empty string
        // so setText receives a String.
        if (supervisePlanDetail != null) {
            mTvShowTime.setText(mContext.getString(R.string.supervise_plan_detail_plan_check_time) + supervisePlanDetail.getStartDate() + "～" + supervisePlanDetail.getEndDate());
            mTvPlanCheckAgency.setText("" + supervisePlanDetail.getSendAgencyCount());
            mTvFinishCheckAgency.setText("" + supervisePlanDetail.getFinishedCount());
            mTvNotCheckAgency.setText("" + supervisePlanDetail.getUnfinishedCount());
            mTvPlanCheckUser.setText("" + supervisePlanDetail.getSendUserCount());
            mProgressView.setProgress(supervisePlanDetail.getFinishedPer());
        }
    }

    private void setListener() {
        mLlytTime.setOnClickListener(this);
        mTvFinishCheckAgency.setOnClickListener(this);
        mTvNotCheckAgency.setOnClickListener(this);
        mTvPlanCheckUser.setOnClickListener(this);

        mList.setAdapter(mAdapter);
        // Both load-more and pull-to-refresh are enabled and handed over to the listeners set
        // below, which ask the adapter to do the work.
        mList.setUseExternalLoading(true);
        mList.setEnableLoad(true);
        mList.setEnableRefresh(true);
        mList.setUseExternalRefresh(true);
        mList.setLoadingListener(new ListViewExt.OnLoadingListener() {
            @Override
            public void onLoading(ListAdapter adapter) {
                if (mAdapter != null) {
                    mAdapter.load();
                }
            }
        });

        mList.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(ListAdapter adapter) {
                // A pull reloads the list and, when the header is shown, the statistics as well,
                // the same pair of calls refreshData makes.
                if (mAdapter != null) {
                    mAdapter.refresh();
                }
                if (mPresenter != null) {
                    mPresenter.get();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_time :
                // If a stored date is null or does not parse, the matching calendar stays at the
                // current date, so the first open without a range shows today for both ends.
                Date start = DateFmtUtil.parserString2Date(mStartDate);
                final Calendar startCal = Calendar.getInstance();
                if (start != null) {
                    startCal.setTime(start);
                }
                Date end = DateFmtUtil.parserString2Date(mEndDate);
                final Calendar endCal = Calendar.getInstance();
                if (end != null) {
                    endCal.setTime(end);
                }
                // The dialog reports the start and end together in one callback and opens on the
                // current range.
                DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startPicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endPicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                        // The picked parts are joined with dashes and no padding. The new range
                        // replaces the stored text and refreshes the list at once; the statistics
                        // header is not re-fetched here.
                        mStartDate = "" + startYear + "-" + startMonthOfYear  + "-" + startDayOfMonth;
                        mEndDate = "" + endYear + "-" + endMonthOfYear  + "-" + endDayOfMonth;

                        mTvTime.setText(mStartDate + " ～ " + mEndDate);
                        if (mAdapter != null) {
                            mAdapter.setTime(mStartDate, mEndDate);
                            mAdapter.refresh();
                        }
                    }
                },startCal,endCal,true);
                dialog.show();
                break;
            // All three shortcuts start a list screen with searchType 4; the two agency shortcuts
            // open the task screen and differ only in TopInitPos, 0 for unchecked and 1 for
            // checked agencies.
            case R.id.tv_plan_check_user : {
                Intent intent = new Intent(mContext, ListSuperviseUserAty.class);
                intent.putExtra("searchType", 4);
                mContext.startActivity(intent);
                break;
            }
            case R.id.tv_not_check_agency : {
                //计划内未检查单位
                Intent intent = new Intent(mContext, ListSuperviseTaskAty.class);
                intent.putExtra("TopInitPos", 0);
                intent.putExtra("searchType", 4);
                mContext.startActivity(intent);
                break;
            }
            case R.id.tv_finish_check_agency : {
                //计划内已检查单位
                Intent intent = new Intent(mContext, ListSuperviseTaskAty.class);
                intent.putExtra("TopInitPos", 1);
                intent.putExtra("searchType", 4);
                mContext.startActivity(intent);
                break;
            }
        }
    }

    /**
     * Public reload for owners, for example after changing search parameters through the setters;
     * it makes the same calls as the pull-to-refresh handler.
     */
    public void refreshData() {
        if (mAdapter != null) {
            mAdapter.refresh();
        }
        if (mPresenter != null) {
            mPresenter.get();
        }
    }

    /**
     * Returns null; the statistics presenter stays private to this element.
     */
    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
