package com.ixnomex.baseifire.api;

import com.google.gson.reflect.TypeToken;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.model.HiddenDangerReport;
import com.ixnomex.presenter.model.ManageStep;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.CheckHiddenPoint;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckPointResult;
import com.ixnomex.presenter.model.check.CheckPointType;
import com.ixnomex.presenter.model.check.CheckPromptInfo;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.model.check.CheckReport;
import com.ixnomex.presenter.model.check.CheckUser;
import com.ixnomex.presenter.model.check.zh.ZHCheckAgencySituationInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method here has the same shape. It builds a Gson Type for the expected reply, puts every
 * argument into a map under a fixed key, and hands path, map and type to doRequest. The key
 * strings are what the call carries. Renaming a Java parameter leaves the key unchanged, and
 * changing a key string changes the request.
 */
public class ApiImpl implements Api, MeshingApi, CheckApi, TagApi, SmallCheckApi, ZHCheckApi, BuildApi, TrajectoryApi {
    
    
 
    
    /**
     * Submits a result for one hidden danger, with optional attachments, and expects a Long in the
     * reply.
     */
    @Override
    public <T> ApiResponse<T> setHiddenDangerResult(long userId, long agencyId, long dangerId, int dangerStatus, String describe, FileBean[] fileBeans) {
        // The anonymous TypeToken subclass keeps the full generic type ApiResponse<Long> at
        // runtime. A plain class literal would lose the type argument to erasure.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();
        // LinkedHashMap iterates in put order, so the parameters keep the order written below,
        // starting with userId.
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("dangerId", Long.toString(dangerId));
        // The int is widened to long before formatting. The text matches Integer.toString, so 3
        // becomes "3".
        paramsMap.put("dangerStatus", Long.toString(dangerStatus));
        // String arguments go in as given. A null describe is stored as a null value, which both
        // LinkedHashMap and HashMap accept.
        paramsMap.put("describe", describe);
        // This is the four-argument doRequest overload, which also carries the fileBeans array.
        // Methods without attachments call the three-argument form.
        return doRequest("servlet/setHiddenDangerResult", paramsMap, type, fileBeans); 
    }
 
    /**
     * The caller chooses T, but the reply is read with the TypeToken below. T has to be
     * List<ManageStep>, or a ClassCastException surfaces where the data is used, not here.
     */
    @Override
    public <T> ApiResponse<T> getHiddenDangerResultList(long userId, long agencyId, long dangerId, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<ManageStep>>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("dangerId", Long.toString(dangerId));
        // Paging values are passed through unchecked. Zero or negative currentPage and pageSize
        // reach the request unchanged.
        paramsMap.put("currentPage", Integer.toString(currentPage));
        paramsMap.put("pageSize", Integer.toString(pageSize));
        paramsMap.put("searchKey", searchKey);
        return doRequest("servlet/getHiddenDangerResultList", paramsMap, type);
    }

