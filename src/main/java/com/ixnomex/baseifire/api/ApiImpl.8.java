package com.ixnomex.baseifire.api;
import com.google.gson.reflect.TypeToken;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.model.mesh.FeedbackRecord;
import com.ixnomex.presenter.model.supervision.InspectionFiling;
import com.ixnomex.presenter.model.supervision.InspectionPenalize;
import com.ixnomex.presenter.model.trade.TagCount;
import com.ixnomex.presenter.model.trade.TradeAlarmAgency;
import com.ixnomex.presenter.model.trade.TradeInspectAgency;
import com.ixnomex.presenter.model.trade.TradeReport;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method follows one pattern. It puts request fields into a LinkedHashMap and passes them to
 * doRequest with the servlet path and the Gson Type that the reply should be read as.
 * LinkedHashMap keeps insertion order, so any pass over params sees fields in the order they were
 * put. Keep that order when adding a field.
 */
public class ApiImpl implements Api, MeshingApi, CheckApi, TagApi, SmallCheckApi, ZHCheckApi, BuildApi, TrajectoryApi {

	/**
	 * T is not tied to the TypeToken below. Nothing checks at compile time that a caller's T
	 * matches Long here. A mismatch only shows up as a ClassCastException where the caller first
	 * uses the data as T.
	 */
	@Override
	public <T> ApiResponse<T> submitInspectionCancel(long userId, long agencyId, String taskIds) {
		// The anonymous subclass ({}) is what lets Gson keep the full generic type
		// ApiResponse<Long>. A plain ApiResponse.class would lose the type argument to erasure.
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		// Numeric ids go out as decimal text, e.g. 1024L becomes "1024" and -1L becomes "-1".
		// Negative values are not rejected here.
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		// taskIds is passed through as one string. Any separator between ids is the caller's
		// responsibility, and null is stored as a null map value.
		params.put("taskIds", taskIds);
		return doRequest("servlet/submitInspectionCancel", params, type);
	}

	@Override
	public <T> ApiResponse<T> getInspectionPoliceList(long userId, long agencyId, String searchKey) {
		// The reply element is User, and the list is built from the generic argument of this
		// token. Changing the model class means changing only this line.
		Type type = new TypeToken<ApiResponse<List<User>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		// searchKey may be null or empty. The map accepts both, and this method does not filter
		// either one.
		params.put("searchKey", searchKey);
		return doRequest("servlet/getInspectionPoliceList", params, type);
	}

	@Override
	public <T> ApiResponse<T> submitInspectionReport(long userId, long agencyId, String taskIds, String describe) {
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskIds", taskIds);
		params.put("describe", describe);
		return doRequest("servlet/submitInspectionReport", params, type);
	}

	@Override
	public <T> ApiResponse<T> submitInspectionTransfer(long userId, long agencyId, String taskIds, long searchId, String describe) {
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskIds", taskIds);
		params.put("searchId", Long.toString(searchId));
		params.put("describe", describe);
		return doRequest("servlet/submitInspectionTransfer", params, type);
	}

	/**
	 * This is the file-upload form of closing. The four-argument doRequest carries files
	 * separately from params, so files never appear in the map.
	 */
	@Override
	public <T> ApiResponse<T> submitInspectionClose(long userId, long agencyId, String taskIds, int warning, int fine, int closeDown, int arrest,
													String notes, FileBean[] files, String describe) {
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskIds", taskIds);
		// warning, fine, closeDown and arrest are sent as ints in decimal text, e.g. 0 becomes
		// "0". No range is enforced here.
		params.put("warning", Integer.toString(warning));
		params.put("fine", Integer.toString(fine));
		params.put("closeDown", Integer.toString(closeDown));
		params.put("arrest", Integer.toString(arrest));
		params.put("notes", notes);
		// Here describe follows notes. Close2 puts photos after describe instead, so the two
		// variants do not list their fields identically.
		params.put("describe", describe);
		return doRequest("servlet/submitInspectionClose", params, type, files);
	}

	/**
	 * This is the variant without uploads. Photos travel as a single text field, and no FileBean
	 * array is passed on.
	 */
	@Override
	public <T> ApiResponse<T> submitInspectionClose2(long userId, long agencyId, String taskIds, int warning, int fine, int closeDown, int arrest,
													 String notes, String photos, String describe) {
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskIds", taskIds);
		params.put("warning", Integer.toString(warning));
		params.put("fine", Integer.toString(fine));
		params.put("closeDown", Integer.toString(closeDown));
		params.put("arrest", Integer.toString(arrest));
		params.put("notes", notes);
		params.put("describe", describe);
		// photos is a plain string in this variant, not a file list. It is added last, after
		// describe.
		params.put("photos", photos);
		return doRequest("servlet/submitInspectionClose2", params, type);
	}

