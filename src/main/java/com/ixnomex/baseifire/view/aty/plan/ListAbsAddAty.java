/*
 * Base screen for choosing several items to add from a list whose adapter subclasses supply
 * through initAdapter. Search is off, items are selected by click, and two menu entries select all
 * or confirm; their titles carry live counts refreshed on every load, refresh and selection
 * change. Items the caller already chose arrive under SELECTED_T_LIST and are marked as selected
 * up front. Confirming hands the selection back under the same key through the inherited
 * multi-select listener and closes.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.graphics.Color;
import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.SearchAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ListAbsAddAty<T extends BaseModel>
        extends SearchAbsAty<T> {

    /**
     * Built by the subclass in onCreate; every menu and count method relies on it being set.
     */
    protected ListAbsAddAdapter<T> mAdapter;

    /**
     * Key used both for the preselected items coming in and for the selection going out.
     */
    public static final String SELECTED_T_LIST = "SELECTED_T_LIST";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchEnable(false);
        mAdapter = initAdapter();
        mAdapter.setAddPermissionEnable(hasAddPermission());
        // Subclasses turn on automatic selection by overriding autoSelectData, which returns false
        // here.
        mAdapter.setAutoSelectAfter(autoSelectData());
        mAdapter.setClickMode(2);

        if( mInputMapListTModel != null ) {
            mAdapter.addExternalSelectedModel(mInputMapListTModel.get(SELECTED_T_LIST));
        }

        mAdapter.setOnDataChangeListener(mOnAdpaterDataChangeListener);

        mAdapter.setOnItemSelectStateChangeListener(mOnItemSelectStateChangeListener);

        super.setAdapter(mAdapter);
    }

    /**
     * 加载自定义列表适配器
     */
    protected abstract ListAbsAddAdapter<T> initAdapter();


    /**
     * Load and refresh can both change the item count and which loaded items are selected, so both
     * menu counts are recomputed.
     */
    private ListAbsAdapter.OnAdpaterDataChangeListener<T> mOnAdpaterDataChangeListener = new ListAbsAdapter.OnAdpaterDataChangeListener<T>() {
        @Override
        public void onDataLoad(List<T> appends) {
            updateSelectedCount();
            updateAllCount();
        }

        @Override
        public void onDataRefresh(List<T> result) {
            updateSelectedCount();
            updateAllCount();
        }
    };


    private ListAbsSelectAdapter.OnItemSelectStateChangeListener mOnItemSelectStateChangeListener = new ListAbsSelectAdapter.OnItemSelectStateChangeListener() {
        @Override
        public void onSelectStateChange(int position, boolean seleced) {
            updateSelectedCount();
        }
    };

    /**
     * Left empty so a click only toggles selection instead of opening a detail screen.
     */
    @Override
    protected void onItemClick(T item, DtlAbsTransferAty.OnDtlDataChangeListener<T> listener) {

    }

    @Override
    protected void onListViewPrepare(ListViewExt mListView) {
        super.onListViewPrepare(mListView);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setDivider(getResources().getDrawable(R.drawable.divide_line));
        mListView.setDividerHeight(1);
    }

    /**
     * The literal 1 and 2 passed to updateMenu in the count methods must stay equal to these ids.
     */
    private static final int MENU_ID_SELECT_ALL = 1;
    private static final int MENU_ID_OK = 2;

    @Override
    protected void onMenuClick(BaseActivity.Menu menu) {
        switch (menu.menuId) {
            case MENU_ID_SELECT_ALL:
                mAdapter.selectAll();
                break;
            case MENU_ID_OK:
                doSelect();
                break;
        }
    }

    @Override
    protected List<BaseActivity.Menu> onGetMenus() {
        List<BaseActivity.Menu> menus = new ArrayList<BaseActivity.Menu>();

        BaseActivity.Menu selectAll = new BaseActivity.Menu();
        selectAll.menuId = MENU_ID_SELECT_ALL;
        selectAll.title = getString(R.string.menu_select_all);
        menus.add(selectAll);

        BaseActivity.Menu ok = new BaseActivity.Menu();
        ok.menuId = MENU_ID_OK;
        ok.title = getString(R.string.menu_select_sure);
        menus.add(ok);

        return menus;
    }

    /**
     * Without a listener nothing is returned and the screen stays open; the literal key equals
     * SELECTED_T_LIST.
     */
    protected void doSelect() {
        if( mOnListMultiSelectListener != null ) {
            HashMap<String, List<T>> result = new HashMap<String, List<T>>();
            result.put("SELECTED_T_LIST", mAdapter.getSelectData());
            mOnListMultiSelectListener.onListMultiSelect(result);
            finish();
        }

    }

    protected void updateSelectedCount() {
        int n = mAdapter.getSelectData().size();
        // For example, three selected items give the confirm title followed by "(3)".
        super.updateMenu(2, String.format("%s(%d)", getString(R.string.menu_select_sure), n));
    }

    protected void updateAllCount() {
        int n = mAdapter.getCount();
        // Counts every item in the adapter, not only the selected ones.
        super.updateMenu(1, String.format("%s(%d)", getString(R.string.menu_select_all), n));
    }

    protected boolean autoSelectData() {
        return false;
    }

}
