/*
 * Saves the handling result for an alarm. Only the upload side does work: it sends the alarm id as
 * a string along with its type, result text and result id.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;
import java.util.Date;

public class DtlAlarmPresenter extends DtlAbsPresenter<Alarm> {

    public DtlAlarmPresenter(Context pContext, OnLoadDataListener pOnLoadDataListener, OnGetDataListener<Alarm> pDownloadListener, OnGetDataListener<Long> pUploadListener) {
        super(pContext, pOnLoadDataListener, pDownloadListener, pUploadListener);
    }

    @Override
    protected void downloadTask(long pTaskId, long pTaskDetailId) {}

    @Override
    protected void uploadTask(long pTaskId, Alarm pModel) {
        ApiResponse<Long> response = mApiImpl.setAlarmResult(getLoginUserId(), Long.toString(pModel.getAlarmId()), pModel.getAlarmType(),
                pModel.getResult(), pModel.getResultId());
        // The result time is stamped locally only after the server reports success, so a failed
        // save leaves the model unchanged.
        if(response.isSuccess()) {
            Date curDate = Calendar.getInstance().getTime();
            pModel.setResultTime(DateFmtUtil.formatDtl(curDate));
        }
        postResult(pTaskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }
}
