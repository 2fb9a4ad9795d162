/*
 * Maps a BrandUtils brand constant to a push client; only HUAWEI gets the HMS client, while XIAOMI
 * or any other value gets the MiPush client.
 */
package com.ixnomex.module.refactoring.push;

import android.content.Context;

public class PushClientFactory {

    public IPushClient getPushClient(int brand, Context context){

        switch (brand) {
            case BrandUtils.HUAWEI:
                return new HuaweiPushClient(context);
            case BrandUtils.XIAOMI:
                return new XiaomiPushClient(context);
            default:
                return new XiaomiPushClient(context);
        }

    }

}
