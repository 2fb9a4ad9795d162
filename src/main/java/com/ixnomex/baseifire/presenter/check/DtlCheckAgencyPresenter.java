/*
 * Loads the detail of one target agency as a CheckAgencyStatInfo. The agency ID is fixed by the
 * constructor because it has no setter, so each get repeats the same request with the logged-in
 * user and agency. The response's flag, message and object go to postResult with the listener.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 自检明细
 * 查看自检子单位的信息
 */
public class DtlCheckAgencyPresenter extends BasePresenter {
	
	private long mTargetAgencyId;//选择应查询的单位ID
	
	private OnGetDataListener<CheckAgencyStatInfo> succb;
	
	public DtlCheckAgencyPresenter(Context context, 
			OnLoadDataListener loadDataListener,
			long agencyId,
			OnGetDataListener<CheckAgencyStatInfo> suc){
		super(context, loadDataListener);
		mTargetAgencyId = agencyId;
		succb = suc;
	}
	
	public void get(){
		startTask();
	}

	@Override
	protected void doTask(long taskId) {
		
		ApiResponse<CheckAgencyStatInfo> response = 
				mApiImpl.getSelfCheckAgencyDetail(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId);
		postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
	}
}
