/*
 * Lists check users for the target unit whose id the caller passes in, with search enabled. The
 * search button shows the scan icon and, after the base search handling, starts the QR scanner. A
 * scanned code becomes a CheckPoint that opens ScanCheckAty for users with the check permission,
 * or the patrol point detail for everyone else.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.ListCheckUserAdapter;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckUser;

public class ListCheckUserAty extends ListSingleAbsAty<CheckUser> {
    private ListCheckUserAdapter mAdapter;
    private long mTargetAgencyId;	//目标单位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.list_check_user);
        enableSearch(getString(R.string.search_hint_check_user));
        // Read from the "TargetAgencyId" extra, 0 when the caller sets none, and handed to the
        // adapter, which lists users for that unit.
        mTargetAgencyId = getIntent().getLongExtra("TargetAgencyId", 0L);
        mAdapter = new ListCheckUserAdapter(this, this, mTargetAgencyId);
        setAdapter(mAdapter);
        setSearchEnable(true);
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
    }

    @Override
    protected void onSearchBtnClick(View v) {
        // Base search handling runs first, then the scanner starts with request code 0.
        super.onSearchBtnClick(v);
        //扫码
        CaptureActivity.scan(this, 0, mOnScanListener);
    }

    //扫描后的回调
    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public boolean onScanFailed(int requestCode, int resultCode, String message, String content) {
            return false;
        }

        @Override
        public void onScanSuccess(int requestCode, String result) {
            // Routes the scan as ListCheckPointAty does, except that users without the check
            // permission get the patrol point detail instead of the check point detail.
            CheckPoint inputModel = new CheckPoint();
            inputModel.setQrCode(result);
            inputModel.setIsBind(1);
            if(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK)) {
                ListAbsAty.ListTransfer listTransfer = new ListAbsAty.ListTransfer<>();
                listTransfer.inputModel = inputModel;
                ScanCheckAty.start(ListCheckUserAty.this, listTransfer, ScanCheckAty.class);
            }else {
                //巡更点开始巡更
                DtlCheckPatrolPointAty.start(ListCheckUserAty.this, inputModel, null, DtlCheckPatrolPointAty.class);
            }
        }
    };
}
