package com.ixnomex.baseifire.api;
import com.google.gson.reflect.TypeToken;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.CmdParam;
import com.ixnomex.presenter.model.DailyReport;
import com.ixnomex.presenter.model.InspectionRecord;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.presenter.model.RawAlarm;
import com.ixnomex.presenter.model.Standard;
import com.ixnomex.presenter.model.Todo;
import com.ixnomex.presenter.model.Urge;
import com.ixnomex.presenter.model.Version;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Client-side implementation of all the API interfaces. Every method follows the same pattern. It
 * builds a map of string parameters, picks a Gson type token for the expected response, and hands
 * both to doRequest, which all the interfaces share. Numeric arguments are always sent as decimal
 * strings.
 */
public class ApiImpl implements Api, MeshingApi, CheckApi, TagApi, SmallCheckApi, ZHCheckApi,BuildApi, TrajectoryApi {

	@Override
	public <T> ApiResponse<T> addFeedback(long userId, long agencyId, long feedbackId, int feedbackType, String content, FileBean[] files) {
		// The anonymous TypeToken subclass keeps the full generic type, ApiResponse<Long>, at run
		// time despite erasure. Nothing here ties the caller's T to this token, so callers must
		// choose T to match it. A mismatch only surfaces where the result value is used.
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		// LinkedHashMap keeps insertion order, so iterating the map yields the keys in the order
		// they are put. It also accepts null values, so a null String argument is stored as a null
		// entry rather than being rejected here.
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("feedbackId", Long.toString(feedbackId));
		// feedbackType is an int widened to long. Long.toString gives the same text as
		// Integer.toString would, e.g. 2 becomes "2".
		params.put("feedbackType", Long.toString(feedbackType));
		params.put("content", content);

		// The file array goes to the four-argument doRequest overload. In this class only
		// addFeedback and uploadErrLog send files.
		return doRequest("servlet/addFeedback", params, responseType, files);
	}

	@Override
	public <T> ApiResponse<T> getDailyReportList(long userId, long agencyId, int currentPage, int pageSize, String searchKey) {
		Type responseType = new TypeToken<ApiResponse<List<DailyReport>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getDailyReportList", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getReportHomePage(long userId, long agencyId, int dateType) {
		Type responseType = new TypeToken<ApiResponse<DailyReport>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("dateType", Integer.toString(dateType));

		return doRequest("servlet/getReportHomePage", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getSysNotice(long userId) {
		Type responseType = new TypeToken<ApiResponse<Notice>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));

		return doRequest("servlet/getSysNotice", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getStaticUrl(long userId, int urlType) {
		Type responseType = new TypeToken<ApiResponse<String>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		// urlType is an int widened to long. The decimal text is unchanged, e.g. 5 becomes "5".
		params.put("urlType", Long.toString(urlType));

		return doRequest("servlet/getStaticUrl", params, responseType);
	}

	/**
	 * appVersion and appId are strings sent unchanged; loginOS is sent as a decimal string.
	 */
	@Override
	public <T> ApiResponse<T> requestNewVersion(long userId, String appVersion, int loginOS, String appId) {
		Type responseType = new TypeToken<ApiResponse<Version>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("appVersion", appVersion);
		params.put("loginOS", Integer.toString(loginOS));
		params.put("appId", appId);

		return doRequest("servlet/requestNewVersion", params, responseType);
	}

	/**
	 * Only userId goes into the map; the log content travels in the file array.
	 */
	@Override
	public <T> ApiResponse<T> uploadErrLog(long userId, FileBean[] files) {
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));

		return doRequest("servlet/uploadErrLog", params, responseType, files);
	}


