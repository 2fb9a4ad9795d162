/*
 * Uploads log files for the logged-in user, wrapping each path in a FileBean under the "logs"
 * parameter name. uploadAsync runs the request as a BasePresenter task and reports through the
 * callback, while uploadSync makes the same request on the calling thread and returns only whether
 * it succeeded.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class UploadLogPresenter extends BasePresenter {
    private static final String PARAM_NAME = "logs";

    private List<String> logs;
    private OnGetDataListener<Long> succb;

    public UploadLogPresenter(Context context, OnLoadDataListener callback, OnGetDataListener<Long> succb) {
        super(context, callback);

        this.succb = succb;
    }

    /**
     * The list is kept by reference and read only when an upload runs.
     */
    public void setLogs(List<String> logs) {
        this.logs = logs;
    }

    public void uploadAsync() {
        startTask();
    }

    public boolean uploadSync() {
        // A null or empty list returns false without a request.
        if(logs != null && !logs.isEmpty()) {
            FileBean[] fileBeen = new FileBean[logs.size()];
            for (int i = 0; i < logs.size(); i++) {
                fileBeen[i] = new FileBean(logs.get(i), PARAM_NAME);
            }

            ApiResponse<Long> response = mApiImpl.uploadErrLog(getLoginUserId(), fileBeen);
            return response.isSuccess();
        } else {
            return false;
        }
    }

    @Override
    protected void doTask(long taskId) {
        // With a null or empty list, no result is posted and the callback is never called.
        if(logs != null && !logs.isEmpty()) {
            FileBean[] fileBeen = new FileBean[logs.size()];
            for (int i = 0; i < logs.size(); i++) {
                fileBeen[i] = new FileBean(logs.get(i), PARAM_NAME);
            }

            ApiResponse<Long> response = mApiImpl.uploadErrLog(getLoginUserId(), fileBeen);

            postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
        }
    }
}
