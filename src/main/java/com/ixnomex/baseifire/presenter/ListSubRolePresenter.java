/*
 * Loads the roles under the logged-in user for a chosen agency and caches each result in a map
 * shared by every instance. doListTask first looks the list up by user and agency. On a miss it
 * calls getSubRole, stores a successful answer and posts the response. On a hit it posts the
 * cached list as a success with an empty message.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Role;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListSubRolePresenter extends ListAbsPresenter<Role> {

    /**
     * Static, so cached lists outlive the presenter. Keys come from format, e.g. user 7 and agency
     * 12 give "userId:7, agencyId:12".
     */
    private static Map<String, List<Role>> mSubRoles = new HashMap<>();

    private long mAgencyId;
    private String format = "userId:%d, agencyId:%d";

    public ListSubRolePresenter(Context context, OnLoadDataListener dataCallback,
                                OnListDataListener<Role> listDataCallback) {
        super(context, dataCallback, listDataCallback);
        mAgencyId = getLoginAgencyId();
    }

    public void setAgencyId(long agencyId) {
        // Zero is ignored, so the agency stays the login agency set in the constructor.
        if(agencyId != 0) mAgencyId = agencyId;
    }


    public void start(){
        startTask();
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        List<Role> list = mSubRoles.get(String.format(format, getLoginUserId(), mAgencyId));

        if(CommUtil.isEmptyList(list)){
            ApiResponse<List<Role>> res = mApiImpl.getSubRole(getLoginUserId(), getLoginAgencyId(), mAgencyId);

            if(res.isSuccess()){
                mSubRoles.put(String.format(format, getLoginUserId(), mAgencyId), res.getObj());
            }

            postListResult(taskId, res.getFlag(), res.getMsg(), res.getObj(), loadType, mListDataListener);
        }else {
            postListResult(taskId, ApiError.ERROR_NONE, "", list, loadType, mListDataListener);
        }
    }
}
