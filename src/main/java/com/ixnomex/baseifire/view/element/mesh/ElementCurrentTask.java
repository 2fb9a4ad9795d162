package com.ixnomex.baseifire.view.element.mesh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.MeshCurrentTaskTypePresenter;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingTaskAty;
import com.ixnomex.baseifire.view.aty.mesh.ListSubmitTaskAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.commom.singleinst.FormAnsDatabase;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.model.GridTaskTag;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

/**
 * 当前任务
 */
public class ElementCurrentTask extends ElementBase implements View.OnClickListener{
    private TextView mTvCurrentTaskUrgency, mTvCurrentTaskOrdinary, mTvCurrentTaskSubmit, mTvCurrentTaskTodo;
    private LinearLayout mLlytCurrentTaskTodo;
    private TextView mTvCurrentTaskCompleted;
    private LinearLayout mLlytCurrentTaskCompleted;

    private GridTask mData;
    private MeshCurrentTaskTypePresenter mPresenter;

    //当前任务
    private OnGetDataListener<GridTask> onGetCurrentTaskListener = new OnGetDataListener<GridTask>() {
        @Override
        public void onSuccess(String action, GridTask data) {
            // Stores the result before redrawing, because updateTaskCurrent reads every value from
            // mData.
            mData = data;
            updateTaskCurrent();
        }
    };
    /**
     * Field initializers run before this body, so both listener fields exist by the time
     * initialize uses them.
     */
    public ElementCurrentTask(Context context, int elementId, OnLoadDataListener onLoadDataListener){
        super(context, elementId, onLoadDataListener);
        initialize();
    }

    private void initialize(){
        mTvCurrentTaskUrgency = (TextView) mElement.findViewById(R.id.tv_task_urgency);
        mTvCurrentTaskOrdinary = (TextView) mElement.findViewById(R.id.tv_task_ordinary);
        mTvCurrentTaskSubmit = (TextView) mElement.findViewById(R.id.tv_task_submit);
        mTvCurrentTaskTodo = (TextView) mElement.findViewById(R.id.tv_task_todo);
        mLlytCurrentTaskTodo = (LinearLayout) mElement.findViewById(R.id.llyt_task_todo);
        mTvCurrentTaskCompleted = (TextView) mElement.findViewById(R.id.tv_task_completed);
        mLlytCurrentTaskCompleted = (LinearLayout) mElement.findViewById(R.id.llyt_task_completed);

        // Success results reach onGetCurrentTaskListener, which redraws the whole view.
        mPresenter = new MeshCurrentTaskTypePresenter(mContext, mOnLoadDataListener, onGetCurrentTaskListener);

        setListener();

        // Registers with FormAnsDatabase; destroy must remove the listener so that this element is
        // no longer called afterwards.
        FormAnsDatabase.addListener(mTaskChangeListener);
    }


    @Override
    public void destroy() {
        // Removes the listener before the base class tears the element down.
        FormAnsDatabase.removeListener(mTaskChangeListener);
        super.destroy();
    }

    private void setListener(){
        mTvCurrentTaskUrgency.setOnClickListener(this);
        mTvCurrentTaskOrdinary.setOnClickListener(this);
        mTvCurrentTaskSubmit.setOnClickListener(this);
        mTvCurrentTaskTodo.setOnClickListener(this);
    }

    private void updateTaskCurrent(){
        mTvCurrentTaskUrgency.setText(StringUtil.formatHtml(mContext, R.string.mesh_current_task_urgency, mData.getTaskInDayCount(), mData.getDeadlineInDay()));
        mTvCurrentTaskOrdinary.setText(StringUtil.formatHtml(mContext, R.string.mesh_current_task_ordinary, mData.getTaskInWeekCount(), mData.getDeadlineInWeek()));
        // Shows the uncompleted count against the total count.
        mTvCurrentTaskTodo.setText(StringUtil.format(mContext.getString(R.string.mesh_task_current_todo), mData.getTaskUnCompleteCount(), mData.getTaskCount()));
        // The submit label counts tasks cached for the logged-in user, not values from mData.
        mTvCurrentTaskSubmit.setText(String.format(mContext.getString(R.string.mesh_task_save_count),
				FormAnsDatabase.getTaskCacheCount(SessionProxy.getInstance().getUserInfo().getUserId())));

        // Clears the old rows so that repeated refreshes do not stack duplicates.
        mLlytCurrentTaskTodo.removeAllViews();
        // Each tag becomes one row, and the tag list must be non-null.
        for(GridTaskTag tagInfo : mData.getUnCompleteTagList()){
            View view = getCurrentTaskItem(tagInfo);
            mLlytCurrentTaskTodo.addView(view);
        }

        mTvCurrentTaskCompleted.setText(StringUtil.format(mContext.getString(R.string.mesh_task_current_completed), mData.getTaskCompleteCount(), mData.getTaskCompletePer()));
        mLlytCurrentTaskCompleted.removeAllViews();
        for(GridTaskTag tagInfo : mData.getCompleteTagList()){
            View view = getCurrentTaskItem(tagInfo);
            mLlytCurrentTaskCompleted.addView(view);
        }
    }

