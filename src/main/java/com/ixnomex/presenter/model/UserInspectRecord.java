/*
 * Holds one inspection record and makes it Parcelable so it can be passed through an Android
 * Parcel. writeToParcel writes thirteen fields in a fixed order, and CREATOR reads them back
 * through the setters in that same order. The two sequences must stay aligned, because a Parcel
 * carries no field names. getActualDate is the one getter that does not return its field as it is:
 * it formats the stored millisecond value as a time of day.
 */
package com.ixnomex.presenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserInspectRecord implements Parcelable {
    private String taskStatusId; //任务状态
    private String taskStatusName; //任务状态名称
    private String address; //详细位置
    private double lng; //经度
    private double lat; //纬度
    private int    agencyId; // 单位ID
    private int    inspectionRecordsId; // 检查记录ID
    private String agencyName; // 检查单位
    private int    dangerSeriousCount; // 重大隐患数量
    private int    dangerCommonCount; // 一般隐患数量
    /**
     * Holds milliseconds since the epoch, as taken by new Date(long). There is no getter for the
     * raw number, only the formatted text from getActualDate.
     */
    private long actualDate; // 实际完成时间
    private int    pInspectionRecordsId;
    private int    RN;

    public String getTaskStatusId() {
        return taskStatusId;
    }

    public void setTaskStatusId(String taskStatusId) {
        this.taskStatusId = taskStatusId;
    }

    public String getTaskStatusName() {
        return taskStatusName;
    }

    public void setTaskStatusName(String taskStatusName) {
        this.taskStatusName = taskStatusName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(int agencyId) {
        this.agencyId = agencyId;
    }

    public int getInspectionRecordsId() {
        return inspectionRecordsId;
    }

    public void setInspectionRecordsId(int inspectionRecordsId) {
        this.inspectionRecordsId = inspectionRecordsId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public int getDangerSeriousCount() {
        return dangerSeriousCount;
    }

    public void setDangerSeriousCount(int dangerSeriousCount) {
        this.dangerSeriousCount = dangerSeriousCount;
    }

    public int getDangerCommonCount() {
        return dangerCommonCount;
    }

    public void setDangerCommonCount(int dangerCommonCount) {
        this.dangerCommonCount = dangerCommonCount;
    }

    /**
     * Formats with the pattern HH:mm:ss in the default time zone and drops the date. For example,
     * a stored 0 gives 08:00:00 in a UTC+8 zone. A new SimpleDateFormat is created on each call,
     * and the String it returns cannot be passed back to the long setter.
     */
    public String getActualDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        return sdf.format(new Date(actualDate));
    }

    public void setActualDate(long actualDate) {
        this.actualDate = actualDate;
    }

    public int getpInspectionRecordsId() {
        return pInspectionRecordsId;
    }

    public void setpInspectionRecordsId(int pInspectionRecordsId) {
        this.pInspectionRecordsId = pInspectionRecordsId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getRN() {
        return RN;
    }

    public void setRN(int RN) {
        this.RN = RN;
    }

    /**
     * The order here is the wire format: createFromParcel must read the same types in the same
     * sequence. For example, swapping lng and lat here alone would swap the coordinates on the
     * receiving side. actualDate is written as the raw long, not as the formatted text.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(taskStatusId);
        parcel.writeString(taskStatusName);
        parcel.writeString(address);
        parcel.writeDouble(lng);
        parcel.writeDouble(lat);
        parcel.writeInt(agencyId);
        parcel.writeInt(inspectionRecordsId);
        parcel.writeString(agencyName);
        parcel.writeInt(dangerSeriousCount);
        parcel.writeInt(dangerCommonCount);
        parcel.writeLong(actualDate);
        parcel.writeInt(pInspectionRecordsId);
        parcel.writeInt(RN);
    }

    @Override
    public int describeContents() {
        // Returning 0 reports no special contents, such as file descriptors, in the parcel.
        return 0;
    }

    /**
     * Android locates the unparceling factory through this public static final field named
     * CREATOR, so its name and modifiers must stay as they are.
     */
    public static final Creator<UserInspectRecord> CREATOR = new Creator<UserInspectRecord>() {
        @Override
        public UserInspectRecord createFromParcel(Parcel parcel) {
            // Builds the record with the no-argument constructor and then fills it through the
            // setters, one read per write in writeToParcel.
            UserInspectRecord userInspectRecord = new UserInspectRecord();

            userInspectRecord.setTaskStatusId(parcel.readString());
            userInspectRecord.setTaskStatusName(parcel.readString());
            userInspectRecord.setAddress(parcel.readString());
            userInspectRecord.setLng(parcel.readDouble());
            userInspectRecord.setLat(parcel.readDouble());
            userInspectRecord.setAgencyId(parcel.readInt());
            userInspectRecord.setInspectionRecordsId(parcel.readInt());
            userInspectRecord.setAgencyName(parcel.readString());
            userInspectRecord.setDangerSeriousCount(parcel.readInt());
            userInspectRecord.setDangerCommonCount(parcel.readInt());
            userInspectRecord.setActualDate(parcel.readLong());
            userInspectRecord.setpInspectionRecordsId(parcel.readInt());
            userInspectRecord.setRN(parcel.readInt());

            return userInspectRecord;
        }

        @Override
        public UserInspectRecord[] newArray(int i) {
            // Returns an array of the requested size whose slots are all null.
            return new UserInspectRecord[i];
        }
    };
}
