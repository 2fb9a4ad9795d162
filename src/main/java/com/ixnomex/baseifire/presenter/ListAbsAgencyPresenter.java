/*
 * Adds agency drill-down to list presenters. branch pushes the current agency onto a history stack
 * and reloads for a child agency, and trunk pops back to the parent. Agency type and load type can
 * be changed, and each setter reports whether it changed anything. doCache keeps a process-wide
 * list of loaded agencies per current agency id.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

public abstract class ListAbsAgencyPresenter<T extends Agency> extends ListAbsPresenter<T> {
	protected int        	mAgencyType;


	private Stack<Agency>  						mHistory      = new Stack<>();
	/**
	 * Static, so the cache is shared by every instance and lives for the whole process; it is
	 * keyed by agency id.
	 */
	private static LinkedHashMap<Long, List<Agency>> mAgencyCache = new LinkedHashMap<>();

	public ListAbsAgencyPresenter(Context context, OnLoadDataListener loadListener,
								  OnListDataListener<T> callback,int agencyType,int loaddType){
		super(context, loadListener, callback);

		mAgencyType = agencyType;
		mLoadType = loaddType;
	}

	public ListAbsAgencyPresenter(Context context, OnLoadDataListener loadListener,
								  OnListDataListener<T> callback,int agencyType,int loaddType,Agency agency){
		super(context, loadListener, callback,agency);

		mAgencyType = agencyType;
		mLoadType = loaddType;
	}

	/**
	 * Returns true only when the type actually changes, so a caller can reload only when needed.
	 */
	public boolean setAgencyType(int type){
		if(mAgencyType != type){
			mAgencyType = type;
			return true;
		}else{
			return false;
		}
	}

	public boolean setLoadType(int loadType){
		if(mLoadType != loadType){
			mLoadType = loadType;
			return true;
		}else{
			return false;
		}
	}

	public int getAgencyType(){
		return mAgencyType;
	}

	@Override
	public Agency getCurrentAgency(){
		return mCurrentAgency;
	}

	public void resetAgency(){
		mHistory.clear();
		// Clearing the history first means trunk() cannot return to agencies from before the
		// reset.
		initializeAgency();
	}

	public void branch(Agency nextLevel){
		// Selecting the agency that is already current is ignored, so the history gets no
		// duplicate entries.
		if(nextLevel.getAgencyId() != mCurrentAgency.getAgencyId()) {
			mHistory.push(mCurrentAgency);
			setCurrentAgency(nextLevel);
			refresh();
		}
	}

	/**
	 * Returns false at the top level; otherwise it restores the parent and refreshes.
	 */
	public boolean trunk(){
		if(mHistory.isEmpty()){
			return false;
		}

		Agency parent = mHistory.pop();
		setCurrentAgency(parent);
		refresh();

		return true;
	}

	protected void doCache(List<? extends Agency> list, int operate){
		List<Agency> cache = mAgencyCache.get(mCurrentAgency.getAgencyId());
		if(cache == null){
			cache = new ArrayList<Agency>();
			mAgencyCache.put(mCurrentAgency.getAgencyId(), cache);
		}

		// A refresh replaces the cached entries for this agency, while a load appends the new page
		// after them.
		if(operate == LIST_DATA_OPERATE_REFRESH){
			cache.clear();
		}

		for(Agency agency : list){
			cache.add(agency);
		}
	}
}
