/*
 * Declares the patrol-check and self-check requests together with the servlet paths they are sent
 * to. Each method starts with agencyId and accountId; most list methods add pageIndex and
 * pageSize, photos travel as FileBean arrays, and most methods let the call site choose the result
 * type T, which erasure hides from the implementation, so the caller's choice must match the data
 * actually returned.
 */
package com.ixnomex.baseifire.api;

import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.check.CheckReport;

/**
 * 巡检系统
 */
public interface CheckApi {
    /**
     * Api列表功能描述
     */
    String getCheckRecordList = "servlet/getCheckRecordList";
    /**
     * Interface fields are implicitly public static final; each path is "servlet/" followed by the
     * name of the method it pairs with, and as compile-time constants they are copied into
     * callers, so a changed path needs those callers rebuilt.
     */
    String getCheckRecordDetail = "servlet/getCheckRecordDetail";
    String getCheckPointList = "servlet/getCheckPointList";
    String getCheckPointDetail = "servlet/getCheckPointDetail";
    /**
     * saveCheckPoint sends photo ids as strings and photo files as FileBean[], and takes longitude
     * before latitude, the reverse of MeshingApi; both are doubles, so a swap compiles.
     */
    String saveCheckPoint = "servlet/saveCheckPoint";
    String getCheckRuleList = "servlet/getCheckRuleList";
    String saveCheckRule = "servlet/saveCheckRule";
    String getCheckRuleDetail = "servlet/getCheckRuleDetail";
    /**
     * Its method is not generic: it returns ApiResponse<Long>, so the result type is fixed by the
     * interface rather than chosen by the caller.
     */
    String saveQRCode4CheckPoint = "servlet/saveQRCode4CheckPoint";
    /**
     * getCheckReqStaItem takes beginTime and endTime as long values, while getCheckReport and
     * getCheckRecordList take times as Strings, so the two formats are not interchangeable.
     */
    String getCheckReqStaItem = "servlet/getCheckReqStaItem";
    String getCheckReport = "servlet/getCheckReport";
    /**
     * validateQRCode takes only the two ids and the code string; the self-check side has its own
     * QR-code path further down.
     */
    String validateQRCode = "servlet/validateQRCode";

    /**
     * Self-check paths start here; their methods follow the self-check heading below.
     */
    String getSelfCheckAgencyList = "servlet/getSelfCheckAgencyList";
    String getSelfCheckAgencyDetail = "servlet/getSelfCheckAgencyDetail";
    String saveSelfCheckAgency = "servlet/saveSelfCheckAgency";
    /**
     * getSelfCheckPointList and getSelfCheckRecordList filter by int status and type alongside
     * paging and keyword.
     */
    String getSelfCheckPointList = "servlet/getSelfCheckPointList";
    String getSelfCheckPointDetail = "servlet/getSelfCheckPointDetail";
    String getSelfCheckUserList = "servlet/getSelfCheckUserList";
    String getSelfCheckUserDetail = "servlet/getSelfCheckUserDetail";
    String getSelfCheckRecordList = "servlet/getSelfCheckRecordList";
    String getSelfCheckRecordDetail = "servlet/getSelfCheckRecordDetail";
    /**
     * saveSelfCheckResult carries both selfCheckPointId and selfCheckRecordId, a dangerId,
     * position as longitude then latitude, photo files and an address.
     */
    String saveSelfCheckResult = "servlet/saveSelfCheckResult";
    /**
     * submitSelfCheckRecordDeal sends dealResult text with photo files for one selfCheckRecordId.
     */
    String submitSelfCheckRecordDeal = "servlet/submitSelfCheckRecordDeal";
    String getSelfCheckPrompt = "servlet/getSelfCheckPrompt";

    /**
     * getSelfCheckQRcodeValidate takes the code as qRCodeId; getSelfCheckSCQRcodeValidate below
     * has a near-identical signature, so check which one a caller means.
     */
    String getSelfCheckQRcodeValidate = "servlet/getSelfCheckQRcodeValidate";
    String getSelfCheckAgencySituationList = "servlet/getSelfCheckAgencySituationList";
    String getSelfCheckAgencySituationInfo = "servlet/getSelfCheckAgencySituationInfo";
    /**
     * getSelfCheckPointStatList takes only selfCheckPointId, with no paging parameters, unlike the
     * neighbouring stat list methods.
     */
    String getSelfCheckPointStatList = "servlet/getSelfCheckPointStatList";
    String getSelfCheckAgencyHiddenList = "servlet/getSelfCheckAgencyHiddenList";
    /**
     * getSelfCheckPointInfo narrows by int year and month plus keyword.
     */
    String getSelfCheckPointInfo = "servlet/getSelfCheckPointInfo";
    String getSelfCheckAgencyStatList = "servlet/getSelfCheckAgencyStatList";
    String getSelfCheckAgencyStatInfo = "servlet/getSelfCheckAgencyStatInfo";
    /**
     * getSelfCheckRecordStatList and getSelfCheckRecordInfo share most parameters but in different
     * order, times before status in one and status before times in the other; both are runs of int
     * and String, so follow each signature exactly.
     */
    String getSelfCheckRecordStatList = "servlet/getSelfCheckRecordStatList";
    String getSelfCheckRecordInfo = "servlet/getSelfCheckRecordInfo";


    /**
     * 巡检功能
     */
    <T> ApiResponse<T> getCheckPointList(long agencyId, long accountId, int pageIndex, int pageSize, int isSelf, String keyword);

