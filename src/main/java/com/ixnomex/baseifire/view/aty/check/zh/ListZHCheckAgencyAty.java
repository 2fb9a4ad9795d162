/*
 * Shows a searchable list of check agency statistics and lets the user scan a check point's QR
 * code from the toolbar. The intent extras set the title, the filter mode and the adapter's target
 * agency, search type and unit type. With "checkUnprepared" set, a chooser of six Dict entries
 * (ids 1 to 6) is added, and picking one passes its id to the adapter and reloads the list. The
 * search button shows a scan icon and starts the scanner. A successful scan opens the validate
 * screen if the user has the check point permission, or otherwise the point detail screen.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.zh.ListZHCheckAgencyAdapter;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.CheckPoint;

import java.util.ArrayList;
import java.util.List;

public class ListZHCheckAgencyAty extends ListSingleAbsAty<CheckAgencyStatInfo> {

    private ListZHCheckAgencyAdapter mAdapter;
    private String mTitle;
    private boolean isUnPrepared;
    private int mSearchCheckAgencyType;
    private int mSearchCheckAgencyUnitType;
	private long mTargetAgencyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null or empty "title" extra falls back to the list_unit string.
		mTitle = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(mTitle)) {
			setTitle(mTitle);
		} else {
			setTitle(R.string.list_unit);
		}

		isUnPrepared = getIntent().getBooleanExtra("checkUnprepared", false);
		// Read before the branch below because the adapter built later needs it. It defaults to 1
		// when the extra is absent.
		mSearchCheckAgencyUnitType = getIntent().getIntExtra("searchCheckAgencyUnitType", 1);

		if (isUnPrepared) {
			List<Dict> mCheckRecordList= new ArrayList<>();

			mCheckRecordList.add(new Dict(1,"全部"));
			mCheckRecordList.add(new Dict(2,"未添加巡查点"));
			mCheckRecordList.add(new Dict(3,"未添加巡查员"));
			mCheckRecordList.add(new Dict(4,"未配置巡查规则"));
			mCheckRecordList.add(new Dict(5,"没有巡查记录"));
			mCheckRecordList.add(new Dict(6,"存在超期巡查记录"));
			enableSearchAndChoose(getString(R.string.search_hint_mesh_enterprise_optimize), "",
					getString(R.string.check_situation_unprepared_type), "", new ListAbsAty.OnChooseChangeListener() {
				@Override
				public void onChange(Dict dict) {
					// The adapter is created only after this listener is registered, so a choice
					// made while mAdapter is still null is dropped.
					if (mAdapter != null) {
						mAdapter.setSearchCheckAgencyClassfiyType(dict.getDictId());
						mAdapter.refresh();
					}
				}
			},mCheckRecordList);

		} else {
			enableSearch(getString(R.string.search_hint_mesh_enterprise_optimize));
		}

		mTargetAgencyId = getIntent().getLongExtra("TargetAgencyId", 0);
		mSearchCheckAgencyType = getIntent().getIntExtra("searchCheckAgencyType", 1);
		// Built after both search branches, from the target agency id (default 0) and search type
		// (default 1) read just above.
		mAdapter = new ListZHCheckAgencyAdapter(this, this, mTargetAgencyId, mSearchCheckAgencyType, mSearchCheckAgencyUnitType);
		setAdapter(mAdapter);
		// The toolbar search button is given the scan icon, and onSearchBtnClick below turns a tap
		// into a scan.
		setSearchEnable(false);
		setSearchBtnSrcId(R.mipmap.barbtn_scan);
	}

	@Override
	protected void onSearchBtnClick(View v) {
		super.onSearchBtnClick(v);
		// Request code 0 is passed to the scanner, and mOnScanListener receives the result.
		CaptureActivity.scan(this, 0, mOnScanListener);
	}

    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int requestCode, String url) {
            String qrCode = url;
            CheckPoint point = new CheckPoint();
            point.setQrCode(qrCode);
            // This point, holding only the scanned code and bind flag 1, is used only on the
            // no-permission path, where it goes to the detail screen.
            point.setIsBind(1);
            if(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK)) {
                Intent intent = new Intent(ListZHCheckAgencyAty.this, ZHCheckPointValidateAty.class);
                intent.putExtra("qrCode", qrCode);
                startActivity(intent);
            } else {
                DtlZHCheckPatrolPointAty.start(ListZHCheckAgencyAty.this, point, null, DtlZHCheckPatrolPointAty.class);
            }
        }

        @Override
        public boolean onScanFailed(int requestCode, int i, String msg, String url) {
            // A failed scan takes no action here and returns false.
            return false;
        }
    };
}
