// Stand-in for the Baidu map SDK's marker image (a renderer, not served): the stand-in map draws nothing, so the
// image is not kept. Two descriptors are equal only when they are the same object.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }

    public void recycle() {
    }
}
