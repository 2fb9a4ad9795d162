/*
 * Loads a paged, searchable list of check records for the logged-in user and agency, within the
 * mStartDate to mEndDate range.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListCheckRecordPresenter extends ListAbsPresenter<CheckRecord>{

	public ListCheckRecordPresenter(Context context,
			OnLoadDataListener onLoadDataListener,
			OnListDataListener<CheckRecord> onListDataListener) {
		super(context, onLoadDataListener, onListDataListener);
	}

	@Override
	protected void doListTask(long taskId, int loadType) {
		// The fifth argument is always null. The page sent is mCurrentPage + 1, for example page 1
		// while mCurrentPage is 0.
		ApiResponse<List<CheckRecord>> list = mApiImpl.getCheckRecordList(getLoginUserId(), getLoginAgencyId(), mStartDate, mEndDate, null, mCurrentPage + 1, mPageSize, mSearchKey);
		
		// checkListPage runs only when postListResult returns true.
		boolean canNext = postListResult(taskId, list.getFlag(), list.getMsg(), list.getObj(), loadType, mListDataListener);
		if (canNext){
			checkListPage(list);
		}
	}

}
