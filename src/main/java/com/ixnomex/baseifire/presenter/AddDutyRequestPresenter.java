/*
 * Submits a duty request message from the logged-in user and agency. The content, type and
 * optional target agencies are set first. add refuses to start when the content is empty. doTask
 * sends all fields as they stand when it runs and passes the Long result to the callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class AddDutyRequestPresenter extends BasePresenter {

    private OnGetDataListener<Long> succb;
    private int requestType = 1;  //消息类型
    /**
     * Stays null unless setCustomAgency is called, and is sent as null in that case.
     */
    private String agencyIds = null;    //指定单位ID集合
    private String content;

    public AddDutyRequestPresenter(Context context, OnLoadDataListener loadDataListener,
                                   OnGetDataListener<Long> succb) {
        super(context, loadDataListener);
        this.succb = succb;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setCustomAgency(String agencyIds) {
        this.agencyIds = agencyIds;
    }

    public boolean add() {
        // TextUtils.isEmpty is true for both null and "", so either value returns false without
        // starting a task.
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        startTask();
        return true;
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.addDutyRequest(getLoginUserId(), getLoginAgencyId(), requestType, agencyIds, content);
        postResult(taskId, response.getFlag(), response.getMsg(), (Long)response.getObj(), succb);
    }
}
