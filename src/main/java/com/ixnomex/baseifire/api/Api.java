/*
 * Declares the client-side contract for a remote service: a table of relative servlet paths as
 * string constants, plus one method per remote operation. Every method, in Api and in the nested
 * EncryptApi, is generic in T and returns ApiResponse<T>, so the caller chooses T at the call site
 * and the interface fixes no payload type. Most operations take the caller's userId first and an
 * enterpriseId second, and many queries add pageIndex, pageSize and a keyword filter. EncryptApi
 * offers a single callFunction that names the remote function and passes its arguments as one
 * string instead of typed parameters.
 */
package com.ixnomex.baseifire.api;

import com.ixnomex.commom.FileBean;

import java.util.List;

/**
 * Fields declared here are implicitly public static final, and methods are implicitly public and
 * abstract, so each constant is shared by every implementer and caller. In each method, T appears
 * only in the return type and in no argument, so Java infers it from the assignment target.
 * Nothing ties T to what the server actually returns, so a wrong choice can't be caught at compile
 * time.
 */
public interface Api {
    /**
     * The path segment is accpetPlan, spelled the same as the accpetPlan method below, which takes
     * planId and a remark. Code that matches requests by path has to use this exact value, not a
     * spelling derived from the constant's name.
     */
    String ACCECT_PLAN = "servlet/accpetPlan";
    /**
     * The addAlarmEventUrge method that pairs with this name keys the urge by an int eventId and a
     * content string.
     */
    String ADD_ALARM_EVENT_URGE = "servlet/addAlarmEventUrge";
    /**
     * The addAlarmUrge method keys the urge by an int alarmId, while the event variant above keys
     * it by eventId, so the two take different identifiers.
     */
    String ADD_ALARM_URGE = "servlet/addAlarmUrge";
    String ADD_ALERT_DICT = "servlet/addAlertAnalyseDict";
    /**
     * The addDevice4User and delDevice4User methods take deviceIds as one String rather than an
     * array, so several devices travel in a single text value.
     */
    String ADD_DEVICE4USER = "servlet/addDevice4User";
    /**
     * The addPhotos4Device method uploads a FileBean array for one deviceId, while deletion below
     * works on a single photoId.
     */
    String ADD_DEVICE_PHOTO = "servlet/addPhotos4Device";
    /**
     * The addDutyRequest method sends an int type with content and remark. Responses are added
     * separately, against a requestId.
     */
    String ADD_DUTY_REQUEST = "servlet/addDutyRequest";
    /**
     * The addDutyResponse method carries the requestId being answered along with latitude and
     * longitude as doubles, so each response is tied to one request and to a position.
     */
    String ADD_DUTY_RESPONSE = "servlet/addDutyResponse";
    String ADD_ENTERPRISE = "servlet/addEnterprise4User";
    String ADD_FAULT_DICT = "servlet/addFaultAnalyseDict";
    /**
     * The addFeedback method takes an int productType and a FileBean array, so feedback can carry
     * attachments in the same call as its text.
     */
    String ADD_FEEDBACK = "servlet/addFeedback";
    /**
     * Shares its segment name with EncryptApi.callFunction, the one operation that names its
     * target function in a string argument.
     */
    String CALL_FUNCTION = "servlet/callFunction";
    /**
     * The checkVerificationCode method takes mobile, code and a type string, matching the type
     * string that getVerificationCode also receives.
     */
    String CHECK_VERIFI_CODE = "servlet/checkVerificationCode";
    String DELETE_BUILDING = "servlet/deleteBuilding";
    String DELETE_PLAN = "servlet/deletePlan";
    String DELETE_USER = "servlet/deleteUser";
    String DEL_DEVICE4USER = "servlet/delDevice4User";
    /**
     * Deletion goes by deviceId plus one photoId per call, so removing several photos takes one
     * call each.
     */
    String DEL_DEVICE_PHOTO = "servlet/delPhotos4Device";
    /**
     * The delDutyRequest method identifies the request only by requestId within the given
     * enterprise.
     */
    String DEL_DUTY_REQUEST = "servlet/delDutyRequest";
    String GET_AGENCY_COUNT_LIST = "servlet/getAgencyCountList";
    String GET_AGENCY_DETAIL = "servlet/getAgencyDetail";
    String GET_AGENCY_LIST = "servlet/getAgencyList";
    String GET_ALARM_EVENT_DETAIL = "servlet/getAlarmEventDetail";
    String GET_ALARM_EVENT_REPORT_DETAIL = "servlet/getAlarmEventReportDetail";
    String GET_ALARM_EVENT_REPORT_LIST = "servlet/getAlarmEventReportList";
    String GET_ALARM_EVENT_URGE_LIST = "servlet/getAlarmEventUrgeList";
    /**
     * The word order in this segment, getRawAlarmItems, differs from the constant's name. It
     * matches the getRawAlarmItems method, whose date range arrives as strings.
     */
    String GET_ALARM_RAW_ITEMS = "servlet/getRawAlarmItems";
    String GET_ALARM_REPORT_DETAIL = "servlet/getAlarmReportDetail";
    String GET_ALARM_REPORT_LIST = "servlet/getAlarmReportList";
    String GET_ALARM_URGE_LIST = "servlet/getAlarmUrgeList";
    /**
     * The constant name mixes cases as it stands, and its value getAlarmsCompare matches the
     * method of the same name, which takes startDate and endDate as strings.
     */
    String GET_ALARMs_COMPARE = "servlet/getAlarmsCompare";
    String GET_ALERT_ANALYSE = "servlet/getAlertAnalyse";
    String GET_ALERT_DICT = "servlet/getAlertAnalyseDict";
    String GET_ALERT_EVENT_ITEMS = "servlet/getAlertEventItems";
    /**
     * The item queries for alert, fault and warning take startDate and endDate as int, whereas the
     * matching analyse queries take them as String. A date must therefore be passed in a different
     * type depending on which family is called.
     */
    String GET_ALERT_ITEMS = "servlet/getAlertItems";
    String GET_ALL_DICTIONARY = "servlet/getAllDictionary";
    String GET_ARRANGETASK_LIST = "servlet/getArrangeTaskList";
    String GET_BIND_DEVICE_LIST = "servlet/getBindDeviceList";
    String GET_BUILDING_DETAIL = "servlet/getBuildingDetail";
    String GET_BUILDING_LIST = "servlet/getBuildingList";
    String GET_CHECK_RULE_LIST = "servlet/getCheckRuleList";
    String GET_DAILY_REPORT_LIST = "servlet/getDailyReportList";
    String GET_DEVICE_COUNT = "servlet/getDeviceCount";
    String GET_DEVICE_DETAIL = "servlet/getDeviceDetail";
    String GET_DEVICE_LIST = "servlet/getDeviceList";
    /**
     * The getDevicePressure method asks for one deviceId over a string date range and has no
     * paging arguments.
     */
    String GET_DEVICE_PRESSURE = "servlet/getDevicePressure";
    /**
     * This segment begins with read rather than get, so the value is readDeviceThreshold even
     * though the constant's name says get. The related method takes only a deviceId within the
     * enterprise.
     */
    String GET_DEVICE_THRESHOLD = "servlet/readDeviceThreshold";
    String GET_DICTIONARY = "servlet/getDictionary";
    String GET_DUTY_REQUEST_DETAIL = "servlet/getDutyRequestDetail";
    String GET_DUTY_REQUEST_LIST = "servlet/getDutyRequestList";
    String GET_DUTY_RESPONSE_LIST = "servlet/getDutyResponseList";
    /**
     * The value getUserEnterpriseList matches the method getUserEnterpriseList, which pages with
     * pageIndex and pageSize and filters by status, userRole and keyword.
     */
    String GET_ENTERPRISE_LIST = "servlet/getUserEnterpriseList";
    /**
     * The analyse variants for fault, alert and warning take string dates, unlike the int dates of
     * the item lists.
     */
    String GET_FAULT_ANALYSE = "servlet/getFaultAnalyse";
    String GET_FAULT_DICT = "servlet/getFaultAnalyseDict";
    String GET_FAULT_EVENT_ITEMS = "servlet/getFaultEventItems";
    String GET_FAULT_ITEMS = "servlet/getFaultItems";
    String GET_FEEDBACK_DETAIL = "servlet/getFeedbackDetail";
    String GET_FEEDBACK_LIST = "servlet/getFeedbackList";
    String GET_INSPECTAGENCY_LIST = "servlet/getInspectAgencyList";
    String GET_INSPECTIONRECORD_LIST = "servlet/getInspectionRecordList";
    String GET_MAIN_ADVERTS = "servlet/getMainAdverts";
    String GET_MONITOR_LIST = "servlet/getMonitorList";
    String GET_NOTICE_DETAIL = "servlet/getNoticeDetail";
    String GET_NOTICE_LIST = "servlet/getNoticeList";
    /**
     * The word order in this segment, getUnreadNotice, differs from the constant's name. It
     * matches the method getUnreadNotice, which takes an int type.
     */
    String GET_NOTICE_UNREAD = "servlet/getUnreadNotice";
    /**
     * The getPlanAgencyCount method takes an int type and a planId, and the list counterpart below
     * is a separate path.
     */
    String GET_PLAN_AGENCY_COUNT = "servlet/getPlanAgencyCount";
    String GET_PLAN_AGENCY_LIST = "servlet/getPlanAgencyList";
    String GET_PLAN_DETAIL = "servlet/getPlanDetail";
    String GET_PLAN_LIST = "servlet/getPlanList";
    /**
     * The getPublicDeviceList method takes a bounding box as minimum and maximum latitude and
     * longitude, with no paging arguments. A large box is therefore sent in one request with no
     * page limit passed.
     */
    String GET_PUBLIC_DEVICE_LIST = "servlet/getPublicDeviceList";
    String GET_PUSH_STATE = "servlet/getPushState";
    String GET_RELATE_DEVICE_LIST = "servlet/getRelateDeviceList";
    String GET_RELEVANTPLAN = "servlet/getRelevantPlan";
    String GET_REPORT_HOME_PAGE = "servlet/getReportHomePage";
    String GET_SAFE_DATA = "servlet/getSafeData";
    String GET_SAFE_DATA_ANALYSE = "servlet/getSafeDataAnalyse";
    String GET_SAFE_DATA_COMPARE = "servlet/getSafeDataCompare";
    String GET_SAFE_DETAIL = "servlet/getSafeDetail";
    String GET_STANDARD_LIST = "servlet/getStandardList";
    String GET_STATIC_DICTIONARY = "servlet/getStaticDictionary";
    String GET_STATIC_URL = "servlet/getStaticUrl";
    String GET_SUBPLAN_INSPECTAGENCY_LIST = "servlet/getSubPlanInspectAgencyList";
    String GET_SUB_DEVICE_LIST = "servlet/getSubDeviceList";
    String GET_SUB_ROLE = "servlet/getSubRole";
    String GET_SYS_NOTICE = "servlet/getSysNotice";
    /**
     * The value getToadyAlarm is spelled the same as the getToadyAlarm method, and the path must
     * be used exactly as written for it to match.
     */
    String GET_TODAY_ALARM = "servlet/getToadyAlarm";
    String GET_TODO_DETAIL = "servlet/getTodoDetail";
    String GET_TODO_LIST = "servlet/getTodoList";
    String GET_USER_DETAIL = "servlet/getUserDetail";
    String GET_USER_LIST = "servlet/getUserList";
    /**
     * The getVerificationCode method sends mobile, type and code strings plus an int identifyType.
     * The code and type sent later to checkVerificationCode go through a different method and a
     * different path.
     */
    String GET_VERIFI_CODE = "servlet/getVerificationCode";
    /**
     * The getViewListModelList method is the only one here that takes pageSize as a String; the
     * others use int. Callers therefore pass its page size as text.
     */
    String GET_VIEW_LIST_MODEL_LIST = "servlet/getViewListModelList";
    String GET_WARNING_ANALYSE = "servlet/getWarningAnalyse";
    String GET_WARNING_EVENT_ITEMS = "servlet/getWarningEventItems";
    String GET_WARNING_ITEMS = "servlet/getWarningItems";
    /**
     * The constant name mixes cases as it stands, and its value getCheckRuleDetail matches the
     * method that takes a ruleId.
     */
    String Get_CHECK_RULE_DETAIL = "servlet/getCheckRuleDetail";
    String IMPLEMENT_PLAN = "servlet/implementPlan";
    /**
     * The listDeviceType method pages through device types under a typeId with pageIndex, pageSize
     * and keyword.
     */
    String LIST_DEVICE_TYPE = "servlet/listDeviceType";
    /**
     * The login method takes an account and password with deviceType and classType as int, while
     * the message login below takes deviceType as a String.
     */
    String LOGIN = "servlet/login";
    /**
     * The loginByMsg method authenticates with mobile and code instead of a password, and it also
     * carries an int areaId that the password login doesn't have.
     */
    String LOGIN_MSG = "servlet/loginByMsg";
    /**
     * The logout method takes no arguments, so a call doesn't say which user or session to end.
     */
    String LOGOUT = "servlet/logout";
    String MODIFY_ARRANGETASK = "servlet/modifyArrangeTask";
    String MODIFY_MOBILE = "servlet/modifyMobile";
    String MODIFY_PASSWORD = "servlet/modifyPassword";
    /**
     * The readCommand method reads by commandId. It is the read side of the command flow, as
     * opposed to the sendCommand method below, which creates a command.
     */
    String READ_COMMAND = "servlet/readCommand";
    String REGISTER_USER = "servlet/registerUser";
    /**
     * The requestNewVersion method sends versionNum and classType as strings with an int status,
     * although login takes classType as int.
     */
    String REQ_NEW_VERSION = "servlet/requestNewVersion";
    /**
     * The value is resetUserPassword, and its method receives targetUserIds as one string, so
     * several users can be reset in one call.
     */
    String RESET_PASSWORD = "servlet/resetUserPassword";
    String SAVE_AGENCY = "servlet/saveAgency";
    String SAVE_BUILDING = "servlet/saveBuilding";
    /**
     * The value saveDevice matches the saveDevice method, which takes both a deviceId and a
     * parentId, so one call can place a device under another.
     */
    String SAVE_DEVCIE = "servlet/saveDevice";
    String SAVE_MONITOR = "servlet/saveMonitor";
    /**
     * The savePlan method takes planId and agencyId together with a status and a pic string.
     */
    String SAVE_PLAN = "servlet/savePlan";
    String SAVE_PUBLIC_DEVICE = "servlet/savePublicDevice";
    /**
     * The saveSubPlan method takes both planId and subPlanId, so each sub-plan is saved within a
     * parent plan.
     */
    String SAVE_SUBPLAN = "servlet/saveSubPlan";
    String SAVE_USER = "servlet/saveUser";
    /**
     * The sendCommand method carries deviceId, a deviceTicket and the command as a string. It is
     * the write side paired with readCommand.
     */
    String SEND_COMMAND = "servlet/sendCommand";
    /**
     * The constant's name splits its words differently from its value, setAlarmEventResult, which
     * matches the method taking an int eventId and a remark.
     */
    String SET_ALARM_EVENTR_ESULT = "servlet/setAlarmEventResult";
    String SET_ALARM_REPORT_TIME = "servlet/setAlarmReportTime";
    String SET_ALARM_RESULT = "servlet/setAlarmResult";
    /**
     * The setDeviceAlarmState method passes only an int state for the user and enterprise, with no
     * deviceId.
     */
    String SET_DEVICE_ALARM_STATE = "servlet/setDeviceAlarmState";
    String SET_DEVICE_REPAIR_STATE = "servlet/setDeviceRepairState";
    String SET_NEW_PASSWORD = "servlet/setNewPassword";
    /**
     * The setNotifyType method passes deviceId and notifyId as strings with an int mode.
     */
    String SET_NOTIFY_TYPE = "servlet/setNotifyType";
    /**
     * The setPlanApprovalResult method includes a FileBean array, so an approval result can carry
     * attachments along with its result code and remark.
     */
    String SET_PLAN_APPROVAL_RESULT = "servlet/setPlanApprovalResult";
    String SET_PUSH_ERROR = "servlet/setPushError";
    String SUBMIT_PLAN = "servlet/submitPlan";
    /**
     * The uploadLocation method takes latitude and longitude as doubles and the time as a String,
     * and it has no enterpriseId.
     */
    String UPLOAD_LOCATION = "servlet/uploadLocation";
    /**
     * The value is uploadErrLog, matching the method that takes a FileBean array of log files for
     * one userId.
     */
    String UPLOAD_LOGS = "servlet/uploadErrLog";
    /**
     * This constant and the next use lowerCamel names equal to their own segment, unlike the
     * upper-case constants above.
     */
    String getAgencyCountInfo = "servlet/getAgencyCountInfo";
    /**
     * The getQRcodeFuncGroupList method takes funcIds as one string, so several function ids
     * travel together.
     */
    String getQRcodeFuncGroupList = "servlet/getQRcodeFuncGroupList";

