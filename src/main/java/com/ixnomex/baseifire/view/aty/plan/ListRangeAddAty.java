/*
 * Multi-select screen for adding one kind of plan range: argument 0 chooses the single top tab,
 * dict id 1 with the low-level label when it is 0 and dict id 2 with the fireguard label
 * otherwise. onRequestAdapter builds the tab's adapter and preselects items from the caller's
 * input map under KEY_BRANCH_AGENCY or KEY_FIRE_MAN. Selection and data listeners keep both menu
 * titles showing live counts, and the confirm menu returns the first adapter's selection to
 * mOnListMultiSelectListener under the matching key before closing.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.ListMultiAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListViewListModelAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.ViewListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListRangeAddAty extends ListMultiAbsAty<ViewListModel> {

    /**
     * Keys shared with the caller: used both to read preselected items from mInputMapListTModel
     * and to label the result map in doSelect.
     */
    public static final String KEY_BRANCH_AGENCY = "KEY_BRANCH_AGENCY";
    public static final String KEY_FIRE_MAN = "KEY_FIRE_MAN";

    private static final int MENU_ID_SELECTALL = 1;
    private static final int MENU_ID_SURE = 2;

    /**
     * Any load or refresh can change the row count, so both events relabel the select-all menu.
     */
    private ListAbsAdapter.OnAdpaterDataChangeListener<ViewListModel> mOnAdpaterDataChangeListener = new ListAbsAdapter.OnAdpaterDataChangeListener<ViewListModel>(){
        @Override
        public void onDataLoad(List<ViewListModel> tList) {
            updateDataCount();
        }

        @Override
        public void onDataRefresh(List<ViewListModel> tList) {
            updateDataCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title is the label of the only top tab.
        setTitle(getTopGuide().get(0).getDictName());
    }

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> topGuide = new ArrayList<>();
        Dict dict = new Dict();
        // Argument 0 (default 0) picks the tab: 0 gives dict id 1, any other value gives dict id
        // 2; onRequestAdapter and doSelect follow the same mapping.
        if(getArgument(0, 0) == 0) {
            dict.setDictId(1);
            dict.setDictName(getString(R.string.plan_low_level));
        }else{
            dict.setDictId(2);
            dict.setDictName(getString(R.string.plan_fireguard));
        }
        topGuide.add(dict);
        return topGuide;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        return null;
    }

    @Override
    protected int getTopInitPos() {
        return getArgument(0, 0);
    }

    @Override
    protected int getBottomInitPos() {
        // The bottom start position comes from an intent extra rather than getArgument, defaulting
        // to 0.
        return getIntent().getIntExtra("KEY_BOTTOM_INIT_POSITION", 0);
    }

    private ListAbsSelectAdapter.OnItemSelectStateChangeListener mOnItemSelectStateChangeListener = new ListAbsSelectAdapter.OnItemSelectStateChangeListener(){
        @Override
        public void onSelectStateChange(int position, boolean isSelect) {
            updateSelectedCount();
        }
    };

    @Override
    protected ListAbsAdapter<ViewListModel> onRequestAdapter(Dict topDict, Dict bottom) {
        ListViewListModelAdapter adapter = new ListViewListModelAdapter(this, this, 0L, topDict.getDictId());

        adapter.setClickMode(2);
        // Preselection needs the caller's input map; without it, or for a dict id other than 1 or
        // 2, the adapter starts with nothing externally selected.
        if(mInputMapListTModel != null) {
            if (topDict.getDictId() == 1) {
                adapter.addExternalSelectedModel(mInputMapListTModel.get(KEY_BRANCH_AGENCY));
            }else if (topDict.getDictId() == 2) {
                adapter.addExternalSelectedModel(mInputMapListTModel.get(KEY_FIRE_MAN));
            }
        }

        adapter.setOnDataChangeListener(mOnAdpaterDataChangeListener);
        adapter.setOnItemSelectStateChangeListener(mOnItemSelectStateChangeListener);
        return adapter;
    }

    /**
     * Switching tabs changes the current adapter, so both menu counts are recomputed from it.
     */
    @Override
    protected synchronized void onTopGuideChanged(View v, Dict item) {
        updateSelectedCount();
        updateDataCount();
    }

    @Override
    protected void onListViewPrepare(ListViewExt listViewExt) {
        super.onListViewPrepare(listViewExt);

        // Applied after super so these settings take effect: white background, no padding and a
        // gray divider as tall as the minimum edge distance.
        listViewExt.setBackgroundColor(Color.WHITE);
        listViewExt.setPadding(0, 0, 0, 0);
        listViewExt.setDivider(getResources().getDrawable(R.color.stroke_gray));
        listViewExt.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.edge_distance_min));
    }

    @Override
    protected void onMenuClick(final Menu menu) {
        switch(menu.menuId)
        {
            case MENU_ID_SELECTALL:
                //全选
                ListAbsSelectAdapter<ViewListModel> adapter = (ListAbsSelectAdapter<ViewListModel>) getCurrentAdapter();
                if(adapter != null) {
                    adapter.selectAll();
                }
                break;

            case MENU_ID_SURE:
                //选中
                doSelect();
                break;
        }
    }

    @Override
    protected List<Menu> onGetMenus() {
        List<Menu> menus = new ArrayList<>();
        Menu menu = new Menu();
        menu.menuId = MENU_ID_SELECTALL;
        menu.title = getString(R.string.menu_select_all);
        menus.add(menu);
        menu = new Menu();
        menu.menuId = MENU_ID_SURE;
        menu.title = getString(R.string.menu_select_sure);
        menus.add(menu);
        return menus;
    }

    /**
     * 更新已经选中的数量
     */
    private void updateSelectedCount(){
        ListAbsSelectAdapter<ViewListModel> adapter = (ListAbsSelectAdapter<ViewListModel>) getCurrentAdapter();
        if(adapter != null)
        {
            int selectedCount = adapter.getSelectData().size();
            // E.g. four selected rows show the sure label followed by "(4)".
            super.updateMenu(MENU_ID_SURE, String.format("%s(%d)", getString(R.string.menu_select_sure), selectedCount));
        }
    }

    /**
     * 更新数据数目
     */
    private void updateDataCount(){
        ListAbsAdapter<ViewListModel> adapter =  getCurrentAdapter();
        if(adapter != null)
        {
            // getCount is the number of rows currently in the adapter, shown after the select-all
            // label.
            int count = adapter.getCount();
            super.updateMenu(MENU_ID_SELECTALL, String.format("%s(%d)", getString(R.string.menu_select_all), count));
        }
    }

    /**
     * 处理选中
     */
    private void doSelect(){
        // Without a listener nothing is returned and the screen stays open.
        if(mOnListMultiSelectListener != null)
        {
            HashMap<String, List<ViewListModel>> selectDataMap = new HashMap<>();
            // Only the first adapter is read, matching the single top tab; with no adapters an
            // empty map is still sent before the screen finishes.
            if(!mAdapterList.isEmpty()) {
                if(mAdapterList.get(0) != null) {
                    ListAbsSelectAdapter<ViewListModel> adapter = (ListAbsSelectAdapter<ViewListModel>) mAdapterList.get(0);
                    List<ViewListModel> selectData = adapter.getSelectData();
                    // The result key follows argument 0 as getTopGuide does: 0 gives
                    // KEY_BRANCH_AGENCY, any other value KEY_FIRE_MAN.
                    selectDataMap.put(getArgument(0, 0) == 0 ? KEY_BRANCH_AGENCY : KEY_FIRE_MAN, selectData);
                }
            }
            mOnListMultiSelectListener.onListMultiSelect(selectDataMap);
            finish();
        }
    }
}
