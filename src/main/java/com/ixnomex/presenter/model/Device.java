/*
 * Carries one device record. It holds identity and type, user, validate and certificate codes,
 * agency, building, floor and position, the DTU id, name, online state and last alarm, contacts
 * and install date, and the model with a max and a min value. It also holds the latest pressure
 * and temperature, a list of readings, alarm and repair state, sub-device and linked-device
 * counts, several flags, coordinates, a username, password, port, a list of paths and photos. Only
 * some fields have setters; the rest are read-only through this class and keep their Java defaults
 * on an instance made with new. The exception is the two counts, which start at -1. The nested
 * DataUnit holds one reading as a float value with a unit string.
 */
package com.ixnomex.presenter.model;

import java.util.List;

/**
 * Model for one device (a DTU, a sub device or a device linked to an agency). Gson fills it from the
 * server JSON, so the field names are the JSON keys; the detail screen reads and writes them by name.
 * The latest readings come as a list of DataUnit, each a value with its unit.
 */
public class Device extends BaseModel {
    private long unitId;
    /**
     * Stored as an int even though setUnitTypeId takes a long; see that setter for how the value
     * is narrowed.
     */
    private int unitTypeId;
    private String unitTypeName;
    private String typeStr;
    /**
     * Read through getpTypeId, with a lower-case p after get; no setter exists.
     */
    private int pTypeId;
    private int property;
    private String userCode;
    private String validateCode;
    private String certificateCode;
    private long agencyId;
    private String agencyName;
    private long buildingId;
    private String buildingName;
    private String floor;
    private String position;
    private long dtuId;
    private String dtuName;
    /**
     * dtuOnlineState, alarmType and repairState are ints with getters only, so they read 0 until
     * the field is loaded.
     */
    private int dtuOnlineState;
    private String lastDtuAlarm;
    private String contact;
    private String mobile;
    private String installDate;
    private int modelId;
    private String modelName;
    /**
     * The limits are doubles while pressure and temperature below are floats, so comparing a
     * reading with a limit widens the float to double first.
     */
    private double maxValue;
    private double minValue;
    private float pressure;
    private float temperature;
    private List<DataUnit> list;
    private String alarmDate;
    private int alarmType;
    private String alarmTypeName;
    private int repairState;
    // -1 when the device has no sub-devices or linked devices to show; the lists and the detail hide the count then.
    private int subDeviceCount = -1;
    /**
     * Also starts at -1 and has no setter, so getDeviceCount returns -1 on any instance whose
     * field was never loaded.
     */
    private int deviceCount = -1;
    private int linkType;
    private int isSoundBtn;
    /**
     * Every boolean flag defaults to false. Of online, approved, subApproved, subDevice and
     * displayChart, only approved has a setter in this class.
     */
    private boolean online;
    private boolean approved;
    private boolean subApproved;
    private boolean subDevice;
    private boolean displayChart;
    private double lat;
    private double lng;
    /**
     * username, password, port and paths have getters only, and the list getter returns the stored
     * reference, null when unset.
     */
    private String username;
    private String password;
    private int port;
    private List<String> paths;
    private List<Photo> photos;

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public int getUnitTypeId() {
        return unitTypeId;
    }

    /**
     * Narrows the long with a cast that keeps the low 32 bits. So 42L stays 42, but 4294967338L
     * (2^32 + 42) also becomes 42, and 2147483648L becomes -2147483648.
     */
    public void setUnitTypeId(long unitTypeId) {
        this.unitTypeId = (int) unitTypeId;
    }

    public String getUnitTypeName() {
        return unitTypeName;
    }

    public void setUnitTypeName(String unitTypeName) {
        this.unitTypeName = unitTypeName;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public int getpTypeId() {
        return pTypeId;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public long getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(long buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public long getDtuId() {
        return dtuId;
    }

    public void setDtuId(long dtuId) {
        this.dtuId = dtuId;
    }

    public String getDtuName() {
        return dtuName;
    }

    public int getDtuOnlineState() {
        return dtuOnlineState;
    }

    public String getLastDtuAlarm() {
        return lastDtuAlarm;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInstallDate() {
        return installDate;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this device.
     * It is null when nothing was set.
     */
    public List<DataUnit> getList() {
        return list;
    }

    /**
     * Keeps the caller's reference, so a later change to that list also changes this device's
     * readings.
     */
    public void setList(List<DataUnit> list) {
        this.list = list;
    }

    public String getAlarmDate() {
        return alarmDate;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getAlarmTypeName() {
        return alarmTypeName;
    }

    public int getRepairState() {
        return repairState;
    }

    public int getSubDeviceCount() {
        return subDeviceCount;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public int getLinkType() {
        return linkType;
    }

    public int getIsSoundBtn() {
        return isSoundBtn;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public List<String> getPaths() {
        return paths;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * Same as setList: the given reference is kept, not copied.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean isSubApproved() {
        return subApproved;
    }

    public boolean isSubDevice() {
        return subDevice;
    }

    public boolean isDisplayChart() {
        return displayChart;
    }

    /**
     * One reading of a device: a value and its unit ("MPa", "%", "signal" ...).
     */
    public static class DataUnit extends BaseModel {
        /**
         * Held as a float, so a reading keeps about seven significant decimal digits. The units
         * string comes back unchanged from getUnits.
         */
        private float value;
        private String units;

        public float getValue() {
            return value;
        }

        public String getUnits() {
            return units;
        }
    }
}
