package com.ixnomex.baseifire.api;

/**
 * This interface has no public modifier, so it and its constants are visible only within
 * com.ixnomex.baseifire.api.
 */
interface TrajectoryApi {

    /**
     * Both paths here have methods with identical parameter lists. Only the path decides whether
     * per-day records or the track list is requested, so keep each method bound to its own
     * constant.
     */
    String getUserInspectRecordDayList = "servlet/getUserInspectRecordDayList";
    String getUserInspectRecordList = "servlet/getUserInspectRecordList";

    /**
     * {@value getUserInspectRecordDayList} 用户巡视记录</br>
     *
     * @param userId      用户编号
     * @param agencyId    单位编号
     * @param tradeId     行政区编号  (可选参数，没有则不用传值)
     * @param deptId      部门编号
     * @param inspectorId 巡更人员编号
     * @param startTime   日期
     * @param endTime     日期
     * @param pageIndex   页索引
     * @param pageSize    页大小
     * @param keyword     搜索关键字  (可选参数，没有则不用传值)
     */
    <T> ApiResponse<T> getUserInspectRecordDayList(long userId, long agencyId, long tradeId, long deptId, long inspectorId, String startTime, String endTime, int pageIndex, int pageSize, String keyword);

    /**
     * {@value getUserInspectRecordList} 用户巡更轨迹</br>
     *
     * @param userId      用户编号
     * @param agencyId    单位编号
     * @param tradeId     行政区编号  (可选参数，没有则不用传值)
     * @param deptId      部门编号
     * @param inspectorId 巡更人员编号
     * @param startTime   日期
     * @param endTime     日期
     * @param pageIndex   页索引
     * @param pageSize    页大小
     * @param keyword     搜索关键字  (可选参数，没有则不用传值)
     */
    <T> ApiResponse<T> getUserInspectRecordList(long userId, long agencyId, long tradeId, long deptId, long inspectorId, String startTime, String endTime, int pageIndex, int pageSize, String keyword);

}
