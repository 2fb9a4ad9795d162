/*
 * Selectable list of PlanAgency rows for the grid currently stored in AddPlanData, filtered by an
 * optional search key through a ListPlanAgencyPresenter. Rows found in the external list are
 * locked as checked, and clicking a row does nothing.
 */
package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;

import com.ixnomex.baseifire.presenter.plan.ListPlanAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.aty.plan.AddPlanData;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListPlanEnterpriseAdapter extends ListAbsAddAdapter<PlanAgency> {
	ListPlanAgencyPresenter mPresenter;

	/**
	 * Defaults to an empty search key.
	 */
	public ListPlanEnterpriseAdapter(Context context, OnLoadDataListener listener) {
		this(context, listener, "");
	}

	public ListPlanEnterpriseAdapter(Context context, OnLoadDataListener listener, String searchKey) {
		super(context, listener);
		mPresenter = new ListPlanAgencyPresenter(context, listener, this);
		//当前网格
		long grid = AddPlanData.getInstance().getCurrentGrid().getGridId();
		mPresenter.setGridId(grid);
		mPresenter.setSearchKey(searchKey);
		setPresenter(mPresenter);
	}

	@Override
	protected int getModelIcon(PlanAgency data) {
		// 0 is passed as the icon's background resource, which leaves the icon with no background
		// drawable.
		return 0;
	}

	@Override
	protected String getName(PlanAgency data) {
		return data.getAgencyName();
	}

	@Override
	protected String getProperty(PlanAgency data) {
		return data.getRangeName();
	}

	@Override
	protected int isExternalSelectModel(PlanAgency data) {
		// Uses contains, so locking depends on PlanAgency's equals, not on the agency id as in
		// ListAddInspectAgencyAdapter.
		if (mExtenalSelectedModel != null && !mExtenalSelectedModel.isEmpty() && mExtenalSelectedModel.contains(data)) {
			return SELECT_ADD_NOT_ENABLE;
		} else {
			return SELECT_ENABLE;
		}
	}

	@Override
	protected boolean isSameId(PlanAgency d1, PlanAgency d2) {
		return false;
	}

	@Override
	protected void getOnItemClick(PlanAgency data, DtlAbsTransferAty.OnDtlDataChangeListener<PlanAgency> listener) {
	}
}
