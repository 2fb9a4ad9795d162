/*
 * Fetches the detail of one item as a ZHCheckHiddenRecord and passes it to the listener given to
 * the constructor. The item id is fixed at construction because it has no setter. get() starts the
 * inherited task, whose doTask sends the logged-in user and agency ids together with the item id.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.zh.ZHCheckHiddenRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ZHCheckHiddenDealInfoPresenter extends BasePresenter{

    private long mItemId;
    private OnGetDataListener<ZHCheckHiddenRecord> succb;

    public ZHCheckHiddenDealInfoPresenter(Context context, OnLoadDataListener loadDataListener, long itemId, OnGetDataListener<ZHCheckHiddenRecord> getDataListener) {
        super(context, loadDataListener);
        this.mItemId= itemId;
        this.succb = getDataListener;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<ZHCheckHiddenRecord> apiResponse = mApiImpl.getSelfCheckKAgencyItemDetail(getLoginUserId(), getLoginAgencyId(), mItemId);
        postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), succb);
    }
}
