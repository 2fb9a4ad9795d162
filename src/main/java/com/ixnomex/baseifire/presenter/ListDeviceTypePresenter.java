/*
 * Loads one page of device types under a level id through mApiImpl.listDeviceType and posts it to
 * the list listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDeviceTypePresenter extends ListAbsPresenter<Dict>{

	private long mLevelId;

	public ListDeviceTypePresenter(Context context, OnLoadDataListener loadCallback, OnListDataListener<Dict> callback) {
		super(context, loadCallback, callback);
	}

	/**
	 * Level id starts at 0 and is read each time the task runs.
	 */
	public void setLevelId(long levelId) {
		this.mLevelId = levelId;
	}

	@Override
	protected void doListTask(long taskId, int loadType) {
		// The page is 1-based: mCurrentPage 0 is sent as page 1, with the base class's page size
		// and search key.
		ApiResponse<List<Dict>> response = mApiImpl.listDeviceType(getLoginUserId(), getLoginAgencyId(), mLevelId,
				mCurrentPage + 1, mPageSize, mSearchKey);
		if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), loadType, mListDataListener))
			checkListPage(response);
	}
}
