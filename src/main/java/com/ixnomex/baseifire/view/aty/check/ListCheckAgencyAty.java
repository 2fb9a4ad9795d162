/*
 * Lists check agencies through a ListCheckAgencyAdapter, which is set up from intent extras: the
 * target agency id, the agency type (default 1) and the unit type (default 0). When the
 * "checkUnprepared" extra is true, a six-entry chooser is added next to the search box, and each
 * pick passes its dict id to the adapter and refreshes the list. The search button opens the
 * barcode scanner. A scanned code becomes a bound CheckPoint, which goes to ScanCheckAty for users
 * with the CHECK_POINT_CHECK permission and to DtlCheckPatrolPointAty for everyone else.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.ListCheckAgencyAdapter;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.CheckPoint;

import java.util.ArrayList;
import java.util.List;

public class ListCheckAgencyAty extends ListSingleAbsAty<CheckAgencyStatInfo> {

    private long mTargetAgencyId;
    private int mSearchCheckAgencyType;
    private int mSearchCheckAgencyUnitType;
    private ListCheckAgencyAdapter mAdapter;
    /**
     * True when the "checkUnprepared" extra is set; it selects the search-and-choose header
     * instead of plain search.
     */
    private boolean isUnPrepared;

    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int type, String barcode) {
            CheckPoint model = new CheckPoint();
            model.setQrCode(barcode);
            // Builds a point holding only the scanned code and marked as bound; the permission
            // check decides which screen receives it.
            model.setIsBind(1);
            if( SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK) ) {
                // Users who may check points get the check screen, with the point wrapped in a
                // ListTransfer as its input model.
                ListAbsAty.ListTransfer<CheckPoint> transfer = new ListAbsAty.ListTransfer<CheckPoint>();
                transfer.inputModel = model;
                ScanCheckAty.start(ListCheckAgencyAty.this, transfer, ScanCheckAty.class);
            }else{
                DtlCheckPatrolPointAty.start(ListCheckAgencyAty.this, model,null,DtlCheckPatrolPointAty.class);
            }
        }

        @Override
        public boolean onScanFailed(int type, int dataType, String cmd, String hint) {
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.list_unit);
        isUnPrepared = getIntent().getBooleanExtra("checkUnprepared",false);
        mSearchCheckAgencyUnitType = getIntent().getIntExtra("searchCheckAgencyUnitType",0);
        if (isUnPrepared){
            List<Dict> dictList = new ArrayList<>();
            dictList.add(new Dict(1,"全部"));
            dictList.add(new Dict(2,"未添加巡查点"));
            dictList.add(new Dict(3,"未添加巡查员"));
            dictList.add(new Dict(4,"未配置巡查规则"));
            dictList.add(new Dict(5,"没有巡查记录"));
            dictList.add(new Dict(6,"存在超期巡查记录"));
            // The chooser's listener can run before mAdapter is assigned further down, which is
            // why it checks mAdapter for null.
            enableSearchAndChoose(getString(R.string.search_hint_mesh_enterprise_optimize),"",
                    getString(R.string.check_situation_unprepared_type),"", new ListAbsAty.OnChooseChangeListener() {
                @Override
                public void onChange(Dict dict) {
                    if (mAdapter!=null){
                        // The chosen dict id (1 to 6) becomes the adapter's classify filter, and
                        // refresh reloads the list with that filter.
                        mAdapter.setSearchCheckAgencyClassfiyType(dict.getDictId());
                        mAdapter.refresh();
                    }
                }
            },dictList);
        }else{
            enableSearch(getString(R.string.search_hint_mesh_enterprise_optimize));
        }
        // Each extra falls back to a default when it is absent: agency id 0 and agency type 1.
        mTargetAgencyId = getIntent().getLongExtra("TargetAgencyId",0);
        mSearchCheckAgencyType = getIntent().getIntExtra("searchCheckAgencyType",1);
        mAdapter = new ListCheckAgencyAdapter(this, this,mTargetAgencyId,mSearchCheckAgencyType,mSearchCheckAgencyUnitType);
        this.setAdapter(mAdapter);
        setSearchEnable(true);
        // The search button is shown with a scan icon, and onSearchBtnClick starts the scanner.
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
    }

    @Override
    protected void onSearchBtnClick(View view) {
        super.onSearchBtnClick(view);
        // Scanning with type 0; the result comes back through mOnScanListener.
        CaptureActivity.scan(this,0, mOnScanListener);
    }
}
