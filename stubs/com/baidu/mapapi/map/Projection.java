// Stand-in for the Baidu map SDK's screen/map conversion (a renderer, not served). The map view's centre is the map
// status target; one pixel is 360 / (256 * 2^zoom) degrees (no Mercator stretch in the stand-in).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final BaiduMap mMap;

    Projection(BaiduMap map) {
        mMap = map;
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = mMap.getMapStatus();
        if (status.target == null || point == null) {
            return null;
        }
        double dpp = 360.0 / (256.0 * Math.pow(2, status.zoom));
        double dx = point.x - mMap.getViewWidth() / 2.0;
        double dy = point.y - mMap.getViewHeight() / 2.0;
        return new LatLng(status.target.latitude - dy * dpp, status.target.longitude + dx * dpp);
    }
}
