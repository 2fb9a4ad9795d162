package com.ixnomex.baseifire.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.model.check.CheckSmallAgencyHidden;
import com.ixnomex.presenter.model.check.ScanResult;
import com.ixnomex.presenter.model.from.InspectionRecordsAnswer;
import com.ixnomex.presenter.model.from.StandardTable;
import com.ixnomex.presenter.model.mix.InspectInfo;
import com.ixnomex.presenter.model.scheck.AgencyBindRecord;
import com.ixnomex.presenter.model.scheck.AgencyPrompt;
import com.ixnomex.presenter.model.scheck.SCheckTable;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.model.scheck.SelfCheckRecord;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for the self-check, grid-inspection and mesh-task endpoints. Every method follows the
 * same steps. It builds a Gson Type for the expected ApiResponse payload, puts each argument into
 * an ordered string map under its parameter name, and hands both to doRequest. The caller chooses
 * the type parameter T, and nothing ties it to the Type built inside. Reading the payload as any
 * class other than the one in the TypeToken fails with a ClassCastException where the value is
 * used, not in this class.
 */
public class ApiImpl implements Api, MeshingApi, CheckApi, TagApi, SmallCheckApi, ZHCheckApi, BuildApi, TrajectoryApi {

    @Override
    public <T> ApiResponse<T> getSelfCheckSCQRcodeValidate(long userId, long agencyId, String qrCode) {
        // The anonymous subclass, the trailing braces, keeps the full generic type past erasure.
        // Without it Gson would only see the raw ApiResponse and could not build the payload as a
        // ScanResult.
        Type type = new TypeToken<ApiResponse<ScanResult>>() {
        }.getType();

        // LinkedHashMap keeps the parameters in the order they are put and accepts null values. A
        // null qrCode is therefore stored as a null entry rather than rejected here.
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("qrCode", qrCode);

        return doRequest(paramMap, type);
    }

