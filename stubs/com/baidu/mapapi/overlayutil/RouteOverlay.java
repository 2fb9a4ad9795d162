// Stand-in for the Baidu map demo's route overlays (a renderer, not served): a route line drawn as one polyline.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {

    private RouteLine mRouteLine;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    void setRouteLine(RouteLine routeLine) {
        mRouteLine = routeLine;
    }

    /**
     * Draws only one polyline through all points, unlike the demo's route overlays, which also add
     * start, end and step markers.
     */
    @Override
    protected List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        List<LatLng> points = getSpanPoints();
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points));
        }
        return options;
    }

    @Override
    protected List<LatLng> getSpanPoints() {
        return mRouteLine != null ? mRouteLine.getPoints() : new ArrayList<LatLng>();
    }
}
