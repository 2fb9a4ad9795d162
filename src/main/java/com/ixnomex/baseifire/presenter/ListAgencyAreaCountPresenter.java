/*
 * Pages through per-area counts for a chosen agency, with drill-down. branch and trunk move
 * through a history stack, and each move refreshes the list. Every request sends the current
 * agency id, the search type and the page after mCurrentPage. The page state advances only when
 * the result was posted.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;
import java.util.Stack;

public class ListAgencyAreaCountPresenter extends ListAbsPresenter<Agency> {
	private int mSearchType;

	private Stack<Agency>  						mHistory      = new Stack<>();

	public ListAgencyAreaCountPresenter(Context context, OnLoadDataListener loadListener,
										OnListDataListener<Agency> callback){
		super(context, loadListener, callback);
		// Starts from the initialized agency with an empty history.
		resetAgency();
	}

	public void setTargetAgencyId(long targetAgencyId){
		// Changes the id on the current agency object itself, not on a copy, and keeps the history
		// as it is.
		mCurrentAgency.setAgencyId(targetAgencyId);
	}
	public void setSearchType(int type){
		mSearchType = type;
	}
	public void setPageSize(int pageSize){
		mPageSize = pageSize;
	}

	public void branch(Agency nextLevel){
		if(nextLevel.getAgencyId() != mCurrentAgency.getAgencyId()) {
			mHistory.push(mCurrentAgency);
			setCurrentAgency(nextLevel);
			refresh();
		}
	}

	public void resetAgency(){
		mHistory.clear();
		initializeAgency();
	}

	public boolean trunk(){
		if(mHistory.isEmpty()){
			return false;
		}

		Agency parent = mHistory.pop();
		setCurrentAgency(parent);
		refresh();

		return true;
	}

	@Override
	protected void doListTask(long taskId, int operate) {
		ApiResponse<List<Agency>> rep = mApiImpl.listAgencyAreaCount(getLoginUserId(), getLoginAgencyId(),
				mCurrentAgency.getAgencyId(), mSearchType, mCurrentPage + 1, mPageSize);
		// checkListPage runs only when postListResult returns true, so a result that is not posted
		// leaves the page state unchanged.
		if(postListResult(taskId, rep.getFlag(), rep.getMsg(), rep.getObj(), operate, mListDataListener)) {
			checkListPage(rep);
		}
	}
}
