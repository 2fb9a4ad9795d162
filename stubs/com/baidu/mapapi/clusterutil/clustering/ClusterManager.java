// Stand-in for the Baidu map demo's cluster manager (a renderer, not served). cluster() puts the items on the map:
// items that fall in the same grid cell (64 screen pixels at the map's zoom) become one cluster; a cluster of one
// item is drawn with the item's own image, a bigger one with a badge showing its size. The manager takes the
// map's marker clicks: a tap on a one-item marker goes to the OnClusterItemClickListener, a tap on a bigger cluster
// to the OnClusterClickListener. When a map move ends at another zoom, the items are clustered again.
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private static final double CELL_PIXELS = 64.0;

    private final Context mContext;
    private final BaiduMap mMap;
    private final List<T> mItems = new ArrayList<>();
    private final Map<Marker, StaticCluster<T>> mMarkers = new HashMap<>();
    private OnClusterClickListener<T> mOnClusterClickListener;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;
    private float mClusterZoom = Float.NaN;

    public ClusterManager(Context context, BaiduMap map) {
        mContext = context;
        mMap = map;
        // The manager wires itself to the map's marker taps here. In the SDK demo, the app instead
        // passes the manager to setOnMarkerClickListener. This class implements no map listener
        // interface, so it cannot be passed that way.
        mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return onMarkerTap(marker);
            }
        });
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
    }

    public void addItem(T item) {
        mItems.add(item);
    }

    public void clearItems() {
        mItems.clear();
        removeMarkers();
    }

    public void cluster() {
        removeMarkers();
        float zoom = mMap.getMapStatus().zoom;
        mClusterZoom = zoom;
        // Items are grouped on a fixed grid whose cells are 64 screen pixels wide at this zoom.
        // The demo's default algorithm instead groups items lying within a set distance of a
        // candidate item.
        double cell = CELL_PIXELS * 360.0 / (256.0 * Math.pow(2, zoom));
        Map<String, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : mItems) {
            LatLng position = item.getPosition();
            if (position == null) {
                continue;
            }
            String key = (long) Math.floor(position.latitude / cell) + ":" + (long) Math.floor(position.longitude / cell);
            StaticCluster<T> cluster = cells.get(key);
            if (cluster == null) {
                cluster = new StaticCluster<>();
                cells.put(key, cluster);
            }
            cluster.items.add(item);
        }
        for (StaticCluster<T> cluster : cells.values()) {
            BitmapDescriptor icon = cluster.items.size() == 1
                    ? cluster.items.get(0).getBitmapDescriptor() : badge(cluster.items.size());
            Marker marker = (Marker) mMap.addOverlay(new MarkerOptions().position(cluster.getPosition()).icon(icon));
            mMarkers.put(marker, cluster);
        }
    }

    public void onMapStatusChangeStart(MapStatus status) {
    }

    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    public void onMapStatusChange(MapStatus status) {
    }

    public void onMapStatusChangeFinish(MapStatus status) {
        if (status != null && !Float.isNaN(mClusterZoom) && status.zoom != mClusterZoom && !mMarkers.isEmpty()) {
            cluster();
        }
    }

    private boolean onMarkerTap(Marker marker) {
        StaticCluster<T> cluster = mMarkers.get(marker);
        if (cluster == null) {
            return false;
        }
        if (cluster.items.size() == 1) {
            return mOnClusterItemClickListener != null && mOnClusterItemClickListener.onClusterItemClick(cluster.items.get(0));
        }
        return mOnClusterClickListener != null && mOnClusterClickListener.onClusterClick(cluster);
    }

    private void removeMarkers() {
        for (Marker marker : mMarkers.keySet()) {
            marker.remove();
        }
        mMarkers.clear();
    }

    private BitmapDescriptor badge(int size) {
        TextView view = new TextView(mContext);
        view.setText(String.valueOf(size));
        return BitmapDescriptorFactory.fromView(view);
    }

    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            double lat = 0, lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            // A cluster sits at the mean of its items' positions. In the demo's algorithm, a
            // cluster takes the position of the item it was grown from.
            return new LatLng(lat / items.size(), lng / items.size());
        }
    }
}
