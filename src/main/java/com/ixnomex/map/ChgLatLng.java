/*
 * Point in degrees with a bounds check against a fixed box of latitude and longitude limits.
 */
package com.ixnomex.map;

/**
 * 经纬度（度）。lat 纬度，lng 经度。
 */
public class ChgLatLng {

    /** 中国范围（含近海）的经纬度边界 */
    private static final double CHINA_MIN_LAT = 0.8293;
    private static final double CHINA_MAX_LAT = 55.8271;
    private static final double CHINA_MIN_LNG = 72.004;
    private static final double CHINA_MAX_LNG = 137.8347;

    public double lat;
    public double lng;

    /** 是否为中国范围内的点；null 和未定位的 0,0 都不是 */
    public static boolean isChinaLatLng(ChgLatLng latLng) {
        return latLng != null && isChinaLatLng(latLng.lat, latLng.lng);
    }

    public static boolean isChinaLatLng(double lat, double lng) {
        // All four bounds are inclusive; e.g. (39.9, 116.4) passes, while a longitude of 140
        // fails.
        return lat >= CHINA_MIN_LAT && lat <= CHINA_MAX_LAT
                && lng >= CHINA_MIN_LNG && lng <= CHINA_MAX_LNG;
    }
}
