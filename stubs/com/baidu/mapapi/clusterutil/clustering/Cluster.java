// Stand-in for the Baidu map demo's cluster (a renderer, not served): items drawn as one marker.
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();
}
