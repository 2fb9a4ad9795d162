package com.ixnomex.baseifire.api;

public interface TagApi {
    String getAgencyTagList = "servlet/getAgencyTagList";
    /**
     * The alarm status values in the method docs are 1, 2, 4 and 8, while type and level use 0 for
     * all. A 0 passed as status is not among the documented status values.
     */
    String getTagAgencyAlarmEventList = "servlet/getTagAgencyAlarmEventList";
    String getTagAgencyCheckRecordList = "servlet/getTagAgencyCheckRecordList";
    String getTagAgencyInspectList = "servlet/getTagAgencyInspectList";
    String getTagAgencyList = "servlet/getTagAgencyList";
    String getTagUserList = "servlet/getTagUserList";
    /**
     * Several methods under these paths take tradeId or tagId as a String, not a long, and their
     * docs say multiple values may be sent. Do not change those parameters to long without
     * checking callers.
     */
    String getTradeAlarmAgencyList = "servlet/getTradeAlarmAgencyList";
    String getTradeDailyReportList = "servlet/getTradeDailyReportList";
    String getTradeDeviceReport = "servlet/getTradeDeviceReport";
    String getTradeInspectAgencyList = "servlet/getTradeInspectAgencyList";
    String getTradeReport = "servlet/getTradeReport";
    String getTradeRiskReport = "servlet/getTradeRiskReport";
    String getTradeSelfCheckReport = "servlet/getTradeSelfCheckReport";
    /**
     * The method docs say this returns the same as getAgencyTagList, and the two signatures match,
     * but the paths differ. Calls through each method therefore reach separate endpoints.
     */
    String getUserTagList = "servlet/getUserTagList";
    /**
     * saveTag4Agency and saveTag4User take identical parameters and differ only by path. The
     * status parameter is documented as 1 for enabled and 0 for disabled.
     */
    String saveTag4Agency = "servlet/saveTag4Agency";
    String saveTag4User = "servlet/saveTag4User";

    /**
     * {@value getAgencyTagList} 单位标签列表/用户标签列表</br>
     *
     * @param userId   用户编号
     * @param agencyId 单位编号
     * @param tradeId  行业编号，没有则不用传值
     */
    <T> ApiResponse<T> getAgencyTagList(long userId, long agencyId, long tradeId);

    /**
     * {@value getTagAgencyAlarmEventList} 标签下单位预警事件列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param tagId     标签编号  (可选参数，没有则不用传值)
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @param status    报警状态  (可选参数，没有则不用传值)
     * @param type      报警分类 (可选参数，没有则不用传值)
     * @param level     报警等级 (可选参数，没有则不用传值)
     * @param keyword   搜索关键字  (可选参数，没有则不用传值)
     * <p/>
     * 报警状态：1,已补发;2,已处理;4，已误报;8,未处理
     * <p/>
     * 报警分类：0,全部;1,预警;2,火警;3,火警;4,误报
     * <p/>
     * 报警等级：0,全部;1,轻度;2,中度;3,重度
     */
    <T> ApiResponse<T> getTagAgencyAlarmEventList(long userId, long agencyId, String tagId, int pageIndex, int pageSize, int status, int type, int level, String keyword);

    /**
     * {@value getTagAgencyCheckRecordList} 标签下单位检测记录列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param tagId     标签编号  (可选参数，没有则不用传值)
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @param status    通过状态（多个值用数组传）  (可选参数，没有则不用传值)
     *                  <p/>
     *                  验收通过：0 未验收：1；不通过：2；核查中：4；处理中：8
     *                  隐患通过状态：0 未通过 1 通过 2 未申请 4 处理中 8 核查中
     * @param type      检测类型 (可选参数，没有则不用传值)
     * @param keyword   搜索关键字  (可选参数，没有则不用传值)
     *                  <p/>
     *                  检查类型：1 自查 2巡查 3核查
     */
    <T> ApiResponse<T> getTagAgencyCheckRecordList(long userId, long agencyId, String tagId, int pageIndex, int pageSize, int status, int type, String keyword);

    /**
     * {@value getTagAgencyInspectList} 标签下单位巡检记录列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param tagId     标签编号  (可选参数，没有则不用传值)
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @param status    巡视结果（多个值用数组传）  (可选参数，没有则不用传值)
     * <p/>
     * 巡视结果： 需要维修；0,通过（正常）；1;不通过（不合格）；2
     * @param type      巡检类型 (可选参数，没有则不用传值)
     * <p/>
     * 检查类型：1 自查 2巡查 3核查
     * @param keyword   搜索关键字  (可选参数，没有则不用传值)
     */
    <T> ApiResponse<T> getTagAgencyInspectList(long userId, long agencyId, String tagId, int pageIndex, int pageSize, int status, int type, String keyword);

    /**
     * {@value getTagAgencyList} 标签下单位列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param tagId     标签编号  (可选参数，没有则不用传值)
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @param keyword   搜索关键字  (可选参数，没有则不用传值)
     */
    <T> ApiResponse<T> getTagAgencyList(long userId, long agencyId, String tagId, int pageIndex, int pageSize, String keyword);

    /**
     * 标签统计排行列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param tradeId   行政区编号  (可选参数，没有则不用传值)
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @param keyword   搜索关键字  (可选参数，没有则不用传值)
     */
    <T> ApiResponse<T> getTagCountList(long userId, long agencyId, long tradeId, int pageIndex, int pageSize, String keyword);

