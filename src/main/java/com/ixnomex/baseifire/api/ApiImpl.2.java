package com.ixnomex.baseifire.api;

import com.google.gson.reflect.TypeToken;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.model.AlarmAgencyInfo;
import com.ixnomex.presenter.model.AlarmAnalyze;
import com.ixnomex.presenter.model.AlarmEnterprisePercent;
import com.ixnomex.presenter.model.AlarmHistory;
import com.ixnomex.presenter.model.AlarmRanking;
import com.ixnomex.presenter.model.CommonResource;
import com.ixnomex.presenter.model.CommonResourceInfo;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.DeviceStatic;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.PressureDetail;
import com.ixnomex.presenter.model.mix.PressDetail;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every call builds an insertion-ordered map of string values and passes it to doRequest with a
 * Gson TypeToken describing the reply. doRequest is not declared here and is called unqualified,
 * so it is a default method inherited from one of the implemented interfaces.
 */
public class ApiImpl implements BuildApi,CheckApi,TagApi,TrajectoryApi,MeshingApi, SmallCheckApi, ZHCheckApi, Api{

	@Override
	public <T> ApiResponse<T> getAlertItems(long userId, long agencyId, int alarmType, int analyType, int limitCount,
											int page, int pageSize, String unitTypeName) {
		// The anonymous TypeToken subclass keeps the full generic type, so Gson can build a List
		// of Alarm despite erasure. T is not bound to this token. Callers must pick a T that
		// matches it, or reading the data fails with a ClassCastException.
		Type type = new TypeToken<ApiResponse<List<Alarm>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// Numbers are sent as decimal text, so 0 goes as "0". A null searchKey is put into the map
		// as null, and what is sent then depends on doRequest.
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("alertType", alarmType + "");
		// analyType is sent as dateType and limitCount as loadType. The warning and fault lists
		// use the same mapping and differ only in the type key and the action.
		map.put("dateType", analyType + "");
		map.put("loadType", limitCount + "");
		map.put("currentPage", page + "");
		map.put("pageSize", pageSize + "");
		map.put("searchKey", unitTypeName);

		return doRequest("servlet/getAlertItems", map, type);
	}

	@Override
	public <T> ApiResponse<T> getWarningItems(long userId, long agencyId, int alarmType, int analyType, int limitCount,
											  int page, int pageSize, String unitTypeName) {
		Type type = new TypeToken<ApiResponse<List<Alarm>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		// Only the warningType key and the action differ from getAlertItems.
		map.put("warningType", alarmType + "");
		map.put("dateType", analyType + "");
		map.put("loadType", limitCount + "");
		map.put("currentPage", page + "");
		map.put("pageSize", pageSize + "");
		map.put("searchKey", unitTypeName);

		return doRequest("servlet/getWarningItems", map, type);
	}

	@Override
	public <T> ApiResponse<T> getFaultItems(long userId, long agencyId, int alarmType, int analyType, int limitCount,
											int page, int pageSize, String unitTypeName) {
		Type type = new TypeToken<ApiResponse<List<Alarm>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		// Only the faultType key and the action differ from getAlertItems.
		map.put("faultType", alarmType + "");
		map.put("dateType", analyType + "");
		map.put("loadType", limitCount + "");
		map.put("currentPage", page + "");
		map.put("pageSize", pageSize + "");
		map.put("searchKey", unitTypeName);

		return doRequest("servlet/getFaultItems", map, type);
	}

	@Override
	public <T> ApiResponse<T> setAlarmResult(long userId, String alarmId, int alarmType, String reason, int result) {
		String action = "servlet/setAlarmResult";
		Type type = new TypeToken<ApiResponse<String>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", userId + "");
		map.put("alarmId", alarmId);
		map.put("alarmType", alarmType+"");
		// The numeric result goes under resultId, while the free-text reason goes under the key
		// result.
		map.put("resultId", result + "");
		map.put("result", reason);

		return doRequest(action, map, type);
	}

	@Override
	public <T> ApiResponse<T> getAlarmCountAgencyInfo(long userId, long agencyId, long searchId, int searchType) {
		Type type = new TypeToken<ApiResponse<AlarmAgencyInfo>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("searchId", searchId + "");
		// searchType is sent under the key agencyType.
		map.put("agencyType", searchType + "");
		return doRequest(map, type);
	}

