/*
 * Loads the detail of one notice by its id for the logged-in user and agency. start() queues the
 * inherited task, and doTask hands the API result to the success callback given at construction.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlNoticePresenter extends CondPresenter {
	private OnGetDataListener<Notice> mSucCallback;

	/**
	 * Fixed at construction, so every run of this presenter asks for the same notice.
	 */
	private long mNoticeId;//公告id

	public DtlNoticePresenter(Context context, OnLoadDataListener loadListener,OnGetDataListener<Notice> sucCallback,
							  long noticeId){
		super(context, loadListener, null);

		mSucCallback = sucCallback;
		mNoticeId = noticeId;
	}

	public void start(){
		startTask();
	}

	@Override
	protected void doTask(long taskId) {
		// Runs when the queued task executes; flag and message go to postResult unchanged, so
		// failures reach the same path.
		ApiResponse<Notice> rep = mApiImpl.getNoticeDetail(getLoginUserId(), getLoginAgencyId(), mNoticeId);
		postResult(taskId, rep.getFlag(), rep.getMsg(), rep.getObj(), mSucCallback);
	}
}
