// Stand-in for the Baidu location SDK's fix (a device, not served): one position with its address parts.
package com.baidu.location;

public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final float mDirection;
    private final String mProvince;
    private final String mCity;
    private final String mDistrict;
    private final String mStreet;
    private final String mStreetNumber;
    private final String mAddrStr;
    private final String mFloor;

    /**
     * This constructor is package-private and the only way to set a fix, so only code in
     * com.baidu.location can build one; the SDK's class has a public no-argument constructor and
     * setters.
     */
    BDLocation(double latitude, double longitude, float radius, float direction, String province, String city,
               String district, String street, String streetNumber, String addrStr, String floor) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mDirection = direction;
        mProvince = province;
        mCity = city;
        mDistrict = district;
        mStreet = street;
        mStreetNumber = streetNumber;
        mAddrStr = addrStr;
        mFloor = floor;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public float getDirection() {
        return mDirection;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getStreetNumber() {
        return mStreetNumber;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    public String getFloor() {
        return mFloor;
    }

    @Override
    public String toString() {
        return "BDLocation{lat=" + mLatitude + ", lng=" + mLongitude + ", radius=" + mRadius
                + ", city=" + mCity + ", addr=" + mAddrStr + "}";
    }
}