	@Override
	public <T> ApiResponse<T> listCurrentAlarmCount(long userId, long agencyId, long searchId, int searchType,
													int agencyType, int alarmType, int limitCount, int page) {
		Type type = new TypeToken<ApiResponse<List<AlarmRanking>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("searchId", searchId + "");
		map.put("agencyType", searchType + "");
		map.put("searchAlarmCountType", agencyType + "");
		map.put("alarmType", alarmType + "");
		// Wire keys do not follow the parameter names. limitCount is sent as currentPage, page as
		// pageSize, searchType as agencyType and agencyType as searchAlarmCountType. Callers must
		// pass values in that sense.
		map.put("currentPage", limitCount + "");
		map.put("pageSize", page + "");

		return doRequest(map, type);
	}

	@Override
	public <T> ApiResponse<T> listAlarmCount(long userId, long agencyId, long searchId, int searchType, int agencyType,
											 int alarmType, String startDate, String endDate, int limitcount, int page) {
		Type type = new TypeToken<ApiResponse<List<AlarmHistory>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("searchId", searchId + "");
		map.put("agencyType", searchType + "");
		map.put("searchAlarmCountType", agencyType + "");
		map.put("alarmType", alarmType + "");
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		// As in listCurrentAlarmCount, limitcount carries the page number and page carries the
		// page size.
		map.put("currentPage", limitcount + "");
		map.put("pageSize", page + "");

		return doRequest(map, type);
	}

	/**
	 * 通过查询条件返回单位时间类的某种设备的报警统计
	 */
	@Override
	public <T> ApiResponse<T> getAlarmCountStatInfo(long userId, long agencyId, long searchId,int searchType, int alarmType,
													String startDate, String endDate) {
		Type type = new TypeToken<ApiResponse<AlarmAnalyze>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("searchId", searchId + "");
		map.put("agencyType", searchType + "");
		map.put("alarmType", alarmType + "");
		map.put("startDate", startDate);
		map.put("endDate", endDate);

		return doRequest(map, type);
	}

	@Override
	public  <T> ApiResponse<T> listAlarmCountStatInfo(long userId, long agencyId, long searchId, int searchType, int alarmType,String startDate,
													  String endDate,int currentPage,int pageSize,String keyWord) {

		Type type = new TypeToken<ApiResponse<List<AlarmAnalyze>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("searchId", searchId + "");
		// Here searchType is sent as searchAlarmCountType and no agencyType key is sent, unlike
		// getAlarmCountStatInfo.
		map.put("searchAlarmCountType", searchType + "");
		map.put("alarmType", alarmType+"");
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("currentPage", currentPage+ "");
		map.put("pageSize", pageSize+ "");
		map.put("searchKey", keyWord);

		return doRequest(map, type);
	}

	@Override
	public <T> ApiResponse<T> listAlarmCountData(long userId, long agencyId, long searchId, int alarmType,
												 String startDate, String endDate) {
		Type type = new TypeToken<ApiResponse<List<AlarmEnterprisePercent>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("searchId", searchId + "");
		map.put("alarmType", alarmType + "");
		map.put("startDate", startDate);
		map.put("endDate", endDate);

		return doRequest(map, type);
	}

	@Override
	public <T> ApiResponse<T> listDeviceStatic2(long userId, long agencyId, int searchType, int agencyType,
												int currentPage, int pageSize,String searchKey) {
		Type type = new TypeToken<ApiResponse<List<DeviceStatic>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("searchType", searchType + "");
		map.put("agencyType", agencyType + "");
		map.put("currentPage", currentPage + "");
		map.put("pageSize", pageSize + "");
		map.put("searchKey", searchKey);

		return doRequest(map, type);
	}

	@Override
	public <T> ApiResponse<T> getDeviceTypeDictionary(long userId, long agencyId, long searchId) {
		Type type = new TypeToken<ApiResponse<List<Dict>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("searchId", searchId + "");

		return doRequest(map, type);
	}

