/*
 * Lists the grids that have agencies in the shared AddPlanData selection map and lets the user
 * search them. Grids come from the keys of the select-data map, each resolved through the store's
 * grid map, and are sorted with "@" first and "#" last. In local mode (store isLoad false) search
 * and onResume rebuild the list in memory through searchGrid, which counts for each grid how many
 * selected agencies match; in load mode the search key goes to the adapter, which refreshes
 * itself. Both maps can be rewritten while this screen is paused, for example by
 * ListPlanEnterpriseAty's confirm step, which is why onResume rebuilds the list.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.plan.ListPlanGridAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.model.PlanAgency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ListPlanGridAty extends ListSingleAbsAty<Grid> {
    ListPlanGridAdapter mAdapter;
    /**
     * Session grid id, passed to the adapter when it is created and not read elsewhere in this
     * class.
     */
    private long mGridId;
    /**
     * Keyed by grid id as a decimal string, the same form the enterprise list writes with
     * Long.toString.
     */
    private Map<String, List<PlanAgency>> mSelectData;

    private boolean isLoad;

    /**
     * Last search text; onResume reuses it so a rebuilt list keeps the current filter. null and ""
     * both mean no filter, because searchGrid tests it with TextUtils.isEmpty.
     */
    private String mSearchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mGridId = SessionProxy.getInstance().getSessionInfo().getGridId();

        mAdapter = new ListPlanGridAdapter(this, this, mGridId);
        mSelectData = AddPlanData.getInstance().getSelectDataMap();
        // isLoad is only assigned in onListViewPrepare, so the local fill below depends on that
        // hook having run first; otherwise the field is false.
        super.setAdapter(mAdapter, isLoad);
        if(!isLoad){
            List<Grid> gridList = getGridList();
            sortTheData(gridList);
            mAdapter.setData(gridList);
        }

        setTitle(R.string.list_grid);
        enableSearch(getString(R.string.search_hint_plan_grid));
    }

    private List<Grid> getGridList(){
        List<Grid> gridList = new ArrayList<>();
        // Keys with no matching grid in the grid map are skipped; the order follows the map's key
        // iteration until the caller sorts.
        for(String key : mSelectData.keySet()){
            Grid grid = AddPlanData.getInstance().getGridMap().get(key);
            if (grid != null) {
                gridList.add(grid);
            }
        }
        return gridList;
    }

    @Override
    protected void onResume(){
        super.onResume();
        if(mAdapter != null) {
            // Reads the store flag directly rather than the field; local mode re-filters with the
            // current key, load mode asks the adapter to reload.
            if (!AddPlanData.getInstance().isLoad()) {
                mAdapter.setData(searchGrid(mSearchKey));
                mAdapter.notifyDataSetChanged();
            }else{
                mAdapter.refresh();
            }
        }
    }

    @Override
    protected void onListViewPrepare(ListViewExt listViewExt) {
        AddPlanData addPlanDataGroup = AddPlanData.getInstance();
        isLoad = addPlanDataGroup.isLoad();
        if(isLoad) {
            super.onListViewPrepare(listViewExt);
        }else{
            listViewExt.setEnableRefresh(false);
            listViewExt.setEnableLoad(false);
        }
    }

    @Override
    protected void enableSearch(String hint) {
        // Load mode stores the key on the adapter as both search string and search key and lets it
        // refresh; clearing resets both to null and cleans the adapter before refreshing.
        if(isLoad){
            super.initSearchEditText(mHeaderLayout, hint, "", new ListAbsAty.OnSearchContentChangeListener() {

                @Override
                public boolean onSearch(String constraint) {
                    if (mAdapter != null) {
                        mSearchKey = constraint;
                        mAdapter.setSearchString(constraint);
                        mAdapter.setSearchKey(constraint);
                        mAdapter.refresh();
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void onSearchClean() {
                    if (mAdapter != null) {
                        mSearchKey = null;
                        mAdapter.setSearchString(null);
                        mAdapter.setSearchKey(null);
                        mAdapter.clean();
                        mAdapter.refresh();
                    }
                }
            });
        }else{
            super.initSearchEditText(mHeaderLayout, hint, "", new ListAbsAty.OnSearchContentChangeListener() {

                @Override
                public boolean onSearch(String constraint) {
                    mSearchKey = constraint;
                    if (mAdapter != null) {
                        mAdapter.setData(searchGrid(constraint));
                        mAdapter.notifyDataSetChanged();
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void onSearchClean() {
                    // Local clearing stores "" rather than null; both count as no filter, and the
                    // full list is rebuilt, sorted and its search string reset.
                    mSearchKey = "";
                    //恢复成初始状态
                    if (mAdapter != null) {
                        List<Grid> gridList = getGridList();
                        mAdapter.setSearchString("");
                        sortTheData(gridList);
                        mAdapter.setData(gridList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

    }

    private List<Grid> searchGrid(String constraint) {
        // 上一个页面所选择的网格
        List<Grid> tempGridList = getGridList();
        // 用来填充所选中的data
        List<Grid> gridList = new ArrayList<>();

        // 如果输入关键字为空则直接显示全部
        if (TextUtils.isEmpty(constraint)) {
            mAdapter.setSearchString("");
            // 遍历上一页的所有data，并赋值给gridList
            for(Grid subGridModel : tempGridList){
                gridList.add(subGridModel);
            }
        } else {
            // 遍历上一页的data，进行查找
            for (Grid subGridModel : tempGridList) {
                // The search string is set once per grid to the same value, so with no grids it is
                // left as it was.
                mAdapter.setSearchString(constraint);
                int searchResultCount = 0;
                List<PlanAgency> tempAgencyList = new ArrayList<>();
                tempAgencyList.addAll((Collection<PlanAgency>) AddPlanData.getInstance().getSelectDataMap().get(Long.toString(subGridModel.getGridId())));
                for(PlanAgency plantemp : tempAgencyList){
                    plantemp.setRangeName(plantemp.getRangeName() == null ? "":plantemp.getRangeName());

                    if(plantemp.getAgencyName().toLowerCase().contains(constraint.toLowerCase())
                            || plantemp.getRangeName().toLowerCase().contains(constraint.toLowerCase())){
                        searchResultCount++;
                    }
                }
                subGridModel.setSearchCount(searchResultCount);
                // A grid is kept if any of its agencies matches or its own name does. With
                // constraint "north", a grid "Center" holding "North Depot" and "South" gets count
                // 1 and stays; a grid "Northside" with no matching agency gets count 0 but stays
                // by its name.
                if ((searchResultCount > 0) ||
                        subGridModel.getGridName().toLowerCase().contains(constraint.toLowerCase())) {
                    gridList.add(subGridModel);
                }
            }
        }
        sortTheData(gridList);
        return gridList;
    }

    /**
     * Puts "@" first and "#" last and orders other grid names with String.compareTo, e.g. ["#",
     * "B", "@", "A"] sorts to ["@", "A", "B", "#"].
     */
    private void sortTheData(List<Grid> gridList){
        if (null != gridList && gridList.size()>0){
            Collections.sort(gridList, new Comparator<Grid>() {
                @Override
                public int compare(Grid grid1, Grid grid2) {
                    if (!(grid1.getGridName().equals("@")) && !(grid2.getGridName().equals("#"))){
                        if (!(grid1.getGridName().equals("#")) && !(grid2.getGridName().equals("@"))){
                            return grid1.getGridName().compareTo(grid2.getGridName());
                        }else {
                            return 1;
                        }
                    }else{
                        return -1;
                    }
                }
            });
        }
    }

}
