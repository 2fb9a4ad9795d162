/*
 * Adds paged list loading on top of CondPresenter. load() and refresh() record the pending
 * operation in mOperate and queue the task. doTask passes that operation to the subclass's
 * doListTask and then resets it to NONE. While an operation is pending, further requests are
 * refused unless the parameters changed.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public abstract class ListAbsPresenter<T> extends CondPresenter {
	public final static int LIST_DATA_OPERATE_NONE    = 0;
	public final static int LIST_DATA_OPERATE_LOAD    = 1;
	public final static int LIST_DATA_OPERATE_REFRESH = 2;

	protected OnListDataListener<T> mListDataListener;


	/**
	 * Pending list operation; it stays non-NONE from load()/refresh() until doTask finishes, which
	 * blocks duplicate requests.
	 */
	private int mOperate      = LIST_DATA_OPERATE_NONE;
	protected int mLoadType   = LIST_DATA_OPERATE_LOAD;

	public ListAbsPresenter(Context context, OnLoadDataListener loadListener,
							OnListDataListener<T> callback,Agency agency){
		super(context, loadListener, agency);

		mListDataListener = callback;
		mOperate = LIST_DATA_OPERATE_NONE;
	}

	public ListAbsPresenter(Context context, OnLoadDataListener loadListener,
							OnListDataListener<T> callback){
		this(context, loadListener, callback, null);
	}

	public boolean load(){
		return load(true);
	}

	public boolean refresh(){
		return refresh(true);
	}

	public void cleanPage(){
		resetPage();
	}

	public int getLoadType(){
		return mLoadType;
	}

	/**
	 * @return  true:任务已经进入队列/false:任务未进入队列
	 */
	public boolean load(boolean callback) {
		// && binds tighter than ||, so this refuses when (no callback and no search key) or (an
		// operation is pending and the parameters are unchanged).
		if (!callback && TextUtils.isEmpty(mSearchKey) || mOperate != LIST_DATA_OPERATE_NONE && !isParamChanged()) {
			return false;
		}
		mOperate = LIST_DATA_OPERATE_LOAD;
		startTask();
		return true;
	}

	/**
	 * 加载最新一页
	 * @return  true:任务已经进入队列/false:任务未进入队列
	 */
	public boolean refresh(boolean callback){
		if(!callback && TextUtils.isEmpty(mSearchKey)
				|| mOperate != LIST_DATA_OPERATE_NONE && !isParamChanged()){
			return false;
		}
		mOperate = LIST_DATA_OPERATE_REFRESH;
		// The page is reset before the task is queued, so the subclass fetches the first page.
		resetPage();
		startTask();

		return true;
	}

	abstract protected void doListTask(long taskId, int operate);

	@Override
	protected void doTask(long taskId) {
		doListTask(taskId, mOperate);
		// Reset only after doListTask returns, so requests made during the fetch are refused
		// unless the parameters changed.
		mOperate = LIST_DATA_OPERATE_NONE;
	}
}
