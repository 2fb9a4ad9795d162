package com.ixnomex.baseifire.api;

import com.google.gson.reflect.TypeToken;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.model.HiddenDanger;
import com.ixnomex.presenter.model.InspectTask;
import com.ixnomex.presenter.model.ManageStep;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.presenter.model.RelevantPlan;
import com.ixnomex.presenter.model.ViewListModel;
import com.ixnomex.presenter.model.mix.GridReport;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method builds the same three things for doRequest: a Gson type for the expected payload, a
 * LinkedHashMap of parameters, and a servlet path. Numbers are turned into decimal text before
 * they go in, so each map value is a String or null, despite the Object value type.
 */
public class ApiImpl implements Api, MeshingApi, CheckApi, TagApi, SmallCheckApi, ZHCheckApi, BuildApi, TrajectoryApi {

    //获取关联计划
    @Override
    public <T> ApiResponse<T> getRelevantPlan(long userId, long agencyId, long planId) {
        // The anonymous TypeToken subclass keeps the full generic type, List<RelevantPlan>, at
        // runtime; a class literal would lose the element type to erasure. The braces are
        // required, because the TypeToken constructor is protected and cannot be called directly
        // from here.
        Type type = new TypeToken<ApiResponse<List<RelevantPlan>>>() {
        }.getType();
        // LinkedHashMap keeps insertion order, so the parameters reach doRequest in the sequence
        // of the put calls below, not in the order of the method's arguments.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("planId", Long.toString(planId));
        return this.doRequest("servlet/getRelevantPlan", params, type);
    }


