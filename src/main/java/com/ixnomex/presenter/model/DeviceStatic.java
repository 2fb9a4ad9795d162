package com.ixnomex.presenter.model;

/**
 * One row of the device statistics: a device type, its group type and its count as text.
 */
public class DeviceStatic extends BaseModel {
    private String type;
    private int deviceType;
    private String deviceTypeName;
    private String count;
    private String unitIcon;

    public String getType() {
        return type;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public String getCount() {
        return count;
    }

    public String getUnitIcon() {
        return unitIcon;
    }
}
