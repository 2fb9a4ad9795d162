/*
 * Lists ManageStep records for one task id fixed at construction, filtered by a search type that
 * defaults to ALL. The request carries no page or keyword arguments, so each load asks for the
 * whole list.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.ManageStep;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListMeshProReportStepPresenter extends ListAbsPresenter<ManageStep> {
	public static final int SEARCH_RECORT = 1;
	public static final int SEARCH_CLOSE  = 2;
	public static final int ALL = 3;
	/**
	 * A business task id, distinct from the taskId parameter of doListTask, which identifies the
	 * running load and is passed to postListResult.
	 */
	private long            mTaskId;
	private int             mSearchType = ALL;
	public ListMeshProReportStepPresenter(Context context, OnLoadDataListener loadDataListener,

			OnListDataListener<ManageStep> listDataListener,long taskId) {

		super(context, loadDataListener, listDataListener);
		mTaskId = taskId;
	}

	/**
	 * Only stores the type; it takes effect on the next load.
	 */
	public void setSearchType(int searchType) {
		mSearchType = searchType;
	}

	@Override
	protected void doListTask(long taskId, int loadType) {

		ApiResponse response = mApiImpl.getProblemsReportStepsList(getLoginUserId(), getLoginAgencyId(), mTaskId,mSearchType);
		boolean success      = postListResult(taskId, response.getFlag(), response.getMsg(), (List<ManageStep>) response.getObj(), loadType, mListDataListener);
		if (success) {
			checkListPage(response);
		}
	}
}
