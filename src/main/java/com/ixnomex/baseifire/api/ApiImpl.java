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
import com.ixnomex.presenter.model.AlarmAnalyse;
import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.FireStatic;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.model.NoticeStatInfo;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.Role;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.model.UserInspectRecord;
import com.ixnomex.presenter.model.UserInspectRecordDay;
import com.ixnomex.presenter.model.mix.AlarmsCompare;
import com.ixnomex.presenter.model.mix.DictDetial;
import com.ixnomex.presenter.model.mix.SafeCompare;
import com.ixnomex.presenter.model.mix.SafeDetail;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ResourceUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiImpl implements  Api, MeshingApi, CheckApi, TagApi, SmallCheckApi, ZHCheckApi, BuildApi, TrajectoryApi{

    /**
     * The parameter key under which the session certificate is sent. doRequest adds it to every
     * request outside IGNORE_LOGIN_API except login.
     */
    public static final String SESSION_TOKEN = "certificate";
    private static final String SERVER_PROJECT = "servlet/";
    private HttpEngine  mHttpEngine;
    private HttpMaskResponse mMaskResponse;
    private OnSessionHolder  mSessionHolder;   //登陆相关工具类
    private Gson mGson;
    /**
     * These paths are sent without the certificate. Entries must carry the "servlet/" prefix to
     * match the path given to doRequest. "servlet/login" is also handled on its own in doRequest.
     */
    private static ArrayList<String> IGNORE_LOGIN_API = new ArrayList<String>();
    /**
     * Always false: the only constructor sets it, and a final field is not written anywhere else.
     */
    private final boolean isTestMode;

    /**
     * Session callbacks used by doRequest. The boolean from reLogin decides whether a timed-out
     * request is retried.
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
        String ignore_api[] = new String[]{
                "servlet/login",
                "servlet/getVerificationCode",
                "servlet/checkVerificationCode",
                "servlet/registerUser",
                "servlet/setNewPassword"
        };

        // Runs once when the class loads. After clear(), the list holds exactly these five paths.
        IGNORE_LOGIN_API.clear();
        for (int i = 0, len = ignore_api.length; i < len; i++) {
            IGNORE_LOGIN_API.add(ignore_api[i]);
        }
    }

    /**
     * Uses the shared HttpEngine and HttpMaskResponse instances. sessionHolder must not be null,
     * because doRequest calls it on every request except login.
     */
    public ApiImpl(OnSessionHolder sessionHolder){
        mGson = new Gson();
        this.mHttpEngine = HttpEngine.getInstance();
        this.mMaskResponse = HttpMaskResponse.getInstance();
        this.mSessionHolder = sessionHolder;
        isTestMode = false;
    }

    /**
     * Maps a result code to a user message. -102 is a JSON error and -101 is a timeout. Other
     * negatives and codes outside 100..599 are unknown. HTTP statuses get the number appended,
     * e.g. 404 gives the HTTP error text followed by "404".
     */
    private String getStrError(int flag) {
        String str;
        switch (flag) {
            case -102:
                str = ResourceUtil.getString(R.string.err_server_json);
                break;

            case -101:
                str = ResourceUtil.getString(R.string.err_network_timeout);
                break;

            default:
                if (flag < 0) {
                    str = ResourceUtil.getString(R.string.err_unknow);

                } else if (flag < 100 || flag >= 600) {
                    str = ResourceUtil.getString(R.string.err_unknow);

                } else {
                    str = ResourceUtil.getString(R.string.err_network_http) + flag;
                }

                break;
        }

        return str;
    }

    /**
     * Builds the ApiResponse from a transport result. The payload class comes from the type token
     * only. The caller's T is not checked against it, so a mismatch shows up only where the caller
     * reads the data.
     */
    private <T> ApiResponse<T> getApiResponse(HttpResult result, Type type, String path, Map<String, Object> params) {
        ApiResponse<T> response;

        // Code 0 means a body came back to be parsed. Any other code becomes an error response
        // with its text from getStrError, and nothing is parsed.
        if (result.code == 0) {
            CrashHandler.vassert(result.response != null, "HTTP OK but no json response. " + type.toString());

            try {
                response = mGson.fromJson(result.response, type);
            } catch (JsonSyntaxException e) {
                response = new ApiResponse<>();
                // result.code is also changed to -102, so the shared result no longer holds 0
                // after this branch.
                result.code = -102;
                // 返回 html 页面时按超时处理
                if (result.response.indexOf("html") > 0) {
                    response.setFlag(-101);
                    response.setMsg(getStrError(-101));
                } else {
                    response.setFlag(result.code);
                    response.setMsg(getStrError(result.code));
                }

                LogUtil.loge(" response JsonSyntaxException: " + result.response);
                e.printStackTrace();

                // The crash file records the path, the full parameter map and the substituted
                // response. encryptInfo is always written as 0.
                CrashHandler.saveCrash2File(IfireApplication.getGobalApplication(), e, String.format("%s - Map [%s]\nencryptInfo=%d\n\nresponse [%s]", path, params.toString(), 0, response));
            }

        } else {
            response = new ApiResponse<>();
            response.setFlag(result.code);
            response.setMsg(getStrError(result.code));
        }

        return response;
    }

    /** 以调用方的方法名作为接口路径 */
    private <T> ApiResponse<T> doRequest(Map<String, Object> params, Type type, FileBean... files){
        // The path comes from the caller's method name. The frame right after the first
        // "doRequest" frame is the method that called this overload, so listNotice posts to
        // "servlet/listNotice". Renaming such a caller, or calling this through another helper
        // method, changes the endpoint it hits.
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        for (int i = 0, len = ste.length; i < len; i++) {
            if ("doRequest".equals(ste[i].getMethodName())) {
                if (++i < len) {
                    return doRequest(SERVER_PROJECT + ste[i].getMethodName(), params, type, files);

                } else {
                    break;
                }
            }
        }

        // This is reached only when no frame follows "doRequest". The request is still sent, to
        // the bare path "noMethodName" without the "servlet/" prefix.
        Toast.makeText(IfireApplication.getGobalApplication(), "System Error", Toast.LENGTH_SHORT).show();
        return doRequest("noMethodName", params, type, files);
    }

    /**
     * 除登录外，不在 IGNORE_LOGIN_API 中的接口带上 certificate；
     * 会话超时时重新登陆后重试，最多 2 次。
     */
    private <T> ApiResponse<T> doRequest(String path, Map<String, Object> params, Type type, FileBean... files) {
        // Login gets no certificate and no re-login check. Every path outside IGNORE_LOGIN_API
        // gets the certificate written into the caller's own map, including loginByMsg, logout and
        // checkAccountMobile. The listed paths get no certificate; instead they trigger a re-login
        // when the holder reports no session.
        if (!"servlet/login".equals(path)) {
            if (!IGNORE_LOGIN_API.contains(path)) {
                params.put(SESSION_TOKEN, mSessionHolder.getCertification());
            } else {
                // This locks on this instance, so concurrent requests on the same ApiImpl do not
                // run the isLogin/reLogin check at the same time.
                synchronized (this) {
                    if (!mSessionHolder.isLogin()) {
                        mSessionHolder.reLogin();
                    }
                }
            }
        }

        // Two re-logins means at most three posts: the first attempt plus one after each
        // successful re-login. The loop also stops as soon as a re-login returns false.
        int tryCount = 2;  // 本方法 token 失效情况下，最多重新登陆的次数。
        ApiResponse<T> response;

        while (true) {
            HttpResult result = mHttpEngine.postHandle(path, params, files);
            response = getApiResponse(result, type, path, params);
            // A response whose flag isTimeout does not accept is returned at once, whether it is a
            // success or an error.
            if (!isTimeout(response.getFlag())) {
                return response;
            }

            LogUtil.loge("session timeout to relogin");
            if (tryCount > 0 && reLogin()) {
                tryCount--;
                // This overwrites the certificate in the same map, so the retry carries the new
                // session. The caller's map stays changed after return.
                params.put(SESSION_TOKEN, mSessionHolder.getCertification());
                continue;
            }

            // Once the retries are spent or re-login fails, the caller gets the last timeout
            // response rather than an exception.
            return response;
        }
    }

    private boolean reLogin() {
        return mSessionHolder.reLogin();
    }

    @Override
    public <T>ApiResponse<T> checkAccountMobile(String mobile) {
        Type type = new TypeToken<ApiResponse<String>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("mobile", mobile);

        // This path is not in IGNORE_LOGIN_API, so the current certificate is sent with the mobile
        // number.
        return doRequest("servlet/checkAccountMobile", params, type);
    }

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
        // start is sent unchanged as the page number and count as the page size.
        params.put("currentPage", Integer.toString(start));
        params.put("pageSize", Integer.toString(count));
        params.put("searchKey", searchKey);

        return doRequest("servlet/getUserInspectRecordList", params, type);
    }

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

    @Override
    public <T>ApiResponse<T> login(String userAccount, String password, String imei, String deviceName, String version, int loginOS, int userType) {
        Type type = new TypeToken<ApiResponse<Session>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userAccount", userAccount);
        params.put("password", password);
        params.put("platform", "android");
        // The package name and Build.BRAND go with each login, and userType is sent under the key
        // "occupy".
        params.put("appName", IfireApplication.getGobalApplication().getPackageName());
        params.put("version", version);
        params.put("vender", Build.BRAND);
        params.put("deviceName", deviceName);
        params.put("imei", imei);
        params.put("loginOS", Integer.toString(loginOS));
        params.put("occupy", Integer.toString(userType));

        return doRequest("servlet/login", params, type);
    }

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

        // Same fields as login, but with an SMS code in place of the password. This path is not
        // ignored, so the current certificate is added as well.
        return doRequest("servlet/loginByMsg", params, type);
    }

    @Override
    public <T>ApiResponse<T> logout() {
        Type type = new TypeToken<ApiResponse<Session>>(){}.getType();
        // The map starts empty; doRequest still adds the certificate, which then is the only
        // parameter sent.
        Map<String, Object> params = new LinkedHashMap<>();

        return doRequest("servlet/logout", params, type);
    }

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

    @Override
    public <T>ApiResponse<T> getAllDictionary(long userId, long agencyId) {
        Type type = new TypeToken<ApiResponse<DictDetial>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        return doRequest("servlet/getAllDictionary", params, type);
    }

    @Override
    public <T>ApiResponse<T> getStaticDictionary(long userId, long agencyId, long dictPId) {
        Type type = new TypeToken<ApiResponse<DictDetial>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("dictPid", Long.toString(dictPId));

        return doRequest("servlet/getStaticDictionary", params, type);
    }

    @Override
    public <T>ApiResponse<T> getDictionary(long userId, long agencyId, long parentId, String dictKey) {
        Type type = new TypeToken<ApiResponse<List<Dict>>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("dictPid", Long.toString(parentId));
        // dictKey is sent under the key "flag".
        params.put("flag", dictKey);

        return doRequest("servlet/getDictionary", params, type);
    }

    @Override
    public <T>ApiResponse<T> getSubRole(long userId, long agencyId, long targetAgencyId) {
        Type type = new TypeToken<ApiResponse<List<Role>>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("targetAgencyId", Long.toString(targetAgencyId));

        return doRequest("servlet/getSubRole", params, type);
    }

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

    @Override
    public <T>ApiResponse<T> getSafeData(long userId, long agencyId) {
        Type type = new TypeToken<ApiResponse<SafeData>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        return doRequest("servlet/getSafeData", params, type);
    }

    @Override
    public <T>ApiResponse<T> getUnreadNotice(long userId, long agencyId, int userType) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        // userType is sent as noticeType.
        params.put("noticeType", Integer.toString(userType));

        return doRequest("servlet/getUnreadNotice", params, type);
    }

    @Override
    public <T>ApiResponse<T>listNoticeDict(long userId, long agencyId, int userType) {
        Type type = new TypeToken<ApiResponse<List<FireStatic>>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        // userType is sent as searchId.
        params.put("searchId", Long.toString(userType));

        // The endpoint is taken from this method's name: "servlet/listNoticeDict".
        return doRequest(params, type);
    }

    @Override
    public <T>ApiResponse<T> listFireInfoFunc(long userId, long agencyId) {
        Type type = new TypeToken<ApiResponse<List<FireStatic>>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        // Posts to "servlet/listFireInfoFunc", taken from the method name.
        return doRequest(params, type);
    }

    @Override
    public <T>ApiResponse<T> listNotice(long userId, long agencyId, long userType, int awfulType, int searchType, int noticeType, int isSos, String startDate, String endDate, int start, int count, String fuzzQueryName) {
        Type type = new TypeToken<ApiResponse<List<Notice>>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        // The keys do not follow the parameter names. userType goes as searchId, awfulType as
        // searchType, and searchType as searchPictureType.
        params.put("searchId", Long.toString(userType));
        params.put("searchType", Long.toString(awfulType));
        params.put("searchPictureType", Long.toString(searchType));
        params.put("noticeType", Long.toString(noticeType));
        params.put("status", Integer.toString(isSos));
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("currentPage", Integer.toString(start));
        params.put("pageSize", Integer.toString(count));
        params.put("searchKey", fuzzQueryName);

        // The endpoint comes from the method name, so renaming listNotice changes the server path.
        return doRequest(params, type);
    }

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

        // Posts to "servlet/listNoticeStatInfo", taken from the method name.
        return doRequest(params, type);
    }

    @Override
    public <T>ApiResponse<T> updateNoticeStatus(long userId, long agencyId, long noticeId, int status, String desc) {
        Type type = new TypeToken<ApiResponse<Long>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("noticeId", Long.toString(noticeId));
        params.put("status", Long.toString(status));
        params.put("describe", desc);

        // Posts to "servlet/updateNoticeStatus", taken from the method name; desc goes under
        // "describe".
        return doRequest(params, type);
    }

    @Override
    public <T>ApiResponse<T> getMainAdverts(long userId, long agencyId) {

        Type type = new TypeToken<ApiResponse<List<Photo>>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        return doRequest("servlet/getMainAdverts", params, type);
    }

    @Override
    public <T>ApiResponse<T> getToadyAlarm(long userId, long agencyId) {
        Type type = new TypeToken<ApiResponse<AlarmsCount>>(){}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        return doRequest("servlet/getToadyAlarm", params, type);
    }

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

    @Override
    public <T>ApiResponse<T> getNoticeDetail(long userId, long agencyId, long noticeId) {
        Type type = new TypeToken<ApiResponse<Notice>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("noticeId", Long.toString(noticeId));

        return doRequest("servlet/getNoticeDetail", params, type);
    }

    @Override
    public <T>ApiResponse<T> getSafeDetail(long userId, long agencyId, String startTime, String timeNum) {
        Type type = new TypeToken<ApiResponse<SafeDetail>>() {}.getType();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("startDate", startTime);
        // timeNum is sent as endDate; the compare and analyse calls below do the same.
        params.put("endDate", timeNum);

        return doRequest("servlet/getSafeDetail", params, type);
    }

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

}
