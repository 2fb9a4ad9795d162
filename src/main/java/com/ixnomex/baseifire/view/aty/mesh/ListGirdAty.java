/*
 * Lists grids in a searchable list, using a ListMeshGridAdapter with display type 2. The add
 * action needs both the grid-modify permission and the base class's isEnableModify flag. A
 * two-item menu switches the adapter's load type between 2 (layer) and 1 (all). Choosing "all"
 * also sets the agency from mInputTModel, or resets it when there is no model, before refreshing.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.SearchAbsAty;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshGridAdapter;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Grid;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表格
 */

public class ListGirdAty extends SearchAbsAty<Grid> {

    protected ListMeshGridAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The display type comes from an overridable hook, so a subclass can change how the
        // adapter shows grids.
        mAdapter = new ListMeshGridAdapter(this, this, getDisplayType());
        mAdapter.setAddPermissionEnable(hasAddPermission());
        super.setAdapter(mAdapter);

        setTitle(getString(R.string.list_grid));
        setSearchEnable(true);
    }

    /**
     * 是否能编辑管辖区域
     * @return
     */
    @Override
    protected boolean hasAddPermission(){
        // Both conditions must hold. The operate permission alone does not enable adding when
        // isEnableModify is false.
        return SessionProxy.hasOperatePermission(PermissionV2.GRID_MODIFY) && isEnableModify;
    }

    @Override
    protected void onListViewPrepare(ListViewExt listViewExt) {
        super.onListViewPrepare(listViewExt);
        // Clears whatever padding the base class gave the list, so rows reach the edges.
        listViewExt.setPadding(0,0,0,0);
    }
    @Override
    protected void onRightBtnClick(View v) {}

    @Override
    protected void onLeftBtnClick(View v) {
        // When the adapter's lastLayer() returns true, the back press ends here and the activity
        // stays open. Otherwise the base handling runs.
        if(mAdapter.lastLayer())
            return;
        super.onLeftBtnClick(v);
    }

    @Override
    protected void onSearchBtnClick(View contentView) {}
    /**
     * Protected hooks that return 2, 2 and 1. getDisplayType feeds the adapter in onCreate.
     */
    protected int getDisplayType(){
        return 2;
    }
    protected int getLoadType(){
        return 2;
    }
    protected int getAgencyType(){
        return 1;
    }
    @Override
    protected void onItemClick(Grid item, DtlAbsTransferAty.OnDtlDataChangeListener<Grid> listener) {
    }

    private static final int MENU_ID_AGENCY_ALL = 1;
    private static final int MENU_ID_AGENCY_LAYER = 2;
    @Override
    protected List<BaseActivity.Menu> onGetMenus() {
        List<BaseActivity.Menu> menuList = new ArrayList<>();
        // The layer item is added before the all item, so it comes first in the menu.
        BaseActivity.Menu new_user = new BaseActivity.Menu();
        new_user.menuId = MENU_ID_AGENCY_LAYER;
        new_user.title = getString(R.string.menu_agency_layer);
        menuList.add(new_user);

        new_user = new BaseActivity.Menu();
        new_user.menuId = MENU_ID_AGENCY_ALL;
        new_user.title = getString(R.string.menu_agency_all);
        menuList.add(new_user);
        return menuList;
    }
    @Override
    protected void onMenuClick(BaseActivity.Menu menu) {
        switch (menu.menuId){
            case MENU_ID_AGENCY_LAYER:
                // When setLoadType returns false, the click does nothing more, and no refresh is
                // made.
                if(!mAdapter.setLoadType(2))
                    return;
                mAdapter.refresh();
                break;
            case MENU_ID_AGENCY_ALL:
                if(!mAdapter.setLoadType(1))
                    return;
                // With an input model the list is limited to its agency. Without one the agency is
                // reset before reloading.
                if(null != mInputTModel){
                    mAdapter.setAgency(mInputTModel);
                }else {
                    mAdapter.resetAgency();
                }
                mAdapter.refresh();
                break;
        }
    }
}