    /**
     * 登陆
     */
    <T> ApiResponse<T>login(String account, String password, String platId, String desc, String deviceKey, int deviceType, int classType);

    <T> ApiResponse<T>loginByMsg(String mobile, String code, String platId, String desc, String deviceKey, String deviceType, int areaId, int classType);


    <T> ApiResponse<T>logout();


    <T> ApiResponse<T>registerUser(String mobile, String code, String password, String nickName);


    /**
     * 凭借用户代码查询设备信息
     */
    <T> ApiResponse<T>getDeviceInfoByUserCode(long userId, long enterpriseId, String userCode);

    /**
     * 根据二维码获取设备信息
     */
    <T> ApiResponse<T>getDeviceInfoByQrCode(long userId, long enterpriseId, String qrCode);

    /**
     * 获得用户明细
     */
    <T> ApiResponse<T>getUserDetail(long userId, long enterpriseId, long targetId);

    /**
     * 查询用户的组织列表
     */
    <T> ApiResponse<T>getUserEnterpriseList(long userId, long enterpriseId, int pageIndex, long status, int userRole, int pageSize, String keyword);

    /**
     * 列出可见的功能模块
     */
    <T> ApiResponse<T>listFireInfoFunc(long userId, long enterpriseId);

    /**
     * 设置通知方式
     */
    <T> ApiResponse<T>setNotifyType(long userId, long enterpriseId, String deviceId, String notifyId, int mode);

