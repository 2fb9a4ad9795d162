// Stand-in for the Baidu map SDK's line (a renderer, not served): the points it joins.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {

    private final List<LatLng> mPoints;

    Polyline(BaiduMap map, int zIndex, List<LatLng> points) {
        super(map, zIndex);
        mPoints = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }
}
