/*
 * Shows a task summary for one grid over a date range: counts of sub-grids, members, enterprises
 * and tasks in each state, plus a pageable list of grids from ListMeshTaskGridInfoAdapter.
 * MeshTaskInfoPresenter delivers the summary into mData through onGetTaskSituationListener. The
 * presenter and the adapter are kept on the same start and end dates and are reloaded together.
 * When the adapter reports a grid id through onLoad, or steps back in lastLayer, the presenter is
 * re-pointed to that grid and refetched. Tapping a figure opens a list activity filtered by the
 * current dates and grid id, and taps are ignored until a summary has arrived.
 */
package com.ixnomex.baseifire.view.element.mesh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskInfoPresenter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskGridInfoAdapter;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingEnterpriseAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingGridAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingGridUserAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingTaskAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.ElementTime;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.StringUtil;

import java.util.Calendar;

public class ElementTaskSituation extends ElementBase implements View.OnClickListener {

    private MeshTaskInfoPresenter mPresenter;

    /**
     * Date-range element placed at the top of the layout. Its callback keeps mStartDate, mEndDate,
     * the presenter and the adapter in step.
     */
    private ElementTime mTime;              //起始时间
    private String mStartDate;
    private String mEndDate;

    /**
     * Latest summary from the presenter. It is null until the first success and again after clean,
     * and both getData and onClick test for that.
     */
    private Grid mData;

    private TextView mTvGridName;           //网格名称
    private TextView mTvGridNum;            //网格数量
    private TextView mTvGridUserNum;        //网格员数量
    private TextView mTvGridEnterprise;     //网格企业数量

    private TextView mTvTaskNum;            //全部任务数量
    private TextView mTvTaskCompleted;      //任务完成率

    private TextView mTvTaskCheckInspect;   //待初检
    private TextView mTvTaskCheckReinspect; //待复检
    private TextView mTvTaskCheckReport;    //待上报
    private TextView mTvTaskCheckTurn;      //待转移
    private TextView mTvTaskCheckFeedback;  //待反馈
    private TextView mTvTaskCheckClose;     //待关闭

    private LinearLayout mLlytGrid;
    private ListViewExt mListTaskGrid;
    private ListMeshTaskGridInfoAdapter mAdapter;

    public ElementTaskSituation(Context context, int id, OnLoadDataListener dataListener) {
        super(context, id, dataListener);
        initialize();
    }

