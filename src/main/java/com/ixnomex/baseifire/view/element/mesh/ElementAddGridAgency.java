/*
 * Shows a list of chosen grid agencies whose add and delete buttons open separate picker screens.
 * Both click handlers pack the title, the change listener and the adapter's current list, stored
 * under the transfer key, into a ListTransfer. Adding also sends a branch agency built from pid,
 * plus the search type, load type and grid id. Deleting also sends the adapter's externally
 * selected items under a second key. Agencies match and print by agency id alone, and pid and grid
 * id stay 0 unless their setters run before the add button is pressed.
 */
package com.ixnomex.baseifire.view.element.mesh;

import android.app.Activity;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.adapter.mesh.ListGridAgencyAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.baseifire.view.aty.mesh.ListGridAgencyAddAty;
import com.ixnomex.baseifire.view.aty.mesh.ListGridAgencyDelAty;
import com.ixnomex.baseifire.view.element.plan.ElementAddBase;
import com.ixnomex.baseifire.view.element.plan.ElementPlanBase;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.GridAgency;

import java.util.HashMap;

public class ElementAddGridAgency extends ElementAddBase<GridAgency> {
	private int     searchType;
	/**
	 * Stays 0 when the three-argument constructor is used.
	 */
	private int		mLoadType;
	private long	mGridId;
	private long	pid;

	/**
	 * Leaves mLoadType at 0, so the add screen gets load type 0.
	 */
	public ElementAddGridAgency(Activity aty, ElementPlanBase.CheckMoreListener listener, int searchType) {
		super(aty, aty.getString(R.string.guide_mesh_enterprise), listener, 0, 0);

		this.searchType = searchType;
	}
	public ElementAddGridAgency(Activity aty, ElementPlanBase.CheckMoreListener listener, int searchType, int loadType) {
		super(aty, aty.getString(R.string.guide_mesh_enterprise), listener, 0, 0);

		this.searchType = searchType;
		this.mLoadType = loadType;
	}

	public void setGridId(long gridId) {
		this.mGridId = gridId;
	}

	@Override
	protected ListAbsAddAdapter<GridAgency> initAdapter(Activity aty, int layoutId, int layoutDirection) {
		// The adapter starts with no data; entries arrive later through the base class.
		return new ListGridAgencyAdapter(aty, null);
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	@Override
	protected String getTransferKey() {
		// Both the add and delete screens read the current list under this key.
		return "SELECTED_T_LIST";
	}

	@Override
	protected void onAddBtnClick(View v) {
		Agency branchAgency = new Agency();
		// Only the id is set on this Agency; it tells the picker which branch to search.
		branchAgency.setAgencyId(pid);
		ListAbsAty.ListTransfer<GridAgency> transforData = new ListAbsAty.ListTransfer<GridAgency>();
		transforData.branchAgency = branchAgency;
		transforData.title = mTitle;
		transforData.multilistener = mListener;
		transforData.inputMapList = new HashMap<>();
		transforData.inputMapList.put(getTransferKey(), mAdapter.getData());
		// The long grid id is narrowed to int, so an id outside the int range would wrap.
		ListGridAgencyAddAty.start(mAty, transforData, ListGridAgencyAddAty.class, searchType, mLoadType, (int)mGridId);
	}

	@Override
	protected void onDelBtnClick(View v) {
		ListAbsAty.ListTransfer<GridAgency> transforData = new ListAbsAty.ListTransfer<GridAgency>();
		transforData.title = mTitle;
		transforData.multilistener = mListener;
		transforData.inputMapList = new HashMap<>();
		transforData.inputMapList.put(getTransferKey(), mAdapter.getData());
		// The externally selected items go under their own key, next to the full list.
		transforData.inputMapList.put("KEY_FORCE_T_LIST", mAdapter.getEernalSelectedModel());
		ListGridAgencyDelAty.start(mAty, transforData, ListGridAgencyDelAty.class);
	}

	@Override
	protected boolean isEqual(GridAgency data1, GridAgency data2) {
		// Entries match when their agency ids match, whatever their other fields hold.
		return data1.getAgencyId() == data2.getAgencyId();
	}

	@Override
	public String getString(GridAgency data) {
		return Long.toString(data.getAgencyId());
	}

	public int getAgencyCount() {
		// Returns 0 while the adapter has not been created.
		return mAdapter != null ? mAdapter.getCount() : 0;
	}
}
