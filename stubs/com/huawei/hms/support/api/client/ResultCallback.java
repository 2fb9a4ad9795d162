/*
 * Stand-in for the Huawei HMS result callback (com.huawei.hms.support.api.client.ResultCallback),
 * which is not served: receives the result of a PendingResult.
 */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
