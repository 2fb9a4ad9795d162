// Stand-in for the Baidu map SDK's overlay description (a renderer, not served): what BaiduMap.addOverlay turns
// into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    abstract Overlay createOverlay(BaiduMap map);
}
