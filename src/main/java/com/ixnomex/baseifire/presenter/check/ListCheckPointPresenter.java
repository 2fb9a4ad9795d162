/*
 * Loads a paged, searchable list of check points. The search type defaults to SEARCH_TYPE_ALL, and
 * setSearchType changes it for later loads.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListCheckPointPresenter extends ListAbsPresenter<CheckPoint>{

	/**
	 * Only these two values are named here. setSearchType stores any int without checking it.
	 */
	public static final int SEARCH_TYPE_CHECK = 1;
	public static final int SEARCH_TYPE_ALL = 3;
	
	private int searchType = SEARCH_TYPE_ALL;  
	
	public ListCheckPointPresenter(Context context,
			OnLoadDataListener onLoadDataListener,
			OnListDataListener<CheckPoint> onListDataListener) {
		super(context, onLoadDataListener, onListDataListener);
	}

	
	
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}



	@Override
	protected void doListTask(long taskId, int loadType) {
		// The page sent is mCurrentPage + 1, with mPageSize and the current search key.
		ApiResponse<List<CheckPoint>> list = mApiImpl.getCheckPointList(getLoginUserId(), getLoginAgencyId(), searchType, mCurrentPage + 1, mPageSize, mSearchKey);
		
		// checkListPage runs only when postListResult returns true.
		boolean canNext = postListResult(taskId, list.getFlag(), list.getMsg(), list.getObj(), loadType, mListDataListener);
		if (canNext){
			checkListPage(list);
		}
	}

}
