/*
 * Stand-in for the Huawei HMS client (com.huawei.hms.api.HuaweiApiClient), which is not served.
 * connect() reports onConnected on the main thread; while connected, HuaweiPush.HuaweiPushApi.getToken
 * hands the app's push receiver a token.
 */
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        /**
         * This stub never calls this, whereas the real client does when a live connection to HMS
         * Core is lost.
         */
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private ConnectionCallbacks connectionCallbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }

    private final Context context;
    private final List<Api> apis;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener failedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connected;

    private HuaweiApiClient(Builder builder) {
        context = builder.context.getApplicationContext() != null
                ? builder.context.getApplicationContext() : builder.context;
        apis = new ArrayList<>(builder.apis);
        connectionCallbacks = builder.connectionCallbacks;
        failedListener = builder.failedListener;
    }

    /**
     * Connects and reports the result on the main thread: onConnected, or onConnectionFailed
     * (error code 1) when the client was built without any API.
     */
    public void connect(Activity activity) {
        // The activity is ignored, and the outcome depends only on whether an API was added,
        // unlike the real client, which binds to HMS Core.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (apis.isEmpty()) {
                    connected = false;
                    if (failedListener != null) {
                        failedListener.onConnectionFailed(new ConnectionResult(1));
                    }
                    return;
                }
                connected = true;
                if (connectionCallbacks != null) {
                    connectionCallbacks.onConnected();
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public Context getContext() {
        return context;
    }
}
