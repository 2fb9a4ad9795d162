package com.ixnomex.baseifire.api;
import com.google.gson.reflect.TypeToken;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AgencyCount;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.model.Building;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.DeviceCount;
import com.ixnomex.presenter.model.DeviceCounts;
import com.ixnomex.presenter.model.Feedback;
import com.ixnomex.presenter.model.Monitor;
import com.ixnomex.presenter.model.Urge;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method here follows one pattern: build a Gson type for the expected payload, fill a
 * LinkedHashMap of string parameters, and hand both to doRequest. The map keys are the server's
 * field names and often differ from the Java parameter names, so renaming a parameter must never
 * change a key.
 */
public class ApiImpl implements  Api, MeshingApi, CheckApi, TagApi, SmallCheckApi, ZHCheckApi, BuildApi, TrajectoryApi
{

    @Override
    public <T> ApiResponse<T> activeConnectedDevice(long userId, long agencyId, long unitId) {
        // The anonymous subclass "{}" lets Gson keep the full generic type at runtime; without it
        // erasure would leave only the raw ApiResponse. The token is fixed to ApiResponse<Long>
        // while the method returns ApiResponse<T>, so nothing checks T at compile time. A caller
        // that binds T to anything but Long gets a ClassCastException when it reads the data, and
        // the same holds for every method below with its own token type.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        // LinkedHashMap keeps insertion order, so the parameters iterate in the order they are
        // put. It also accepts null values, so a null String argument is stored as it is rather
        // than rejected here.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("unitId", Long.toString(unitId));

        return doRequest("servlet/activeConnectedDevice", params, type);
    }

    @Override
    public <T> ApiResponse<T> addPhotos4Device(long userId, long unitId, FileBean[] fileBeans) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("unitId", Long.toString(unitId));

        // Files travel as the separate fourth argument; the map carries only the text fields that
        // go with them.
        return doRequest("servlet/addPhotos4Device", params, type, fileBeans);
    }

    @Override
    public <T> ApiResponse<T> delPhotos4Device(long userId, long unitId, long photoId) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("unitId", Long.toString(unitId));
        params.put("photoId", Long.toString(photoId));


        return doRequest("servlet/delPhotos4Device", params, type);
    }

    @Override
    public <T> ApiResponse<T> addDevice4User(long userId, long agencyId, String deviceId) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("deviceId", deviceId);
        return doRequest("servlet/addDevice4User", params, type);
    }

    @Override
    public <T> ApiResponse<T> delDevice4User(long userId, long agencyId, String deviceId) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("deviceId", deviceId);
        return doRequest("servlet/delDevice4User", params, type);
    }

    @Override
    public <T> ApiResponse<T> getAlarmReportList(long userId, long agencyId, int qt_group_type, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Alarm>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        // qt_group_type goes out under the key "userType".
        params.put("userType", Integer.toString(qt_group_type));
        // currentPage and pageSize pass through unchanged with no range check here, so zero or
        // negative values reach the server as they are.
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getAlarmReportList", params, type);
    }

    @Override
    public <T> ApiResponse<T> getAlarmReportDetail(long userId, long agencyId, long alarmId, int currentPage, int pageSize, String searchKey) {
        // The detail payload is decoded as a list of Urge, the same element type as
        // getAlarmUrgeList.
        Type type = new TypeToken<ApiResponse<List<Urge>>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("alarmId", Long.toString(alarmId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getAlarmReportDetail", params, type);
    }

    @Override
    public <T> ApiResponse<T> getAlarmUrgeList(long userId, long agencyId, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Urge>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getAlarmUrgeList", params, type);
    }

    @Override
    public <T> ApiResponse<T> setAlarmReportTime(long userId, long agencyId, int qt_group_type, int time) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("userType", Integer.toString(qt_group_type));
        params.put("time", Integer.toString(time));

        return doRequest("servlet/setAlarmReportTime", params, type);
    }

    @Override
    public <T> ApiResponse<T> addAlarmUrge(long userId, long agencyId, int alarmType, String alarmId) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        // alarmType is sent as "urgeType", and alarmId is passed through as the string given, not
        // parsed.
        params.put("urgeType", Integer.toString(alarmType));
        params.put("alarmId", alarmId);

        return doRequest("servlet/addAlarmUrge", params, type);
    }

