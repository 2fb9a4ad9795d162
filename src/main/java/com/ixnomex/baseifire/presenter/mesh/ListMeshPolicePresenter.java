/*
 * Fetches one unpaged list of User records filtered by a keyword. get() starts the task, doTask
 * sends the login ids and the keyword, and postResult delivers the list to succb.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListMeshPolicePresenter extends BasePresenter {

	/**
	 * Declared in this class, null until setSearchKey is called, and passed to the API as is.
	 */
	private String mSearchKey;

	OnGetDataListener<List<User>> succb;

	public ListMeshPolicePresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<List<User>> succCallback) {
		super(context, loadDataListener);
		succb = succCallback;
	}

	public void setSearchKey(String key) {

		mSearchKey = key;
	}

	public void get() {

		startTask();
	}

	@Override
	protected void doTask(long taskId) {
		ApiResponse response = mApiImpl.getInspectionPoliceList(getLoginUserId(), getLoginAgencyId(), mSearchKey);
		postResult(taskId,response.getFlag(), response.getMsg(), (List<User>) response.getObj(), succb );
	}
}
