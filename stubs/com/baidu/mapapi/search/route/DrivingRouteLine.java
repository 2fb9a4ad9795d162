// Stand-in for the Baidu map SDK's driving route line (a search service, not served).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class DrivingRouteLine extends RouteLine {

    DrivingRouteLine(List<LatLng> points) {
        super(points);
    }
}
