/*
 * Holds four scheduling settings as ints. The static factory builds an instance by reading each
 * setting from MyShared under the matching key constant. Instances made with the plain constructor
 * start with all four at 0.
 */
package com.ixnomex.presenter.model;

import com.ixnomex.commom.MyShared;

public class TaskConfig extends BaseModel {

    private int avg;               //每天最少任务单位数
    private int dayOrWeek;         //最少单位任务周期
    private int inspectAgencyNum;  //一次性选中单位个数
    private int weekend;           //是否排除周末
    /**
     * These keys are the only link between getDefaultConfig and the stored values, so renaming a
     * constant changes which stored entry is read.
     */
    public static final String KEY_ARRANGE_CONFIG_AVG = "KEY_ARRANGE_CONFIG_AVG";
    public static final String KEY_ARRANGE_CONFIG_DAY_WEEK = "KEY_ARRANGE_CONFIG_DAY_WEEK";
    public static final String KEY_ARRANGE_CONFIG_INPSECT_CNT = "KEY_ARRANGE_CONFIG_INPSECT_CNT";
    public static final String KEY_ARRANGE_CONFIG_WEEKEND = "KEY_ARRANGE_CONFIG_WEEKEND";


    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public int getDayOrWeek() {
        return dayOrWeek;
    }

    public void setDayOrWeek(int dayOrWeek) {
        this.dayOrWeek = dayOrWeek;
    }

    public int getInspectAgencyNum() {
        return inspectAgencyNum;
    }

    public void setInspectAgencyNum(int inspectAgencyNum) {
        this.inspectAgencyNum = inspectAgencyNum;
    }

    public int getWeekend() {
        return weekend;
    }

    public void setWeekend(int weekend) {
        this.weekend = weekend;
    }

    /**
     * Reads each setting with MyShared.getLong, passing 1, 1, the caller's defaultInspectAgencyNum
     * and 0 as second arguments, then narrows each result to int. The cast keeps only the low 32
     * bits, so a stored long beyond the int range comes back as a different number.
     */
    public static TaskConfig getDefaultConfig(int defaultInspectAgencyNum) {
        TaskConfig taskConfig = new TaskConfig();
        taskConfig.setAvg((int)MyShared.getLong(KEY_ARRANGE_CONFIG_AVG, 1));
        taskConfig.setDayOrWeek((int)MyShared.getLong(KEY_ARRANGE_CONFIG_DAY_WEEK, 1));

        taskConfig.setInspectAgencyNum((int)MyShared.getLong(KEY_ARRANGE_CONFIG_INPSECT_CNT, defaultInspectAgencyNum));
        taskConfig.setWeekend((int)MyShared.getLong(KEY_ARRANGE_CONFIG_WEEKEND, 0));
        return taskConfig;
    }
}
