// Stand-in for the Baidu map demo's overlay manager (a renderer, not served): puts a group of overlays on a map,
// takes them off again and moves the map so that they all show.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager {

    protected final BaiduMap mBaiduMap;
    private final List<Overlay> mOverlays = new ArrayList<>();

    protected OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * The overlays of the group, in drawing order.
     */
    protected abstract List<OverlayOptions> getOverlayOptions();

    /**
     * The points the group covers (for zoomToSpan).
     */
    protected abstract List<LatLng> getSpanPoints();

    public final void addToMap() {
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            mOverlays.add(mBaiduMap.addOverlay(options));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlays) {
            overlay.remove();
        }
        mOverlays.clear();
    }

    public void zoomToSpan() {
        List<LatLng> points = getSpanPoints();
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