    <T> ApiResponse<T> getCheckPointDetail(long agencyId, long accountId, long checkpointId, String address);

    <T> ApiResponse<T> saveCheckPoint(long agencyId, long accountId, long checkpointId, String checkpointName, String checkpointCode,
                                       String address, double longitude,  double latitude, String contactName, String contactPhone, String remark,
                                       String photoIds, String deletePhotoIds, FileBean[] photos, String address1, String qrCodeId);

    <T> ApiResponse<T> getCheckRecordList(long agencyId, long accountId, String recordCode, String reqStartTime, String reqEndTime,
                                          int pageIndex, int pageSize, String address);

    <T> ApiResponse<T> getCheckRecordDetail(long agencyId, long accountId, long recordId);


    //巡检规则
    <T> ApiResponse<T> getCheckRuleList(long agencyId, long accountId, long checkPointId, int pageIndex, int pageSize,
                                         String keyword);

    <T> ApiResponse<T> saveCheckRule(long agencyId, long accountId, long checkruleId, String checkruleName, int reqType,
                                      int reqCycle, String reqStartTime, String reqEndTime, int reqWeek, int reqMonth, int reqDay,
                                      int expireType, long checkPointId, String content, String address);

    <T> ApiResponse<T> getCheckRuleDetail(long agencyId, long accountId, long checkreqId);

    //生成二维码
    ApiResponse<Long> saveQRCode4CheckPoint(long agencyId, long accountId, long checkpointId, String qrcode);

    <T> ApiResponse<T> getCheckReqStaItem(long agencyId, long accountId, long beginTime, long endTime, int type);

    /**
     * Fixed result type CheckReport, like saveQRCode4CheckPoint's Long, so callers pass no type
     * argument; start and end times are Strings.
     */
    ApiResponse<CheckReport> getCheckReport(long agencyId, long accountId, String startTime, String endTime);


    <T> ApiResponse<T> validateQRCode(long agencyId, long accountId, String qrCode);

    /**
     * 自检功能
     */

    <T> ApiResponse<T> getSelfCheckAgencyList(long agencyId, long accountId, long regionId, int pageIndex, int pageSize,
                                              int selfCheckState, int level, int type, String keyword);

    <T> ApiResponse<T> getSelfCheckAgencyDetail(long agencyId, long accountId, long selfCheckAgencyId);

    <T> ApiResponse<T> saveSelfCheckAgency(long agencyId, long accountId, String selfCheckName, int selfCheckState,
                                            long regionId, String address, String qRCodeId);


    <T> ApiResponse<T> getSelfCheckPointList(long agencyId, long accountId, long selfCheckAgencyId, int status, int type,
                                             int itemId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T> getSelfCheckPointDetail(long agencyId, long accountId, long selfCheckPointId, String qrCode);

    <T> ApiResponse<T> getSelfCheckUserList(long agencyId, long accountId, long selfCheckAgencyId, int pageIndex, int pageSize,
                                            String keyword);

    <T> ApiResponse<T> getSelfCheckUserDetail(long agencyId, long accountId, long selfCheckUserId);

    <T> ApiResponse<T> getSelfCheckRecordList(long agencyId, long accountId, long selfCheckPointId, int status, int type,
                                              String stratTime, String endTime, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T> getSelfCheckRecordDetail(long agencyId, long accountId, long selfCheckRecordId);

    <T> ApiResponse<T> saveSelfCheckResult(long agencyId, long accountId, long selfCheckPointId, long selfCheckRecordId,
                                            String content, double longitude, double latitude, FileBean[] photos, String address, long dangerId);

    <T> ApiResponse<T> submitSelfCheckRecordDeal(long agencyId, long accountId, long selfCheckRecordId,
                                                  String dealResult, FileBean[] photos);

    <T> ApiResponse<T> getSelfCheckPrompt(long agencyId, long accountId);

    <T> ApiResponse<T> getSelfCheckSCQRcodeValidate(long agencyId, long accountId, String qRCondeId);
    <T> ApiResponse<T> getSelfCheckQRcodeValidate(long agencyId, long accountId, String qRCodeId);
    <T> ApiResponse<T> getSelfCheckAgencySituationList(long agencyId, long accountId, long selfCheckPointId,
                                                       int type, int pageIndex, int pageSize);
    <T> ApiResponse<T> getSelfCheckAgencySituationInfo(long agencyId, long accountId, long selfCheckPointId,
                                                       int type);
    <T> ApiResponse<T> getSelfCheckPointStatList(long agencyId, long accountId, long selfCheckPointId);
    <T> ApiResponse<T> getSelfCheckAgencyHiddenList(long agencyId, long accountId, long selfCheckPointId,
                                                     int pageIndex, int pageSize);
    <T> ApiResponse<T> getSelfCheckPointInfo(long agencyId, long accountId, long selfCheckPointId, int type,
                                              int year, int month, String keyword);
    <T> ApiResponse<T> getSelfCheckAgencyStatList(long agencyId, long accountId, long selfCheckPointId, int type,
                                                   int pageIndex, int pageSize);
    <T> ApiResponse<T> getSelfCheckAgencyStatInfo(long agencyId, long accountId, long selfCheckPointId, int type);
    <T> ApiResponse<T> getSelfCheckRecordStatList(long agencyId, long accountId, long selfCheckAgencyId, int month,
                                                   String startTime, String endTime, int status, int type, String keyword);
    <T> ApiResponse<T> getSelfCheckRecordInfo(long agencyId, long accountId, long selfCheckAgencyId, int month,
                                               int status, String stratTime, String endTime, String keyword);

}
