/*
 * Asks the server whether a newer app version exists for this package and version. The constructor
 * fills both from the running app, and setters can override them. request starts the task. doTask
 * trims the debug package suffix, sends the query tagged as Android and posts the Version result.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Version;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;

public class AppVersionPresenter extends BasePresenter{

    private OnGetDataListener<Version> mSucCallback;

    private String packageName;
    private String versionName;

    public AppVersionPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<Version> succb) {
        super(context, loadDataListener);
        this.mSucCallback = succb;
        packageName = mContext.getPackageName();
        // The defaults come from the context's package name and from CommUtil.getAppVersion, so
        // the running app needs no setter call.
        versionName = CommUtil.getAppVersion();
    }

    public void setPackageName(String packageName){
        this.packageName = packageName;
    }

    public void setVersionName(String versionName){
        this.versionName = versionName;
    }

    public void request(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // In DEBUG builds ".debug" and everything after it are cut, so a.b.debug becomes a.b. A
        // package set through setPackageName without ".debug" is sent as it is.
        String tempPackage = packageName;
        // 调试包去掉".debug"后缀
        if(IfireApplication.AppInfo.DEBUG && tempPackage.contains(".debug")) tempPackage = tempPackage.substring(0, tempPackage.indexOf(".debug"));
        // versionName and the trimmed package are sent with Constant.APP_OS_ANDROID. Outside DEBUG
        // the package is never altered.
        ApiResponse response = mApiImpl.requestNewVersion(getLoginUserId(), versionName, Constant.APP_OS_ANDROID, tempPackage);
        postResult(taskId, response.getFlag(), response.getMsg(), (Version)response.getObj(), mSucCallback);
    }
}
