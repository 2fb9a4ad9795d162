/*
 * Builds canned JSON replies marked "Test data", chosen by request path, for the app's servlet
 * endpoints. getMaskResponse matches the path exactly against fixed strings and hands off to one
 * builder per endpoint. Each builder fills model objects, wraps them in an ApiResponse and turns
 * it into JSON with the single shared Gson. Content comes from fixed literals, the time-seeded
 * Random, the current time, or assignValue, which fills fields through reflection. Paged list
 * endpoints all go through listResponse, which reads paging values from the caller's parameter
 * map.
 */
package com.ixnomex.baseifire.api.http;

import com.google.gson.Gson;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.model.AlarmAnalyse;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.Building;
import com.ixnomex.presenter.model.DailyReport;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.Feedback;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.Pressure;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.model.Version;
import com.ixnomex.presenter.model.mix.AlarmsCompare;
import com.ixnomex.presenter.model.mix.DictDetial;
import com.ixnomex.presenter.model.mix.PressDetail;
import com.ixnomex.presenter.model.mix.SafeCompare;
import com.ixnomex.presenter.model.mix.SafeDetail;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.utils.DateFmtUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HttpMaskResponse {

    /**
     * Sent both in the login session and in the dictionary detail, so the two replies always carry
     * the same dictionary version.
     */
    private static final int DICT_VERSION = 2;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static HttpMaskResponse instance;
    private Gson mGson = new Gson();
    /**
     * Seeded from the clock, so the random counts differ from one run to the next.
     */
    private Random mRandom = new Random(System.currentTimeMillis());

    public static HttpMaskResponse getInstance() {
        if (instance == null) instance = new HttpMaskResponse();
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private HttpMaskResponse() {
    }

    /**
     * Paths are compared exactly and case-sensitively, and several paths share one builder. The
     * alarm item and event branches write alarmType into paramsMap before they delegate, so for
     * those paths the map must be non-null and mutable. A path that matches no branch falls
     * through to a reply with flag 1 and no obj.
     */
    public String getMaskResponse(String url, Map<String, String> paramsMap) {
        if ( "servlet/login".equals(url) ) {
            return loginResponse();
        } else if ( "servlet/logout".equals(url) ) {
            return loginResponse();
        } else if ( "servlet/getAllDictionary".equals(url) ) {
            return allDictionaryResponse();
        } else if ( "servlet/getMainAdverts".equals(url) ) {
            return advertsResponse();
        } else if ( "servlet/getToadyAlarm".equals(url) ) {
            return alarmResponse();
        } else if ( "servlet/getSysNotice".equals(url) ) {
            return sysNoticeResponse();
        } else if ( "servlet/getSafeDetail".equals(url) ) {
            return safeDetailResponse();
        } else if ( "servlet/getSafeDataCompare".equals(url) ) {
            return safeCompareResponse();
        } else if ( "servlet/getAlarmsCompare".equals(url) ) {
            return alarmsCompareResponse();
        } else if ( "servlet/getAlertAnalyse".equals(url) ) {
            return alarmAnalyseResponse();
        } else if ( "servlet/getWarningAnalyse".equals(url) ) {
            return alarmAnalyseResponse();
        } else if ( "servlet/getFaultAnalyse".equals(url) ) {
            return alarmAnalyseResponse();
        } else if ( "servlet/getAlertAnalyseDict".equals(url) ) {
            return alertOrFaultDiceResponse();
        } else if ( "servlet/getFaultAnalyseDict".equals(url) ) {
            return alertOrFaultDiceResponse();
        } else if ( "servlet/getAlertItems".equals(url)) {
            // Alarm type codes are 1 for alert, 2 for warning and 3 for fault. listResponse reads
            // this value back for Alarm items.
            paramsMap.put("alarmType", Integer.toString(1));
            return alarmItemsResponse("alert", paramsMap);
        } else if ( "servlet/getWarningItems".equals(url)) {
            paramsMap.put("alarmType", Integer.toString(2));
            return alarmItemsResponse("warning", paramsMap);
        }  else if ( "servlet/getFaultItems".equals(url)) {
            paramsMap.put("alarmType", Integer.toString(3));
            return alarmItemsResponse("fault", paramsMap);
        } else if ( "servlet/getAlertEventItems".equals(url)) {
            paramsMap.put("alarmType", Integer.toString(1));
            return alarmEventItemsResponse("alert", paramsMap);
        } else if ( "servlet/getWarningEventItems".equals(url) ) {
            paramsMap.put("alarmType", Integer.toString(2));
            return alarmEventItemsResponse("warning", paramsMap);
        } else if ( "servlet/getFaultEventItems".equals(url) ) {
            paramsMap.put("alarmType", Integer.toString(3));
            return alarmEventItemsResponse("fault", paramsMap);
        } else if ( "servlet/getDeviceList".equals(url) ) {
            return deviceListResponse(paramsMap);
        } else if ( "servlet/getAgencyList".equals(url) ) {
            return agencyListResponse(paramsMap);
        } else if ( "servlet/getUserList".equals(url) ) {
            return userListResponse(paramsMap);
        } else if ( "servlet/getBuildingList".equals(url) ) {
            return buildingListResponse(paramsMap);
        } else if ("servlet/getDeviceDetail".equals(url)) {
            return deviceDetailResponse();
        } else if ( "servlet/getAgencyDetail".equals(url) ) {
            return agencyDetailResponse();
        } else if ( "servlet/setAlarmResult".equals(url) ) {
            return setAlarmResultResponse(paramsMap);
        } else if ( "servlet/saveDevice".equals(url) ) {
            return saveDeviceResponse(paramsMap);
        } else if ( "servlet/saveAgency".equals(url) ) {
            return saveAgencyResponse(paramsMap);
        } else if ( "servlet/saveUser".equals(url) ) {
            return saveUserResponse(paramsMap);
        } else if ( "servlet/saveBuilding".equals(url) ) {
            return saveBuildingResponse(paramsMap);
        } else if ( "servlet/requestNewVersion".equals(url) ) {
            return versionResponse();
        } else if ( "servlet/getPushState".equals(url) ) {
            return pushInfoResponse();
        } else if ( "servlet/getDevicePressure".equals(url) ) {
            return pressureResponse(paramsMap);
        } else if ( "servlet/getNoticeList".equals(url) ) {
            return noticeListResponse(paramsMap);
        } else if ( "servlet/getNoticeDetail".equals(url) ) {
            return noticeDetailResponse(paramsMap);
        } else if ( "servlet/getDailyReportList".equals(url) ) {
            return dailyResponse(paramsMap);
        } else if ( "servlet/getFeedbackList".equals(url) ) {
            return feedbackListResponse(paramsMap);
        } else if( "servlet/getFeedbackDetail".equals(url) ) {
            return feedbackListResponse(paramsMap);
        } else if ( "servlet/getPlanList".equals(url) ) {
            return planListResponse(paramsMap);
        } else if ( "servlet/getInspectAgencyList".equals(url) ) {
            return agencyListResponse(paramsMap);
        }

        // Fallback reply for unknown paths: flag 1 with a message and no object.
        ApiResponse<Session> response = new ApiResponse<>();
        response.setFlag(1);
        response.setMsg("Not match Func");
        return mGson.toJson(response);
    }

    /**
     * Returns a fixed user inside a session with a certificate, a refresh value of 300 and the
     * shared dictionary version.
     */
    private String loginResponse() {
        User user = new User();
        user.setAgencyId(1l);
        user.setAgencyName("loginAgency");
        user.setUserId(2l);
        user.setUserType(3);
        user.setMobile("10000000000");
        user.setSignature("www.company.example");
        user.setName("Admin");
        user.setUserAccount("demo");

        Session session = new Session();
        session.setUser(user);
        session.setCertificate("certificate");
        // Long.MAX_VALUE sets every bit of the permission mask except the sign bit.
        session.setPermission(Long.MAX_VALUE);
        session.setRefresh(300);
        session.setDictVersion(DICT_VERSION);

        ApiResponse<Session> response = new ApiResponse<>();
        response.setObj(session);
        response.setMsg("Test data");
        return mGson.toJson(response);
    }

    /**
     * The Version is sent with no fields set, so Gson writes only fields that already hold
     * non-null defaults.
     */
    private String versionResponse() {
        Version version = new Version();
        ApiResponse<Version> response = new ApiResponse<>();
        response.setObj(version);
        response.setMsg("Test data");
        return mGson.toJson(response);
    }

    /**
     * Unlike versionResponse, this reply fills every Version field and sets flag 0.
     */
    private String pushInfoResponse() {
        Version version = new Version();
        version.setFlag(0);
        version.setVersion("2.0.1");
        version.setDes("new version");
        version.setUrl("http://files.example/appService/uploadfiles/latest/app_latest.apk");

        ApiResponse<Version> response = new ApiResponse<>();
        response.setObj(version);
        response.setMsg("Test data");
        return mGson.toJson(response);
    }

    /**
     * Builds five menus of ten entries each. For example, menu 3 and index 7 give dictId 7 and the
     * name "3Dict7".
     */
    private String allDictionaryResponse() {
        // 字典menuId [1-->5]
        Long[] menuIds = new Long[]{1l, 2l, 3l, 4l, 5l};

        // Keyed by menu id. Dict ids 0 to 9 repeat in every menu, so an entry is only unique as
        // the pair of menu id and dict id.
        HashMap<Long, List<Dict>> dicts = new HashMap<>();
        for(int i=0; i<menuIds.length; i++) {
            List<Dict> items = new ArrayList<>();
            for(int j=0; j<10; j++) {
                Dict dict = new Dict();
                dict.setDictId(j);
                dict.setDictName(menuIds[i]+"Dict" + j);
                items.add(dict);
            }
            dicts.put( menuIds[i], items);
        }

        DictDetial detial = new DictDetial();
        detial.setVersion(DICT_VERSION);
        detial.setDicts(dicts);

        ApiResponse<DictDetial> response = new ApiResponse<>();
        response.setObj(detial);
        response.setMsg("Test data");
        return mGson.toJson(response);
    }

    private String advertsResponse() {
        ApiResponse<List<Photo>> response = new ApiResponse<>();

        LinkedList<Photo> photoes = new LinkedList<>();
        photoes.add(new Photo(3l,"http://images.example/appService/images/logo/03.jpg"));
        photoes.add(new Photo(5l,"http://images.example/appService/images/logo/05.jpg"));
        photoes.add(new Photo(7l,"http://images.example/appService/images/logo/07.jpg"));
        photoes.add(new Photo(9l,"http://images.example/appService/images/logo/09.jpg"));

        response.setObj(photoes);
        response.setMsg("Test data");
        return mGson.toJson(response);
    }

    /**
     * The counts are fixed: 10 alerts, 23 warnings and 1 fault.
     */
    private String alarmResponse() {
        AlarmsCount alarmsCount = new AlarmsCount();
        alarmsCount.setAlert(10);
        alarmsCount.setWarning(23);
        alarmsCount.setFault(1);

        ApiResponse<AlarmsCount> response = new ApiResponse<>();
        response.setObj(alarmsCount);
        response.setMsg("Test data");
        return mGson.toJson(response);
    }

    private String sysNoticeResponse() {
        Notice notice = new Notice();
        notice.setTitle("Sys Notice title");

        ApiResponse<Notice> response = new ApiResponse<>();
        response.setObj(notice);
        response.setMsg("Test data");
        return mGson.toJson(response);
    }

    /**
     * The summary values are fixed. The three alarm counts are random in 0 to 49, and the history
     * holds ten points dated "00" to "09", each with a random safe value in 0 to 99.
     */
    private String safeDetailResponse() {
        SafeData safeData = new SafeData();
        safeData.setDeviceCount(90);
        safeData.setOnlineCount(80);
        safeData.setSafe(10);

        AlarmsCount alarmsCount = new AlarmsCount();
        alarmsCount.setAlert(mRandom.nextInt(50));
        alarmsCount.setWarning(mRandom.nextInt(50));
        alarmsCount.setFault(mRandom.nextInt(50));

        List<SafeData> safeHistory = new ArrayList<>();
        for(int i=0; i<10; i++) {
            SafeData data = new SafeData();
            data.setSafe(mRandom.nextInt(100));
            data.setDate(String.format("%02d", i));
            safeHistory.add(data);
        }

        SafeDetail safeDetail = new SafeDetail();
        safeDetail.setSafeData(safeData);
        safeDetail.setAlarms(alarmsCount);
        safeDetail.setSafeHistory(safeHistory);

        ApiResponse<SafeDetail> response = new ApiResponse<>();
        response.setObj(safeDetail);
        response.setMsg("Test data");
        return mGson.toJson(response);
    }

    /**
     * Ten agencies whose values all come from the loop index. For example, i = 3 gives date "3",
     * three devices, online count 2 and name "agency3"; i = 0 gives online count -1.
     */
    private String safeCompareResponse() {
        List<SafeCompare> safeCompares = new ArrayList<>();
        for(int i=0; i<10; i++) {
            SafeData safeData = new SafeData();
            safeData.setDate(Integer.toString(i));
            safeData.setDeviceCount(i);
            safeData.setOnlineCount(i-1);
            safeData.setSafe(i);
            safeData.setUserCount(i);

            SafeCompare compare = new SafeCompare();
            compare.setAgencyId(i);
            compare.setAgencyName("agency"  + (i));
            compare.setSafeData(safeData);
            safeCompares.add(compare);
        }

        ApiResponse<List<SafeCompare>> response = new ApiResponse<>();
        response.setObj(safeCompares);
        response.setMsg("Test data");
        return mGson.toJson(response);
    }

    /**
     * Ten agencies with ids 0 to 9, each with random alert, warning and fault counts in 0 to 49.
     */
    private String alarmsCompareResponse() {
        List<AlarmsCompare> alarmsCompares = new ArrayList<>();
        for(int i=0; i<10; i++) {
            AlarmsCount alarmsCount = new AlarmsCount();
            alarmsCount.setAlert(mRandom.nextInt(50));
            alarmsCount.setWarning(mRandom.nextInt(50));
            alarmsCount.setFault(mRandom.nextInt(50));

            AlarmsCompare alarmsCompare = new AlarmsCompare();
            alarmsCompare.setAgencyId(i);
            alarmsCompare.setAgencyName("agency" + (i));
            alarmsCompare.setAlarmsCount(alarmsCount);
            alarmsCompares.add(alarmsCompare);
        }

        ApiResponse<List<AlarmsCompare>> response = new ApiResponse<>();
        response.setObj(alarmsCompares);
        response.setMsg("Test data");
        return mGson.toJson(response);
    }

    /**
     * Serves all three analyse paths: five entries named "type0" to "type4", each with a random
     * count in 0 to 49.
     */
    private String alarmAnalyseResponse() {
        List<AlarmAnalyse> analyses = new ArrayList<>();
        for(int i=0; i<5; i++) {
            AlarmAnalyse alarmAnalyse = new AlarmAnalyse();
            alarmAnalyse.setAlarmName("type" + i);
            alarmAnalyse.setAlarmCount(mRandom.nextInt(50));
            analyses.add(alarmAnalyse);
        }

        ApiResponse<List<AlarmAnalyse>> response = new ApiResponse<>();
        response.setObj(analyses);
        response.setMsg("Test data");
        return mGson.toJson(response);
    }

    /**
     * One list of 100 entries, ids 0 to 99 and names "dict0" to "dict99", is returned for both
     * dictionary paths.
     */
    private String alertOrFaultDiceResponse() {
        List<Dict> dicts = new ArrayList<>();
        for(int i=0; i<100; i++) {
            Dict dict = new Dict();
            dict.setDictId(i);
            dict.setDictName("dict" + i);
            dicts.add(dict);
        }

        ApiResponse<List<Dict>> response = new ApiResponse<>();
        response.setObj(dicts);
        response.setMsg("Test data");
        return mGson.toJson(response);
    }

    /**
     * Makes an instance with the no-arg constructor and returns null if that fails. It then sets
     * each field declared on tClass itself through its public setter. String fields whose name
     * contains "time"/"Time" or "date"/"Date" get the current timestamp, and other String fields
     * get "fieldName.index". int and long fields get index, and fields of any other type keep
     * their defaults.
     */
    private <T> T assignValue(Class<T> tClass, int index) {
        T data = null;
        try {
            data = tClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // getDeclaredFields gives only this class's own fields, so fields inherited from a
        // superclass keep their default values.
        Field[] fields = tClass.getDeclaredFields();
        String dateNow = DateFmtUtil.formatDtl(Calendar.getInstance().getTime());
        for(int i=0; i<fields.length; i++) {
            try {
                String fieldName =  fields[i].getName();
                // Skipped because it is a constant with no setter.
                if ( "serialVersionUID".equals(fieldName) ) continue;

                // The setter name is derived from the field name, for example "agencyName" becomes
                // "setAgencyName".
                String setMethod = "set" + fieldName.substring(0,1).toUpperCase() + fieldName.substring(1);
                String typeName = fields[i].getType().getName();

                // getMethod finds only public methods whose parameter type matches exactly. If no
                // setter exists, it throws, the stack trace is printed and the loop moves on to
                // the next field.
                Method method = data.getClass().getMethod(setMethod, fields[i].getType());
                if ( typeName.equals(String.class.getName()) ) {
                    // The time check runs before the date check, but both give the same string.
                    // For example, with index 4 "createTime" gets the timestamp and "deviceName"
                    // gets "deviceName.4".
                    if ( fieldName.contains("time") || fieldName.contains("Time") ) method.invoke(data, dateNow);
                    else if ( fieldName.contains("date") || fieldName.contains("Date")) method.invoke(data, dateNow);
                    else  method.invoke(data, fieldName + "." + index);
                } else if ( typeName.equals(int.class.getName())) {
                    method.invoke(data, index);
                } else if ( typeName.equals(long.class.getName())) {
                    // The boxed int index is widened to long by Method.invoke, so long setters
                    // accept it.
                    method.invoke(data, index);
                }
            } catch (Exception e) {
                // Catching here, inside the loop, means one failing field does not stop the others
                // from being filled.
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * currentPage and pageSize must be present and numeric, since Integer.parseInt throws on null
     * or on bad text. Any page up to 3, including 0 or a negative page, returns ten items built
     * with indexes 0 to 9. pageSize is only echoed back and does not change the item count.
     */
    private <T> String listResponse(Map<String, String> paramsMap,  Class<T> tClass) {

        int currentPage = Integer.parseInt( paramsMap.get("currentPage") );
        int pageSize = Integer.parseInt(paramsMap.get("pageSize"));

        // Fixed last page. It is also reported as maxPage, while maxCount is always 0.
        int pages = 3;
        ApiResponse<List<T>> response = new ApiResponse<>();
        // For example, currentPage 4 gives flag -100, no obj, and the "No more data" message.
        if ( currentPage <= pages) {
            List<T> alarmEvents = new ArrayList<>();
            for(int i=0; i<10; i++) {
                // assignValue can return null. Such an item fails both instanceof checks and is
                // added as null.
                T item = assignValue(tClass, i);
                // Alarm items take alarmType from the map, so this path needs the value that
                // getMaskResponse puts in before it delegates.
                if ( item instanceof Alarm) {
                    ((Alarm)item).setAlarmType( Integer.parseInt( paramsMap.get("alarmType")));
                } else if ( item instanceof Agency ) {
                    Agency agency = ((Agency)item);
                    // The name is prefixed with the agencyId parameter: agencyId 5 turns a
                    // generated name N into "pid-5-N". A missing agencyId produces "pid-null-N".
                    agency.setAgencyName("pid-" + paramsMap.get("agencyId") + "-" + agency.getAgencyName() );
                }

                alarmEvents.add(item);
            }

            response.setObj(alarmEvents);
            response.setMsg("Test data");
        } else {
            response.setFlag(-100);
            response.setMsg("Test data No more data");
        }
        response.setCurrentPage(currentPage);
        response.setPageSize(pageSize);
        response.setMaxPage( pages );
        response.setMaxCount(0);

        return mGson.toJson(response);
    }

    /**
     * Pages of Alarm items, whose alarmType comes from paramsMap.
     */
    private String alarmItemsResponse(String type, Map<String, String> paramsMap) {
        return listResponse(paramsMap, Alarm.class);
    }

    /**
     * Pages of AlarmEvent items, built through the same listResponse path.
     */
    private String alarmEventItemsResponse(String type, Map<String, String> paramsMap) {
        return listResponse(paramsMap, AlarmEvent.class);
    }

    private String deviceListResponse(Map<String, String> paramsMap) {
        return listResponse(paramsMap, Device.class);
    }

    private String agencyListResponse(Map<String, String> paramsMap) {
        return listResponse(paramsMap, Agency.class);
    }

    private String userListResponse(Map<String, String> paramsMap) {
        return listResponse(paramsMap, User.class);
    }

    private String buildingListResponse(Map<String, String> paramsMap) {
        return listResponse(paramsMap, Building.class);
    }

    private String planListResponse(Map<String, String> map) {
        return listResponse(map, Plan.class);
    }

    /**
     * A generated device built with index 99, with one attached photo whose id is 99.
     */
    private String deviceDetailResponse() {
        Device device = assignValue(Device.class, 99);

        Photo photo = new Photo("http://files.example/appService/uploadfiles/user/2015/9/10/14418552413289b454f1d71841c58d98.jpg");
        photo.setPhotoId(99l);
        List<Photo> photos = new ArrayList<>();
        photos.add(photo);
        device.setPhotos(photos);

        ApiResponse<Device> response = new ApiResponse<>();
        response.setObj(device);
        response.setMsg("Test data");
        return mGson.toJson(response);
    }

    /**
     * An agency whose fields are filled by assignValue with index 99.
     */
    private String agencyDetailResponse() {
        Agency agency = assignValue(Agency.class, 99);
        ApiResponse<Agency> response = new ApiResponse<>();
        response.setObj(agency);
        response.setMsg("Test data");
        return mGson.toJson(response);
    }

    /**
     * Write replies carry only a success message, with no obj and no flag set here.
     */
    private String setAlarmResultResponse(Map<String, String> paramsMap) {
        ApiResponse<Alarm> response = new ApiResponse<>();
        response.setMsg("Set success");
        return mGson.toJson(response);
    }

    private String saveDeviceResponse(Map<String, String> paramsMap) {
        ApiResponse<Device> response = new ApiResponse<>();
        response.setMsg("Save success");
        return mGson.toJson(response);
    }

    private String saveAgencyResponse(Map<String, String> paramsMap) {
        ApiResponse<Agency> response = new ApiResponse<>();
        response.setMsg("Save success");
        return mGson.toJson(response);
    }

    private String saveUserResponse(Map<String, String> paramsMap) {
        ApiResponse<User> response = new ApiResponse<>();
        response.setMsg("Save success");
        return mGson.toJson(response);
    }

    private String saveBuildingResponse(Map<String, String> paramsMap) {
        ApiResponse<Building> response = new ApiResponse<>();
        response.setMsg("Save success");
        return mGson.toJson(response);
    }

    /**
     * Builds 30 days of 300 readings, 9000 entries in all. time holds the day number as a string,
     * and pressure rises linearly within each day from 0.3 to 0.3 + 0.0005 × 299 = 0.4495.
     */
    private String pressureResponse(Map<String, String> paramsMap) {
        ArrayList<Pressure> pressures = new ArrayList<>();
        for(int days=1; days<=30; days++) {
            for (int i = 0; i < 300; i++) {
                Pressure pressure = new Pressure();
                pressure.setTime(Integer.toString(days));
                pressure.setPressure(0.0005f * i + 0.3f);
                pressures.add(pressure);
            }
        }

        PressDetail pressDetail = new PressDetail();
        pressDetail.setPressures(pressures);

        ApiResponse<PressDetail> response = new ApiResponse<>();
        response.setObj(pressDetail);
        response.setMsg("Save success");
        return mGson.toJson(response);
    }

    private String noticeListResponse(Map<String, String> paramsMap) {
        return listResponse(paramsMap, Notice.class);
    }

    /**
     * A notice built with index 99; the request parameters do not affect it.
     */
    private String noticeDetailResponse(Map<String, String> paramsMap) {
        Notice notice = assignValue(Notice.class, 99);
        ApiResponse<Notice> response = new ApiResponse<>();
        response.setObj(notice);
        response.setMsg("Save success");
        return mGson.toJson(response);
    }

    /**
     * Ten identical reports, all dated with today's date in formatSim's format and holding fixed
     * count strings.
     */
    private String dailyResponse(Map<String, String> paramsMap) {
        ArrayList<DailyReport> reports = new ArrayList<>();

        String currDate = DateFmtUtil.formatSim( Calendar.getInstance().getTime());
        for(int i=0; i<10; i++) {
            DailyReport report = new DailyReport();
            report.setDate(currDate);
            report.setIncreaseDeviceCountStr("1000");
            report.setIncreaseAgencyCountStr("1");
            report.setAlertCountStr("300");
            report.setFixAlertCountStr("280");
            report.setFaultCountStr("300");
            report.setFixFaultCountStr("280");
            report.setWarningCountStr("500");
            reports.add(report);
        }

        ApiResponse<List<DailyReport>> response = new ApiResponse<>();
        response.setObj(reports);
        response.setMsg("Save success");
        return mGson.toJson(response);
    }

    /**
     * Serves both the feedback list and detail paths with ten entries dated today. Ids and agency
     * ids run 0 to 9, and isRead alternates: 0 for even i, 1 for odd i.
     */
    private String feedbackListResponse(Map<String, String> paramsMap) {
        ArrayList<Feedback> result = new ArrayList<>();
        String currDate = DateFmtUtil.formatSim(Calendar.getInstance().getTime());

        for(int i=0; i<10; i++) {
            Feedback feedback = new Feedback();
            feedback.setTime(currDate);
            feedback.setAgency("agency" + i);
            feedback.setContent("content" + i);
            feedback.setUserName("userName" + i);
            feedback.setIsRead(i % 2);
            feedback.setFeedbackId((long)i);
            feedback.setAgencyId((long)i);

            result.add(feedback);
        }

        ApiResponse<List<Feedback>> response = new ApiResponse<>();
        response.setObj(result);
        response.setMsg("Save success");
        return mGson.toJson(response);
    }
}
