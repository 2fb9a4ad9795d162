/*
 * Submits the outcome of one check point in a single save call and passes the Long the server
 * returns to the success callback. The call carries the result id, description, latitude and
 * longitude, photos and item list. Callers set the rule id first if one applies, then call submit
 * to start the task.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ScanCheckPresenter extends CondPresenter {

    /**
     * These result codes are public for callers and nothing in this class reads them, so what is
     * saved depends only on the resultId passed in.
     */
    public static final int QUALIFIED = 0;
    public static final int DISQUALIFIED = 1;

    private OnGetDataListener<Long> mSuccessCallback;
    private long mPointId;
    private long mResultId;
    private String mDescribe;
    private double mLat;
    private double mLng;
    /**
     * The constructor does not set this, so it stays 0 unless setRuleId is called before submit.
     */
    private long mRuleId;
    private String mItemList;

    public ScanCheckPresenter(Context context, OnLoadDataListener loadDataListener,
        OnGetDataListener<Long> successCb, long pointId, long resultId, String describe, double lat, double lng, String checkItems) {
        super(context, loadDataListener);
        mSuccessCallback = successCb;
        mPointId = pointId;
        mResultId = resultId;
        mDescribe = describe;
        mLat = lat;
        mLng = lng;
        mItemList = checkItems;
    }

    public void setRuleId(long ruleId) {
        mRuleId = ruleId;
    }

    public void submit() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // Photos come from getFileBean("photos"), so any photo file must be registered under that
        // key before the task runs.
        ApiResponse response = mApiImpl.saveSelfCheckResult(getLoginUserId(), getLoginAgencyId(), mPointId, mResultId, mDescribe, mLat, mLng, getFileBean("photos"), mItemList, mRuleId);
        postResult(taskId, response.getFlag(), response.getMsg(), (Long) response.getObj(), mSuccessCallback);
    }
}
