// Stand-in for the Baidu map SDK's tapped map label (a renderer, not served): the stand-in map draws no labels.
package com.baidu.mapapi.map;

public class MapPoi {
}
