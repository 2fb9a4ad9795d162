// Stand-in for the Baidu map SDK's my-location layer settings (a renderer, not served): the stand-in map draws no
// my-location layer.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        FOLLOWING
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