//===  单位 start ===//

    @Override
    public <T> ApiResponse<T> getAgencyList (long userId, long agencyId, int currentPage, int pageSize, String searchKey,int sortType, int agencyType, int loadType){
        Type type = new TypeToken<ApiResponse<List<Agency>>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);
        params.put("sortType", Integer.toString(sortType));
        params.put("agencyType", Integer.toString(agencyType));
        params.put("loadType", Integer.toString(loadType));

        return doRequest("servlet/getAgencyList", params, type);
    }

    @Override
    public <T> ApiResponse<T> getAgencyCountList(long userId, long agencyId, int sortType, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<AgencyCount>>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);
        params.put("sortType", Integer.toString(sortType));

        return doRequest("servlet/getAgencyCountList", params, type);

    }

    @Override
    public <T> ApiResponse<T> getAgencyDetail(long userId, long agencyId) {
        Type type = new TypeToken<ApiResponse<Agency>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        return doRequest("servlet/getAgencyDetail", params, type);
    }

    @Override
    public <T> ApiResponse<T> saveAgency (long userId, long parentAgencyId, String parentAgencyName, long agencyId, String agencyName, int agencyType, String address,
                                          String province, String city, String district, double lng, double lat,String contact, String phone, String contactExtra, List<String> photos) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("parentAgencyId", Long.toString(parentAgencyId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("agencyType", Integer.toString(agencyType));
        params.put("agencyName", agencyName);
        // Double.toString switches to exponent form below 0.001 in magnitude: 113.264385 becomes
        // "113.264385", but 0.0001 becomes "1.0E-4".
        params.put("lng", Double.toString(lng));
        params.put("lat", Double.toString(lat));
        params.put("address", address);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("contact", contact);
        // phone is sent under the key "mobile".
        params.put("mobile", phone);
        params.put("contactExtra", contactExtra);

        // The whole list goes into one parameter as the single string JsonUtil.toJson returns, not
        // as one entry per photo.
        params.put("photos", JsonUtil.toJson(photos));

        return doRequest("servlet/saveAgency", params, type);
    }
//===  单位 end ===//

//===  人员 start ===//
    @Override
    public <T> ApiResponse<T> getUserList(long userId, long agencyId, int loadType, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<User>>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        // Long.toString on an int widens it first, so the text is the same as Integer.toString
        // would give.
        params.put("loadType", Long.toString(loadType));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getUserList", params, type);
    }

    @Override
    public <T> ApiResponse<T> saveUser(long loginUserId, long agencyId, String agencyName, long userId, String name, String roleIds, String phone, String jobNo, String accountName, String newPwd) {

        // phone goes out as "mobile", accountName as "userAccount", newPwd as "password" and jobNo
        // as "signature"; loginUserId and userId are sent as two distinct keys.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("loginUserId", Long.toString(loginUserId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("userId", Long.toString(userId));
        params.put("roleIds", roleIds);
        params.put("name", name);
        params.put("mobile", phone);
        params.put("userAccount", accountName);
        params.put("password", newPwd);
        params.put("signature", jobNo);

        return doRequest("servlet/saveUser", params, type);
    }

    @Override
    public <T> ApiResponse<T> getUserEnterpriseList(long userId, long agencyId, int qt_group_type, long qt_group_id, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Agency>>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        // qt_group_id is sent as "targetUserId" and qt_group_type as "entType", in the reverse of
        // their order in the signature.
        params.put("targetUserId", Long.toString(qt_group_id));
        params.put("entType", Long.toString(qt_group_type));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getUserEnterpriseList", params, type);

    }

    @Override
    public <T> ApiResponse<T> addEnterprise4User(long userId, long agencyId, long targetUserId, String entAgencyId) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("targetUserId", Long.toString(targetUserId));
        params.put("entAgencyId", entAgencyId);

        return doRequest("servlet/addEnterprise4User", params, type);

    }

//===  人员 end ===//

//===  建筑 start ===//
    @Override
    public <T> ApiResponse<T> getBuildingList(long userId, long agencyId, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Building>>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getBuildingList", params, type);
    }


    @Override
    public <T> ApiResponse<T> saveBuilding(long userId, long agencyId, String agencyName, long buildingId, String buildingName, int topFloor, int tailFloor, String address, String province, String city, String district, double lng, double lat) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("buildingId", Long.toString(buildingId));
        params.put("topFloor", Integer.toString(topFloor));
        // tailFloor is sent under the key "bottomFloor".
        params.put("bottomFloor", Integer.toString(tailFloor));
        params.put("buildingName", buildingName);
        params.put("lng", Double.toString(lng));
        params.put("lat", Double.toString(lat));
        params.put("address", address);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);

        return doRequest("servlet/saveBuilding", params, type);
    }
//===  建筑 end ===//

//===  moniter start ===//
    @Override
    public <T> ApiResponse<T> getMonitorList(long userId, long agencyId, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Monitor>>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getMonitorList", params, type);
    }

    @Override
    public <T> ApiResponse<T> saveMonitor(long userId, long agencyId, String agencyName, long monitorId, String monitorName, String monitorNumber, String deviceCode) {

        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        params.put("monitorId", Long.toString(monitorId));
        params.put("monitorName", monitorName);
        // monitorNumber goes out as "phone" and deviceCode as "videoId".
        params.put("phone", monitorNumber);
        params.put("videoId", deviceCode);

        return doRequest("servlet/saveMonitor", params, type);
    }
