/*
 * Declares the grid-management requests (grids, grid units and users, inspection tasks and
 * records, problem handling, hidden dangers, filing and penalties, supervised units) with the
 * servlet paths they go to, plus int codes for inspection time, record type and save type. Every
 * method starts with the two ids, agencyId then accountId, except getGridAgencyList and
 * getGridUserList, which take accountId first. Methods with type parameter T let the call site
 * pick the result type, hidden from the implementation by erasure; coordinates come as latitude
 * then longitude.
 */
package com.ixnomex.baseifire.api;

import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.HiddenDangerReport;
import com.ixnomex.presenter.model.from.InspectionRecordsAnswer;

import java.util.List;

/**
 * 网格化管理系统API
 */
public interface MeshingApi {
    /**
     * Api列表功能描述
     */
    String getGridList = "servlet/getGridList";
    /**
     * As in CheckApi, each path is "servlet/" plus a name; most names equal the method they pair
     * with, and as interface fields they are compile-time constants copied into callers.
     */
    String getGridDetail = "servlet/getGridDetail";
    String getCurrentGridTask = "servlet/getCurrentGridTask";
    /**
     * getGridTaskList filters by gridId, String start and end times, status and keyword with
     * paging; getCurrentGridTask before it takes only the two ids.
     */
    String getGridTaskList = "servlet/getGridTaskList";
    /**
     * getGridTaskInfo takes year as an int but month and day as Strings.
     */
    String getGridTaskInfo = "servlet/getGridTaskInfo";
    String getGridAgencyDetail = "servlet/getGridAgencyDetail";
    /**
     * getGridAgencyList and getGridUserList have identical signatures that start with accountId,
     * then agencyId; both are long, so passing them in the usual order compiles but swaps them.
     */
    String getGridAgencyList = "servlet/getGridAgencyList";
    String getGridUserList = "servlet/getGridUserList";
    String getGridUserDetail = "servlet/getGridUserDetail";
    /**
     * getGridInspectTaskList takes a latitude, longitude pair with an int range and type beside
     * status and paging.
     */
    String getGridInspectTaskList = "servlet/getGridInspectTaskList";
    String getGridInspectTaskDetail = "servlet/getGridInspectTaskDetail";
    String getGridInspectRecordList = "servlet/getGridInspectRecordList";
    /**
     * The review steps and report steps lookups are both keyed by a long problemId; report steps
     * also filter by type.
     */
    String getGridInspectReviewStepsList = "servlet/getGridInspectReviewStepsList";
    String getGridInspectProblemsList = "servlet/getGridInspectProblemsList";
    String getProblemsReportStepsList = "servlet/getProblemsReportStepsList"; //问题上报
    /**
     * saveGrid sends location as one latLng String rather than two doubles and links the grid by
     * parentId, townId and villageId.
     */
    String saveGrid = "servlet/saveGrid";
    /**
     * saveGridAgency passes contactType, gridAgencyType, gridAgencyLevel and regionId as long
     * values.
     */
    String saveGridAgency = "servlet/saveGridAgency";
    String saveGridUser = "servlet/saveGridUser";
    /**
     * setGridInspectComplete sends status, reason, result and problemId with photo files for one
     * taskId.
     */
    String setGridInspectComplete = "servlet/setGridInspectComplete";//巡检
    String downloadGridInspectTable = "servlet/downloadGridInspectTable";
    /**
     * saveGridInspectResult sends answers as a List<InspectionRecordsAnswer> with an int item,
     * while saveGridInspectResult2 sends a criticalResult String instead. Both send photos as a
     * photoIds String, while savePhoto4GridInspect below takes FileBean[] for the same taskId and
     * gridAgencyWorkId.
     */
    String saveGridInspectResult = "servlet/saveGridInspectResult";
    String saveGridInspectResult2 = "servlet/saveGridInspectResult2";
    /**
     * Its checkpointId is an int, while the other ids it takes are long.
     */
    String savePhoto4GridInspect = "servlet/savePhoto4GridInspect";
    String getInspectionPoliceList = "servlet/getInspectionPoliceList";
    /**
     * The Feedback, Close and Skip requests each come in two forms: the first sends photo files as
     * FileBean[], the one with suffix 2 sends a photoIds String in the same position.
     */
    String submitInspectionFeedback = "servlet/submitInspectionFeedback";
    String submitInspectionFeedback2 = "servlet/submitInspectionFeedback2";
    /**
     * Close, Transfer, Cancel and Report take problemId as a String, while Feedback, Skip and the
     * steps lookups take it as long, so an id must be converted to the form each method expects.
     */
    String submitInspectionClose = "servlet/submitInspectionClose";
    /**
     * The final String is named dangerContent in submitInspectionClose and hiddenDanger here; both
     * sit after the photo parameter.
     */
    String submitInspectionClose2 = "servlet/submitInspectionClose2";
    String submitInspectionSkip = "servlet/submitInspectionSkip";
    String submitInspectionSkip2 = "servlet/submitInspectionSkip2";
    /**
     * submitInspectionTransfer adds targetAgencyId and a remark.
     */
    String submitInspectionTransfer = "servlet/submitInspectionTransfer";
    String getInspectionFeedback = "servlet/getInspectionFeedback";
    String submitInspectionCancel = "servlet/submitInspectionCancel";
    String submitInspectionReport = "servlet/submitInspectionReport";

