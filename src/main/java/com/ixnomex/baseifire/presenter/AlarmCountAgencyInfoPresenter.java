/*
 * Fetches alarm counts for one agency node, either a parent or a child, for the logged-in user.
 * The search id and the node type are held in fields set by the constructor and the setters. get
 * starts the request, and doTask sends both and posts the AlarmAgencyInfo result.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AlarmAgencyInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class AlarmCountAgencyInfoPresenter extends BasePresenter {

    //类型：1-父节点，2-继承某个单位的子节点消息
    private int mAgencyType;

    private long mSearchId;  //1:当前父单位 2: 当前需要子级单位ID
    private OnGetDataListener<AlarmAgencyInfo> succb;
    /**
     * Sets only the search id. mAgencyType keeps its default 0 until setAgencyType is called.
     */
    public AlarmCountAgencyInfoPresenter(Context context, OnLoadDataListener loadDataListener,
                                         long agencyId, OnGetDataListener succb) {
        super(context, loadDataListener);
        this.mSearchId = agencyId;
        this.succb = succb;
    }

    /**
     *
     * @param agencyId 1:当前父单位 2: 当前需要子级单位ID
     */
    public void setSearchId(long agencyId){
        this.mSearchId = agencyId;
    }

    /**
     * 设置类型-1：父单位，2:子单位
     *
     * @param agencyType
     */
    public void setAgencyType(int agencyType){
        this.mAgencyType = agencyType;
    }

    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // mSearchId and mAgencyType are read when the task runs, so setters called before get take
        // effect.
        ApiResponse response = mApiImpl.getAlarmCountAgencyInfo(getLoginUserId(), getLoginAgencyId(), mSearchId, mAgencyType);
        postResult(taskId, response.getFlag(), response.getMsg(), (AlarmAgencyInfo)response.getObj(), succb);
    }
}