    /**
     * 单位统计信息
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckSAgencyStatInfo(long userId, long agencyId, long targetAgencyId) {
        Type type = new TypeToken<ApiResponse<SelfCheckAgency>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("targetAgencyId", Long.toString(targetAgencyId));

        return doRequest("servlet/getSelfCheckSAgencyStatInfo", paramMap, type);
    }

    /**
     * 单位统计列表
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckSAgencyStatList(long userId, long agencyId, long targetAgencyId, int currentPage, int pageSize) {
        // The nested List type makes Gson build each array element as a SelfCheckAgency. With a
        // bare List type the elements would come back as generic maps.
        Type type = new TypeToken<ApiResponse<List<SelfCheckAgency>>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("targetAgencyId", Long.toString(targetAgencyId));
        // currentPage and pageSize are sent as given. Nothing here checks for zero or negative
        // values.
        paramMap.put("currentPage", Integer.toString(currentPage));
        paramMap.put("pageSize", Integer.toString(pageSize));

        return doRequest("servlet/getSelfCheckSAgencyStatList", paramMap, type);
    }

    /**
     * 单位信息
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckSAgencyInfo(long userId, long agencyId, long searchId, int searchType, String searchKey) {
        Type type = new TypeToken<ApiResponse<SelfCheckAgency>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("searchId", Long.toString(searchId));
        paramMap.put("searchType", Integer.toString(searchType));
        // searchKey is put into the map unchanged, including when it is null or empty. The same
        // holds for every String argument in this class.
        paramMap.put("searchKey", searchKey);

        return doRequest("servlet/getSelfCheckSAgencyInfo", paramMap, type);
    }

    /**
     * 单位列表
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckSAgencyList(long userId, long agencyId, long searchId, int searchType, int searchAgencyType, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<SelfCheckAgency>>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("searchId", Long.toString(searchId));
        paramMap.put("searchType", Integer.toString(searchType));
        paramMap.put("searchAgencyType", Integer.toString(searchAgencyType));
        paramMap.put("currentPage", Integer.toString(currentPage));
        paramMap.put("pageSize", Integer.toString(pageSize));
        paramMap.put("searchKey", searchKey);

        return doRequest("servlet/getSelfCheckSAgencyList", paramMap, type);
    }

    /**
     * 单位详情
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckSAgencyDetail(long userId, long agencyId, long targetAgencyId) {
        Type type = new TypeToken<ApiResponse<SelfCheckAgency>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("targetAgencyId", Long.toString(targetAgencyId));

        return doRequest("servlet/getSelfCheckSAgencyDetail", paramMap, type);
    }

    /**
     * 巡检记录的统计
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckSAgencyRecordInfo(long userId, long agencyId, long searchId, int searchType, String startDate, String endDate) {
        Type type = new TypeToken<ApiResponse<CheckRecordSituation>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("searchId", Long.toString(searchId));
        paramMap.put("searchType", Integer.toString(searchType));
        // The dates are passed as opaque strings. This method does not parse them, check their
        // format, or check that startDate precedes endDate.
        paramMap.put("startDate", startDate);
        paramMap.put("endDate", endDate);

        return doRequest("servlet/getSelfCheckSAgencyRecordInfo", paramMap, type);
    }

    /**
     * 巡检记录
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckSAgencyRecordList(long userId, long agencyId, long searchId, int searchType, int searchCheckRecordType, String startDate, String endDate, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<SelfCheckRecord>>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("searchId", Long.toString(searchId));
        paramMap.put("searchType", Integer.toString(searchType));
        paramMap.put("searchCheckRecordType", Integer.toString(searchCheckRecordType));
        paramMap.put("startDate", startDate);
        paramMap.put("endDate", endDate);
        paramMap.put("currentPage", Integer.toString(currentPage));
        paramMap.put("pageSize", Integer.toString(pageSize));
        paramMap.put("searchKey", searchKey);

        return doRequest("servlet/getSelfCheckSAgencyRecordList", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckSAgencyDangerList(long userId, long agencyId, long targetAgencyId) {
        Type type = new TypeToken<ApiResponse<CheckSmallAgencyHidden>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("targetAgencyId", Long.toString(targetAgencyId));

        return doRequest("servlet/getSelfCheckSAgencyDangerList", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> saveSAgencyInspectResult(long userId, long agencyId, long targetAgencyId, long tableId, List<InspectionRecordsAnswer> answerList, double lng, double lat, String position) {
        // The save and handle endpoints in this class all read their payload as a Long.
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("targetAgencyId", Long.toString(targetAgencyId));
        paramMap.put("tableId", Long.toString(tableId));
        // Gson turns the list into a JSON array string. An empty list becomes "[]", and a null
        // list becomes the four-character string "null", which is then sent as the value.
        paramMap.put("answerList", new Gson().toJson(answerList));
        // Double.toString writes magnitudes from 10^-3 up to 10^7 as plain decimals, so 113.2645
        // goes out as "113.2645". A coordinate below 0.001, such as 0.0001, goes out as "1.0E-4",
        // and NaN goes out as "NaN".
        paramMap.put("lng", Double.toString(lng));
        paramMap.put("lat", Double.toString(lat));
        paramMap.put("position", position);

        return doRequest("servlet/saveSAgencyInspectResult", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckSAgencyPrompt(long userId, long agencyId) {

        Type type = new TypeToken<ApiResponse<AgencyPrompt>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));

        return doRequest("servlet/getSelfCheckSAgencyPrompt", paramMap, type);
    }

    /**
     * 验证二维码，返回的是报表内容
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckSAgencyQRcodeValidate(long userId, long agencyId, String qrCode) {
        Type type = new TypeToken<ApiResponse<SCheckTable>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("qrCode", qrCode);

        return doRequest("servlet/getSelfCheckSAgencyQRcodeValidate", paramMap, type);
    }

    /**
     * 二维码单位绑定记录列表
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckSAgencyBindRecordList(long userId, long agencyId, long searchId, int searchRecordType, int currentPage, int pageSize) {
        Type type = new TypeToken<ApiResponse<List<AgencyBindRecord>>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("searchId", Long.toString(searchId));
        paramMap.put("searchRecordType", Integer.toString(searchRecordType));
        paramMap.put("currentPage", Integer.toString(currentPage));
        paramMap.put("pageSize", Integer.toString(pageSize));

        return doRequest("servlet/getSelfCheckSAgencyBindRecordList", paramMap, type);
    }

    /**
     * 二维码单位绑定记录详情
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckSAgencyBindRecordDetail(long userId, long agencyId, long recordId) {
        Type type = new TypeToken<ApiResponse<AgencyBindRecord>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("recordId", Long.toString(recordId));

        return doRequest("servlet/getSelfCheckSAgencyBindRecordDetail", paramMap, type);
    }

    /**
     * 二维码提交绑定
     */
    @Override
    public <T> ApiResponse<T> saveSAgencyBindRecord(long userId, long agencyId, long gridId, String agencyName, String applicant, String mobile, String address, double lng, double lat, String describe, FileBean[] fileBeans) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("gridId", Long.toString(gridId));
        paramMap.put("agencyName", agencyName);
        paramMap.put("applicant", applicant);
        paramMap.put("mobile", mobile);
        paramMap.put("address", address);
        paramMap.put("lng", Double.toString(lng));
        paramMap.put("lat", Double.toString(lat));
        paramMap.put("describe", describe);

