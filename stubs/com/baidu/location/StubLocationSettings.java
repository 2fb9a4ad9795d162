// Stand-in for the device's position as the Baidu location SDK would report it (a device, not served).
// The position comes from system properties, read at each fix, so a test or a tester can move the device:
//   stub.location.latitude    (default 22.5405)
//   stub.location.longitude   (default 113.9430)
//   stub.location.province    (default 广东省)
//   stub.location.city        (default 深圳市; set it to "" for a fix without a city)
//   stub.location.district    (default 南山区)
//   stub.location.street      (default 科苑路)
//   stub.location.streetNumber (default 15号)
//   stub.location.address     (default province + city + district + street + streetNumber)
//   stub.location.radius      (default 30, metres)
// The search stand-ins use the same settings to name the place the device is at.
package com.baidu.location;

public final class StubLocationSettings {

    public static final double DEF_LATITUDE = 22.5405;
    public static final double DEF_LONGITUDE = 113.9430;

    private StubLocationSettings() {
    }

    public static double getLatitude() {
        return getDouble("stub.location.latitude", DEF_LATITUDE);
    }

    public static double getLongitude() {
        return getDouble("stub.location.longitude", DEF_LONGITUDE);
    }

    public static String getProvince() {
        return System.getProperty("stub.location.province", "广东省");
    }

    public static String getCity() {
        return System.getProperty("stub.location.city", "深圳市");
    }

    public static String getDistrict() {
        return System.getProperty("stub.location.district", "南山区");
    }

    public static String getStreet() {
        return System.getProperty("stub.location.street", "科苑路");
    }

    public static String getStreetNumber() {
        return System.getProperty("stub.location.streetNumber", "15号");
    }

    public static String getAddress() {
        String address = System.getProperty("stub.location.address");
        if (address != null) {
            return address;
        }
        return getProvince() + getCity() + getDistrict() + getStreet() + getStreetNumber();
    }

    public static float getRadius() {
        return (float) getDouble("stub.location.radius", 30);
    }

    private static double getDouble(String key, double def) {
        String value = System.getProperty(key);
        if (value == null || value.trim().isEmpty()) {
            return def;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
