/*
 * Groups two presenters for a grid inspection form. DownloadAnsPresenter fetches inspection info
 * from the server and can overlay answers and photos cached on the device. SubmitPresenter can
 * save the form locally, commit it to the server and then upload its photos, or upload only the
 * photos. Each entry point stores a TaskInfo under the task id returned by startTask, and doTask
 * removes it to choose the path. Both presenters key the local FormAnsDatabase cache by the
 * constant inspectId together with inspectTime.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.commom.singleinst.FormAnsDatabase;
import com.ixnomex.presenter.model.from.InspectionRecordsAnswer;
import com.ixnomex.presenter.model.mix.InspectInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CheckPresenter {

    /**
     * Every local read, write and removal uses -1 here, so cached forms differ only by
     * inspectTime; it is also the value posted with the client-error result.
     */
    private static final long inspectId = -1;

    /**
     * Call setUsingLocalCache before download if cached answers should take the place of the
     * server's.
     */
    public static class DownloadAnsPresenter extends BasePresenter {

        private long arrangeId;
        private int inspectTime;
        private int inspectRecordType;
        private OnGetDataListener<InspectInfo> callback;
        private boolean useLocalAnswer;

        public DownloadAnsPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<InspectInfo> callback,
                                    long arrangeId, int inspectTime, int inspectRecordType) {
            super(context, loadListener);
            this.arrangeId = arrangeId;
            this.inspectTime = inspectTime;
            this.inspectRecordType = inspectRecordType;
            this.callback = callback;
        }

        public void setUsingLocalCache(boolean use) {
            this.useLocalAnswer = use;
        }

        public void download() {
            startTask();
        }

        @Override
        protected void doTask(long taskId) {
            // Starts from an empty InspectInfo, so when arrangeId is 0 there is no server call and
            // the local overlay still has an object to fill.
            ApiResponse<InspectInfo> infoApi = new ApiResponse<>();
            infoApi.setObj(new InspectInfo());

            if (arrangeId != 0) {
                infoApi = mApiImpl.getGridInspectRecordList(getLoginUserId(), getLoginAgencyId(), arrangeId, inspectTime, inspectRecordType);
            }

            // Cached answers and photos replace the server's only when the cache is not empty;
            // otherwise the server data stays as it is.
            if (useLocalAnswer) {
                List<InspectionRecordsAnswer> answerList = FormAnsDatabase.getAns4Task(inspectId, inspectTime);
                if (!CommUtil.isEmptyList(answerList)) {
                    infoApi.getObj().setAnswers(answerList);
                }
                if (!CommUtil.isEmptyMap(FormAnsDatabase.getPhoto4Task(CheckPresenter.inspectId, inspectTime))) {
                    infoApi.getObj().setPhotos(FormAnsDatabase.getPhoto4Task(CheckPresenter.inspectId, inspectTime));
                }
            }

            // When arrangeId is 0, the flag and message come from the default ApiResponse built
            // above.
            postResult(taskId, infoApi.getFlag(), infoApi.getMsg(), infoApi.getObj(), callback);
        }
    }

    /**
     * Set answers, photos, location and review time before calling submit, save or uploadPhotos,
     * since doTask reads those fields.
     */
    public static class SubmitPresenter extends CondPresenter {

        /**
         * Static, so it is read from resources once, through the first context used, and then
         * shared by every instance; it is filled with the running count of uploaded photos.
         */
        private static String PROCESS_FORMAT;
        private double lng;
        private double lat;
        private long tableId;
        private long tableVersion;
        private long agencyId;
        private int formType;
        private int inspectTime;
        private boolean hasDanger;
        private boolean hasFinish;
        private String reviewTime;

        private List<InspectionRecordsAnswer> answerList;
        private Map<Long, List<String>> answerPhotos;
        private OnGetDataListener<Long> ansCallback;
        private OnGetDataListener<Map<Long, List<String>>> photoCallback;
        /**
         * Maps each task id from startTask to how that task should run; doTask removes the entry,
         * so each one is used at most once.
         */
        private Map<Long, TaskInfo> mTaskType = new HashMap<>();
        private String position;
        /**
         * Holds the record id from the last server commit; a photo-only upload sends this value,
         * which is 0 until a commit in this presenter returns an id.
         */
        private long checkTaskId;
        private String agency;
        private String agencyAddr;
        private String deadline;

        public SubmitPresenter(Context context, OnLoadDataListener loadListener,
                               OnGetDataListener<Long> ansCallback, OnGetDataListener<Map<Long, List<String>>> photoCallback,
                               long agencyId, long tableId, long tableVersion, int formType, int inspectTime,
                               String agencyName, String agencyAddress, String deadline) {
            super(context, loadListener);
            this.agencyId = agencyId;
            this.tableId = tableId;
            this.tableVersion = tableVersion;
            this.formType = formType;
            this.inspectTime = inspectTime;
            this.agency = agencyName;
            this.agencyAddr = agencyAddress;
            this.deadline = deadline;
            this.ansCallback = ansCallback;
            this.photoCallback = photoCallback;
            if (TextUtils.isEmpty(PROCESS_FORMAT)) {
                PROCESS_FORMAT = context.getString(R.string.add_pic_sucess);
            }
        }

        public void setAnswer(List<InspectionRecordsAnswer> answer, boolean hasDanger, boolean hasFinish) {
            this.answerList = answer;
            this.hasDanger = hasDanger;
            this.hasFinish = hasFinish;
        }

        public void setReviewTime(String time) {
            this.reviewTime = time;
        }

        public void setPhotos(Map<Long, List<String>> photos) {
            this.answerPhotos = photos;
        }

        public void setLocation(double lng, double lat, String position) {
            this.lng = lng;
            this.lat = lat;
            this.position = position;
        }

        /**
         * saveType 2 without saveLocal takes the server path in doTask: commit the answers first,
         * then upload the photos.
         */
        public void submit() {
            TaskInfo taskInfo = new TaskInfo();
            taskInfo.saveType = 2;
            taskInfo.onlyUploadPhotos = false;
            long taskId = startTask();
            mTaskType.put(taskId, taskInfo);
        }

        /**
         * saveType 1 with saveLocal set is the only combination that reaches the local-save
         * branch.
         */
        public void save() {
            TaskInfo taskInfo = new TaskInfo();
            taskInfo.saveType = 1;
            taskInfo.saveLocal = true;
            taskInfo.onlyUploadPhotos = false;
            long taskId = startTask();
            mTaskType.put(taskId, taskInfo);
        }

        /**
         * Replaces any earlier photo map, then runs only the photo upload against the existing
         * checkTaskId.
         */
        public void uploadPhotos(Map<Long, List<String>> photos) {
            this.answerPhotos = photos;
            TaskInfo taskInfo = new TaskInfo();
            taskInfo.saveType = 2;
            taskInfo.onlyUploadPhotos = true;
            long taskId = startTask();
            mTaskType.put(taskId, taskInfo);
        }

        @Override
        protected void doTask(long taskId) {
            TaskInfo taskInfo = mTaskType.remove(taskId);
            // A missing entry posts the client-error flag -100 instead of guessing which path to
            // take.
            if (taskInfo == null) {
                LogUtil.loge("can not get task info of taskId " + taskId);
                postResult(taskId, -100, mContext.getString(R.string.err_client), inspectId, ansCallback);
                return;
            }

            // For a photo-only task, ansCallback hears success only when every photo is uploaded,
            // and the cache is cleared only then; partial results reach only photoCallback.
            if (taskInfo.onlyUploadPhotos) {
                boolean isAllSuc = uploadPhotos(taskId, checkTaskId);
                if (isAllSuc) {
                    FormAnsDatabase.removeTask(CheckPresenter.inspectId, inspectTime);
                    postResult(taskId, 0, R.string.err_save_success, (long) taskInfo.saveType, ansCallback);
                }
                return;
            }


            // saveLocal always returns true, so this branch always reports flag 0 with the
            // save-success message.
            if (taskInfo.saveLocal && taskInfo.saveType == 1) {
                int flag = saveLocal() ? 0 : -100;
                postResult(taskId, flag, flag == 0 ? R.string.err_save_success : R.string.err_save_failed, (long) taskInfo.saveType, ansCallback);
                return;
            }

            ApiResponse<Long> commitApi = mApiImpl.saveSAgencyInspectResult(getLoginUserId(), getLoginAgencyId(), agencyId, tableId, answerList, lng, lat, position);
            // A null id leaves the checkTaskId from an earlier commit in place.
            if (commitApi.getObj() != null) {
                checkTaskId = commitApi.getObj();
            }
            // Photos are uploaded only after a successful commit. The cache is cleared only when
            // both steps succeed; any other outcome posts -100 with the submit-failed message.
            if (commitApi.isSuccess() && uploadPhotos(taskId, checkTaskId)) {
                FormAnsDatabase.removeTask(CheckPresenter.inspectId, inspectTime);
                postResult(taskId, commitApi.getFlag(), commitApi.getMsg(), (long) taskInfo.saveType, ansCallback);
            } else {
                postResult(taskId, -100, mContext.getString(R.string.err_task_submit_failed), (long) taskInfo.saveType, ansCallback);
            }
        }

        /**
         * Sends one request per answer id and removes each answer whose upload succeeds, so
         * afterwards the map holds only failed ones. The progress count adds up file counts: two
         * answers with 2 and 3 photos that both succeed give progress 2, then 5. Returns true when
         * nothing is left.
         */
        private boolean uploadPhotos(long taskId, long checkId) {
            if (!CommUtil.isEmptyMap(answerPhotos)) {
                ToastUtil.showToast(mContext, R.string.add_pic_tip);
                Iterator<Long> it = answerPhotos.keySet().iterator();
                int process = 0;
                while (it.hasNext()) {
                    Long answerId = it.next();
                    List<String> filePaths = answerPhotos.get(answerId);
                    ApiResponse<Long> commitPhotoApi = mApiImpl.savePhoto4GridInspect(getLoginUserId(), getLoginAgencyId(),
                                                                                      checkId, inspectTime, answerId, getFileBean(filePaths, "photos"));
                    if (commitPhotoApi.isSuccess()) {
                        // Removing through the iterator is what allows entries to be dropped while
                        // keySet is being walked.
                        it.remove();
                        process += filePaths.size();
                        postProcess(taskId, -100, String.format(PROCESS_FORMAT, process));
                    }
                }
                // Posted after the loop even if some uploads failed, so the caller receives the
                // photos that remain for a retry.
                postResult(taskId, 0, "", answerPhotos, photoCallback);
            }
            return CommUtil.isEmptyMap(answerPhotos);
        }

        /**
         * Writes the task row, the answers and the photos under the key (-1, inspectTime), and
         * reports success without checking any insert.
         */
        private boolean saveLocal() {
            FormAnsDatabase.TaskCache taskInfo = new FormAnsDatabase.TaskCache();
            taskInfo.inspectId = CheckPresenter.inspectId;
            taskInfo.tableId = tableId;
            taskInfo.tableVersion = tableVersion;
            taskInfo.lng = lng;
            taskInfo.lat = lat;
            taskInfo.position = position;
            taskInfo.hasDanger = hasDanger ? 1 : 0;
            taskInfo.hasFinish = hasFinish ? 1 : 0;
            taskInfo.reviewTime = reviewTime;
            taskInfo.agency = agency;
            taskInfo.agencyAddr = agencyAddr;
            taskInfo.deadline = deadline;
            taskInfo.inspectTime = inspectTime;
            // Save time in epoch milliseconds.
            taskInfo.saveTime = System.currentTimeMillis();


            FormAnsDatabase.insertTask(taskInfo, getLoginUserId());
            FormAnsDatabase.insertAns4Task(CheckPresenter.inspectId, inspectTime, answerList);
            FormAnsDatabase.insertPhoto4Task(CheckPresenter.inspectId, inspectTime, answerPhotos);
            FormAnsDatabase.getSqlHelper().output();
            return true;
        }

        /**
         * saveType 1 means a local save and 2 a server task; saveLocal is set only by save, and
         * onlyUploadPhotos only by uploadPhotos.
         */
        private class TaskInfo {
            int saveType;
            boolean saveLocal;
            boolean onlyUploadPhotos;
        }
    }
}