        // The files are not part of paramMap. They are handed to the four-argument doRequest
        // separately from the text parameters.
        return doRequest("servlet/saveSAgencyBindRecord", paramMap, type, fileBeans);
    }

    /**
     * 处理单位巡检记录
     */
    @Override
    public <T> ApiResponse<T> handleSelfCheckSAgencyRecord(long userId, long agencyId, long recordId, int manageType) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("recordId", Long.toString(recordId));
        paramMap.put("manageType", Integer.toString(manageType));

        return doRequest("servlet/handleSelfCheckSAgencyRecord", paramMap, type);
    }

    /**
     * 处理二维码绑定申请
     */
    @Override
    public <T> ApiResponse<T> handleSAgencyBindRecord(long userId, long agencyId, int manageType, String agencyName, long targetAgencyId, long recordId, String address, double lng, double lat,
                                                      String contact, String mobile, FileBean[] fileBeans, String delUrl, String describe) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("manageType", Integer.toString(manageType));
        paramMap.put("agencyName", agencyName);
        paramMap.put("targetAgencyId", Long.toString(targetAgencyId));
        paramMap.put("recordId", Long.toString(recordId));
        paramMap.put("address", address);
        paramMap.put("lng", Double.toString(lng));
        paramMap.put("lat", Double.toString(lat));
        paramMap.put("contact", contact);
        paramMap.put("mobile", mobile);
        // delUrl travels as an ordinary text parameter alongside the uploaded files.
        paramMap.put("delUrl", delUrl);
        paramMap.put("describe", describe);

        return doRequest("servlet/handleSAgencyBindRecord", paramMap, type, fileBeans);
    }

    /**
     * 保存单位信息
     */
    @Override
    public <T> ApiResponse<T> saveSAgency(long userId, long agencyId, long targetAgencyId, String agencyName, long belongAgencyId, long gridId, String address, double lng, double lat, String contact, String mobile, String qrCode) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("targetAgencyId", Long.toString(targetAgencyId));
        paramMap.put("agencyName", agencyName);
        paramMap.put("belongAgencyId", Long.toString(belongAgencyId));
        paramMap.put("gridId", Long.toString(gridId));
        paramMap.put("address", address);
        paramMap.put("lng", Double.toString(lng));
        paramMap.put("lat", Double.toString(lat));
        paramMap.put("contact", contact);
        paramMap.put("mobile", mobile);
        paramMap.put("qrCode", qrCode);

        return doRequest("servlet/saveSAgency", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> saveQRCode4SAgency(long userId, long agencyId, long targetAgencyId, String qrCode) {

        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("targetAgencyId", Long.toString(targetAgencyId));
        paramMap.put("qrCode", qrCode);

        return doRequest("servlet/saveQRCode4SAgency", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> savePublicDevice(long userId, long agencyId, long targetAgencyId, int poiType, String poiName, String describe, String address, double lng, double lat, FileBean[] fileBeans) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("targetAgencyId", Long.toString(targetAgencyId));
        paramMap.put("poiType", Integer.toString(poiType));
        paramMap.put("poiName", poiName);
        paramMap.put("address", address);
        paramMap.put("lng", Double.toString(lng));
        paramMap.put("lat", Double.toString(lat));
        paramMap.put("describe", describe);

        // describe is put last, after the coordinates, even though the signature lists it before
        // address. The map order follows the put calls, not the parameter list.
        return doRequest("servlet/savePublicDevice", paramMap, type, fileBeans);
    }

    @Override
    public <T> ApiResponse<T> getCheckRuleList(long userId, long agencyId, long targetId, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<CheckRule>>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("currentPage", Integer.toString(currentPage));
        paramMap.put("pageSize", Integer.toString(pageSize));
        paramMap.put("searchKey", searchKey);

        return doRequest("servlet/getCheckRuleList", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> getCheckRuleDetail(long userId, long agencyId, long ruleId) {
        Type type = new TypeToken<ApiResponse<CheckRule>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("ruleId", Long.toString(ruleId));

        return doRequest("servlet/getCheckRuleDetail", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> downloadGridInspectTable(long userId, long agencyId, long tableId, long tableVersion) {
        // tableVersion is a long and is sent as its decimal text, for example 12 goes out as "12".
        Type type = new TypeToken<ApiResponse<StandardTable>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("tableId", Long.toString(tableId));
        paramMap.put("tableVersion", Long.toString(tableVersion));

        return doRequest("servlet/downloadGridInspectTable", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> saveGridInspectResult(long userId, long agencyId, long inspectId, long tableId, double lng, double lat, String position, List<InspectionRecordsAnswer> answerList, int saveType, int inspectTime, String reviewTime) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("inspectId", Long.toString(inspectId));
        paramMap.put("tableId", Long.toString(tableId));
        paramMap.put("lng", Double.toString(lng));
        paramMap.put("lat", Double.toString(lat));
        paramMap.put("position", position);
        paramMap.put("answerList", new Gson().toJson(answerList));
        // saveType and inspectTime are ints widened to long. Long.toString yields the same digits
        // Integer.toString would, so 3 goes out as "3" and -1 as "-1".
        paramMap.put("saveType", Long.toString(saveType));
        paramMap.put("inspectTime", Long.toString(inspectTime));
        paramMap.put("reviewTime", reviewTime);

        return doRequest("servlet/saveGridInspectResult", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> savePhoto4GridInspect(long userId, long agencyId, long inspectId,int inspectTime, long formId, FileBean[] fileBeans) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("inspectId", Long.toString(inspectId));
        paramMap.put("inspectTime", Long.toString(inspectTime));
        paramMap.put("formId", Long.toString(formId));

        return doRequest("servlet/savePhoto4GridInspect", paramMap, type, fileBeans);
    }

    @Override
    public <T> ApiResponse<T> saveGridInspectResult2(long userId, long agencyId, long inspectId, long tableId, String formList, int inspectTime, String reviewTime, double lng, double lat, String position) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("inspectId", Long.toString(inspectId));
        paramMap.put("tableId", Long.toString(tableId));
        paramMap.put("inspectTime", Long.toString(inspectTime));
        // Unlike answerList in saveGridInspectResult, formList is sent exactly as the caller built
        // it. Any JSON serialization must already have happened before this call.
        paramMap.put("formList", formList);
        paramMap.put("reviewTime", reviewTime);
        paramMap.put("lng", Double.toString(lng));
        paramMap.put("lat", Double.toString(lat));
        paramMap.put("position", position);

        return doRequest("servlet/saveGridInspectResult2", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> getGridInspectRecordList(long userId, long agencyId, long taskId, int inspectTime, int inspectRecordType) {
        Type type = new TypeToken<ApiResponse<InspectInfo>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("taskId", Long.toString(taskId));
        paramMap.put("inspectTime", Long.toString(inspectTime));
        // inspectRecordType is an int sent through Long.toString, which gives the same text as
        // Integer.toString.
        paramMap.put("inspectRecordType", Long.toString(inspectRecordType));

        return doRequest("servlet/getGridInspectRecordList", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> getGridTaskInfo(long userId, long agencyId, long gridId, int searchType, String startDate, String endDate, String searchKey) {
        Type type = new TypeToken<ApiResponse<Grid>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("gridId", Long.toString(gridId));
        paramMap.put("searchType", Integer.toString(searchType));
        paramMap.put("startDate", startDate);
        paramMap.put("endDate", endDate);
        paramMap.put("searchKey", searchKey);

        return doRequest("servlet/getGridTaskInfo", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> getGridTaskList(long userId, long agencyId, long gridId, String startDate, String endDate, int searchType, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Grid>>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("gridId", Long.toString(gridId));
        paramMap.put("startDate", startDate);
        paramMap.put("endDate", endDate);
        paramMap.put("searchType", Integer.toString(searchType));
        paramMap.put("currentPage", Integer.toString(currentPage));
        paramMap.put("pageSize", Integer.toString(pageSize));
        paramMap.put("searchKey", searchKey);

        return doRequest("servlet/getGridTaskList", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> getCurrentGridTask(long userId, long agencyId) {
        Type type = new TypeToken<ApiResponse<GridTask>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));

        return doRequest("servlet/getCurrentGridTask", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> getMeshTaskInfo(long userId, long agencyId, long searchId, int searchType, int searchGridTaskType, String startDate, String endDate) {
        Type type = new TypeToken<ApiResponse<GridTask>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("searchId", Long.toString(searchId));
        paramMap.put("searchType", Integer.toString(searchType));
        paramMap.put("startDate", startDate);
        paramMap.put("endDate", endDate);
        // searchGridTaskType is put after the dates here, though the signature has it before them.
        // Parameter order on the request follows these put calls.
        paramMap.put("searchGridTaskType", Integer.toString(searchGridTaskType));

        return doRequest("servlet/getMeshTaskInfo", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> getMeshTaskList(long userId, long agencyId, long searchId, int searchType, int searchGridTaskType, String startDate, String endDate, double lng, double lat, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<GridTask>>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("searchId", Long.toString(searchId));
        paramMap.put("searchType", Integer.toString(searchType));
        paramMap.put("startDate", startDate);
        paramMap.put("endDate", endDate);
        paramMap.put("searchGridTaskType", Integer.toString(searchGridTaskType));
        // lng and lat are formatted with Double.toString, so the plain-decimal and
        // scientific-notation rule described for saveSAgencyInspectResult applies here too.
        paramMap.put("lng", Double.toString(lng));
        paramMap.put("lat", Double.toString(lat));
        paramMap.put("currentPage", Integer.toString(currentPage));
        paramMap.put("pageSize", Integer.toString(pageSize));
        paramMap.put("searchKey", searchKey);

        return doRequest("servlet/getMeshTaskList", paramMap, type);
    }

}
