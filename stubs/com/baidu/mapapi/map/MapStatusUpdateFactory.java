// Stand-in for the Baidu map SDK's camera changes (a renderer, not served). A null target or empty bounds leaves the
// centre where it is. Bounds pick the centre of the box and the largest zoom at which the box fits the map view
// (256-pixel tiles, 360 degrees at zoom 0).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

    private static final int DEF_VIEW_SIZE = 1080;

    public static MapStatusUpdate newLatLng(final LatLng latLng) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus(latLng != null ? latLng : current.target, current.zoom);
            }
        };
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus(latLng != null ? latLng : current.target, clampZoom(zoom));
            }
        };
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus(current.target, clampZoom(zoom));
            }
        };
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus(current.target, clampZoom(current.zoom + 1));
            }
        };
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus(current.target, clampZoom(current.zoom - 1));
            }
        };
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                if (status == null) {
                    return current;
                }
                LatLng target = status.target != null ? status.target : current.target;
                float zoom = Float.isNaN(status.zoom) ? current.zoom : clampZoom(status.zoom);
                return new MapStatus(target, zoom);
            }
        };
    }

    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                if (bounds == null || bounds.getCenter() == null) {
                    return current;
                }
                // The box is fitted in plain degrees, with no Mercator stretch of latitude, so the
                // zoom chosen can differ from the SDK, whose map uses a Mercator projection.
                double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
                double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                float zoom = current.zoom;
                if (latSpan > 0 || lngSpan > 0) {
                    int w = width > 0 ? width : DEF_VIEW_SIZE;
                    int h = height > 0 ? height : DEF_VIEW_SIZE;
                    // degrees per pixel needed to show the whole box
                    double dpp = Math.max(lngSpan / w, latSpan / h);
                    zoom = clampZoom((float) Math.floor(Math.log(360.0 / (256.0 * dpp)) / Math.log(2)));
                }
                return new MapStatus(bounds.getCenter(), zoom);
            }
        };
    }
}
