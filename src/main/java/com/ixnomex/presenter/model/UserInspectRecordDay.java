/*
 * Holds one day's summary of inspection records: a time difference as text and as seconds, total,
 * qualified and disqualified counts, date strings and a row number. It implements Parcelable so
 * Android can pass it between components. writeToParcel and CREATOR.createFromParcel must handle
 * the fields in the same order and with the same types, because a Parcel is read back by position.
 */
package com.ixnomex.presenter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInspectRecordDay implements Parcelable {

    private String timeDiff;
    /**
     * No code here keeps secondDiff in step with timeDiff; each one is set on its own.
     */
    private int secondDiff;
    private int recordCount;
    private String actualDate;
    private String actualDateStart;
    /**
     * Nothing in the class ties recordQualifiedCount and recordDisqualifiedCount to recordCount;
     * all three are stored as given.
     */
    private int recordQualifiedCount; //合格笔数
    private String actualDateEnd;
    private int recordDisqualifiedCount; //不合格笔数
    private int RN;

    public String getTimeDiff() {
        return timeDiff;
    }

    public void setTimeDiff(String timeDiff) {
        this.timeDiff = timeDiff;
    }

    public int getSecondDiff() {
        return secondDiff;
    }

    public void setSecondDiff(int secondDiff) {
        this.secondDiff = secondDiff;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public String getActualDate() {
        return actualDate;
    }

    public void setActualDate(String actualDate) {
        this.actualDate = actualDate;
    }

    public String getActualDateStart() {
        return actualDateStart;
    }

    public void setActualDateStart(String actualDateStart) {
        this.actualDateStart = actualDateStart;
    }

    public int getRecordQualifiedCount() {
        return recordQualifiedCount;
    }

    public void setRecordQualifiedCount(int recordQualifiedCount) {
        this.recordQualifiedCount = recordQualifiedCount;
    }

    public String getActualDateEnd() {
        return actualDateEnd;
    }

    public void setActualDateEnd(String actualDateEnd) {
        this.actualDateEnd = actualDateEnd;
    }

    public int getRecordDisqualifiedCount() {
        return recordDisqualifiedCount;
    }

    public void setRecordDisqualifiedCount(int recordDisqualifiedCount) {
        this.recordDisqualifiedCount = recordDisqualifiedCount;
    }

    public int getRN() {
        return RN;
    }

    public void setRN(int RN) {
        this.RN = RN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is String, int, int, String, String, int, String, int, int. A new field
        // has to go at the same position here and in createFromParcel, or every value read after
        // it shifts.
        dest.writeString(this.timeDiff);
        dest.writeInt(this.secondDiff);
        dest.writeInt(this.recordCount);
        dest.writeString(this.actualDate);
        dest.writeString(this.actualDateStart);
        dest.writeInt(this.recordQualifiedCount);
        dest.writeString(this.actualDateEnd);
        dest.writeInt(this.recordDisqualifiedCount);
        dest.writeInt(this.RN);
    }

    /**
     * Android uses this Creator to rebuild instances from a Parcel, for example when one is read
     * back from Intent extras.
     */
    public static final Creator<UserInspectRecordDay> CREATOR = new Creator<UserInspectRecordDay>() {
        @Override
        public UserInspectRecordDay createFromParcel(Parcel in) {
            UserInspectRecordDay userInspectRecordDay = new UserInspectRecordDay();
            // The reads mirror writeToParcel exactly and fill a fresh instance through its
            // setters; a null string written earlier comes back as null.
            userInspectRecordDay.setTimeDiff(in.readString());
            userInspectRecordDay.setSecondDiff(in.readInt());
            userInspectRecordDay.setRecordCount(in.readInt());
            userInspectRecordDay.setActualDate(in.readString());
            userInspectRecordDay.setActualDateStart(in.readString());
            userInspectRecordDay.setRecordQualifiedCount(in.readInt());
            userInspectRecordDay.setActualDateEnd(in.readString());
            userInspectRecordDay.setRecordDisqualifiedCount(in.readInt());
            userInspectRecordDay.setRN(in.readInt());
            return userInspectRecordDay;
        }

        @Override
        public UserInspectRecordDay[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new UserInspectRecordDay[size];
        }
    };
}