	@Override
	public <T> ApiResponse<T> getMeshTaskDetail(long userId, long agencyId, long taskId) {
		Type type = new TypeToken<ApiResponse<GridInspectTask>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskId", Long.toString(taskId));
		return doRequest("servlet/getMeshTaskDetail", params, type);
	}

	@Override
	public <T> ApiResponse<T> getInspectionFeedback(long userId, long agencyId, long taskId) {
		Type type = new TypeToken<ApiResponse<FeedbackRecord>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskId", Long.toString(taskId));
		return doRequest("servlet/getInspectionFeedback", params, type);
	}

	/**
	 * Paging fields are passed through unchanged, with no check for zero or negative page or size.
	 * startDate and endDate go out as given, so their format is up to the caller.
	 */
	@Override
	public <T> ApiResponse<T> getMeshUserList(long userId, long agencyId, long gridId, String startDate, String endDate, int currentPage,
											  int pageSize, String searchKey) {
		Type type = new TypeToken<ApiResponse<List<GridUser>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("gridId", Long.toString(gridId));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);
		return doRequest("servlet/getMeshUserList", params, type);
	}

	@Override
	public <T> ApiResponse<T> getMeshUserDetail(long userId, long agencyId, long gridUserId, String startDate, String endDate) {
		Type type = new TypeToken<ApiResponse<GridUser>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("gridUserId", Long.toString(gridUserId));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		return doRequest("servlet/getMeshUserDetail", params, type);
	}

	@Override
	public <T> ApiResponse<T> getMeshAgencyInfo(long userId, long agencyId, long searchId, int searchType, String searchKey) {
		Type type = new TypeToken<ApiResponse<GridAgency>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("searchId", Long.toString(searchId));
		params.put("searchType", Integer.toString(searchType));
		params.put("searchKey", searchKey);
		return doRequest("servlet/getMeshAgencyInfo", params, type);
	}

	@Override
	public <T> ApiResponse<T> getMeshAgencyList(long userId, long agencyId, long searchId, int searchType, int searchGirdAgencyType,
												int currentPage, int pageSize, String searchKey) {
		Type type = new TypeToken<ApiResponse<List<GridAgency>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("searchId", Long.toString(searchId));
		params.put("searchType", Integer.toString(searchType));
		params.put("searchGirdAgencyType", Integer.toString(searchGirdAgencyType));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);
		return doRequest("servlet/getMeshAgencyList", params, type);
	}

	@Override
	public <T> ApiResponse<T> getMeshAgencyDetail(long userId, long agencyId, long gridAgencyId) {
		Type type = new TypeToken<ApiResponse<GridAgency>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("gridAgencyId", Long.toString(gridAgencyId));
		return doRequest("servlet/getMeshAgencyDetail", params, type);
	}

	/**
	 * Only userId and agencyId go into params. Everything else in the request is the files array.
	 */
	@Override
	public <T> ApiResponse<T> saveAgencyPhoto(long userId, long agencyId, FileBean[] files) {
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		return doRequest("servlet/saveAgencyPhoto", params, type, files);
	}

	@Override
	public <T> ApiResponse<T> removeAgencyPhoto(long userId, long agencyId, String photoIds) {
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("photoIds", photoIds);
		return doRequest("servlet/removeAgencyPhoto", params, type);
	}

	/**
	 * This variant has an upload. lng and lat use Double.toString, which switches to scientific
	 * notation below 0.001, e.g. 0.0001 becomes "1.0E-4", and 113.25 becomes "113.25".
	 */
	@Override
	public <T> ApiResponse<T> submitInspectionSkip(long userId, long agencyId, long taskId, String position, double lng, double lat,
												   int abnormalId, String companion, String describe, FileBean[] files) {
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskId", Long.toString(taskId));
		params.put("position", position);
		params.put("lng", Double.toString(lng));
		params.put("lat", Double.toString(lat));
		params.put("abnormalId", Integer.toString(abnormalId));
		params.put("companion", companion);
		params.put("describe", describe);
		return doRequest("servlet/submitInspectionSkip", params, type, files);
	}

	/**
	 * This variant has no upload. The location fields are formatted the same way as in
	 * submitInspectionSkip, and photos is appended after describe as text.
	 */
	@Override
	public <T> ApiResponse<T> submitInspectionSkip2(long userId, long agencyId, long taskId, String position, double lng, double lat,
													int abnormalId, String companion, String describe, String photos) {
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskId", Long.toString(taskId));
		params.put("position", position);
		params.put("lng", Double.toString(lng));
		params.put("lat", Double.toString(lat));
		params.put("abnormalId", Integer.toString(abnormalId));
		params.put("companion", companion);
		params.put("describe", describe);
		params.put("photos", photos);
		return doRequest("servlet/submitInspectionSkip2", params, type);
	}

	/**
	 * The QR code string is forwarded as is. The reply is read as a single GridTask, not a list.
	 */
	@Override
	public <T> ApiResponse<T> getGridQRcodeValidate(long userId, long agencyId, String qrCode) {
		Type type = new TypeToken<ApiResponse<GridTask>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("qrCode", qrCode);
		return doRequest("servlet/getGridQRcodeValidate", params, type);
	}

	/**
	 * Unlike the close variants, feedback sends one taskId as a number and no describe field.
	 */
	@Override
	public <T> ApiResponse<T> submitInspectionFeedback(long userId, long agencyId, long taskId, int warning, int fine, int closeDown,
													   int arrest, String notes, FileBean[] files) {
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskId", Long.toString(taskId));
		params.put("warning", Integer.toString(warning));
		params.put("fine", Integer.toString(fine));
		params.put("closeDown", Integer.toString(closeDown));
		params.put("arrest", Integer.toString(arrest));
		params.put("notes", notes);
		return doRequest("servlet/submitInspectionFeedback", params, type, files);
	}

	/**
	 * This is the text-photos counterpart of submitInspectionFeedback. Its fields match that
	 * method, with photos added after notes.
	 */
	@Override
	public <T> ApiResponse<T> submitInspectionFeedback2(long userId, long agencyId, long taskId, int warning, int fine, int closeDown,
														int arrest, String notes, String photos) {
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskId", Long.toString(taskId));
		params.put("warning", Integer.toString(warning));
		params.put("fine", Integer.toString(fine));
		params.put("closeDown", Integer.toString(closeDown));
		params.put("arrest", Integer.toString(arrest));
		params.put("notes", notes);
		params.put("photos", photos);
		return doRequest("servlet/submitInspectionFeedback2", params, type);
	}

	/**
	 * The servlet path says "Inspect", not "Inspection". Searching the server side by this
	 * method's name will not find it.
	 */
	@Override
	public <T> ApiResponse<T> getInspectionFilingList(long userId, long agencyId, int searchType, int currentPage, int pageSize,
													  String searchKey) {
		Type type = new TypeToken<ApiResponse<List<InspectionFiling>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("searchType", Integer.toString(searchType));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);
		return doRequest("servlet/getInspectFilingList", params, type);
	}

	/**
	 * This is a detail call, yet its reply is read as a List of InspectionFiling, not a single
	 * object.
	 */
	@Override
	public <T> ApiResponse<T> getInspectionFilingDetail(long userId, long agencyId, long taskId, long searchId, int searchType,
														int currentPage, int pageSize) {
		Type type = new TypeToken<ApiResponse<List<InspectionFiling>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskId", Long.toString(taskId));
		params.put("searchId", Long.toString(searchId));
		params.put("searchType", Integer.toString(searchType));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		return doRequest("servlet/getInspectFilingDetail", params, type);
	}

	/**
	 * record goes as text next to the uploaded files. Its path also uses the shorter "Inspect"
	 * spelling.
	 */
	@Override
	public <T> ApiResponse<T> saveInspectionFiling(long userId, long agencyId, long taskId, String record, FileBean[] files) {
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskId", Long.toString(taskId));
		params.put("record", record);
		return doRequest("servlet/saveInspectFiling", params, type, files);
	}

	@Override
	public <T> ApiResponse<T> getInspectionPenalizeList(long userId, long agencyId, int currentPage, int pageSize, String searchKey) {
		Type type = new TypeToken<ApiResponse<List<InspectionPenalize>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);
		return doRequest("servlet/getInspectPenalizeList", params, type);
	}

	/**
	 * The reply is a List of InspectionPenalize, and the path uses "Inspect". Unlike the filing
	 * detail, no searchType is sent.
	 */
	@Override
	public <T> ApiResponse<T> getInspectionPenalizeDetail(long userId, long agencyId, long taskId, long searchId, int currentPage, int pageSize) {
		Type type = new TypeToken<ApiResponse<List<InspectionPenalize>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskId", Long.toString(taskId));
		params.put("searchId", Long.toString(searchId));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		return doRequest("servlet/getInspectPenalizeDetail", params, type);
	}

	/**
	 * loadType is an int widened to long before formatting. The text is the same as
	 * Integer.toString, e.g. 2 becomes "2".
	 */
	@Override
	public <T> ApiResponse<T> getSuperviseAgencyList(long userId, long agencyId, int loadType, int currentPage, int pageSize, String searchKey) {
		Type type = new TypeToken<ApiResponse<List<GridAgency>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("loadType", Long.toString(loadType));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);
		return doRequest("servlet/getSuperviseAgencyList", params, type);
	}

	/**
	 * The caller cannot choose paging here. pageSize is always sent as the fixed text "-1", and
	 * currentPage and searchKey are never sent.
	 */
	@Override
	public <T> ApiResponse<T> getUserTagList(long userId, long agencyId, long targetUserId) {
		Type type = new TypeToken<ApiResponse<List<TagModel>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("targetUserId", Long.toString(targetUserId));
		params.put("pageSize", "-1");
		return doRequest("servlet/getUserTagList", params, type);
	}

	/**
	 * currentPage and pageSize are widened to long for formatting, which gives the same digits as
	 * Integer.toString. The reply elements are read as TagCount.
	 */
	@Override
	public <T> ApiResponse<T> getTagCountList(long userId, long agencyId, long targetUserId, int currentPage, int pageSize, String searchKey) {
		Type type = new TypeToken<ApiResponse<List<TagCount>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("targetUserId", Long.toString(targetUserId));
		params.put("currentPage", Long.toString(currentPage));
		params.put("pageSize", Long.toString(pageSize));
		params.put("searchKey", searchKey);
		return doRequest("servlet/getUserTagList", params, type);
	}

	/**
	 * tagIds is one string and dateType an int, both sent as given. The reply is a single
	 * TradeReport.
	 */
	@Override
	public <T> ApiResponse<T> getTradeReport(long userId, long agencyId, String tagIds, int dateType) {
		Type type = new TypeToken<ApiResponse<TradeReport>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("tagIds", tagIds);
		params.put("dateType", Integer.toString(dateType));
		return doRequest("servlet/getTradeReport", params, type);
	}

	/**
	 * This starts the trade list calls. They share the fields userId, agencyId, tagIds, dateType,
	 * currentPage, pageSize and searchKey, always in that order.
	 */
	@Override
	public <T> ApiResponse<T> getTradeInspectAgencyList(long userId, long agencyId, String tagIds, int dateType,
														int currentPage, int pageSize, String searchKey) {
		Type type = new TypeToken<ApiResponse<List<TradeInspectAgency>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("tagIds", tagIds);
		params.put("dateType", Integer.toString(dateType));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);
		return doRequest("servlet/getTradeInspectAgencyList", params, type);
	}

	/**
	 * searchType is put between dateType and the paging fields. It is the same position as in
	 * getTagAgencyCheckRecordList.
	 */
	@Override
	public <T> ApiResponse<T> getTagAgencyInspectList(long userId, long agencyId, String tagIds, int dateType, int searchType,
													  int currentPage, int pageSize, String searchKey) {
		Type type = new TypeToken<ApiResponse<List<GridInspectTask>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("tagIds", tagIds);
		params.put("dateType", Integer.toString(dateType));
		params.put("searchType", Integer.toString(searchType));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);
		return doRequest("servlet/getTagAgencyInspectList", params, type);
	}

	@Override
	public <T> ApiResponse<T> getTagAgencyCheckRecordList(long userId, long agencyId, String tagIds, int dateType, int searchType,
														  int currentPage, int pageSize, String searchKey) {
		Type type = new TypeToken<ApiResponse<List<CheckRecord>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("tagIds", tagIds);
		params.put("dateType", Integer.toString(dateType));
		params.put("searchType", Integer.toString(searchType));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);
		return doRequest("servlet/getTagAgencyCheckRecordList", params, type);
	}

	@Override
	public <T> ApiResponse<T> getTradeAlarmAgencyList(long userId, long agencyId, String tagIds, int dateType,
													  int currentPage, int pageSize, String searchKey) {
		Type type = new TypeToken<ApiResponse<List<TradeAlarmAgency>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("tagIds", tagIds);
		params.put("dateType", Integer.toString(dateType));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);
		return doRequest("servlet/getTradeAlarmAgencyList", params, type);
	}

	/**
	 * alertType and isManage are put after dateType and before paging, each as decimal text. No
	 * range is checked.
	 */
	@Override
	public <T> ApiResponse<T> getTagAgencyAlarmEventList(long userId, long agencyId, String tagIds, int dateType, int alertType,
														 int isManage, int currentPage, int pageSize, String searchKey) {
		Type type = new TypeToken<ApiResponse<List<AlarmEvent>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("tagIds", tagIds);
		params.put("dateType", Integer.toString(dateType));
		params.put("alertType", Integer.toString(alertType));
		params.put("isManage", Integer.toString(isManage));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);
		return doRequest("servlet/getTagAgencyAlarmEventList", params, type);
	}
}