    private View getCurrentTaskItem(final GridTaskTag tagInfo){
        // Inflated with no parent, so each call gives a separate row view.
        View item = View.inflate(mContext, R.layout.item_mesh_current_task_type, null);
        TextView mTvName = (TextView) item.findViewById(R.id.tv_name);
        TextView mTvCount = (TextView) item.findViewById(R.id.tv_count);
        mTvName.setText(tagInfo.getName());
        // Appending "" turns the numeric count into a String.
        mTvCount.setText(tagInfo.getCount() +"");

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ListMeshingTaskAty.class);
                // Search type 2 together with the session user's id limits the list to that user.
                intent.putExtra("SearchType", 2);
                intent.putExtra("searchId", SessionProxy.getInstance().getSessionInfo().getUserId());
                // The tag id is narrowed to int and used as the grid task type filter.
                intent.putExtra("SearchGridTaskType", (int) tagInfo.getId());
                intent.putExtra("isAddress", true);
                intent.putExtra("MenuPermission", tagInfo.getMenu());
                mContext.startActivity(intent);
            }
        });

        return item;
    }

    @Override
    public IPresenter getPresenter(){
        return mPresenter;
    }

    public void getData(){
        if(mData == null){
            refreshData();
        }
    }

    public void refreshData(){
        mPresenter.get();
    }

    @Override
    public void onClick(View v) {
        // Only the urgency, ordinary and submit ids take action here; any other id does nothing.
        switch (v.getId()){
            case R.id.tv_task_urgency:
                // Empty dates and task type 0 leave those filters open, so only grid type 14 and
                // the user narrow the list.
                skipToTask("", "", 2, 0, 14, SessionProxy.getInstance().getSessionInfo().getUserId());
                break;
            case R.id.tv_task_ordinary:
                // Same as the urgent case but with grid task type 15.
                skipToTask("", "", 2, 0, 15, SessionProxy.getInstance().getSessionInfo().getUserId());
                break;
            case R.id.tv_task_submit:
                Intent taskIntent = new Intent(mContext, ListSubmitTaskAty.class);
                mContext.startActivity(taskIntent);
                break;
        }
    }

    /**
     * 当前任务跳转到任务列表页面
     * @param gridTaskType 任务类型   14 特急   15  普通
     */
    private void skipToTask(String startDate, String endDate, int searchType, int taskType, int gridTaskType, long searchId){
        Intent intent = new Intent(mContext, ListMeshingTaskAty.class);
        intent.putExtra("StartDate", startDate);
        intent.putExtra("EndDate", endDate);
        intent.putExtra("SearchType", searchType);
        intent.putExtra("TaskType", taskType);
        intent.putExtra("SearchGridTaskType", gridTaskType);
        intent.putExtra("searchId", searchId);
        mContext.startActivity(intent);
    }

    private FormAnsDatabase.OnTaskCacheChangedListener mTaskChangeListener = new FormAnsDatabase.OnTaskCacheChangedListener() {
        @Override
        public void onTaskCacheChanged() {
            // post queues the text update on the view's UI thread, so the thread that calls the
            // listener does not matter.
            mTvCurrentTaskSubmit.post(new Runnable() {
                @Override
                public void run() {
                    // Re-reads the count for the current user, the same way updateTaskCurrent
                    // does.
                    mTvCurrentTaskSubmit.setText(String.format(mContext.getString(R.string.mesh_task_save_count),
                            FormAnsDatabase.getTaskCacheCount(SessionProxy.getInstance().getUserInfo().getUserId())));
                }
            });
        }
    };

    public void clean() {
		// Only the data is cleared; the views keep their text until the next fetch redraws them.
		mData = null;
	}
}
