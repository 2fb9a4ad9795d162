// Stand-in for the Baidu map SDK's geocode result (a search service, not served).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private final String mAddress;

    GeoCodeResult(ERRORNO error, String address) {
        super(error);
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }
}
