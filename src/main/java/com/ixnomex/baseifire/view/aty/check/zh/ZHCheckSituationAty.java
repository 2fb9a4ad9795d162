/*
 * Guide page with one top tab, key units, whose content is an ElementZHCheckKeyAgency built from
 * aty_zh_check_situation and loaded the first time the base class shows it. The title bar's search
 * button shows a scan icon and opens the scanner. A scanned code becomes a CheckPoint with bind
 * flag 1 that opens DtlZHCheckPatrolPointAty while the key-unit tab is current. The back button
 * first asks the element's lastLayer and returns early when it is true, and otherwise falls
 * through to the base behaviour.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.GuideMultiAbsAty;
import com.ixnomex.baseifire.view.element.check.zh.ElementZHCheckKeyAgency;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.check.CheckPoint;

import java.util.ArrayList;
import java.util.List;

public class ZHCheckSituationAty extends GuideMultiAbsAty<View, BaseModel>{

    /**
     * The id of the only tab; scan handling, content creation and back handling all compare
     * against it.
     */
    private static final int            GUIDE_KEY_AGENCY            = 1;    //重点单位,默认

    private ElementZHCheckKeyAgency mKeyAgency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.block_chkself_major);
        setSearchEnable(true);
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
    }

    @Override
    protected void onSearchBtnClick(View v) {
        super.onSearchBtnClick(v);
        //调用CaptureActivity扫码
        CaptureActivity.scan(this, 0, mOnScanListener);
    }

    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int type, String content) {

            //根据QRCode 转到检查点详情 DtlZHCheckPatrolPointAty
            CheckPoint checkPoint = new CheckPoint();
            checkPoint.setQrCode(content);
            checkPoint.setIsBind(1);

            // A scan is acted on only while the key-unit tab is current.
            if(getCurrentTopDict().getDictId() == GUIDE_KEY_AGENCY){
                DtlZHCheckPatrolPointAty.start(ZHCheckSituationAty.this,checkPoint,null,DtlZHCheckPatrolPointAty.class);
            }
        }

        @Override
        public boolean onScanFailed(int type, int resultFlag, String resultMsg, String resultData) {
            return false;
        }
    };

    @Override
    protected List<Dict> getTopGuide() {
        // getTopGuide holds a single entry, so the key-unit tab is the only one shown.
        List<Dict> topList = new ArrayList<>();
        topList.add(new Dict(GUIDE_KEY_AGENCY, getString(R.string.check_key_enterprise)));
        return topList;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        // No bottom tabs.
        return null;
    }

    @Override
    protected View onRequestContentView(Dict topDict, Dict bottomDict) {

        View contentView;
        // Either tab id yields a new key-unit element, and mKeyAgency is replaced with each
        // content view created.
        if(topDict.getDictId() != GUIDE_KEY_AGENCY){
            mKeyAgency = new ElementZHCheckKeyAgency(this, R.layout.aty_zh_check_situation, this);
            contentView = mKeyAgency.getElement();
        }else{
            mKeyAgency = new ElementZHCheckKeyAgency(this, R.layout.aty_zh_check_situation, this);
            contentView = mKeyAgency.getElement();
        }

        return contentView;
    }

    @Override
    protected void onFirstLoadData4Content(View content) {

        // The identity check loads data only when the content being shown is the current element's
        // view.
        if(mKeyAgency != null && mKeyAgency.getElement() == content){
            mKeyAgency.getData();
        }
    }

    @Override
    protected void onClearData4Content(View inflatedContent, boolean clearModel) {

    }

    @Override
    protected void onTopGuideChanged(View inflatedContent, Dict dict) {

    }

    @Override
    protected void onBottomGuideChanged(View inflatedContent, Dict dict) {

    }

    @Override
    protected void onLeftBtnClick(View v){
        // The element gets first say only when the key-unit tab is current and its element exists;
        // if lastLayer returns true, the base back handling is skipped.
        if(getCurrentTopDict() != null && getCurrentTopDict().getDictId() == GUIDE_KEY_AGENCY && mKeyAgency != null){
            if(mKeyAgency.lastLayer()){
                return;
            }
        }
        super.onLeftBtnClick(v);
    }
}
