// Stand-in for the Baidu map SDK's camera change (a renderer, not served): turns the map's status into the next one.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    MapStatusUpdate() {
    }

    /**
     * width/height are the map view's size in pixels (0 before layout).
     */
    abstract MapStatus apply(MapStatus current, int width, int height);

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
