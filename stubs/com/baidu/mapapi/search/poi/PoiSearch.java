// Stand-in for the Baidu map SDK's place search (a search service, not served). The stand-in has no map data:
// searchInCity refuses an empty keyword, answers "not found" when no city is given, and otherwise finds one place
// named by the keyword, with the city asked as its address, placed near the device's position (StubPlaces) at a
// distance of up to about 1 km worked out from the city and keyword. It answers on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubPlaces;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final int MAX_OFFSET = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;
    private boolean mDestroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (mDestroyed || option == null || TextUtils.isEmpty(option.keyword) || option.pageCapacity <= 0) {
            return false;
        }
        final PoiResult result = search(option.city, option.keyword.trim());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }

    private static PoiResult search(String city, String keyword) {
        if (TextUtils.isEmpty(city) || keyword.isEmpty()) {
            return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        }
        int hash = (city + keyword).hashCode();
        double north = (hash % MAX_OFFSET);
        double east = ((hash / MAX_OFFSET) % MAX_OFFSET);
        LatLng location = StubPlaces.offset(StubPlaces.devicePosition(), north, east);
        List<PoiInfo> pois = new ArrayList<>();
        pois.add(new PoiInfo(keyword, city, location));
        return new PoiResult(SearchResult.ERRORNO.NO_ERROR, pois);
    }
}
