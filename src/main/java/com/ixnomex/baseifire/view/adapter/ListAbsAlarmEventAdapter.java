/*
 * Base adapter for selectable alarm-event lists. It loads the session's device-icon dictionary
 * into the shared cache when the adapter is built, and lets the user record a handling result for
 * an event. startSelectResult picks the result dictionary from the event's alarm type, opens
 * SelDictDialog on it, and on a choice sets the event's result name and id and uploads the event
 * through a DtlAlarmEventPresenter. A successful upload is handed back through the caller's detail
 * listener. Rows are matched by alarm event id, and destory also destroys the dictionary dialog.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAlarmEventPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

public abstract class ListAbsAlarmEventAdapter
        extends ListAbsSelectAdapter<AlarmEvent> {

    /**
     * Created after the base constructor has run; this adapter uses it only to upload chosen
     * results.
     */
    private DtlAlarmEventPresenter mPresenter;

    /**
     * Icon dictionary pid shared by all instances; 0 means unknown, and getCacheDictValue
     * overwrites it each time it runs.
     */
    protected static long ICON_PID = 0;

    static {
        // Initial value, read when the class is initialised. getCacheDictValue reads it again from
        // the session, so a later or changed DictValue is used.
        if (ICON_PID == 0) {
            DictValue dictValue = SessionProxy.getDictValue();
            ICON_PID = dictValue != null ? Long.valueOf(dictValue.getDeviceIconDictValue()) : 0;
        }
    }

    protected ListAbsAlarmEventAdapter(Context context, OnLoadDataListener onDataLoadListener, int... args) {
        super(context, onDataLoadListener, args);
        mPresenter = new DtlAlarmEventPresenter(context, onDataLoadListener, null, null);
    }

    @Override
    protected boolean syncDictionary() {
        return true;
    }

    @Override
    protected boolean isSameId(AlarmEvent alarmEvent, AlarmEvent t2) {
        // Identity depends only on the event id, not on the result fields that startSelectResult
        // changes.
        return alarmEvent.getAlarmEventId() == t2.getAlarmEventId();
    }

    @Override
    protected Long[] getCacheDictValue() {
        // Read again from the session, so a later or changed DictValue is used.
        DictValue dictValue = SessionProxy.getDictValue();
        ICON_PID = dictValue != null ? Long.valueOf(dictValue.getDeviceIconDictValue()) : 0;
        // Only a positive pid leads to a dictionary load; with 0, null is returned and the base
        // constructor loads nothing.
        return ICON_PID > 0 ? new Long[]{ICON_PID} : null;
    }

    protected void startSelectResult(final AlarmEvent alarmEvent, final DtlAbsTransferAty.OnDtlDataChangeListener<AlarmEvent> listener) {
        long pid;
        // Alarm types 1, 2 and 3 each have their own result dictionary. Any other type stops here
        // with a log and a toast, and no dialog is opened.
        DictValue dictValue = SessionProxy.getDictValue();
        // 1: 警报, 2: 预警, 3: 故障
        switch (alarmEvent.getAlarmType()) {
            case 1:
                pid = dictValue != null ? dictValue.getAlertDictValue() : 0;
                break;
            case 2:
                pid = dictValue != null ? dictValue.getWarningDictValue() : 0;
                break;
            case 3:
                pid = dictValue != null ? dictValue.getFaultDictValue() : 0;
                break;
            default:
                LogUtil.loge("err_alarm_type_nofound " + alarmEvent.getAlarmType());
                ToastUtil.showToast(mContext, R.string.err_alarm_type_nofound);
                return;
        }
        // A false return from start is reported as an unknown dictionary type by log and toast,
        // and the event is left unchanged.
        boolean start = SelDictDialog.start(mContext, mContext.getString(R.string.alarm_result), pid, new SelDictDialog.OnDictSelectListener() {
            @Override
            public void onDictSelect(Dict dict) {
                LogUtil.logd("onDictSelect " + dict);
                alarmEvent.setResult(dict.getDictName());
                alarmEvent.setResultId(dict.getDictId());
                // Each selection installs a new upload listener before uploading, so success
                // reaches the listener of the latest selection with the presenter's uploaded data.
                mPresenter.setUploadListener(new OnGetDataListener<Long>() {
                    @Override
                    public void onSuccess(String tip, Long data) {
                        listener.onDataChanged(mPresenter.getUploadData());
                    }
                });
                mPresenter.upload(alarmEvent);
            }
        });
        if (!start) {
            LogUtil.loge("err_dict_type_nofound " + pid);
            ToastUtil.showToast(mContext, R.string.err_dict_type_nofound);
        }
    }

    @Override
    public void destory() {
        // The dictionary dialog is destroyed here, then the base class releases its presenter,
        // image views, rows and listeners.
        SelDictDialog.destroy(mContext);
        super.destory();
    }
}
