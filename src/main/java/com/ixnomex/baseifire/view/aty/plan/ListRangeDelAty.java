/*
 * Lets the user pick rows from one list handed in through mInputMapListTModel and sends the picked
 * rows back to mOnListMultiSelectListener. getArgument(0, 0) decides which list it is: 0 gives
 * guide id 1 and the KEY_BRANCH_AGENCY list, and any other value gives id 2 and the KEY_FIRE_MAN
 * list. doDelete runs the same test to choose the key the selection goes back under. The adapter's
 * data and select listeners keep the counts in the two menu titles current.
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

/**
 * Description: 不同范围数据删除
 */
public class ListRangeDelAty extends ListMultiAbsAty<ViewListModel> {
    /**
     * onMenuClick dispatches on these ids and updateMenu uses them to retitle entries, so they
     * must match the ids given in onGetMenus.
     */
    private final static int MENU_ID_SELECTALL = 1;
    private final static int MENU_ID_SURE = 2;

    /**
     * Any load or refresh of adapter data rewrites the select-all title with the new row count.
     */
    private ListAbsAdapter.OnAdpaterDataChangeListener<ViewListModel> mOnAdpaterDataChangeListener = new ListAbsAdapter.OnAdpaterDataChangeListener<ViewListModel>() {
        @Override
        public void onDataLoad(List<ViewListModel> datas) {
            updateDataCount();
        }

        @Override
        public void onDataRefresh(List<ViewListModel> datas) {
            updateDataCount();
        }
    };

    /**
     * Each select toggle rewrites the delete title with the number now selected, e.g. the delete
     * label followed by "(3)" after three picks.
     */
    private ListAbsSelectAdapter.OnItemSelectStateChangeListener mOnItemSelectStateChangeListener = new ListAbsSelectAdapter.OnItemSelectStateChangeListener() {
        @Override
        public void onSelectStateChange(int positionInAdapter, boolean selectState) {
            updateSelectedCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is the name of the single top guide, so it follows the same argument test as
        // getTopGuide.
        setTitle(getTopGuide().get(0).getDictName());//设置标题
    }

    /**
     * Null means no bottom guide row is built.
     */
    @Override
    protected List<Dict> getBottomGuide() {
        return null;
    }

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> guideList = new ArrayList<Dict>();

        Dict dict = new Dict();
        // An argument of 0, which is also the default, maps to id 1; any other value, e.g. 1 or 5,
        // maps to id 2. onRequestAdapter uses that id to choose which input list to load.
        if (getArgument(0, 0) == 0) {
            dict.setDictId(1);
            dict.setDictName(getString(R.string.plan_low_level));
        } else {
            dict.setDictId(2);
            dict.setDictName(getString(R.string.plan_fireguard));
        }
        guideList.add(dict);

        return guideList;
    }

    @Override
    protected int getTopInitPos() {
        int pos = getArgument(0, 0);
        return pos;
    }

    @Override
    protected int getBottomInitPos() {
        // Read from the intent extra, 0 when absent.
        return getIntent().getIntExtra("KEY_BOTTOM_INIT_POSITION", 0);
    }

    @Override
    protected ListAbsAdapter<ViewListModel> onRequestAdapter(Dict topGuide, Dict bottomGuide) {
        ListViewListModelAdapter adapter = new ListViewListModelAdapter(this, this, 0, topGuide.getDictId());
        adapter.setClickMode(2);

        // Without an input map the adapter stays empty, since autoLoadData returns false. Id 1
        // reads the KEY_BRANCH_AGENCY list and id 2 reads KEY_FIRE_MAN; any other id adds nothing.
        if (mInputMapListTModel != null) {
            if (topGuide.getDictId() == 1) {
                adapter.addData(mInputMapListTModel.get("KEY_BRANCH_AGENCY"));
            } else if (topGuide.getDictId() == 2) {
                adapter.addData(mInputMapListTModel.get("KEY_FIRE_MAN"));
            }
        }

        // Both listeners are set after the initial addData, and onTopGuideChanged also recounts
        // both titles directly.
        adapter.setOnDataChangeListener(mOnAdpaterDataChangeListener);
        adapter.setOnItemSelectStateChangeListener(mOnItemSelectStateChangeListener);
        return adapter;
    }

