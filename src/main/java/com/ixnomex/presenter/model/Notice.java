/*
 * Holds one notice article's id, type, status, title, time, publishing agency, body text and
 * picture, plus a read flag and a list of nested Audit entries. Only the title and the read flag
 * can be changed through methods; every other field has a getter only. isRead() turns the stored
 * int flag into a boolean.
 */
package com.ixnomex.presenter.model;

import java.util.List;

/**
 * One notice / fire information article, with its audit history (list).
 */
public class Notice extends BaseModel {
    private long noticeId;
    private int type;
    private int status;
    private String title;
    private String noticeTime;
    private String agencyName;
    private String detail;
    private String picture;
    /**
     * Stored as an int: setIsRead writes any value unchecked, and a value such as 0 or 2 both read
     * back as unread.
     */
    private int isRead;
    /**
     * Never initialised here, so it stays null unless filled from outside; getList hands back this
     * same reference.
     */
    private List<Audit> list;

    public long getNoticeId() {
        return noticeId;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getDetail() {
        return detail;
    }

    public String getPicture() {
        return picture;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public List<Audit> getList() {
        return list;
    }

    /**
     * True only when isRead is exactly 1.
     */
    public boolean isRead() {
        return isRead == 1;
    }

    /**
     * One audit step of a notice: when, by whom, and the remark.
     */
    public static class Audit extends BaseModel {
        /**
         * Audit has getters only, so its three strings stay null unless set from outside the
         * class.
         */
        private String createStamp;
        private String createUserName;
        private String describe;

        public String getCreateStamp() {
            return createStamp;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
