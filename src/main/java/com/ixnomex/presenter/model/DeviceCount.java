package com.ixnomex.presenter.model;

/**
 * Device count of one device type of an agency. The count is text, ready to be shown.
 */
public class DeviceCount extends BaseModel {
    private int deviceType;
    private String deviceTypeName;
    private String count;
    private String unitIcon;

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
