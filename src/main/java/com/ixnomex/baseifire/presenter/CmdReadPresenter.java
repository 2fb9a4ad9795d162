/*
 * Reads the command parameters of one device for the current agency and hands them to the list
 * listener as a list result. The paging fields are copied from the response only when
 * postListResult accepted it, which means the task was still current.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.CmdParam;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class CmdReadPresenter extends ListAbsPresenter<CmdParam> {

    private long mDeviceId;

    public CmdReadPresenter(Context context, OnLoadDataListener iLoadDataListener,
                            OnListDataListener<CmdParam> iListDataListener, long deviceId) {
        super(context, iLoadDataListener, iListDataListener);
        mDeviceId = deviceId;
    }

    public void read() {
        startTask();
    }

    @Override
    protected void doListTask(long taskId, int operate) {
        // Uses mCurrentAgency's id rather than the session's agency id.
        ApiResponse<List<CmdParam>> res = mApiImpl.readCommand(getLoginUserId(), mCurrentAgency.getAgencyId(), mDeviceId);
        if (postListResult(taskId, res.getFlag(), res.getMsg(), res.getObj(), operate, mListDataListener)) {
            checkListPage(res);
        }
    }

}
