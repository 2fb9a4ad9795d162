// Stand-in for the Baidu map SDK's marker (a renderer, not served): a point with the image it was given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;

    Marker(BaiduMap map, int zIndex, LatLng position, BitmapDescriptor icon) {
        super(map, zIndex);
        mPosition = position;
        mIcon = icon;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    /**
     * Draws this marker above every other overlay of its map.
     */
    public void setToTop() {
        mMap.bringToTop(this);
    }
}
