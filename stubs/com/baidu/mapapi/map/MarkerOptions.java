// Stand-in for the Baidu map SDK's marker description (a renderer, not served). The same options may be added
// again; each addOverlay makes a new Marker from what the options hold at that moment.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    private BitmapDescriptor mIcon;
    private int mZIndex;
    private LatLng mPosition;

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        return new Marker(map, mZIndex, mPosition, mIcon);
    }
}
