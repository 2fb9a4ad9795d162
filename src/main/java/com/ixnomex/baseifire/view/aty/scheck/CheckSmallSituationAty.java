/*
 * Single-tab small-agency screen hosting ElementSmallAgency, with a scan button in the title bar.
 * A scanned QR code is sent to SCheckQrCodePresenter. A result of 100 opens DtlCheckSmallAgencyAty
 * for the returned agency; other results show the response tag as a toast. The back button first
 * gives the element a chance to consume the press through lastLayer().
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.scheck.SCheckQrCodePresenter;
import com.ixnomex.baseifire.view.GuideMultiAbsAty;
import com.ixnomex.baseifire.view.element.check.ElementSmallAgency;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.scheck.SCheckTable;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckSmallSituationAty extends GuideMultiAbsAty<View, BaseModel> {

    /**
     * Id of the only top tab; onLeftBtnClick and onRequestContentView check it.
     */
    private static final int GUIDE_SMALL_AGENCY = 1;
    /**
     * Created in onRequestContentView; null until the tab's view exists.
     */
    private ElementSmallAgency mSmallAgency;



    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int scanType, String qrCode) {
            CheckPoint point = new CheckPoint();
            point.setQrCode(qrCode);
            point.setIsBind(1);
            new SCheckQrCodePresenter(CheckSmallSituationAty.this, CheckSmallSituationAty.this
                    ,qrCode,new OnGetDataListener<SCheckTable>() {
                @Override
                public void onSuccess(String tag, SCheckTable data) {
                    // Only result 100 leads to the detail screen.
                    if(data.getResult() == 100){ //查询到编号
                        SelfCheckAgency agency = new SelfCheckAgency();
                        // Only the agency id is copied; the detail screen receives nothing else
                        // from the scan.
                        agency.setAgencyId(data.getAgency().getAgencyId());
                        DtlCheckSmallAgencyAty.start(CheckSmallSituationAty.this, agency, DtlCheckSmallAgencyAty.class);
                    }else {
                        ToastUtil.showToast(CheckSmallSituationAty.this,tag);
                    }
                }
            }).get();
        }

        @Override
        public boolean onScanFailed(int scanType, int errorCode, String errorMessage, String qrCode) {
            // Returns false for every scan failure.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setTitle(R.string.block_chkself_minor);
        setSearchEnable(true);
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
    }

    @Override
    protected void onSearchBtnClick(View view) {
        super.onSearchBtnClick(view);
        CaptureActivity.scan(this, 0, mOnScanListener);
    }


    @Override
    protected void onLeftBtnClick(View view) {
        // While the agency tab is showing, lastLayer() returning true means the element handled
        // the back press and the activity stays open; otherwise default back handling runs.
        if (getCurrentTopDict() != null && getCurrentTopDict().getDictId() == GUIDE_SMALL_AGENCY){
            if (mSmallAgency != null && mSmallAgency.lastLayer()){
                return;
            }
        }
        super.onLeftBtnClick(view);
    }

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> temp = new ArrayList<>();
        temp.add(new Dict(GUIDE_SMALL_AGENCY,getString(R.string.check_small_agency)));
        return temp;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        // No bottom tabs; null is returned rather than an empty list.
        return null;
    }

    @Override
    protected void onTopGuideChanged(View oldContentView, Dict selectedDict) {

    }

    @Override
    protected void onBottomGuideChanged(View oldContentView, Dict selectedDict) {

    }

    @Override
    protected View onRequestContentView(Dict topDict, Dict bottomDict) {
        switch (topDict.getDictId()){
            case GUIDE_SMALL_AGENCY:
                mSmallAgency = new ElementSmallAgency(this, R.layout.aty_check_situation,this);
                return mSmallAgency.getElement();
        }
        // Fallback for an unmatched id builds the same element.
        mSmallAgency = new ElementSmallAgency(this, R.layout.aty_check_situation,this);
        return mSmallAgency.getElement();
    }

    @Override
    protected void onClearData4Content(View v, boolean shouldClearData) {

    }

    @Override
    protected void onFirstLoadData4Content(View v) {
         // Loads data only when the view being shown is this element's own view.
         if (mSmallAgency != null && mSmallAgency.getElement() == v){
            mSmallAgency.getData();
        }
    }
}
