/*
 * Lets the user pick plan agencies from the shared AddPlanData store and writes the choice back to
 * it. onCreate loads the agencies for the store's current mode ("ByEnterprise" takes the
 * selected-agency list, "ByGrid" takes the current grid's agencies), sorts them and gives them to
 * the adapter. isLoad is copied from the store only in onListViewPrepare, and onCreate and
 * enableSearch branch on it, so that hook has to have run before them or they see false. In local
 * mode the search box filters the in-memory list through searchData; in load mode search goes to
 * the base class. The confirm menu merges or removes the adapter's selection in the store,
 * notifies the store's listener and closes the screen.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListPlanEnterpriseAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.model.PlanAgency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListPlanEnterpriseAty extends ListSingleAbsAty<PlanAgency> {
    private ListPlanEnterpriseAdapter mAdapter;
    public static final String SEARCH_KEY = "searchKey";
    /**
     * Mirrors AddPlanData.isLoad(): true means the base class pages the list and the confirm step
     * adds the selection to the store; false means the list is built locally and the confirm step
     * removes the selection.
     */
    private boolean isLoad;

    private static final int MENU_ALL = 1;
    private static final int MENU_ENSURE = 2;

    /**
     * Working list shown in local mode; searchData clears and refills it, or replaces it with a
     * fresh list when the constraint is empty, so callers must use the returned reference.
     */
    private List<PlanAgency> agencyDatas;

    ListAbsSelectAdapter.OnItemSelectStateChangeListener mSelectChangeListener =
            new ListAbsSelectAdapter.OnItemSelectStateChangeListener(){
                @Override
                public void onSelectStateChange(int position, boolean isSelect) {
                    // Relabels the confirm menu with the live selection size, e.g. three checked
                    // rows give the sure label followed by "(3)".
                    updateMenu(MENU_ENSURE, String.format("%s(%d)", getString(R.string.menu_select_sure), mAdapter.getSelectData().size()));
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String searchKey = intent.getStringExtra(SEARCH_KEY);
        // searchData calls clear() on this field, so it must be non-null before the search-key
        // branch below uses it.
        agencyDatas = new ArrayList<>();
        // Without a search key the full list for the current mode is loaded and sorted; with one,
        // searchData returns only the matching agencies.
        if(TextUtils.isEmpty(searchKey)){
            agencyDatas = getAgencyDatas(agencyDatas);
            sortTheData(agencyDatas);
            mAdapter = new ListPlanEnterpriseAdapter(this, this);
        }else{
            mAdapter = new ListPlanEnterpriseAdapter(this, this);
            agencyDatas = searchData(searchKey);
        }
        mAdapter.setClickMode(2);
        mAdapter.setProperty(true);
        mAdapter.setOnItemSelectStateChangeListener(mSelectChangeListener);
        // In local mode the adapter shows the list directly; in load mode the base class fetches
        // the rows, and the agencies held in the store are passed as externally selected models
        // together with the search key.
        if(!isLoad){
            mAdapter.setData(agencyDatas);
        }else{
            mAdapter.setSearchKey(searchKey);
            mAdapter.addExternalSelectedModel(agencyDatas);
        }
        super.setAdapter(mAdapter, isLoad);

        setTitle(R.string.list_unit);
        enableSearch(getString(R.string.search_hint_plan_enterprise), searchKey);
    }

    /**
     * Appends to the given list and returns that same list; a mode other than the two names leaves
     * it unchanged. onSearchClean relies on the in-place fill and ignores the return value.
     */
    private List<PlanAgency> getAgencyDatas(List<PlanAgency> agencyDatas){
        AddPlanData addPlanDataGroup = AddPlanData.getInstance();
        String currentMode = addPlanDataGroup.getCurrentMode();
        if(currentMode.equals("ByEnterprise")) {
            agencyDatas.addAll(addPlanDataGroup.getSelectAgency());
        }else if(currentMode.equals("ByGrid")) {
            agencyDatas.addAll(AddPlanData.getInstance()
                    .getCurrentPlanAgency(AddPlanData.getInstance().getCurrentGrid()));
        }
        return agencyDatas;
    }

    @Override
    protected List<BaseActivity.Menu> onGetMenus() {
        List<Menu> menus = new ArrayList<>();
        Menu menu = new Menu();
        menu.menuId = MENU_ALL;
        menu.title = getString(R.string.menu_select_all);
        menus.add(menu);
        menu = new Menu();
        menu.menuId = MENU_ENSURE;
        menu.title = getString(R.string.menu_select_sure);
        menus.add(menu);
        return menus;
    }

    @Override
    protected void onMenuClick(final Menu menu) {
        switch(menu.menuId){
            case MENU_ALL:
                mAdapter.selectAll();
                break;
            case MENU_ENSURE:
                AddPlanData addPlanDataGroup = AddPlanData.getInstance();
                // The store's current agencies are copied first: in ByEnterprise mode the store
                // list itself is cleared below, so merging has to happen on a separate list.
                List<PlanAgency> tempAgencyList = new ArrayList<>();
                Grid tempGrid = addPlanDataGroup.getCurrentGrid();
                if(addPlanDataGroup.getCurrentMode().equals("ByEnterprise")){
                    tempAgencyList.addAll(addPlanDataGroup.getSelectAgency());
                }else if(addPlanDataGroup.getCurrentMode().equals("ByGrid")){
                    tempAgencyList.addAll(addPlanDataGroup.getCurrentPlanAgency(tempGrid));
                }


                // Load mode adds the picked rows to the existing ones; local mode treats the picks
                // as rows to drop, e.g. store [A, B, C] with B selected leaves [A, C].
                if(addPlanDataGroup.isLoad()){
                    tempAgencyList.addAll(mAdapter.getSelectData());
                }else{
                    tempAgencyList.removeAll(mAdapter.getSelectData());
                }

                if(addPlanDataGroup.getCurrentMode().equals("ByEnterprise")){
                    addPlanDataGroup.getSelectAgency().clear();
                    addPlanDataGroup.getSelectAgency().addAll(tempAgencyList);
                }else if(addPlanDataGroup.getCurrentMode().equals("ByGrid")){
                    // An empty result removes the grid's key instead of storing an empty list, so
                    // a grid whose agencies were all dropped no longer appears among the map's
                    // keys; the grid itself is still recorded in the grid map.
                    if(tempAgencyList.size() > 0){
                        addPlanDataGroup.getSelectDataMap().put(Long.toString(tempGrid.getGridId()), tempAgencyList);
                    }else{
                        addPlanDataGroup.getSelectDataMap().remove(Long.toString(tempGrid.getGridId()));
                    }
                    addPlanDataGroup.getGridMap().put(Long.toString(tempGrid.getGridId()), tempGrid);
                }
                // getDataChangeListener() is dereferenced directly, so a listener has to be
                // registered in the store before this menu is used; it receives the mode string.
                addPlanDataGroup.getDataChangeListener().onDataChanged(addPlanDataGroup.getCurrentMode());
                finish();
                break;
        }
    }

    @Override
    protected void onListViewPrepare(ListViewExt listViewExt) {
        AddPlanData addPlanDataGroup = AddPlanData.getInstance();
        isLoad = addPlanDataGroup.isLoad();
        // Local mode turns off pull-to-refresh and load-more because every row comes from the
        // store in memory.
        if(isLoad) {
            super.onListViewPrepare(listViewExt);
        }else{
            listViewExt.setEnableRefresh(false);
            listViewExt.setEnableLoad(false);
        }
    }

    @Override
    protected void enableSearch(String searchHint, String searchKey) {
        // Load mode uses the base search; otherwise the listener below filters in memory and
        // returns false only while no adapter exists.
        if(isLoad){
            super.enableSearch(searchHint, searchKey);
        }else{
            super.initSearchEditText(mHeaderLayout, searchHint, searchKey, new ListAbsAty.OnSearchContentChangeListener(){
                @Override
                public boolean onSearch(String constraint) {
                    if (mAdapter != null) {
                        mAdapter.setData(searchData(constraint));
                        mAdapter.notifyDataSetChanged();
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void onSearchClean() {
                    if (mAdapter != null) {
                        // Clearing the search refills agencyDatas in place from the store and
                        // re-sorts it, so the adapter gets the full list again.
                        agencyDatas.clear();
                        getAgencyDatas(agencyDatas);
                        sortTheData(agencyDatas);
                        mAdapter.setData(agencyDatas);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private List<PlanAgency> searchData(String constraint) {
        List<PlanAgency> tempAgencyList = new ArrayList<>();
        tempAgencyList = getAgencyDatas(tempAgencyList);
        // This empties the field list, which the adapter may still be showing, before it is
        // refilled with the matches.
        agencyDatas.clear();
        if (TextUtils.isEmpty(constraint)) {
            //判断输入的关键字是否为空，若为空则显示所有数据，否则进行数据查询
            agencyDatas = tempAgencyList;
        } else {
            // Matching is a case-insensitive substring test on agency name or range name, e.g.
            // constraint "ab" keeps an agency named "Cabin". A null range name is overwritten with
            // "" on the shared model so the test never reads null.
            for (PlanAgency planEnterpriseModel : tempAgencyList) {
                planEnterpriseModel.setRangeName(planEnterpriseModel.getRangeName() == null ? "":planEnterpriseModel.getRangeName());
                if (planEnterpriseModel.getAgencyName().toLowerCase().contains(constraint.toLowerCase()) ||
                        planEnterpriseModel.getRangeName().toLowerCase().contains(constraint.toLowerCase())) {
                    agencyDatas.add(planEnterpriseModel);
                }
            }
            // Only the filtered result is sorted; an empty constraint returns the agencies in
            // store order.
            sortTheData(agencyDatas);
        }
        return agencyDatas;
    }

    /**
     * Orders by agency name with two special names: "@" sorts before all others and "#" after all
     * others. Trace: ("@", "B") takes the outer else and returns -1; ("#", "B") passes the outer
     * test, fails the inner one and returns 1; ("A", "B") reaches compareTo and gives a negative
     * value. Equal names return 0 first.
     */
    private void sortTheData(List<PlanAgency> agencyDatas){
        if (null != agencyDatas && agencyDatas.size()>0){
            Collections.sort(agencyDatas, new Comparator<PlanAgency>() {
                @Override
                public int compare(PlanAgency agency1, PlanAgency agency2) {
                    if (agency1.getAgencyName().equals(agency2.getAgencyName())){
                        return 0;
                    }
                    if (!(agency1.getAgencyName().equals("@")) && !(agency2.getAgencyName().equals("#"))){
                        if (!(agency1.getAgencyName().equals("#")) && !(agency2.getAgencyName().equals("@"))){
                            return agency1.getAgencyName().compareTo(agency2.getAgencyName());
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

    /**
     * This method does not touch the AddPlanData store, so selections written by the confirm step
     * remain there after the activity closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onLeftBtnClick(View v){
        super.onLeftBtnClick(v);
    }

}
