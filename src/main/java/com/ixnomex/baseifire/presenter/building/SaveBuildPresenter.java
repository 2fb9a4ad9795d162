/*
 * Downloads one building's detail by key and uploads an edited building with its photos.
 * downloadTask posts the fetched BuildInfo to mDownloadListener. uploadTask turns the
 * usage-function list into an id string, collects the files stored under "photos" and adds a
 * delete-all marker when shouldRestPhotos is set. It sends everything in one saveBuildingInfo call
 * and posts the returned Long to mUploadListener. Both tasks run from the base class and take the
 * login user and agency ids from it.
 */
package com.ixnomex.baseifire.presenter.building;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.building.BuildInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

/**
 * 下载建筑物详情
 * 上传建筑物详情
 */
public class SaveBuildPresenter extends DtlAbsPresenter<BuildInfo>{

    public SaveBuildPresenter(Context context, OnLoadDataListener loadDto, OnGetDataListener<BuildInfo> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, loadDto, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskTime, long key) {
        // The key selects which building's detail the API returns.
        ApiResponse<BuildInfo> apiResponse = mApiImpl.getBuildingInfoDetail(getLoginUserId(), getLoginAgencyId(), key);
        postResult(taskTime, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long taskTime, BuildInfo buildInfo) {
        // Stays empty when the building has no function list, so the server receives an empty
        // string rather than null.
        String centers = "";
        if (buildInfo.getShiYongGongNeng() != null) {
            // Each BuildFun contributes its function id as text, so functions with ids 3 and 7
            // yield a string built from "3" and "7".
            centers = StringUtil.mergeItems(buildInfo.getShiYongGongNeng(), new StringUtil.IStringPicker<BuildInfo.BuildFun>() {
                @Override
                public String getString(BuildInfo.BuildFun buildFun) {
                    return buildFun.getFuncId() + "";
                }
            });
        }
        // Files are looked up by the "photos" key in the base class and sent as the last argument
        // of the save call.
        FileBean[] files = getFileBean("photos");
        // When shouldRestPhotos is true the API receives "DEL_ALL"; otherwise it gets an empty
        // string and the request carries no reset marker.
        String rest = shouldRestPhotos ? "DEL_ALL" :"";
        // The arguments are positional and many share a type. Adding or reordering a BuildInfo
        // field therefore means changing this list and the saveBuildingInfo signature together,
        // because a shift can still compile while sending values to the wrong server fields.
        // centers sits between the stored-goods area and the hotel room count, and lng, lat, rest
        // and files close the list.
        ApiResponse<Long> apiResponse = mApiImpl.saveBuildingInfo(getLoginUserId(), getLoginAgencyId(), buildInfo.getBuildingId(),
                buildInfo.getPenLinXiTong(), buildInfo.getXiaoFangShuanXiTong(), buildInfo.getFangPaiYanXiTong(),
                buildInfo.getKongZhiShi(), buildInfo.getFangHuoMenXiTong(), buildInfo.getDianQiHuoZaiXiTong(),
                buildInfo.getShuiChiRongLiang(), buildInfo.getShuiChiWeiZhi(), buildInfo.getBiaoZhunShuiWei(),
                buildInfo.getHengYaBeng(), buildInfo.getZengYaBeng(), buildInfo.getZiDongBaoJingXiTong(),
                buildInfo.getJianChengNianYue(), buildInfo.getJianZhuMingCheng(), buildInfo.getJianZhuDiZhi(),
                buildInfo.getChengShi(), buildInfo.getQuXian(), buildInfo.getChanQuanDanWei(),
                buildInfo.getShiYongDanWei(), buildInfo.getWuYeDanWei(), buildInfo.getCunMinZiJian(),
                buildInfo.getCunJiTiYongDi(), buildInfo.getWenWuJianZu(), buildInfo.getJianZuGaoDu(),
                buildInfo.getDiShangCengShu(), buildInfo.getDiXiaCengShu(), buildInfo.getZongJianZuMianJi(),
                buildInfo.getDiShangMianJi(), buildInfo.getDiXiaMianJi(), buildInfo.getShangYeFuWuWangDian(),
                buildInfo.getZhuZhaiMianJi(), buildInfo.getGongYuMianJi(), buildInfo.getSuSheMianJi(),
                buildInfo.getBanGongMianJi(), buildInfo.getShangYeMianJi(), buildInfo.getCheKuMianJi(),
                buildInfo.getBiNanCengShuLiang(), buildInfo.getBiNanCengMianJi(), buildInfo.getZiYongZhuZhaiMianJi(),
                buildInfo.getChuZuZhuSuMianJi(), buildInfo.getChuZuXiaoChangSuoMianJi(), buildInfo.getMinSuCanYinMianJi(),
                buildInfo.getMinSuLvYeMianJi(), buildInfo.getChangFangMianJi(), buildInfo.getCangKuMianJi(),
                buildInfo.getShengChanWuPinMianJi(), buildInfo.getChuCunWuPinMianJi(), centers,
                buildInfo.getBinGuanKeFangShu(), buildInfo.getTiYuGuanZuoWeiShu(), buildInfo.getYiYuanChuangWeiShu(),
                buildInfo.getYangLaoYuanChuangWeiShu(), buildInfo.getGaoXiaoChuangWeiShu(), buildInfo.getZhongXiaoXueChuangWeiShu(),
                buildInfo.getYouErZhuSuChuangWeiShu(), buildInfo.getMiJiQiYeYuanGongShu(), buildInfo.getTuShuGuanCangShuShu(),
                buildInfo.getWenWuBaoHuDanWei(), buildInfo.getLiangKuChuLiang(), buildInfo.getMianKuChuLiang(),
                buildInfo.getYiRanYiBaoWuPinMianJi(), buildInfo.getJiaYiLeiYeQiChuLiang(), buildInfo.getJiaYiLeiQiQiChuLiang(),
                buildInfo.getJiaYiLeiGuTuChuLiang(), buildInfo.getBingDingLeiQiYeChanZhi(), buildInfo.getChuZuWuFangJianShu(),
                buildInfo.getChuZuWuZhuSuRenShu(), buildInfo.getLng(), buildInfo.getLat(), rest, files);
        // The Long the server returns goes to mUploadListener together with its flag and message.
        postResult(taskTime, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), mUploadListener);
    }
}