    String getHiddenDangerList = "servlet/getHiddenDangerList";
    /**
     * reportHiddenDanger takes both agencyWorkId and gridAgencyId, a latitude, longitude pair,
     * address, contact name and phone, and photo files.
     */
    String reportHiddenDanger = "servlet/reportHiddenDanger";   //网格上报新增隐患
    String getHiddenDangerDetail = "servlet/getHiddenDangerDetail";
    /**
     * setHiddenDangerResult passes isHandle as an int with reviewContent and photo files.
     */
    String setHiddenDangerResult = "servlet/setHiddenDangerResult";
    String getHiddenDangerResultList = "servlet/getHiddenDangerResultList";
    /**
     * These paths say Inspect while their methods say Inspection (getInspectionFilingList,
     * getInspectionFilingDetail, saveInspectionFiling), so a path cannot be found by searching for
     * its method name.
     */
    String getInspectFilingList = "servlet/getInspectFilingList";
    String getInspectFilingDetail = "servlet/getInspectFilingDetail";
    String saveInspectFiling = "servlet/saveInspectFiling";
    /**
     * The penalize paths differ from getInspectionPenalizeList and getInspectionPenalizeDetail in
     * the same way.
     */
    String getInspectPenalizeList = "servlet/getInspectPenalizeList";
    String getInspectPenalizeDetail = "servlet/getInspectPenalizeDetail";
    /**
     * getMeshAgencyList filters by gridId, type and riskLevel with paging and keyword.
     */
    String getMeshAgencyList = "servlet/getMeshAgencyList";
    String getMeshAgencyDetail = "servlet/getMeshAgencyDetail";
    /**
     * getMeshTaskList combines a meshAgencyId, a String time range, latitude and longitude, prop
     * and status with paging.
     */
    String getMeshTaskList = "servlet/getMeshTaskList";
    /**
     * getMeshUserList and getMeshUserDetail take inspectDate and createDate as Strings.
     */
    String getMeshUserList = "servlet/getMeshUserList";
    String getMeshUserDetail = "servlet/getMeshUserDetail";
    String getMeshTaskDetail = "servlet/getMeshTaskDetail";
    String getSuperviseAgencyList = "servlet/getSuperviseAgencyList";
    /**
     * saveAgencyPhoto uploads FileBean[] photos, while removeAgencyPhoto takes photoIds as one
     * String.
     */
    String saveAgencyPhoto = "servlet/saveAgencyPhoto";

