// Stand-in for the Baidu map SDK's line (a renderer, not served): the points it joins, its width and colour.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {

    private final List<LatLng> mPoints;
    private final int mWidth;
    private final int mColor;

    Polyline(BaiduMap map, int zIndex, List<LatLng> points, int width, int color) {
        super(map, zIndex);
        mPoints = new ArrayList<>(points);
        mWidth = width;
        mColor = color;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }
}
