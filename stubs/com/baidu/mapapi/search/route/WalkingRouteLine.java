// Stand-in for the Baidu map SDK's walking route line (a search service, not served).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class WalkingRouteLine extends RouteLine {

    WalkingRouteLine(List<LatLng> points) {
        super(points);
    }
}
