/*
 * Loads pages of GridAgency records for supervision. Each request sends the login ids, a fixed 1,
 * a page one above mCurrentPage, the page size and the search key.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListSupervisionAgencyPresenter extends ListAbsPresenter<GridAgency> {

	public ListSupervisionAgencyPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<GridAgency> listDataListener) {

		super(context, loadDataListener, listDataListener);
		initializeGrid();
	}

	@Override
	protected void doListTask(long taskId, int loadType) {

		// checkListPage runs only when postListResult reports success.
		ApiResponse response = mApiImpl.getSuperviseAgencyList(getLoginUserId(), getLoginAgencyId(), 1, mCurrentPage + 1, mPageSize, mSearchKey);
		boolean success      = postListResult(taskId, response.getFlag(), response.getMsg(), (List<GridAgency>) response.getObj(), loadType, mListDataListener);
		if (success) {
			checkListPage(response);
		}
	}
}
