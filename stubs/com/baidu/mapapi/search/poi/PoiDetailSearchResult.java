// Stand-in for the Baidu map SDK's place detail search result (a search service, not served): only its type is used.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
}
