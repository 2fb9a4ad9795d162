// Stand-in for the Baidu map SDK's geocoder (a search service, not served). reverseGeoCode answers on the main thread
// from the point asked: its address (StubPlaces) and the places around it, the point itself first, then the points
// 100 m to the north, east, south and west. A request without a point is not found.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubPlaces;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private static final double NEARBY_DISTANCE = 100.0;
    private static final String[] NEARBY_NAMES = {"北侧100米", "东侧100米", "南侧100米", "西侧100米"};
    private static final double[][] NEARBY_OFFSETS = {
            {NEARBY_DISTANCE, 0}, {0, NEARBY_DISTANCE}, {-NEARBY_DISTANCE, 0}, {0, -NEARBY_DISTANCE}};

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = reverse(option != null ? option.location : null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    private static ReverseGeoCodeResult reverse(LatLng point) {
        if (point == null) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        }
        String address = StubPlaces.addressOf(point);
        List<PoiInfo> pois = new ArrayList<>();
        pois.add(new PoiInfo("附近", address, point));
        for (int i = 0; i < NEARBY_NAMES.length; i++) {
            LatLng near = StubPlaces.offset(point, NEARBY_OFFSETS[i][0], NEARBY_OFFSETS[i][1]);
            pois.add(new PoiInfo(NEARBY_NAMES[i], StubPlaces.addressOf(near), near));
        }
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, address, pois);
    }
}
