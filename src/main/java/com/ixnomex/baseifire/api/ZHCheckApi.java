package com.ixnomex.baseifire.api;

import com.ixnomex.commom.FileBean;

public interface ZHCheckApi {
    String getSelfCheckKAgencyDetail = "servlet/getSelfCheckKAgencyDetail";
    String getSelfCheckKAgencyHiddenList = "servlet/getSelfCheckKAgencyHiddenList";
    String getSelfCheckKAgencyItemDetail = "servlet/getSelfCheckKAgencyItemDetail";
    String getSelfCheckKAgencyItemList = "servlet/getSelfCheckKAgencyItemList";
    String getSelfCheckKAgencyList = "servlet/getSelfCheckKAgencyList";
    String getSelfCheckKAgencyPointDetail = "servlet/getSelfCheckKAgencyPointDetail";
    String getSelfCheckKAgencyPointInfo = "servlet/getSelfCheckKAgencyPointInfo";
    String getSelfCheckKAgencyPointList = "servlet/getSelfCheckKAgencyPointList";
    String getSelfCheckKAgencyPointStatList = "servlet/getSelfCheckKAgencyPointStatList";
    /**
     * Unlike getSelfCheckSAgencyPrompt, the method for this path also takes a tradeId.
     */
    String getSelfCheckKAgencyPrompt = "servlet/getSelfCheckKAgencyPrompt";
    /**
     * Unlike the small-place QR check, the method for this path also takes a ruleId. The path
     * keeps the "QRcode" spelling, and it must not be normalised.
     */
    String getSelfCheckKAgencyQRcodeValidate = "servlet/getSelfCheckKAgencyQRcodeValidate";
    String getSelfCheckKAgencyRecordDetail = "servlet/getSelfCheckKAgencyRecordDetail";
    /**
     * The method for this path filters by ruleId and itemId. The record list path below filters by
     * tradeId, paging and a time range instead.
     */
    String getSelfCheckKAgencyRecordInfo = "servlet/getSelfCheckKAgencyRecordInfo";
    String getSelfCheckKAgencyRecordList = "servlet/getSelfCheckKAgencyRecordList";
    String getSelfCheckKAgencyRecordStatList = "servlet/getSelfCheckKAgencyRecordStatList";
    String getSelfCheckKAgencyRuleInfo = "servlet/getSelfCheckKAgencyRuleInfo";
    /**
     * The method for this path takes ruleId as an int, while the other methods in this file take
     * rule ids as long.
     */
    String getSelfCheckKAgencySituationInfo = "servlet/getSelfCheckKAgencySituationInfo";
    String getSelfCheckKAgencySituationList = "servlet/getSelfCheckKAgencySituationList";
    String getSelfCheckKAgencyStatInfo = "servlet/getSelfCheckKAgencyStatInfo";
    String getSelfCheckKAgencyStatList = "servlet/getSelfCheckKAgencyStatList";
    String getSelfCheckKAgencyUserDetail = "servlet/getSelfCheckKAgencyUserDetail";
    String getSelfCheckKAgencyUserList = "servlet/getSelfCheckKAgencyUserList";
    /**
     * The methods for this path and the next are the only calls in this file that send FileBean
     * attachments. Both document the files as optional, so callers may pass null.
     */
    String saveSelfCheckKAgencyItemDeal = "servlet/saveSelfCheckKAgencyItemDeal";
    String saveSelfCheckKAgencyResult = "servlet/saveSelfCheckKAgencyResult";

    /**
     * 大场所巡检记录</br>
     *
     * @param userId      用户编号
     * @param agencyId    单位编号
     * @param id          规则编号
     * @param type        统计状态 （可选参数，没有则不用传值）
     *                    <p/>
     *                    统计状态：1 检查中 2 发现隐患 3 未发现隐患 4 未检查
     */
    <T> ApiResponse<T> getKAgencyRecordInfoByRule(long userId, long agencyId, long id, int type);