	@Override
	public <T> ApiResponse<T> getDeviceList(long userId, long agencyId, int searchId, int searchType, int deviceState,
											int deviceType, int sortType, int limitcount, int page, int pageSize, String deviceNumber) {
		Type type = new TypeToken<ApiResponse<List<Device>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		// Every argument lands on a differently named key: searchId becomes dtlDeviceType,
		// searchType becomes deviceType, deviceType becomes deviceLevel and sortType becomes
		// agencyType.
		map.put("dtlDeviceType", searchId + "");
		map.put("deviceType", searchType + "");
		map.put("deviceState", deviceState + "");
		map.put("deviceLevel", deviceType + "");
		map.put("agencyType", sortType + "");
		map.put("loadType", limitcount + "");
		map.put("currentPage", page + "");
		map.put("pageSize", pageSize + "");
		map.put("searchKey", deviceNumber);

		return doRequest("servlet/getDeviceList", map, type);
	}

	@Override
	public <T> ApiResponse<T> getSubDeviceList(long userId, long agencyId, long searchId, int deviceType,
											   int deviceState, int loadType, int currentPage, int pageSize, String searchKey) {
		Type type = new TypeToken<ApiResponse<List<Device>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		// searchId is sent as unitId, as in getRelateDeviceList.
		map.put("unitId", searchId + "");
		map.put("deviceType", deviceType + "");
		map.put("deviceState", deviceState + "");
		map.put("loadType", loadType + "");
		map.put("currentPage", currentPage + "");
		map.put("pageSize", pageSize + "");
		map.put("searchKey", searchKey);

		return doRequest("servlet/getSubDeviceList", map, type);
	}

	@Override
	public <T> ApiResponse<T> listDevice(long userId, long agencyId, long searchId, int searchType, int deviceState,
										 int deviceType, int sortType, int agencyType, int currentPage, int pageSize,
										 String searchKey) {
		Type type = new TypeToken<ApiResponse<List<Device>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("searchId", searchId + "");
		map.put("searchType", searchType + "");
		map.put("deviceState", deviceState + "");
		map.put("deviceType", deviceType + "");
		map.put("sortType", sortType + "");
		map.put("agencyType", agencyType + "");
		map.put("currentPage", currentPage + "");
		map.put("pageSize", pageSize + "");
		map.put("searchKey", searchKey);

		return doRequest("servlet/listDevice", map, type);
	}

	@Override
	public <T> ApiResponse<T> getRelateDeviceList(long userId, long agencyId, long searchId, int deviceType,
												  int deviceState, int loadType, int currentPage, int pageSize, String searchKey) {
		Type type = new TypeToken<ApiResponse<List<Device>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("unitId", searchId + "");
		map.put("deviceType", deviceType+ "");
		map.put("deviceState", deviceState + "");
		map.put("loadType", loadType + "");
		map.put("currentPage",currentPage  + "");
		map.put("pageSize", pageSize + "");
		map.put("searchKey", searchKey);

		return doRequest("servlet/getRelateDeviceList", map, type);
	}


	@Override
	public <T> ApiResponse<T> listConnectedDevice(long userId, long agencyId, long searchId, int searchType,
												  int connectedType, int currentPage, int pageSize, String searchKey) {
		Type type = new TypeToken<ApiResponse<List<Device>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("searchId", searchId + "");
		map.put("searchType", searchType + "");
		map.put("connectedType", connectedType + "");
		map.put("currentPage", currentPage + "");
		map.put("pageSize", pageSize + "");
		map.put("searchKey",searchKey);

		return doRequest("servlet/listConnectedDevice", map, type);
	}

	@Override
	public <T> ApiResponse<T> getBindDeviceList(long userId, long agencyId, long searchId, int deviceType,
												int deviceState, int loadType, int currentPage, int pageSize, String searchKey) {
		Type type = new TypeToken<ApiResponse<List<Device>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		// Here searchId is sent as bindUserId, not unitId.
		map.put("bindUserId", searchId + "");
		map.put("deviceType", deviceType + "");
		map.put("deviceState", deviceState + "");
		map.put("loadType", loadType + "");
		map.put("currentPage", currentPage + "");
		map.put("pageSize", pageSize + "");
		map.put("searchKey", searchKey);

		return doRequest("servlet/getBindDeviceList", map, type);
	}

	/**
	 * 当前地图的视野范围内
	 */

