// Stand-in for the Baidu map SDK's place detail result (a search service, not served): never produced by the stand-in.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    private final String mAddress;

    PoiDetailResult(ERRORNO error, String address) {
        super(error);
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }
}
