// Stand-in for the Baidu map SDK's coordinate converter (a renderer, not served): only its type is used.
package com.baidu.mapapi.utils;

public class CoordinateConverter {
}
