/*
 * Shows a paged list of one user's daily inspection records, loaded by
 * ListUserInspectRecordDayPresenter for a date range. onCreate wires the views, then
 * refreshOnFirst creates the presenter and makes the first load. Pull-to-refresh, clearing the
 * filter and returning from the date screen go through reloadData, which resets the page and sets
 * isReload so the next success replaces mData instead of appending. Load-more appends further
 * pages, and tapping an item opens the map screen for that record.
 */
package com.ixnomex.module.trajectory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.presenter.ListUserInspectRecordDayPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.presenter.model.UserInspectRecordDay;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrajectoryListAty extends BaseActivity {

    public static final String USER_INFO = "user_info";
    public static final String USER_ID = "user_id";

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    private TrajectoryAdapter adapter;

    ListUserInspectRecordDayPresenter mPresenter;
    private final List<UserInspectRecordDay> mData = new ArrayList<>();
    private long mUserId = 0;
    /**
     * Set by reloadData and cleared by the next successful load, which clears mData first; a
     * failed load leaves it set, so the following success still replaces the list.
     */
    private boolean isReload = false;

    /**
     * Filter range from the date screen; empty or null means the default range from
     * getDefaultStartTime to today.
     */
    String startTime;
    String endTime;
    RelativeLayout screenHolder;
    TextView screenTime;

    private void assignViews() {
        screenHolder = findViewById(R.id.screen_holder);
        screenTime = findViewById(R.id.screen_time);
        recyclerView = findViewById(R.id.list_trajectory);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        final TrajectoryListAty activity = this;

        // Clearing the filter hides the banner and empties both times, so reloadData falls back to
        // the default range.
        findViewById(R.id.close_holder).setOnClickListener(view -> {
            screenHolder.setVisibility(View.GONE);
            startTime = "";
            endTime = "";
            activity.reloadData();
        });
    }

    /**
     * 筛选日期
     */
    @Override
    protected void onSearchBtnClick(View v){
        Intent intent = new Intent(this, TrajectoryScreenActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A filter is applied only for request code 0, result code 0 and non-null data; any other
        // result leaves the current list and range untouched.
        if(requestCode == 0 && resultCode == 0 && data != null){
            String tag = data.getStringExtra("selectTag");
            screenHolder.setVisibility(View.VISIBLE);
            screenTime.setText(null == tag ? "不限" : tag);

            startTime = data.getStringExtra("selectStartTime");
            endTime = data.getStringExtra("selectEndTime");

            // Emptied at once so old rows are not shown while the filtered load runs.
            mData.clear();
            adapter.notifyDataSetChanged();

            reloadData();
        }
    }

    @Override
    public void showError(String error, int code) {
        // No-data errors are silenced here; every other code goes to the base activity's handling.
        if (code == ApiError.ERROR_NO_DATA) return;
        super.showError(error, code);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trajectory);
        setTitle("巡查记录");
        setSearchEnable(true);
        setSearchBtnSrcId(R.drawable.ic_screen);

        Intent intent = getIntent();
        // 0 when no extra is passed; the value becomes the presenter's search id and is forwarded
        // to the map screen.
        mUserId = intent.getLongExtra(USER_ID, 0);

        assignViews();


        // Views must be found before these set-up calls, and the adapter must exist before
        // refreshOnFirst, whose callbacks and first load use it.
        initRefreshLayout();

        initRecyclerView();

        refreshOnFirst();
    }

    private void initRefreshLayout() {

        final TrajectoryListAty activity = this;
        refreshLayout.setOnRefreshListener(activity::reloadData);

    }

    /**
     * 刷新数据
     */
    private void reloadData() {

        isReload = true;
        // The presenter's page is reset before loading; with isReload set, the result then
        // replaces mData.
        mPresenter.cleanPage();
        //筛选日期为空设置默认值
        if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
            //默认为从2018-01-01到现在
            mPresenter.setTime(getDefaultStartTime(), getDefaultEndTime());
        }else{
            //设置条件筛选时间
            mPresenter.setTime(startTime, endTime);
        }
        refreshLayout.setRefreshing(true);
        // Load-more stays off while the refresh runs and is turned back on by onSuccess or
        // onFailed, so the two loads don't overlap.
        adapter.setEnableLoadMore(false);
        mPresenter.load();

    }

    @SuppressWarnings("ConstantConditions")
    private void initRecyclerView() {

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new TrajectoryAdapter(R.layout.item_trajectory, mData);
        adapter.setEmptyView(R.layout.item_trajectory_empty, (ViewGroup) recyclerView.getParent());
        adapter.setEnableLoadMore(true);

        final TrajectoryListAty activity = this;
        adapter.setOnLoadMoreListener(() -> {
            // Refresh is disabled during a page load and re-enabled in the callbacks, so a pull
            // cannot start a reload mid-page.
            activity.refreshLayout.setEnabled(false);
            activity.mPresenter.load();
        }, recyclerView);
        adapter.setOnItemClickListener((a, v, i) -> {
            final Intent detail = new Intent(activity, TrajectoryMapAty.class);
            detail.putExtra(USER_ID, activity.mUserId);
            // Passes the tapped record itself, so UserInspectRecordDay must be storable as an
            // Intent extra.
            detail.putExtra(USER_INFO, activity.mData.get(i));
            activity.startActivity(detail);
        });

        recyclerView.setAdapter(adapter);

    }


    private void refreshOnFirst() {

        // These callbacks run on each load result and restore the refresh and load-more state that
        // reloadData, refreshOnFirst and the load-more listener switched off.
        mPresenter = new ListUserInspectRecordDayPresenter(getCurrentAty(), this, new OnListDataListener<UserInspectRecordDay>() {

            @Override
            public void onSuccess(String message, List<UserInspectRecordDay> datas, int totalSize) {

                if (isReload) {
                    mData.clear();
                    isReload = false;
                }
                mData.addAll(datas);

                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
                adapter.setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);

                // A page of fewer than 20 rows is taken as the last one, so load-more ends; e.g.
                // 20 rows keeps it on, and 0 or 19 rows end it.
                if (datas.size() < 20) {
                    adapter.loadMoreEnd();
                }

            }

            @Override
            public void onFailed(String message, int errorType, int errorResId) {
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);

                // A no-data failure ends load-more too; other failures leave it enabled so
                // scrolling can retry.
                if (errorType == ApiError.ERROR_NO_DATA) {
                    adapter.loadMoreEnd();
                }
            }

        });

        mPresenter.setSearchId(mUserId);
        // The first load always uses the default range, whatever startTime and endTime hold.
        mPresenter.setTime(getDefaultStartTime(), getDefaultEndTime());

        refreshLayout.setRefreshing(true);
        adapter.setEnableLoadMore(false);
        mPresenter.load();

    }

    private String getDefaultEndTime(){
        Calendar calendar = Calendar.getInstance();
        return DateFmtUtil.formatSim(calendar.getTime());
    }

    private String getDefaultStartTime(){
        return "2018-01-01";
    }

    public static class TrajectoryAdapter extends BaseQuickAdapter<UserInspectRecordDay, BaseViewHolder> {

        public TrajectoryAdapter(int layoutResId, @Nullable List<UserInspectRecordDay> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserInspectRecordDay item) {
            helper.setText(R.id.date, simplifyDate(item.getActualDate()));
            helper.setText(R.id.time, item.getTimeDiff());
            helper.setText(R.id.start_time, "开始巡查：" + item.getActualDateStart());

            helper.setText(R.id.cpn_num, item.getRecordCount() + "");
            helper.setText(R.id.yh_num, item.getRecordDisqualifiedCount() + "");
            helper.setText(R.id.hg_num, item.getRecordQualifiedCount() + "");

            if (item.getRecordDisqualifiedCount() != 0) {
                helper.setTextColor(R.id.yh_num, Color.parseColor("#303030"));
            }else {
                helper.setTextColor(R.id.yh_num, Color.parseColor("#909090"));
            }
        }

        private String simplifyDate(String date) {

            final SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.CHINA);
            final Date now = new Date(System.currentTimeMillis());
            // Keeps date.substring(5), which for a yyyy-MM-dd value in the current year leaves
            // MM-dd; dates from other years are shown whole.
            return date.startsWith(format.format(now)) ? date.substring(5) : date;

        }

    }

}
