// Stand-in for the Baidu map SDK's "no map app can navigate" error (a renderer, not served).
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