	@Override
	public  <T> ApiResponse<T> getPublicDeviceList(long userId, long agencyId, double ltlng,
												   double lblng, double rtlng, double rblng) {

		// The reply data is a list of lists of devices, not a flat list.
		Type type = new TypeToken<ApiResponse<List<List<Device>>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		// The four doubles map by position, not by name. ltlng is sent as ltLatitude, lblng as
		// ltLongitude, rtlng as rbLatitude and rblng as rbLongitude, so the box is given by its
		// top-left and bottom-right corners.
		map.put("ltLatitude", ltlng + "");
		map.put("ltLongitude", lblng + "");
		map.put("rbLatitude", rtlng + "");
		map.put("rbLongitude", rblng + "");

		return doRequest("servlet/getPublicDeviceList", map, type);
	}

	@Override
	public <T> ApiResponse<T> listPublicDevice(long userId, long agencyId, long searchId, double ltLatitude, double ltLongitude,
										   double rbLatitude, double rbLongitude, double ltLatitude1, double ltLongitude1, double rbLatitude1,
										   double rbLongitude1, double ltLatitude2, double ltLongitude2, int searchType, int currentPage, int pageSize, String searchKey) {
		Type type = new TypeToken<ApiResponse<List<CommonResource>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("searchId", searchId + "");
		// Besides the lat/lng point, two boxes are sent: one as nelat/nelng and swlat/swlng, the
		// other under the same keys suffixed with 2.
		map.put("lat", ltLatitude + "");
		map.put("lng", ltLongitude + "");
		map.put("nelat", rbLatitude + "");
		map.put("nelng", rbLongitude + "");
		map.put("swlat", ltLatitude1 + "");
		map.put("swlng", ltLongitude1 + "");

		map.put("nelat2", rbLatitude1 + "");
		map.put("nelng2", rbLongitude1 + "");
		map.put("swlat2", ltLatitude2 + "");
		map.put("swlng2", ltLongitude2 + "");

		map.put("type", searchType + "");
		map.put("currentPage", currentPage + "");
		map.put("pageSize", pageSize + "");
		map.put("searchKey", searchKey);

		return doRequest(map, type);
	}


	@Override
	public <T> ApiResponse<T> getPublicDeviceStatInfo(long userId,long agencyId,long unitTypeId,double lat,double lng,double lat1,double lng1) {

		Type type = new TypeToken<ApiResponse<CommonResourceInfo>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		// unitTypeId is sent as searchId, and the box is given by its north-east and south-west
		// corners.
		map.put("searchId", unitTypeId + "");
		map.put("nelat", lat + "");
		map.put("nelng", lng + "");
		map.put("swlat", lat1 + "");
		map.put("swlng", lng1 + "");

		return doRequest(map, type);
	}


	@Override
	public <T> ApiResponse<T> saveAgencyPoi(long userId, long agencyId, long poiId, long poiTypeId,
											long parentId,int unitTypeId,String poiName, int poiType,
											String address, String addrName, double lat, double lng,
											String contact, String mobilePhone, FileBean[] files, String delFileIds, String poiCode) {
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();

		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		// Keys differ from names here. poiTypeId goes as unitId, parentId as targetAgencyId,
		// poiName as userCode, poiType as networkType, address as position and addrName as
		// address.
		map.put("agencyPoiId", poiId+"");
		map.put("unitId", poiTypeId+"");
		map.put("targetAgencyId", parentId+"");
		map.put("unitTypeId", unitTypeId+"");
		map.put("userCode",poiName);
		map.put("networkType", poiType+"");
		map.put("position",address);
		map.put("address",addrName);
		map.put("lat", lat+"");
		map.put("lng", lng+"");
		map.put("contact", contact);
		map.put("mobile",mobilePhone);
		map.put("delIds", delFileIds);
		map.put("certificateCode",poiCode);

		// The files go with the form through the three-argument doRequest. delIds is passed
		// through exactly as the caller formatted it.
		return doRequest(map,type,files);
	}

	@Override
	public <T> ApiResponse<T> getDeviceDetail(long userId, long unitId) {
		String action = "servlet/getDeviceDetail";
		Type type = new TypeToken<ApiResponse<Device>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId+"");
		map.put("unitId", unitId+"");

