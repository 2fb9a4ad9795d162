/*
 * Loads the BuildCity list for the logged-in user and agency, filtered by a search id and by a
 * search type of SEARCH_TYPE_CITY or SEARCH_TYPE_DISTRICT. The base class drives doListTask. It
 * posts the result to mListDataListener and updates paging state only when postListResult reports
 * success.
 */
package com.ixnomex.baseifire.presenter.building;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.building.BuildCity;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListBuildCityPresenter extends ListAbsPresenter<BuildCity>{

    public static final int SEARCH_TYPE_DISTRICT = 2;  //区县
    public static final int SEARCH_TYPE_CITY = 1;  //整个城市

    private long mSearchId;
    private int mSearchType;

    public ListBuildCityPresenter(Context context, OnLoadDataListener loadDto, OnListDataListener<BuildCity> listDto,
                                  long searchId, int searchType) {
        super(context, loadDto, listDto);
        mSearchId = searchId;
        mSearchType = searchType;
    }

    /**
     * The setters only change the stored filter; the next doListTask run uses the new values.
     */
    public void setSearchType(int searchType) {
        mSearchType = searchType;
    }

    public void setSearchId(long cxId) {
        mSearchId = cxId;
    }


    @Override
    protected void doListTask(long taskTime, int loadType) {
        // No page number or page size is sent, unlike the building list, so every load sends the
        // same request for a given filter.
        ApiResponse<List<BuildCity>> apiResponse = mApiImpl.listCity(getLoginUserId(), getLoginAgencyId() , mSearchId, mSearchType);
        if (postListResult(taskTime, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), loadType, mListDataListener)) {
            checkListPage(apiResponse);
        }
    }

}
