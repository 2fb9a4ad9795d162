// Stand-in for the Baidu map SDK's bounds (a renderer, not served): the box around the points given to its
// builder. A builder given no point builds bounds with null corners, which the map ignores.
package com.baidu.mapapi.model;

public class LatLngBounds {

    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public LatLng getCenter() {
        if (northeast == null || southwest == null) {
            return null;
        }
        return new LatLng((northeast.latitude + southwest.latitude) / 2,
                (northeast.longitude + southwest.longitude) / 2);
    }

    public static final class Builder {
        private double mMaxLat, mMinLat, mMaxLng, mMinLng;
        private boolean mHasPoint;

        public Builder include(LatLng point) {
            if (point == null) {
                return this;
            }
            if (!mHasPoint) {
                mMaxLat = mMinLat = point.latitude;
                mMaxLng = mMinLng = point.longitude;
                mHasPoint = true;
            } else {
                mMaxLat = Math.max(mMaxLat, point.latitude);
                mMinLat = Math.min(mMinLat, point.latitude);
                mMaxLng = Math.max(mMaxLng, point.longitude);
                mMinLng = Math.min(mMinLng, point.longitude);
            }
            return this;
        }

        public LatLngBounds build() {
            if (!mHasPoint) {
                return new LatLngBounds(null, null);
            }
            return new LatLngBounds(new LatLng(mMaxLat, mMaxLng), new LatLng(mMinLat, mMinLng));
        }
    }
}