    @Override
    protected synchronized void onTopGuideChanged(View header, Dict guide) {
        // Recounts both menu titles against the adapter that is current now.
        updateSelectedCount();
        updateDataCount();
    }

    @Override
    protected boolean autoLoadData() {
        // False, so the list is not loaded by itself; its rows come only from the input map.
        return false;
    }


    @Override
    protected void onListViewPrepare(ListViewExt lv) {
        lv.setBackgroundColor(Color.WHITE);

        // Padding is cleared, and the dividers use the stroke_gray color with a height of
        // edge_distance_min.
        lv.setPadding(0,0,0,0);
        lv.setDivider(getResources().getDrawable(R.color.stroke_gray));
        lv.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.edge_distance_min));
    }

    @Override
    protected void onMenuClick(BaseActivity.Menu menu) {
        switch (menu.menuId) {
            case MENU_ID_SELECTALL:
                ListAbsSelectAdapter<ViewListModel> adapter = (ListAbsSelectAdapter<ViewListModel>)getCurrentAdapter();
                // The null check covers the case where no adapter is current yet.
                if (adapter != null)
                    adapter.selectAll();
                break;
            case MENU_ID_SURE:
                doDelete();
                break;
            default:break;
        }
    }

    @Override
    protected List<BaseActivity.Menu> onGetMenus() {
        List<BaseActivity.Menu> menuList = new ArrayList<BaseActivity.Menu>();

        BaseActivity.Menu menu = new BaseActivity.Menu();
        menu.menuId = MENU_ID_SELECTALL;
        menu.title = getString(R.string.menu_select_all);
        menuList.add(menu);

        BaseActivity.Menu menuDel = new BaseActivity.Menu();
        menuDel.menuId = MENU_ID_SURE;
        menuDel.title = getString(R.string.cmd_del);
        menuList.add(menuDel);

        return menuList;
    }

    private void updateSelectedCount() {
        // The count is formatted as "%s(%d)", so with nothing selected the title reads the delete
        // label followed by "(0)".
        ListAbsSelectAdapter<ViewListModel> adapter = (ListAbsSelectAdapter<ViewListModel>)getCurrentAdapter();
        if (adapter == null)
            return;
        int count = adapter.getSelectData().size();
        super.updateMenu(MENU_ID_SURE, String.format("%s(%d)", getString(R.string.cmd_del), count));
    }

    private void updateDataCount() {
        ListAbsAdapter<ViewListModel> adapter =  getCurrentAdapter();
        if (adapter == null)
            return;
        int count = adapter.getCount();
        super.updateMenu(MENU_ID_SELECTALL, String.format("%s(%d)", getString(R.string.menu_select_all), count));
    }

    /**
     * 执行项目删除
     */
    private void doDelete() {
        // With no listener, nothing is sent back and the screen stays open.
        if (mOnListMultiSelectListener != null) {
            HashMap<String, List<ViewListModel>> guideListMap = new HashMap<String, List<ViewListModel>>();
            // Only the first adapter in mAdapterList is read, and an empty list sends back an
            // empty map.
            if (!mAdapterList.isEmpty() && mAdapterList.get(0) != null) {
                ListAbsSelectAdapter<ViewListModel> adapter = (ListAbsSelectAdapter<ViewListModel>)mAdapterList.get(0);
                List<ViewListModel> selectList = adapter.getSelectData();
                // The key comes from the same test as getTopGuide, so the selection goes back
                // under the key its rows were loaded from.
                guideListMap.put(getArgument(0, 0) == 0 ? "KEY_BRANCH_AGENCY" : "KEY_FIRE_MAN", selectList);
            }
            // The listener gets the map, which may be empty, and then the activity closes.
            mOnListMultiSelectListener.onListMultiSelect(guideListMap);
            finish();
        }
    }
}
