/*
 * Holds one device alarm record, read through getters. Only alarmId, alarmType and the three
 * result fields (result, resultId, resultTime) have setters, so every other field keeps whatever
 * the object was filled with. Unlike Agency, this class declares no equals or hashCode of its own.
 */
package com.ixnomex.presenter.model;

import java.util.List;

/**
 * Model for one alarm of a device. Gson fills it from the server JSON, so the field names are the
 * JSON keys; the detail screen reads the fields by name (result, userCode, agencyName, mobile ...).
 */
public class Alarm extends BaseModel {
    private long alarmId;
    private int alarmType;
    private String alarmTime;
    private String event;
    private long iconId;
    private long agencyId;
    private String agencyName;
    private String mobile;
    private String dealUserMobile;
    private String relativeAlarm;
    private String buildingName;
    private String position;
    private String userCode;
    private long unitTypeId;
    private String unitTypeName;
    /**
     * deviceTypeId is an int while the other ids here are longs.
     */
    private int deviceTypeId;
    private long deviceUnitId;
    private long dtuId;
    private String dtuName;
    private int property;
    /**
     * Pressure and temperature are floats that read 0 when unset, which cannot be told apart from
     * a real zero reading.
     */
    private float pressure;
    private float temperature;
    /**
     * The element type is Device.DataUnit; getList returns the stored list itself.
     */
    private List<Device.DataUnit> list;
    /**
     * displayChart and approved are primitives, so they read false when unset.
     */
    private boolean displayChart;
    private boolean approved;
    /**
     * urgeState is an int code with no named values in this class.
     */
    private int urgeState;
    private String result;
    private int resultId;
    private String resultTime;
    /**
     * Coordinates in degrees, 0 when unset; ChgLatLng.isChinaLatLng treats (0, 0) as outside its
     * box.
     */
    private double lat;
    private double lng;
    private List<Photo> photos;

    public long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getEvent() {
        return event;
    }

    public long getIconId() {
        return iconId;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDealUserMobile() {
        return dealUserMobile;
    }

    public String getRelativeAlarm() {
        return relativeAlarm;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getPosition() {
        return position;
    }

    public String getUserCode() {
        return userCode;
    }

    public long getUnitTypeId() {
        return unitTypeId;
    }

    public String getUnitTypeName() {
        return unitTypeName;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public long getDeviceUnitId() {
        return deviceUnitId;
    }

    public long getDtuId() {
        return dtuId;
    }

    public String getDtuName() {
        return dtuName;
    }

    public int getProperty() {
        return property;
    }

    public float getPressure() {
        return pressure;
    }

    public float getTemperature() {
        return temperature;
    }

    public List<Device.DataUnit> getList() {
        return list;
    }

    public int getUrgeState() {
        return urgeState;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getResultId() {
        return resultId;
    }

    public void setResultId(int resultId) {
        this.resultId = resultId;
    }

    public String getResultTime() {
        return resultTime;
    }

    public void setResultTime(String resultTime) {
        this.resultTime = resultTime;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public boolean isDisplayChart() {
        return displayChart;
    }

    public boolean isApproved() {
        return approved;
    }
}
