/*
 * Hosts two tabs, check points and check records, for an agency id read from the launching intent.
 * Each tab's element is built only when the base class asks for its content view. Users with the
 * modify permission get an add button that opens DtlCheckPointAty, and the point list refreshes
 * when a point is added. The search button starts a QR scan, and the scanned code becomes a new
 * CheckPoint. That point opens ScanCheckAty for users allowed to check, or DtlCheckPatrolPointAty
 * otherwise. onResume reloads the tab on top and onDestroy cleans up whichever elements exist.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.GuideMultiAbsAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.element.check.ElementCheckPoint;
import com.ixnomex.baseifire.view.element.check.ElementCheckRecordSituation;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.check.CheckPoint;

import java.util.ArrayList;
import java.util.List;

public class CheckPointSituationAty extends GuideMultiAbsAty<View,BaseModel> {

    /**
     * These tab ids are used as Dict ids in getTopGuide and compared against the top Dict in
     * onResume and onRequestContentView.
     */
    public static final int GUIDE_CHECK_POINT = 1;
    public static final int GUIDE_CHECK_REPORT = 2;
    private ElementCheckPoint mCheckPoint;
    private ElementCheckRecordSituation mCheckReport;
    private long mTargetAgencyId;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.block_chkself_major));

        // Without the modify permission the add button keeps whatever visibility the base class
        // gave it.
        if(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY)){
            setRightBtnVisibility(View.VISIBLE);
            setRigtBtnSrcId(R.mipmap.barbtn_add);
        }

        setSearchEnable(true);
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
    }

    @Override
    protected void onRightBtnClick(View v){
        super.onRightBtnClick(v);

        DtlCheckPointAty.start(this,true,null,mAddCallback,DtlCheckPointAty.class);
    }

    @Override
    protected void onSearchBtnClick(View v) {
        super.onSearchBtnClick(v);
        CaptureActivity.scan(this,0,mOnScanListener);
    }

    /**
     * Only additions trigger a reload. onDataChanged is empty, so edits reported through this
     * callback do not refresh the list.
     */
    private DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint> mAddCallback = new DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>() {
        @Override
        public void onDataChanged(CheckPoint data) {
        }

        @Override
        public void onDataAdd(CheckPoint data) {
            mCheckPoint.refreshData();
        }
    };

    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int requestCode, String data) {
            CheckPoint checkPoint = new CheckPoint();
            checkPoint.setQrCode(data);
            checkPoint.setIsBind(1);

            // Permission picks the target. With CHECK_POINT_CHECK, the point is wrapped in a
            // ListTransfer and sent to ScanCheckAty; otherwise the patrol point detail opens
            // directly with no listener.
            if(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK)) {
                ListAbsAty.ListTransfer listTransfer = new ListAbsAty.ListTransfer();
                listTransfer.inputModel = checkPoint;
                ScanCheckAty.start(CheckPointSituationAty.this, listTransfer,ScanCheckAty.class);
            }else{
                DtlCheckPatrolPointAty.start(CheckPointSituationAty.this, checkPoint, null, DtlCheckPatrolPointAty.class);
            }
        }

        @Override
        public boolean onScanFailed(int requestCode, int errorCode, String message, String qrCode) {
            return false;
        }
    };

    @Override
    protected void onResume(){
        super.onResume();
        // The null checks cover resuming before a tab or its element exists. Only the element
        // whose tab is on top is reloaded; for example, with the record tab on top only
        // mCheckReport fetches.
        Dict topDict = getCurrentTopDict();
        if(topDict != null){
            if(mCheckPoint != null && topDict.getDictId() == GUIDE_CHECK_POINT){
                mCheckPoint.refreshData();
            }

            if(mCheckReport != null && topDict.getDictId() == GUIDE_CHECK_REPORT){
                mCheckReport.getData();
            }
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Elements are created on demand, so each one is cleaned only if its tab was ever opened.
        if(mCheckPoint != null) mCheckPoint.clean();
        if(mCheckReport != null) mCheckReport.clean();
    }

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> dictList = new ArrayList<>();
        dictList.add(new Dict(GUIDE_CHECK_POINT, getString(R.string.guide_check_point)));
        dictList.add(new Dict(GUIDE_CHECK_REPORT, getString(R.string.guide_check_record)));
        return dictList;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        // The bottom guide is an empty list rather than null, so there are no bottom entries.
        return new ArrayList<>();
    }

    @Override
    protected void onTopGuideChanged(View topItem, Dict oldTop){

    }

    @Override
    protected void onBottomGuideChanged(View bottomItem, Dict oldBottom) {

    }

    @Override
    protected View onRequestContentView(Dict topDict, Dict bottomDict) {
        View view = null;

        // The intent extra is read on every content request, defaults to 0 when absent, and is
        // passed to whichever element is built.
        mTargetAgencyId = getIntent().getLongExtra("TargetAgencyId",0);

        switch (topDict.getDictId()){
            case GUIDE_CHECK_POINT:
                mCheckPoint = new ElementCheckPoint(this,R.layout.ele_check_point,this,mTargetAgencyId);
                view = mCheckPoint.getElement();
                break;
            case GUIDE_CHECK_REPORT:
                mCheckReport = new ElementCheckRecordSituation(this,R.layout.ele_check_report_situation,this,mTargetAgencyId,1);
                view = mCheckReport.getElement();
                break;
            // An unknown tab id falls back to the check point element, so this never returns null.
            default:
                mCheckPoint = new ElementCheckPoint(this,R.layout.ele_check_point,this,mTargetAgencyId);
                view = mCheckPoint.getElement();
        }

        return view;
    }

    @Override
    protected void onFirstLoadData4Content(View contentView) {
        // Comparing view identity finds the element that owns this content, so only that element
        // fetches its first data.
        if(mCheckPoint != null && mCheckPoint.getElement() == contentView)
            mCheckPoint.getData();
        else if(mCheckReport != null && mCheckReport.getElement() == contentView)
            mCheckReport.getData();
    }

    @Override
    protected void onClearData4Content(View contentView, boolean clearCache) {

    }


}
