/*
 * Lists detail records for one searched id over a date range. setTime keeps the range in this
 * class's own fields, and doListTask reads them when it calls the API. The list result is posted
 * with the operation the base class chose.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.PressureDetail;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class DtlPressureViewPresenter extends ListAbsPresenter<PressureDetail> {
	/**
	 * Fixed at construction and sent with every list request.
	 */
	private long 		    mSearchId;
	private String 			mStartDate;
	private String 			mEndDate;

	public DtlPressureViewPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<PressureDetail> listListener,
									long searchId){
		super(context, loadListener, listListener);

		mSearchId = searchId;
	}

	@Override
	public void setTime(String startDate, String endDate){
		// These assignments go to this class's private fields, not the parent's, and doListTask
		// reads only these.
		mStartDate = startDate;
		mEndDate   = endDate;
	}

	@Override
	protected void doListTask(long taskId, int operate) {
		ApiResponse<List<PressureDetail>> rep = mApiImpl.listDeviceData(getLoginUserId(), getLoginAgencyId(),
				mSearchId, mStartDate, mEndDate);

		postListResult(taskId, rep.getFlag(), rep.getMsg(), rep.getObj(), operate, mListDataListener);
	}
}