		return doRequest(action, map, type);
	}

	/**
	 * This overload belongs to no interface. It sends the same action and parameters as
	 * getDeviceDetail but lets the caller choose the reply type.
	 */
	public <T> ApiResponse<T> getDeviceDetail(long userId, long unitId, Type type) {
		String action = "servlet/getDeviceDetail";
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId+"");
		map.put("unitId", unitId+"");

		return doRequest(action, map, type);
	}

	@Override
	public <T> ApiResponse<T> getDevicePressure(long userId, long agencyId, long unitId, String startDate, String endDate) {
		String action = "servlet/getDevicePressure";
		Type type = new TypeToken<ApiResponse<PressDetail>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId+"");
		map.put("agencyId", agencyId+"");
		map.put("unitId", unitId+"");
		map.put("startDate", startDate);
		map.put("endDate", endDate);

		return doRequest(action, map, type);
	}

	@Override
	public <T> ApiResponse<T> readDeviceTtreshold(long userId, long agencyId, long unitId) {
		String action = "servlet/readDeviceThreshold";
		// The data type is Object, so Gson yields maps, lists, strings, doubles and booleans
		// rather than a model class.
		Type type = new TypeToken<ApiResponse<Object>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId+"");
		map.put("agencyId", agencyId+"");
		map.put("unitId", unitId+"");

		return doRequest(action, map, type);
	}

	@Override
	public <T> ApiResponse<T> listDeviceData(long userId, long agencyId, long unitId, String startDate,String endDate) {
		Type type = new TypeToken<ApiResponse<List<PressureDetail>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId+"");
		map.put("agencyId", agencyId+"");
		// unitId is sent as searchId here, unlike getDevicePressure, which sends it as unitId.
		map.put("searchId", unitId+"");
		map.put("startDate", startDate);
		map.put("endDate", endDate);

		return doRequest(map, type);
	}

	@Override
	public <T> ApiResponse<T> saveDevice(long userId, long agencyId, long poiId,int networkType,
										 long curAddrId,String addrName, long deviceId, String deviceCode,
										 String markCode, String address, String contact, String mobilePhone,
										 String productDate,long deviceType,String deviceModel, String factoryCode,
										 double pressureUpLimit,double pressureDownLimit) {
		String action = "servlet/saveDevice";
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();

		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId+"");
		// deviceId is sent as unitId. poiId is sent as buildingId, networkType as unitTypeId,
		// curAddrId as dtuId and addrName as floor.
		map.put("unitId", deviceId+"");
		map.put("agencyId", agencyId+"");
		map.put("buildingId", poiId+"");
		map.put("unitTypeId", networkType+"");
		map.put("dtuId", curAddrId+"");
		map.put("floor", addrName);
		map.put("userCode", deviceCode);
		map.put("validateCode", markCode);
		map.put("position", address);
		map.put("contact", contact);
		map.put("mobile", mobilePhone);
		map.put("installDate", productDate);
		map.put("modelId", deviceType+"");
		map.put("modelName", deviceModel);
		map.put("certificateCode", factoryCode);
		// Doubles become text through Double.toString, which uses exponent form below 0.001 and
		// from 10^7 up. For example, a limit of 0.0005 is sent as "5.0E-4" and 1.6 is sent as
		// "1.6".
		map.put("maxValue", pressureUpLimit+"");
		map.put("minValue", pressureDownLimit+"");

		return doRequest(action, map, type);
	}

	@Override
	public <T> ApiResponse<T> saveUnitIPCamera(long userId, long agencyId,long unitId, long relateDeviceIds) {
		String action = "servlet/saveUnitIPCamera";
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();

		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId+"");
		map.put("agencyId", agencyId+"");
		// Only one id is sent per request, under ipcUnitId.
		map.put("ipcUnitId", relateDeviceIds+"");
		map.put("unitId", unitId+"");

		return doRequest(action, map, type);
	}

	@Override
	public <T> ApiResponse<T> saveConnectedDevice(long userId, long agencyId,long unitId,String connectDeviceIds) {
		String action = "servlet/saveConnectedDevice";
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();

		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId+"");
		map.put("agencyId", agencyId+"");
		// The ids string is sent as given, and its format is set by the caller.
		map.put("connectedIds", connectDeviceIds);
		map.put("unitId", unitId+"");

		return doRequest(action, map, type);
	}
}