    /**
     * {@value getSelfCheckKAgencyDetail} 大场所详情</br>
     *
     * @param userId      用户编号
     * @param agencyId    单位编号
     * @param id          大场所编号
     * <p/>
     * 安全等级：1 未定级 2 低风险 3 较大风险 4 重大风险
     */
    <T> ApiResponse<T> getSelfCheckKAgencyDetail(long userId, long agencyId, long id);

    /**
     * {@value getSelfCheckKAgencyHiddenList} 大场所隐患列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param recordId  隐患记录编号
     * @param pageIndex 页索引
     * @param pageSize  页大小
     */
    <T> ApiResponse<T> getSelfCheckKAgencyHiddenList(long userId, long agencyId, long recordId, int pageIndex, int pageSize);

    /**
     * {@value getSelfCheckKAgencyItemDetail} 大场所检查项目详情</br>
     *
     * @param userId      用户编号
     * @param agencyId    单位编号
     * @param itemId      检查项目编号
     */
    <T> ApiResponse<T> getSelfCheckKAgencyItemDetail(long userId, long agencyId, long itemId);

    /**
     * {@value getSelfCheckKAgencyItemList} 大场所巡检记录项目列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param recordId  巡检记录编号
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @param status    验收状态（可选参数，没有则不用传值）
     * @param type      检查状态
     * <p/>
     * 检查状态：1 正常 2 需要整改
     * 验收状态：0 未验收 1 验收通过 2 未通过整改
     */
    <T> ApiResponse<T> getSelfCheckKAgencyItemList(long userId, long agencyId, long recordId, int pageIndex, int pageSize, int status, int type);

    /**
     * {@value getSelfCheckKAgencyList} 大场所列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param tradeId   行业编号
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @param status    巡检状态
     * @param type      类型
     * @param level     安全级别
     * @param keyword   关键字 (可选参数，没有则不用传值)
     * <p/>
     * 巡检状态：全部：rule.NeedCheck 待检查：rule.NeedCheck and rule.Status=1 进行中：rule.NeedCheck and rule.Status=2 已完成：rule.NeedCheck and rule.Status=3 停用：rule.NeedCheck and rule.Status=4
     * <p/>
     * 安全等级：已处理；1,轻度；2,中度；3,重度
     */
    <T> ApiResponse<T> getSelfCheckKAgencyList(long userId, long agencyId, long tradeId, int pageIndex, int pageSize, int status, int type, int level, String keyword);

    /**
     * {@value getSelfCheckKAgencyPointDetail} 大场所巡检项目报警点详情</br>
     *
     * @param userId   用户编号
     * @param agencyId 单位编号
     * @param pointId  报警点编号
     * @param keyword  关键字 (可选参数，没有则不用传值)
     */
    <T> ApiResponse<T> getSelfCheckKAgencyPointDetail(long userId, long agencyId, long pointId, String keyword);

    /**
     * {@value getSelfCheckKAgencyPointInfo} 大场所据点报警点统计</br>
     *
     * @param userId   用户编号
     * @param agencyId 单位编号
     * @param recordId 巡检编号
     * @param status   检测状态（可选参数，没有则不用传值）（多个值用数组传）
     * @param level    报警点类型
     * @param keyword  关键字 (可选参数，没有则不用传值)
     * @param itemId   检查项目编号 (可选参数，没有则不用传值)
     * <p/>
     * 检测状态：1 正常 2 需要整改
     * <p/>
     * 报警等级：0,全部;1,预警;2,火警;3,火警;4,误报
     */
    <T> ApiResponse<T> getSelfCheckKAgencyPointInfo(long userId, long agencyId, long recordId, int status, int level, String keyword, long itemId);

    /**
     * {@value getSelfCheckKAgencyPointList} 大场所巡检项目报警点列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param recordId  规则编号
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @param status    检测状态（可选参数，没有则不用传值）（多个值用数组传）
     * @param type      类型
     * @param level     报警点类型
     * @param keyword   关键字 (可选参数，没有则不用传值)
     * @param itemId    检测项目编号（可选参数，没有则不用传值）
     * <p/>
     * 检测状态：1 正常 2 需要整改
     * <p/>
     * 报警等级：0,全部;1,预警;2,火警;3,火警;4,误报
     */
    <T> ApiResponse<T> getSelfCheckKAgencyPointList(long userId, long agencyId, long recordId, int pageIndex, int pageSize, int status, int type, int level, String keyword, long itemId);

