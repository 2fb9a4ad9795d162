/*
 * Lists inspection form answers cached locally for the logged-in user and lets each row be opened,
 * deleted or submitted. TaskCachePresenter loads the rows from FormAnsDatabase. A submit goes from
 * a confirm dialog to submitTask, which builds a MeshPresenter.SubmitPresenter and starts AnsAsync
 * to load the cached answers and photos off the UI thread and call submit. Results come back
 * through listeners. Success marks the cache submitted and removes its row, while failure
 * re-enables the row's delete and submit buttons through OnSubmitStateChangeListener.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.mesh.FormAty;
import com.ixnomex.baseifire.view.aty.mesh.MeshPresenter;
import com.ixnomex.commom.singleinst.FormAnsDatabase;
import com.ixnomex.commom.singleinst.FormAnsDatabase.TaskCache;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ListMeshingTaskSubmitAdapter extends ListAbsViewHolderAdapter<TaskCache> {


    public ListMeshingTaskSubmitAdapter(Context context, OnLoadDataListener onLoadDataListener) {
        super(context, onLoadDataListener);
        // mContext and mOnLoadDataListener are read after super has set them, and the adapter
        // itself receives the loaded list.
        super.setPresenter(new TaskCachePresenter(mContext, mOnLoadDataListener, this));
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_mesh_task_submit, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<TaskCache>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(TaskCache entity1, TaskCache entity2) {
        return false;
    }

    /**
     * Binds one TaskCache per row; mData is the bound entry, and every click handler acts on it.
     */
    class ViewHolder extends ListAbsViewHolderAdapter<TaskCache>.AbsViewHolder {

        TextView state;
        TextView expirationDate;
        ImageView delete;
        ImageView submit;
        TextView enterprise;
        TextView address;
        TextView reinspectDate;

        Calendar calendar;

        @Override
        protected void initView(View view) {
            // Suggested reinspection date: three days from now
            calendar = Calendar.getInstance();
            // Computed once when the holder is created and reused on every rebind, so the date
            // shown and the review time sent on submit come from the same value.
            DateFmtUtil.addDay(calendar, 3, false);
            state = (TextView) view.findViewById(R.id.tv_task_state);
            expirationDate = (TextView) view.findViewById(R.id.tv_expiration_date);
            delete = (ImageView) view.findViewById(R.id.image_task_del);
            submit = (ImageView) view.findViewById(R.id.image_task_submit);
            enterprise = (TextView) view.findViewById(R.id.tv_enterprise);
            address = (TextView) view.findViewById(R.id.tv_enterprise_address);
            reinspectDate = (TextView) view.findViewById(R.id.tv_reinspect_date);

            enterprise.setOnClickListener(this);
            address.setOnClickListener(this);
            delete.setOnClickListener(this);
            submit.setOnClickListener(this);

            // The enterprise, address and whole-row views have no case of their own in onClick, so
            // a tap on any of them opens the form.
            view.setOnClickListener(this);
        }

        @Override
        protected void update(TaskCache entity) {
            // inspectTime 1 marks the first inspection; any other value is shown as a reinspection
            // record.
            state.setText(mData.inspectTime == 1 ? R.string.mesh_operate_inspect_record : R.string.mesh_operate_reinspect_record);
            // Once hasSubmit is set, the entry can no longer be deleted or resubmitted from this
            // row.
            delete.setEnabled(!mData.hasSubmit);
            submit.setEnabled(!mData.hasSubmit);
            expirationDate.setText(mContext.getString(R.string.mesh_task_expiration_date) + " : " + entity.deadline);
            enterprise.setText(mContext.getString(R.string.enterprise) + " : " + entity.agency);
            address.setText(mContext.getString(R.string.address) + " : " + entity.agencyAddr);
            // The same test (danger found on a first inspection) decides whether submit sends a
            // review time, so the date shown is the one submitted.
            if (mData.hasDanger == 1 && mData.inspectTime == 1) {
                reinspectDate.setVisibility(View.VISIBLE);
                reinspectDate.setText(mContext.getString(R.string.mesh_reinspect_time) + ":" + DateFmtUtil.customFormat(calendar.getTime(), "MM-dd  E"));
            } else {
                reinspectDate.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.image_task_del:
                    String tip = mContext.getString(R.string.del_confirm);
                    DialogHelper.DialogSuccessListener deleteListener = new DialogHelper.DialogSuccessListener() {
                        @Override
                        public void onDialogConfirm() {
                            // The stored answers are removed by inspect id and inspection time
                            // before the row leaves the adapter.
                            FormAnsDatabase.removeTask(mData.inspectId, mData.inspectTime);
                            ListMeshingTaskSubmitAdapter.this.remove(mData);
                        }
                    };
                    DialogHelper.showDialog(mContext, tip, null, deleteListener);
                    break;
                case R.id.image_task_submit:
                    String submitTip = mContext.getString(R.string.text_submit) + "?";
                    DialogHelper.DialogSuccessListener submitListener = new DialogHelper.DialogSuccessListener() {
                        @Override
                        public void onDialogConfirm() {
                            // Sends the three-day date, formatted by formatSim, only when the
                            // reinspect date is shown; otherwise the review time is null.
                            String reviewTime = mData.hasDanger == 1 && mData.inspectTime == 1 ?
                                    DateFmtUtil.formatSim(calendar.getTime()) : null;
                            submitTask(mData, reviewTime, stateListener);
                        }
                    };
                    DialogHelper.showDialog(mContext, submitTip, null, submitListener);
                    break;
                default:
                    // Opens the form in local-cache mode with the inspection time, and the task
                    // passed to FormAty is rebuilt from the cached fields.
                    intent.putExtra("KEY_LOCAL_CACHE", true);
                    intent.putExtra("KEY_INSPECT_TIME", mData.inspectTime);
                    GridInspectTask task = new GridInspectTask();
                    task.setArrangeId(mData.inspectId);
                    task.setTableId(mData.tableId);
                    task.setTableVersion(mData.tableVersion);
                    task.setAgencyName(mData.agency);
                    task.setAddress(mData.agencyAddr);
                    task.setTaskDate(mData.deadline);
                    FormAty.start(mContext, false, task, mDtlListener, intent, true, FormAty.class);
                    break;
            }
        }

        /**
         * Both callbacks are empty, so this row does not react to changes the form reports.
         */
        private DtlAbsTransferAty.OnDtlDataChangeListener<GridInspectTask> mDtlListener = new DtlAbsTransferAty.OnDtlDataChangeListener<GridInspectTask>() {
            @Override
            public void onDataChanged(GridInspectTask data) {

            }

            @Override
            public void onDataAdd(GridInspectTask data) {

            }
        };

        /**
         * Start disables both buttons and failure re-enables them. Success shows the message; the
         * submitted entry is marked and dropped by submitTask.
         */
        private OnSubmitStateChangeListener stateListener = new OnSubmitStateChangeListener() {
            @Override
            public void onSubmitStart() {
                delete.setEnabled(false);
                submit.setEnabled(false);
            }

            @Override
            public void onSubmitFailed(int dangerCount, String mErrMsg) {
                delete.setEnabled(true);
                submit.setEnabled(true);
            }

            @Override
            public void onSubmitSuccess(String mErrMsg) {
                ToastUtil.showToast(mContext, mErrMsg);
            }
        };


    }

    /**
     * Failures arrive through photoListener and successes through listener. Both reach the row through
     * stateListener, when it is given. On success the submitted cache is marked and removed here.
     */
    private void submitTask(final TaskCache cache, String reviewTime, final OnSubmitStateChangeListener stateListener) {
        // Only failures matter here: they re-enable the row through onSubmitFailed with a danger
        // count of 0, and photo success is ignored.
        OnGetDataListener<Map<Long, List<String>>> photoListener = new OnGetDataListener<Map<Long, List<String>>>() {
            @Override
            public void onSuccess(String mErrMsg, Map<Long, List<String>> data) {

            }

            @Override
            public void onFailed(String mErrMsg, int code, Map<Long, List<String>> data) {
                if (stateListener != null) {
                    stateListener.onSubmitFailed(0, mErrMsg);
                }
            }
        };

        // On success the entry is flagged as submitted, the message reaches the row through
        // stateListener, and the cache is removed from the adapter list.
        OnGetDataListener<Long> listener = new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String mErrMsg, Long data) {
                cache.hasSubmit = true;
                if (stateListener != null) {
                    stateListener.onSubmitSuccess(mErrMsg);
                }
                ListMeshingTaskSubmitAdapter.this.remove(cache);
            }
        };
        MeshPresenter.SubmitPresenter presenter = new MeshPresenter.SubmitPresenter(mContext, mOnLoadDataListener, listener, photoListener, cache.inspectId,
                cache.tableId, cache.tableVersion, 0, cache.inspectTime, cache.agency, cache.agencyAddr, cache.deadline);
        // Review time and location are set before AnsAsync starts, so they are in place when
        // submit is called on the background thread.
        presenter.setReviewTime(reviewTime);
        presenter.setLocation(cache.lng, cache.lat, cache.position);
        // stateListener travels with the task, so onSubmitStart reaches the same row that started
        // the submit.
        AnsAsync ansAsync = new AnsAsync(presenter, stateListener);
        ansAsync.execute(cache);

    }

    /**
     * Runs the database reads and the submit call off the UI thread; only the first TaskCache
     * argument is used.
     */
    class AnsAsync extends AsyncTask<TaskCache, Integer, Integer> {

        MeshPresenter.SubmitPresenter presenter;
        OnSubmitStateChangeListener listener;

        public AnsAsync(MeshPresenter.SubmitPresenter presenter, OnSubmitStateChangeListener listener) {
            this.presenter = presenter;
            this.listener = listener;
        }

        @Override
        protected Integer doInBackground(TaskCache... cache) {
            // A null or empty argument array skips the submit and returns -1, which onPostExecute
            // ignores.
            if (cache != null && cache.length > 0) {
                // Answers and photos are read by the same inspect id and time used to store and
                // delete them, and hasDanger and hasFinish each become true only when equal to 1.
                presenter.setAnswer(FormAnsDatabase.getAns4Task(cache[0].inspectId, cache[0].inspectTime),
                        cache[0].hasDanger == 1, cache[0].hasFinish == 1);
                presenter.setPhotos(FormAnsDatabase.getPhoto4Task(cache[0].inspectId, cache[0].inspectTime));
                presenter.submit();
                return 0;
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // onSubmitStart runs on the UI thread after presenter.submit() has returned in the
            // background, and it disables the row's buttons.
            if (result == 0) {
                if (listener != null) {
                    listener.onSubmitStart();
                }
            }
        }
    }


    /**
     * Takes its rows from FormAnsDatabase for the logged-in user rather than from the userId
     * argument, and posts them to mListDataListener.
     */
    private class TaskCachePresenter extends ListAbsPresenter<TaskCache> {

        public TaskCachePresenter(Context context, OnLoadDataListener onLoadDataListener, OnListDataListener<TaskCache> onListDataListener) {
            super(context, onLoadDataListener, onListDataListener);
        }

        @Override
        protected void doListTask(long userId, int searchName) {
            List<TaskCache> taskCaches = FormAnsDatabase.getTashCache(getLoginUserId());
            postListResult(userId, 0, "", taskCaches, searchName, mListDataListener);
        }
    }

    /**
     * Lets submitTask and AnsAsync report progress to the row that started the submit; the only
     * shown caller of onSubmitFailed passes 0 for dangerCount.
     */
    private interface OnSubmitStateChangeListener {
        void onSubmitStart();

        void onSubmitFailed(int dangerCount, String mErrMsg);

        void onSubmitSuccess(String mErrMsg);
    }
}
