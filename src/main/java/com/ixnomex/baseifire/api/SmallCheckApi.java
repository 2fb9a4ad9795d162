package com.ixnomex.baseifire.api;

import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.from.InspectionRecordsAnswer;

import java.util.List;

/**
 * 自查小场所
 *
 */
public interface SmallCheckApi {
    String getSelfCheckSAgencyBindRecordDetail = "servlet/getSelfCheckSAgencyBindRecordDetail";
    String getSelfCheckSAgencyBindRecordList = "servlet/getSelfCheckSAgencyBindRecordList";
    String getSelfCheckSAgencyDangerList = "servlet/getSelfCheckSAgencyDangerList";
    String getSelfCheckSAgencyDetail = "servlet/getSelfCheckSAgencyDetail";
    String getSelfCheckSAgencyInfo = "servlet/getSelfCheckSAgencyInfo";
    String getSelfCheckSAgencyList = "servlet/getSelfCheckSAgencyList";
    String getSelfCheckSAgencyPrompt = "servlet/getSelfCheckSAgencyPrompt";
    /**
     * This path spells "QRcode", while saveQRCode4SAgency spells "QRCode". Paths are matched as
     * exact strings, so keep each spelling as it stands.
     */
    String getSelfCheckSAgencyQRcodeValidate = "servlet/getSelfCheckSAgencyQRcodeValidate";
    String getSelfCheckSAgencyRecordInfo = "servlet/getSelfCheckSAgencyRecordInfo";
    String getSelfCheckSAgencyRecordList = "servlet/getSelfCheckSAgencyRecordList";
    String getSelfCheckSAgencyStatInfo = "servlet/getSelfCheckSAgencyStatInfo";
    String getSelfCheckSAgencyStatList = "servlet/getSelfCheckSAgencyStatList";
    /**
     * The method for this path has the longest parameter list in the file. Its docs give 1 and 2
     * as the status values for reject and approve, separate from the bind states 0, 1 and 2 used
     * by the two bind record queries.
     */
    String handleSAgencyBindRecord = "servlet/handleSAgencyBindRecord";
    String handleSelfCheckSAgencyRecord = "servlet/handleSelfCheckSAgencyRecord";
    /**
     * Of the save calls, only this path's method has no optional parameter other than qrCode;
     * tradeId is documented as required here.
     */
    String saveQRCode4SAgency = "servlet/saveQRCode4SAgency";
    String saveSAgency = "servlet/saveSAgency";
    String saveSAgencyBindRecord = "servlet/saveSAgencyBindRecord";
    /**
     * The method for this path is the only one here that takes a List of answers instead of a
     * FileBean array.
     */
    String saveSAgencyInspectResult = "servlet/saveSAgencyInspectResult";

    /**
     * {@value getSelfCheckSAgencyBindRecordDetail} 小场所绑定记录详情</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param bindRecordId  绑定编号
     * <p/>
     * 绑定状态：0 待确认 1 已拒绝 2 已同意<br/>
     */
    <T> ApiResponse<T> getSelfCheckSAgencyBindRecordDetail(long userId, long agencyId, long bindRecordId);

    /**
     * {@value getSelfCheckSAgencyBindRecordList} 小场所绑定记录列表</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param tradeId       行业编号 (可选参数，没有则不用传值)
     * @param pageIndex     页索引
     * @param pageSize      页大小
     * @param status        绑定状态 (可传值如下，多个值用数组传)：
     * <p/>
     * 绑定状态：0 待确认 1 已拒绝 2 已同意<br/>
     */
    <T> ApiResponse<T> getSelfCheckSAgencyBindRecordList(long userId, long agencyId, long tradeId, int pageIndex, int pageSize, int status);

    /**
     * {@value getSelfCheckSAgencyDangerList} 小场所标签隐患列表</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param tradeId       行业编号 (可选参数，没有则不用传值)
     */
    <T> ApiResponse<T> getSelfCheckSAgencyDangerList(long userId, long agencyId, long tradeId);

    /**
     * {@value getSelfCheckSAgencyDetail} 小场所详情</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param id            小场所编号
     * <p/>
     * 安全等级：1 未定级 2 低风险 3 较大风险 4 重大风险
     */
    <T> ApiResponse<T> getSelfCheckSAgencyDetail(long userId, long agencyId, long id);

