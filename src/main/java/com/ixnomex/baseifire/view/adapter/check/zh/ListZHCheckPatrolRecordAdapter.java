/*
 * Lists check records for an agency through a ListZHCheckPatrolRecordPresenter, which the
 * constructor builds from the agency id, search type and agency type. The constructor then sets
 * the rule id and time range on the presenter before passing it to the superclass. The class
 * returns null for the item view and view holder, so the two subclasses in this package supply the
 * layout and row binding. Dictionary sync is switched on, and each call to getCacheDictValue
 * refreshes the static ICON_PID that the subclasses pass to setIcon for point icons.
 */
package com.ixnomex.baseifire.view.adapter.check.zh;

import android.content.Context;
import android.view.View;

import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.zh.ListZHCheckPatrolRecordPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListZHCheckPatrolRecordAdapter extends ListAbsViewHolderAdapter<CheckRecord> {

    /**
     * Static, so it is shared by every instance of this adapter and its subclasses, and the last
     * session read wins for all of them. A value of 0 means no icon dictionary is known.
     */
    protected static long	ICON_PID;
    protected ListZHCheckPatrolRecordPresenter mPresenter;

    static {
        // This runs once, at class load. getCacheDictValue reads ICON_PID again from the session
        // each time an adapter is built.
        if (ICON_PID == 0) {
            DictValue dictValue = SessionProxy.getDictValue();
            // When the session has no DictValue the id stays 0, and getCacheDictValue then returns
            // null.
            ICON_PID = (dictValue != null) ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        }
    }

    public ListZHCheckPatrolRecordAdapter(Context context, OnLoadDataListener listener, long agencyId,
                                          int searchType, int agencyType, String start, String end, long ruleId, int... types) {
        super(context, listener, types);
        // mContext is read here, so this line depends on the superclass constructor having set it.
        this.mPresenter = new ListZHCheckPatrolRecordPresenter(mContext, listener, this, agencyId, searchType, agencyType);
        this.mPresenter.setRuleId(ruleId);
        this.mPresenter.setTime(start, end);
        // The rule id and time range are set first, so the presenter is already configured when
        // the superclass receives it.
        super.setPresenter(this.mPresenter);
    }

    @Override
    protected boolean syncDictionary() {
        return true;
    }

    @Override
    protected Long[] getCacheDictValue() {
        // Read again from the session, so a later or changed DictValue is used.
        DictValue dictValue = SessionProxy.getDictValue();
        ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        // Only a positive id is offered for caching. A 0 yields null.
        if (ICON_PID > 0) {
            return new Long[]{ICON_PID};
        } else {
            return null;
        }
    }

    @Override
    protected boolean isSameId(CheckRecord t, CheckRecord other) {
        // Two rows are the same item when their record ids match, whatever their other fields
        // hold.
        return (t.getRecordId() == (other.getRecordId()));
    }

    @Override
    protected View onGetItemView() {
        return null;
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return null;
    }

	@Override
	public void setTime(String start, String end) {
		// mPresenter is null until the constructor assigns it, and the guard covers any call made
		// before that.
		if(this.mPresenter != null) {
			this.mPresenter.setTime(start, end);
		}
	}

    public void setSearchCheckRecordType(int type) {
        // There is no null guard here, so this works only after the constructor has run.
        this.mPresenter.setSearchCheckRecordType(type);
    }
}
