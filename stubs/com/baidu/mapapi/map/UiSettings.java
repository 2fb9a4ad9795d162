// Stand-in for the Baidu map SDK's gesture settings (a renderer, not served): the stand-in map takes no gestures.
package com.baidu.mapapi.map;

public class UiSettings {

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
