/*
 * Sends one handling result for a hidden danger. The constructor fixes the danger id and the
 * success callback, setDangerStatus and setPhotos supply the rest, and handle starts the task
 * whose doTask sends everything and posts the Long result to sucb. Call both setters before
 * handle; otherwise doTask sends status 0 and a null description.
 */
package com.ixnomex.baseifire.view.aty.problem;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class HandleDangerPresenter extends CondPresenter{

    private OnGetDataListener<Long> sucb;
    private long mDangerId;
    private int mDanagerStauts;
    private String mStatusDescribe;

    public HandleDangerPresenter(Context context, OnLoadDataListener onLoadDataListener, OnGetDataListener<Long> sucb, long dangerId) {
        super(context, onLoadDataListener);
        this.sucb = sucb;
        mDangerId = dangerId;
    }

    public void setDangerStatus(int status, String statusDescribe) {
        mDanagerStauts = status;
        mStatusDescribe = statusDescribe;
    }

    public void setPhotos(List<String> paths) {
        // The paths are stored in the base presenter and come back through getFileBean("photos")
        // in doTask.
        setFiles(paths);
    }

    public void handle() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse apiResponse = mApiImpl.setHiddenDangerResult(getLoginUserId(), getLoginAgencyId(), mDangerId, mDanagerStauts, mStatusDescribe, getFileBean("photos"));
        postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), (Long) apiResponse.getObj(), sucb);
    }
}
