// Stand-in for the Baidu map SDK's route line base (a search service, not served): the points a route passes.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteLine {

    private final List<LatLng> mPoints;

    protected RouteLine(List<LatLng> points) {
        mPoints = new ArrayList<>(points);
    }

    /**
     * The route's points from start to end (read by the route overlays).
     */
    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }
}
