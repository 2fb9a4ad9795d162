// Stand-in helper for the Baidu search service (not served): the stand-in has no map data, so the searches work
// out their answers from the request and from the device's own position and address (StubLocationSettings).
// A point within 500 m of the device's position is at the device's address; any other point is named by its
// coordinates.
package com.baidu.mapapi.search.core;

import com.baidu.location.StubLocationSettings;
import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public final class StubPlaces {

    private static final double EARTH_RADIUS = 6371000.0;
    private static final double NEAR_DISTANCE = 500.0;

    private StubPlaces() {
    }

    public static LatLng devicePosition() {
        return new LatLng(StubLocationSettings.getLatitude(), StubLocationSettings.getLongitude());
    }

    public static String addressOf(LatLng point) {
        if (distance(point, devicePosition()) <= NEAR_DISTANCE) {
            return StubLocationSettings.getAddress();
        }
        return String.format(Locale.CHINA, "%s%.5f度 %s%.5f度",
                point.latitude >= 0 ? "北纬" : "南纬", Math.abs(point.latitude),
                point.longitude >= 0 ? "东经" : "西经", Math.abs(point.longitude));
    }

    /**
     * Great-circle distance in metres.
     */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * The point north and east of the given one by the given metres.
     */
    public static LatLng offset(LatLng point, double northMetres, double eastMetres) {
        double dLat = Math.toDegrees(northMetres / EARTH_RADIUS);
        double dLng = Math.toDegrees(eastMetres / (EARTH_RADIUS * Math.cos(Math.toRadians(point.latitude))));
        return new LatLng(point.latitude + dLat, point.longitude + dLng);
    }
}
