/*
 * Implements the client side of a servlet-based HTTP API for the app. Each public endpoint method
 * turns its arguments into text, stores them in a parameter map under the server's field names,
 * picks a Gson type for the reply and passes both to one of two private doRequest overloads. The
 * overload that takes a path adds the session certificate for paths outside IGNORE_LOGIN_API and
 * posts through the shared HttpEngine. It converts the result with getApiResponse, which turns
 * transport and parse failures into a flag and a localized message via getStrError. A
 * session-timeout flag triggers at most two re-logins through the OnSessionHolder, each followed
 * by a retry. The overload without a path takes the servlet path from the calling method's name,
 * so those callers must be named exactly after their endpoint.
 */
package com.ixnomex.baseifire.api;

import android.os.Build;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixnomex.baseifire.CrashHandler;
import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.http.HttpEngine;
import com.ixnomex.baseifire.api.http.HttpMaskResponse;
import com.ixnomex.baseifire.api.http.HttpResult;
import com.ixnomex.commom.FileBean;
import com.ixnomex.module.login.AccountUserInfo;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AgencyCount;
import com.ixnomex.presenter.model.AgencyCounts;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.model.AlarmAgencyInfo;
import com.ixnomex.presenter.model.AlarmAnalyse;
import com.ixnomex.presenter.model.AlarmAnalyze;
import com.ixnomex.presenter.model.AlarmEnterprisePercent;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.AlarmHistory;
import com.ixnomex.presenter.model.AlarmRanking;
import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.Building;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.model.CmdParam;
import com.ixnomex.presenter.model.CommonResource;
import com.ixnomex.presenter.model.CommonResourceInfo;
import com.ixnomex.presenter.model.DailyReport;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.DeviceCount;
import com.ixnomex.presenter.model.DeviceCounts;
import com.ixnomex.presenter.model.DeviceStatic;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.Feedback;
import com.ixnomex.presenter.model.FireStatic;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.model.HiddenDanger;
import com.ixnomex.presenter.model.HiddenDangerReport;
import com.ixnomex.presenter.model.InspectTask;
import com.ixnomex.presenter.model.InspectionRecord;
import com.ixnomex.presenter.model.ManageStep;
import com.ixnomex.presenter.model.Monitor;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.model.NoticeStatInfo;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.presenter.model.PressureDetail;
import com.ixnomex.presenter.model.RawAlarm;
import com.ixnomex.presenter.model.RelevantPlan;
import com.ixnomex.presenter.model.Role;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.model.ScanSituationInfo;
import com.ixnomex.presenter.model.Standard;
import com.ixnomex.presenter.model.TagAgency;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.model.TagUser;
import com.ixnomex.presenter.model.Todo;
import com.ixnomex.presenter.model.Urge;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.model.UserInspectRecord;
import com.ixnomex.presenter.model.UserInspectRecordDay;
import com.ixnomex.presenter.model.Version;
import com.ixnomex.presenter.model.ViewListModel;
import com.ixnomex.presenter.model.building.BuildCity;
import com.ixnomex.presenter.model.building.BuildInfo;
import com.ixnomex.presenter.model.building.BuildingInfoLog;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.CheckHiddenPoint;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckPointResult;
import com.ixnomex.presenter.model.check.CheckPointType;
import com.ixnomex.presenter.model.check.CheckPromptInfo;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.model.check.CheckReport;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.model.check.CheckSmallAgencyHidden;
import com.ixnomex.presenter.model.check.CheckUser;
import com.ixnomex.presenter.model.check.ScanResult;
import com.ixnomex.presenter.model.check.zh.ZHCheckAgencySituationInfo;
import com.ixnomex.presenter.model.check.zh.ZHCheckHiddenRecord;
import com.ixnomex.presenter.model.check.zh.ZHCheckPointRuleInfo;
import com.ixnomex.presenter.model.check.zh.ZHCheckRecordInfo;
import com.ixnomex.presenter.model.from.InspectionRecordsAnswer;
import com.ixnomex.presenter.model.from.StandardTable;
import com.ixnomex.presenter.model.mesh.FeedbackRecord;
import com.ixnomex.presenter.model.mix.AlarmsCompare;
import com.ixnomex.presenter.model.mix.DictDetial;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.model.mix.GridReport;
import com.ixnomex.presenter.model.mix.InspectInfo;
import com.ixnomex.presenter.model.mix.PressDetail;
import com.ixnomex.presenter.model.mix.SafeCompare;
import com.ixnomex.presenter.model.mix.SafeDetail;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.presenter.model.scheck.AgencyBindRecord;
import com.ixnomex.presenter.model.scheck.AgencyPrompt;
import com.ixnomex.presenter.model.scheck.SCheckTable;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.model.scheck.SelfCheckRecord;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;
import com.ixnomex.presenter.model.supervise.SuperviseRecord;
import com.ixnomex.presenter.model.supervise.SuperviseUser;
import com.ixnomex.presenter.model.supervision.InspectionFiling;
import com.ixnomex.presenter.model.supervision.InspectionPenalize;
import com.ixnomex.presenter.model.trade.TagCount;
import com.ixnomex.presenter.model.trade.TradeAlarmAgency;
import com.ixnomex.presenter.model.trade.TradeDailyReport;
import com.ixnomex.presenter.model.trade.TradeDeviceReport;
import com.ixnomex.presenter.model.trade.TradeInspectAgency;
import com.ixnomex.presenter.model.trade.TradeReport;
import com.ixnomex.presenter.model.trade.TradeRiskReport;
import com.ixnomex.utils.JsonUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ResourceUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements eight API interfaces in one class. Every endpoint shares one Gson instance, one
 * HttpEngine and one session holder, so one ApiImpl instance serves all of them, and the retry
 * logic in doRequest applies to every endpoint alike.
 */
public class ApiImpl implements  Api, MeshingApi, CheckApi, TagApi, SmallCheckApi, ZHCheckApi, BuildApi, TrajectoryApi{

    /**
     * This is the parameter key for the certificate. doRequest writes it into the caller's map
     * before the first post and writes it again after each successful re-login, so the value
     * stored under this key is the one the server sees on a retry.
     */
    public static final String SESSION_TOKEN = "certificate";
    /**
     * Prefix joined to the caller's method name by the doRequest overload that takes no path. For
     * example, a caller named listNoticeDict posts to servlet/listNoticeDict. Methods that pass an
     * explicit path spell this prefix out themselves.
     */
    private static final String SERVER_PROJECT = "servlet/";
    /**
     * Process-wide engine from HttpEngine.getInstance(). Every post, retries included, goes
     * through its postHandle, which returns an HttpResult with a numeric code and a response body
     * string.
     */
    private HttpEngine  mHttpEngine;
    private HttpMaskResponse mMaskResponse;
    /**
     * Supplies the certificate and performs re-login. doRequest consults it on the first attempt
     * for each path outside the ignore list, and on every timeout retry for any path.
     */
    private OnSessionHolder  mSessionHolder;   //登陆相关工具类
    /**
     * Parses every reply body in getApiResponse into the Gson type chosen by the endpoint. The two
     * methods that send answer lists build their own Gson instances for serialization instead.
     */
    private Gson mGson;
    /**
     * Static list of full paths that get no certificate on the first attempt. The static block
     * below fills it once, and after that doRequest only reads it, through contains.
     */
    private static ArrayList<String> IGNORE_LOGIN_API = new ArrayList<String>();
    /**
     * Final flag that the only constructor sets to false.
     */
    private final boolean isTestMode;

    /**
     * Session callbacks used by doRequest. The boolean from reLogin decides whether a timed-out
     * request is retried.
     *
     * A member interface is implicitly static, so implementing it needs no ApiImpl instance. It
     * offers a login check, a certification string and a boolean relogin result.
     */
    public interface OnSessionHolder{

        /** 获取用户登陆后的验证码 */
        String getCertification();

        /** 是否已经登陆，true:已经登陆，false:没有登陆 */
        boolean isLogin();

        /** 重新登陆 */
        boolean reLogin();
    }

    static {
        // Entries include the servlet/ prefix because doRequest compares full paths. servlet/login
        // appears here and is also excluded by its own equals check in doRequest.
        String ignore_api[] = new String[]{
                "servlet/login",
                "servlet/getVerificationCode",
                "servlet/checkVerificationCode",
                "servlet/registerUser",
                "servlet/setNewPassword"
        };

        // Clearing first leaves the static list holding exactly these five paths once the loop has
        // run.
        IGNORE_LOGIN_API.clear();
        // Copies the paths in array order. contains later compares with String.equals, so a path
        // that differs in case or spelling, such as servlet/Login, is not treated as ignored.
        for (int i = 0, len = ignore_api.length; i < len; i++) {
            IGNORE_LOGIN_API.add(ignore_api[i]);
        }
    }

    /**
     * Uses the shared HttpEngine and HttpMaskResponse instances. sessionHolder must not be null,
     * because doRequest calls it on every request outside IGNORE_LOGIN_API.
     */
    public ApiImpl(OnSessionHolder sessionHolder){
        // Each instance gets its own Gson. Gson instances keep no per-call state, so every
        // endpoint call on this object can reuse this one.
        mGson = new Gson();
        // Both collaborators come from getInstance, so several ApiImpl objects would share one
        // engine and one mask-response helper.
        this.mHttpEngine = HttpEngine.getInstance();
        this.mMaskResponse = HttpMaskResponse.getInstance();
        this.mSessionHolder = sessionHolder;
        isTestMode = false;
    }

    /**
     * Maps a flag to a user-facing message. The switch checks the two named ApiError constants
     * first. Any other value is treated as an HTTP status only when it lies between 100 and 599:
     * 404 gives the err_network_http text followed by 404, while 42, 600 or any negative value
     * gives err_unknow.
     */
    private String getStrError(int flag) {
        String str;
        switch (flag) {
            case ApiError.ERROR_DATA:
                str = ResourceUtil.getString(R.string.err_server_json);
                break;

            case ApiError.ERROR_IO:
                str = ResourceUtil.getString(R.string.err_network_timeout);
                break;

            default:
                // Negative flags that are not one of the two named constants get the same generic
                // text as out-of-range codes.
                if (flag < 0) {
                    str = ResourceUtil.getString(R.string.err_unknow);

                } else if (flag < 100 || flag >= 600) {
                    // Covers 0 through 99 and 600 upward. None of these values is a valid HTTP
                    // status, so no code is appended to the message.
                    str = ResourceUtil.getString(R.string.err_unknow);

                } else {
                    // String concatenation appends the decimal code directly after the resource
                    // text, so 503 gives that text immediately followed by 503, with no separator
                    // added here.
                    str = ResourceUtil.getString(R.string.err_network_http) + flag;
                }

                break;
        }

        return str;
    }

    /**
     * Turns an HttpResult into an ApiResponse of the requested Gson type. Code 0 means the
     * transport succeeded and the body is parsed. Any other code becomes an empty ApiResponse
     * whose flag is that code and whose message comes from getStrError. path and params are used
     * only to build the crash report when parsing fails.
     */
    private <T> ApiResponse<T> getApiResponse(HttpResult result, Type type, String path, Map<String, Object> params) {
        ApiResponse<T> response;

        // Zero is the only code for which the body is read. Every non-zero code skips parsing
        // entirely.
        if (result.code == 0) {
            // Asserts that a zero code arrived with a body. The message includes the target type
            // so the failing endpoint can be told apart.
            CrashHandler.vassert(result.response != null, "HTTP OK but no json response. " + type.toString());

            try {
                // Gson builds the full generic type, for example ApiResponse<List<Notice>>, so
                // list elements come back as Notice objects rather than generic maps.
                response = mGson.fromJson(result.response, type);
            } catch (JsonSyntaxException e) {
                // A new ApiResponse replaces the failed parse, so on malformed JSON the caller
                // still receives an object that carries a flag and a message.
                response = new ApiResponse<>();
                // The HttpResult code is changed from 0 to ERROR_DATA, so the else-branch below
                // reports a data error through the normal getStrError mapping.
                result.code = ApiError.ERROR_DATA;
                // 返回 html 页面时按超时处理
                if (result.response.indexOf("html") > 0) {
                    // An HTML page in place of JSON gets ERROR_IO, the same flag as a network
                    // timeout. indexOf must be greater than 0, so a body starting with <html>
                    // matches at position 1, while one beginning with the bare word html at
                    // position 0 stays a data error.
                    response.setFlag(ApiError.ERROR_IO);
                    response.setMsg(getStrError(ApiError.ERROR_IO));
                } else {
                    // With code now ERROR_DATA, both the flag and the message describe a JSON
                    // error.
                    response.setFlag(result.code);
                    response.setMsg(getStrError(result.code));
                }

                // Logs the whole raw body, so the text that failed to parse can be compared with
                // the expected type.
                LogUtil.loge(" response JsonSyntaxException: " + result.response);
                e.printStackTrace();

                // Writes a crash file holding the path, the parameter map and the substitute
                // response. The encryptInfo field is always formatted as 0.
                CrashHandler.saveCrash2File(IfireApplication.getGobalApplication(), e, String.format("%s - Map [%s]\nencryptInfo=%d\n\nresponse [%s]", path, params.toString(), 0, response));
            }

        } else {
            // No body is read for a non-zero code, so the response carries only a flag and a
            // message and no data.
            response = new ApiResponse<>();
            response.setFlag(result.code);
            response.setMsg(getStrError(result.code));
        }

        return response;
    }

    /** 以调用方的方法名作为接口路径 */
    private <T> ApiResponse<T> doRequest(Map<String, Object> params, Type type, FileBean... files){
        // The stack trace runs from the innermost frame outward: getStackTrace itself, then this
        // doRequest, then the endpoint method that called it. The loop finds the first frame named
        // doRequest and takes the next frame's method name. For example, listNoticeDict gives
        // servlet/listNoticeDict, so renaming such a caller changes the URL it posts to.
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        for (int i = 0, len = ste.length; i < len; i++) {
            if ("doRequest".equals(ste[i].getMethodName())) {
                // ++i moves to the caller frame. If the doRequest frame were the last element
                // there would be no caller, and the loop stops.
                if (++i < len) {
                    // Hands off to the path overload, so certificate handling, retries and parsing
                    // are the same as for endpoints that pass an explicit path.
                    return doRequest(SERVER_PROJECT + ste[i].getMethodName(), params, type, files);

                } else {
                    break;
                }
            }
        }

        // Reached only when no caller name could be taken from the stack. The toast is shown on
        // whichever thread made the call.
        Toast.makeText(IfireApplication.getGobalApplication(), "System Error", Toast.LENGTH_SHORT).show();
        // Posts to the literal path noMethodName, without the servlet/ prefix. That path is not in
        // the ignore list, so it still gets a certificate.
        return doRequest("noMethodName", params, type, files);
    }

    /**
     * 除登录外，不在 IGNORE_LOGIN_API 中的接口带上 certificate；
     * 会话超时时重新登陆后重试，最多 2 次。
     */
    private <T> ApiResponse<T> doRequest(String path, Map<String, Object> params, Type type, FileBean... files) {
        // Login gets no certificate and no re-login check. Every path outside IGNORE_LOGIN_API
        // gets the certificate written into the caller's own map, including loginByMsg, logout and
        // checkAccountMobile. The listed paths get no certificate and no re-login check.
        if (!"servlet/login".equals(path)) {
            // contains compares whole strings, so the path must match an ignore-list entry
            // exactly, prefix included, to skip the certificate.
            if (!IGNORE_LOGIN_API.contains(path)) {
                // The certificate goes into the caller's own map, so it is also part of any retry
                // post and of the crash report string built in getApiResponse.
                params.put(SESSION_TOKEN, mSessionHolder.getCertification());
            }
        }

        // Worked trace: timeout, reLogin succeeds, count drops to 1, retry; timeout again, reLogin
        // succeeds, count drops to 0, retry; a third timeout is returned without calling reLogin.
        // At most three posts are made.
        int tryCount = 2;  // 本方法 token 失效情况下，最多重新登陆的次数。
        ApiResponse<T> response;

        // Each pass makes exactly one post. The loop ends on any flag other than session timeout,
        // or when re-login is refused or the count is used up.
        while (true) {
            // A retry reposts the same params map, which now holds the refreshed certificate, and
            // sends the same files array again.
            HttpResult result = mHttpEngine.postHandle(path, params, files);
            response = getApiResponse(result, type, path, params);
            // Success and every error other than ERROR_SESSION_TIMEOUT, including parse failures
            // and ERROR_IO, return at once without a retry.
            if (!isTimeout(response.getFlag())) {
                return response;
            }

            LogUtil.loge("session timeout to relogin");
            // The timeout check runs for every path, servlet/login and the ignore list included.
            // && short-circuits, so reLogin is not called once tryCount is zero, and a false from
            // reLogin returns the timeout response unchanged.
            if (tryCount > 0 && reLogin()) {
                tryCount--;
                // Overwrites the certificate the map already holds. This runs for any path that
                // timed out, so a path from the ignore list also carries a certificate on its
                // retry.
                params.put(SESSION_TOKEN, mSessionHolder.getCertification());
                continue;
            }

            // The returned response still has the session-timeout flag, so a caller can tell that
            // the session could not be restored.
            return response;
        }
    }