    /**
     * {@value getTagUserList} 标签下用户列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param tagId     标签编号  (可选参数，没有则不用传值)
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @param keyword   搜索关键字  (可选参数，没有则不用传值)
     */
    <T> ApiResponse<T> getTagUserList(long userId, long agencyId, String tagId, int pageIndex, int pageSize, String keyword);

    /**
     * {@value getTradeAlarmAgencyList} 行政区下单位预警事件列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param tradeId   行政区编号 （多个值用数组传）  (可选参数，没有则不用传值)
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @param status    报警状态  (可选参数，没有则不用传值)
     * @param keyword   搜索关键字  (可选参数，没有则不用传值)
     * <p/>
     * 报警状态：1,已补发;2,已处理;4，已误报;8,未处理
     */
    <T> ApiResponse<T> getTradeAlarmAgencyList(long userId, long agencyId, String tradeId, int pageIndex, int pageSize, int status, String keyword);

    /**
     * {@value getTradeDailyReportList} 行政区指标报表列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param tradeId   行政区编号 （多个值用数组传）  (可选参数，没有则不用传值)
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @param timeType  时间类型
     * @param keyword   搜索关键字  (可选参数，没有则不用传值)
     * <p/>
     * 时间类型：0 全部 1 年度 2 季度 3 月份
     */
    <T> ApiResponse<T> getTradeDailyReportList(long userId, long agencyId, String tradeId, int pageIndex, int pageSize, int timeType, String keyword);

    /**
     * {@value getTradeDeviceReport} 行政区内单位设备信息</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param tradeId   行政区编号 （多个值用数组传）  (可选参数，没有则不用传值)
     * @param timeType  时间类型
     * <p/>
     * 时间类型：0 全部 1 年度 2 季度 3 月份
     */
    <T> ApiResponse<T> getTradeDeviceReport(long userId, long agencyId, String tradeId, int timeType);

    /**
     * {@value getTradeInspectAgencyList} 行政区下单位巡检列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param tradeId   行政区编号 （多个值用数组传）  (可选参数，没有则不用传值)
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @param timeType  时间类型  (可选参数，没有则不用传值)
     * @param keyword   搜索关键字  (可选参数，没有则不用传值)
     * <p/>
     * 时间类型：0 全部 1 年度 2 季度 3 月份
     */
    <T> ApiResponse<T> getTradeInspectAgencyList(long userId, long agencyId, String tradeId, int pageIndex, int pageSize, int timeType, String keyword);

    /**
     * {@value getTradeReport} 行政区报表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param tradeId   行政区编号 （多个值用数组传）  (可选参数，没有则不用传值)
     * @param timeType  时间类型  (可选参数，没有则不用传值)
     * <p/>
     * 时间类型：0 全部 1 年度 2 季度 3 月份
     */
    <T> ApiResponse<T> getTradeReport(long userId, long agencyId, String tradeId, int timeType);

    /**
     * {@value getTradeRiskReport} 行政区下风险报表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param tradeId   行政区编号 （多个值用数组传）  (可选参数，没有则不用传值)
     * @param timeType  时间类型 (可选参数，没有则不用传值)
     * <p/>
     * 时间类型：0 全部 1 年度 2 季度 3 月份
     */
    <T> ApiResponse<T> getTradeRiskReport(long userId, long agencyId, String tradeId, int timeType);

    /**
     * {@value getTradeSelfCheckReport} 行政区内单位隐患查改统计</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param tradeId   行政区编号 （多个值用数组传）  (可选参数，没有则不用传值)
     * @param timeType  时间类型  (可选参数，没有则不用传值)
     * <p/>
     * 时间类型：0 全部 1 年度 2 季度 3 月份
     */
    <T> ApiResponse<T> getTradeSelfCheckReport(long userId, long agencyId, String tradeId, int timeType);

    /**
     * {@value getUserTagList} 单位标签列表</br>
     * 和{@link #getAgencyTagList} 一样
     *
     * @param userId   用户编号
     * @param agencyId 单位编号
     * @param tradeId  行政区编号，没有则不用传值
     */
    <T> ApiResponse<T> getUserTagList(long userId, long agencyId, long tradeId);

    /**
     * {@value saveTag4Agency} 保存单位标签</br>
     *
     * @param userId   用户编号
     * @param agencyId 单位编号
     * @param tagId    标签编号  (可选参数，没有则不用传值)
     * @param name     单位名称
     * @param remark   备注  (可选参数，没有则不用传值)
     * @param status   启用状态
     * <p/>
     * 启用状态：1 启用 0 禁用
     */
    <T> ApiResponse<T> saveTag4Agency(long userId, long agencyId, String tagId, String name, String remark, int status);

    /**
     * {@value saveTag4User} 保存用户标签</br>
     *
     * @param userId   用户编号
     * @param agencyId 单位编号
     * @param tagId    标签编号  (可选参数，没有则不用传值)
     * @param name     用户名称
     * @param remark   备注  (可选参数，没有则不用传值)
     * @param status   启用状态
     * <p/>
     * 启用状态：1 启用 0 禁用
     */
    <T> ApiResponse<T> saveTag4User(long userId, long agencyId, String tagId, String name, String remark, int status);
}