    <T> ApiResponse<T>modifyMobile(long userId, long enterpriseId, String userNo, String newMobile, String oldMobile);

    <T> ApiResponse<T>checkVerificationCode(String mobile, String code, String type);

    <T> ApiResponse<T>checkAccountMobile(String mobile);

    <T> ApiResponse<T>getVerificationCode(String mobile, String type, String code, int identifyType);


    <T> ApiResponse<T>modifyPassword(String mobile, String oldPassword, String newPassword);

    /**
     * 预案提交
     */
    <T> ApiResponse<T>submitPlan(long userId, long enterpriseId, long agencyId, long approve, int bytes, long endTime, String pic, String planName, String planType, String planWhether, String publishTime, String runTime, String testTime);





    /**
     * 凭借设备ID 获取设备详情
     */
    <T> ApiResponse<T>getDeviceDetail(long userId, long deviceId);

    /**
     * 获取设备列表
     */
    <T> ApiResponse<T>getDeviceList(long userId, long enterpriseId, int agencyId, int fromType, int pageIndex, int status, int pageSize, int type, int bindType, int subType, String productType);

    /**
     * 关联设备列表
     */
    <T> ApiResponse<T>getRelateDeviceList(long userId, long enterpriseId, long deviceId, int node, int fromType, int pageIndex, int type, int bindType, String productType);

