/*
 * Fetches a single GridAgency selected by id, type and keyword. The setters only store their
 * values. get() starts the task and doTask reads whatever is stored at that moment, so set the
 * fields before calling get.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class MeshEnterpriseInfoPresenter extends BasePresenter {

	/**
	 * The id and type default to 0 and the key to null until set, and all three are sent as they
	 * are.
	 */
	private long                        mSearchId;
	private String                      mSearchKey;
	private int                         mSearchType;
	private OnGetDataListener<GridAgency> succb;

	public MeshEnterpriseInfoPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<GridAgency> succCallback) {

		super(context, loadDataListener);
		succb = succCallback;
	}

	public void setSearchId(long searchId) {

		mSearchId = searchId;
	}

	public void setSearchType(int searchType) {

		mSearchType = searchType;
	}

	public void setSearchKey(String key) {

		mSearchKey = key;
	}

	public void get() {

		startTask();
	}

	@Override
	protected void doTask(long taskId) {

		ApiResponse response = mApiImpl.getMeshAgencyInfo(getLoginUserId(), getLoginAgencyId(), mSearchId, mSearchType, mSearchKey);
		postResult(taskId, response.getFlag(), response.getMsg(), (GridAgency) response.getObj(), succb);
	}
}
