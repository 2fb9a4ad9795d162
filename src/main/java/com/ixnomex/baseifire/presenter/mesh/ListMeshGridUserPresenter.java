/*
 * Loads pages of GridUser records for one grid within a date range, using the login user's grid
 * unless another grid id is set.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListMeshGridUserPresenter extends ListAbsPresenter<GridUser> {

	private long mGridId;

	public ListMeshGridUserPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<GridUser> listDataListener) {

		super(context, loadDataListener, listDataListener);
	}

	/**
	 * Only stores the two dates; the next doListTask reads them.
	 */
	@Override
	public void setTime(String startData, String endData) {

		mStartDate = startData;
		mEndDate   = endData;
	}

	public void setGridId(long gridId) {
		mGridId = gridId;
	}

	@Override
	protected void doListTask(long taskId, int loadType) {

		// An mGridId of 0, the default, is replaced by the login grid id.
		ApiResponse response = mApiImpl.getMeshUserList(getLoginUserId(), getLoginAgencyId(), mGridId == 0 ? getLoginGridId(): mGridId, mStartDate, mEndDate, mCurrentPage + 1, mPageSize, mSearchKey);
		boolean success = postListResult(taskId, response.getFlag(), response.getMsg(), (List<GridUser>) response.getObj(), loadType, mListDataListener);
		if (success) {
			checkListPage(response);
		}
	}
}
