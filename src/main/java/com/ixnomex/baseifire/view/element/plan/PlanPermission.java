/*
 * Plan permission flags written in decimal. Each is a power of two, so they combine by bitwise OR,
 * and the values match the first ten PermissionV2 constants.
 */
package com.ixnomex.baseifire.view.element.plan;

public class PlanPermission {
    public static final int ADD_PERIOD_PLAN = 1;    //可添加定期计划
    public static final int ADD_TEMP_PLAN = 2;      //可添加临时计划
    public static final int ADD_GRID_PERIOD_PLAN = 4; //可添加网格定期计划
    public static final int ADD_GRID_TEMP_PLAN = 8;   //可添加网格临时计划
    public static final int AGENT_TODO = 16;        //可添加代办
    public static final int ARRANGE_TASK = 32;      //可安排任务
    public static final int GRID_MODIFY = 64;       //可修改网格信息
    public static final int GRID_USER_MODIFY = 128; //可修改网格人员信息
    public static final int GRID_AGENCY_MODIFY = 256; //可修改网格企业信息

    public static final int REPORT_DANGER = 512;    //上报隐患
}
