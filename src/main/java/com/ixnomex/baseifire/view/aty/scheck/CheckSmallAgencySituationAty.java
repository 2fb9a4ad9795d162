/*
 * Hosts the small-agency self-check screen with top tabs for a record view and an agency view,
 * each built as an element and created only when its tab is first requested. Whether the user
 * holds CHECK_SMALL_AGENCY_MODIFY decides which tabs appear and what the right title button does.
 * The scan button opens CaptureActivity. Each scanned code is looked up through
 * SCheckQrCodePresenter, and a found agency opens either the inspection form or the detail screen.
 * Changes reported back from child screens, and each onResume, call refreshData on whichever
 * elements exist, so lists reflect edits made elsewhere.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.scheck.SCheckQrCodePresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.GuideMultiAbsAty;
import com.ixnomex.baseifire.view.element.scheck.ElementSCheckAgencySituation;
import com.ixnomex.baseifire.view.element.scheck.ElementSCheckRecordSituation;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.scheck.SCheckTable;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckSmallAgencySituationAty extends GuideMultiAbsAty<View, BaseModel> {

    /**
     * Operate type values; the scan handler compares the response's operate type against the
     * literal 1 rather than these names.
     */
    public static final int SCAN_OPERATE_TYPE_INSPECT = 1;
    public static final int SCAN_OPERATE_TYPE_DETAIL = 2;
    /**
     * Dict ids for the top tabs; onRequestContentView and onResume switch on them.
     */
    private static final int GUIDE_MY_AGENCY = 2;
    private static final int GUIDE_MY_RECORD = 1;

    /**
     * Both elements stay null until their tab's view is requested, hence the null checks before
     * every refreshData.
     */
    private ElementSCheckRecordSituation mRecord;
    private ElementSCheckAgencySituation mAgency;


    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int scanType, String qrCode) {
            CheckPoint point = new CheckPoint();
            point.setQrCode(qrCode);
            point.setIsBind(1);
            new SCheckQrCodePresenter(CheckSmallAgencySituationAty.this, CheckSmallAgencySituationAty.this
                    ,qrCode,new OnGetDataListener<SCheckTable>() {
                @Override
                public void onSuccess(String tag, SCheckTable data) {
                    // A null response is ignored without any message.
                    if(data != null){
                        // Any result other than 100 shows the response tag as a toast instead.
                        if(data.getResult() == 100){ //查询到编号
                            // Copies the scanned agency's identity, contact and location plus the
                            // response's table id and version into a SelfCheckAgency for the next
                            // screen.
                            SelfCheckAgency agency = new SelfCheckAgency();
                            Agency target = data.getAgency();
                            agency.setAgencyId(target.getAgencyId());
                            agency.setAgencyName(target.getAgencyName());
                            agency.setAddress(target.getAddress());
                            agency.setMobile(target.getMobile());
                            agency.setLat(target.getLat());
                            agency.setLng(target.getLng());
                            agency.setContact(target.getContact());
                            agency.setTableId(data.getTableId());
                            agency.setTableVersion(data.getTableVersion());
                            // Operate type 1 opens the inspection form; any other value opens the
                            // read-only detail screen.
                            if(data.getOperateType() == 1){
                                Intent intent = new Intent();
                                // The form type travels in this intent, which FormAty.start
                                // receives as an argument.
                                intent.putExtra("KEY_FORM_TYPE",FormAty.CHECK_FUNC_START_INSPECT);
                                FormAty.start(CheckSmallAgencySituationAty.this, false,agency,new DtlAbsTransferAty.OnDtlDataChangeListener<SelfCheckAgency>() {
                                    @Override
                                    public void onDataAdd(SelfCheckAgency newData) {
                                    }

                                    @Override
                                    public void onDataChanged(SelfCheckAgency data) {
                                        if (mAgency != null) {
                                            mAgency.refreshData();
                                        }
                                        if (mRecord != null) {
                                            mRecord.refreshData();
                                        }
                                    }
                                },intent,true, FormAty.class ,true, 10);
                            }else {
                                DtlCheckSmallAgencyAty.start(CheckSmallAgencySituationAty.this,agency,DtlCheckSmallAgencyAty.class);
                            }
                        }else {
                            ToastUtil.showToast(CheckSmallAgencySituationAty.this,tag);
                        }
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
        setRightBtnVisibility(View.VISIBLE);
        // The icon follows the same permission test as onRightBtnClick: add icon with the modify
        // permission, feedback icon without it.
        setRigtBtnSrcId(!SessionProxy.hasOperatePermission(PermissionV2.CHECK_SMALL_AGENCY_MODIFY)? R.mipmap.menu_scheck_feedback:R.mipmap.barbtn_add);
        setSearchEnable(true);
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
    }

    @Override
    protected void onRightBtnClick(View view) {
        super.onRightBtnClick(view);

        // With the modify permission, the button creates an agency prefilled with the session's
        // grid and belonging agency and opens DtlCheckSAgencyAty; only the agency tab is refreshed
        // on change.
        if (SessionProxy.hasOperatePermission(PermissionV2.CHECK_SMALL_AGENCY_MODIFY)){
            SelfCheckAgency agency = new SelfCheckAgency();
            agency.setGridId(SessionProxy.getInstance().getSessionInfo().getGridId());
            agency.setGridName(SessionProxy.getInstance().getSessionInfo().getGridName());
            agency.setBelongAgencyId(SessionProxy.getInstance().getSessionInfo().getAgencyId());
            agency.setBelongAgencyName(SessionProxy.getInstance().getSessionInfo().getAgencyName());
            DtlCheckSAgencyAty.start(this, true,agency, new DtlAbsTransferAty.OnDtlDataChangeListener<SelfCheckAgency>() {
                @Override
                public void onDataAdd(SelfCheckAgency newData) {
                }

                @Override
                public void onDataChanged(SelfCheckAgency data) {
                    if(mAgency != null){
                        mAgency.refreshData();
                    }
                }
            }, DtlCheckSAgencyAty.class);
        }else {
            // Without the permission, the button opens the bind-record screen with no agency
            // passed.
            DtlCheckSmallAgencyBindRecordAty.start(CheckSmallAgencySituationAty.this, null, DtlCheckSmallAgencyBindRecordAty.class);
        }
    }

    @Override
    protected void onSearchBtnClick(View view) {
        super.onSearchBtnClick(view);
        // Scan type 0 is passed through to the listener's callbacks unchanged.
        CaptureActivity.scan(this, 0, mOnScanListener);

    }

    @Override
    protected boolean isEmpty() {
        // Always reports content present.
        return false;
    }

    @Override
    protected void onClearData4Content(View v, boolean shouldClearData) {

    }

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> temp = new ArrayList<>();
        // The record tab exists only for users without the modify permission, so users with it see
        // just the agency tab.
        if(!SessionProxy.hasOperatePermission(PermissionV2.CHECK_SMALL_AGENCY_MODIFY)){
            temp.add(new Dict(GUIDE_MY_RECORD,getString(R.string.guide_scheck_record)));
        }
        // The agency tab is always added, last.
        temp.add(new Dict(GUIDE_MY_AGENCY,getString(R.string.guide_scheck_agency)));
        return temp;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        return new ArrayList<>();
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
            case GUIDE_MY_RECORD:
                mRecord = new ElementSCheckRecordSituation(this, R.layout.element_scheck_record_situation,this);
                return mRecord.getElement();
            case GUIDE_MY_AGENCY:
                mAgency = new ElementSCheckAgencySituation(this, R.layout.element_scheck_agency_situation,this);
                return mAgency.getElement();
        }

        // Reached only for an id neither case matches; the record element is built as fallback.
        mRecord = new ElementSCheckRecordSituation(this, R.layout.element_scheck_record_situation,this);
        return mRecord.getElement();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only the visible tab's element, and only if it has been created.
        if (getCurrentTopDict() != null){
            if (getCurrentTopDict().getDictId() == GUIDE_MY_RECORD){
                if (mRecord != null){
                    mRecord.refreshData();
                }
            }else if (getCurrentTopDict().getDictId() == GUIDE_MY_AGENCY){
                if (mAgency != null){
                    mAgency.refreshData();
                }
            }
        }

    }

    @Override
    protected void onFirstLoadData4Content(View v) {
        // Compares view identity to find which element owns the view being loaded for the first
        // time.
        if (mRecord != null && mRecord.getElement() == v) {
            mRecord.getData();
        } else if (mAgency != null && mAgency.getElement() ==v){
            mAgency.getData();
        }
    }
}