    /**
     * {@value getSelfCheckKAgencyPointStatList} 大场所巡检项目统计</br>
     *
     * @param userId   用户编号
     * @param agencyId 单位编号
     * @param id       规则编号
     * @param itemId   检测项目编号
     */
    <T> ApiResponse<T> getSelfCheckKAgencyPointStatList(long userId, long agencyId, long id, long itemId);

    /**
     * {@value getSelfCheckKAgencyPrompt} 大场所提示统计</br>
     *
     * @param userId   用户编号
     * @param agencyId 单位编号
     * @param tradeId  行业编号 （可选参数，没有则不用传值）
     */
    <T> ApiResponse<T> getSelfCheckKAgencyPrompt(long userId, long agencyId, long tradeId);

    /**
     * {@value getSelfCheckKAgencyQRcodeValidate} 校验大场所身份标识(二维码)</br>
     *
     * @param userId   用户编号
     * @param agencyId 单位编号
     * @param qrCode   二维码
     * @param ruleId   规则编号 （可选参数，没有则不用传值）
     */
    <T> ApiResponse<T> getSelfCheckKAgencyQRcodeValidate(long userId, long agencyId, String qrCode, long ruleId);

    /**
     * {@value getSelfCheckKAgencyRecordDetail} 大场所巡检记录详情</br>
     *
     * @param userId   用户编号
     * @param agencyId 单位编号
     * @param id       巡检记录编号
     */
    <T> ApiResponse<T> getSelfCheckKAgencyRecordDetail(long userId, long agencyId, long id);

    /**
     * {@value getSelfCheckKAgencyRecordInfo} 大场所巡检记录统计信息</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param ruleId    规则编号
     * @param type      统计状态 （可选参数，没有则不用传值）
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param keyword   关键字 (可选参数，没有则不用传值)
     * @param itemId    检查项目编号 （可选参数，没有则不用传值）
     * <p/>
     * 巡检状态：1 检查中 2 发现隐患 3 未发现隐患 4 未检查
     */
    <T> ApiResponse<T> getSelfCheckKAgencyRecordInfo(long userId, long agencyId, long ruleId, int type, String startTime, String endTime, String keyword, long itemId);

    /**
     * {@value getSelfCheckKAgencyRecordList} 大场所巡检记录列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param tradeId   行业编号 （可选参数，没有则不用传值）
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param status    巡检状态 （可选参数，没有则不用传值）（多个值用数组传）
     *                  <p/>
     *                  巡检状态：0 未开始；1;进行中;2;已完成
     * @param type      安全等级 （可选参数，没有则不用传值）
     *                  <p/>
     *                  安全等级：1,轻度;2,中度;3,重度;5,无隐患
     * @param keyword   关键字 (可选参数，没有则不用传值)
     * @param itemId    检查项目编号(可选参数，没有则不用传值)
     */
    <T> ApiResponse<T> getSelfCheckKAgencyRecordList(long userId, long agencyId, long tradeId, int pageIndex, int pageSize, String startTime, String endTime, int status, int type, String keyword, long itemId);

    /**
     * {@value getSelfCheckKAgencyRecordStatList} 大场所巡检记录统计列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param ruleId    规则编号
     * @param type      排行类型 （可选参数，没有则不用传值）
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @param itemId    检查项目编号(可选参数，没有则不用传值)
     * <p/>
     * 巡检状态：0 未开始；1;进行中;2;已完成
     */
    <T> ApiResponse<T> getSelfCheckKAgencyRecordStatList(long userId, long agencyId, long ruleId, int type, String startTime, String endTime, int pageIndex, int pageSize, long itemId);

