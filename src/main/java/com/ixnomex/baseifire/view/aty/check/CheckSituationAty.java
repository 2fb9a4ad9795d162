/*
 * Shows agency check situations under a single key-agency tab and builds its element when the base
 * class asks for content. The search button starts a QR scan. While the key-agency tab is on top,
 * the code becomes a CheckPoint that opens ScanCheckAty for users allowed to check points, or
 * DtlCheckPatrolPointAty otherwise. The left button first asks the current tab's element through
 * lastLayer, and runs the base handling only when that returns false.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.view.GuideMultiAbsAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.element.check.ElementKeyAgency;
import com.ixnomex.baseifire.view.element.check.ElementSmallAgency;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.check.CheckPoint;

import java.util.ArrayList;
import java.util.List;

public class CheckSituationAty extends GuideMultiAbsAty<View,BaseModel> {

    /**
     * Both ids are compared against the top Dict, but getTopGuide offers only GUIDE_KEY_AGENCY.
     */
    private static final int GUIDE_KEY_AGENCY = 1;
    private static final int GUIDE_SMALL_AGENCY = 2;
    private ElementKeyAgency mKeyAgency;
    private ElementSmallAgency mSmallAgency;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setTitle(R.string.block_chkself_major);

        setSearchEnable(true);
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
    }

    @Override
    protected void onSearchBtnClick(View v) {
        super.onSearchBtnClick(v);

        CaptureActivity.scan(this,0,mOnScanListener);
    }

    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int requestCode, String data) {
            CheckPoint checkPoint = new CheckPoint();
            checkPoint.setQrCode(data);
            checkPoint.setIsBind(1);

            // Routing depends on the tab on top; the scanned code is acted on only in the
            // key-agency branch.
            if(getCurrentTopDict().getDictId() == GUIDE_KEY_AGENCY) {
                // As on the check point screen, CHECK_POINT_CHECK sends a ListTransfer holding the
                // point to ScanCheckAty; without it, the patrol point detail opens with no
                // listener.
                if(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK)) {
                    ListAbsAty.ListTransfer listTransfer = new ListAbsAty.ListTransfer();
                    listTransfer.inputModel = checkPoint;
                    ScanCheckAty.start(CheckSituationAty.this, listTransfer,ScanCheckAty.class);
                }else{
                    DtlCheckPatrolPointAty.start(CheckSituationAty.this, checkPoint, null, DtlCheckPatrolPointAty.class);
                }
            }else if (getCurrentTopDict().getDictId() == GUIDE_SMALL_AGENCY){

            }
        }

        @Override
        public boolean onScanFailed(int requestCode, int errorCode, String message, String qrCode) {
            return false;
        }
    };

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> dictList = new ArrayList<>();
        dictList.add(new Dict(GUIDE_KEY_AGENCY, getString(R.string.check_key_enterprise)));
        return dictList;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        return null;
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

        // Both elements inflate the same layout. An unknown id falls back to the key-agency
        // element, so a view is always returned.
        switch (topDict.getDictId()){
            case GUIDE_KEY_AGENCY:
                mKeyAgency = new ElementKeyAgency(this,R.layout.aty_check_situation,this);
                view = mKeyAgency.getElement();
                break;
            case GUIDE_SMALL_AGENCY:
                mSmallAgency = new ElementSmallAgency(this,R.layout.aty_check_situation,this);
                view = mSmallAgency.getElement();
                break;
            default:
                mKeyAgency = new ElementKeyAgency(this,R.layout.aty_check_situation,this);
                view = mKeyAgency.getElement();
        }

        return view;
    }

    @Override
    protected void onFirstLoadData4Content(View contentView) {
        // Comparing each element's view with the content view picks its owner, so only that
        // element loads its first data.
        if(mKeyAgency != null && mKeyAgency.getElement() == contentView)
            mKeyAgency.getData();
        else if(mSmallAgency != null && mSmallAgency.getElement() == contentView)
            mSmallAgency.getData();
    }


    @Override
    protected void onClearData4Content(View contentView, boolean clearCache) {

    }

    @Override
    protected void onLeftBtnClick(View v){
        // If the current tab's element returns true from lastLayer, the click stops here and the
        // base handling is skipped. With no top tab, or when lastLayer returns false,
        // super.onLeftBtnClick runs.
        if(getCurrentTopDict() != null){
            if(getCurrentTopDict().getDictId() == GUIDE_KEY_AGENCY){
               if(mKeyAgency != null && mKeyAgency.lastLayer()){
                   return;
               }
            }else if(getCurrentTopDict().getDictId() == GUIDE_SMALL_AGENCY){
                if(mSmallAgency != null && mSmallAgency.lastLayer()){
                    return;
                }
            }
        }

        super.onLeftBtnClick(v);
    }

}
