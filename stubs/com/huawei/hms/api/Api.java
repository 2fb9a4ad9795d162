/*
 * Stand-in for the Huawei HMS API descriptor (com.huawei.hms.api.Api), which is not served: names
 * a service (such as HuaweiPush.PUSH_API) a HuaweiApiClient is built with.
 */
package com.huawei.hms.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