    /**
     * Unlike the generic methods, this one fixes the return type. That keeps it in step with its
     * TypeToken at compile time.
     */
    @Override
    public ApiResponse<HiddenDangerReport> getHiddenDangerkReport(long userId, long agencyId, String startDate, String endDate) {
        Type type = new TypeToken<ApiResponse<HiddenDangerReport>>() {
        }.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("startDate", startDate);
        paramsMap.put("endDate", endDate);
        return doRequest("servlet/getHiddenDangerkReport", paramsMap, type);
    }
    
    
    @Override
    public <T> ApiResponse<T> getCheckPointList(long userId, long agencyId, int searchType, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<CheckPoint>>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("searchType", Integer.toString(searchType));
        paramsMap.put("currentPage", Integer.toString(currentPage));
        paramsMap.put("pageSize", Integer.toString(pageSize));
        paramsMap.put("searchKey", searchKey);
        return doRequest("servlet/getCheckPointList", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> getCheckPointDetail(long userId, long agencyId, long pointId, String qrCode) {
        Type type = new TypeToken<ApiResponse<CheckPoint>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("pointId", Long.toString(pointId));
        paramsMap.put("qrCode", qrCode);
        return doRequest("servlet/getCheckPointDetail", paramsMap, type);
    }

    /**
     * Most arguments are adjacent Strings or adjacent doubles, so swapping two of them still
     * compiles. Argument order must follow this signature exactly.
     */
    @Override
    public <T> ApiResponse<T> saveCheckPoint(long userId, long agencyId, long pointId, String pointName, String pointTypeId, String address, double lng, double lat, String position, String department, String inChargeUserName, String mobile, String ruleIds, FileBean[] fileBeans, String qrCode, String delUrl) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("pointId", Long.toString(pointId));
        paramsMap.put("pointName", pointName);
        paramsMap.put("pointTypeId", pointTypeId);
        paramsMap.put("address", address);
        // Double.toString switches to scientific notation below 10^-3 and at or above 10^7 in
        // magnitude. For example, 113.25 gives "113.25" but 0.0005 gives "5.0E-4".
        paramsMap.put("lng", Double.toString(lng));
        paramsMap.put("lat", Double.toString(lat));
        paramsMap.put("position", position);
        paramsMap.put("department", department);
        paramsMap.put("inChargeUserName", inChargeUserName);
        paramsMap.put("mobile", mobile);
        paramsMap.put("ruleIds", ruleIds);
        paramsMap.put("qrCode", qrCode);
        paramsMap.put("delUrl", delUrl);
        return doRequest("servlet/saveCheckPoint", paramsMap, type, fileBeans);
    }

    @Override
    public <T> ApiResponse<T> getCheckRecordList(long userId, long agencyId, String startDate, String endDate, String searchParams, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<CheckRecord>>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("startDate", startDate);
        paramsMap.put("endDate", endDate);
        paramsMap.put("searchParams", searchParams);
        paramsMap.put("currentPage", Integer.toString(currentPage));
        paramsMap.put("pageSize", Integer.toString(pageSize));
        paramsMap.put("searchKey", searchKey);
        return doRequest("servlet/getCheckRecordList", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> getCheckRecordDetail(long userId, long agencyId, long recordId) {
        Type type = new TypeToken<ApiResponse<CheckRecord>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("recordId", Long.toString(recordId));
        return doRequest("servlet/getCheckRecordDetail", paramsMap, type);
    }

    /**
     * Here lat comes before lng in the signature, while saveCheckPoint takes lng first. Both are
     * doubles, so passing them in the wrong order still compiles.
     */
    @Override
    public <T> ApiResponse<T> saveSelfCheckResult(long userId, long agencyId, long pointId, long resultId, String describe, double lat, double lng, FileBean[] fileBeans, String itemList, long ruleId) {
        // The reply is read as a Long, whatever T the caller picks.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("pointId", Long.toString(pointId));
        paramsMap.put("resultId", Long.toString(resultId));
        paramsMap.put("describe", describe);
        paramsMap.put("lat", Double.toString(lat));
        paramsMap.put("lng", Double.toString(lng));
        // itemList and ruleId are sent next to the check result. ruleId is formatted as a decimal
        // long.
        paramsMap.put("itemList", itemList);
        paramsMap.put("ruleId", Long.toString(ruleId));
        return doRequest("servlet/saveSelfCheckResult", paramsMap, type, fileBeans);
    }

    @Override
    public ApiResponse<CheckReport> getCheckReport(long userId, long agencyId, String startDate, String endDate) {
        Type type = new TypeToken<ApiResponse<CheckReport>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("startDate", startDate);
        paramsMap.put("endDate", endDate);
        return doRequest("servlet/getCheckReport", paramsMap, type);
    }


    /**
     * The return type is fixed to ApiResponse<Long>, matching the TypeToken, so no unchecked T is
     * involved.
     */
    @Override
    public ApiResponse<Long> saveQRCode4CheckPoint(long userId, long agencyId, long pointId, String qrCode) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("pointId", Long.toString(pointId));
        paramsMap.put("qrCode", qrCode);
        return doRequest("servlet/saveQRCode4CheckPoint", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> validateQRCode(long userId, long agencyId, String qrCode) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("qrCode", qrCode);
        return doRequest("servlet/validateQRCode", paramsMap, type);
    }

   @Override
    public <T> ApiResponse<T> getSelfCheckPrompt(long userId, long agencyId) {
        Type type = new TypeToken<ApiResponse<CheckPromptInfo>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        return doRequest("servlet/getSelfCheckPrompt", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckAgencyStatInfo(long userId, long agencyId, long targetAgencyId, int searchCheckAgencyUnitType) {
        Type type = new TypeToken<ApiResponse<CheckAgencyStatInfo>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("targetAgencyId", Long.toString(targetAgencyId));
        paramsMap.put("searchCheckAgencyUnitType", Integer.toString(searchCheckAgencyUnitType));
        return doRequest("servlet/getSelfCheckAgencyStatInfo", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckAgencySituationInfo(long userId, long agencyId, long targetAgencyId, int searchCheckAgencyUnitType) {
        // Reads a single ZHCheckAgencySituationInfo. The list form of the same data is
        // getSelfCheckAgencySituationList.
        Type type = new TypeToken<ApiResponse<ZHCheckAgencySituationInfo>>() {
        }.getType();
        // A HashMap has no defined iteration order. Unlike the LinkedHashMap used elsewhere, the
        // order of these four entries is not kept.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("targetAgencyId", Long.toString(targetAgencyId));
        paramsMap.put("searchCheckAgencyUnitType", Integer.toString(searchCheckAgencyUnitType));
        return doRequest("servlet/getSelfCheckAgencySituationInfo", paramsMap, type);
    }
    @Override
    public <T> ApiResponse<T> getSelfCheckAgencySituationList(long userId, long agencyId, long targetAgencyId, int searchCheckAgencyUnitType, int currentPage, int pageSize) {
        Type type = new TypeToken<ApiResponse<List<ZHCheckAgencySituationInfo>>>() {
        }.getType();
        // This is also a HashMap, so the six entries, paging included, iterate in no set order.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("targetAgencyId", Long.toString(targetAgencyId));
        paramsMap.put("searchCheckAgencyUnitType", Integer.toString(searchCheckAgencyUnitType));
        paramsMap.put("currentPage", Integer.toString(currentPage));
        paramsMap.put("pageSize", Integer.toString(pageSize));
        return doRequest("servlet/getSelfCheckAgencySituationList", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckAgencyHiddenList(long userId, long agencyId, long targetAgencyId, int searchCheckAgencyUnitType, int searchCheckHiddenType) {
        // The reply element type is ChartData, not an agency info type, so T must be
        // List<ChartData>.
        Type type = new TypeToken<ApiResponse<List<ChartData>>>() {
        }.getType();
        // HashMap again, so put order is not kept for these five parameters.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("targetAgencyId", Long.toString(targetAgencyId));
        paramsMap.put("searchCheckAgencyUnitType", Integer.toString(searchCheckAgencyUnitType));
        paramsMap.put("searchCheckHiddenType", Integer.toString(searchCheckHiddenType));
        return doRequest("servlet/getSelfCheckAgencyHiddenList", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckAgencyStatList(long userId, long agencyId, long targetAgencyId, int searchCheckAgencyUnitType, int currentPage, int pageSize) {
        Type type = new TypeToken<ApiResponse<List<CheckAgencyStatInfo>>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("targetAgencyId", Long.toString(targetAgencyId));
        paramsMap.put("searchCheckAgencyUnitType", Integer.toString(searchCheckAgencyUnitType));
        paramsMap.put("currentPage", Integer.toString(currentPage));
        paramsMap.put("pageSize", Integer.toString(pageSize));
        return doRequest("servlet/getSelfCheckAgencyStatList", paramsMap, type);
    }

    /**
     * Three adjacent int search parameters precede the paging ints. Any two can be swapped without
     * a compile error.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckAgencyList(long userId, long agencyId, long targetAgencyId, int searchCheckAgencyType, int searchCheckAgencyClassfiyType, int searchCheckAgencyUnitType, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<CheckAgencyStatInfo>>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("targetAgencyId", Long.toString(targetAgencyId));
        // Both int search types are widened to long before formatting. The text is the same as
        // Integer.toString, for example 2 gives "2".
        paramsMap.put("searchCheckAgencyType", Long.toString(searchCheckAgencyType));
        paramsMap.put("searchCheckAgencyClassfiyType", Long.toString(searchCheckAgencyClassfiyType));
        paramsMap.put("searchCheckAgencyUnitType", Integer.toString(searchCheckAgencyUnitType));
        paramsMap.put("currentPage", Integer.toString(currentPage));
        paramsMap.put("pageSize", Integer.toString(pageSize));
        paramsMap.put("searchKey", searchKey);
        return doRequest("servlet/getSelfCheckAgencyList", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckAgencyDetail(long userId, long agencyId, long targetAgencyId) {
        Type type = new TypeToken<ApiResponse<CheckAgencyStatInfo>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("targetAgencyId", Long.toString(targetAgencyId));
        return doRequest("servlet/getSelfCheckAgencyDetail", paramsMap, type);
    }

   @Override
    public <T> ApiResponse<T> getSelfCheckUserList(long userId, long agencyId, long targetAgencyId, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<CheckUser>>>() {
        }.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("targetAgencyId", Long.toString(targetAgencyId));
        paramsMap.put("currentPage", Integer.toString(currentPage));
        paramsMap.put("pageSize", Integer.toString(pageSize));
        paramsMap.put("searchKey", searchKey);
        return doRequest("servlet/getSelfCheckUserList", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckUserDetail(long userId, long agencyId, long checkUserId) {
        Type type = new TypeToken<ApiResponse<CheckUser>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("checkUserId", Long.toString(checkUserId));
        return doRequest("servlet/getSelfCheckUserDetail", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckPointStatList(long userId, long agencyId, long targetAgencyId) {
        Type type = new TypeToken<ApiResponse<List<CheckPointType>>>() {
        }.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("targetAgencyId", Long.toString(targetAgencyId));
        return doRequest("servlet/getSelfCheckPointStatList", paramsMap, type);
    }

    /**
     * Returns a single CheckHiddenPoint summary. getSelfCheckPointList takes the same filters plus
     * paging and returns a list of CheckPoint.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckPointInfo(long userId, long agencyId, long searchId, int searchType, int searchCheckPointType, int pointType, String searchKey) {
        Type type = new TypeToken<ApiResponse<CheckHiddenPoint>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("searchId", Long.toString(searchId));
        paramsMap.put("searchType", Integer.toString(searchType));
        paramsMap.put("searchCheckPointType", Integer.toString(searchCheckPointType));
        paramsMap.put("pointType", Integer.toString(pointType));
        paramsMap.put("searchKey", searchKey);
        return doRequest("servlet/getSelfCheckPointInfo", paramsMap, type);
    }

   @Override
    public <T> ApiResponse<T> getSelfCheckPointList(long userId, long agencyId, long searchId, int searchType, int searchCheckPointType, int pointType, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<CheckPoint>>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("searchId", Long.toString(searchId));
        paramsMap.put("searchType", Integer.toString(searchType));
        paramsMap.put("searchCheckPointType", Integer.toString(searchCheckPointType));
        paramsMap.put("pointType", Integer.toString(pointType));
        paramsMap.put("currentPage", Integer.toString(currentPage));
        paramsMap.put("pageSize", Integer.toString(pageSize));
        paramsMap.put("searchKey", searchKey);
        return doRequest("servlet/getSelfCheckPointList", paramsMap, type);
    }

    /**
     * This matches getCheckPointDetail in parameters and reply type but calls a different endpoint
     * path.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckPointDetail(long userId, long agencyId, long pointId, String qrCode) {
        Type type = new TypeToken<ApiResponse<CheckPoint>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("pointId", Long.toString(pointId));
        paramsMap.put("qrCode", qrCode);
        return doRequest("servlet/getSelfCheckPointDetail", paramsMap, type);
    }


    /**
     * Returns one CheckRecordSituation. The paged list form with the same filters is
     * getSelfCheckRecordList, which returns CheckRecord items.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckRecordInfo(long userId, long agencyId, long searchId, int searchType, int searchCheckRecordType, String startDate, String endDate, String searchKey) {
        Type type = new TypeToken<ApiResponse<CheckRecordSituation>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("searchId", Long.toString(searchId));
        paramsMap.put("searchType", Integer.toString(searchType));
        paramsMap.put("searchCheckRecordType", Integer.toString(searchCheckRecordType));
        paramsMap.put("startDate", startDate);
        paramsMap.put("endDate", endDate);
        paramsMap.put("searchKey", searchKey);
        return doRequest("servlet/getSelfCheckRecordInfo", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckRecordList(long userId, long agencyId, long searchId, int searchType, int searchCheckRecordType, String startDate, String endDate, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<CheckRecord>>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("searchId", Long.toString(searchId));
        paramsMap.put("searchType", Integer.toString(searchType));
        paramsMap.put("searchCheckRecordType", Integer.toString(searchCheckRecordType));
        paramsMap.put("startDate", startDate);
        paramsMap.put("endDate", endDate);
        paramsMap.put("currentPage", Integer.toString(currentPage));
        paramsMap.put("pageSize", Integer.toString(pageSize));
        paramsMap.put("searchKey", searchKey);
        return doRequest("servlet/getSelfCheckRecordList", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckRecordStatList(long userId, long agencyId, long searchId, int searchType, String startDate, String endDate, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<CheckRecordSituation>>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("searchId", Long.toString(searchId));
        paramsMap.put("searchType", Integer.toString(searchType));
        paramsMap.put("startDate", startDate);
        paramsMap.put("endDate", endDate);
        paramsMap.put("currentPage", Integer.toString(currentPage));
        paramsMap.put("pageSize", Integer.toString(pageSize));
        paramsMap.put("searchKey", searchKey);
        return doRequest("servlet/getSelfCheckRecordStatList", paramsMap, type);
    }

    /**
     * The reply is a list of CheckPointResult, so T must be List<CheckPointResult>.
     */
    @Override
    public <T> ApiResponse<T> getCheckReqStaItem(long userId, long agencyId, long searchId, long ruleId, int itemType) {
        Type type = new TypeToken<ApiResponse<List<CheckPointResult>>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("searchId", Long.toString(searchId));
        paramsMap.put("ruleId", Long.toString(ruleId));
        paramsMap.put("itemType", Integer.toString(itemType));
        return doRequest("servlet/getCheckReqStaItem", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckRecordDetail(long userId, long agencyId, long recordId) {
        Type type = new TypeToken<ApiResponse<CheckRecord>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("recordId", Long.toString(recordId));
        return doRequest("servlet/getSelfCheckRecordDetail", paramsMap, type);
    }

    /**
     * Attachments go through the fileBeans overload, as in setHiddenDangerResult. The reply is
     * read as a Long.
     */
    @Override
    public <T> ApiResponse<T> submitSelfCheckRecordDeal(long userId, long agencyId, long recordId, String describe, FileBean[] fileBeans) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("recordId", Long.toString(recordId));
        paramsMap.put("describe", describe);
        return doRequest("servlet/submitSelfCheckRecordDeal", paramsMap, type, fileBeans);
    }

    /**
     * This has the same parameters and reply type as validateQRCode but posts to its own path.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckQRcodeValidate(long userId, long agencyId, String qrCode) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("qrCode", qrCode);
        return doRequest("servlet/getSelfCheckQRcodeValidate", paramsMap, type);
    }


}