    /**
     * getMeshAgencyInfo and getMeshTaskInfo filter by an int riskLevelId; the task form also takes
     * type and a String time range.
     */
    String getMeshAgencyInfo = "servlet/getMeshAgencyInfo";
    String getMeshTaskInfo = "servlet/getMeshTaskInfo";
    /**
     * getGridQRcodeValidate takes the code as qRCodeId.
     */
    String getGridQRcodeValidate = "servlet/getGridQRcodeValidate";
    String removeAgencyPhoto = "servlet/removeAgencyPhoto";
    /**
     * getGridReport leaves its result type to the caller; getHiddenDangerkReport is fixed to
     * HiddenDangerReport.
     */
    String getGridReport = "servlet/getGridReport";
    String getHiddenDangerkReport = "servlet/getHiddenDangerkReport";

    /**
     * Plain int constants rather than an enum; as interface fields they are public static final,
     * and nothing in these signatures checks that an int argument is one of them.
     */
    int INSPECT_TIME_INSPECT = 1;//巡检
    int INSPECT_TIME_REINSPECT = 2;//复查

    /**
     * Values 1 and 2 repeat across these three groups, so an int alone does not tell which group
     * it came from.
     */
    int INSPECT_RECORD_TYPE_RECORD = 1;//普通巡检记录
    int INSPECT_RECORD_TYPE_PROBLEM= 2; //巡检隐患

    int SAVE_TYPE_SAVE = 1;//保存
    int SAVE_TYPE_SUBMIT = 2;//提交


    /**
     * 网格列表
     */
    <T> ApiResponse<T> getGridList(long agencyId, long accountId, int pageIndex, long regionId, int type, int level,
                                   int status, String keyword);

    <T> ApiResponse<T> getGridDetail(long agencyId, long accountId, long gridId);

    <T> ApiResponse<T> getCurrentGridTask(long agencyId, long accountId);

    <T> ApiResponse<T> getGridTaskList(long agencyId, long accountId, long gridId, String startTime, String endTime,
                                       int pageIndex, int pageSize, int status, String keyword);

    <T> ApiResponse<T> getGridTaskInfo(long agencyId, long accountId, long gridId, int year, String month,
                                       String day, String keyword);

    /**
     * 获取单位列表 --指定网格下单位列表
     */
    <T> ApiResponse<T> getGridAgencyList(
            long accountId, long agencyId, int pageIndex,
            long gridId, long creatorId, long reportUserId,
            int type, int level, int status, int pageSize, String keyword
    );
    /**
     * 获取网格用户列表
     */
    <T> ApiResponse<T> getGridUserList(
            long accountId, long agencyId, int pageIndex,
            long gridId, long creatorId, long reportUserId,
            int type, int level, int status, int pageSize, String keyword
    );

    /**
     * 巡查系统
     */
    <T> ApiResponse<T> getGridUserDetail(long agencyId, long accountId, long gridUserId);

    <T> ApiResponse<T> getGridAgencyDetail(long agencyId, long accountId, long gridAgencyId);

    /**
     * 网格巡查任务
     */
    <T> ApiResponse<T> getGridInspectTaskList(long agencyId, long accountId, int pageIndex, int pageSize, int status,
                                              double latitude, double longitude, int type, int range, String keyword);

    /**
     * 巡检任务详情
     * @param agencyId
     * @param accountId
     * @param taskId
     */
    <T> ApiResponse<T> getGridInspectTaskDetail(long agencyId, long accountId, long taskId);

    /**
     * 获取网格巡查记录列表
     * @param agencyId
     * @param accountId
     * @param taskId
     */
    <T> ApiResponse<T> getGridInspectRecordList(long agencyId, long accountId, long taskId, int pageIndex,
                                                int pageSize);

    /**
     * 获取网格巡查处理步骤
     */
    <T> ApiResponse<T> getGridInspectReviewStepsList(long agencyId, long accountId, long problemId);



    /**
     * 获取巡查问题上报处理步骤
     * @param agencyId
     * @param accountId
     * @param problemId
     * @param type 0：全部，1：巡检上报，2：复检上报
     */
    <T> ApiResponse<T> getProblemsReportStepsList(long agencyId, long accountId, long problemId, int type);

