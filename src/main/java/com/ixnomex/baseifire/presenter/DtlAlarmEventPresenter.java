/*
 * Downloads an alarm event's details and saves the handling result for it. Only the alarm event
 * id, result id and result text are sent with the save.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;
import java.util.Date;

public class DtlAlarmEventPresenter extends DtlAbsPresenter<AlarmEvent> {

    public DtlAlarmEventPresenter(Context pContext, OnLoadDataListener pOnLoadDataListener, OnGetDataListener<AlarmEvent> pDownloadListener, OnGetDataListener<Long> pUploadListener) {
        super(pContext, pOnLoadDataListener, pDownloadListener, pUploadListener);
    }

    @Override
    protected void downloadTask(long pTaskId, long pTaskDetailId) {
        ApiResponse<AlarmEvent> response = mApiImpl.getAlarmEventInfo(getLoginUserId(), getLoginAgencyId(), pTaskDetailId);
        postResult(pTaskId, response.getFlag(), response.getMsg(), response.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long pTaskId, AlarmEvent pModel) {
        ApiResponse<Long> response = mApiImpl.setAlarmEventResult(getLoginUserId(), pModel.getAlarmEventId(), pModel.getResultId(), pModel.getResult());

        // On success, the model's result time is set to the current time, formatted by
        // DateFmtUtil, before posting, so the listener already sees the updated model.
        if(response.isSuccess()) {
            Date curDate = Calendar.getInstance().getTime();
            pModel.setResultTime(DateFmtUtil.formatDtl(curDate));
        }
        postResult(pTaskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }
}