    /**
     * 获取绑定设备列表
     */
    <T> ApiResponse<T>getBindDeviceList(long userId, long enterpriseId, long agencyId, int fromType, int pageIndex, int status, int pageSize, int bindType, String productType);

    /**
     * 获取单位下面的设备
     */
    <T> ApiResponse<T>getSubDeviceList(long userId, long enterpriseId, long agencyId, int fromType, int pageIndex, int status, int pageSize, int type, String productType);

    /**
     * 接受预案
     */
    <T> ApiResponse<T>accpetPlan(long userId, long enterpriseId, long planId, String remark);


    /**
     * 上传位置
     */
    <T> ApiResponse<T>uploadLocation(long userId, double latitude, double longitude, String time);

    /**
     * 上传错误日志
     */
    <T> ApiResponse<T>uploadErrLog(long userId, FileBean[] files);


    /**
     * 添加反馈
     */
    <T> ApiResponse<T>addFeedback(long userId, long enterpriseId, long deviceId, int productType, String content, FileBean[] files);

    /**
     * 设置设备维修状态
     */
    <T> ApiResponse<T>setDeviceRepairState(long userId, String requestUserId, int state);

    /**
     * 设置报警处理结果
     */
    <T> ApiResponse<T>setAlarmResult(long userId, String alarmId, int state, String location, int eventType);