    private boolean reLogin() {
        return mSessionHolder.reLogin();
    }

    /**
     * The explicit path is not in the ignore list, so the current certificate is added even though
     * this check concerns a mobile number. The reply data is parsed as a String.
     */
    @Override
    public <T>ApiResponse<T> checkAccountMobile(String mobile) {
        Type type = new TypeToken<ApiResponse<String>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("mobile", mobile);

        return doRequest("servlet/checkAccountMobile", params, type);
    }

    /**
     * start and count are sent under the keys currentPage and pageSize, and the server defines
     * their meaning. The reply is a list of UserInspectRecord. A null searchKey is stored as a
     * null map value, and HttpEngine decides how that value is sent.
     */
    @Override
    public <T>ApiResponse<T> getUserInspectRecordList(long userId, long agencyId, long searchId, long searchType, long searchGridTaskType, String startDate, String endDate, int start, int count, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<UserInspectRecord>>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchId", Long.toString(searchId));
        params.put("searchType", Long.toString(searchType));
        params.put("searchGridTaskType", Long.toString(searchGridTaskType));
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("currentPage", Integer.toString(start));
        params.put("pageSize", Integer.toString(count));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getUserInspectRecordList", params, type);
    }

    /**
     * Same ten parameters and wire names as getUserInspectRecordList. Only the path and the
     * element type, UserInspectRecordDay, differ.
     */
    @Override
    public <T>ApiResponse<T> getUserInspectRecordDayList(long userId, long agencyId, long searchId, long searchType, long searchGridTaskType, String startDate, String endDate, int start, int count, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<UserInspectRecordDay>>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchId", Long.toString(searchId));
        params.put("searchType", Long.toString(searchType));
        params.put("searchGridTaskType", Long.toString(searchGridTaskType));
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("currentPage", Integer.toString(start));
        params.put("pageSize", Integer.toString(count));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getUserInspectRecordDayList", params, type);
    }

    /**
     * doRequest skips the certificate for this path through its own equals check. platform is
     * fixed to android, appName is the installed package name, vender is the device brand from
     * Build.BRAND, and userType is sent as occupy. The reply data is a Session.
     */
    @Override
    public <T>ApiResponse<T> login(String userAccount, String password, String imei, String deviceName, String version, int loginOS, int userType) {
        Type type = new TypeToken<ApiResponse<Session>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userAccount", userAccount);
        params.put("password", password);
        params.put("platform", "android");
        params.put("appName", IfireApplication.getGobalApplication().getPackageName());
        params.put("version", version);
        params.put("vender", Build.BRAND);
        params.put("deviceName", deviceName);
        params.put("imei", imei);
        params.put("loginOS", Integer.toString(loginOS));
        params.put("occupy", Integer.toString(userType));

        return doRequest("servlet/login", params, type);
    }

    /**
     * Sends the same device fields as login plus mobile and code. servlet/loginByMsg is not in the
     * ignore list, so doRequest adds the current certificate, and a timeout reply here triggers
     * reLogin like any other call.
     */
    @Override
    public <T>ApiResponse<T> loginByMsg(String userAccount, String mobile, String code, String imei, String deviceName, String version, int loginOS, int userType) {
        Type type = new TypeToken<ApiResponse<Session>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userAccount", userAccount);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("platform", "android");
        params.put("appName", IfireApplication.getGobalApplication().getPackageName());
        params.put("version", version);
        params.put("vender", Build.BRAND);
        params.put("deviceName", deviceName);
        params.put("imei", imei);
        params.put("loginOS", Integer.toString(loginOS));
        params.put("occupy", Integer.toString(userType));

        return doRequest("servlet/loginByMsg", params, type);
    }

    /**
     * Starts with an empty map. doRequest then adds the certificate, so that key is the only
     * parameter sent.
     */
    @Override
    public <T>ApiResponse<T> logout() {
        Type type = new TypeToken<ApiResponse<Session>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();

        return doRequest("servlet/logout", params, type);
    }

    /**
     * Coordinates are formatted with Double.toString, so 116.397 becomes 116.397, while magnitudes
     * below 0.001 switch to exponent form, for example 0.0001 becomes 1.0E-4. location is sent
     * under position, and the reply is a Long.
     */
    @Override
    public <T>ApiResponse<T> uploadLocation(long userId, double longitude, double latitude, String location) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("lng", Double.toString(longitude));
        params.put("lat", Double.toString(latitude));
        params.put("position", location);