//===  moniter end ===//

    @Override
    public <T> ApiResponse<T> getDeviceCount (long userId, long agencyId, int treeType, int unitType) {
        Type type = new TypeToken<ApiResponse<List<DeviceCount>>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        // treeType is sent as "searchType" and unitType as "agencyType".
        params.put("searchType", Integer.toString(treeType));
        params.put("agencyType", Integer.toString(unitType));

        return doRequest("servlet/getDeviceCount", params, type);
    }

    @Override
    public <T> ApiResponse<T> getDeviceCountInfo (long userId, long agencyId, long targetAgencyId, int searchType){
        Type type = new TypeToken<ApiResponse<DeviceCounts>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("targetAgencyId", Long.toString(targetAgencyId));
        params.put("searchType", Integer.toString(searchType));

        // No servlet path is given. These calls use the two-argument doRequest overload, so the
        // endpoint is chosen there, not here.
        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> getDeviceInfoByUserCode (long userId, long agencyId, String qrCode){
        Type type = new TypeToken<ApiResponse<Device>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("userCode", qrCode);

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> getDeviceInfoByQrCode (long userId, long agencyId, String qrCode){
        Type type = new TypeToken<ApiResponse<Device>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("qrCode", qrCode);

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> getUnitLiveVideo (long userId, long agencyId, long unitId){
        // The target is a raw Map, so Gson fills it with its own map type. With Gson's default
        // settings, numbers inside come back as Double; an id of 12 reads as 12.0.
        Type type = new TypeToken<ApiResponse<Map>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("unitId", Long.toString(unitId));

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> listDeviceAreaCount (long userId, long agencyId, long targetAgencyId , int searchType, int deviceType,int agencyType,int currentPage, int pageSize, String searchKey){

        Type type = new TypeToken<ApiResponse<List<Agency>>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("targetAgencyId", Long.toString(targetAgencyId));

        params.put("searchType", Integer.toString(searchType));
        params.put("deviceType", Integer.toString(deviceType));
        params.put("agencyType", Integer.toString(agencyType));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> listDeviceTypeCount (long userId, long agencyId, long targetAgencyId , int searchType, int agencyType){

        Type type = new TypeToken<ApiResponse<List<ChartData>>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("targetAgencyId", Long.toString(targetAgencyId));

        // Here searchType goes out under the key "deviceType", while listDeviceAreaCount sends
        // searchType and deviceType as two separate keys.
        params.put("deviceType", Integer.toString(searchType));
        params.put("agencyType", Integer.toString(agencyType));

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> getDutyRequestList(long userId, long loginAgencyId, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Duty>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        // loginAgencyId is sent under the plain "agencyId" key, the same key every other call
        // uses.
        params.put("agencyId", Long.toString(loginAgencyId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getDutyRequestList", params, type);
    }

    @Override
    public <T> ApiResponse<T> getDutyRequestDetail(long userId, long loginAgencyId, long dutyId, int isAll, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Duty>>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(loginAgencyId));
        params.put("dutyId", Long.toString(dutyId));
        // isAll is sent as "isResponse".
        params.put("isResponse", Long.toString(isAll));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getDutyRequestDetail", params, type);
    }

    @Override
    public <T> ApiResponse<T> addDutyRequest(long userId, long loginAgencyId, int qt_auth_type, String agencyIdList, String describe) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(loginAgencyId));
        // qt_auth_type goes out as "requestType", agencyIdList as "onDutyAgencyIds" in the single
        // string given, and describe as "content".
        params.put("requestType", Long.toString(qt_auth_type));
        params.put("onDutyAgencyIds", agencyIdList);
        params.put("content", describe);

        return doRequest("servlet/addDutyRequest", params, type);
    }

    @Override
    public <T> ApiResponse<T> delDutyRequest(long userId, long loginAgencyId, long dutyId) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(loginAgencyId));
        params.put("dutyId", Long.toString(dutyId));

        return doRequest("servlet/delDutyRequest", params, type);
    }

    @Override
    public <T> ApiResponse<T> getDutyResponseList(long userId, long loginAgencyId, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Duty>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(loginAgencyId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getDutyResponseList", params, type);
    }

    @Override
    public <T> ApiResponse<T> addDutyResponse(long userId, long loginAgencyId, long dutyId, String describe, double lat, double lng) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(loginAgencyId));
        params.put("dutyId", Long.toString(dutyId));
        // describe is sent under the key "content".
        params.put("content", describe);
        params.put("lat", Double.toString(lat));
        params.put("lng", Double.toString(lng));

        return doRequest("servlet/addDutyResponse", params, type);
    }

    @Override
    public <T> ApiResponse<T> getFeedbackList(long userId, long agencyId, int feedbackMode, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Feedback>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("feedbackMode", Integer.toString(feedbackMode));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getFeedbackList", params, type);
    }

    @Override
    public <T> ApiResponse<T> getFeedbackDetail(long userId, long agencyId, long requestId, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Feedback>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        // requestId is sent as "feedbackId".
        params.put("feedbackId", Long.toString(requestId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getFeedbackDetail", params, type);
    }

}
