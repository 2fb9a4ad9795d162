/*
 * Fetches a single GridTask for the login user and agency with no other parameters. get() starts
 * the task, and doTask posts the result to succb.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class MeshCurrentTaskTypePresenter extends BasePresenter {

	private OnGetDataListener<GridTask> succb;
	public MeshCurrentTaskTypePresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<GridTask> succCallback) {

		super(context, loadDataListener);
		succb = succCallback;
	}

	public void get() {

		startTask();
	}

	@Override
	protected void doTask(long taskId) {

		ApiResponse response = mApiImpl.getCurrentGridTask(getLoginUserId(), getLoginAgencyId());
		postResult(taskId, response.getFlag(), response.getMsg(), (GridTask) response.getObj(), succb);
	}
}