        return doRequest("servlet/uploadLocation", params, type);
    }

    /**
     * The reply is parsed as a single DictDetial object rather than a list.
     */
    @Override
    public <T>ApiResponse<T> getAllDictionary(long userId, long agencyId) {
        Type type = new TypeToken<ApiResponse<DictDetial>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        return doRequest("servlet/getAllDictionary", params, type);
    }

    /**
     * dictPId is sent under the key dictPid, with a lower-case d, the same key getDictionary uses.
     * The reply is a DictDetial.
     */
    @Override
    public <T>ApiResponse<T> getStaticDictionary(long userId, long agencyId, long dictPId) {
        Type type = new TypeToken<ApiResponse<DictDetial>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("dictPid", Long.toString(dictPId));

        return doRequest("servlet/getStaticDictionary", params, type);
    }

    /**
     * parentId goes out as dictPid and dictKey as flag. The reply is a list of Dict, unlike the
     * two calls above, which return one DictDetial.
     */
    @Override
    public <T>ApiResponse<T> getDictionary(long userId, long agencyId, long parentId, String dictKey) {
        Type type = new TypeToken<ApiResponse<List<Dict>>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("dictPid", Long.toString(parentId));
        params.put("flag", dictKey);

        return doRequest("servlet/getDictionary", params, type);
    }

    /**
     * Sends the caller's ids plus targetAgencyId. The reply is a list of Role.
     */
    @Override
    public <T>ApiResponse<T> getSubRole(long userId, long agencyId, long targetAgencyId) {
        Type type = new TypeToken<ApiResponse<List<Role>>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("targetAgencyId", Long.toString(targetAgencyId));

        return doRequest("servlet/getSubRole", params, type);
    }

    /**
     * The reply elements are parsed as Dict. start and count go out as currentPage and pageSize,
     * and levelId is sent under its own name.
     */
    @Override
    public <T>ApiResponse<T> listDeviceType(long userId, long agencyId, long levelId, int start, int count, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Dict>>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("levelId", Long.toString(levelId));
        params.put("currentPage", Integer.toString(start));
        params.put("pageSize", Integer.toString(count));
        params.put("searchKey", searchKey);

        return doRequest("servlet/listDeviceType", params, type);
    }

    /**
     * Only the two ids are sent. The reply is a single SafeData object.
     */
    @Override
    public <T>ApiResponse<T> getSafeData(long userId, long agencyId) {
        Type type = new TypeToken<ApiResponse<SafeData>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        return doRequest("servlet/getSafeData", params, type);
    }

    /**
     * noticeType is sent as decimal text. The reply data is a Long.
     */
    @Override
    public <T>ApiResponse<T> getUnreadNotice(long userId, long agencyId, int noticeType) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("noticeType", Integer.toString(noticeType));

        return doRequest("servlet/getUnreadNotice", params, type);
    }

    /**
     * Uses the path-less doRequest, so the path, servlet/listNoticeDict, is taken from this
     * method's name. The int searchId is widened by Long.toString, which gives the same text
     * Integer.toString would, for example 7 becomes 7.
     */
    @Override
    public <T>ApiResponse<T>listNoticeDict(long userId, long agencyId, int searchId) {
        Type type = new TypeToken<ApiResponse<List<FireStatic>>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchId", Long.toString(searchId));

        return doRequest(params, type);
    }

    /**
     * The path comes from the method name: servlet/listFireInfoFunc. The reply element type is
     * FireStatic, the same as in listNoticeDict.
     */
    @Override
    public <T>ApiResponse<T> listFireInfoFunc(long userId, long agencyId) {
        Type type = new TypeToken<ApiResponse<List<FireStatic>>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        return doRequest(params, type);
    }

    /**
     * The path, servlet/listNotice, comes from the method name. fuzzQueryName goes out as
     * searchKey, and start and count as currentPage and pageSize. The int filters are widened to
     * long before formatting, which does not change their text.
     */
    @Override
    public <T>ApiResponse<T> listNotice(long userId, long agencyId, long searchId, int searchType, int searchPictureType, int noticeType, int status, String startDate, String endDate, int start, int count, String fuzzQueryName) {
        Type type = new TypeToken<ApiResponse<List<Notice>>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchId", Long.toString(searchId));
        params.put("searchType", Long.toString(searchType));
        params.put("searchPictureType", Long.toString(searchPictureType));
        params.put("noticeType", Long.toString(noticeType));
        params.put("status", Integer.toString(status));
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("currentPage", Integer.toString(start));
        params.put("pageSize", Integer.toString(count));
        params.put("searchKey", fuzzQueryName);

        return doRequest(params, type);
    }

    /**
     * The path servlet/listNoticeStatInfo is taken from this method's name. There are no paging
     * keys, and the reply is a list of NoticeStatInfo.
     */
    @Override
    public <T>ApiResponse<T> listNoticeStatInfo(long userId, long agencyId, long searchId, int searchType, String startDate, String endDate) {
        Type type = new TypeToken<ApiResponse<List<NoticeStatInfo>>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchId", Long.toString(searchId));
        params.put("searchType", Long.toString(searchType));
        params.put("startDate", startDate);
        params.put("endDate", endDate);

        return doRequest(params, type);
    }

    /**
     * desc is sent under describe. status is widened to long before formatting, which does not
     * change its text. The path is taken from the method name, and the reply is a Long.
     */
    @Override
    public <T>ApiResponse<T> updateNoticeStatus(long userId, long agencyId, long noticeId, int status, String desc) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("noticeId", Long.toString(noticeId));
        params.put("status", Long.toString(status));
        params.put("describe", desc);

        return doRequest(params, type);
    }

    /**
     * The reply is a list of Photo for the given user and agency.
     */
    @Override
    public <T>ApiResponse<T> getMainAdverts(long userId, long agencyId) {

        Type type = new TypeToken<ApiResponse<List<Photo>>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        return doRequest("servlet/getMainAdverts", params, type);
    }

    /**
     * The explicit path matches the method name letter for letter, getToadyAlarm. The reply is one
     * AlarmsCount.
     */
    @Override
    public <T>ApiResponse<T> getToadyAlarm(long userId, long agencyId) {
        Type type = new TypeToken<ApiResponse<AlarmsCount>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        return doRequest("servlet/getToadyAlarm", params, type);
    }

    /**
     * The int parameter named type is sent as noticeType, which is why the Gson type is held in
     * mType instead. The reply is a list of Notice.
     */
    @Override
    public <T>ApiResponse<T> getNoticeList(long userId, long agencyId, int type, int searchType, int start, int count, String searchKey) {
        Type mType = new TypeToken<ApiResponse<List<Notice>>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("noticeType", Long.toString(type));
        params.put("searchType", Integer.toString(searchType));
        params.put("currentPage", Integer.toString(start));
        params.put("pageSize", Integer.toString(count));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getNoticeList", params, mType);
    }

    /**
     * Sends noticeId alongside the two ids. The reply is a single Notice.
     */
    @Override
    public <T>ApiResponse<T> getNoticeDetail(long userId, long agencyId, long noticeId) {
        Type type = new TypeToken<ApiResponse<Notice>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("noticeId", Long.toString(noticeId));

        return doRequest("servlet/getNoticeDetail", params, type);
    }

    /**
     * startTime and timeNum are sent as startDate and endDate, as plain strings. No date parsing
     * or formatting happens here.
     */
    @Override
    public <T>ApiResponse<T> getSafeDetail(long userId, long agencyId, String startTime, String timeNum) {
        Type type = new TypeToken<ApiResponse<SafeDetail>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("startDate", startTime);
        params.put("endDate", timeNum);

        return doRequest("servlet/getSafeDetail", params, type);
    }

    /**
     * Same four keys as getSafeDetail. The reply is a list of SafeCompare.
     */
    @Override
    public <T>ApiResponse<T> getSafeDataCompare(long userId, long agencyId, String startTime, String timeNum) {
        Type type = new TypeToken<ApiResponse<List<SafeCompare>>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("startDate", startTime);
        params.put("endDate", timeNum);

        return doRequest("servlet/getSafeDataCompare", params, type);
    }

    /**
     * The date strings pass through unchanged under startDate and endDate. The reply is a list of
     * AlarmsCompare.
     */
    @Override
    public <T>ApiResponse<T> getAlarmsCompare(long userId, long agencyId, String startTime, String timeNum) {
        Type type = new TypeToken<ApiResponse<List<AlarmsCompare>>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("startDate", startTime);
        params.put("endDate", timeNum);

        return doRequest("servlet/getAlarmsCompare", params, type);
    }

    /**
     * Same four keys as the compare calls above. The reply is a list of AlarmAnalyse.
     */
    @Override
    public <T>ApiResponse<T> getAlertAnalyse(long userId, long agencyId, String startTime, String timeNum) {
        Type type = new TypeToken<ApiResponse<List<AlarmAnalyse>>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("startDate", startTime);
        params.put("endDate", timeNum);

        return doRequest("servlet/getAlertAnalyse", params, type);
    }

    /**
     * Identical request shape to getAlertAnalyse except for the path. The reply element type is
     * also AlarmAnalyse.
     */
    @Override
    public <T>ApiResponse<T> getWarningAnalyse(long userId, long agencyId, String startTime, String timeNum) {
        Type type = new TypeToken<ApiResponse<List<AlarmAnalyse>>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("startDate", startTime);
        params.put("endDate", timeNum);

        return doRequest("servlet/getWarningAnalyse", params, type);
    }

    /**
     * The third analyse endpoint with the same keys. Only the servlet differs, and the reply is
     * again a list of AlarmAnalyse.
     */
    @Override
    public <T>ApiResponse<T> getFaultAnalyse(long userId, long agencyId, String startTime, String timeNum) {
        Type type = new TypeToken<ApiResponse<List<AlarmAnalyse>>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("startDate", startTime);
        params.put("endDate", timeNum);

        return doRequest("servlet/getFaultAnalyse", params, type);
    }

    // ---- members formerly in ApiImpl.2.java ----
    /*
     * Every call builds an insertion-ordered map of string values and passes it to doRequest with a
     * Gson TypeToken describing the reply. doRequest is the private method declared at the top of
     * this class and is called unqualified.
     */

	@Override
	public <T> ApiResponse<T> getAlertItems(long userId, long agencyId, int alarmType, int analyType, int limitCount,
											int page, int pageSize, String unitTypeName) {
		// Numbers become text through concatenation with an empty string, which gives the same
		// decimal text as Integer.toString. alarmType goes out as alertType, analyType as
		// dateType, limitCount as loadType and unitTypeName as searchKey.
		Type type = new TypeToken<ApiResponse<List<Alarm>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("alertType", alarmType + "");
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
		// Same as getAlertItems except that the type key is warningType and the path is
		// servlet/getWarningItems.
		Type type = new TypeToken<ApiResponse<List<Alarm>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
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
		// Same shape again, with faultType as the type key. The reply is a list of Alarm.
		Type type = new TypeToken<ApiResponse<List<Alarm>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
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
		// result, an int, is sent as resultId, while reason, the free text, is sent under result.
		// alarmId is already a String and goes out unchanged. The reply data is a String.
		String action = "servlet/setAlarmResult";
		Type type = new TypeToken<ApiResponse<String>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", userId + "");
		map.put("alarmId", alarmId);
		map.put("alarmType", alarmType+"");
		map.put("resultId", result + "");
		map.put("result", reason);

		return doRequest(action, map, type);
	}

	@Override
	public <T> ApiResponse<T> getAlarmCountAgencyInfo(long userId, long agencyId, long searchId, int searchType) {
		// The path, servlet/getAlarmCountAgencyInfo, is taken from the method name. searchType is
		// sent under agencyType, and the reply is one AlarmAgencyInfo.
		Type type = new TypeToken<ApiResponse<AlarmAgencyInfo>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("searchId", searchId + "");
		map.put("agencyType", searchType + "");
		return doRequest(map, type);
	}

	@Override
	public <T> ApiResponse<T> listCurrentAlarmCount(long userId, long agencyId, long searchId, int searchType,
													int agencyType, int alarmType, int limitCount, int page) {
		// The path, servlet/listCurrentAlarmCount, is taken from the method name. The reply is a
		// list of AlarmRanking.
		Type type = new TypeToken<ApiResponse<List<AlarmRanking>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("searchId", searchId + "");
		map.put("agencyType", searchType + "");
		map.put("searchAlarmCountType", agencyType + "");
		map.put("alarmType", alarmType + "");
		map.put("currentPage", limitCount + "");
		map.put("pageSize", page + "");

		return doRequest(map, type);
	}

	@Override
	public <T> ApiResponse<T> listAlarmCount(long userId, long agencyId, long searchId, int searchType, int agencyType,
											 int alarmType, String startDate, String endDate, int limitcount, int page) {
		// searchType goes out as agencyType, and agencyType as searchAlarmCountType. The path is
		// taken from the method name, and the reply is a list of AlarmHistory.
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
		// The path is taken from the method name. searchType is sent under agencyType, and the
		// reply is a single AlarmAnalyze for the date range.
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
	public  <T> ApiResponse<T> listAlarmCountStatInfo(long userId, long agencyId, long searchId, int searchType, int agencyType, int alarmType,String startDate,
													  String endDate,int currentPage,int pageSize,String keyWord) {

		// keyWord becomes searchKey. Unlike listAlarmCount, agencyType keeps its own key here. The
		// reply is a list of AlarmAnalyze, and the path comes from the method name.
		Type type = new TypeToken<ApiResponse<List<AlarmAnalyze>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("searchId", searchId + "");
		// Here searchType is sent as searchAlarmCountType.
		map.put("searchAlarmCountType", searchType + "");
		map.put("agencyType", agencyType + "");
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
		// There are no paging keys, so the whole date range comes back as one list of
		// AlarmEnterprisePercent. The path comes from the method name.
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
		// The path is taken from the method name, so the trailing 2 is part of the URL:
		// servlet/listDeviceStatic2.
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
		// The path, servlet/getDeviceTypeDictionary, is taken from the method name. The reply is a
		// list of Dict.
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
		// Several arguments go out under other names: searchId as dtlDeviceType, searchType as
		// deviceType, deviceType as deviceLevel, sortType as agencyType, limitcount as loadType
		// and deviceNumber as searchKey. Match server fields against these keys, not against the
		// Java parameter names.
		Type type = new TypeToken<ApiResponse<List<Device>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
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
		// searchId is sent as unitId. The reply is a list of Device.
		Type type = new TypeToken<ApiResponse<List<Device>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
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
		// Unlike getDeviceList, every argument here keeps its own name as its key. The reply is a
		// list of Device.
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
		// Same key set as getSubDeviceList, with searchId sent as unitId. Only the path differs.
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
		// connectedType is sent under its own key. The reply is a list of Device.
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
		// searchId is sent as bindUserId. The other keys match getSubDeviceList.
		Type type = new TypeToken<ApiResponse<List<Device>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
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

		// The reply type is a list of lists of Device, so Gson builds nested lists and the caller
		// has to unwrap two levels.
		Type type = new TypeToken<ApiResponse<List<List<Device>>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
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
		// The path, servlet/listPublicDevice, is taken from the method name. The coordinates go
		// out as lat and lng plus two corner pairs, nelat/nelng/swlat/swlng and
		// nelat2/nelng2/swlat2/swlng2, and searchType as type. The reply is a list of
		// CommonResource.
		Type type = new TypeToken<ApiResponse<List<CommonResource>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
		map.put("searchId", searchId + "");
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

		// unitTypeId is sent as searchId, lat and lng as the ne corner and lat1 and lng1 as the sw
		// corner. The path comes from the method name, and the reply is one CommonResourceInfo.
		Type type = new TypeToken<ApiResponse<CommonResourceInfo>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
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
		// The path, servlet/saveAgencyPoi, is taken from the method name, and files is forwarded
		// to the engine. Wire names: poiTypeId becomes unitId, parentId targetAgencyId, poiName
		// userCode, poiType networkType, address position, addrName address, delFileIds delIds and
		// poiCode certificateCode. The reply is a Long.
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();

		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId + "");
		map.put("agencyId", agencyId + "");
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

		return doRequest(map,type,files);
	}

	@Override
	public <T> ApiResponse<T> getDeviceDetail(long userId, long unitId) {
		// Sends only userId and unitId. The reply is parsed as a Device.
		String action = "servlet/getDeviceDetail";
		Type type = new TypeToken<ApiResponse<Device>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId+"");
		map.put("unitId", unitId+"");

		return doRequest(action, map, type);
	}

	/**
	 * Builds the same request as getDeviceDetail, but the caller supplies the Gson type, so the
	 * reply data can be parsed into whichever class the caller needs.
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
		// Sends the unit and a date range. The reply is one PressDetail.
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
		// The explicit path is spelled differently from the method name. A data type of Object
		// makes Gson build generic values: JSON objects become LinkedTreeMap, arrays become
		// ArrayList and numbers become Double.
		String action = "servlet/readDeviceThreshold";
		Type type = new TypeToken<ApiResponse<Object>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId+"");
		map.put("agencyId", agencyId+"");
		map.put("unitId", unitId+"");

		return doRequest(action, map, type);
	}

	@Override
	public <T> ApiResponse<T> listDeviceData(long userId, long agencyId, long unitId, String startDate,String endDate) {
		// unitId is sent as searchId, and the path is taken from the method name. The reply is a
		// list of PressureDetail.
		Type type = new TypeToken<ApiResponse<List<PressureDetail>>>() {}.getType();
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId+"");
		map.put("agencyId", agencyId+"");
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
		// Wire names: deviceId becomes unitId, poiId buildingId, networkType unitTypeId, curAddrId
		// dtuId, addrName floor, deviceCode userCode, markCode validateCode, address position,
		// productDate installDate, deviceType modelId, deviceModel modelName and factoryCode
		// certificateCode. The limits go out as maxValue and minValue, so 1.6 becomes 1.6.
		String action = "servlet/saveDevice";
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();

		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId+"");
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
		map.put("maxValue", pressureUpLimit+"");
		map.put("minValue", pressureDownLimit+"");

		return doRequest(action, map, type);
	}

	@Override
	public <T> ApiResponse<T> saveUnitIPCamera(long userId, long agencyId,long unitId, long relateDeviceIds) {
		// relateDeviceIds is a single long and is sent as ipcUnitId. The reply is a Long.
		String action = "servlet/saveUnitIPCamera";
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();

		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId+"");
		map.put("agencyId", agencyId+"");
		map.put("ipcUnitId", relateDeviceIds+"");
		map.put("unitId", unitId+"");

		return doRequest(action, map, type);
	}

	@Override
	public <T> ApiResponse<T> saveConnectedDevice(long userId, long agencyId,long unitId,String connectDeviceIds) {
		// connectDeviceIds goes out unchanged as one string under connectedIds, so its list format
		// is up to the caller.
		String action = "servlet/saveConnectedDevice";
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();

		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userId", userId+"");
		map.put("agencyId", agencyId+"");
		map.put("connectedIds", connectDeviceIds);
		map.put("unitId", unitId+"");

		return doRequest(action, map, type);
	}
    // ---- members formerly in ApiImpl.3.java ----

    @Override
    public <T> ApiResponse<T> activeConnectedDevice(long userId, long agencyId, long unitId) {
        // Sends the three ids. The reply is a Long.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("unitId", Long.toString(unitId));

        return doRequest("servlet/activeConnectedDevice", params, type);
    }

    @Override
    public <T> ApiResponse<T> addPhotos4Device(long userId, long unitId, FileBean[] fileBeans) {
        // The photos travel as the files argument of doRequest, and userId and unitId are the only
        // text fields.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("unitId", Long.toString(unitId));

        return doRequest("servlet/addPhotos4Device", params, type, fileBeans);
    }

    @Override
    public <T> ApiResponse<T> delPhotos4Device(long userId, long unitId, long photoId) {
        // Removes one photo by photoId. The reply is a Long.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("unitId", Long.toString(unitId));
        params.put("photoId", Long.toString(photoId));


        return doRequest("servlet/delPhotos4Device", params, type);
    }

    @Override
    public <T> ApiResponse<T> addDevice4User(long userId, long agencyId, String deviceId) {
        // deviceId is a String and is sent exactly as given.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("deviceId", deviceId);
        return doRequest("servlet/addDevice4User", params, type);
    }

    @Override
    public <T> ApiResponse<T> delDevice4User(long userId, long agencyId, String deviceId) {
        // Mirrors addDevice4User with the same three keys. Only the path differs.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("deviceId", deviceId);
        return doRequest("servlet/delDevice4User", params, type);
    }

    @Override
    public <T> ApiResponse<T> getAlarmReportList(long userId, long agencyId, int qt_group_type, int currentPage, int pageSize, String searchKey) {
        // qt_group_type is sent as userType. The reply is a list of Alarm.
        Type type = new TypeToken<ApiResponse<List<Alarm>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("userType", Integer.toString(qt_group_type));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getAlarmReportList", params, type);
    }

    @Override
    public <T> ApiResponse<T> getAlarmReportDetail(long userId, long agencyId, long alarmId, int currentPage, int pageSize, String searchKey) {
        // Sends alarmId with paging keys. The reply elements are Urge, not Alarm.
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
        // No alarm id is sent. The reply is a paged list of Urge.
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
        // qt_group_type is sent as userType, and time goes out as decimal text.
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
        // alarmType is sent under urgeType, and alarmId is passed as a String.
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("urgeType", Integer.toString(alarmType));
        params.put("alarmId", alarmId);

        return doRequest("servlet/addAlarmUrge", params, type);
    }

//===  单位 start ===//

    @Override
    public <T> ApiResponse<T> getAgencyList (long userId, long agencyId, int currentPage, int pageSize, String searchKey,int sortType, int agencyType, int loadType){
        // Eight keys in a fixed order. sortType, agencyType and loadType are sent as decimal text,
        // and the reply is a list of Agency.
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
        // The reply is a list of AgencyCount. sortType is the last key written.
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
        // Only userId and agencyId are sent. The reply is one Agency.
        Type type = new TypeToken<ApiResponse<Agency>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        return doRequest("servlet/getAgencyDetail", params, type);
    }

    @Override
    public <T> ApiResponse<T> saveAgency (long userId, long parentAgencyId, String parentAgencyName, long agencyId, String agencyName, int agencyType, String address,
                                          String province, String city, String district, double lng, double lat,String contact, String phone, String contactExtra, List<String> photos) {
        // phone is sent as mobile. The coordinates use Double.toString, and the reply is the saved
        // id as a Long.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("parentAgencyId", Long.toString(parentAgencyId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("agencyType", Integer.toString(agencyType));
        params.put("agencyName", agencyName);
        params.put("lng", Double.toString(lng));
        params.put("lat", Double.toString(lat));
        params.put("address", address);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("contact", contact);
        params.put("mobile", phone);
        params.put("contactExtra", contactExtra);

        // The photo list travels as one text field holding JSON built by JsonUtil.
        params.put("photos", JsonUtil.toJson(photos));

        return doRequest("servlet/saveAgency", params, type);
    }
//===  单位 end ===//

//===  人员 start ===//
    @Override
    public <T> ApiResponse<T> getUserList(long userId, long agencyId, int loadType, int currentPage, int pageSize, String searchKey) {
        // loadType is widened to long before formatting, which does not change its text. The reply
        // is a list of User.
        Type type = new TypeToken<ApiResponse<List<User>>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("loadType", Long.toString(loadType));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getUserList", params, type);
    }

    @Override
    public <T> ApiResponse<T> saveUser(long loginUserId, long agencyId, String agencyName, long userId, String name, String roleIds, String phone, String jobNo, String accountName, String newPwd) {

        // Both loginUserId and userId are sent under their own keys. jobNo goes out as signature,
        // accountName as userAccount, newPwd as password and phone as mobile.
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
        // qt_group_id is sent as targetUserId and qt_group_type as entType. The reply is a list of
        // Agency.
        Type type = new TypeToken<ApiResponse<List<Agency>>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("targetUserId", Long.toString(qt_group_id));
        params.put("entType", Long.toString(qt_group_type));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getUserEnterpriseList", params, type);

    }

    @Override
    public <T> ApiResponse<T> addEnterprise4User(long userId, long agencyId, long targetUserId, String entAgencyId) {
        // entAgencyId is a String and is sent as given. The reply is a Long.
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
        // Paged building list. The reply is a list of Building.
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
        // tailFloor is sent as bottomFloor. Both floor values are ints formatted as decimal text,
        // so a basement floor of -2 becomes -2.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("buildingId", Long.toString(buildingId));
        params.put("topFloor", Integer.toString(topFloor));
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
        // Paged list. The reply elements are Monitor.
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

        // monitorNumber is sent as phone and deviceCode as videoId. The reply is a Long.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        params.put("monitorId", Long.toString(monitorId));
        params.put("monitorName", monitorName);
        params.put("phone", monitorNumber);
        params.put("videoId", deviceCode);

        return doRequest("servlet/saveMonitor", params, type);
    }
//===  moniter end ===//

    @Override
    public <T> ApiResponse<T> getDeviceCount (long userId, long agencyId, int searchType, int agencyType) {
        // The reply is a list of DeviceCount. searchType and agencyType are sent as decimal text.
        Type type = new TypeToken<ApiResponse<List<DeviceCount>>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchType", Integer.toString(searchType));
        params.put("agencyType", Integer.toString(agencyType));

        return doRequest("servlet/getDeviceCount", params, type);
    }

    @Override
    public <T> ApiResponse<T> getDeviceCountInfo (long userId, long agencyId, long targetAgencyId, int searchType){
        // The path, servlet/getDeviceCountInfo, is taken from the method name. The reply is one
        // DeviceCounts object.
        Type type = new TypeToken<ApiResponse<DeviceCounts>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("targetAgencyId", Long.toString(targetAgencyId));
        params.put("searchType", Integer.toString(searchType));

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> getDeviceInfoByUserCode (long userId, long agencyId, String qrCode){
        // The argument named qrCode is sent under userCode. The path comes from the method name,
        // and the reply is a Device.
        Type type = new TypeToken<ApiResponse<Device>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("userCode", qrCode);

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> getDeviceInfoByQrCode (long userId, long agencyId, String qrCode){
        // Same as getDeviceInfoByUserCode except that the key is qrCode and the path, taken from
        // the method name, is servlet/getDeviceInfoByQrCode.
        Type type = new TypeToken<ApiResponse<Device>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("qrCode", qrCode);

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> getUnitLiveVideo (long userId, long agencyId, long unitId){
        // A raw Map as the data type makes Gson return a LinkedTreeMap whose numbers are Double.
        // The path comes from the method name.
        Type type = new TypeToken<ApiResponse<Map>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("unitId", Long.toString(unitId));

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> listDeviceAreaCount (long userId, long agencyId, long targetAgencyId , int searchType, int deviceType,int agencyType,int currentPage, int pageSize, String searchKey){

        // The path, servlet/listDeviceAreaCount, is taken from the method name. The reply elements
        // are Agency.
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

        // searchType is sent under the key deviceType. The reply is a list of ChartData, and the
        // path comes from the method name.
        Type type = new TypeToken<ApiResponse<List<ChartData>>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("targetAgencyId", Long.toString(targetAgencyId));

        params.put("deviceType", Integer.toString(searchType));
        params.put("agencyType", Integer.toString(agencyType));

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> getDutyRequestList(long userId, long loginAgencyId, int currentPage, int pageSize, String searchKey) {
        // loginAgencyId is sent as agencyId. The reply is a list of Duty.
        Type type = new TypeToken<ApiResponse<List<Duty>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(loginAgencyId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getDutyRequestList", params, type);
    }

    @Override
    public <T> ApiResponse<T> getDutyRequestDetail(long userId, long loginAgencyId, long dutyId, int isResponse, int currentPage, int pageSize, String searchKey) {
        // isResponse is widened to long before formatting, which does not change its text. The
        // reply is a list of Duty.
        Type type = new TypeToken<ApiResponse<List<Duty>>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(loginAgencyId));
        params.put("dutyId", Long.toString(dutyId));
        params.put("isResponse", Long.toString(isResponse));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getDutyRequestDetail", params, type);
    }

    @Override
    public <T> ApiResponse<T> addDutyRequest(long userId, long loginAgencyId, int qt_auth_type, String agencyIdList, String describe) {
        // qt_auth_type becomes requestType, agencyIdList becomes onDutyAgencyIds and describe
        // becomes content.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(loginAgencyId));
        params.put("requestType", Long.toString(qt_auth_type));
        params.put("onDutyAgencyIds", agencyIdList);
        params.put("content", describe);

        return doRequest("servlet/addDutyRequest", params, type);
    }

    @Override
    public <T> ApiResponse<T> delDutyRequest(long userId, long loginAgencyId, long dutyId) {
        // Sends the dutyId to delete. The reply is a Long.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(loginAgencyId));
        params.put("dutyId", Long.toString(dutyId));

        return doRequest("servlet/delDutyRequest", params, type);
    }

    @Override
    public <T> ApiResponse<T> getDutyResponseList(long userId, long loginAgencyId, int currentPage, int pageSize, String searchKey) {
        // Same keys as getDutyRequestList. Only the path differs.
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
        // describe is sent as content, and the coordinates are formatted with Double.toString.
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(loginAgencyId));
        params.put("dutyId", Long.toString(dutyId));
        params.put("content", describe);
        params.put("lat", Double.toString(lat));
        params.put("lng", Double.toString(lng));

        return doRequest("servlet/addDutyResponse", params, type);
    }

    @Override
    public <T> ApiResponse<T> getFeedbackList(long userId, long agencyId, int feedbackMode, int currentPage, int pageSize, String searchKey) {
        // feedbackMode is sent as decimal text. The reply is a list of Feedback.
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
    public <T> ApiResponse<T> getFeedbackDetail(long userId, long agencyId, long feedbackId, int currentPage, int pageSize, String searchKey) {
        // Even though this is a detail call, the reply is a paged list of Feedback.
        Type type = new TypeToken<ApiResponse<List<Feedback>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("feedbackId", Long.toString(feedbackId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getFeedbackDetail", params, type);
    }

    // ---- members formerly in ApiImpl.4.java ----

	@Override
	public <T> ApiResponse<T> addFeedback(long userId, long agencyId, long feedbackId, int feedbackType, String content, FileBean[] files) {
		// feedbackType is widened to long before formatting. files is forwarded to doRequest, and
		// the reply is a Long.
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("feedbackId", Long.toString(feedbackId));
		params.put("feedbackType", Long.toString(feedbackType));
		params.put("content", content);

		return doRequest("servlet/addFeedback", params, responseType, files);
	}

	@Override
	public <T> ApiResponse<T> getDailyReportList(long userId, long agencyId, int currentPage, int pageSize, String searchKey) {
		// Paged list. The reply elements are DailyReport.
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
		// dateType is sent as decimal text. The reply is a single DailyReport.
		Type responseType = new TypeToken<ApiResponse<DailyReport>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("dateType", Integer.toString(dateType));

		return doRequest("servlet/getReportHomePage", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getSysNotice(long userId) {
		// Only userId is sent, and doRequest adds the certificate. The reply is one Notice.
		Type responseType = new TypeToken<ApiResponse<Notice>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));

		return doRequest("servlet/getSysNotice", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getStaticUrl(long userId, int urlType) {
		// urlType is widened before formatting. The reply data is a String.
		Type responseType = new TypeToken<ApiResponse<String>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("urlType", Long.toString(urlType));

		return doRequest("servlet/getStaticUrl", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> requestNewVersion(long userId, String appVersion, int loginOS, String appId) {
		// appVersion and appId are sent unchanged. The reply is a Version.
		Type responseType = new TypeToken<ApiResponse<Version>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("appVersion", appVersion);
		params.put("loginOS", Integer.toString(loginOS));
		params.put("appId", appId);

		return doRequest("servlet/requestNewVersion", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> uploadErrLog(long userId, FileBean[] files) {
		// The log files travel as the files argument, and userId is the only text field.
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));

		return doRequest("servlet/uploadErrLog", params, responseType, files);
	}


	@Override
	public <T> ApiResponse<T> uploadPushInfo(long userId, long agencyId, String imei, String pushAppId, String pushUserId, String pushChannelId, String pushRequestId, int loginOS, int sdkType) {
		// The explicit path is servlet/getPushState, not a path built from the method name. All
		// nine push fields are sent.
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
		return doRequest("servlet/getPushState", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> uploadPushErrorInfo(long userId, long agencyId, String imei, String pushChannelId, int errCode) {
		// Posts to servlet/setPushError. errCode is sent as decimal text.
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("imei", imei);
		params.put("pushChannelId", pushChannelId);
		params.put("errCode", Integer.toString(errCode));

		return doRequest("servlet/setPushError", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> setNotifyType(long userId, long agencyId, String imei, String pushChannelId, int notifyType) {
		// notifyType is sent as decimal text. The reply is a Long.
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("imei", imei);
		params.put("pushChannelId", pushChannelId);
		params.put("notifyType", Integer.toString(notifyType));

		return doRequest("servlet/setNotifyType", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getVerificationCode(String userAccount, String password, String mobile, int codeType) {
		// This path is in the ignore list, so no certificate is sent on the first attempt.
		// codeType is widened before formatting.
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userAccount", userAccount);
		params.put("password", password);
		params.put("mobile", mobile);
		params.put("codeType", Long.toString(codeType));

		return doRequest("servlet/getVerificationCode", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> checkVerificationCode(String userAccount, String mobile, String verificationCode) {
		// This path is in the ignore list, so the certificate is skipped on the first attempt.
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userAccount", userAccount);
		params.put("mobile", mobile);
		params.put("verificationCode", verificationCode);

		return doRequest("servlet/checkVerificationCode", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> setNewPassword(String userAccount, String mobile, String verificationCode, String password) {
		// This path is in the ignore list. All four values are Strings sent as given.
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userAccount", userAccount);
		params.put("mobile", mobile);
		params.put("verificationCode", verificationCode);
		params.put("password", password);

		return doRequest("servlet/setNewPassword", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> modifyPassword(String userAccount, String oldPassword, String newPassword) {
		// This path is not in the ignore list, so the certificate is added alongside the old and
		// new passwords.
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userAccount", userAccount);
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);

		return doRequest("servlet/modifyPassword", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> sendCommand(long userId, long agencyId, long deviceId, long deviceTypeId, String cmdParams) {
		// cmdParams is sent unchanged as one string. The reply is a Long.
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
		// The reply is a list of CmdParam for the device.
		Type responseType = new TypeToken<ApiResponse<List<CmdParam>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("deviceId", Long.toString(deviceId));

		return doRequest("servlet/readCommand", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> registerUser(String userAccount, String password, String mobile, String verificationCode) {
		// This path is in the ignore list, so no certificate is sent on the first attempt.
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
		// dtuId and a date range are sent with paging. The reply is a list of RawAlarm.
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
		// curr is sent as currentPage. The reply is a list of AlarmEvent.
		Type responseType = new TypeToken<ApiResponse<List<AlarmEvent>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();

		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("alertType", Integer.toString(alertType));
		params.put("isManage", Integer.toString(isManage));
		params.put("loadType", Integer.toString(loadType));
		params.put("currentPage", Integer.toString(curr));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getAlertEventItems", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getWarningEventItems(long userId, long agencyId, int warningType, int isManage, int loadType, int curr, int pageSize, String searchKey) {
		// Same keys as getAlertEventItems except that the type key is warningType.
		Type responseType = new TypeToken<ApiResponse<List<AlarmEvent>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();

		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("warningType", Integer.toString(warningType));
		params.put("isManage", Integer.toString(isManage));
		params.put("loadType", Integer.toString(loadType));
		params.put("currentPage", Integer.toString(curr));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getWarningEventItems", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getFaultEventItems(long userId, long agencyId, int faultType, int isManage, int loadType, int curr, int pageSize, String searchKey) {
		// Same shape with faultType as the type key. The reply is AlarmEvent.
		Type responseType = new TypeToken<ApiResponse<List<AlarmEvent>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();

		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("faultType", Integer.toString(faultType));
		params.put("isManage", Integer.toString(isManage));
		params.put("loadType", Integer.toString(loadType));
		params.put("currentPage", Integer.toString(curr));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getFaultEventItems", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getAlarmEventItems(long userId, long agencyId, int alarmEventType, int isManage, int loadType, String searchId, int currentPage, int pageSize, String searchKey) {
		// alarmEventType is sent as alertType, and searchId is a String. The path comes from the
		// method name.
		Type responseType = new TypeToken<ApiResponse<List<AlarmEvent>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();

		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("alertType", Integer.toString(alarmEventType));
		params.put("isManage", Integer.toString(isManage));
		params.put("loadType", Integer.toString(loadType));
		params.put("searchId", searchId);
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest(params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getAlarmEventDetail(long userId, long agencyId, long alarmEventId, int loadType, int currentPage, int pageSize, String searchKey) {
		// loadType is sent under the key isManage. The reply is a list of Alarm.
		Type responseType = new TypeToken<ApiResponse<List<Alarm>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("alarmEventId", Long.toString(alarmEventId));
		params.put("isManage", Integer.toString(loadType));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getAlarmEventDetail", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getAlarmEventInfo(long userId, long agencyId, long alarmEventId) {
		// The path, servlet/getAlarmEventInfo, is taken from the method name. The reply is one
		// AlarmEvent.
		Type responseType = new TypeToken<ApiResponse<AlarmEvent>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("alarmEventId", Long.toString(alarmEventId));

		return doRequest(params, responseType);
	}

	@Override
	public <T> ApiResponse<T> listRelativeAlarm(long userId, long agencyId, long alarmEventId, int currentPage, int pageSize, String searchKey) {
		// The path, servlet/listRelativeAlarm, is taken from the method name. The reply is a list
		// of Alarm.
		Type responseType = new TypeToken<ApiResponse<List<Alarm>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("alarmEventId", Long.toString(alarmEventId));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest(params, responseType);
	}

	@Override
	public <T> ApiResponse<T> setAlarmEventResult(long userId, long alarmEventId, int resultId, String remark) {
		// remark is sent under result and resultId as decimal text. There is no agencyId key.
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("alarmEventId", Long.toString(alarmEventId));
		params.put("resultId", Integer.toString(resultId));
		params.put("result", remark);

		return doRequest("servlet/setAlarmEventResult", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getAlarmEventReportList(long userId, long agencyId, int isManage, int currentPage, int pageSize, String searchKey) {
		// isManage is sent under the key userType. The reply is a list of AlarmEvent.
		Type responseType = new TypeToken<ApiResponse<List<AlarmEvent>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("userType", Integer.toString(isManage));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getAlarmEventReportList", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getAlarmEventReportDetail(long userId, long agencyId, long alarmEventId, int currentPage, int pageSize, String searchKey) {
		// Same as getAlarmReportDetail but keyed by alarmEventId. The reply elements are Urge.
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
		// Paged list of Urge with no event id sent.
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
		// alarmEventId is a String and is sent as given, and urgeType as decimal text.
		Type responseType = new TypeToken<ApiResponse<Long>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("urgeType", Integer.toString(urgeType));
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
	public <T> ApiResponse<T> getTodoDetail(long userId, long agencyId, long todoId, long stepId, int todoType, long sourceId) {
		Type responseType = new TypeToken<ApiResponse<Todo>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("todoId", Long.toString(todoId));
		params.put("stepId", Long.toString(stepId));
		params.put("todoType", Integer.toString(todoType));
		params.put("sourceId", Long.toString(sourceId));

		return doRequest("servlet/getTodoDetail", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getInspectionRecordList(long userId, long agencyId, long standardId, String sTime,
													  String eTime, int loadType, int currentPage, int pageSize, String searchKey) {
		// sTime and eTime go out as startDate and endDate. The reply is a list of
		// InspectionRecord.
		Type responseType = new TypeToken<ApiResponse<List<InspectionRecord>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("standardId", Long.toString(standardId));
		params.put("startDate", sTime);
		params.put("endDate", eTime);
		params.put("loadType", Integer.toString(loadType));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getInspectionRecordList", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getStandardList(long userId, long agencyId, int loadType, int currentPage, int pageSize, String searchKey) {
		// Paged list. The reply elements are Standard.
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

	@Override
	public <T> ApiResponse<T> getPlanAgencyCount(long userId, long agencyId, int loadType, long stateFlow) {
		// loadType is sent as searchType and stateFlow as searchId. The reply data is a String.
		Type responseType = new TypeToken<ApiResponse<String>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("searchType", Integer.toString(loadType));
		params.put("searchId", Long.toString(stateFlow));

		return doRequest("servlet/getPlanAgencyCount", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getPlanList(long userId, long agencyId, int loadType, int currentPage, int pageSize, String searchKey) {
		// loadType is sent as searchType. The reply is a list of Plan.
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

	@Override
	public <T> ApiResponse<T> getPlanDetail(long userId, long agencyId, long planId) {
		// Sends planId. The reply is one Plan.
		Type responseType = new TypeToken<ApiResponse<Plan>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("planId", Long.toString(planId));

		return doRequest("servlet/getPlanDetail", params, responseType);
	}

	@Override
	public <T> ApiResponse<T> getInspectAgencyList(long userId, long agencyId, int loadType, long planId, int currentPage, int pageSize, String searchKey) {
		// This seven-argument overload posts to servlet/getPlanAgencyList, with loadType as
		// searchType and planId as searchId.
		Type responseType = new TypeToken<ApiResponse<List<PlanAgency>>>(){}.getType();

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("searchType", Integer.toString(loadType));
		params.put("searchId", Long.toString(planId));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);

		return doRequest("servlet/getPlanAgencyList", params, responseType);
	}
    // ---- members formerly in ApiImpl.5.java ----

    //获取关联计划
    @Override
    public <T> ApiResponse<T> getRelevantPlan(long userId, long agencyId, long planId) {
        // Sends planId. The reply is a list of RelevantPlan.
        Type type = new TypeToken<ApiResponse<List<RelevantPlan>>>() {
        }.getType();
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
        // loadType and agencyNum are widened to long before formatting. searchParams is a String
        // and is sent unchanged.
        Type type = new TypeToken<ApiResponse<List<ViewListModel>>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchType", Integer.toString(searchType));
        params.put("planId", Long.toString(planId));
        params.put("loadType", Long.toString(loadType));
        params.put("agencyNum", Long.toString(agencyNum));
        params.put("searchParams", searchParams);
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);
        return this.doRequest("servlet/getViewListModelList", params, type);
    }


    //审批计划接口
    @Override
    public <T> ApiResponse<T> setPlanApprovalResult(long userId, long agencyId, long planId, int approvalType, String approvalOpinions, FileBean file[]) {
        // The approval attachments travel as the file array. approvalType is sent as decimal text.
        Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("planId", Long.toString(planId));
        params.put("approvalType", Integer.toString(approvalType));
        params.put("approvalOpinions", approvalOpinions);
        return this.doRequest("servlet/setPlanApprovalResult", params, type, file);
    }


    //验收委托关联单位
    @Override
    public <T> ApiResponse<T> getInspectAgencyList(long userId, long agencyId, long planId, int searchType, int loadType, int agencyNum, String searchParams, int currentPage, int pageSize, String searchKey) {
        // The ten-argument overload posts to servlet/getInspectAgencyList, with every argument
        // under its own key.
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
        // savePlan uses the date keys startTime and endTime. planType is widened before
        // formatting, and the reply is a Long.
        Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("gridId", Long.toString(gridId));
        params.put("pid", Long.toString(pid));
        params.put("planId", Long.toString(planId));
        params.put("planType", Long.toString(planType));
        params.put("title", title);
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
        // Unlike savePlan, the dates go out as startDate and endDate. searchType and searchId are
        // also sent.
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
        // Paged list. The reply elements are Agency for the given planId.
        Type type = new TypeToken<ApiResponse<List<Agency>>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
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
        // inspectAgency and arrangeConfig are Strings sent as given. planType is a long here.
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("gridId", Long.toString(gridId));
        params.put("pid", Long.toString(pid));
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
        // Sends planId and a time range with paging. The reply is a list of InspectTask.
        Type type = new TypeToken<ApiResponse<List<InspectTask>>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("planId", Long.toString(planId));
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
        // operationType is sent as decimal text, and inspectTime as given.
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("operationType", Integer.toString(operationType));
        params.put("arrangeId", Long.toString(arrangeId));
        params.put("inspectAgencyId", Long.toString(inspectAgencyId));
        params.put("inspectTime", inspectTime);
        return this.doRequest("servlet/modifyArrangeTask", params, type);
    }

    //接收计划任务
    @Override
    public <T> ApiResponse<T> accpetPlan(long userId, long agencyId, long planId, String arrangeConfig) {
        // The path keeps the method's spelling exactly, servlet/accpetPlan. arrangeConfig is sent
        // unchanged.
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
        // Unlike most action calls, the reply is a Plan rather than a Long.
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
        // Sends planId. The reply is a Long.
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
        // searchType is widened before formatting. The coordinates are formatted with
        // Double.toString.
        Type type = new TypeToken<ApiResponse<List<GridInspectTask>>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("inspectType", Integer.toString(inspectType));
        params.put("searchType", Long.toString(searchType));
        params.put("sortType", Integer.toString(sortType));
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
        // Sends taskId. The reply is one GridInspectTask.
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
        // The reply is a list of ManageStep for the task.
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
        // searchType is sent as decimal text. The reply is a list of ManageStep.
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
        // manageType is widened to long, and money is sent as an int in decimal text. The
        // attachments travel as the file array.
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("taskId", Long.toString(taskId));
        params.put("manageType", Long.toString(manageType));
        params.put("describe", describe);
        params.put("delayTime", delayTime);
        params.put("money", Integer.toString(money));
        params.put("resultType", Long.toString(resultType));
        return this.doRequest("servlet/setGridInspectComplete", params, type, file);
    }

    //格栅单位查询
    @Override
    public <T> ApiResponse<T> getGridAgencyList(long userId, long agencyId, int searchType, long pid, long gridId,
                                                long gridUserId, int loadType, int entType, int currentPage, int pageSize,
                                                String searchKey) {
        // searchType, loadType and entType are widened to long before formatting, which does not
        // change their text. The reply is a list of GridAgency.
        Type type = new TypeToken<ApiResponse<List<GridAgency>>>() {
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
        return this.doRequest("servlet/getGridAgencyList", params, type);
    }

    //格栅查询
    @Override
    public <T> ApiResponse<T> getGridList(long userId, long agencyId, int searchType, long pid, int loadType, int currentPage,
                                          int pageSize, String searchKey) {
        // searchType and loadType are widened to long before formatting. The reply is a list of
        // Grid.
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
        // Same keys as getGridAgencyList. The reply elements are GridUser.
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
        // Sends gridAgencyId. The reply is one GridAgency.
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
        // Sends gridId. The reply is one Grid.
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
        // Sends gridUserId. The reply is one GridUser.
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
        // Every id and coordinate is formatted as decimal text. The name, address, contact and
        // mobile are sent as given.
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("gridAgencyId", Long.toString(gridAgencyId));
        params.put("gridAgencyName", gridAgencyName);
        params.put("tradeId", Long.toString(tradeId));
        params.put("address", address);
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
        // roleIds and gridAgencyIds are Strings sent as given. The reply is a Long.
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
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
        // gridUserIds and gridAgencyIds are Strings sent as given. gridName goes out after the
        // ids.
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("gridId", Long.toString(gridId));
        params.put("pid", Long.toString(pid));
        params.put("belongAreaId", Long.toString(belongAreaId));
        params.put("belongAgencyId", Long.toString(belongAgencyId));
        params.put("gridName", gridName);
        params.put("gridUserIds", gridUserIds);
        params.put("gridAgencyIds", gridAgencyIds);
        return this.doRequest("servlet/saveGrid", params, type);
    }

    //任务统计
    @Override
    public <T> ApiResponse<T> getGridReport(long userId, long agencyId, String startDate, String endDate) {
        // Sends a date range only. The reply is one GridReport.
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
        // Paged list. The reply elements are HiddenDanger.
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
        // Sends dangerId. The reply is one HiddenDanger.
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
        // beans is forwarded as the files argument. The coordinates use Double.toString, so 0.0
        // becomes 0.0.
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("reportType", Long.toString(reportType));
        params.put("cityId", Long.toString(cityId));
        params.put("lng", Double.toString(lng));
        params.put("lat", Double.toString(lat));
        params.put("address", address);
        params.put("mobile", mobile);
        params.put("email", email);
        params.put("describe", describe);
        return this.doRequest("servlet/reportHiddenDanger", params, type, beans);
    }

    // ---- members formerly in ApiImpl.6.java ----
    
    
 
    
    @Override
    public <T> ApiResponse<T> setHiddenDangerResult(long userId, long agencyId, long dangerId, int dangerStatus, String describe, FileBean[] fileBeans) {
        // dangerStatus is widened before formatting. fileBeans is forwarded, and the reply is a
        // Long.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("dangerId", Long.toString(dangerId));
        paramsMap.put("dangerStatus", Long.toString(dangerStatus));
        paramsMap.put("describe", describe);
        return doRequest("servlet/setHiddenDangerResult", paramsMap, type, fileBeans); 
    }
 
    @Override
    public <T> ApiResponse<T> getHiddenDangerResultList(long userId, long agencyId, long dangerId, int currentPage, int pageSize, String searchKey) {
        // The reply is a paged list of ManageStep for dangerId.
        Type type = new TypeToken<ApiResponse<List<ManageStep>>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("dangerId", Long.toString(dangerId));
        paramsMap.put("currentPage", Integer.toString(currentPage));
        paramsMap.put("pageSize", Integer.toString(pageSize));
        paramsMap.put("searchKey", searchKey);
        return doRequest("servlet/getHiddenDangerResultList", paramsMap, type);
    }

    @Override
    public ApiResponse<HiddenDangerReport> getHiddenDangerkReport(long userId, long agencyId, String startDate, String endDate) {
        // The declared return type is concrete, so T is fixed to HiddenDangerReport and agrees
        // with the Gson type.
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
        // searchType is sent as decimal text. The reply is a list of CheckPoint.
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
        // Both pointId and qrCode are sent. The reply is one CheckPoint.
        Type type = new TypeToken<ApiResponse<CheckPoint>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("pointId", Long.toString(pointId));
        paramsMap.put("qrCode", qrCode);
        return doRequest("servlet/getCheckPointDetail", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> saveCheckPoint(long userId, long agencyId, long pointId, String pointName, String pointTypeId, String address, double lng, double lat, String position, String department, String inChargeUserName, String mobile, String ruleIds, FileBean[] fileBeans, String qrCode, String delUrl) {
        // pointTypeId, ruleIds and delUrl are Strings sent unchanged. fileBeans is forwarded.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("pointId", Long.toString(pointId));
        paramsMap.put("pointName", pointName);
        paramsMap.put("pointTypeId", pointTypeId);
        paramsMap.put("address", address);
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
        // searchParams is a String sent unchanged. The reply is a list of CheckRecord.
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
        // Sends recordId. The reply is one CheckRecord.
        Type type = new TypeToken<ApiResponse<CheckRecord>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("recordId", Long.toString(recordId));
        return doRequest("servlet/getCheckRecordDetail", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> saveSelfCheckResult(long userId, long agencyId, long pointId, long resultId, String describe, double lat, double lng, FileBean[] fileBeans, String itemList, long ruleId) {
        // itemList is a String sent as given, and ruleId is a long. fileBeans is forwarded.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("pointId", Long.toString(pointId));
        paramsMap.put("resultId", Long.toString(resultId));
        paramsMap.put("describe", describe);
        paramsMap.put("lat", Double.toString(lat));
        paramsMap.put("lng", Double.toString(lng));
        paramsMap.put("itemList", itemList);
        paramsMap.put("ruleId", Long.toString(ruleId));
        return doRequest("servlet/saveSelfCheckResult", paramsMap, type, fileBeans);
    }

    @Override
    public ApiResponse<CheckReport> getCheckReport(long userId, long agencyId, String startDate, String endDate) {
        // The concrete return type fixes T to CheckReport.
        Type type = new TypeToken<ApiResponse<CheckReport>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("startDate", startDate);
        paramsMap.put("endDate", endDate);
        return doRequest("servlet/getCheckReport", paramsMap, type);
    }


    @Override
    public ApiResponse<Long> saveQRCode4CheckPoint(long userId, long agencyId, long pointId, String qrCode) {
        // The concrete return type fixes T to Long, which matches the Gson type.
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
        // Sends qrCode. The reply is a Long.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("qrCode", qrCode);
        return doRequest("servlet/validateQRCode", paramsMap, type);
    }

   @Override
    public <T> ApiResponse<T> getSelfCheckPrompt(long userId, long agencyId) {
        // Sends only the two ids. The reply is one CheckPromptInfo.
        Type type = new TypeToken<ApiResponse<CheckPromptInfo>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        return doRequest("servlet/getSelfCheckPrompt", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckAgencyStatInfo(long userId, long agencyId, long targetAgencyId, int searchCheckAgencyUnitType) {
        // searchCheckAgencyUnitType is sent as decimal text. The reply is one CheckAgencyStatInfo.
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
        Type type = new TypeToken<ApiResponse<ZHCheckAgencySituationInfo>>() {
        }.getType();
        // Uses a HashMap, so the parameters are not kept in insertion order. The reply is one
        // ZHCheckAgencySituationInfo.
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
        // Also uses a HashMap, so the order of the keys is not fixed. The reply is a list of
        // ZHCheckAgencySituationInfo.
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
        Type type = new TypeToken<ApiResponse<List<ChartData>>>() {
        }.getType();
        // Also uses a HashMap. The reply is a list of ChartData.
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
        // Paged list. The reply elements are CheckAgencyStatInfo.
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

    @Override
    public <T> ApiResponse<T> getSelfCheckAgencyList(long userId, long agencyId, long targetAgencyId, int searchCheckAgencyType, int searchCheckAgencyClassfiyType, int searchCheckAgencyUnitType, int currentPage, int pageSize, String searchKey) {
        // The two agency type ints are widened to long before formatting. The reply is a list of
        // CheckAgencyStatInfo.
        Type type = new TypeToken<ApiResponse<List<CheckAgencyStatInfo>>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("targetAgencyId", Long.toString(targetAgencyId));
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
        // Sends targetAgencyId. The reply is one CheckAgencyStatInfo.
        Type type = new TypeToken<ApiResponse<CheckAgencyStatInfo>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("targetAgencyId", Long.toString(targetAgencyId));
        return doRequest("servlet/getSelfCheckAgencyDetail", paramsMap, type);
    }

   @Override
    public <T> ApiResponse<T> getSelfCheckUserList(long userId, long agencyId, long targetAgencyId, int currentPage, int pageSize, String searchKey) {
        // Paged list for the target agency. The reply elements are CheckUser.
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
        // Sends checkUserId. The reply is one CheckUser.
        Type type = new TypeToken<ApiResponse<CheckUser>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("checkUserId", Long.toString(checkUserId));
        return doRequest("servlet/getSelfCheckUserDetail", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckPointStatList(long userId, long agencyId, long targetAgencyId) {
        // The reply is a list of CheckPointType for targetAgencyId.
        Type type = new TypeToken<ApiResponse<List<CheckPointType>>>() {
        }.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("targetAgencyId", Long.toString(targetAgencyId));
        return doRequest("servlet/getSelfCheckPointStatList", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckPointInfo(long userId, long agencyId, long searchId, int searchType, int searchCheckPointType, int pointType, String searchKey) {
        // Sends four filters and a search key with no paging. The reply is one CheckHiddenPoint.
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
        // Same filters as getSelfCheckPointInfo plus paging. The reply is a list of CheckPoint.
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

    @Override
    public <T> ApiResponse<T> getSelfCheckPointDetail(long userId, long agencyId, long pointId, String qrCode) {
        // Sends pointId and qrCode. The reply is one CheckPoint.
        Type type = new TypeToken<ApiResponse<CheckPoint>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("pointId", Long.toString(pointId));
        paramsMap.put("qrCode", qrCode);
        return doRequest("servlet/getSelfCheckPointDetail", paramsMap, type);
    }


    @Override
    public <T> ApiResponse<T> getSelfCheckRecordInfo(long userId, long agencyId, long searchId, int searchType, int searchCheckRecordType, String startDate, String endDate, String searchKey) {
        // The reply is one CheckRecordSituation for the date range.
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
        // Same filters as getSelfCheckRecordInfo plus paging. The reply is a list of CheckRecord.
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
        // Has no record-type key. The reply is a list of CheckRecordSituation.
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

    @Override
    public <T> ApiResponse<T> getCheckReqStaItem(long userId, long agencyId, long searchId, long ruleId, int itemType) {
        // itemType is sent as decimal text. The reply is a list of CheckPointResult.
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
        // Sends recordId. The reply is one CheckRecord.
        Type type = new TypeToken<ApiResponse<CheckRecord>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("recordId", Long.toString(recordId));
        return doRequest("servlet/getSelfCheckRecordDetail", paramsMap, type);
    }

    @Override
    public <T> ApiResponse<T> submitSelfCheckRecordDeal(long userId, long agencyId, long recordId, String describe, FileBean[] fileBeans) {
        // describe is sent as given, and fileBeans is forwarded.
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("recordId", Long.toString(recordId));
        paramsMap.put("describe", describe);
        return doRequest("servlet/submitSelfCheckRecordDeal", paramsMap, type, fileBeans);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckQRcodeValidate(long userId, long agencyId, String qrCode) {
        // Sends qrCode. The reply is a Long.
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", Long.toString(userId));
        paramsMap.put("agencyId", Long.toString(agencyId));
        paramsMap.put("qrCode", qrCode);
        return doRequest("servlet/getSelfCheckQRcodeValidate", paramsMap, type);
    }


    // ---- members formerly in ApiImpl.7.java ----

    @Override
    public <T> ApiResponse<T> getSelfCheckSCQRcodeValidate(long userId, long agencyId, String qrCode) {
        // The path, servlet/getSelfCheckSCQRcodeValidate, is taken from the method name. The reply
        // is a ScanResult.
        Type type = new TypeToken<ApiResponse<ScanResult>>() {
        }.getType();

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
        // Sends targetAgencyId. The reply is one SelfCheckAgency.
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
        // Paged list. The reply elements are SelfCheckAgency.
        Type type = new TypeToken<ApiResponse<List<SelfCheckAgency>>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("targetAgencyId", Long.toString(targetAgencyId));
        paramMap.put("currentPage", Integer.toString(currentPage));
        paramMap.put("pageSize", Integer.toString(pageSize));

        return doRequest("servlet/getSelfCheckSAgencyStatList", paramMap, type);
    }

    /**
     * 单位信息
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckSAgencyInfo(long userId, long agencyId, long searchId, int searchType, String searchKey) {
        // Sends searchId, searchType and searchKey with no paging. The reply is one
        // SelfCheckAgency.
        Type type = new TypeToken<ApiResponse<SelfCheckAgency>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("searchId", Long.toString(searchId));
        paramMap.put("searchType", Integer.toString(searchType));
        paramMap.put("searchKey", searchKey);

        return doRequest("servlet/getSelfCheckSAgencyInfo", paramMap, type);
    }

    /**
     * 单位列表
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckSAgencyList(long userId, long agencyId, long searchId, int searchType, int searchAgencyType, int currentPage, int pageSize, String searchKey) {
        // searchAgencyType is sent as decimal text. The reply is a paged list of SelfCheckAgency.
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
        // Same keys as getSelfCheckSAgencyStatInfo. Only the path differs.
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
        // Sends a date range without paging. The reply is one CheckRecordSituation.
        Type type = new TypeToken<ApiResponse<CheckRecordSituation>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("searchId", Long.toString(searchId));
        paramMap.put("searchType", Integer.toString(searchType));
        paramMap.put("startDate", startDate);
        paramMap.put("endDate", endDate);

        return doRequest("servlet/getSelfCheckSAgencyRecordInfo", paramMap, type);
    }

    /**
     * 巡检记录
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckSAgencyRecordList(long userId, long agencyId, long searchId, int searchType, int searchCheckRecordType, String startDate, String endDate, int currentPage, int pageSize, String searchKey) {
        // The reply elements are SelfCheckRecord rather than CheckRecord.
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
        // Sends targetAgencyId. The reply is one CheckSmallAgencyHidden object.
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
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("targetAgencyId", Long.toString(targetAgencyId));
        paramMap.put("tableId", Long.toString(tableId));
        // The answers travel as JSON text from a new Gson, so an empty list is sent as [] and a
        // null list as null.
        paramMap.put("answerList", new Gson().toJson(answerList));
        paramMap.put("lng", Double.toString(lng));
        paramMap.put("lat", Double.toString(lat));
        paramMap.put("position", position);

        return doRequest("servlet/saveSAgencyInspectResult", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckSAgencyPrompt(long userId, long agencyId) {

        // Sends only the two ids. The reply is one AgencyPrompt.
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
        // Sends qrCode. The reply is one SCheckTable.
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
        // searchRecordType is sent as decimal text. The reply is a list of AgencyBindRecord.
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
        // Sends recordId. The reply is one AgencyBindRecord.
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
        // The coordinates use Double.toString, and fileBeans is forwarded.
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

        return doRequest("servlet/saveSAgencyBindRecord", paramMap, type, fileBeans);
    }

    /**
     * 处理单位巡检记录
     */
    @Override
    public <T> ApiResponse<T> handleSelfCheckSAgencyRecord(long userId, long agencyId, long recordId, int manageType) {
        // manageType is sent as decimal text. The reply is a Long.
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
        // Sends thirteen fields, with delUrl and describe last. fileBeans is forwarded.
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
        paramMap.put("delUrl", delUrl);
        paramMap.put("describe", describe);

        return doRequest("servlet/handleSAgencyBindRecord", paramMap, type, fileBeans);
    }

    /**
     * 保存单位信息
     */
    @Override
    public <T> ApiResponse<T> saveSAgency(long userId, long agencyId, long targetAgencyId, String agencyName, long belongAgencyId, long gridId, String address, double lng, double lat, String contact, String mobile, String qrCode) {
        // qrCode is sent last, after the contact fields. The reply is a Long.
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

        // Sends targetAgencyId and qrCode. The reply is a Long.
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
        // poiType is sent as decimal text, and fileBeans is forwarded.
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

        return doRequest("servlet/savePublicDevice", paramMap, type, fileBeans);
    }

    @Override
    public <T> ApiResponse<T> getCheckRuleList(long userId, long agencyId, long targetId, int currentPage, int pageSize, String searchKey) {
        // Paged list. The reply elements are CheckRule.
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
        // Sends ruleId. The reply is one CheckRule.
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
        // tableVersion is sent as decimal text. The reply is one StandardTable.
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
        // answerList is serialized to JSON text by a new Gson, for example [] for an empty list.
        paramMap.put("answerList", new Gson().toJson(answerList));
        paramMap.put("saveType", Long.toString(saveType));
        paramMap.put("inspectTime", Long.toString(inspectTime));
        paramMap.put("reviewTime", reviewTime);

        return doRequest("servlet/saveGridInspectResult", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> savePhoto4GridInspect(long userId, long agencyId, long inspectId,int inspectTime, long formId, FileBean[] fileBeans) {
        // inspectTime is widened before formatting. fileBeans is forwarded.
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
        // formList is already a String and is sent unchanged. The reply is a Long.
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("inspectId", Long.toString(inspectId));
        paramMap.put("tableId", Long.toString(tableId));
        paramMap.put("inspectTime", Long.toString(inspectTime));
        paramMap.put("formList", formList);
        paramMap.put("reviewTime", reviewTime);
        paramMap.put("lng", Double.toString(lng));
        paramMap.put("lat", Double.toString(lat));
        paramMap.put("position", position);

        return doRequest("servlet/saveGridInspectResult2", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> getGridInspectRecordList(long userId, long agencyId, long taskId, int inspectTime, int inspectRecordType) {
        // Both int filters are widened before formatting. The reply is one InspectInfo.
        Type type = new TypeToken<ApiResponse<InspectInfo>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("taskId", Long.toString(taskId));
        paramMap.put("inspectTime", Long.toString(inspectTime));
        paramMap.put("inspectRecordType", Long.toString(inspectRecordType));

        return doRequest("servlet/getGridInspectRecordList", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> getGridTaskInfo(long userId, long agencyId, long gridId, int searchType, String startDate, String endDate, String searchKey) {
        // Sends gridId with a date range. The reply is one Grid.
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
        // Paged list. The reply elements are Grid.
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
        // Sends only the two ids. The reply is one GridTask.
        Type type = new TypeToken<ApiResponse<GridTask>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));

        return doRequest("servlet/getCurrentGridTask", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> getMeshTaskInfo(long userId, long agencyId, long searchId, int searchType, int searchGridTaskType, String startDate, String endDate) {
        // searchGridTaskType is the last key sent. The reply is one GridTask.
        Type type = new TypeToken<ApiResponse<GridTask>>() {
        }.getType();

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", Long.toString(userId));
        paramMap.put("agencyId", Long.toString(agencyId));
        paramMap.put("searchId", Long.toString(searchId));
        paramMap.put("searchType", Integer.toString(searchType));
        paramMap.put("startDate", startDate);
        paramMap.put("endDate", endDate);
        paramMap.put("searchGridTaskType", Integer.toString(searchGridTaskType));

        return doRequest("servlet/getMeshTaskInfo", paramMap, type);
    }

    @Override
    public <T> ApiResponse<T> getMeshTaskList(long userId, long agencyId, long searchId, int searchType, int searchGridTaskType, String startDate, String endDate, double lng, double lat, int currentPage, int pageSize, String searchKey) {
        // Adds coordinates and paging to the getMeshTaskInfo filters. The reply is a list of
        // GridTask.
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
        paramMap.put("lng", Double.toString(lng));
        paramMap.put("lat", Double.toString(lat));
        paramMap.put("currentPage", Integer.toString(currentPage));
        paramMap.put("pageSize", Integer.toString(pageSize));
        paramMap.put("searchKey", searchKey);

        return doRequest("servlet/getMeshTaskList", paramMap, type);
    }

    // ---- members formerly in ApiImpl.8.java ----

	@Override
	public <T> ApiResponse<T> submitInspectionCancel(long userId, long agencyId, String taskIds) {
		// taskIds is a String sent as given. The reply is a Long.
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskIds", taskIds);
		return doRequest("servlet/submitInspectionCancel", params, type);
	}

	@Override
	public <T> ApiResponse<T> getInspectionPoliceList(long userId, long agencyId, String searchKey) {
		// Sends searchKey with no paging keys. The reply is a list of User.
		Type type = new TypeToken<ApiResponse<List<User>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("searchKey", searchKey);
		return doRequest("servlet/getInspectionPoliceList", params, type);
	}

	@Override
	public <T> ApiResponse<T> submitInspectionReport(long userId, long agencyId, String taskIds, String describe) {
		// taskIds and describe are sent as given. The reply is a Long.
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
		// searchId is sent as decimal text. The reply is a Long.
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskIds", taskIds);
		params.put("searchId", Long.toString(searchId));
		params.put("describe", describe);
		return doRequest("servlet/submitInspectionTransfer", params, type);
	}

	@Override
	public <T> ApiResponse<T> submitInspectionClose(long userId, long agencyId, String taskIds, int warning, int fine, int closeDown, int arrest,
													String notes, FileBean[] files, String describe) {
		// The four int flags are sent as decimal text, and files is forwarded.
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
		return doRequest("servlet/submitInspectionClose", params, type, files);
	}

	@Override
	public <T> ApiResponse<T> submitInspectionClose2(long userId, long agencyId, String taskIds, int warning, int fine, int closeDown, int arrest,
													 String notes, String photos, String describe) {
		// Same fields as submitInspectionClose, but photos goes as a String field instead of
		// files.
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
		params.put("photos", photos);
		return doRequest("servlet/submitInspectionClose2", params, type);
	}

	@Override
	public <T> ApiResponse<T> getMeshTaskDetail(long userId, long agencyId, long taskId) {
		// Sends taskId. The reply is one GridInspectTask.
		Type type = new TypeToken<ApiResponse<GridInspectTask>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskId", Long.toString(taskId));
		return doRequest("servlet/getMeshTaskDetail", params, type);
	}

	@Override
	public <T> ApiResponse<T> getInspectionFeedback(long userId, long agencyId, long taskId) {
		// Sends taskId. The reply is one FeedbackRecord.
		Type type = new TypeToken<ApiResponse<FeedbackRecord>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("taskId", Long.toString(taskId));
		return doRequest("servlet/getInspectionFeedback", params, type);
	}

	@Override
	public <T> ApiResponse<T> getMeshUserList(long userId, long agencyId, long gridId, String startDate, String endDate, int currentPage,
											  int pageSize, String searchKey) {
		// Paged list over a date range. The reply elements are GridUser.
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
		// Sends gridUserId and a date range. The reply is one GridUser.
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
		// Sends the search filters without paging. The reply is one GridAgency.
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
		// The key is spelled searchGirdAgencyType. The reply is a list of GridAgency.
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
		// Sends gridAgencyId. The reply is one GridAgency.
		Type type = new TypeToken<ApiResponse<GridAgency>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("gridAgencyId", Long.toString(gridAgencyId));
		return doRequest("servlet/getMeshAgencyDetail", params, type);
	}

	@Override
	public <T> ApiResponse<T> saveAgencyPhoto(long userId, long agencyId, FileBean[] files) {
		// The photos travel as files. Only the two ids are text fields.
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		return doRequest("servlet/saveAgencyPhoto", params, type, files);
	}

	@Override
	public <T> ApiResponse<T> removeAgencyPhoto(long userId, long agencyId, String photoIds) {
		// photoIds is a String sent as given. The reply is a Long.
		Type type = new TypeToken<ApiResponse<Long>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("photoIds", photoIds);
		return doRequest("servlet/removeAgencyPhoto", params, type);
	}

	@Override
	public <T> ApiResponse<T> submitInspectionSkip(long userId, long agencyId, long taskId, String position, double lng, double lat,
												   int abnormalId, String companion, String describe, FileBean[] files) {
		// abnormalId is sent as decimal text, and files is forwarded.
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

	@Override
	public <T> ApiResponse<T> submitInspectionSkip2(long userId, long agencyId, long taskId, String position, double lng, double lat,
													int abnormalId, String companion, String describe, String photos) {
		// Same fields as submitInspectionSkip, with photos sent as a String.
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

	@Override
	public <T> ApiResponse<T> getGridQRcodeValidate(long userId, long agencyId, String qrCode) {
		// Sends qrCode. The reply is one GridTask.
		Type type = new TypeToken<ApiResponse<GridTask>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("qrCode", qrCode);
		return doRequest("servlet/getGridQRcodeValidate", params, type);
	}

	@Override
	public <T> ApiResponse<T> submitInspectionFeedback(long userId, long agencyId, long taskId, int warning, int fine, int closeDown,
													   int arrest, String notes, FileBean[] files) {
		// The four int flags are sent as decimal text, and files is forwarded.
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

	@Override
	public <T> ApiResponse<T> submitInspectionFeedback2(long userId, long agencyId, long taskId, int warning, int fine, int closeDown,
														int arrest, String notes, String photos) {
		// Same as submitInspectionFeedback, with photos as a String field.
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

	@Override
	public <T> ApiResponse<T> getInspectionFilingList(long userId, long agencyId, int searchType, int currentPage, int pageSize,
													  String searchKey) {
		// Posts to servlet/getInspectFilingList. The reply is a list of InspectionFiling.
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

	@Override
	public <T> ApiResponse<T> getInspectionFilingDetail(long userId, long agencyId, long taskId, long searchId, int searchType,
														int currentPage, int pageSize) {
		// Posts to servlet/getInspectFilingDetail. The reply is a list of InspectionFiling.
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

	@Override
	public <T> ApiResponse<T> saveInspectionFiling(long userId, long agencyId, long taskId, String record, FileBean[] files) {
		// Posts to servlet/saveInspectFiling, and files is forwarded.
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
		// Posts to servlet/getInspectPenalizeList. The reply is a list of InspectionPenalize.
		Type type = new TypeToken<ApiResponse<List<InspectionPenalize>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("currentPage", Integer.toString(currentPage));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("searchKey", searchKey);
		return doRequest("servlet/getInspectPenalizeList", params, type);
	}

	@Override
	public <T> ApiResponse<T> getInspectionPenalizeDetail(long userId, long agencyId, long taskId, long searchId, int currentPage, int pageSize) {
		// Posts to servlet/getInspectPenalizeDetail. The reply is a list of InspectionPenalize.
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

	@Override
	public <T> ApiResponse<T> getSuperviseAgencyList(long userId, long agencyId, int loadType, int currentPage, int pageSize, String searchKey) {
		// loadType is widened before formatting. The reply is a list of GridAgency.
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

	@Override
	public <T> ApiResponse<T> getUserTagList(long userId, long agencyId, long targetUserId) {
		Type type = new TypeToken<ApiResponse<List<TagModel>>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("targetUserId", Long.toString(targetUserId));
		// pageSize is always the fixed text -1, whatever the caller passes.
		params.put("pageSize", "-1");
		return doRequest("servlet/getUserTagList", params, type);
	}

	@Override
	public <T> ApiResponse<T> getTagCountList(long userId, long agencyId, long targetUserId, int currentPage, int pageSize, String searchKey) {
		// Posts to servlet/getUserTagList with paging keys. The reply elements are parsed as
		// TagCount.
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

	@Override
	public <T> ApiResponse<T> getTradeReport(long userId, long agencyId, String tagIds, int dateType) {
		// tagIds is a String. The reply is one TradeReport.
		Type type = new TypeToken<ApiResponse<TradeReport>>() {}.getType();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", Long.toString(userId));
		params.put("agencyId", Long.toString(agencyId));
		params.put("tagIds", tagIds);
		params.put("dateType", Integer.toString(dateType));
		return doRequest("servlet/getTradeReport", params, type);
	}

	@Override
	public <T> ApiResponse<T> getTradeInspectAgencyList(long userId, long agencyId, String tagIds, int dateType,
														int currentPage, int pageSize, String searchKey) {
		// Paged list. The reply elements are TradeInspectAgency.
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

	@Override
	public <T> ApiResponse<T> getTagAgencyInspectList(long userId, long agencyId, String tagIds, int dateType, int searchType,
													  int currentPage, int pageSize, String searchKey) {
		// The reply is a list of GridInspectTask.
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
		// The reply is a list of CheckRecord.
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
		// The reply is a list of TradeAlarmAgency.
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

	@Override
	public <T> ApiResponse<T> getTagAgencyAlarmEventList(long userId, long agencyId, String tagIds, int dateType, int alertType,
														 int isManage, int currentPage, int pageSize, String searchKey) {
		// alertType and isManage are sent as decimal text. The reply is a list of AlarmEvent.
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
    // ---- members formerly in ApiImpl.9.java ----
    /*
     * Every endpoint method here follows one pattern. It turns numbers into decimal text and puts each
     * parameter into an ordered map under its wire name. It then passes that map, a servlet path and a
     * Gson result type to doRequest. The type parameter T of each method is picked by the caller and
     * is never checked against resultType. The caller must therefore use the ApiResponse element type
     * named in that method's TypeToken. Any other T fails only later, with a ClassCastException at the
     * point where the data is read.
     */
    //贸易统计报告
    @Override
    public <T> ApiResponse<T> getTradeRiskReport(long userId, long agencyId, String tagIds, int dateType) {
        // tagIds is sent unchanged, and dateType as decimal text. The reply is one
        // TradeRiskReport.
        Type resultType = new TypeToken<ApiResponse<TradeRiskReport>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("tagIds", tagIds);
        mapPara.put("dateType", Integer.toString(dateType));

        return this.doRequest("servlet/getTradeRiskReport", mapPara, resultType);
    }

    //设备统计信息
    @Override
    public <T> ApiResponse<T> getTradeDeviceReport(long userId, long agencyId, String tagIds, int dateType) {
        // Same four keys as getTradeRiskReport. The reply is one TradeDeviceReport.
        Type resultType = new TypeToken<ApiResponse<TradeDeviceReport>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("tagIds", tagIds);
        mapPara.put("dateType", Integer.toString(dateType));

        return this.doRequest("servlet/getTradeDeviceReport", mapPara, resultType);
    }


    //自检统计
    @Override
    public <T> ApiResponse<T> getTradeSelfCheckReport(long userId, long agencyId, String tagIds, int dateType) {
        // Same four keys again. The reply is parsed as one CheckReport.
        Type resultType = new TypeToken<ApiResponse<CheckReport>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("tagIds", tagIds);
        mapPara.put("dateType", Integer.toString(dateType));

        return this.doRequest("servlet/getTradeSelfCheckReport", mapPara, resultType);
    }

    //每日统计
    @Override
    public <T> ApiResponse<T> getTradeDailyReportList(long userId, long agencyId, String tagIds, int dateType,
                                                      int currentPage, int pageSize, String searchKey) {
        // Adds paging and a search key. The reply is a list of TradeDailyReport.
        Type resultType = new TypeToken<ApiResponse<List<TradeDailyReport>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("tagIds", tagIds);
        mapPara.put("dateType", Integer.toString(dateType));
        mapPara.put("currentPage", Integer.toString(currentPage));
        mapPara.put("pageSize", Integer.toString(pageSize));
        mapPara.put("searchKey", searchKey);

        return this.doRequest("servlet/getTradeDailyReportList", mapPara, resultType);
    }


    //根据标签关联被监管企业人员
    @Override
    public <T> ApiResponse<T> getTagUserList(long userId, long agencyId, String remoteTagIds,
                                             int currentPage, int pageSize, String searchKey) {
        // remoteTagIds is a String. The reply is a list of TagUser.
        Type resultType = new TypeToken<ApiResponse<List<TagUser>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("remoteTagIds", remoteTagIds);
        mapPara.put("currentPage", Integer.toString(currentPage));
        mapPara.put("pageSize", Integer.toString(pageSize));
        mapPara.put("searchKey", searchKey);

        return this.doRequest("servlet/getTagUserList", mapPara, resultType);
    }

    //根据监管用户标签关联被监管企业
    @Override
    public <T> ApiResponse<T> getTagAgencyList(long userId, long agencyId, String remoteTagIds,
                                             int currentPage, int pageSize, String searchKey) {
        // Same keys as getTagUserList. The reply is a list of TagAgency.
        Type resultType = new TypeToken<ApiResponse<List<TagAgency>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("remoteTagIds", remoteTagIds);
        mapPara.put("currentPage", Integer.toString(currentPage));
        mapPara.put("pageSize", Integer.toString(pageSize));
        mapPara.put("searchKey", searchKey);

        return this.doRequest("servlet/getTagAgencyList", mapPara, resultType);
    }

    //保存监管用户的关联远程标签
    @Override
    public <T> ApiResponse<T> saveTag4Agency(long userId, long agencyId, String targetAgencyId, String remoteTagIds, String localTags, int operationType){
        // targetAgencyId is a String and is sent as given. operationType is widened before
        // formatting.
        Type resultType = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("targetAgencyId", targetAgencyId);
        mapPara.put("remoteTagIds", remoteTagIds);
        mapPara.put("localTags", localTags);
        mapPara.put("operationType", Long.toString(operationType));

        return this.doRequest("servlet/saveTag4Agency", mapPara, resultType);
    }

    //保存被监管单位人员的关联远程标签
    @Override
    public <T> ApiResponse<T> saveTag4User(long userId, long agencyId, String targetUserId, String remoteTagIds, String localTags, int operationType){
        // Same shape as saveTag4Agency, with targetUserId as the key.
        Type resultType = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("targetUserId", targetUserId);
        mapPara.put("remoteTagIds", remoteTagIds);
        mapPara.put("localTags", localTags);
        mapPara.put("operationType", Long.toString(operationType));

        return this.doRequest("servlet/saveTag4User", mapPara, resultType);
    }




    //扫码目录列表
    @Override
    public <T> ApiResponse<T> getQRcodeFuncGroupList(long userId, long agencyId, String qrCode) {
        // Sends qrCode. The reply is a list of ScanSituationInfo.
        Type resultType = new TypeToken<ApiResponse<List<ScanSituationInfo>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("qrCode", qrCode);

        return this.doRequest("servlet/getQRcodeFuncGroupList", mapPara, resultType);
    }

    //扫码获取按规则分类
    @Override
    public <T> ApiResponse<T> getKAgencyRecordInfoByRule(long userId, long agencyId, long searchId, int searchType){
        // Posts to servlet/getSelfCheckKAgencyRuleInfo. The reply is a list of ZHCheckRecordInfo.
        Type resultType = new TypeToken<ApiResponse<List<ZHCheckRecordInfo>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("searchId", Long.toString(searchId));
        mapPara.put("searchType", Integer.toString(searchType));

        return this.doRequest("servlet/getSelfCheckKAgencyRuleInfo", mapPara, resultType);
    }

    //扫码获取监测情况统计
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyStatInfo(long userId, long agencyId, long targetAgencyId, int searchCheckAgencyUnitType, long ruleId){
        // ruleId is sent last. The reply is one CheckAgencyStatInfo.
        Type resultType = new TypeToken<ApiResponse<CheckAgencyStatInfo>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("targetAgencyId", Long.toString(targetAgencyId));
        mapPara.put("searchCheckAgencyUnitType", Integer.toString(searchCheckAgencyUnitType));
        mapPara.put("ruleId", Long.toString(ruleId));

        return this.doRequest("servlet/getSelfCheckKAgencyStatInfo", mapPara, resultType);
    }

    //扫码获取单位监测情况
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencySituationInfo(long userId, long agencyId, long targetAgencyId, int searchCheckAgencyUnitType){
        // Unlike the earlier situation call, this one uses a LinkedHashMap, so the key order is
        // kept.
        Type resultType = new TypeToken<ApiResponse<ZHCheckAgencySituationInfo>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("targetAgencyId", Long.toString(targetAgencyId));
        mapPara.put("searchCheckAgencyUnitType", Integer.toString(searchCheckAgencyUnitType));

        return this.doRequest("servlet/getSelfCheckKAgencySituationInfo", mapPara, resultType);
    }

    //扫码异常单位列表
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencySituationList(long userId, long agencyId, long targetAgencyId, int searchCheckAgencyUnitType, int currentPage, int pageSize){
        // Paged list. The reply elements are ZHCheckAgencySituationInfo.
        Type resultType = new TypeToken<ApiResponse<List<ZHCheckAgencySituationInfo>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("targetAgencyId", Long.toString(targetAgencyId));
        mapPara.put("searchCheckAgencyUnitType", Integer.toString(searchCheckAgencyUnitType));
        mapPara.put("currentPage", Integer.toString(currentPage));
        mapPara.put("pageSize", Integer.toString(pageSize));

        return this.doRequest("servlet/getSelfCheckKAgencySituationList", mapPara, resultType);
    }

    //扫码风险隐患分布
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyHiddenList(long userId, long agencyId, long targetAgencyId, int searchCheckAgencyUnitType, int searchCheckHiddenType){
        // The reply is a list of ChartData.
        Type resultType = new TypeToken<ApiResponse<List<ChartData>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("targetAgencyId", Long.toString(targetAgencyId));
        mapPara.put("searchCheckAgencyUnitType", Integer.toString(searchCheckAgencyUnitType));
        mapPara.put("searchCheckHiddenType", Integer.toString(searchCheckHiddenType));

        return this.doRequest("servlet/getSelfCheckKAgencyHiddenList", mapPara, resultType);
    }

    //扫码检测提示信息
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyPrompt(long userId, long agencyId, long ruleId){
        // Sends ruleId. The reply is one CheckPromptInfo.
        Type resultType = new TypeToken<ApiResponse<CheckPromptInfo>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("ruleId", Long.toString(ruleId));

        return this.doRequest("servlet/getSelfCheckKAgencyPrompt", mapPara, resultType);
    }

    //扫码检测点情况统计
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyPointStatList(long userId, long agencyId, long targetAgencyId, long ruleId){
        // The reply is a list of CheckPointType for the rule.
        Type resultType = new TypeToken<ApiResponse<List<CheckPointType>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("targetAgencyId", Long.toString(targetAgencyId));
        mapPara.put("ruleId", Long.toString(ruleId));

        return this.doRequest("servlet/getSelfCheckKAgencyPointStatList", mapPara, resultType);
    }

    //扫码验证二维码是否是有效点
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyQRcodeValidate(long userId, long agencyId, String qrCode, long ruleId){
        // Sends qrCode and ruleId. The reply is one ZHCheckPointRuleInfo.
        Type resultType = new TypeToken<ApiResponse<ZHCheckPointRuleInfo>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("qrCode", qrCode);
        mapPara.put("ruleId", Long.toString(ruleId));

        return this.doRequest("servlet/getSelfCheckKAgencyQRcodeValidate", mapPara, resultType);
    }


    //扫码检测点列表
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyPointList(long userId, long agencyId, long searchId, int searchType, int searchCheckPointType, int pointType,
                                                           int currentPage, int pageSize, String searchKey, long ruleId){
        // ruleId is sent after searchKey. The reply is a list of CheckPoint.
        Type resultType = new TypeToken<ApiResponse<List<CheckPoint>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("searchId", Long.toString(searchId));
        mapPara.put("searchType", Integer.toString(searchType));
        mapPara.put("searchCheckPointType", Integer.toString(searchCheckPointType));
        mapPara.put("pointType", Integer.toString(pointType));
        mapPara.put("currentPage", Integer.toString(currentPage));
        mapPara.put("pageSize", Integer.toString(pageSize));
        mapPara.put("searchKey", searchKey);
        mapPara.put("ruleId", Long.toString(ruleId));

        return this.doRequest("servlet/getSelfCheckKAgencyPointList", mapPara, resultType);
    }

    //扫码检测点详情
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyPointDetail(long userId, long agencyId, long pointId, String qrCode){
        // Sends pointId and qrCode. The reply is one CheckPoint.
        Type resultType = new TypeToken<ApiResponse<CheckPoint>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("pointId", Long.toString(pointId));
        mapPara.put("qrCode", qrCode);

        return this.doRequest("servlet/getSelfCheckKAgencyPointDetail", mapPara, resultType);
    }

    //扫码获取扫码记录统计信息
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyRecordInfo(long userId, long agencyId, long searchId, int searchType, String startDate, String endDate, String searchKey, long ruleId){
        // Sends a date range without paging. The reply is one CheckRecordSituation.
        Type resultType = new TypeToken<ApiResponse<CheckRecordSituation>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("searchId", Long.toString(searchId));
        mapPara.put("searchType", Integer.toString(searchType));
        mapPara.put("startDate", startDate);
        mapPara.put("endDate", endDate);
        mapPara.put("searchKey", searchKey);
        mapPara.put("ruleId", Long.toString(ruleId));

        return this.doRequest("servlet/getSelfCheckKAgencyRecordInfo", mapPara, resultType);
    }

    //扫码获取扫码情况记录
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyRecordList(long userId, long agencyId, long searchId, int searchType, int searchCheckRecordType, String startDate, String endDate,
                                                            int currentPage, int pageSize, String searchKey, long ruleId){
        // Paged list. The reply elements are CheckRecord.
        Type resultType = new TypeToken<ApiResponse<List<CheckRecord>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("searchId", Long.toString(searchId));
        mapPara.put("searchType", Integer.toString(searchType));
        mapPara.put("searchCheckRecordType", Integer.toString(searchCheckRecordType));
        mapPara.put("startDate", startDate);
        mapPara.put("endDate", endDate);
        mapPara.put("currentPage", Integer.toString(currentPage));
        mapPara.put("pageSize", Integer.toString(pageSize));
        mapPara.put("searchKey", searchKey);
        mapPara.put("ruleId", Long.toString(ruleId));

        return this.doRequest("servlet/getSelfCheckKAgencyRecordList", mapPara, resultType);
    }

    //扫码获取指定被监管单位详情
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyDetail(long userId, long agencyId, long targetAgencyId){
        // Sends targetAgencyId. The reply is one CheckAgencyStatInfo.
        Type resultType = new TypeToken<ApiResponse<CheckAgencyStatInfo>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("targetAgencyId", Long.toString(targetAgencyId));

        return this.doRequest("servlet/getSelfCheckKAgencyDetail", mapPara, resultType);
    }

    //扫码获取指定被监管单位联系人列表
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyUserList(long userId, long agencyId, long targetAgencyId,
                                                          int currentPage, int pageSize, String searchKey){
        // Paged list. The reply elements are CheckUser.
        Type resultType = new TypeToken<ApiResponse<List<CheckUser>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("targetAgencyId", Long.toString(targetAgencyId));
        mapPara.put("currentPage", Integer.toString(currentPage));
        mapPara.put("pageSize", Integer.toString(pageSize));
        mapPara.put("searchKey", searchKey);

        return this.doRequest("servlet/getSelfCheckKAgencyUserList", mapPara, resultType);
    }

    //扫码获取指定联系人详情
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyUserDetail(long userId, long agencyId, long targetUserId){
        // Sends targetUserId. The reply is one CheckUser.
        Type resultType = new TypeToken<ApiResponse<CheckUser>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("targetUserId", Long.toString(targetUserId));

        return this.doRequest("servlet/getSelfCheckKAgencyUserDetail", mapPara, resultType);
    }

    //扫码获取指定部门下的被监管单位列表
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyStatList(long userId, long agencyId, long targetAgencyId, int searchCheckAgencyUnitType, int currentPage, int pageSize){
        // Paged list. The reply elements are CheckAgencyStatInfo.
        Type resultType = new TypeToken<ApiResponse<List<CheckAgencyStatInfo>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("targetAgencyId", Long.toString(targetAgencyId));
        mapPara.put("searchCheckAgencyUnitType", Integer.toString(searchCheckAgencyUnitType));
        mapPara.put("currentPage", Integer.toString(currentPage));
        mapPara.put("pageSize", Integer.toString(pageSize));

        return this.doRequest("servlet/getSelfCheckKAgencyStatList", mapPara, resultType);
    }

    //自检单位列表
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyList(long userId, long agencyId, long targetAgencyId, int searchCheckAgencyType, int searchCheckAgencyClassfiyType,
                                                      int searchCheckAgencyUnitType,  int currentPage, int pageSize, String searchKey){
        // The two type ints are widened before formatting. The reply is a list of
        // CheckAgencyStatInfo.
        Type resultType = new TypeToken<ApiResponse<List<CheckAgencyStatInfo>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("targetAgencyId", Long.toString(targetAgencyId));
        mapPara.put("searchCheckAgencyType", Long.toString(searchCheckAgencyType));
        mapPara.put("searchCheckAgencyClassfiyType", Long.toString(searchCheckAgencyClassfiyType));
        mapPara.put("searchCheckAgencyUnitType", Integer.toString(searchCheckAgencyUnitType));
        mapPara.put("currentPage", Integer.toString(currentPage));
        mapPara.put("pageSize", Integer.toString(pageSize));
        mapPara.put("searchKey", searchKey);

        return this.doRequest("servlet/getSelfCheckKAgencyList", mapPara, resultType);
    }

    //扫码获取巡检记录统计列表
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyRecordStatList(long userId, long agencyId, long searchId, int searchType, String startDate, String endDate,
                                                                int currentPage, int pageSize, long ruleId){
        // There is no searchKey key, and ruleId is sent last.
        Type resultType = new TypeToken<ApiResponse<List<CheckRecordSituation>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("searchId", Long.toString(searchId));
        mapPara.put("searchType", Integer.toString(searchType));
        mapPara.put("startDate", startDate);
        mapPara.put("endDate", endDate);
        mapPara.put("currentPage", Integer.toString(currentPage));
        mapPara.put("pageSize", Integer.toString(pageSize));
        mapPara.put("ruleId", Long.toString(ruleId));

        return this.doRequest("servlet/getSelfCheckKAgencyRecordStatList", mapPara, resultType);
    }

    //隐患列表
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyItemList(long userId, long agencyId, long searchId, int searchType, int searchItemType,
                                                          int currentPage, int pageSize) {
        // searchItemType is sent as decimal text. The reply is a list of ZHCheckHiddenRecord.
        Type resultType = new TypeToken<ApiResponse<List<ZHCheckHiddenRecord>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("searchId", Long.toString(searchId));
        mapPara.put("searchType", Integer.toString(searchType));
        mapPara.put("searchItemType", Integer.toString(searchItemType));
        mapPara.put("currentPage", Integer.toString(currentPage));
        mapPara.put("pageSize", Integer.toString(pageSize));

        return this.doRequest("servlet/getSelfCheckKAgencyItemList", mapPara, resultType);
    }

    //扫码增加检测情况
    @Override
    public <T> ApiResponse<T> saveSelfCheckKAgencyResult(long userId, long agencyId, long pointId, long resultId, String describe, double lat, double lng, FileBean[] videos, String itemList, long ruleId){
        // The videos array is forwarded as the files argument of doRequest.
        Type resultType = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("pointId", Long.toString(pointId));
        mapPara.put("resultId", Long.toString(resultId));
        mapPara.put("describe", describe);
        mapPara.put("lat", Double.toString(lat));
        mapPara.put("lng", Double.toString(lng));
        mapPara.put("itemList", itemList);
        mapPara.put("ruleId", Long.toString(ruleId));

        return this.doRequest("servlet/saveSelfCheckKAgencyResult", mapPara, resultType, videos);
    }

    //巡检隐患处理
    @Override
    public <T> ApiResponse<T> saveSelfCheckKAgencyItemDeal(long userId, long agencyId, long pointId, long itemId, String describe, FileBean[] files){
        // Sends pointId and itemId as decimal text, and files is forwarded.
        Type resultType = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("pointId", Long.toString(pointId));
        mapPara.put("itemId", Long.toString(itemId));
        mapPara.put("describe", describe);

        return this.doRequest("servlet/saveSelfCheckKAgencyItemDeal", mapPara, resultType, files);
    }

    //巡检隐患处理详情
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyItemDetail(long userId, long agencyId, long itemId){
        // Sends itemId. The reply is one ZHCheckHiddenRecord.
        Type resultType = new TypeToken<ApiResponse<ZHCheckHiddenRecord>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("itemId", Long.toString(itemId));

        return this.doRequest("servlet/getSelfCheckKAgencyItemDetail", mapPara, resultType);
    }

    // ---- members formerly in ApiImpl.10.java ----
    /*
       用于请求接口的实现，请求访问数据。
     */

    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyRecordDetail(long userId, long agencyId, long recordId) {
        // Sends recordId. The reply is one CheckRecord.
        Type type = new TypeToken<ApiResponse<CheckRecord>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("recordId", Long.toString(recordId));

        return doRequest("servlet/getSelfCheckKAgencyRecordDetail", params, type);
    }

    /*
            获取城市列表
    */
    public <T> ApiResponse<T> listCity(long userId, long agencyId, long searchId, int searchType) {
        // The path, servlet/listCity, is taken from the method name. The reply is a list of
        // BuildCity.
        Type type = new TypeToken<ApiResponse<List<BuildCity>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchId", Long.toString(searchId));
        params.put("searchType", Integer.toString(searchType));

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> getBuildingInfoList(long userId, long agencyId, int currentPage, int pageSize, String searchKey) {
        // The path comes from the method name. The reply is a list of BuildInfo.
        Type type = new TypeToken<ApiResponse<List<BuildInfo>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> getBuildingInfoDetail(long userId, long agencyId, long buildingId) {
        // The path comes from the method name. The reply is one BuildInfo.
        Type type = new TypeToken<ApiResponse<BuildInfo>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("buildingId", Long.toString(buildingId));

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> saveBuildingInfo(long userId, long agencyId, long buildingId, int penLinXiTong, int xiaoFangShuanXiTong, int fangPaiYanXiTong, int kongZhiShi, int fangHuoMenXiTong, int dianQiHuoZaiXiTong, double shuiChiRongLiang, String shuiChiWeiZhi, double biaoZhunShuiWei, int hengYaBeng, int zengYaBeng, int ziDongBaoJingXiTong, String jianChengNianYue, String jianZhuMingCheng, String jianZhuDiZhi, int chengShi, int quXian, String chanQuanDanWei, String shiYongDanWei, String wuYeDanWei, int cunMinZiJian, int cunJiTiYongDi, int wenWuJianZu, double jianZuGaoDu, int diShangCengShu, int diXiaCengShu, double zongJianZuMianJi, double diShangMianJi, double diXiaMianJi, int shangYeFuWuWangDian, double zhuZhaiMianJi, double gongYuMianJi, double suSheMianJi, double banGongMianJi, double shangYeMianJi, double cheKuMianJi, int biNanCengShuLiang, double biNanCengMianJi, double ziYongZhuZhaiMianJi, double chuZuZhuSuMianJi, double chuZuXiaoChangSuoMianJi, double minSuCanYinMianJi, double minSuLvYeMianJi, double changFangMianJi,double cangKuMianJi,double shengChanWuPinMianJi,double chuCunWuPinMianJi, String shiYongGongNeng, int binGuanKeFangShu, int tiYuGuanZuoWeiShu, int yiYuanChuangWeiShu, int yangLaoYuanChuangWeiShu, int gaoXiaoChuangWeiShu, int zhongXiaoXueChuangWeiShu, int youErZhuSuChuangWeiShu, int miJiQiYeYuanGongShu, int tuShuGuanCangShuShu, int wenWuBaoHuDanWei, double liangKuChuLiang,double mianKuChuLiang,double yiRanYiBaoWuPinMianJi,double jiaYiLeiYeQiChuLiang,double jiaYiLeiQiQiChuLiang,double jiaYiLeiGuTuChuLiang,double bingDingLeiQiYeChanZhi, int chuZuWuFangJianShu,int chuZuWuZhuSuRenShu, double lng, double lat, String delUrl, FileBean[] imgs) {
        // Double fields use Double.toString, so an area of 12000000 is sent as 1.2E7 and 0.0005 as
        // 5.0E-4.
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("buildingId", Long.toString(buildingId));
        params.put("penLinXiTong", Integer.toString(penLinXiTong));
        params.put("xiaoFangShuanXiTong", Integer.toString(xiaoFangShuanXiTong));
        params.put("fangPaiYanXiTong", Integer.toString(fangPaiYanXiTong));
        params.put("kongZhiShi", Integer.toString(kongZhiShi));
        params.put("fangHuoMenXiTong", Integer.toString(fangHuoMenXiTong));
        params.put("dianQiHuoZaiXiTong", Integer.toString(dianQiHuoZaiXiTong));
        params.put("shuiChiRongLiang", Double.toString(shuiChiRongLiang));
        params.put("shuiChiWeiZhi", shuiChiWeiZhi);
        params.put("biaoZhunShuiWei", Double.toString(biaoZhunShuiWei));
        params.put("hengYaBeng", Integer.toString(hengYaBeng));
        params.put("zengYaBeng", Integer.toString(zengYaBeng));
        params.put("ziDongBaoJingXiTong", Integer.toString(ziDongBaoJingXiTong));
        params.put("jianChengNianYue", jianChengNianYue);
        params.put("jianZhuMingCheng", jianZhuMingCheng);
        params.put("jianZhuDiZhi", jianZhuDiZhi);
        params.put("chengShi", Integer.toString(chengShi));
        params.put("quXian", Integer.toString(quXian));
        params.put("chanQuanDanWei", chanQuanDanWei);
        params.put("shiYongDanWei", shiYongDanWei);
        params.put("wuYeDanWei", wuYeDanWei);
        params.put("cunMinZiJian", Integer.toString(cunMinZiJian));
        params.put("cunJiTiYongDi", Integer.toString(cunJiTiYongDi));
        params.put("wenWuJianZu", Integer.toString(wenWuJianZu));
        params.put("jianZuGaoDu", Double.toString(jianZuGaoDu));
        params.put("diShangCengShu", Integer.toString(diShangCengShu));
        params.put("diXiaCengShu", Integer.toString(diXiaCengShu));
        params.put("zongJianZuMianJi", Double.toString(zongJianZuMianJi));
        params.put("diShangMianJi", Double.toString(diShangMianJi));
        params.put("diXiaMianJi", Double.toString(diXiaMianJi));
        params.put("shangYeFuWuWangDian", Integer.toString(shangYeFuWuWangDian));
        params.put("zhuZhaiMianJi", Double.toString(zhuZhaiMianJi));
        params.put("gongYuMianJi", Double.toString(gongYuMianJi));
        params.put("suSheMianJi", Double.toString(suSheMianJi));
        params.put("banGongMianJi", Double.toString(banGongMianJi));
        params.put("shangYeMianJi", Double.toString(shangYeMianJi));
        params.put("cheKuMianJi", Double.toString(cheKuMianJi));
        params.put("biNanCengShuLiang", Integer.toString(biNanCengShuLiang));
        params.put("biNanCengMianJi", Double.toString(biNanCengMianJi));
        params.put("ziYongZhuZhaiMianJi", Double.toString(ziYongZhuZhaiMianJi));
        params.put("chuZuZhuSuMianJi", Double.toString(chuZuZhuSuMianJi));
        params.put("chuZuXiaoChangSuoMianJi", Double.toString(chuZuXiaoChangSuoMianJi));
        params.put("minSuCanYinMianJi", Double.toString(minSuCanYinMianJi));
        params.put("minSuLvYeMianJi", Double.toString(minSuLvYeMianJi));
        params.put("changFangMianJi", Double.toString(changFangMianJi));
        params.put("cangKuMianJi", Double.toString(cangKuMianJi));
        params.put("shengChanWuPinMianJi", Double.toString(shengChanWuPinMianJi));
        params.put("chuCunWuPinMianJi", Double.toString(chuCunWuPinMianJi));
        params.put("shiYongGongNeng", shiYongGongNeng);
        params.put("binGuanKeFangShu", Integer.toString(binGuanKeFangShu));
        params.put("tiYuGuanZuoWeiShu", Integer.toString(tiYuGuanZuoWeiShu));
        params.put("yiYuanChuangWeiShu", Integer.toString(yiYuanChuangWeiShu));
        params.put("yangLaoYuanChuangWeiShu", Integer.toString(yangLaoYuanChuangWeiShu));
        params.put("gaoXiaoChuangWeiShu", Integer.toString(gaoXiaoChuangWeiShu));
        params.put("zhongXiaoXueChuangWeiShu", Integer.toString(zhongXiaoXueChuangWeiShu));
        params.put("youErZhuSuChuangWeiShu", Integer.toString(youErZhuSuChuangWeiShu));
        params.put("miJiQiYeYuanGongShu", Integer.toString(miJiQiYeYuanGongShu));
        params.put("tuShuGuanCangShuShu", Integer.toString(tuShuGuanCangShuShu));
        params.put("wenWuBaoHuDanWei", Integer.toString(wenWuBaoHuDanWei));
        params.put("liangKuChuLiang", Double.toString(liangKuChuLiang));
        params.put("mianKuChuLiang", Double.toString(mianKuChuLiang));
        params.put("yiRanYiBaoWuPinMianJi", Double.toString(yiRanYiBaoWuPinMianJi));
        params.put("jiaYiLeiYeQiChuLiang", Double.toString(jiaYiLeiYeQiChuLiang));
        params.put("jiaYiLeiQiQiChuLiang", Double.toString(jiaYiLeiQiQiChuLiang));
        params.put("jiaYiLeiGuTuChuLiang", Double.toString(jiaYiLeiGuTuChuLiang));
        params.put("bingDingLeiQiYeChanZhi", Double.toString(bingDingLeiQiYeChanZhi));
        params.put("chuZuWuFangJianShu", Integer.toString(chuZuWuFangJianShu));
        params.put("chuZuWuZhuSuRenShu", Integer.toString(chuZuWuZhuSuRenShu));
        params.put("lng", Double.toString(lng));
        params.put("lat", Double.toString(lat));
        params.put("delUrl", delUrl);

        // The path, servlet/saveBuildingInfo, is taken from the method name, and imgs is
        // forwarded.
        return doRequest(params, type, imgs);
    }

    @Override
    public <T> ApiResponse<T> submitBuildingInfo(long userId, long agencyId, long buildingId, int typeId, String desc, String jianZhuXingZhi, String jianZhuLeiXing, int gongYeHuoZaiLeiBie, int chengShiZongHeTi, int chaoDaChengShiZongHeTi, int chaoGaoMinYongJianZhu, int chaoGaoMinYongJianZhu250) {
        // typeId is widened before formatting. The other ints are sent as decimal text.
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("buildingId", Long.toString(buildingId));
        params.put("typeId", Long.toString(typeId));
        params.put("desc", desc);
        params.put("jianZhuXingZhi", jianZhuXingZhi);
        params.put("jianZhuLeiXing", jianZhuLeiXing);
        params.put("gongYeHuoZaiLeiBie", Integer.toString(gongYeHuoZaiLeiBie));
        params.put("chengShiZongHeTi", Integer.toString(chengShiZongHeTi));
        params.put("chaoDaChengShiZongHeTi", Integer.toString(chaoDaChengShiZongHeTi));
        params.put("chaoGaoMinYongJianZhu", Integer.toString(chaoGaoMinYongJianZhu));
        params.put("chaoGaoMinYongJianZhu250", Integer.toString(chaoGaoMinYongJianZhu250));

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> getBuildingInfoLogList(long userId, long agencyId, long buildingId, int currentPage, int pageSize, String searchKey) {
        // The path comes from the method name. The reply is a list of BuildingInfoLog.
        Type type = new TypeToken<ApiResponse<List<BuildingInfoLog>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("buildingId", Long.toString(buildingId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> getAgencyCountInfo(long userId, long agencyId, long targetAgencyId) {
        // The path comes from the method name. The reply is one AgencyCounts.
        Type type = new TypeToken<ApiResponse<AgencyCounts>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("targetAgencyId", Long.toString(targetAgencyId));

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> listAgencyTradeCount(long userId, long agencyId, long targetAgencyId, int searchType) {
        // The path comes from the method name. The reply is a list of ChartData.
        Type type = new TypeToken<ApiResponse<List<ChartData>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("targetAgencyId", Long.toString(targetAgencyId));
        params.put("searchType", Integer.toString(searchType));

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> listAgencyAreaCount(long userId, long agencyId, long targetAgencyId, int searchType, int currentPage, int pageSize) {
        // The path comes from the method name. The reply is a list of Agency.
        Type type = new TypeToken<ApiResponse<List<Agency>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("targetAgencyId", Long.toString(targetAgencyId));
        params.put("searchType", Integer.toString(searchType));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));

        return doRequest(params, type);
    }

    /**
     * The path, servlet/getSuperviseInspectPlan, is taken from the method name.
     */
    public <T> ApiResponse<T> getSuperviseInspectPlan(long userId, long agencyId, long searchId) {
        Type type = new TypeToken<ApiResponse<SupervisePlanDetail>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchId", Long.toString(searchId));

        return doRequest(params, type);
    }

    /**
     * The path comes from the method name. The reply is a list of Agency.
     */
    public <T> ApiResponse<T> listSuperviseInspectBridage(long userId, long agencyId, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Agency>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest(params, type);
    }

    /**
     * bridageIds is a String sent as given.
     */
    public <T> ApiResponse<T> getSuperviseInspectPlanAgencyCount(long userId, long agencyId, int searchPlanType, String bridageIds) {
        Type type = new TypeToken<ApiResponse<SupervisePlanDetail>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchPlanType", Integer.toString(searchPlanType));
        params.put("bridageIds", bridageIds);

        return doRequest(params, type);
    }

    /**
     * The path comes from the method name. The reply is a list of Agency.
     */
    public <T> ApiResponse<T> listSuperviseInspectPlanAgency(long userId, long agencyId, int searchType, int searchPlanType, String agencyIds, String bridageIds, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Agency>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchType", Integer.toString(searchType));
        params.put("searchPlanType", Integer.toString(searchPlanType));
        params.put("agencyIds", agencyIds);
        params.put("bridageIds", bridageIds);
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest(params, type);
    }

    /**
     * The path comes from the method name. The reply is a list of User.
     */
    public <T> ApiResponse<T> listSuperviseInspectPlanUser(long userId, long agencyId, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<User>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest(params, type);
    }

    /**
     * The path comes from the method name. The reply is a Long.
     */
    public <T> ApiResponse<T> submitSuperviseInspectPlan(long userId, long agencyId, int searchPlanType, String title, String startDate, String endDate, String describe, String sendAgencyIds, String sendUserIds, String bridageIds) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchPlanType", Integer.toString(searchPlanType));
        params.put("title", title);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("describe", describe);
        params.put("sendAgencyIds", sendAgencyIds);
        params.put("sendUserIds", sendUserIds);
        params.put("bridageIds", bridageIds);

        return doRequest(params, type);
    }

    /**
     * Eleven keys. The reply is a list of SupervisePlanDetail.
     */
    public <T> ApiResponse<T> listSuperviseInspectPlan(long userId, long agencyId, long searchId, int searchType, int searchPlanType, int searchPlanTimeType, String startDate, String endDate, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<SupervisePlanDetail>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchId", Long.toString(searchId));
        params.put("searchType", Integer.toString(searchType));
        params.put("searchPlanType", Integer.toString(searchPlanType));
        params.put("searchPlanTimeType", Integer.toString(searchPlanTimeType));
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest(params, type);
    }

    /**
     * The reply is a list of SuperviseRecord.
     */
    public <T> ApiResponse<T> listSuperviseInspectRecord(long userId, long agencyId, long searchId, int searchType, int searchRecordType, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<SuperviseRecord>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchId", Long.toString(searchId));
        params.put("searchType", Integer.toString(searchType));
        params.put("searchRecordType", Integer.toString(searchRecordType));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest(params, type);
    }

    /**
     * Sends searchId. The reply is one SuperviseRecord.
     */
    public <T> ApiResponse<T> getSuperviseInspectRecord(long userId, long agencyId, long searchId) {
        Type type = new TypeToken<ApiResponse<SuperviseRecord>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchId", Long.toString(searchId));

        return doRequest(params, type);
    }

    /**
     * The single FileBean is passed as a one-element varargs array. The reply is a String.
     */
    public <T> ApiResponse<T> uploadImage(long userId, long agencyId, FileBean fb){
        Type type = new TypeToken<ApiResponse<String>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        return doRequest(params, type, fb);
    }

    public <T> ApiResponse<T> submitSuperviseInspectRecord(long userId, long agencyId, long recordId, String describe, List<String> photos) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("recordId", Long.toString(recordId));
        params.put("describe", describe);
        params.put("photos", photos);

        return doRequest(params, type);
    }

    /**
     * The reply is a list of SuperviseUser.
     */
    public <T> ApiResponse<T> listSuperviseInspectUser(long userId, long agencyId, long searchId, int searchType, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<SuperviseUser>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchId", Long.toString(searchId));
        params.put("searchType", Integer.toString(searchType));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest(params, type);
    }

    /**
     * Sends only the two ids. The reply is one SupervisePlanDetail.
     */
    public <T> ApiResponse<T> getSuperviseInspectRecordStatInfo(long userId, long agencyId) {
        Type type = new TypeToken<ApiResponse<SupervisePlanDetail>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        return doRequest(params, type);
    }

    /**
     * Sends no user or agency id, but the path is outside the ignore list, so the certificate is
     * added.
     */
    public <T> ApiResponse<T> getAccountList(int searchType, String mobile, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<AccountUserInfo>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        params.put("searchType", Integer.toString(searchType));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest(params, type);
    }


    /**
     * Only ERROR_SESSION_TIMEOUT counts as a timeout here. ERROR_IO, which is also set for HTML
     * bodies, ends the retry loop.
     */
    private boolean isTimeout(int code) {
        return code == ApiError.ERROR_SESSION_TIMEOUT;
    }

    @Override
    public <T> ApiResponse<T> addDict(long userId, long agencyId, String dictName) {
        return null;
    }

    @Override
    public <T> ApiResponse<T> getAgencyTagList(long userId, long agencyId, long searchId) {
        return null;
    }

    @Override
    public <T> ApiResponse<T> getBuildingDetail(long userId, long agencyId) {
        return null;
    }

    @Override
    public <T> ApiResponse<T> getSafeDataAnalyse(long userId, long agencyId, String startDate, String endDate) {
        return null;
    }

    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyPointInfo(long userId, long agencyId, long searchId, int currentPage, int pageSize, String searchKey, long pointId) {
        return null;
    }

    @Override
    public <T> ApiResponse<T> getUserDetail(long userId, long agencyId, long targetUserId) {
        return null;
    }

    @Override
    public <T> ApiResponse<T> modifyMobile(long userId, long agencyId, String oldMobile, String newMobile, String verifyCode) {
        return null;
    }

    @Override
    public <T> ApiResponse<T> resetUserPassword(long userId, long agencyId, String password) {
        return null;
    }

    @Override
    public <T> ApiResponse<T> saveCheckRule(long userId, long agencyId, long ruleId, String ruleName, int checkType, int frequency, String startDate, String endDate, int value1, int value2, int value3, int value4, long targetId, String content, String remark) {
        return null;
    }

    @Override
    public <T> ApiResponse<T> savePhotos4User(long userId, long agencyId, String photos) {
        return null;
    }

    @Override
    public <T> ApiResponse<T> saveSelfCheckAgency(long userId, long agencyId, String agencyName, int agencyType, long parentId, String address, String contact) {
        return null;
    }

    @Override
    public <T> ApiResponse<T> setDeviceAlarmState(long userId, long deviceId, int state) {
        return null;
    }

    @Override
    public <T> ApiResponse<T> setDeviceRepairState(long userId, String deviceIds, int state) {
        return null;
    }

}
