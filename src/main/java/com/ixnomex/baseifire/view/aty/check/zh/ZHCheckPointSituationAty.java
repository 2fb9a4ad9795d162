/*
 * Hosts a tabbed screen, built on GuideMultiAbsAty, for a rule's check points and, unless an
 * intent flag hides it, its check record summary. The base class asks for the top tabs through
 * getTopGuide, creates each tab's view through onRequestContentView and starts the first load
 * through onFirstLoadData4Content. onResume refreshes whichever tab is on top, and onDestroy
 * releases both elements. The toolbar adds check points for users with modify permission and scans
 * QR codes. A scan either opens the point's detail directly or first fetches the rule info and
 * then opens the scan-check screen.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckPointRuleInfoPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.GuideMultiAbsAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.element.check.zh.ElementZHCheckPoint;
import com.ixnomex.baseifire.view.element.check.zh.ElementZHCheckRecordSituation;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.zh.ZHCheckPointRuleInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.List;

public class ZHCheckPointSituationAty extends GuideMultiAbsAty<View, BaseModel> {

    /**
     * Dict ids of the two top tabs; they label the tabs and select the element in
     * onRequestContentView, onResume and onFirstLoadData4Content.
     */
    public static final int GUIDE_CHECK_POINT = 1;
    public static final int GUIDE_CHECK_REPORT = 2;

    private ElementZHCheckPoint mCheckPoint;
    private ElementZHCheckRecordSituation mCheckReport;

    private long mTargetAgencyId;
    private long mRuleId;
    private boolean mHideRecord;
    private boolean mHideInfo;

    private String mTitle;
    private String mInterval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mTitle is assigned only in onRequestContentView, so the default string is used whenever
        // it is still empty at this point.
        if(!TextUtils.isEmpty(mTitle)){
            setTitle(mTitle);
        }else{
            setTitle(getString(R.string.block_chkself_major));
        }

        // The add button appears only with check-point modify permission, while the scan button is
        // always set up.
        if(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY)) {
            setRightBtnVisibility(View.VISIBLE);
            setRigtBtnSrcId(R.mipmap.barbtn_add);
        }
        setSearchEnable(true);
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
    }

    @Override
    protected void onRightBtnClick(View v) {
        super.onRightBtnClick(v);

        // Opens DtlZHCheckPointAty with no existing model; when it reports an added point,
        // mAddCallback refreshes the point list.
        DtlZHCheckPointAty.start(this, true, null, mAddCallback,DtlZHCheckPointAty.class);
    }

    @Override
    protected void onSearchBtnClick(View v) {
        super.onSearchBtnClick(v);
        CaptureActivity.scan(this, 0,mOnScanListener);
    }

    /**
     * Only additions matter here: onDataAdd reloads the check point tab, while edits reported
     * through onDataChanged are ignored.
     */
    private DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint> mAddCallback = new DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>() {
        @Override
        public void onDataChanged(CheckPoint model) {

        }

        @Override
        public void onDataAdd(CheckPoint model) {
            mCheckPoint.refreshData();
        }
    };

    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int requestCode, String scanCode) {
            // The scanned code becomes a bound CheckPoint tied to the current rule, and the same
            // object is used in both branches below.
            final CheckPoint checkPoint = new CheckPoint();
            checkPoint.setQrCode(scanCode);
            checkPoint.setIsBind(1);
            checkPoint.setRuleId(mRuleId);
            // Without check permission, or when no rule id came in the intent (mRuleId stays 0),
            // the scan opens only the patrol point detail; otherwise the rule info for this code
            // is fetched first.
            if(!SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK) || mRuleId == 0){
                DtlZHCheckPatrolPointAty.start(ZHCheckPointSituationAty.this,checkPoint,null, DtlZHCheckPatrolPointAty.class);
            }else{
                OnGetDataListener<ZHCheckPointRuleInfo> getDataListener = new OnGetDataListener<ZHCheckPointRuleInfo>() {
                    @Override
                    public void onSuccess(String successMsg, ZHCheckPointRuleInfo model) {
                        ListAbsAty.ListTransfer<CheckPoint> transfer = new ListAbsAty.ListTransfer<CheckPoint>();
                        transfer.inputModel = checkPoint;
                        // The title prefix follows the rule interval string: "3600" picks the
                        // two-hour text, "86400" the daily text and any other value the monthly
                        // text, each followed by the check suffix.
                        transfer.title = (mInterval.equals("3600") ? getString(R.string.zh_check_two_hour) :
                                mInterval.equals("86400") ? getString(R.string.zh_check_day) :
                                        getString(R.string.zh_check_month)) + getString(R.string.guide_check);

                        ZHScanCheckAty.start(ZHCheckPointSituationAty.this, transfer,ZHScanCheckAty.class);
                    }
                };

                // scanLoadListener shows the loading indicator during the fetch and turns a
                // failure into a dialog that offers another scan.
                ZHCheckPointRuleInfoPresenter presenter = new ZHCheckPointRuleInfoPresenter(ZHCheckPointSituationAty.this,scanLoadListener,scanCode,getDataListener);
                presenter.setRuleId(mRuleId);
                presenter.get();
            }
        }

        @Override
        public boolean onScanFailed(int requestCode, int errCode, String errMsg, String errDetail) {
            return false;
        }
    };

    private OnLoadDataListener scanLoadListener = new OnLoadDataListener() {
        @Override
        public void showLoading() {
            ZHCheckPointSituationAty.this.showLoading();

        }

        @Override
        public void hideLoading() {
            ZHCheckPointSituationAty.this.hideLoading();
        }

        @Override
        public void showError(String errorMsg, int errorCode) {
            // Confirming restarts the scanner with the same listener, so the user can keep
            // scanning after a failed lookup; cancelling only closes the dialog.
            DialogHelper.showDialog(ZHCheckPointSituationAty.this,errorMsg,null,false,"继续巡查", "退出巡查", new DialogHelper.DialogListener() {
                @Override
                public void onDialogConfirm() {
                    CaptureActivity.scan(ZHCheckPointSituationAty.this, 0,mOnScanListener);
                }

                @Override
                public void onDialogCancel() {

                }

                @Override
                public void onDialogDismiss() {

                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only the tab now on top, so returning from a detail or scan screen shows fresh
        // data for that tab.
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
    protected void onDestroy() {
        super.onDestroy();
        // Either element may never have been built if its tab was not requested, hence the null
        // checks.
        if(mCheckPoint != null)mCheckPoint.clean();
        if(mCheckReport != null)mCheckReport.clean();
    }

    @Override
    protected List<Dict> getTopGuide() {
        // When ZHCheckHideRecord is true only the check point tab is returned, so mCheckReport is
        // never built and stays null.
        mHideRecord = getIntent().getBooleanExtra("ZHCheckHideRecord",false);

        List<Dict> dictList = new ArrayList<>();
        dictList.add(new Dict(GUIDE_CHECK_POINT, getString(R.string.guide_check_point)));
        if(!mHideRecord)dictList.add(new Dict(GUIDE_CHECK_REPORT, getString(R.string.guide_check_record)));

        return dictList;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        return new ArrayList<>();
    }

    @Override
    protected View onRequestContentView(Dict topDict, Dict bottomDict) {
        // The intent extras are read on each call, so every element gets the same agency, rule,
        // interval and hide flag; missing longs default to 0.
        mTargetAgencyId = getIntent().getLongExtra("TargetAgencyId",0);
        mRuleId = getIntent().getLongExtra("ZHCheckRuleId",0);
        mInterval = getIntent().getStringExtra("ZHCheckRuleInterval");
        mTitle = getIntent().getStringExtra("title");
        mHideInfo = getIntent().getBooleanExtra("ZHCheckHideInfo", false);

        View element;
        switch(topDict.getDictId()) {
            case GUIDE_CHECK_POINT:
                mCheckPoint = new ElementZHCheckPoint(this,R.layout.ele_zh_check_point,this,mTargetAgencyId,mRuleId,mInterval,mHideInfo);
                element = mCheckPoint.getElement();
                break;
            case GUIDE_CHECK_REPORT:
                mCheckReport = new ElementZHCheckRecordSituation(this,R.layout.ele_check_report_situation,this,mTargetAgencyId, 1,mRuleId,mInterval);
                // The record tab's title is the intent title followed by the record suffix.
                mCheckReport.setTitle(mTitle + getString(R.string.guide_check_record));
                element = mCheckReport.getElement();
                break;
            // Any unexpected tab id falls back to a check point element, which replaces
            // mCheckPoint.
            default:
                mCheckPoint = new ElementZHCheckPoint(this,R.layout.ele_zh_check_point,this,mTargetAgencyId,mRuleId,mInterval,mHideInfo);
                element = mCheckPoint.getElement();
                break;
        }
        return element;
    }

    @Override
    protected void onFirstLoadData4Content(View contentView) {
        // The content view is matched by identity against each element's view to decide which
        // element loads its data.
        if(mCheckPoint != null && mCheckPoint.getElement() == contentView){
            mCheckPoint.getData();
        }else if(mCheckReport != null && mCheckReport.getElement() == contentView){
            mCheckReport.getData();
        }
    }

    @Override
    protected void onClearData4Content(View contentView, boolean refresh) {

    }

    @Override
    protected void onTopGuideChanged(View contentView, Dict topDict) {

    }

    @Override
    protected void onBottomGuideChanged(View contentView, Dict bottomDict) {

    }
}
