/*
 * Base adapter for alarm lists. It turns on the shared dictionary cache for the session's
 * device-icon dictionary and lets the user pick a handling result for an alarm and upload it.
 * startSelectResult maps the alarm type to the matching result dictionary in the session's
 * DictValue and opens SelDictDialog on it. On a choice, it writes the result into the alarm and
 * uploads it through a DtlAlarmPresenter created in the constructor. A successful upload hands the
 * presenter's upload data to the caller's listener.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAlarmPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

public abstract class ListAbsAlarmAdapter extends ListAbsAdapter<Alarm> {

    /**
     * Assigned after super() returns, so it does not exist yet while the base constructor loads
     * dictionaries; this adapter uses it only to upload results.
     */
    private DtlAlarmPresenter mPresenter;

    /**
     * Device-icon dictionary pid, where 0 means none is known. It is static, so every instance
     * sees the value written by the latest getCacheDictValue call.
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

    protected ListAbsAlarmAdapter(Context context, OnLoadDataListener onDataLoadListener, int... args) {
        super(context, onDataLoadListener, args);
        mPresenter = new DtlAlarmPresenter(context, onDataLoadListener, null, null);
    }

    @Override
    protected boolean syncDictionary() {
        return true;
    }

    /**
     * Called from the base constructor. Example: with no DictValue in the session, ICON_PID
     * becomes 0 and null is returned, so no dictionary is loaded; a pid of 12 returns {12}.
     */
    @Override
    protected Long[] getCacheDictValue() {
        DictValue dictValue = SessionProxy.getDictValue();
        ICON_PID = dictValue != null ? Long.valueOf(dictValue.getDeviceIconDictValue()) : 0;
        return ICON_PID > 0 ? new Long[]{ICON_PID} : null;
    }

    protected void startSelectResult(final Alarm alarm, final DtlAbsTransferAty.OnDtlDataChangeListener<Alarm> listener) {
        // When the session has no DictValue, pid stays 0 and the dialog is still asked to start
        // with it.
        long pid;
        DictValue dictValue = SessionProxy.getDictValue();
        // 1: 警报, 2: 预警, 3: 故障
        switch (alarm.getAlarmType()) {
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
                LogUtil.loge("err_alarm_type_nofound " + alarm.getAlarmType());
                ToastUtil.showToast(mContext, R.string.err_alarm_type_nofound);
                return;
        }
        // A false return means the dialog did not open for this pid; it is reported by log and
        // toast as an unknown dictionary type.
        boolean start = SelDictDialog.start(mContext, mContext.getString(R.string.alarm_result), pid, new SelDictDialog.OnDictSelectListener() {
            @Override
            public void onDictSelect(Dict dict) {
                LogUtil.logd("onDictSelect " + dict);
                alarm.setResult(dict.getDictName());
                alarm.setResultId(dict.getDictId());
                // The upload listener is replaced on each selection, so only the latest
                // selection's callback receives the upload success.
                mPresenter.setUploadListener(new OnGetDataListener<Long>() {
                    @Override
                    public void onSuccess(String tip, Long data) {
                        listener.onDataChanged(mPresenter.getUploadData());
                    }
                });
                mPresenter.upload(alarm);
            }
        });
        if (!start) {
            LogUtil.loge("err_dict_type_nofound " + pid);
            ToastUtil.showToast(mContext, R.string.err_dict_type_nofound);
        }
    }
}
