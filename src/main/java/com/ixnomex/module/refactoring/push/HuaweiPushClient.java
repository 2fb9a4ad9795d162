/*
 * Wraps an HMS HuaweiApiClient built with the push API and registered as its own connection
 * listener. bind connects using the activity set earlier, a successful connection requests a push
 * token whose result is kept in mToken, and a suspended connection reconnects. setCurrentActivity
 * must be called before bind or any suspension, since both dereference currentActivity.
 */
package com.ixnomex.module.refactoring.push;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;

import java.lang.ref.WeakReference;

public class HuaweiPushClient implements IPushClient,
        HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener{

    private final HuaweiApiClient mClient;
    /**
     * Held weakly so this client does not keep the activity alive; get() can therefore return null
     * once it is gone.
     */
    private WeakReference<Activity> currentActivity;

    private String mToken = null;

    public HuaweiPushClient(Context context) {
        mClient = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void bind() {
        mClient.connect(currentActivity.get());
    }

    @Override
    public void unbind() {
        mClient.disconnect();
    }

    @Override
    public void onConnected() {
        HuaweiPush.HuaweiPushApi.getToken(mClient).setResultCallback(data -> mToken = data.getTokenRes().getToken());
    }

    @Override
    public void onConnectionSuspended(int i) {
        mClient.connect(currentActivity.get());
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
