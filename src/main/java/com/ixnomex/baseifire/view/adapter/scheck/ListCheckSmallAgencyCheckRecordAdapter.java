/*
 * Adapter for self-check records that only hands the search id, search type, record type and time
 * range to ListCheckSmallAgencyRecordPresenter. Its item view and view holder return null, and its
 * id comparison returns false.
 */
package com.ixnomex.baseifire.view.adapter.scheck;

import android.content.Context;
import android.view.View;

import com.ixnomex.baseifire.presenter.scheck.ListCheckSmallAgencyRecordPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.scheck.SelfCheckRecord;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListCheckSmallAgencyCheckRecordAdapter extends ListAbsViewHolderAdapter<SelfCheckRecord> {
    private ListCheckSmallAgencyRecordPresenter mPresenter;

    public ListCheckSmallAgencyCheckRecordAdapter(Context context, OnLoadDataListener onLoadDataListener,long searchId,int searchType,int searchCheckRecordType) {
        super(context, onLoadDataListener);
        mPresenter = new ListCheckSmallAgencyRecordPresenter(context,onLoadDataListener,this,searchId,searchType,searchCheckRecordType);
        super.setPresenter(mPresenter);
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
    protected boolean isSameId(SelfCheckRecord o1, SelfCheckRecord o2) {
        // Returns false for every pair, so no two records are ever treated as the same item.
        return false;
    }

    @Override
    public void setTime(String beginTime,String endTime){
        mPresenter.setTime(beginTime,endTime);
    }

    /**
     * Only updates the presenter's record-type filter; nothing is reloaded here.
     */
    public void setSearchRecordType(int searchRecordType){
        mPresenter.setSearchCheckRecordType(searchRecordType);
    }
}