    /**
     * 设置新密码
     */
    <T> ApiResponse<T>setNewPassword(String userNo, String mobile, String code, String password);

    /**
     * 原始报警记录
     */
    <T> ApiResponse<T>getRawAlarmItems(long userId, long enterpriseId, long agencyId, String startDate, String endDate, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>getAlarmEventUrgeList(long userId, long enterpriseId, int eventId, int pageIndex, String keyword);

    /**
     * 添加督办
     */
    <T> ApiResponse<T>addAlarmUrge(long userId, long enterpriseId, int alarmId, String content);

    <T> ApiResponse<T>addAlarmEventUrge(long userId, long enterpriseId, int eventId, String content);


    <T> ApiResponse<T>getAlarmUrgeList(long userId, long enterpriseId, int alarmId, int pageIndex, String keyword);

    <T> ApiResponse<T>getAlarmEventDetail(long userId, long enterpriseId, long eventId, int pageIndex, int pageSize, int direction, String keyword);

    <T> ApiResponse<T>setAlarmEventResult(long userId, long enterpriseId, int eventId, String remark);


    <T> ApiResponse<T>getAlarmReportDetail(long userId, long enterpriseId, long alarmId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>getAlarmReportList(long userId, long enterpriseId, int pageIndex, int pageSize, int type, String keyword);


    <T> ApiResponse<T>getAlarmEventReportDetail(long userId, long enterpriseId, long eventReportId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>getAlarmEventReportList(long userId, long enterpriseId, int pageIndex, int pageSize, int userLevel, String keyword);


    <T> ApiResponse<T>setAlarmReportTime(long userId, long enterpriseId, int eventId, int reportTime);

    <T> ApiResponse<T>getAllDictionary(long userId, long enterpriseId);

    <T> ApiResponse<T>getAlertItems(long userId, long enterpriseId, int agencyId, int startDate, int endDate, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>getFaultItems(long userId, long enterpriseId, int agencyId, int startDate, int endDate, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>getWarningItems(long userId, long enterpriseId, int agencyId, int startDate, int endDate, int pageIndex, int pageSize, String keyword);


    <T> ApiResponse<T>getWarningEventItems(long userId, long enterpriseId, int startDate, int endDate, int pageIndex, int pageSize, int targetUserId, String keyword);

    <T> ApiResponse<T>getFaultEventItems(long userId, long enterpriseId, int startDate, int endDate, int pageIndex, int pageSize, int targetUserId, String keyword);

    <T> ApiResponse<T>getAlertEventItems(long userId, long enterpriseId, int startDate, int endDate, int eventType, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>getDeviceCount(long userId, long enterpriseId, int startDate, int endDate);

    <T> ApiResponse<T>getWarningAnalyse(long userId, long enterpriseId, String startDate, String endDate);


    <T> ApiResponse<T>getFaultAnalyse(long userId, long enterpriseId, String startDate, String endDate);

    <T> ApiResponse<T>getAlertAnalyse(long userId, long enterpriseId, String startDate, String endDate);

    <T> ApiResponse<T>getDictionary(long userId, long enterpriseId, long id, String keyword);

    <T> ApiResponse<T>getStaticDictionary(long userId, long enterpriseId, long id);
    /**
     * 上传图片
     */
    <T> ApiResponse<T>uploadImage(long userId, long enterpriseId, FileBean fileBean);


    /**
     * 单位列表
     */
    <T> ApiResponse<T>getAgencyList(long userId, long enterpriseId, int pageIndex, int pageSize, String keyword, int status, int content, int groupId);


    /**
     *   单位详情
     */
    <T> ApiResponse<T>getAgencyDetail(long userId, long agencyId);
    /**
     *  获取建筑物详情
     */
    <T> ApiResponse<T>getBuildingDetail(long userId, long buildingId);

    <T> ApiResponse<T>getBuildingList(long userId, long enterpriseId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>getUserList(long userId, long enterpriseId, int pageIndex, int pageSize, int appId, String keyword);

    <T> ApiResponse<T>saveAgency(long userId, long enterpriseId, String name, long areaId, String contact, int dutyRange, String dutyUserId, String legal, String linkMan, String mobile, double lat, double lon, String licenseId, String license, String address, List<String> remark);

    <T> ApiResponse<T>savePublicDevice(long userId, long enterpriseId, long id, int type, String name, String address, String deviceUserId, double lat, double lon, FileBean[] pics);

    <T> ApiResponse<T>readCommand(long userId, long enterpriseId, long commandId);

    <T> ApiResponse<T>listDeviceType(long userId, long enterpriseId, long typeId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>listConnectedDevice(long userId, long enterpriseId, long agencyId, int type, int modeId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>saveConnectedDevice(long userId, long enterpriseId, long id, String params);

    <T> ApiResponse<T>readDeviceTtreshold(long userId, long enterpriseId, long deviceId);

    <T> ApiResponse<T>setDeviceAlarmState(long userId, long enterpriseId, int state);

    <T> ApiResponse<T>getDevicePressure(long userId, long enterpriseId, long deviceId, String startDate, String endDate);

    <T> ApiResponse<T>sendCommand(long userId, long enterpriseId, long deviceId, long deviceTicket, String command);

    <T> ApiResponse<T>getNoticeList(long userId, long enterpriseId, int pageIndex, int pageSize, int type, int status, String keyword);

    <T> ApiResponse<T>getNoticeDetail(long userId, long enterpriseId, long msgId);

    <T> ApiResponse<T>getSubRole(long userId, long enterpriseId, long roleId);


    <T> ApiResponse<T>getAgencyCountList(long userId, long enterpriseId, int type, int pageIndex, int pageSize, String keyword);


    <T> ApiResponse<T>getMonitorList(long userId, long enterpriseId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>delPhotos4Device(long userId, long deviceId, long photoId);

    <T> ApiResponse<T>addPhotos4Device(long userId, long deviceId, FileBean[] photos);

    <T> ApiResponse<T>uploadPushErrorInfo(long userId, long enterpriseId, String token, String httpUrl, int status);

    <T> ApiResponse<T>uploadPushInfo(long userId, long enterpriseId, String token, String desc, String deviceKey, String topic, String deviceType, int platId, int clientType);

    <T> ApiResponse<T>getViewListModelList(long userId, long enterpriseId, long agencyId, int startDate, int endDate, int pageIndex, String pageSize, int historyType, int modeId, String keyword);

    <T> ApiResponse<T>getStandardList(long userId, long enterpriseId, int pageIndex, int pageSize, int type, String content);

    <T> ApiResponse<T>getStaticUrl(long userId, int type);

    <T> ApiResponse<T>saveBuilding(long userId, long enterpriseId, String id, long agencyId, String buildingName, int buildingArea, int buildingHeight, String address, String description, String adminName, String adminMobile, double longitude, double latitude);

    /**
     * 检查新版本
     */
    <T> ApiResponse<T>requestNewVersion(long userId, String versionNum, int status, String classType);

    <T> ApiResponse<T> getQRcodeFuncGroupList(long userId, long enterpriseId, String funcIds);

    <T> ApiResponse<T>activeConnectedDevice(long userId, long enterpriseId, long deviceId);

    <T> ApiResponse<T>addDevice4User(long userId, long enterpriseId, String deviceIds);

    <T> ApiResponse<T>addDict(long userId, long enterpriseId, String content);

    <T> ApiResponse<T>addDutyRequest(long userId, long enterpriseId, int type, String content, String remark);

    <T> ApiResponse<T>addDutyResponse(long userId, long enterpriseId, long requestId, String content, double latitude, double longitude);

    <T> ApiResponse<T>addEnterprise4User(long userId, long enterpriseId, long targetId, String remark);

    <T> ApiResponse<T>delDevice4User(long userId, long enterpriseId, String deviceIds);

    <T> ApiResponse<T>delDutyRequest(long userId, long enterpriseId, long requestId);

    <T> ApiResponse<T>deletePlan(long userId, long enterpriseId, long planId);

    <T> ApiResponse<T>getAccountList(int type, String account, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>getAgencyCountInfo(long userId, long enterpriseId, long agencyId);

    <T> ApiResponse<T>getAlarmCountAgencyInfo(long userId, long enterpriseId, long agencyId, int type);

    <T> ApiResponse<T>getAlarmCountStatInfo(long userId, long enterpriseId, long agencyId, int type, int status, String startDate, String endDate);

    <T> ApiResponse<T>getAlarmEventInfo(long userId, long enterpriseId, long eventId);

    <T> ApiResponse<T>getAlarmEventItems(long userId, long enterpriseId, int agencyId, int eventType, int status, String date, int pageIndex, int pageSize,
            String keyword);

    <T> ApiResponse<T>getAlarmsCompare(long userId, long enterpriseId, String startDate, String endDate);

    <T> ApiResponse<T>getArrangeTaskList(long userId, long enterpriseId, long agencyId, String startDate, String endDate, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>getCheckRuleDetail(long userId, long enterpriseId, long ruleId);

    <T> ApiResponse<T>getCheckRuleList(long userId, long enterpriseId, long agencyId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>getDailyReportList(long userId, long enterpriseId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>getDeviceCountInfo(long userId, long enterpriseId, long agencyId, int type);

    <T> ApiResponse<T>getDeviceTypeDictionary(long userId, long enterpriseId, long parentId);

    <T> ApiResponse<T>getDutyRequestDetail(long userId, long enterpriseId, long requestId, int pageIndex, int pageSize, int direction, String keyword);

    <T> ApiResponse<T>getDutyRequestList(long userId, long enterpriseId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>getDutyResponseList(long userId, long enterpriseId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>getFeedbackDetail(long userId, long enterpriseId, long feedbackId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>getFeedbackList(long userId, long enterpriseId, int pageIndex, int pageSize, int type, String keyword);

    <T> ApiResponse<T>getInspectAgencyList(long userId, long enterpriseId, int type, long planId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>getInspectAgencyList(long userId, long enterpriseId, long planId, int type, int status, int result, String date, int pageIndex,
            int pageSize, String keyword);

    <T> ApiResponse<T>getInspectionRecordList(long userId, long enterpriseId, long agencyId, String startDate, String endDate, int status, int pageIndex, int pageSize,
            String keyword);

    <T> ApiResponse<T>getMainAdverts(long userId, long enterpriseId);

    <T> ApiResponse<T>getPlanAgencyCount(long userId, long enterpriseId, int type, long planId);

    <T> ApiResponse<T>getPlanDetail(long userId, long enterpriseId, long planId);

    <T> ApiResponse<T>getPlanList(long userId, long enterpriseId, int pageIndex, int pageSize, int status, String keyword);

    <T> ApiResponse<T>getPublicDeviceList(long userId, long enterpriseId, double minLatitude, double minLongitude, double maxLatitude, double maxLongitude);

    <T> ApiResponse<T>getPublicDeviceStatInfo(long userId, long enterpriseId, long agencyId, double minLatitude, double minLongitude, double maxLatitude, double maxLongitude);

    <T> ApiResponse<T>getRelevantPlan(long userId, long enterpriseId, long agencyId);

    <T> ApiResponse<T>getReportHomePage(long userId, long enterpriseId, int type);

    <T> ApiResponse<T>getSafeData(long userId, long enterpriseId);

    <T> ApiResponse<T>getSafeDataAnalyse(long userId, long enterpriseId, String startDate, String endDate);

    <T> ApiResponse<T>getSafeDataCompare(long userId, long enterpriseId, String startDate, String endDate);

    <T> ApiResponse<T>getSafeDetail(long userId, long enterpriseId, String startDate, String endDate);

    <T> ApiResponse<T>getSubPlanInspectAgencyList(long userId, long enterpriseId, long planId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>getSuperviseInspectPlan(long userId, long enterpriseId, long planId);

    <T> ApiResponse<T>getSuperviseInspectPlanAgencyCount(long userId, long enterpriseId, int type, String date);

    <T> ApiResponse<T>getSuperviseInspectRecord(long userId, long enterpriseId, long recordId);

    <T> ApiResponse<T>getSuperviseInspectRecordStatInfo(long userId, long enterpriseId);

    <T> ApiResponse<T>getSysNotice(long userId);

    <T> ApiResponse<T>getToadyAlarm(long userId, long enterpriseId);

    <T> ApiResponse<T>getTodoDetail(long userId, long enterpriseId, long todoId, long agencyId, int type, long targetId);

    <T> ApiResponse<T>getTodoList(long userId, long enterpriseId, int pageIndex, int pageSize, int status, String keyword);

    <T> ApiResponse<T>getUnitLiveVideo(long userId, long enterpriseId, long agencyId);

    <T> ApiResponse<T>getUnreadNotice(long userId, long enterpriseId, int type);

    <T> ApiResponse<T>implementPlan(long userId, long enterpriseId, long planId);

    <T> ApiResponse<T>listAgencyAreaCount(long userId, long enterpriseId, long areaId, int type, int pageIndex, int pageSize);

    <T> ApiResponse<T>listAgencyTradeCount(long userId, long enterpriseId, long areaId, int type);

    <T> ApiResponse<T>listAlarmCount(long userId, long enterpriseId, long agencyId, int type, int status, int level, String startDate, String endDate, int pageIndex,
            int pageSize);

    <T> ApiResponse<T>listAlarmCountData(long userId, long enterpriseId, long agencyId, int type, String startDate, String endDate);

    <T> ApiResponse<T>listAlarmCountStatInfo(long userId, long enterpriseId, long agencyId, int type, int agencyType, int status, String startDate, String endDate, int pageIndex,
            int pageSize, String keyword);

    <T> ApiResponse<T>listCurrentAlarmCount(long userId, long enterpriseId, long agencyId, int type, int status, int level, int pageIndex, int pageSize);

    <T> ApiResponse<T>listDevice(long userId, long enterpriseId, long agencyId, int type, int status, int fromType, int bindType, int modeId, int pageIndex, int pageSize,
            String keyword);

    <T> ApiResponse<T>listDeviceAreaCount(long userId, long enterpriseId, long areaId, int type, int status, int level, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>listDeviceData(long userId, long enterpriseId, long deviceId, String startDate, String endDate);

    <T> ApiResponse<T>listDeviceStatic2(long userId, long enterpriseId, int type, int status, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>listDeviceTypeCount(long userId, long enterpriseId, long agencyId, int type, int status);

    <T> ApiResponse<T>listNotice(long userId, long enterpriseId, long agencyId, int type, int status, int level, int readState, String startDate, String endDate,
            int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>listNoticeDict(long userId, long enterpriseId, int type);

    <T> ApiResponse<T>listNoticeStatInfo(long userId, long enterpriseId, long agencyId, int type, String startDate, String endDate);

    <T> ApiResponse<T>listPublicDevice(long userId, long enterpriseId, long agencyId, double centerLatitude, double centerLongitude,
            double minLatitude, double minLongitude, double maxLatitude, double maxLongitude, double userLatitude, double userLongitude,
            double distance, double zoom, int type, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>listRelativeAlarm(long userId, long enterpriseId, long alarmId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>listSuperviseInspectBridage(long userId, long enterpriseId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>listSuperviseInspectPlan(long userId, long enterpriseId, long agencyId, int type, int status, int level, String startDate, String endDate,
            int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>listSuperviseInspectPlanAgency(long userId, long enterpriseId, int type, int status, String startDate, String endDate, int pageIndex,
            int pageSize, String keyword);

    <T> ApiResponse<T>listSuperviseInspectPlanUser(long userId, long enterpriseId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>listSuperviseInspectRecord(long userId, long enterpriseId, long planId, int type, int status, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>listSuperviseInspectUser(long userId, long enterpriseId, long agencyId, int type, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T>modifyArrangeTask(long userId, long enterpriseId, int type, long taskId, long targetUserId, String remark);

    <T> ApiResponse<T>resetUserPassword(long userId, long enterpriseId, String targetUserIds);

    <T> ApiResponse<T>saveAgencyPoi(long userId, long enterpriseId, long poiId, long agencyId, long areaId, int type, String name, int level, String contact,
            String mobile, double latitude, double longitude, String address, String remark, FileBean[] photos, String startTime, String endTime);

    <T> ApiResponse<T>saveDevice(long userId, long enterpriseId, long deviceId, int deviceType, long agencyId, String deviceName, long buildingId, String deviceCode, String qrCode,
            String userCode, String model, String location, String remark, long parentId, String address, String installDate, double latitude, double longitude);

    <T> ApiResponse<T>saveMonitor(long userId, long enterpriseId, String id, long agencyId, String name, String mobile, String remark);

    <T> ApiResponse<T>savePhotos4User(long userId, long enterpriseId, String photoUrl);

    <T> ApiResponse<T>savePlan(long userId, long enterpriseId, long planId, long agencyId, long approve, int type, String planName, String planType, String content,
            String publishTime, String runTime, String testTime, String pic, int status);

    <T> ApiResponse<T>saveSubPlan(long userId, long enterpriseId, long planId, long subPlanId, long agencyId, long targetUserId, String name, String content,
            String startTime, String endTime, String remark, String pic);

    <T> ApiResponse<T>saveUnitIPCamera(long userId, long enterpriseId, long agencyId, long cameraId);

    <T> ApiResponse<T>saveUser(long userId, long enterpriseId, String id, long roleId, String name, String mobile, String account, String password,
            String email, String remark);

    <T> ApiResponse<T>setPlanApprovalResult(long userId, long enterpriseId, long planId, int result, String remark, FileBean[] files);

    <T> ApiResponse<T>submitSuperviseInspectPlan(long userId, long enterpriseId, int type, String name, String agencyIds, String userIds, String startDate,
            String endDate, String content, String remark);

    <T> ApiResponse<T>submitSuperviseInspectRecord(long userId, long enterpriseId, long planId, String content, List<String> pics);

    <T> ApiResponse<T>updateNoticeStatus(long userId, long enterpriseId, long noticeId, int status, String remark);


    /**
     * This member interface is implicitly public and static, so it can be implemented on its own
     * without any Api instance. Its only operation takes an int type, the remote function's name
     * and a single parameter string, leaving the encoding of the arguments to the caller.
     */
    interface EncryptApi {
        /**
         * 调用远程方法
         */
        <T> ApiResponse<T>callFunction(int type, String funcName, String parameter);
    }
}