    private void initialize() {
        Calendar now = Calendar.getInstance();
        mEndDate = DateFmtUtil.formatSim(now.getTime());
        // Calendar months count from zero, so dividing by 3 and multiplying by 3 gives the first
        // month of the current quarter, and day 1 makes it the quarter's first day. For example,
        // in May MONTH is 4, and 4 / 3 * 3 is 3, so the start is April 1 of the same year. The end
        // date stays at today.
        now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH) / 3 * 3, 1);
        mStartDate = DateFmtUtil.formatSim(now.getTime());
        mTime = new ElementTime(mContext, mOnLoadDataListener,
                mStartDate, mEndDate, new ElementTime.OnTimeChangeListener() {

            @Override
            public void onTimeChange(String startDate, String endDate) {
                mStartDate = startDate;
                mEndDate = endDate;
                // The new range is stored in the fields so later intents carry it. It is then
                // pushed to both the presenter and the adapter, and both reload, so the summary
                // and the list show the same range.
                mPresenter.setTime(startDate, endDate);
                mPresenter.get();
                mAdapter.setTime(startDate, endDate);
                mAdapter.refresh();
            }
        });
        LinearLayout mllytMesh = mElement.findViewById(R.id.llyt_mesh_task_situation);
        // Index 0 inserts the time element before the layout's existing children, so it appears
        // first.
        mllytMesh.addView(mTime.getElement(), 0);

        mTvGridName = mElement.findViewById(R.id.tv_task_grid_name);
        mTvGridNum = mElement.findViewById(R.id.tv_mesh_grid);
        mTvGridUserNum = mElement.findViewById(R.id.tv_mesh_griduser);
        mTvGridEnterprise = mElement.findViewById(R.id.tv_mesh_enterprise);
        mTvTaskNum = mElement.findViewById(R.id.tv_task_num);
        mTvTaskCompleted = mElement.findViewById(R.id.tv_task_completed);
        mTvTaskCheckInspect = mElement.findViewById(R.id.tv_task_check_inspect);
        mTvTaskCheckReinspect = mElement.findViewById(R.id.tv_task_check_reinspect);
        mTvTaskCheckReport = mElement.findViewById(R.id.tv_task_check_report);
        mTvTaskCheckTurn = mElement.findViewById(R.id.tv_task_check_turn);
        mTvTaskCheckFeedback = mElement.findViewById(R.id.tv_task_check_feedback);
        mTvTaskCheckClose = mElement.findViewById(R.id.tv_task_check_close);

        mLlytGrid = mElement.findViewById(R.id.llyt_task_directly_grid);
        mListTaskGrid = mElement.findViewById(R.id.list_view);
        // The presenter receives the initial dates computed above, and setTaskSituationListener
        // then builds the adapter with the same dates.
        mPresenter = new MeshTaskInfoPresenter(mContext, mOnLoadDataListener, mStartDate, mEndDate, onGetTaskSituationListener);
        setTaskSituationListener();
    }

    private void setTaskSituationListener() {
        mAdapter = new ListMeshTaskGridInfoAdapter(mContext, mOnLoadDataListener, mStartDate, mEndDate);
        mAdapter.setLoadFailedListener(new ListMeshTaskGridInfoAdapter.OnLoadFailedListener() {
            @Override
            public void onSuccess() {
                mLlytGrid.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed() {
                // On failure the grid block is hidden only if the list holds no rows, so rows from
                // an earlier load stay visible after a failed page.
                if (mListTaskGrid.getCount() == 0) {
                    mLlytGrid.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoad(long gridId) {
                // The adapter reports a grid id; the presenter switches to it and refetches, so
                // the figures above describe that grid.
                mPresenter.setGridId(gridId);
                mPresenter.get();
            }
        });
        mListTaskGrid.setAdapter(mAdapter);
        mListTaskGrid.setEnableRefresh(true);
        mListTaskGrid.setUseExternalRefresh(true);
        mListTaskGrid.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(ListAdapter adapter) {
                // Pull-down reloads both the summary and the list, while pull-up only asks the
                // adapter for more list rows.
                mPresenter.get();
                mAdapter.refresh();
            }
        });
        mListTaskGrid.setEnableLoad(true);
        mListTaskGrid.setUseExternalLoading(true);
        mListTaskGrid.setLoadingListener(new ListViewExt.OnLoadingListener() {
            @Override
            public void onLoading(ListAdapter adapter) {
                mAdapter.load();
            }
        });

        // Every figure view shares this class's onClick, which dispatches on the view id.
        mTvGridNum.setOnClickListener(this);
        mTvGridUserNum.setOnClickListener(this);
        mTvGridEnterprise.setOnClickListener(this);
        mTvTaskNum.setOnClickListener(this);
        mTvTaskCompleted.setOnClickListener(this);
        mTvTaskCheckInspect.setOnClickListener(this);
        mTvTaskCheckReinspect.setOnClickListener(this);
        mTvTaskCheckReport.setOnClickListener(this);
        mTvTaskCheckTurn.setOnClickListener(this);
        mTvTaskCheckFeedback.setOnClickListener(this);
        mTvTaskCheckClose.setOnClickListener(this);
    }

    private OnGetDataListener<Grid> onGetTaskSituationListener = new OnGetDataListener<Grid>() {
        @Override
        public void onSuccess(String subId, Grid data) {
            // The data is stored and then rendered; updateTaskSituation does nothing when it is
            // null.
            mData = data;
            updateTaskSituation();
        }
    };

    private void updateTaskSituation() {
        if (mData != null) {
            // Each figure is set as formatted HTML from a string resource. The three grid counts
            // combine a label string with the count through R.string.html_blue_string.
            mTvGridName.setText(mData.getGridName());
            //网格
            mTvGridNum.setText(StringUtil.formatHtml(mContext, R.string.html_blue_string,
                    mContext.getString(R.string.guide_mesh_grid), mData.getSubGridCount()));
            //网格员
            mTvGridUserNum.setText(StringUtil.formatHtml(mContext, R.string.html_blue_string,
                    mContext.getString(R.string.guide_mesh_user), mData.getGridUserCount()));
            //企业
            mTvGridEnterprise.setText(StringUtil.formatHtml(mContext, R.string.html_blue_string,
                    mContext.getString(R.string.guide_mesh_enterprise), mData.getGridAgencyCount()));
            //全部
            mTvTaskNum.setText(StringUtil.formatHtml(mContext, R.string.mesh_situation_task_num, mData.getTaskCount()));
            //全部完成
            mTvTaskCompleted.setText(StringUtil.formatHtml(mContext, R.string.mesh_situation_task_completed, mData.getTaskCompletePer()));
            //待初检
            mTvTaskCheckInspect.setText(StringUtil.formatHtml(mContext, R.string.mesh_situation_task_check_inspect, mData.getTaskFirstCount()));
            //待复检
            mTvTaskCheckReinspect.setText(StringUtil.formatHtml(mContext, R.string.mesh_situation_task_check_reinspect, mData.getTaskSecondCount()));
            //待上报
            mTvTaskCheckReport.setText(StringUtil.formatHtml(mContext, R.string.mesh_situation_task_check_report, mData.getTaskReportCount()));
            //待转移
            mTvTaskCheckTurn.setText(StringUtil.formatHtml(mContext, R.string.mesh_situation_task_check_turn, mData.getTaskTransferCount()));
            //待反馈
            mTvTaskCheckFeedback.setText(StringUtil.formatHtml(mContext, R.string.mesh_situation_task_check_feedback, mData.getTaskFeedbackCount()));
            //待关闭
            mTvTaskCheckClose.setText(StringUtil.formatHtml(mContext, R.string.mesh_situation_task_check_close, mData.getTaskCloseCount()));
        }
    }

    @Override
    public MeshTaskInfoPresenter getPresenter() {
        return mPresenter;
    }

    public void getData() {
        // Fetches only when no summary is held, so showing the element again does not refetch.
        // refreshData, by contrast, always reloads both the summary and the list.
        if (mData == null) {
            refreshData();
        }
    }

    public void refreshData() {
        mPresenter.get();
        mAdapter.refresh();
    }

    @Override
    public void onClick(View v) {
        // Every case below reads mData, so clicks that arrive before a summary are dropped; only
        // llyt_time gets past this guard.
        if (mData == null) {
            if (v.getId() != R.id.llyt_time) {
                return;
            }
        }
        switch (v.getId()) {
            case R.id.tv_mesh_grid:     //网格
                // The grid and member lists receive the date range and the grid id. The enterprise
                // list receives SearchType 1 and the grid id, without dates.
                Intent intent = new Intent(mContext, ListMeshingGridAty.class);
                intent.putExtra("StartDate", mStartDate);
                intent.putExtra("EndDate", mEndDate);
                intent.putExtra("searchId", mData.getGridId());
                mContext.startActivity(intent);
                break;
            case R.id.tv_mesh_enterprise:   //企业
                Intent intent2 = new Intent(mContext, ListMeshingEnterpriseAty.class);
                intent2.putExtra("SearchType", 1);
                intent2.putExtra("searchId", mData.getGridId());
                mContext.startActivity(intent2);
                break;
            case R.id.tv_mesh_griduser:  //网格成员
                Intent intent3 = new Intent(mContext, ListMeshingGridUserAty.class);
                intent3.putExtra("StartDate", mStartDate);
                intent3.putExtra("EndDate", mEndDate);
                intent3.putExtra("searchId", mData.getGridId());
                mContext.startActivity(intent3);
                break;
            case R.id.tv_task_completed:        //任务完成率
                // All task figures open the same task list with SearchType 1 and the same range
                // and grid. They differ only in TaskType, which is 4 for the completion rate and 0
                // otherwise, and in SearchGridTaskType, which runs from 1 for all tasks to 10 for
                // awaiting close.
                skipToTask(mStartDate, mEndDate, 1, 4, 4, mData.getGridId());
                break;
            case R.id.tv_task_num:              //网格任务
                skipToTask(mStartDate, mEndDate, 1, 0, 1, mData.getGridId());
                break;
            case R.id.tv_task_check_inspect:        //待初检
                skipToTask(mStartDate, mEndDate, 1, 0, 5, mData.getGridId());
                break;
            case R.id.tv_task_check_reinspect:      //待复检
                skipToTask(mStartDate, mEndDate, 1, 0, 6, mData.getGridId());
                break;
            case R.id.tv_task_check_report:         //待上报
                skipToTask(mStartDate, mEndDate, 1, 0, 7, mData.getGridId());
                break;
            case R.id.tv_task_check_turn:           //待转移
                skipToTask(mStartDate, mEndDate, 1, 0, 8, mData.getGridId());
                break;
            case R.id.tv_task_check_feedback:       //待反馈
                skipToTask(mStartDate, mEndDate, 1, 0, 9, mData.getGridId());
                break;
            case R.id.tv_task_check_close:          //待关闭
                skipToTask(mStartDate, mEndDate, 1, 0, 10, mData.getGridId());
                break;
            default:
                break;
        }
    }

    /**
     * Packs the arguments under these extra keys: time as StartDate, endTime as EndDate, type as
     * SearchType, taskType as TaskType, taskNature as SearchGridTaskType, and gridId as searchId.
     */
    private void skipToTask(String time, String endTime, int type, int taskType, int taskNature, long gridId) {
        Intent intent = new Intent(mContext, ListMeshingTaskAty.class);
        intent.putExtra("StartDate", time);
        intent.putExtra("EndDate", endTime);
        intent.putExtra("SearchType", type);
        intent.putExtra("TaskType", taskType);
        intent.putExtra("SearchGridTaskType", taskNature);
        intent.putExtra("searchId", gridId);
        mContext.startActivity(intent);
    }

    public boolean lastLayer() {
        // If the adapter can step back a level, the summary is re-pointed to the adapter's grid id
        // and refetched, and true is returned. Otherwise nothing changes and false is returned.
        if (mAdapter != null && mAdapter.lastLayer()) {
            mPresenter.setGridId(mAdapter.getGridId());
            mPresenter.get();
            return true;
        }
        return false;
    }

    public void clean() {
        // Dropping mData makes the next getData refetch and disables the figure clicks until new
        // data arrives; the adapter's rows are cleared as well.
        mData = null;
        mAdapter.clean();
    }
}
