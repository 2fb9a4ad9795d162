/*
 * Saves the handling of one item at a check point, with a text description and attached files, and
 * reports the returned Long to the listener. Point and item ids come from the constructor. setDesc
 * sets the text before submit() starts the inherited task that runs doTask.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ZHCheckDealHiddenItemPresenter extends CondPresenter{

    private long mPointId;
    private long mItemId;
    private String mDesc;
    private OnGetDataListener<Long> succb;

    public ZHCheckDealHiddenItemPresenter(Context context, OnLoadDataListener loadDataListener, long pointId, long itemId, OnGetDataListener<Long> getDataListener) {
        super(context, loadDataListener);
        this.mPointId = pointId;
        this.mItemId = itemId;
        this.succb = getDataListener;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public void submit() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // Files are read from the CondPresenter base under the key "photos", so they must be added
        // there under that exact key. mDesc is null if setDesc was not called.
        ApiResponse response = mApiImpl.saveSelfCheckKAgencyItemDeal(getLoginUserId(), getLoginAgencyId(), mPointId, mItemId, mDesc, getFileBean("photos"));
        postResult(taskId, response.getFlag(), response.getMsg(), (Long) response.getObj(), succb);
    }
}
