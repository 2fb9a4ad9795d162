// Stand-in for the Baidu map SDK's map controller (a renderer, not served). It draws nothing: it keeps the overlays
// it is given (in z order) and the map status and type, and hands them back. Every
// setMapStatus/animateMapStatus reports the new status, on the main thread, to the OnMapStatusChangeListener (start,
// change, finish), as a finished camera move would. Clicks come only when asked: performMarkerClick and
// performMapClick stand for a tap on the map. The my-location layer and the line taps are not kept.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private static final float DEF_ZOOM = 12f;

    private final MapView mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> mOverlays = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private final Projection mProjection = new Projection(this);

    private MapStatus mMapStatus = new MapStatus(null, DEF_ZOOM);
    private int mMapType = MAP_TYPE_NORMAL;

    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapStatusChangeListener mOnMapStatusChangeListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Projection getProjection() {
        return mProjection;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        // stable z order: after every overlay whose z-index is not larger
        int index = mOverlays.size();
        while (index > 0 && mOverlays.get(index - 1).mZIndex > overlay.mZIndex) {
            index--;
        }
        mOverlays.add(index, overlay);
        mMapView.invalidate();
        return overlay;
    }

    public void clear() {
        mOverlays.clear();
        mMapView.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mOnMapStatusChangeListener = listener;
    }

    // ---- what the stand-in hands back (for tests and testers) ----

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    /**
     * The overlays on the map, lowest first.
     */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(mOverlays);
    }

    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : mOverlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /**
     * A tap on a marker of this map. Returns what the listener returns (false without one).
     */
    public boolean performMarkerClick(Marker marker) {
        if (marker == null || !mOverlays.contains(marker) || mOnMarkerClickListener == null) {
            return false;
        }
        return mOnMarkerClickListener.onMarkerClick(marker);
    }

    /**
     * A tap on the map, away from any overlay.
     */
    public void performMapClick(LatLng latLng) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(latLng);
        }
    }

    // ---- internal ----

    int getViewWidth() {
        return mMapView.getWidth();
    }

    int getViewHeight() {
        return mMapView.getHeight();
    }

    void removeOverlay(Overlay overlay) {
        if (mOverlays.remove(overlay)) {
            mMapView.invalidate();
        }
    }

    void bringToTop(Overlay overlay) {
        if (mOverlays.remove(overlay)) {
            int top = overlay.mZIndex;
            for (Overlay o : mOverlays) {
                top = Math.max(top, o.mZIndex);
            }
            overlay.mZIndex = top;
            mOverlays.add(overlay);
            mMapView.invalidate();
        }
    }

    void release() {
        mOverlays.clear();
        mOnMapStatusChangeListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void changeMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        mMapStatus = update.apply(mMapStatus, getViewWidth(), getViewHeight());
        mMapView.invalidate();
        final MapStatus status = mMapStatus;
        if (mOnMapStatusChangeListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    OnMapStatusChangeListener l = mOnMapStatusChangeListener;
                    if (l != null) {
                        l.onMapStatusChangeStart(status);
                        l.onMapStatusChange(status);
                        l.onMapStatusChangeFinish(status);
                    }
                }
            });
        }
    }
}