    /**
     * 保存网格
     */
    <T> ApiResponse<T> saveGrid(
            long agencyId, long accountId, long gridId,
            String gridCode, long parentId, long townId,
            long villageId, String latLng,
            String remark
        );

    /**
     * 添加修改单位
     */
    <T> ApiResponse<T> saveGridAgency(
            long agencyId, long accountId, long gridAgencyId,
            String name, long gridId, String address,
            double latitude, double longitude,
            String contactName, String contactPhone,
            long contactType, long gridAgencyType, long gridAgencyLevel, long regionId
    );

    /**
     * 添加修改用户
     */
    <T> ApiResponse<T> saveGridUser(
            long agencyId, long accountId, long gridUserId,
            String name, long gridId, String phone,
            String address, String position, String remark
    );

    /**
     * 巡查任务完成
     */
    <T> ApiResponse<T> setGridInspectComplete(long agencyId, long accountId, long taskId, int status, String reason, String address, int result, long problemId, FileBean[] photos);

    /**
     * 巡查记录保存
     */
    <T> ApiResponse<T> saveGridInspectResult(
            long agencyId, long accountId, long taskId,
            long gridAgencyWorkId, double latitude, double longitude, String photoIds,
            List<InspectionRecordsAnswer> answers, int status, int item, String address
    );

    /**
     * 巡查记录保存2
     */
    <T> ApiResponse<T> saveGridInspectResult2(
            long agencyId, long accountId, long taskId,
            long gridAgencyWorkId, String photoIds, int status,
            String criticalResult, double latitude, double longitude,
            String address
    );



    /**
     * 创建巡查记录，点开检查后，获取对应的巡检表
     */
    <T> ApiResponse<T> downloadGridInspectTable(long agencyId, long accountId, long taskId, long gridAgencyWorkId);

    /**
     * 巡查保存图片
     */
    <T> ApiResponse<T> savePhoto4GridInspect(long agencyId, long accountId, long taskId, int checkpointId,
                                             long gridAgencyWorkId, FileBean[] photos);

    /**
     * 获取反馈人列表
     */
    <T> ApiResponse<T> getInspectionPoliceList(long agencyId, long accountId, String address);

    /**
     * 巡查提交反馈
     */
    <T> ApiResponse<T> submitInspectionFeedback(
            long agencyId, long accountId, long problemId, int status,
            int mode, int type, int result, String remark, FileBean[] photos
    );

    <T> ApiResponse<T> submitInspectionFeedback2(
            long agencyId, long accountId, long problemId, int status,
            int mode, int type, int result, String remark, String photoIds
    );
    /**
     * 巡查提交行政处理
     */
    <T> ApiResponse<T> submitInspectionClose(
            long agencyId, long accountId, String problemId, int status,
            int duty, int result, int penalizeMethod, String remark, FileBean[] photos, String dangerContent
    );

    <T> ApiResponse<T> submitInspectionClose2(
            long agencyId, long accountId, String problemId, int status,
            int duty, int result, int penalizeMethod, String remark, String photoIds, String hiddenDanger
    );
    /**
     * 巡查问题跳过
     */
    <T> ApiResponse<T> submitInspectionSkip(
            long agencyId, long accountId, long problemId, String remark,
            double latitude, double longitude, int status, String address,
            String contactName, FileBean[] photos
    );

    <T> ApiResponse<T> submitInspectionSkip2(
            long agencyId, long accountId, long problemId, String remark,
            double latitude, double longitude, int status, String address,
            String contactName, String photoIds
    );
    /**
     * 巡查问题转交其他机构
     */
    <T> ApiResponse<T> submitInspectionTransfer(
            long agencyId, long accountId, String problemId, long targetAgencyId, String remark
    );
    /**
     * 获取巡查反馈
     */
    <T> ApiResponse<T> getInspectionFeedback(long agencyId, long accountId, long feedbackId);

    /**
     * 巡查问题取消
     */
    <T> ApiResponse<T> submitInspectionCancel(long agencyId, long accountId, String problemId);