    /**
     * {@value getSelfCheckSAgencyInfo} 小场所分类统计信息</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param id            小场所ID (可选参数，没有则不用传值)
     * @param type          分类类型 (可选参数，没有则不用传值)
     * @param keyword       小场所关键字(单位名称，联系人姓名) (可选参数，没有则不用传值)
     * <p/>
     * 分类类型：1 未检查 2 检查风险
     */
    <T> ApiResponse<T> getSelfCheckSAgencyInfo(long userId, long agencyId, long id, int type, String keyword);

    /**
     * {@value getSelfCheckSAgencyList} 小场所列表</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param tradeId       行业编号 (可选参数，没有则不用传值)
     * @param pageIndex     页索引
     * @param pageSize      页大小
     * @param status        巡检状态(可选参数) （多个值用数组传）
     *                      <p/>
     *                      全部：sgc.NeedCheck 待检查：sgc.NeedCheck and sgc.Status=1 进行中：sgc. NeedCheck and sgc.Status=2 已完成：sgc. NeedCheck and sgc.Status=3 停用：sgc. NeedCheck and sgc.Status=4
     * @param type          分类类型 (可选参数，没有则不用传值)
     * @param keyword       小场所关键字(单位名称，联系人姓名) (可选参数，没有则不用传值)
     * <p/>
     * 分类类型：1 未检查 2 检查风险
     */
    <T> ApiResponse<T> getSelfCheckSAgencyList(long userId, long agencyId, long tradeId, int pageIndex, int pageSize, int status, int type, String keyword);

    /**
     * {@value getSelfCheckSAgencyPrompt} 小场所检测提示统计</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     */
    <T> ApiResponse<T> getSelfCheckSAgencyPrompt(long userId, long agencyId);

    /**
     * {@value getSelfCheckSAgencyQRcodeValidate} 校验小场所身份标识(二维码)</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param qrCode        二维码
     */
    <T> ApiResponse<T> getSelfCheckSAgencyQRcodeValidate(long userId, long agencyId, String qrCode);

    /**
     * {@value getSelfCheckSAgencyRecordInfo} 小场所巡检记录统计</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param recordId      巡检编号
     * @param type          统计状态 （可选参数，没有则不用传值）
     * @param startTime     开始时间
     * @param endTime       结束时间
     * <p/>
     * 统计状态：1 检查中 2 发现隐患 3 未发现隐患 4 未检查
     */
    <T> ApiResponse<T> getSelfCheckSAgencyRecordInfo(long userId, long agencyId, long recordId, int type, String startTime, String endTime);

    /**
     * {@value getSelfCheckSAgencyRecordList} 小场所巡检记录列表</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param tradeId       行业编号 (可选参数，没有则不用传值)
     * @param pageIndex     页索引
     * @param pageSize      页大小
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @param status        验收状态 （可选参数，没有则不用传值）（多个值用数组传）
     *                      <p/>
     *                      全部：sr.status=0 未验收（有新的安全隐患）：sr.status=1 验收通过（隐患）：sr.status=2 未整改（无关紧要的隐患）：sr.status=3
     * @param type          分类类型 (可选参数，没有则不用传值)
     * @param keyword      小场所关键字(单位名称) (可选参数，没有则不用传值)
     * <p/>
     * 分类类型：1 未检查 2 检查风险
     */
    <T> ApiResponse<T> getSelfCheckSAgencyRecordList(long userId, long agencyId, long tradeId, int pageIndex, int pageSize, String startTime, String endTime, int status, int type, String keyword);

    /**
     * {@value getSelfCheckSAgencyStatInfo} 小场所标签统计</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param tradeId       行业编号 (可选参数，没有则不用传值)
     */
    <T> ApiResponse<T> getSelfCheckSAgencyStatInfo(long userId, long agencyId, long tradeId);

    /**
     * {@value getSelfCheckSAgencyStatList} 小场所标签隐患统计列表</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param tradeId       行业编号  (可选参数，没有则不用传值)
     * @param pageIndex     页索引
     * @param pageSize      页大小
     */
    <T> ApiResponse<T> getSelfCheckSAgencyStatList(long userId, long agencyId, long tradeId, int pageIndex, int pageSize);