    //获取视图列表
    @Override
    public <T> ApiResponse<T> getViewListModelList(long userId, long agencyId, long planId, int searchType, int loadType, int agencyNum,
                                                   String searchParams, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<ViewListModel>>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        // searchType goes in before planId, although planId comes first in the argument list. The
        // map order follows these calls.
        params.put("searchType", Integer.toString(searchType));
        params.put("planId", Long.toString(planId));
        // loadType and agencyNum are ints widened to long. Long.toString gives the same text
        // Integer.toString would: 3 becomes "3" and -1 becomes "-1". Mixing the two calls in this
        // file changes no value.
        params.put("loadType", Long.toString(loadType));
        params.put("agencyNum", Long.toString(agencyNum));
        // searchParams and searchKey are put as given. A null String is stored as a null map
        // value, since LinkedHashMap accepts nulls; how that value is sent is left to doRequest.
        params.put("searchParams", searchParams);
        // Paging values are passed without bounds checks. A currentPage of 0 or a pageSize of -5
        // is sent as "0" or "-5".
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);
        return this.doRequest("servlet/getViewListModelList", params, type);
    }


    //审批计划接口
    @Override
    public <T> ApiResponse<T> setPlanApprovalResult(long userId, long agencyId, long planId, int approvalType, String approvalOpinions, FileBean file[]) {
        // The payload is a single Long rather than a list, so a caller must choose T as Long here,
        // not a List.
        Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("planId", Long.toString(planId));
        params.put("approvalType", Integer.toString(approvalType));
        params.put("approvalOpinions", approvalOpinions);
        // The four-argument doRequest is used only where files go along: here, in
        // setGridInspectComplete and in reportHiddenDanger. The array is passed straight through,
        // so a null or empty array reaches doRequest as it is.
        return this.doRequest("servlet/setPlanApprovalResult", params, type, file);
    }


    //验收委托关联单位
    @Override
    public <T> ApiResponse<T> getInspectAgencyList(long userId, long agencyId, long planId, int searchType, int loadType, int agencyNum, String searchParams, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<PlanAgency>>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("planId", Long.toString(planId));
        params.put("searchType", Integer.toString(searchType));
        params.put("loadType", Integer.toString(loadType));
        params.put("agencyNum", Integer.toString(agencyNum));
        params.put("searchParams", searchParams);
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);
        return this.doRequest("servlet/getInspectAgencyList", params, type);
    }

    //保存验收计划
    @Override
    public <T> ApiResponse<T> savePlan(long userId, long agencyId, long gridId, long pid, long planId, int planType,
                                       String title, String startTime, String endTime, String describe,
                                       String sendAgencyIds, String inspectUserIds, String inspectAgencyIds, int saveType) {
        Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("gridId", Long.toString(gridId));
        params.put("pid", Long.toString(pid));
        params.put("planId", Long.toString(planId));
        // planType is an int here but a long in saveSubPlan. Equal values give the same text
        // either way, for example 2 becomes "2".
        params.put("planType", Long.toString(planType));
        params.put("title", title);
        // savePlan sends its times under the keys startTime and endTime, while submitPlan uses
        // startDate and endDate. The key strings, not the Java parameter names, are what doRequest
        // receives, so each has to stay as its own servlet expects.
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("describe", describe);
        params.put("sendAgencyIds", sendAgencyIds);
        params.put("inspectUserIds", inspectUserIds);
        params.put("inspectAgencyIds", inspectAgencyIds);
        params.put("saveType", Integer.toString(saveType));
        return this.doRequest("servlet/savePlan", params, type);
    }

    //提交并发布验收计划
    @Override
    public <T> ApiResponse<T> submitPlan(long userId, long agencyId, long pid, long planId, int searchType, long searchId, String title,
                                         String startDate, String endDate, String describe, String sendAgencyIds,
                                         String inspectUserIds, String inspectAgencyIds) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("pid", Long.toString(pid));
        params.put("planId", Long.toString(planId));
        params.put("searchType", Integer.toString(searchType));
        params.put("searchId", Long.toString(searchId));
        params.put("title", title);
        // These keys carry the same kind of values as savePlan's startTime and endTime, under
        // different names. Keep each key as it stands for its servlet.
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("describe", describe);
        params.put("sendAgencyIds", sendAgencyIds);
        params.put("inspectUserIds", inspectUserIds);
        params.put("inspectAgencyIds", inspectAgencyIds);
        return this.doRequest("servlet/submitPlan", params, type);
    }

    //验收单位联动选择
    @Override
    public <T> ApiResponse<T> getSubPlanInspectAgencyList(long userId, long agencyId, long planId, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Agency>>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        // This list decodes plain Agency models, not the PlanAgency models that
        // getInspectAgencyList uses. T must match whichever model the token names.
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("planId", Long.toString(planId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);
        return this.doRequest("servlet/getSubPlanInspectAgencyList", params, type);
    }

    //转发子任务
    @Override
    public <T> ApiResponse<T> saveSubPlan(long userId, long agencyId, long gridId, long pid, long planType,
                                          long planId, String title, String startTime, String endTime, String describe,
                                          String inspectAgency, String arrangeConfig) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("gridId", Long.toString(gridId));
        params.put("pid", Long.toString(pid));
        // planType is a long in this method. Long.toString writes it in decimal, for example 1
        // becomes "1".
        params.put("planType", Long.toString(planType));
        params.put("planId", Long.toString(planId));
        params.put("title", title);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("describe", describe);
        params.put("inspectAgency", inspectAgency);
        params.put("arrangeConfig", arrangeConfig);
        return this.doRequest("servlet/saveSubPlan", params, type);
    }

    //调整派单时间-获取派单信息
    @Override
    public <T> ApiResponse<T> getArrangeTaskList(long userId, long agencyId, long planId, String startTime,
                                                 String endTime, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<InspectTask>>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("planId", Long.toString(planId));
        // The time strings are forwarded without parsing or validation, so their format is
        // whatever the caller supplies.
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);
        return this.doRequest("servlet/getArrangeTaskList", params, type);
    }

    //调整派单时间-修改派单信息
    @Override
    public <T> ApiResponse<T> modifyArrangeTask(long userId, long agencyId, int operationType,
                                                long arrangeId, long inspectAgencyId, String inspectTime) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("operationType", Integer.toString(operationType));
        params.put("arrangeId", Long.toString(arrangeId));
        params.put("inspectAgencyId", Long.toString(inspectAgencyId));
        // inspectTime is forwarded unparsed, together with arrangeId and inspectAgencyId. The
        // operationType value is sent as its decimal text.
        params.put("inspectTime", inspectTime);
        return this.doRequest("servlet/modifyArrangeTask", params, type);
    }

    //接收计划任务
    @Override
    public <T> ApiResponse<T> accpetPlan(long userId, long agencyId, long planId, String arrangeConfig) {
        // The payload is a Long. arrangeConfig is forwarded as the caller built it, with no checks
        // here.
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("planId", Long.toString(planId));
        params.put("arrangeConfig", arrangeConfig);
        return this.doRequest("servlet/accpetPlan", params, type);
    }

    //执行计划
    @Override
    public <T> ApiResponse<T> implementPlan(long userId, long agencyId, long planId) {
        // Unlike the other plan calls, which expect an id or a list, this one decodes a whole Plan
        // object.
        Type type = new TypeToken<ApiResponse<Plan>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("planId", Long.toString(planId));
        return this.doRequest("servlet/implementPlan", params, type);
    }

    //删除计划
    @Override
    public <T> ApiResponse<T> deletePlan(long userId, long agencyId, long planId) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("planId", Long.toString(planId));
        return this.doRequest("servlet/deletePlan", params, type);
    }

    //格栅验收-任务管理任务列表
    @Override
    public <T> ApiResponse<T> getGridInspectTaskList(long userId, long agencyId, int inspectType, int searchType, int sortType,
                                                     double lng, double lat, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<GridInspectTask>>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("inspectType", Integer.toString(inspectType));
        params.put("searchType", Long.toString(searchType));
        params.put("sortType", Integer.toString(sortType));
        // Double.toString writes a plain decimal only for magnitudes from 0.001 up to 10^7. A
        // coordinate of 113.25 becomes "113.25" and 0.0 becomes "0.0", but 0.0005 becomes
        // "5.0E-4".
        params.put("lng", Double.toString(lng));
        params.put("lat", Double.toString(lat));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);
        return this.doRequest("servlet/getGridInspectTaskList", params, type);
    }

    //格栅验收-任务详情
    @Override
    public <T> ApiResponse<T> getGridInspectTaskDetail(long userId, long agencyId, long taskId) {
        // The detail call decodes a single GridInspectTask, while getGridInspectTaskList decodes a
        // List of the same model. T must follow that difference.
        Type type = new TypeToken<ApiResponse<GridInspectTask>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("taskId", Long.toString(taskId));
        return this.doRequest("servlet/getGridInspectTaskDetail", params, type);
    }

    //格栅验收-评估环节
    @Override
    public <T> ApiResponse<T> getGridInspectReviewStepsList(long userId, long agencyId, long taskId) {
        Type type = new TypeToken<ApiResponse<List<ManageStep>>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("taskId", Long.toString(taskId));
        return this.doRequest("servlet/getGridInspectReviewStepsList", params, type);
    }

    //格栅验收-报告环节
    @Override
    public <T> ApiResponse<T> getProblemsReportStepsList(long userId, long agencyId, long taskId, int searchType) {
        // This decodes the same ManageStep list as getGridInspectReviewStepsList. Only the path
        // and the extra searchType differ.
        Type type = new TypeToken<ApiResponse<List<ManageStep>>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("taskId", Long.toString(taskId));
        params.put("searchType", Integer.toString(searchType));
        return this.doRequest("servlet/getProblemsReportStepsList", params, type);
    }

    //格栅验收-任务完成
    @Override
    public <T> ApiResponse<T> setGridInspectComplete(long userId, long agencyId, long taskId, int manageType, String describe, String delayTime,
                                                     int money, long resultType, FileBean file[]) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("taskId", Long.toString(taskId));
        // manageType is an int widened to long, so 4 becomes "4", the same text Integer.toString
        // would give.
        params.put("manageType", Long.toString(manageType));
        params.put("describe", describe);
        params.put("delayTime", delayTime);
        // money is an int, so it is sent as a whole number, for example 150 becomes "150".
        // Fractional amounts cannot be sent through this parameter.
        params.put("money", Integer.toString(money));
        params.put("resultType", Long.toString(resultType));
        return this.doRequest("servlet/setGridInspectComplete", params, type, file);
    }

    //格栅单位查询
    @Override
    public <T> ApiResponse<T> getGridAgencyList(long userId, long agencyId, int searchType, long pid, long gridId,
                                                long gridUserId, int loadType, int entType, int currentPage, int pageSize,
                                                String searchKey) {
        Type type = new TypeToken<ApiResponse<List<GridAgency>>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        // searchType, loadType and entType are ints printed through Long.toString. The text
        // matches Integer.toString for every int value.
        params.put("searchType", Long.toString(searchType));
        params.put("pid", Long.toString(pid));
        params.put("gridId", Long.toString(gridId));
        params.put("gridUserId", Long.toString(gridUserId));
        params.put("loadType", Long.toString(loadType));
        params.put("entType", Long.toString(entType));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);
        return this.doRequest("servlet/getGridAgencyList", params, type);
    }

    //格栅查询
    @Override
    public <T> ApiResponse<T> getGridList(long userId, long agencyId, int searchType, long pid, int loadType, int currentPage,
                                          int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Grid>>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchType", Long.toString(searchType));
        params.put("pid", Long.toString(pid));
        params.put("loadType", Long.toString(loadType));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);
        return this.doRequest("servlet/getGridList", params, type);
    }


    //格栅人员查询
    @Override
    public <T> ApiResponse<T> getGridUserList(long userId, long agencyId, int searchType, long pid, long gridId, long gridUserId,
                                              int loadType, int entType, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<GridUser>>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchType", Long.toString(searchType));
        params.put("pid", Long.toString(pid));
        params.put("gridId", Long.toString(gridId));
        params.put("gridUserId", Long.toString(gridUserId));
        params.put("loadType", Long.toString(loadType));
        params.put("entType", Long.toString(entType));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);
        return this.doRequest("servlet/getGridUserList", params, type);
    }


    //格栅单位详情
    @Override
    public <T> ApiResponse<T> getGridAgencyDetail(long userId, long agencyId, long gridAgencyId) {
        Type type = new TypeToken<ApiResponse<GridAgency>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("gridAgencyId", Long.toString(gridAgencyId));
        return this.doRequest("servlet/getGridAgencyDetail", params, type);
    }


    //格栅详情
    @Override
    public <T> ApiResponse<T> getGridDetail(long userId, long agencyId, long gridId) {
        Type type = new TypeToken<ApiResponse<Grid>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("gridId", Long.toString(gridId));
        return this.doRequest("servlet/getGridDetail", params, type);
    }


    //格栅人员详情
    @Override
    public <T> ApiResponse<T> getGridUserDetail(long userId, long agencyId, long gridUserId) {
        Type type = new TypeToken<ApiResponse<GridUser>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("gridUserId", Long.toString(gridUserId));
        return this.doRequest("servlet/getGridUserDetail", params, type);
    }


    //单位保存
    @Override
    public <T> ApiResponse<T> saveGridAgency(long userId, long agencyId, long gridAgencyId, String gridAgencyName, long tradeId,
                                             String address, double lng, double lat, String contact, String mobile,
                                             long belongAgencyId, long belongAreaId, long gridId, long gridUserId) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("gridAgencyId", Long.toString(gridAgencyId));
        params.put("gridAgencyName", gridAgencyName);
        params.put("tradeId", Long.toString(tradeId));
        params.put("address", address);
        // The coordinates follow the same Double.toString rule as in getGridInspectTaskList.
        // Values below 0.001 in magnitude come out in E notation.
        params.put("lng", Double.toString(lng));
        params.put("lat", Double.toString(lat));
        params.put("contact", contact);
        params.put("mobile", mobile);
        params.put("belongAgencyId", Long.toString(belongAgencyId));
        params.put("belongAreaId", Long.toString(belongAreaId));
        params.put("gridId", Long.toString(gridId));
        params.put("gridUserId", Long.toString(gridUserId));
        return this.doRequest("servlet/saveGridAgency", params, type);
    }


    //人员保存
    @Override
    public <T> ApiResponse<T> saveGridUser(long userId, long agencyId, long gridId, String roleIds, long gridUserId, String gridUserName,
                                           String mobile, String userAccount, String gridAgencyIds) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        // roleIds and gridAgencyIds are single strings, put unchanged. Any joining of several ids
        // into one string is done before this call.
        params.put("gridId", Long.toString(gridId));
        params.put("roleIds", roleIds);
        params.put("gridUserId", Long.toString(gridUserId));
        params.put("gridUserName", gridUserName);
        params.put("mobile", mobile);
        params.put("userAccount", userAccount);
        params.put("gridAgencyIds", gridAgencyIds);
        return this.doRequest("servlet/saveGridUser", params, type);
    }


    //格栅保存
    @Override
    public <T> ApiResponse<T> saveGrid(long userId, long agencyId, long gridId, String gridName, long pid,
                                       long belongAreaId, long belongAgencyId, String gridUserIds, String gridAgencyIds) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("gridId", Long.toString(gridId));
        params.put("pid", Long.toString(pid));
        params.put("belongAreaId", Long.toString(belongAreaId));
        params.put("belongAgencyId", Long.toString(belongAgencyId));
        // gridName is put after the two belong ids, not in argument order. The map order follows
        // the put calls.
        params.put("gridName", gridName);
        // gridUserIds and gridAgencyIds are put unchanged. A null here is stored as a null map
        // value.
        params.put("gridUserIds", gridUserIds);
        params.put("gridAgencyIds", gridAgencyIds);
        return this.doRequest("servlet/saveGrid", params, type);
    }

    //任务统计
    @Override
    public <T> ApiResponse<T> getGridReport(long userId, long agencyId, String startDate, String endDate) {
        // The dates are forwarded as given, with no parsing here. The payload is one GridReport
        // object, not a list.
        Type type = new TypeToken<ApiResponse<GridReport>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        return this.doRequest("servlet/getGridReport", params, type);
    }

    //隐患举报查询
    @Override
    public <T> ApiResponse<T> getHiddenDangerList(long userId, long agencyId, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<HiddenDanger>>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);
        return this.doRequest("servlet/getHiddenDangerList", params, type);
    }


    //隐患举报详情
    @Override
    public <T> ApiResponse<T> getHiddenDangerDetail(long userId, long agencyId, long dangerId) {
        Type type = new TypeToken<ApiResponse<HiddenDanger>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("dangerId", Long.toString(dangerId));
        return this.doRequest("servlet/getHiddenDangerDetail", params, type);
    }


/*
隐患举报接口
    参数:
    userId:平台用户id
    agencyId:所在单位
    reportType:举报类型
    cityId:城市编号
    lng:经度
    lat:纬度
    address:具体地址
    mobile:举报人手机号
    email:举报人email
    describe:详细描述
    beans:附件
    返回:隐患id
*/
    @Override
    public <T> ApiResponse<T> reportHiddenDanger(long userId, long agencyId, long reportType, long cityId, String address,
                                                 double lng, double lat, String mobile, String email, String describe,
                                                 FileBean[] beans) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        // The ids and coordinates go in before address, although the signature lists address
        // before lng and lat. The map follows the put order.
        params.put("reportType", Long.toString(reportType));
        params.put("cityId", Long.toString(cityId));
        params.put("lng", Double.toString(lng));
        params.put("lat", Double.toString(lat));
        params.put("address", address);
        params.put("mobile", mobile);
        params.put("email", email);
        params.put("describe", describe);
        // The attachments travel as the fourth argument, apart from the map. Per the comment
        // above, the payload decoded here is the new hidden danger id as a Long.
        return this.doRequest("servlet/reportHiddenDanger", params, type, beans);
    }

}