    /**
     * {@value getSelfCheckKAgencySituationInfo} 大场所巡检任务统计</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param recordId  巡检编号
     * @param ruleId    规则编号 （可选参数，没有则不用传值）
     */
    <T> ApiResponse<T> getSelfCheckKAgencySituationInfo(long userId, long agencyId, long recordId, int ruleId);

    /**
     * {@value getSelfCheckKAgencySituationList} 大场所巡检任务列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param recordId  巡检编号
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @param status    去巡检用户状态
     * <p/>
     * 执行状态：1 未开始 2 进行中 3 当前上传位置 4 巡检完成 5 巡检失败
     */
    <T> ApiResponse<T> getSelfCheckKAgencySituationList(long userId, long agencyId, long recordId, int pageIndex, int pageSize, int status);

    /**
     * {@value getSelfCheckKAgencyStatInfo} 大场所巡检记录统计</br>
     *
     * @param userId   用户编号
     * @param agencyId 单位编号
     * @param tradeId  行业编号 （可选参数，没有则不用传值）
     * @param type     规则类型 （可选参数，没有则不用传值）
     * @param itemId   规则项目编号（可选参数，没有则不用传值）
     * <p/>
     * 规则类型：1 组织计划 2 责任人计划
     */
    <T> ApiResponse<T> getSelfCheckKAgencyStatInfo(long userId, long agencyId, long tradeId, int type, long itemId);

    /**
     * {@value getSelfCheckKAgencyStatList} 大场所标签统计列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param tradeId   行业编号 （可选参数，没有则不用传值）
     * @param type      检查模式 （可选参数，没有则不用传值）
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * <p/>
     * 检查模式：1,进入单位;2,实时报警;4,领导报警;8,证书预约
     */
    <T> ApiResponse<T> getSelfCheckKAgencyStatList(long userId, long agencyId, long tradeId, int type, int pageIndex, int pageSize);

    /**
     * {@value getSelfCheckKAgencyUserDetail} 大场所巡检详情</br>
     *
     * @param userId   用户编号
     * @param agencyId 单位编号
     * @param id       巡检编号
     */
    <T> ApiResponse<T> getSelfCheckKAgencyUserDetail(long userId, long agencyId, long id);

    /**
     * {@value getSelfCheckKAgencyUserList} 大场所巡检列表</br>
     *
     * @param userId    用户编号
     * @param agencyId  单位编号
     * @param recordId  大场所编号
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @param keyword   关键字 (可选参数，没有则不用传值)
     */
    <T> ApiResponse<T> getSelfCheckKAgencyUserList(long userId, long agencyId, long recordId, int pageIndex, int pageSize, String keyword);

    /**
     * {@value saveSelfCheckKAgencyItemDeal} 大场所记录项目处理提交</br>
     *
     * @param userId      用户编号
     * @param agencyId    单位编号
     * @param recordId    巡检编号
     * @param itemId      巡检项目编号
     * @param remark      备注 （可选参数，没有则不用传值）
     * @param files       附件 （可选参数，没有则不用传值）
     */
    <T> ApiResponse<T> saveSelfCheckKAgencyItemDeal(long userId, long agencyId, long recordId, long itemId, String remark, FileBean[] files);

    /**
     * {@value saveSelfCheckKAgencyResult} 大场所巡检记录反馈信息提交</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param recordId      巡检编号
     * @param tradeId       行业编号  （可选参数，没有则不用传值）
     * @param remark        备注 （可选参数，没有则不用传值）
     * @param longitude     经度（用户获取用户位置信息）(可选参数，没有则不用传值)
     * @param latitude      维度（用户获取用户位置信息）(可选参数，没有则不用传值)
     * @param files         反馈信息（附件） (可选参数，没有则不用传值)
     * @param address       地址（用户获取用户位置信息）(可选参数，没有则不用传值)
     * @param itemId        检查项目检测项目编号（可选参数，没有则不用传值）
     */
    <T> ApiResponse<T> saveSelfCheckKAgencyResult(long userId, long agencyId, long recordId, long tradeId, String remark, double longitude, double latitude, FileBean[] files, String address, long itemId);
}
