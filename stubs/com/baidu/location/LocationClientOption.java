// Stand-in for the Baidu location SDK's options (a device, not served). Only the scan span and the address option
// change what the stand-in client does; it reports the position as set, whatever the coordinate type.
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;
    boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
