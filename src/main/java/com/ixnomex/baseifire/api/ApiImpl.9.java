package com.ixnomex.baseifire.api;
import com.google.gson.reflect.TypeToken;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.model.ScanSituationInfo;
import com.ixnomex.presenter.model.TagAgency;
import com.ixnomex.presenter.model.TagUser;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckPointType;
import com.ixnomex.presenter.model.check.CheckPromptInfo;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.model.check.CheckReport;
import com.ixnomex.presenter.model.check.CheckUser;
import com.ixnomex.presenter.model.check.zh.ZHCheckAgencySituationInfo;
import com.ixnomex.presenter.model.check.zh.ZHCheckHiddenRecord;
import com.ixnomex.presenter.model.check.zh.ZHCheckPointRuleInfo;
import com.ixnomex.presenter.model.check.zh.ZHCheckRecordInfo;
import com.ixnomex.presenter.model.trade.TradeDailyReport;
import com.ixnomex.presenter.model.trade.TradeDeviceReport;
import com.ixnomex.presenter.model.trade.TradeRiskReport;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every endpoint method here follows one pattern. It turns numbers into decimal text and puts each
 * parameter into an ordered map under its wire name. It then passes that map, a servlet path and a
 * Gson result type to doRequest. The type parameter T of each method is picked by the caller and
 * is never checked against resultType. The caller must therefore use the ApiResponse element type
 * named in that method's TypeToken. Any other T fails only later, with a ClassCastException at the
 * point where the data is read.
 */
public class ApiImpl implements Api, MeshingApi, CheckApi, TagApi, SmallCheckApi, ZHCheckApi, BuildApi, TrajectoryApi {
    //贸易统计报告
    @Override
    public <T> ApiResponse<T> getTradeRiskReport(long userId, long agencyId, String tagIds, int dateType) {
        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<TradeRiskReport>, which a class literal cannot carry because of erasure. The
        // same holds for every resultType below, including nested forms such as
        // ApiResponse<List<TradeDailyReport>>. Changing only the model class here changes what the
        // response is parsed into.
        Type resultType = new TypeToken<ApiResponse<TradeRiskReport>>(){}.getType();

        // LinkedHashMap keeps insertion order, so the parameters are iterated in the order they
        // are put in. It also accepts null values, so a null tagIds is stored under its key like
        // any other entry.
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
        // This takes the same parameters, in the same order, as the two trade reports above, but
        // its response is read as CheckReport and not as a trade model.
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
        // The response is a list, and the paging values are sent exactly as given, with no range
        // check here. Page 1 with a page size of 20 goes out as "1" and "20", and zero or negative
        // values pass through just the same.
        Type resultType = new TypeToken<ApiResponse<List<TradeDailyReport>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("tagIds", tagIds);
        mapPara.put("dateType", Integer.toString(dateType));
        mapPara.put("currentPage", Integer.toString(currentPage));
        mapPara.put("pageSize", Integer.toString(pageSize));
        // searchKey is put in as it arrives, whether null or empty; this method makes no trimming
        // and no check.
        mapPara.put("searchKey", searchKey);

        return this.doRequest("servlet/getTradeDailyReportList", mapPara, resultType);
    }


    //根据标签关联被监管企业人员
    @Override
    public <T> ApiResponse<T> getTagUserList(long userId, long agencyId, String remoteTagIds,
                                             int currentPage, int pageSize, String searchKey) {
        // remoteTagIds is a single caller-built string and is sent without being split or checked
        // here.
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
        // This takes the same parameters as getTagUserList, but the rows are read as TagAgency
        // instead of TagUser.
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
        // The save call is read as ApiResponse<Long>. targetAgencyId arrives as a String and is
        // sent unchanged, unlike the numeric ids, which are converted.
        Type resultType = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("targetAgencyId", targetAgencyId);
        mapPara.put("remoteTagIds", remoteTagIds);
        mapPara.put("localTags", localTags);
        // operationType is an int widened to long, so Long.toString gives the same text as
        // Integer.toString would; for example, 2 is sent as "2".
        mapPara.put("operationType", Long.toString(operationType));

        return this.doRequest("servlet/saveTag4Agency", mapPara, resultType);
    }

    //保存被监管单位人员的关联远程标签
    @Override
    public <T> ApiResponse<T> saveTag4User(long userId, long agencyId, String targetUserId, String remoteTagIds, String localTags, int operationType){
        // This mirrors saveTag4Agency, with targetUserId in place of targetAgencyId, and its
        // result is also read as a Long.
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
        Type resultType = new TypeToken<ApiResponse<List<ScanSituationInfo>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        // The scanned qrCode text is sent as read, without any parsing on this side.
        mapPara.put("qrCode", qrCode);

        return this.doRequest("servlet/getQRcodeFuncGroupList", mapPara, resultType);
    }

