package com.ixnomex.presenter.model;

import java.util.List;

/**
 * One group of functions offered for a scanned QR code: the group name, its layout pattern and the
 * functions (Func) in it.
 */
public class ScanSituationInfo extends BaseModel {
    private String groupName;
    private int pattern;
    private List<Func> funcList;

    public String getGroupName() {
        return groupName;
    }

    public int getPattern() {
        return pattern;
    }

    public List<Func> getFuncList() {
        return funcList;
    }

    /**
     * One function offered for a scanned code: the entrance it opens, its title, icon and prompt text,
     * and free data for that entrance.
     */
    public static class Func extends BaseModel {
        private int entrance;
        private String title;
        private String icon;
        private String value;
        private String desc;
        private int agencyType;
        private Object data;

        public int getEntrance() {
            return entrance;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }

        public int getAgencyType() {
            return agencyType;
        }

        public Object getData() {
            return data;
        }
    }
}
