/*
 * Sends an urge request for an alarm event from the logged-in user and agency. The type defaults
 * to 2, and setUrgeInfo sets both the type and the event id. add checks that pair before starting,
 * and doTask sends them and passes the Long result to the callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class AddUrgePresenter extends BasePresenter {

    private int mUrgeType; //催办类型

    /**
     * Null until setUrgeInfo is called, and sent as null for type 2.
     */
    private String mAlarmEventId; //单位报警信息ID

    private OnGetDataListener<Long> succb;

    public AddUrgePresenter(Context context, OnLoadDataListener loadDataListener,
                            OnGetDataListener<Long> succb) {
        super(context, loadDataListener);
        this.succb = succb;
        mUrgeType = 2;
    }

    /**
     * 设置催办类型及要催办的信息ID
     * @param urgeType      1 or 2
     * @param alarmEventId  alarm_event_id
     */
    public void setUrgeInfo(int urgeType, String alarmEventId){
        this.mUrgeType = urgeType;
        this.mAlarmEventId = alarmEventId;
    }

    /**
     * && binds tighter than ||, so the test reads as (type 1 with a non-empty id) or type 2. Type
     * 1 with an empty id, or any other type, returns false without starting.
     */
    public boolean add() {
        // 类型1需要报警信息ID，类型2不需要
        if (mUrgeType == 1 && !TextUtils.isEmpty(mAlarmEventId) || mUrgeType == 2) {
            startTask();
            return true;
        }
        return false;
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.addAlarmEventUrge(getLoginUserId(), getLoginAgencyId(), mUrgeType, mAlarmEventId);
        postResult(taskId, response.getFlag(), response.getMsg(), (Long)response.getObj(), succb);
    }
}
