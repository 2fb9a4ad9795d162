/*
 * Shows a list of chosen grid users with the same add and delete flow as the agency list. The add
 * button sends a branch agency built from pid and the search type to the user picker. The delete
 * button sends the full list and the externally selected users. Users match and print by user id,
 * and pid is 0 until setPid runs.
 */
package com.ixnomex.baseifire.view.element.mesh;

import android.app.Activity;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.adapter.mesh.ListGridUserAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.baseifire.view.aty.mesh.ListGridUserAddAty;
import com.ixnomex.baseifire.view.aty.mesh.ListGridUserDelAty;
import com.ixnomex.baseifire.view.element.plan.ElementAddBase;
import com.ixnomex.baseifire.view.element.plan.ElementPlanBase;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.GridUser;

import java.util.HashMap;

public class ElementAddGridUser extends ElementAddBase<GridUser> {

	public ElementAddGridUser(Activity aty, ElementPlanBase.CheckMoreListener listener, int searchType) {
		super(aty, aty.getString(R.string.guide_mesh_user), listener, 0, 0);
		// mSearchType has no initializer, so the value set here after super() is kept even though
		// the field is declared lower down.
		this.mSearchType = searchType;
	}

	@Override
	protected ListAbsAddAdapter<GridUser> initAdapter(Activity aty, int layoutId, int layoutDirection) {
		// Starts with no data; users are filled in through the base class.
		return new ListGridUserAdapter(aty, null);
	}

	@Override
	protected String getTransferKey() {
		return "SELECTED_T_LIST";
	}

	private long pid;
	public void setPid(long pid) {
		this.pid = pid;
	}

	private int mSearchType;

	@Override
	protected void onAddBtnClick(View v) {
		Agency branchAgency = new Agency();
		// Only the id is set, so the picker learns which branch to search.
		branchAgency.setAgencyId(pid);
		ListAbsAty.ListTransfer<GridUser> transforData = new ListAbsAty.ListTransfer<GridUser>();
		transforData.branchAgency = branchAgency;
		transforData.title = mTitle;
		transforData.multilistener = mListener;
		transforData.inputMapList = new HashMap<>();
		transforData.inputMapList.put(getTransferKey(), mAdapter.getData());

		// Only the search type goes along; this picker takes no load type or grid id.
		ListGridUserAddAty.start(mAty, transforData, ListGridUserAddAty.class, mSearchType);
	}

	@Override
	protected void onDelBtnClick(View v) {
		ListAbsAty.ListTransfer<GridUser> transforData = new ListAbsAty.ListTransfer<GridUser>();
		transforData.title = mTitle;
		transforData.multilistener = mListener;
		transforData.inputMapList = new HashMap<>();
		transforData.inputMapList.put(getTransferKey(), mAdapter.getData());
		// The externally selected users travel under their own key, next to the full list.
		transforData.inputMapList.put("KEY_FORCE_T_LIST", mAdapter.getEernalSelectedModel());
		ListGridUserDelAty.start(mAty, transforData, ListGridUserDelAty.class);
	}

	@Override
	protected boolean isEqual(GridUser data1, GridUser data2) {
		// Two users match when their user ids match, whatever else differs.
		return data1.getUserId() == data2.getUserId();
	}

	@Override
	public String getString(GridUser data) {
		return Long.toString(data.getUserId());
	}
}
