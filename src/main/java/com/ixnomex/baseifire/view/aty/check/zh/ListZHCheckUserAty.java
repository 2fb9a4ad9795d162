/*
 * Lists the check users of the agency given by the "TargetAgencyId" extra (default 0). Text search
 * is disabled and the search button shows a scan icon, so pressing it opens the QR scanner. A
 * scanned code opens the point-validation screen when the session has the check-point permission,
 * otherwise the patrol-point detail screen for that code.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.zh.ListZHCheckUserAdapter;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckUser;

public class ListZHCheckUserAty extends ListSingleAbsAty<CheckUser> {

    private ListZHCheckUserAdapter mAdapter;
    private long mTargetAgencyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.list_check_user);
        enableSearch(getString(R.string.search_hint_check_user));
        mTargetAgencyId = getIntent().getLongExtra("TargetAgencyId", 0L);
        mAdapter = new ListZHCheckUserAdapter(this, this, mTargetAgencyId);
        setAdapter(mAdapter);
        setSearchEnable(false);
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
    }

    @Override
    protected void onSearchBtnClick(View v) {
        super.onSearchBtnClick(v);

        // The 0 passed here comes back as the what argument of the scan callbacks.
        CaptureActivity.scan(this, 0, mOnScanListener);
    }

    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int what, String result) {
            // The detail screen receives the scanned code as a point marked bound (isBind 1); the
            // validation screen gets only the raw code via the "qrCode" extra.
            CheckPoint point = new CheckPoint();
            point.setQrCode(result);
            point.setIsBind(1);
            if(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK)){
                Intent intent = new Intent(ListZHCheckUserAty.this,ZHCheckPointValidateAty.class);
                intent.putExtra("qrCode",result);
                startActivity(intent);
            }else {
                DtlZHCheckPatrolPointAty.start(ListZHCheckUserAty.this, point, null, DtlZHCheckPatrolPointAty.class);
            }
        }

        @Override
        public boolean onScanFailed(int i, int i1, String s, String s1) {
            return false;
        }
    };
}
