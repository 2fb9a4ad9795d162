// Stand-in for the Baidu map SDK's overlay (a renderer, not served): something the map keeps until it is removed
// or the map is cleared.
package com.baidu.mapapi.map;

public abstract class Overlay {

    final BaiduMap mMap;
    int mZIndex;

    Overlay(BaiduMap map, int zIndex) {
        mMap = map;
        mZIndex = zIndex;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
    }

    /**
     * Takes this overlay off its map (used by the route overlays and the cluster manager).
     */
    public void remove() {
        mMap.removeOverlay(this);
    }
}
