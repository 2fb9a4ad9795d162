// Stand-in for the Baidu map SDK's indoor place result (a search service, not served): only its type is used.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