    /**
     * {@value handleSAgencyBindRecord} 处理小场所绑定记录</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param status        处理状态
     * @param remark        备注
     * @param bindRecordId  待处理记录编号
     * @param tradeId       行业编号 (可选参数，没有则不用传值)
     * @param name          名字 (可选参数，没有则不用传值)
     * @param longitude     经度，-1表示位置获取失败
     * @param latitude      纬度，-1表示位置获取失败
     * @param address       地址 (可选参数，没有则不用传值)
     * @param phone         电话 (可选参数，没有则不用传值)
     * @param files         需要上传的附件列表
     * @param reason        拒绝原因 (可选参数，没有则不用传值)
     * @param handler       处理人 (可选参数，没有则不用传值)
     * <p/>
     * 处理状态：1 拒绝 2 通过<br/>
     * 巡检状态：1 待确认 2 已确认（开始巡检）3 已巡检 4 已拒绝
     */
    <T> ApiResponse<T> handleSAgencyBindRecord(long userId, long agencyId, int status, String remark, long bindRecordId, long tradeId,String name, double longitude, double latitude, String address, String phone, FileBean[] files, String reason, String handler);

    /**
     * {@value handleSelfCheckSAgencyRecord} 小场所巡检记录处理提交</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param recordId      记录编号
     * @param status        验收状态
     */
    <T> ApiResponse<T> handleSelfCheckSAgencyRecord(long userId, long agencyId, long recordId, int status);

    /**
     * {@value saveQRCode4SAgency} 保存单位身份标识(二维码)</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param tradeId       行业编号
     * @param qrCode        二维码 (可选参数，没有则不用传值)
     */
    <T> ApiResponse<T> saveQRCode4SAgency(long userId, long agencyId, long tradeId, String qrCode);

    /**
     * {@value saveSAgency} 保存小场所</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param tradeId       行业编号
     * @param name          名称 (可选参数，没有则不用传值)
     * @param level         级别 (可选参数，没有则不用传值)
     * @param typeId        类型 (可选参数，没有则不用传值)
     * @param address       地址 (可选参数，没有则不用传值)
     * @param longitude     经度（用户获取用户位置信息）(可选参数，没有则不用传值)
     * @param latitude      维度（用户获取用户位置信息）(可选参数，没有则不用传值)
     * @param phone         电话 (可选参数，没有则不用传值)
     * @param linkman       联系人 (可选参数，没有则不用传值)
     * @param remark        说明(备注) (可选参数，没有则不用传值)
     */
    <T> ApiResponse<T> saveSAgency(long userId, long agencyId, long tradeId, String name, long level, long typeId, String address, double longitude, double latitude, String phone, String linkman, String remark);

    /**
     * {@value saveSAgencyBindRecord} 保存小场所绑定记录</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param tradeId       行业编号
     * @param name         名字 (可选参数，没有则不用传值)
     * @param address       地址 (可选参数，没有则不用传值)
     * @param phone         电话 (可选参数，没有则不用传值)
     * @param linkman       联系人 (可选参数，没有则不用传值)
     * @param longitude     经度（用户获取用户位置信息）(可选参数，没有则不用传值)
     * @param latitude      维度（用户获取用户位置信息）(可选参数，没有则不用传值)
     * @param remark        说明(备注) (可选参数，没有则不用传值)
     * @param files         物联设备信息 (可选参数，没有则不用传值)
     */
    <T> ApiResponse<T> saveSAgencyBindRecord(long userId, long agencyId, long tradeId, String name, String address, String phone, String linkman, double longitude, double latitude, String remark, FileBean[] files);

    /**
     * {@value saveSAgencyInspectResult} 保存小场所巡检结果</br>
     *
     * @param userId        用户编号
     * @param agencyId      单位编号
     * @param recordId      巡检编号
     * @param tradeId       行业编号  (可选参数，没有则不用传值)
     * @param inspectAnswer 检查答案信息  (可选参数，没有则不用传值)
     * @param longitude     经度（用户获取用户位置信息）(可选参数，没有则不用传值)
     * @param latitude      维度（用户获取用户位置信息）(可选参数，没有则不用传值)
     * @param remark        说明(备注) (可选参数，没有则不用传值)
     */
    <T> ApiResponse<T> saveSAgencyInspectResult(long userId, long agencyId, long recordId, long tradeId, List<InspectionRecordsAnswer> inspectAnswer, double longitude, double latitude, String remark);
}
