/*
 * Saves a QR code against one check point for the logged-in user and agency. The point ID, code
 * and success listener are fixed at construction, and bind only calls the base presenter's
 * startTask. doTask sends the save request and hands the response's flag, message and Long object,
 * with the listener, to postResult.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 绑定二维码
 *
 */

public class BindCodePresenter extends BasePresenter {
    private String code;
    private long pointId;
    private OnGetDataListener<Long> succb;

    public BindCodePresenter(Context context, OnLoadDataListener loadDataListener,
                             OnGetDataListener<Long> suc, long point_id, String point_code) {
        super(context, loadDataListener);
        pointId = point_id;
        code = point_code;
        succb = suc;
    }

    public void bind(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> response;
        response = mApiImpl.saveQRCode4CheckPoint(getLoginUserId(), getLoginAgencyId(), pointId, code);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
