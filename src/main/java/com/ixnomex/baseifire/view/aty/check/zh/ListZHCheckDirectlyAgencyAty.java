/*
 * Lists per-agency check situations for a chosen unit type and agency count, and keeps the back
 * button inside the adapter's layered view. mInputTModel is an inherited field. It is filled from
 * the intent extras only when it is still null, and the adapter is then configured from it,
 * together with an Agency that holds only its id. The left button click is swallowed while the
 * adapter reports lastLayer(), and otherwise goes to the default handling.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.zh.ListZHCheckDirectlyAgencyAdapter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.check.zh.ZHCheckAgencySituationInfo;

/**
 * 职能自查 自查局选择
 */
public class ListZHCheckDirectlyAgencyAty extends ListSingleAbsAty<ZHCheckAgencySituationInfo> {

	private ListZHCheckDirectlyAgencyAdapter mAdapter;
	private int mSearchCheckAgencyUnitType;
	private int mAgencyCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.block_chkself_major);
		mSearchCheckAgencyUnitType = getIntent().getIntExtra(
				"searchCheckAgencyUnitType", 0);
		mAgencyCount  = getIntent().getIntExtra("ZHCheckAgencyCount", 0);
		// A model that is already set takes precedence over the extras. A missing unit type or
		// count extra becomes 0.
		if (null==mInputTModel) {
			mInputTModel = new ZHCheckAgencySituationInfo();
			mInputTModel.setSearchCheckAgencyUnitType(mSearchCheckAgencyUnitType);
			mInputTModel.setAgencyCount(mAgencyCount);
		}
		
		mAdapter = new ListZHCheckDirectlyAgencyAdapter(this,this);
		mAdapter.setSearchCheckAgencyUnitType(mInputTModel.getSearchCheckAgencyUnitType());
		mAdapter.setAgencyCount(mInputTModel.getAgencyCount());
		// Only the agency id is copied from the input model, and no other agency fields are set.
		Agency agency = new Agency();
		agency.setAgencyId(mInputTModel.getAgencyId());
		mAdapter.setAgency(agency);
		mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		super.setAdapter(mAdapter);

	}

	@Override
	protected void onLeftBtnClick(View v) {
		// The null check keeps a click that comes before the adapter exists on the default path.
		if (mAdapter!=null&&mAdapter.lastLayer()) {
			return;
		}else {
			super.onLeftBtnClick(v);
		}

	}


}
