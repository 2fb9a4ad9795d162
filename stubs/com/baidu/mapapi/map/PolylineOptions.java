// Stand-in for the Baidu map SDK's line description (a renderer, not served).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    private List<LatLng> mPoints = new ArrayList<>();

    public PolylineOptions width(int width) {
        return this;
    }

    /**
     * The colour is dropped here, as is the width; the SDK draws the line with both.
     */
    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        mPoints = points != null ? new ArrayList<>(points) : new ArrayList<LatLng>();
        return this;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        return new Polyline(map, 0, mPoints);
    }
}
