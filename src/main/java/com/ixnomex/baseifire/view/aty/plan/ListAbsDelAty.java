/*
 * Base screen for picking items to remove from a list the caller already holds, with the adapter
 * supplied by subclasses. Items under "SELECTED_T_LIST" in the input map are loaded into the
 * adapter directly, while items under KEY_FORCE_T_LIST are passed to it as externally selected.
 * Two menu entries select all or remove; the remove entry shows the live selection count, and
 * pressing it returns the selected items under "SELECTED_T_LIST" and closes.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.SearchAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明：移除
 */
public abstract class ListAbsDelAty<T extends BaseModel>
        extends SearchAbsAty<T> {

    /**
     * Created by the subclass in onCreate and filled only with the items passed in.
     */
    private ListAbsAddAdapter<T> mAdapter;

    /**
     * Input key for the items given to the adapter as externally selected.
     */
    public static final String KEY_FORCE_T_LIST = "KEY_FORCE_T_LIST";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchEnable(false);
        mAdapter = initAdapter();
        mAdapter.setAddPermissionEnable(hasAddPermission());

        if( mInputMapListTModel != null ) {
            mAdapter.addData(mInputMapListTModel.get("SELECTED_T_LIST"));
            mAdapter.addExternalSelectedModel(mInputMapListTModel.get(KEY_FORCE_T_LIST));
        }

        mAdapter.setClickMode(2);

        mAdapter.setOnItemSelectStateChangeListener(mOnItemSelectStateChangeListener);

        super.setAdapter(mAdapter,false);
        // The list comes only from the input, so the select-all count is set once here; no load or
        // refresh listener updates it later.
        int n = mAdapter.getCount();
        super.updateMenu(1, String.format("%s(%d)", getString(R.string.menu_select_all), n));
    }

    /**
     * 加载自定义列表适配器
     */
    protected abstract ListAbsAddAdapter<T> initAdapter();


    @Override
    protected void onSearchBtnClick(View sender) {
    }

    protected int getLoadType() {
        return 1;
    }

    protected int getAgencyType() {
        return 3;
    }

    protected int getDisplayType() {
        return 1;
    }

    /**
     * Returning false disables the adapter's add option on this screen.
     */
    @Override
    protected boolean hasAddPermission() {
        return false;
    }

    @Override
    protected void onItemClick(T item, DtlAbsTransferAty.OnDtlDataChangeListener<T> listener) {

    }

    /**
     * Only styles the list: white background and a one-pixel divider line.
     */
    @Override
    protected void onListViewPrepare(ListViewExt mListView) {
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setDivider(getResources().getDrawable(R.drawable.divide_line));
        mListView.setDividerHeight(1);
    }

    private static final int MENU_ID_SELECT_ALL = 1;
    private static final int MENU_ID_DEL = 2;

    @Override
    protected void onMenuClick(BaseActivity.Menu menu) {
        switch (menu.menuId) {
            case MENU_ID_SELECT_ALL:
                mAdapter.selectAll();
                break;
            case MENU_ID_DEL:
                doDelete();
                break;
        }
    }

    private ListAbsSelectAdapter.OnItemSelectStateChangeListener mOnItemSelectStateChangeListener
            = new ListAbsSelectAdapter.OnItemSelectStateChangeListener() {
        @Override
        public void onSelectStateChange(int position, boolean seleced) {
            updateSelectedCount();
        }
    };


    @Override
    protected List<BaseActivity.Menu> onGetMenus() {
        List<BaseActivity.Menu> menus = new ArrayList<BaseActivity.Menu>();

        BaseActivity.Menu selectAll = new BaseActivity.Menu();
        selectAll.menuId = MENU_ID_SELECT_ALL;
        selectAll.title = getString(R.string.menu_select_all);
        menus.add(selectAll);

        BaseActivity.Menu del = new BaseActivity.Menu();
        del.menuId = MENU_ID_DEL;
        del.title = getString(R.string.cmd_del);
        menus.add(del);

        return menus;
    }

    /**
     * Like confirming on the add screen, this does nothing while no listener is set, and the
     * screen stays open.
     */
    private void doDelete() {
        if( mOnListMultiSelectListener != null ) {
            HashMap<String, List<T>> result = new HashMap<String, List<T>>();
            result.put("SELECTED_T_LIST", mAdapter.getSelectData());
            mOnListMultiSelectListener.onListMultiSelect(result);
            finish();
        }
    }

    /**
     * Puts the selection count in the remove entry's title; for example, two selected items give
     * the delete title followed by "(2)".
     */
    private void updateSelectedCount() {
        int n = mAdapter.getSelectData().size();
        super.updateMenu(MENU_ID_DEL, String.format("%s(%d)", getString(R.string.cmd_del), n));
    }
}
