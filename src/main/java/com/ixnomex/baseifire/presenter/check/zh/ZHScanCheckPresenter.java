/*
 * Submits one check result for a point. doTask sends the point id, result id, description,
 * coordinates, item list and rule id to the save API, together with the file bean that
 * CondPresenter returns for the key "photos". It then posts the returned Long to the success
 * callback. Every value except the rule id comes from the constructor, and setRuleId must run
 * before submit or 0 is sent.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ZHScanCheckPresenter extends CondPresenter{
    /**
     * These are the values meant for resultId, but the constructor takes a long and does not check
     * it against them.
     */
    public static final int QUALIFIED = 0;//合格
    public static final int DISQUALIFIED = 1;//不合格

    private long mRuleId;//检查规则id
    private long mPointId;//点id
    private long mResultId;//结果id

    private String mDescribe;//描述
    private double mLat;
    private double mLng;
    private OnGetDataListener<Long> mSuccessCallback;
    private String mItemList;

    /**
     *
     * @param context
     * @param callback
     * @param success
     * @param pointId 点id
     * @param resultId 结果 合格：0；不合格：1
     * @param describe 描述
     * @param lat
     * @param lng
     * @param itemList 检查结论标题
     */
    public ZHScanCheckPresenter(Context context, OnLoadDataListener callback, OnGetDataListener<Long> success,
                                long pointId, long resultId, String describe, double lat, double lng, String itemList) {
        super(context, callback);
        this.mSuccessCallback = success;
        this.mPointId = pointId;
        this.mResultId = resultId;
        this.mDescribe = describe;
        this.mLat = lat;
        this.mLng = lng;
        this.mItemList = itemList;
    }

    public void setRuleId(long ruleId){
        this.mRuleId = ruleId;
    }

    /**
     * 提交二维码检查结果
     */
    public void submit(){
        startTask();
    }

    @Override
    protected void doTask(long taskId){
        // getFileBean is called when the task runs, not when the presenter is built.
        ApiResponse<Long> response = mApiImpl.saveSelfCheckKAgencyResult(getLoginUserId(), getLoginAgencyId(),
                                    mPointId, mResultId, mDescribe, mLat, mLng, getFileBean("photos"), mItemList, mRuleId);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSuccessCallback);
    }
}
