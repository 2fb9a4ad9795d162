/*
 * Lists check points for a search target as a CheckHiddenPoint, filtered by target category, point
 * category, point type and a keyword. The ID, target category, point category and keyword have
 * setters, but the point type is fixed by the constructor. doTask reads every field when it runs
 * and passes them with the logged-in user and agency to getSelfCheckPointInfo.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckHiddenPoint;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 自检点位检查记录
 */

public class CheckPointInfoPresenter extends BasePresenter {

    private long mSearchId;//要搜索的ID
    private int mSearchType;//要搜索单位的分类，是企业还是本单位的人员
    private int  mSearchCheckPointType;//要搜索点位的分类
    /**
     * No setter exists for this field, so a presenter always queries the point type it was built
     * with.
     */
    private int mPointType;//要搜索点位的分类,一般的还是隐患的
    /**
     * Null until setSearchKey is called, and then sent as null.
     */
    private String mSearchKey;  //搜索关键字
    /**
     * Category values 1 to 8. CHECK_ENTERPRISE_POINT and the two constants after it reuse 1 to 3,
     * so the same number stands for different things depending on which argument receives it.
     */
    public static final int POINT = 1;   //点位
    public static final int HIDDEN_POINT = 2;  //点位的隐患
    public static final int OVERTIME_POINT = 3;
    public static final int ORDINARY_POINT = 4;
    public static final int SEVER_POINT = 5;
    public static final int  NEED_PATROL = 6;//必须要巡检点位
    public static final int NOT_PATROL = 7; //没有巡检点位
    public static final int NO_BIND = 8; //没有绑定的单位
    public static final int  CHECK_ENTERPRISE_POINT = 1;
    public static final int  CHECK_USER_POINT = 2;
    public static final int  CHECK_ENTERPRISE_POINT_TYPE = 3;//点位的类型
    private OnGetDataListener<CheckHiddenPoint> succb;

    public CheckPointInfoPresenter(Context context,
                                 OnLoadDataListener loadDataListener,
                                 long searchId,int searchType,int searchCheckPointType,int pointType,OnGetDataListener<CheckHiddenPoint> suc){
        super(context, loadDataListener);
        mSearchId = searchId;
        mSearchType = searchType;
        mSearchCheckPointType = searchCheckPointType;
        mPointType = pointType;
        succb = suc;
    }

    public void setSearchId(long searchId)
    {
        this.mSearchId = searchId;
    }

    public void  setSearchType(int searchType)
    {
        this.mSearchType = searchType;
    }
    public void setSearchCheckPointType(int searchCheckPointType)
    {
        this.mSearchCheckPointType= searchCheckPointType;
    }

    public void setSearchKey(String searchKey)
    {
        this.mSearchKey = searchKey;
    }
    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {

        ApiResponse<CheckHiddenPoint> response =
                mApiImpl.getSelfCheckPointInfo(getLoginUserId(), getLoginAgencyId(),mSearchId ,mSearchType,mSearchCheckPointType,mPointType, mSearchKey );
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }



}
