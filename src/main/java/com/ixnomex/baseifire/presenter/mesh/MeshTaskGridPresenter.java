/*
 * Pages through the grids under an agency and lets the user drill down and step back up. The
 * agency being listed is mCurrentAgency. branch pushes it onto mHistory before switching and trunk
 * pops it to go back; both then refresh. doListTask requests one page using the current agency,
 * date range, search type, page and search key. It checks paging only when postListResult accepts
 * the result.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;
import java.util.Stack;

/**
 * 查看网格列表
 */
public class MeshTaskGridPresenter extends ListAbsPresenter<Grid> {

    /**
     * Agencies left behind by branch. When it is empty, trunk has nothing to return to.
     */
    private Stack<Agency> mHistory =new Stack<Agency>();

    private long mGridId=getLoginGridId();

    private int mSearchType=1;

    public MeshTaskGridPresenter(Context context, OnLoadDataListener mOnLoadDataListener, OnListDataListener<Grid> listDataListener,String startTime,String endTime){
        super(context,mOnLoadDataListener,listDataListener);
        // Field initializers run before the constructor body, so mHistory and mGridId are already
        // set here. The dates are assigned only after initializeGrid().
        initializeGrid();
        this.mStartDate=startTime;
        this.mEndDate=endTime;
    }

    /**
     * Also replaces the current agency with a bare Agency that carries only this id. History is
     * not cleared and no refresh happens here.
     */
    public void setGridId(long gridId){
        this.mGridId=gridId;
        Agency a= new Agency();
        a.setAgencyId(mGridId);
        setCurrentAgency(a)
        ;
    }

    public void setSearchType(int searchtype){
        this.mSearchType=searchtype;
    }

    public void branch(Agency a) {
        // Selecting the agency already shown does nothing, so it adds no duplicate history entry
        // and no extra refresh.
        if(a.getAgencyId() != mCurrentAgency.getAgencyId()) {
            mHistory.push(mCurrentAgency);
            setCurrentAgency(a);
            refresh();
        }
    }

    /**
     * Returns false with nothing changed when history is empty, and true after stepping back one
     * level.
     */
    public boolean trunk() {
        if(mHistory.isEmpty()) {
            return false;
        }

        setCurrentAgency(mHistory.pop());
        refresh();
        return true;
    }

    @Override
    public void setTime(String startTime,String endTime ){
        this.mStartDate=startTime;
        this.mEndDate=endTime;
        // Unlike branch and trunk, a date change goes through onParamChanged rather than refresh.
        onParamChanged();
    }

    @Override
    protected void doListTask(long requestId, final int pullMode) {
        // Sends mCurrentPage+1, so a current page of 0 requests page 1. The agency queried is
        // mCurrentAgency, not mGridId.
        ApiResponse ar = mApiImpl.getGridTaskList(getLoginUserId(), getLoginAgencyId() ,mCurrentAgency.getAgencyId(),mStartDate,mEndDate,mSearchType,mCurrentPage+1,mPageSize,mSearchKey);
        if(postListResult(requestId , ar.getFlag() , ar.getMsg() , ( List<Grid>)ar.getObj() , pullMode , mListDataListener)) {
            checkListPage(ar);
        }
    }
}