    //扫码获取按规则分类
    @Override
    public <T> ApiResponse<T> getKAgencyRecordInfoByRule(long userId, long agencyId, long searchId, int searchType){
        Type resultType = new TypeToken<ApiResponse<List<ZHCheckRecordInfo>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("searchId", Long.toString(searchId));
        mapPara.put("searchType", Integer.toString(searchType));

        // The servlet path is getSelfCheckKAgencyRuleInfo and does not match this method's name.
        // Renaming the method leaves the endpoint as it is, and changing the endpoint needs this
        // string changed.
        return this.doRequest("servlet/getSelfCheckKAgencyRuleInfo", mapPara, resultType);
    }

    //扫码获取监测情况统计
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyStatInfo(long userId, long agencyId, long targetAgencyId, int searchCheckAgencyUnitType, long ruleId){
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
        // The list form of the situation model, with the same filters as
        // getSelfCheckKAgencySituationInfo plus paging.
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
        // The hidden-risk distribution is read as generic ChartData rows, not as a check-specific
        // model.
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
        // Validation of a scanned code is reported through the returned ZHCheckPointRuleInfo. This
        // method itself neither throws nor returns early.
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
        // Both pointId and qrCode are sent together, and this method does not choose between them.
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
        // This is the single summary form; getSelfCheckKAgencyRecordStatList reads the same
        // CheckRecordSituation model as a paged list.
        Type resultType = new TypeToken<ApiResponse<CheckRecordSituation>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("searchId", Long.toString(searchId));
        mapPara.put("searchType", Integer.toString(searchType));
        // startDate and endDate are strings formatted by the caller. They are not parsed or
        // checked for order here, so an end before the start is sent as is.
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
        // This takes the summary's filters plus a record type and paging, and each row is read as
        // CheckRecord.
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
        // The detail response is read into the same CheckAgencyStatInfo model as
        // getSelfCheckKAgencyStatInfo and both agency stat lists. A change to that model affects
        // all four responses together.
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
        // Contact rows are read as CheckUser, the same model getSelfCheckKAgencyUserDetail returns
        // for one contact.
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
        // This paged list shares its row model with getSelfCheckKAgencyList, which adds type,
        // classification and search filters.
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
        Type resultType = new TypeToken<ApiResponse<List<CheckAgencyStatInfo>>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("targetAgencyId", Long.toString(targetAgencyId));
        // Both type codes are ints widened to long. The text sent is the plain decimal form either
        // way, so 3 goes out as "3".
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
        // This is the paged list form of getSelfCheckKAgencyRecordInfo. It has no searchKey
        // parameter, unlike the summary.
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
        // Hidden-risk rows use the same ZHCheckHiddenRecord model as
        // getSelfCheckKAgencyItemDetail.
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
        // The check result and any item list are sent in one call. itemList is a caller-built
        // string passed unchanged.
        Type resultType = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("pointId", Long.toString(pointId));
        mapPara.put("resultId", Long.toString(resultId));
        mapPara.put("describe", describe);
        // Double.toString uses scientific notation for magnitudes below 0.001 or at or above 10^7.
        // A value of 0.0005 goes out as "5.0E-4", while 22.54 goes out as "22.54" and 0.0 as
        // "0.0".
        mapPara.put("lat", Double.toString(lat));
        mapPara.put("lng", Double.toString(lng));
        mapPara.put("itemList", itemList);
        mapPara.put("ruleId", Long.toString(ruleId));

        // The video files go to doRequest as a separate argument and not into mapPara, so the map
        // holds only text fields. A null or empty array is passed on just as it arrives.
        return this.doRequest("servlet/saveSelfCheckKAgencyResult", mapPara, resultType, videos);
    }

    //巡检隐患处理
    @Override
    public <T> ApiResponse<T> saveSelfCheckKAgencyItemDeal(long userId, long agencyId, long pointId, long itemId, String describe, FileBean[] files){
        Type resultType = new TypeToken<ApiResponse<Long>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("pointId", Long.toString(pointId));
        mapPara.put("itemId", Long.toString(itemId));
        mapPara.put("describe", describe);

        // As in saveSelfCheckKAgencyResult, the files travel beside the parameter map, not inside
        // it, and are passed on unchanged.
        return this.doRequest("servlet/saveSelfCheckKAgencyItemDeal", mapPara, resultType, files);
    }

    //巡检隐患处理详情
    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyItemDetail(long userId, long agencyId, long itemId){
        Type resultType = new TypeToken<ApiResponse<ZHCheckHiddenRecord>>(){}.getType();

        Map<String, Object> mapPara = new LinkedHashMap<>();
        mapPara.put("userId", Long.toString(userId));
        mapPara.put("agencyId", Long.toString(agencyId));
        mapPara.put("itemId", Long.toString(itemId));

        return this.doRequest("servlet/getSelfCheckKAgencyItemDetail", mapPara, resultType);
    }

}
