// Stand-in for the Baidu map SDK's hand-off to the external map app (a renderer, not served). The stand-in device
// has no map app that can navigate, so openBaiduMapNavi always reports that, as the SDK does when the app is missing
// and web navigation is off.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    public static void setSupportWebNavi(boolean support) {
    }

    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        if (option == null || option.startPoint == null || option.endPoint == null) {
            throw new BaiduMapAppNotSupportNaviException("start or end point missing");
        }
        throw new BaiduMapAppNotSupportNaviException("no map app installed");
    }
}