	@Override
	public <T> ApiResponse<T> uploadPushInfo(long userId, long agencyId, String imei, String pushAppId, String pushUserId, String pushChannelId, String pushRequestId, int loginOS, int sdkType) {
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("imei", imei);
		params.put("pushAppId", pushAppId);
		params.put("pushUserId", pushUserId);
		params.put("pushChannelId", pushChannelId);
		params.put("pushRequestId", pushRequestId);
		params.put("loginOS", Integer.toString(loginOS));
		params.put("sdkType", Integer.toString(sdkType));
		// Push registration posts to the getPushState servlet, so the path does not follow the
		// method name.
		return doRequest("servlet/getPushState", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> uploadPushErrorInfo(long userId, long agencyId, String imei, String pushChannelId, int errCode) {
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("imei", imei);
		params.put("pushChannelId", pushChannelId);
		params.put("errCode", Integer.toString(errCode));

		// Push error reports post to the setPushError servlet.
		return doRequest("servlet/setPushError", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> setNotifyType(long userId, long agencyId, String imei, String pushChannelId, int notifyType) {
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("imei", imei);
		params.put("pushChannelId", pushChannelId);
		params.put("notifyType", Integer.toString(notifyType));

		return doRequest("servlet/setNotifyType", params, responseType);
	}

	/**
	 * codeType is sent alongside the account, password and mobile, so one endpoint serves every
	 * kind of verification code.
	 */
	@Override
	public <T> ApiResponse<T> getVerificationCode(String userAccount, String password, String mobile, int codeType) {
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userAccount", userAccount);
		params.put("password", password);
		params.put("mobile", mobile);
		// codeType is an int widened to long. The decimal text is unchanged.
		params.put("codeType", Long.toString(codeType));

		return doRequest("servlet/getVerificationCode", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> checkVerificationCode(String userAccount, String mobile, String verificationCode) {
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userAccount", userAccount);
		params.put("mobile", mobile);
		params.put("verificationCode", verificationCode);

		return doRequest("servlet/checkVerificationCode", params, responseType);
	}

	/**
	 * This sends the verification code together with the new password in a single request.
	 */
	@Override
	public <T> ApiResponse<T> setNewPassword(String userAccount, String mobile, String verificationCode, String password) {
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userAccount", userAccount);
		params.put("mobile", mobile);
		params.put("verificationCode", verificationCode);
		params.put("password", password);

		return doRequest("servlet/setNewPassword", params, responseType);
	}

	/**
	 * This sends both old and new passwords under separate keys. No comparison between them is
	 * made on this side.
	 */
	@Override
	public <T> ApiResponse<T> modifyPassword(String userAccount, String oldPassword, String newPassword) {
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userAccount", userAccount);
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);

		return doRequest("servlet/modifyPassword", params, responseType);
	}

	/**
	 * cmdParams is sent as a single pre-built string. No encoding of individual command values
	 * happens here.
	 */
	@Override
	public <T> ApiResponse<T> sendCommand(long userId, long agencyId, long deviceId, long deviceTypeId, String cmdParams) {
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("deviceId", Long.toString(deviceId));
		params.put("deviceTypeId", Long.toString(deviceTypeId));
		params.put("cmdParams", cmdParams);

		return doRequest("servlet/sendCommand", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> readCommand(long userId, long agencyId, long deviceId) {
		Type responseType = new TypeToken<ApiResponse<List<CmdParam>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("deviceId", Long.toString(deviceId));

		return doRequest("servlet/readCommand", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> registerUser(String userAccount, String password, String mobile, String verificationCode) {
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userAccount", userAccount);
		params.put("password", password);
		params.put("mobile", mobile);
		params.put("verificationCode", verificationCode);

		return doRequest("servlet/registerUser", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getRawAlarmItems(long userId, long agencyId, long dtuId, String startDate, String endDate, int currentPage, int pageSize, String searchKey) {
		Type responseType = new TypeToken<ApiResponse<List<RawAlarm>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();

		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("dtuId", Long.toString(dtuId));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getRawAlarmItems", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getAlertEventItems(long userId, long agencyId, int alertType, int isManage, int loadType, int curr, int pageSize, String searchKey) {
		Type responseType = new TypeToken<ApiResponse<List<AlarmEvent>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();

		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("alertType", Integer.toString(alertType));
		params.put("isManage", Integer.toString(isManage));
		params.put("loadType", Integer.toString(loadType));
		// The short parameter curr is sent under "currentPage", the key every other paged list in
		// this class uses.
		params.put("currentPage", Integer.toString(curr));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getAlertEventItems", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getWarningEventItems(long userId, long agencyId, int warningType, int isManage, int loadType, int curr, int pageSize, String searchKey) {
		Type responseType = new TypeToken<ApiResponse<List<AlarmEvent>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();

		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("warningType", Integer.toString(warningType));
		params.put("isManage", Integer.toString(isManage));
		params.put("loadType", Integer.toString(loadType));
		// curr is sent as "currentPage".
		params.put("currentPage", Integer.toString(curr));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getWarningEventItems", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getFaultEventItems(long userId, long agencyId, int faultType, int isManage, int loadType, int curr, int pageSize, String searchKey) {
		Type responseType = new TypeToken<ApiResponse<List<AlarmEvent>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();

		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("faultType", Integer.toString(faultType));
		params.put("isManage", Integer.toString(isManage));
		params.put("loadType", Integer.toString(loadType));
		// curr is sent as "currentPage".
		params.put("currentPage", Integer.toString(curr));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getFaultEventItems", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getAlarmEventItems(long userId, long agencyId, int alarmEventType, int isManage, int loadType, String searchId, int currentPage, int pageSize, String searchKey) {
		Type responseType = new TypeToken<ApiResponse<List<AlarmEvent>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();

		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		// The alarm event type is sent under the key "alertType", the same key getAlertEventItems
		// uses. Renaming the Java parameter does not change what the server receives.
		params.put("alertType", Integer.toString(alarmEventType));
		params.put("isManage", Integer.toString(isManage));
		params.put("loadType", Integer.toString(loadType));
		params.put("searchId", searchId);
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		// This call passes no servlet path, unlike most methods in this class. The request target
		// is left to the two-argument doRequest overload.
		return doRequest(params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getAlarmEventDetail(long userId, long agencyId, long alarmEventId, int loadType, int currentPage, int pageSize, String searchKey) {
		Type responseType = new TypeToken<ApiResponse<List<Alarm>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("alarmEventId", Long.toString(alarmEventId));
		// loadType is sent under the key "isManage". The wire name comes from the map key, not
		// from the parameter name.
		params.put("isManage", Integer.toString(loadType));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getAlarmEventDetail", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getAlarmEventInfo(long userId, long agencyId, long alarmEventId) {
		Type responseType = new TypeToken<ApiResponse<AlarmEvent>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("alarmEventId", Long.toString(alarmEventId));

		// This uses the same path-less two-argument doRequest overload as getAlarmEventItems, so
		// no servlet path is chosen here.
		return doRequest(params, responseType);
	}

	@Override
	public <T> ApiResponse<T> listRelativeAlarm(long userId, long agencyId, long alarmEventId, int currentPage, int pageSize, String searchKey) {
		Type responseType = new TypeToken<ApiResponse<List<Alarm>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("alarmEventId", Long.toString(alarmEventId));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		// This is also path-less and relies on the two-argument doRequest overload to pick the
		// target.
		return doRequest(params, responseType);
	}

	@Override
	public <T> ApiResponse<T> setAlarmEventResult(long userId, long alarmEventId, int resultId, String remark) {
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("alarmEventId", Long.toString(alarmEventId));
		params.put("resultId", Integer.toString(resultId));
		// The free-text remark is sent under the key "result", alongside the numeric "resultId".
		params.put("result", remark);

		return doRequest("servlet/setAlarmEventResult", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getAlarmEventReportList(long userId, long agencyId, int isManage, int currentPage, int pageSize, String searchKey) {
		Type responseType = new TypeToken<ApiResponse<List<AlarmEvent>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		// isManage is sent under the key "userType".
		params.put("userType", Integer.toString(isManage));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getAlarmEventReportList", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getAlarmEventReportDetail(long userId, long agencyId, long alarmEventId, int currentPage, int pageSize, String searchKey) {
		Type responseType = new TypeToken<ApiResponse<List<Urge>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("alarmEventId", Long.toString(alarmEventId));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getAlarmEventReportDetail", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getAlarmEventUrgeList(long userId, long agencyId, int currentPage, int pageSize, String searchKey) {
		Type responseType = new TypeToken<ApiResponse<List<Urge>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getAlarmEventUrgeList", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> addAlarmEventUrge(long userId, long agencyId, int urgeType, String alarmEventId) {
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("urgeType", Integer.toString(urgeType));
		// alarmEventId arrives as a String and is put as given. Elsewhere in this class ids are
		// longs converted with Long.toString.
		params.put("alarmEventId", alarmEventId);

		return doRequest("servlet/addAlarmEventUrge", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getTodoList(long userId, long agencyId, int todoType, int currentPage, int pageSize, String searchKey) {
		Type responseType = new TypeToken<ApiResponse<List<Todo>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("todoType", Integer.toString(todoType));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getTodoList", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getTodoDetail(long userId, long agencyId, long todoId, long stepId, int isOver, long stateFlow) {
		Type responseType = new TypeToken<ApiResponse<Todo>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("todoId", Long.toString(todoId));
		params.put("stepId", Long.toString(stepId));
		params.put("todoType", Integer.toString(isOver));
		params.put("sourceId", Long.toString(stateFlow));

		return doRequest("servlet/getTodoDetail", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getInspectionRecordList(long userId, long agencyId, long stateFlow, String sTime,
													  String eTime, int recordType, int currentPage, int pageSize, String searchKey) {
		Type responseType = new TypeToken<ApiResponse<List<InspectionRecord>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		// stateFlow is sent as "standardId", and recordType below is sent as "loadType".
		params.put("standardId", Long.toString(stateFlow));
		params.put("startDate", sTime);
		params.put("endDate", eTime);
		params.put("loadType", Integer.toString(recordType));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getInspectionRecordList", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getStandardList(long userId, long agencyId, int loadType, int currentPage, int pageSize, String searchKey) {
		Type responseType = new TypeToken<ApiResponse<List<Standard>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("loadType", Integer.toString(loadType));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getStandardList", params, responseType);
	}

	/**
	 * The count comes back typed as a String, not a number.
	 */
	@Override
	public <T> ApiResponse<T> getPlanAgencyCount(long userId, long agencyId, int loadType, long stateFlow) {
		Type responseType = new TypeToken<ApiResponse<String>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		// loadType is sent as "searchType" and stateFlow as "searchId". getPlanList and
		// getInspectAgencyList use the same two keys.
		params.put("searchType", Integer.toString(loadType));
		params.put("searchId", Long.toString(stateFlow));

		return doRequest("servlet/getPlanAgencyCount", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getPlanList(long userId, long agencyId, int loadType, int currentPage, int pageSize, String searchKey) {
		Type responseType = new TypeToken<ApiResponse<List<Plan>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("searchType", Integer.toString(loadType));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getPlanList", params, responseType);
	}

	/**
	 * The response is a single Plan, selected by the planId key.
	 */
	@Override
	public <T> ApiResponse<T> getPlanDetail(long userId, long agencyId, long stateFlow) {
		Type responseType = new TypeToken<ApiResponse<Plan>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		// stateFlow is sent under the key "planId".
		params.put("planId", Long.toString(stateFlow));

		return doRequest("servlet/getPlanDetail", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getInspectAgencyList(long userId, long agencyId, int loadType, long planId, int currentPage, int pageSize, String searchKey) {
		Type responseType = new TypeToken<ApiResponse<List<PlanAgency>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("searchType", Integer.toString(loadType));
		params.put("searchId", Long.toString(planId));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		// The plan agency list posts to the getPlanAgencyList servlet, so the path does not follow
		// the method name. loadType and planId go out as "searchType" and "searchId".
		return doRequest("servlet/getPlanAgencyList", params, responseType);
	}
}
