/*
 * Lists ManageStep records for one task id fixed at construction. No page, keyword or filter
 * arguments are sent, so each load asks for the whole list.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.ManageStep;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListMeshReinspectStepPresenter extends ListAbsPresenter<ManageStep> {

	private long            mTaskId;
	public ListMeshReinspectStepPresenter(Context context, OnLoadDataListener loadDataListener,
			OnListDataListener<ManageStep> listDataListener,long taskId) {

		super(context, loadDataListener, listDataListener);
		mTaskId = taskId;
	}

	@Override
	protected void doListTask(long taskId, int loadType) {

		// mTaskId selects the record, while the taskId parameter identifies this load for
		// postListResult.
		ApiResponse response = mApiImpl.getGridInspectReviewStepsList(getLoginUserId(), getLoginAgencyId(), mTaskId);
		boolean success      = postListResult(taskId, response.getFlag(), response.getMsg(), (List<ManageStep>) response.getObj(), loadType, mListDataListener);
		if (success) {
			checkListPage(response);
		}
	}
}
