/*
 * Fetches the base information of a self-check agency as a SelfCheckAgency for the success
 * callback. The id comes from the constructor, while the search type and the optional key are set
 * through setters before get(). doTask reads all three fields when it runs and forwards them with
 * the login user id and agency id.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 自检自改单位 - 基础信息
 */

public class CheckSAgencyInfoPresenter extends BasePresenter {

    public static final int CHECK_AGENCY_ENTERPRISE = 1;  //查询=企业（自建单位）
    public static final int CHECK_AGENCY_HIDDEN = 2;      //查询=隐患

    /**
     * These codes overlap in value with the search-type constants above. For example, 2 means
     * hidden danger as a search type but a qualified unit here, so a value's meaning depends on
     * where it is used.
     */
    public static final int CHECK_AGENCY_TYPE_DIRECTLY = 1;      //直接查询登记数、巡查数等
    public static final int CHECK_AGENCY_TYPE_QUALIFIED = 2;     //动态参数 - 合格单位
    public static final int CHECK_AGENCY_TYPE_OVERTIME = 3;      //动态参数 - 逾期单位
    public static final int CHECK_AGENCY_TYPE_ORDINARY = 4;      //动态参数 - 普通单位
    public static final int CHECK_AGENCY_TYPE_SEVER = 5;         //动态参数 - 重大安全隐患单位
    public static final int CHECK_AGENCY_TYPE_HIDDEN = 6;         //动态参数 - 不合格单位(除安全隐患）
    public static final int CHECK_AGENCY_TYPE_NOT_BIND = 7;         //动态参数 - 未绑定二维码单位

    public static final int CHECK_USER = 3;     //查询=人员（重点岗位人员）

    /**
     * This stays 0 unless setSearchType is called, so an unset type is sent as 0, which matches
     * none of the constants.
     */
    private int mSearchType;       //查询的类型：1 = 企业（自建单位）；2 = 隐患；
    private String mSearchKey = null; //动态参数（合格单位、逾期单位、普通单位、重大安全隐患单位、不合格单位）
    /**
     * The id is only set by the constructor and has no setter, so querying a different id needs a
     * new presenter.
     */
    private long mSearchId;

    private OnGetDataListener<SelfCheckAgency> succb;

    public CheckSAgencyInfoPresenter(Context context, OnLoadDataListener listener, long id, OnGetDataListener<SelfCheckAgency> succb) {
        super(context, listener);
        this.mSearchId = id;
        this.succb = succb;
    }

    public void setSearchType(int searchType) {
        this.mSearchType = searchType;
    }

    public void setSearchKey(String key) {
        this.mSearchKey = key;
    }

    public void get() {
        super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // mSearchKey is still null here if setSearchKey was never called, and it is passed through
        // as it is.
        ApiResponse<SelfCheckAgency> response = mApiImpl.getSelfCheckSAgencyInfo(getLoginUserId(), getLoginAgencyId(), mSearchId,
                mSearchType, mSearchKey);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
