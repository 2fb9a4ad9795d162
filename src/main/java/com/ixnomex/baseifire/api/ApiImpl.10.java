package com.ixnomex.baseifire.api;
import com.google.gson.reflect.TypeToken;
import com.ixnomex.commom.FileBean;
import com.ixnomex.module.login.AccountUserInfo;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AgencyCounts;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.model.building.BuildCity;
import com.ixnomex.presenter.model.building.BuildInfo;
import com.ixnomex.presenter.model.building.BuildingInfoLog;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;
import com.ixnomex.presenter.model.supervise.SuperviseRecord;
import com.ixnomex.presenter.model.supervise.SuperviseUser;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
   用于请求接口的实现，请求访问数据。
 */
public class ApiImpl implements Api, MeshingApi, CheckApi, TagApi, SmallCheckApi, ZHCheckApi, BuildApi, TrajectoryApi {

    @Override
    public <T> ApiResponse<T> getSelfCheckKAgencyRecordDetail(long userId, long agencyId, long recordId) {
        // Anonymous TypeToken subclasses keep the full generic type, here
        // ApiResponse<CheckRecord>, which erasure would otherwise lose. That token, not the
        // caller's T, decides what the payload is parsed into, so T must match it or a
        // ClassCastException surfaces only where the payload is read.
        Type type = new TypeToken<ApiResponse<CheckRecord>>() {
        }.getType();

        // A LinkedHashMap keeps keys in insertion order, so the parameters reach doRequest in the
        // order they are put. Longs and ints are turned into their decimal text first, e.g. 42L
        // becomes "42".
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("recordId", Long.toString(recordId));

        // This is the only method here that names its request path itself. Every other method
        // calls the overload without a path.
        return doRequest("servlet/getSelfCheckKAgencyRecordDetail", params, type);
    }

    /*
            获取城市列表
    */
    public <T> ApiResponse<T> listCity(long userId, long agencyId, long searchId, int searchType) {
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
        Type type = new TypeToken<ApiResponse<List<BuildInfo>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        // Paging values are sent as given, with no check here. Zero or a negative page or size
        // reaches the server unchanged.
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        // A null searchKey is put as a null value. The key still exists, in its place after
        // pageSize.
        params.put("searchKey", searchKey);

        return doRequest(params, type);
    }

    @Override
    public <T> ApiResponse<T> getBuildingInfoDetail(long userId, long agencyId, long buildingId) {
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
        // The payload is read as ApiResponse<Long>, so T should be Long here, as it is for the
        // other submit and save methods.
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
        // Double.toString writes 10000000.0 as "1.0E7" and 0.0005 as "5.0E-4". Any value of at
        // least 10^7 or below 10^-3 goes out in exponent form, and whole values keep a trailing
        // ".0", e.g. 120.0 becomes "120.0".
        params.put("shuiChiRongLiang", Double.toString(shuiChiRongLiang));
        // String arguments are put unchanged, with no trimming or encoding here. A null is kept as
        // a null value, which LinkedHashMap allows.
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
        // Coordinates use the same Double.toString rule, e.g. 113.264385 becomes "113.264385". No
        // range check is made here, so a value outside ±90 or ±180 is sent as given.
        params.put("lng", Double.toString(lng));
        params.put("lat", Double.toString(lat));
        params.put("delUrl", delUrl);

        // The image array is handed to doRequest apart from params and never enters the map.
        // delUrl, put just above, travels as an ordinary string parameter.
        return doRequest(params, type, imgs);
    }

    @Override
    public <T> ApiResponse<T> submitBuildingInfo(long userId, long agencyId, long buildingId, int typeId, String desc, String jianZhuXingZhi, String jianZhuLeiXing, int gongYeHuoZaiLeiBie, int chengShiZongHeTi, int chaoDaChengShiZongHeTi, int chaoGaoMinYongJianZhu, int chaoGaoMinYongJianZhu250) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("buildingId", Long.toString(buildingId));
        // typeId is an int widened to long, so Long.toString gives the same text that
        // Integer.toString would, e.g. 7 becomes "7".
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
        // The same searchType argument is sent under one key here, while the parsed type is a list
        // of ChartData. Changing the token changes what every caller receives.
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
        // Three methods here parse into List<Agency>: the area count, the bridage list and the
        // plan-agency list. A caller's T should therefore be List<Agency> for each of them.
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

