/*
 * Fetches check-point data (a CheckHiddenPoint) for the logged-in user and agency, filtered by the
 * search id, search type, check-point type, point type and keyword kept in fields. The constructor
 * fixes the point type and both listeners, and setters can change the other filters between calls.
 * get starts the inherited task flow, and doTask sends the current field values to the API and
 * posts the response's flag, message and object to succb.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckHiddenPoint;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ZHCheckPointInfoPresenter extends BasePresenter{
    /**
     * Search-type values, the same numbers listed for mSearchType; they are plain ints and nothing
     * in this class checks that a field holds one of them.
     */
    public static final int CHECK_ENTERPRISE_POINT = 1;//公司点
    public static final int CHECK_USER_POINT = 2;//人员点
    public static final int CHECK_ENTERPRISE_POINT_TYPE = 3;//公司点类型

    /**
     * Point category codes; this class only declares them and never reads them.
     */
    public static final int POINT = 1;//返回隐患点，电气点，消火栓点
    public static final int HIDDEN_POINT = 2;//隐患点
    public static final int OVERTIME_POINT = 3;//超时点
    public static final int ORDINARY_POINT = 4;//电气点
    public static final int SEVER_POINT = 5;//消火栓
    public static final int NEED_PATROL = 6;//需要巡检
    public static final int NOT_PATROL = 7;//不需要巡检
    public static final int NO_BIND = 8;//未绑定


    private long mSearchId; //用户或部门id
    private int mSearchType;//1:公司点 2:人员点 3:公司点类型
    private int mSearchCheckPointType;//查询点的类型
    /**
     * The constructor does not set this, so it is null until setSearchKey runs, and it is passed
     * to the API as it stands.
     */
    private String mSearchKey;//查询关键字
    /**
     * There is no setter, so this keeps the constructor's value for the presenter's whole life.
     */
    private int mPointType;

    private OnGetDataListener<CheckHiddenPoint> succb;

    public ZHCheckPointInfoPresenter(Context context, OnLoadDataListener listener,
                                     long searchId, int searchType, int searchCheckPointType, int pointType,
                                     OnGetDataListener<CheckHiddenPoint> succb) {
        super(context, listener);
        this.mSearchId = searchId;
        this.mSearchType = searchType;
        this.mSearchCheckPointType = searchCheckPointType;
        this.mPointType = pointType;
        this.succb = succb;
    }

    public void setSearchId(long searchId) {
        this.mSearchId = searchId;
    }

    public void setSearchType(int searchType) {
        this.mSearchType = searchType;
    }

    public void setSearchCheckPointType(int searchCheckPointType) {
        this.mSearchCheckPointType = searchCheckPointType;
    }

    public void setSearchKey(String mSearchKey) {
        this.mSearchKey = mSearchKey;
    }

    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<CheckHiddenPoint> response = mApiImpl.getSelfCheckPointInfo(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mSearchType, mSearchCheckPointType, mPointType, mSearchKey);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
