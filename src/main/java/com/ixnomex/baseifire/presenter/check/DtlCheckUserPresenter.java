/*
 * Loads the detail of one self-check user as a CheckUser. The user ID starts from the constructor
 * and can be changed with setCheckUserId. doTask reads it when the task runs, sends it with the
 * logged-in user and agency, and hands the response's flag, message and object to postResult with
 * the success listener.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckUser;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 查看自检人员的信息
 * 
 *
 */
public class DtlCheckUserPresenter extends BasePresenter {

	private long mCheckUserId;//要查看人员的ID
	
	private OnGetDataListener<CheckUser> succb;
	
	public DtlCheckUserPresenter(Context context,
			OnLoadDataListener loadDataListener,
			long checkUserId,
			OnGetDataListener<CheckUser> suc){
		super(context, loadDataListener);
		mCheckUserId = checkUserId;
		succb = suc;
	}
	
	
	public void setCheckUserId(long mCheckUserId) {
		this.mCheckUserId = mCheckUserId;
	}
	public void get(){
		startTask();
	}

	@Override
	protected void doTask(long taskId) {
		
		ApiResponse<CheckUser> response = 
				mApiImpl.getSelfCheckUserDetail(getLoginUserId(), getLoginAgencyId() , mCheckUserId);
		postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
	}
}
