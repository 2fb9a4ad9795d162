// Stand-in for the Baidu map SDK's route search (a search service, not served). The stand-in has no road data:
// drivingSearch answers on the main thread with one route from the start to the end point asked, first along the
// start's latitude, then along the end's longitude. A request without both points, or with the same point twice,
// is not found.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;
    private boolean mDestroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (mDestroyed || option == null) {
            return false;
        }
        final DrivingRouteResult result = route(option.from != null ? option.from.location : null,
                option.to != null ? option.to.location : null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }

    private static DrivingRouteResult route(LatLng start, LatLng end) {
        if (start == null || end == null
                || (start.latitude == end.latitude && start.longitude == end.longitude)) {
            return new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        }
        List<LatLng> points = new ArrayList<>();
        points.add(start);
        if (start.latitude != end.latitude && start.longitude != end.longitude) {
            points.add(new LatLng(start.latitude, end.longitude));
        }
        points.add(end);
        List<DrivingRouteLine> lines = new ArrayList<>();
        lines.add(new DrivingRouteLine(points));
        return new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
    }
}
