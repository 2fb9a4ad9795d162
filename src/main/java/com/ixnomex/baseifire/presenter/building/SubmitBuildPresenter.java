/*
 * Submits a building for review. It sends a review type and a description held in fields, together
 * with nature ids, function-type ids and several classification values taken from the BuildInfo.
 * Callers set mTypeId and mDesc with setTypeId and setDesc before the base class runs uploadTask,
 * which posts the returned Long to mUploadListener. downloadTask is empty, so this presenter
 * fetches nothing.
 */
package com.ixnomex.baseifire.presenter.building;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.building.BuildInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

/**
 * 建筑物提交
 * 建筑物审查
 */
public class SubmitBuildPresenter extends DtlAbsPresenter<BuildInfo>{

    public static final int LARGE_EXAMINE_PASS = 1;
    public static final int DETALEMENT_EXAMINE_RETURN = 2;
    public static final int DETALEMENT_EXAMINE_PASS = 3;

    /**
     * Neither field is cleared after a submit, so the next upload reuses them unless they are set
     * again.
     */
    private String mDesc;
    private int mTypeId;

    public SubmitBuildPresenter(Context context, OnLoadDataListener loadDto, OnGetDataListener<BuildInfo> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, loadDto, downloadListener, uploadListener);
    }

    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    /**
     * Returns the int type id widened to long.
     */
    public long getTypeId() {
        return mTypeId;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }


    @Override
    protected void uploadTask(long taskTime, BuildInfo buildInfo) {
        // Each BuildNature contributes its property id and each BuildFunType its type id; a null
        // list leaves the matching string empty.
        String jianzhuXingzhi = "";
        if (buildInfo.getJianZhuXingZhi() != null) {
            jianzhuXingzhi = StringUtil.mergeItems(buildInfo.getJianZhuXingZhi(), new StringUtil.IStringPicker<BuildInfo.BuildNature>() {
                @Override
                public String getString(BuildInfo.BuildNature buildNature) {
                    return buildNature.getPropertyId() + "";
                }
            });
        }
        String functionTypes = "";
        if (buildInfo.getJianZhuGongNengLeiXing() != null) {
            functionTypes = StringUtil.mergeItems(buildInfo.getJianZhuGongNengLeiXing(), new StringUtil.IStringPicker<BuildInfo.BuildFunType>() {
                @Override
                public String getString(BuildInfo.BuildFunType buildFunType) {
                    return buildFunType.getTypeId() + "";
                }
            });
        }
        // mTypeId and mDesc go out with this building's data, so the review action and its note
        // must be set for this building before the upload starts.
        ApiResponse<Long> apiResponse = mApiImpl.submitBuildingInfo(getLoginUserId(), getLoginAgencyId(), buildInfo.getBuildingId(),
                mTypeId,  mDesc, jianzhuXingzhi, functionTypes, buildInfo.getGongYeHuoZaiLeiBie(),
                buildInfo.getChengShiZongHeTi(), buildInfo.getChaoDaChengShiZongHeTi(), buildInfo.getChaoGaoMinYongJianZhu(),
                buildInfo.getChaoGaoMinYongJianZhu250());
        postResult(taskTime, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), mUploadListener);
    }

    @Override
    protected void downloadTask(long taskTime, long key) {
    }

}
