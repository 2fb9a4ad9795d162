/*
 * Permission flags where each constant is a distinct single bit, so several rights can be combined
 * into one int with bitwise OR. ElementSCheckAgencySituation checks CHECK_SMALL_AGENCY_MODIFY
 * through SessionProxy.hasOperatePermission.
 */
package com.ixnomex.baseifire.view.element.plan;

public class PermissionV2 {
    /**
     * The first ten flags equal the PlanPermission values 1 to 512, in the same order.
     */
    public static final int ADD_PERIOD_PLAN         = 0x00000001;     //可添加定期计划
    public static final int ADD_TEMP_PLAN           = 0x00000002;     //可添加临时计划
    public static final int ADD_GRID_PERIOD_PLAN    = 0x00000004;     //可添加网格定期计划
    public static final int ADD_GRID_TEMP_PLAN      = 0x00000008;     //可添加网格临时计划
    public static final int AGENT_TODO              = 0x00000010;     //可添加代办
    public static final int ARRANGE_TASK            = 0x00000020;     //可安排任务
    public static final int GRID_MODIFY             = 0x00000040;     //可修改网格信息
    public static final int GRID_USER_MODIFY        = 0x00000080;     //可修改网格人员信息
    public static final int GRID_AGENCY_MODIFY      = 0x00000100;     //可修改网格企业信息

    public static final int REPORT_DANGER           = 0x00000200;     //上报隐患

    public static final int CHECK_POINT_CHECK       = 0x00000400;     //巡查点巡查

    public static final int CHECK_POINT_MODIFY      = 0x00000800;     //巡查点修改

    /**
     * TAG_MODIFY_UNLIMIT and TAG_MODIFY_LIMIT are separate bits, so one int can carry either, both
     * or neither, and this class does not rule any combination out.
     */
    public static final int TAG_MODIFY_UNLIMIT      = 0x00001000;     //不限制修改标记位置
    public static final int TAG_MODIFY_LIMIT        = 0x00002000;     //限制修改标记位置

    public static final int CHECK_POINT_ONLY_SCAN   = 0x00004000;     //只能通过扫描二维码的方式进行巡查点巡查

    public static final int RECEIVE_LOWER_PUSH      = 0x00008000;     //接收下级推送信息

    public static final int RECEIVE_SAME_PUSH       = 0x00010000;     //接收同级推送信息

    public static final int RECEIVE_SECOND_LEVEL_PUSH = 0x00020000;     //接收二级推送信息


    public static final int RECEIVE_MESH_TASK_SITUATION = 0x00040000;    //查看网格执法情况
    public static final int RECEIVE_MESH_TASK_CURRENT   = 0x00080000;    //查看网格执法待办问题
    public static final int UPLOAD_LOCATION             = 0x00100000;    //网格执法位置上传
    public static final int CHECK_KEY_AGENCY_SITUATION = 0x00200000;          //查看重点企业巡查情况
    public static final int CHECK_SMALL_AGENCY_SITUATION = 0x00400000;          //查看小场所巡查情况
    public static final int CHECK_SMALL_AGENCY_MODIFY  = 0x00800000;          //查看小场所信息修改(防火检查报修处置)
    public static final int OUTDOORS_DEVICE_MODIFY     = 0x02000000;          //查看户外消防栓信息

    public static final int CHECK_SMALL_AGENCY_OWNER  = 0x04000000;          //区分小场所上报按钮显示

    public static final int CHECK_SCAN_QRCODE  = 0x08000000;          //扫描二维码检查

    /**
     * 0x80000000 is the int sign bit, so this constant is negative and equals Integer.MIN_VALUE. A
     * greater-than-zero comparison does not detect it, and only a bit test does.
     */
    public static final int FIRE_INFO_MANAGER           = 0x80000000;    //调整企业人员
}