    public <T> ApiResponse<T> getSuperviseInspectPlan(long userId, long agencyId, long searchId) {
        Type type = new TypeToken<ApiResponse<SupervisePlanDetail>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchId", Long.toString(searchId));

        return doRequest(params, type);
    }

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

    public <T> ApiResponse<T> getSuperviseInspectPlanAgencyCount(long userId, long agencyId, int searchPlanType, String bridageIds) {
        // This shares SupervisePlanDetail with getSuperviseInspectPlan and
        // getSuperviseInspectRecordStatInfo, so one model class carries the payload for all three
        // requests.
        Type type = new TypeToken<ApiResponse<SupervisePlanDetail>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchPlanType", Integer.toString(searchPlanType));
        // bridageIds is passed as one string. Any joining of several ids is left to the caller.
        params.put("bridageIds", bridageIds);

        return doRequest(params, type);
    }

    public <T> ApiResponse<T> listSuperviseInspectPlanAgency(long userId, long agencyId, int searchType, int searchPlanType, String agencyIds, String bridageIds, int currentPage, int pageSize, String searchKey) {
        Type type = new TypeToken<ApiResponse<List<Agency>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchType", Integer.toString(searchType));
        params.put("searchPlanType", Integer.toString(searchPlanType));
        // agencyIds and bridageIds are single strings put after the two int search fields. Both
        // may be null, and each is then sent as a null value.
        params.put("agencyIds", agencyIds);
        params.put("bridageIds", bridageIds);
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest(params, type);
    }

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

    public <T> ApiResponse<T> submitSuperviseInspectPlan(long userId, long agencyId, int searchPlanType, String title, String startDate, String endDate, String describe, String sendAgencyIds, String sendUserIds, String bridageIds) {
        Type type = new TypeToken<ApiResponse<Long>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchPlanType", Integer.toString(searchPlanType));
        params.put("title", title);
        // Dates are passed as strings with no parsing or ordering check. An endDate before
        // startDate is sent as given.
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("describe", describe);
        params.put("sendAgencyIds", sendAgencyIds);
        params.put("sendUserIds", sendUserIds);
        params.put("bridageIds", bridageIds);

        return doRequest(params, type);
    }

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

    public <T> ApiResponse<T> getSuperviseInspectRecord(long userId, long agencyId, long searchId) {
        Type type = new TypeToken<ApiResponse<SuperviseRecord>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));
        params.put("searchId", Long.toString(searchId));

        return doRequest(params, type);
    }

    public <T> ApiResponse<T> uploadImage(long userId, long agencyId, FileBean fb){
        // The payload is read as ApiResponse<String>, so T should be String. Only userId and
        // agencyId go into the map, and the single FileBean is passed to doRequest separately.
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
        // This is the only non-string value put into any params map in this class, the raw
        // List<String>. How it is written out is decided by doRequest, not here.
        params.put("photos", photos);

        return doRequest(params, type);
    }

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

    public <T> ApiResponse<T> getSuperviseInspectRecordStatInfo(long userId, long agencyId) {
        Type type = new TypeToken<ApiResponse<SupervisePlanDetail>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", Long.toString(userId));
        params.put("agencyId", Long.toString(agencyId));

        return doRequest(params, type);
    }

    public <T> ApiResponse<T> getAccountList(int searchType, String mobile, int currentPage, int pageSize, String searchKey) {
        // This request carries no userId or agencyId. mobile is put first, ahead of searchType,
        // unlike the other methods, which lead with userId.
        Type type = new TypeToken<ApiResponse<List<AccountUserInfo>>>() {
        }.getType();

        Map<String, Object> params = new LinkedHashMap<>();
        // A null mobile is put as a null value under its key.
        params.put("mobile", mobile);
        params.put("searchType", Integer.toString(searchType));
        params.put("currentPage", Integer.toString(currentPage));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("searchKey", searchKey);

        return doRequest(params, type);
    }


    private boolean isTimeout(int code) {
        return code == -10;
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

    /**
     * A member interface is implicitly static, so implementing it needs no ApiImpl instance. It
     * offers a login check, a certification string and a boolean relogin result.
     */
    public interface OnSessionHolder {
        boolean isLogin();

        String getCertification();

        boolean reLogin();
    }
}