    /**
     * 巡查问题上报
     */
    <T> ApiResponse<T> submitInspectionReport(long agencyId, long accountId, String problemId, String reason);


    /**
     * 隐患上报
     */
    <T> ApiResponse<T> getHiddenDangerList(long agencyId, long accountId,
                                            int pageIndex, int pageSize,
                                            String keyword
    );
    <T> ApiResponse<T> reportHiddenDanger(
            long agencyId, long accountId,
            long agencyWorkId, long gridAgencyId,
            String remark, double latitude, double longitude,
            String address, String contactName, String contactPhone, FileBean[] photos
    );
    <T> ApiResponse<T> getHiddenDangerDetail(long agencyId, long accountId, long hiddenDangerId);

    <T> ApiResponse<T> setHiddenDangerResult(long agencyId, long accountId, long hiddenDangerId, int isHandle, String
            reviewContent, FileBean[] photos);

    <T> ApiResponse<T> getHiddenDangerResultList(long agencyId, long accountId, long hiddenDangerId,
                                                  int pageIndex, int pageSize,
                                                  String keyword
    );

    /**
     * 执法模块
     */
    <T> ApiResponse<T> getInspectionFilingList(long agencyId, long accountId, int pageIndex, int pageSize, int status, String keyword);
    <T> ApiResponse<T> getInspectionFilingDetail(long agencyId, long accountId, long checkQuestionId, long filingId, int status,
                                               int step, int type);

    <T> ApiResponse<T> saveInspectionFiling(long agencyId, long accountId, long filingId, String content, FileBean[] photos);

    <T> ApiResponse<T> getInspectionPenalizeList(long agencyId, long accountId, int pageIndex, int pageSize, String keyword);
    <T> ApiResponse<T> getInspectionPenalizeDetail(
            long agencyId, long accountId,
            long checkQuestionId, long punishId,
            int status, int result
    );

    <T> ApiResponse<T> getMeshAgencyList(long agencyId, long accountId, long gridId, int type, int riskLevel,
                                         int pageIndex, int pageSize, String keyword);
    <T> ApiResponse<T> getMeshAgencyDetail(long agencyId, long accountId, long meshAgencyId);

    <T> ApiResponse<T> getMeshTaskList(long agencyId, long accountId, long meshAgencyId,
                                       int pageIndex, int pageSize,
                                       String startTime, String endTime,
                                       double latitude, double longitude, int prop, int status,
                                       String keyword);

    <T> ApiResponse<T> getMeshTaskDetail(long agencyId, long accountId, long meshTaskId);

    <T> ApiResponse<T> getMeshUserList(long agencyId, long accountId, long taskId, String inspectDate, String
            createDate, int pageIndex, int pageSize, String keyword);
    <T> ApiResponse<T> getMeshUserDetail(long agencyId, long accountId, long meshUserId, String inspectDate, String
            createDate);

    <T> ApiResponse<T> getSuperviseAgencyList(long agencyId, long accountId, int pageIndex, int
            pageSize, int riskLevel, String keyword);

    <T> ApiResponse<T> saveAgencyPhoto(long agencyId, long accountId, FileBean[] photos);

    <T> ApiResponse<T> getMeshAgencyInfo(long agencyId, long accountId, long meshAgencyId, int riskLevelId, String keyword);

    <T> ApiResponse<T> getMeshTaskInfo(long agencyId, long accountId, long meshTaskId, int riskLevelId, int type, String startTime, String endTime);

    <T> ApiResponse<T> getGridQRcodeValidate(long agencyId, long accountId, String qRCodeId);

    <T> ApiResponse<T> removeAgencyPhoto(long agencyId, long accountId, String photoIds);
    <T> ApiResponse<T> getGridReport(long agencyId, long accountId, String startTime, String endTime);

    /**
     * Not generic: the result is always ApiResponse<HiddenDangerReport>, so callers get no choice
     * of type, unlike getGridReport.
     */
    ApiResponse<HiddenDangerReport> getHiddenDangerkReport(long agencyId, long accountId, String startTime, String endTime);
}
