/*
 * Loads the device type dictionary for one search id and delivers it to a single-result callback.
 * Lists returned by mApiImpl.getDeviceTypeDictionary are kept in a static cache keyed by search id
 * that all instances share. The cache is cleared when SetAty reports a logout. Outside debug mode,
 * a non-empty cached list is returned without a network call.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.util.SparseArray;

import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.view.SetAty;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDeviceInputTypePresenter extends BasePresenter {

    static {
        //登出后清除缓存
        SetAty.addLogoutListener(new SetAty.OnUserLogoutListener() {
            @Override
            public void onLogout() {
                typeCaches.clear();
            }
        });
    }

    /**
     * Key into the shared cache and argument to the dictionary request; it stays 0 until
     * setSearchId is called.
     */
    private int mSearchId;
    /**
     * Static, so instances reading the same search id see each other's results until logout.
     */
    private static SparseArray<List<Dict>> typeCaches = new SparseArray<List<Dict>>();
    private OnGetDataListener<List<Dict>> callback;

    public ListDeviceInputTypePresenter(Context context, OnLoadDataListener loadCallback, OnGetDataListener<List<Dict>> callback) {
        super(context, loadCallback);
        this.callback = callback;
    }

    public void setSearchId(int searchId) {
        this.mSearchId = searchId;
    }

    /**
     * Only delegates to BasePresenter.startTask.
     */
    @Override
    public long startTask() {
        return super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        List<Dict> typeData = null;
        //调试模式下不使用缓存
        if(!IfireApplication.AppInfo.DEBUG){
            typeData = typeCaches.get(mSearchId);
        }
        ApiResponse<List<Dict>> response = null;
        // An empty cached list counts as a miss, so it is fetched again instead of being returned.
        if (typeData != null && !typeData.isEmpty()) {
            // A cache hit is wrapped in a new response with ERROR_NONE so both paths post the same
            // way.
            response = new ApiResponse<List<Dict>>();
            response.setFlag(ApiError.ERROR_NONE);
            response.setObj(typeData);
        } else {
            response = mApiImpl.getDeviceTypeDictionary(getLoginUserId(), getLoginAgencyId(), mSearchId);
            // Only successful responses are cached; this also happens in debug builds, even though
            // the cache is not read there.
            if (response.isSuccess())
                typeCaches.put(mSearchId, response.getObj());
        }
        // Cached and fetched data both reach the callback through the same postResult call.
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), callback);
    }
}
