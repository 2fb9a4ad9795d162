/*
 * Holds three device counts, alarm, bound and unbound, as plain int fields with getters and
 * setters; all start at 0.
 */
package com.ixnomex.presenter.model;

public class CommonResourceInfo extends BaseModel {
    private int deviceAlarmCount;
    private int deviceBoundCount;
    private int deviceUnboundCount;

    /**
     * Leaves every count at 0, so values arrive only through the setters or through reflection
     * such as BaseModel.copy.
     */
    public CommonResourceInfo() {

    }

    public int getDeviceAlarmCount() {
        return deviceAlarmCount;
    }

    public void setDeviceAlarmCount(int deviceAlarmCount) {
        this.deviceAlarmCount = deviceAlarmCount;
    }

    public int getDeviceBoundCount() {
        return deviceBoundCount;
    }

    public void setDeviceBoundCount(int deviceBoundCount) {
        this.deviceBoundCount = deviceBoundCount;
    }

    public int getDeviceUnboundCount() {
        return deviceUnboundCount;
    }

    public void setDeviceUnboundCount(int deviceUnboundCount) {
        this.deviceUnboundCount = deviceUnboundCount;
    }
}
