/*
 * Reports whether location is available by checking the GPS and network providers, logging both
 * results.
 */
package com.ixnomex.utils;

import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

public class GpsUtil {

    public static boolean isOPen(final Context context) {
        LocationManager locationManager  = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

        Log.e("TAG", "isOPen: gps = " + gps + "，network = " + network);

        // Either provider being enabled is enough to return true.
        return gps || network ;

    }
}
