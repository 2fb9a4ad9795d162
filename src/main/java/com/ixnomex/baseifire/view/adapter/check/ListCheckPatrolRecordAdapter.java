/*
 * Shared base for check-record lists. It builds a ListCheckPatrolRecordPresenter from agency,
 * record type and page index, applies the start and end time range, and supplies the icon
 * dictionary id and the record-id identity. The Multi and Single subclasses provide the item
 * layout and ViewHolder. setTime and setSearchCheckRecordType only pass new filters to the
 * presenter; neither triggers a reload here.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.view.View;

import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.ListCheckPatrolRecordPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListCheckPatrolRecordAdapter extends ListAbsViewHolderAdapter<CheckRecord>{

	protected ListCheckPatrolRecordPresenter mPresenter;
	public ListCheckPatrolRecordAdapter(Context context, OnLoadDataListener onLoadDataListener, long agencyId, int checkRecordType, int pageIndex, String start, String end, int... position) {
		super(context, onLoadDataListener, position);
		mPresenter = new ListCheckPatrolRecordPresenter(mContext, onLoadDataListener, this, agencyId, checkRecordType, pageIndex);
		// The time range is set before the presenter is handed to the base adapter.
		mPresenter.setTime(start, end);
		super.setPresenter(mPresenter);
	}

	@Override
	public void setTime(String start, String end) {
		// mPresenter stays null until the super call in the constructor returns, so this check
		// covers any call made before then.
		if (mPresenter != null) {
			mPresenter.setTime(start, end);
		}
	}

	public void setSearchCheckRecordType(int checkRecordType){
		mPresenter.setSearchCheckRecordType(checkRecordType);
	}
	
	/**
	 * This is protected so subclass view holders can pass it to setIcon. It is a separate field
	 * from the point adapter's ICON_PID.
	 */
	protected static long ICON_PID;
	// Icon dictionary id is resolved when the class is loaded and again in getCacheDictValue
	static {
		if (ICON_PID == 0) {
			DictValue dictValue = SessionProxy.getDictValue();
			ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
		}
	}

	@Override
	protected Long[] getCacheDictValue() {
		// Read again from the session, so a later or changed DictValue is used.
		DictValue dictValue = SessionProxy.getDictValue();
		ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
		// A positive id gives a one-element array, and 0 gives null.
		return (ICON_PID > 0) ? new Long[]{ICON_PID} : null;
	}
	
	@Override
	protected boolean isSameId(CheckRecord item1, CheckRecord item2) {
		return item1.getRecordId() == item2.getRecordId();
	}
	
	@Override
	protected boolean syncDictionary() {
		return true;
	}
	
	@Override
	protected View onGetItemView() {
		return null;
	}

	@Override
	protected AbsViewHolder onGetViewHolder() {
		return null;
	}
}
