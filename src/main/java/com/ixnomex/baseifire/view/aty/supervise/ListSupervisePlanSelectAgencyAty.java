/*
 * Adds agencies to, or removes them from, the shared hand-picked list in SupervisePlanData, with
 * the mode set by isLoad. isLoad is assigned only in onListViewPrepare, so the mode depends on
 * that having run before onCreate reads it. In add mode the base class loads the list and search,
 * and the drawn and picked agencies are handed to the adapter as already selected. In remove mode
 * the picked list is shown and searched in memory through searchData and sortTheData. The ensure
 * menu merges or subtracts the adapter's selection and finishes.
 */
package com.ixnomex.baseifire.view.aty.supervise;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.BusinessPermissionV2;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.supervise.ListSupervisePlanSelectAgencyAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 监督执法--计划添加商户
 * 手动选择页面逻辑
 */

public class ListSupervisePlanSelectAgencyAty extends ListSingleAbsAty<Agency> {

    //页面数据
    private List<Agency> mData;

    /**
     * True means add mode and false means remove mode; it is read from SupervisePlanData.isLoad()
     * in onListViewPrepare.
     */
    private boolean isLoad;

    /**
     * Set to 1 with detachment permission, 2 with brigade permission, otherwise 0, then passed to
     * the adapter.
     */
    private int mSearchPlanType;

    private ListSupervisePlanSelectAgencyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mData = new ArrayList<>();
        mSearchPlanType = 0;
        if (SessionProxy.hasBusinessPermission(BusinessPermissionV2.SUPERVISE_DETACHMENT)) {
            mSearchPlanType = 1;
        }else if (SessionProxy.hasBusinessPermission(BusinessPermissionV2.SUPERVISE_BRIGADE)) {
            mSearchPlanType = 2;
        }

        //初始化adapter
        mAdapter = new ListSupervisePlanSelectAgencyAdapter(this, this,
                1, mSearchPlanType);
        mAdapter.setClickMode(2);
        mAdapter.setProperty(true);
        // Every selection change relabels the ensure menu with the current selection count.
        mAdapter.setOnItemSelectStateChangeListener(mSelectChangeListener);

        if (!isLoad) {
            //不需要加载数据，仅移除已选商户
            setTitle(R.string.title_supervise_remove_agency);
            // Remove mode shows the picked agencies. mData holds that list so that clearing a
            // search can rebuild it.
            mData.addAll(SupervisePlanData.getInstance().getmSelectAgencyList());
            mAdapter.setData(mData);
        } else {
            //需要加载数据
            setTitle(R.string.title_supervise_select_agency);
            // Add mode gathers the drawn and picked agencies and passes them to
            // addExternalSelectedModel instead of setting them as the list's data.
            mData.addAll(SupervisePlanData.getInstance().getmRandomAgencyList());
            mData.addAll(SupervisePlanData.getInstance().getmSelectAgencyList());
            mAdapter.addExternalSelectedModel(mData);
        }
        setAdapter(mAdapter, isLoad);

        //开启搜索
        enableSearch(getString(R.string.search_hint_mesh_enterprise));
    }

    @Override
    protected List<BaseActivity.Menu> onGetMenus() {
        List<BaseActivity.Menu> sm = new ArrayList<>();
        BaseActivity.Menu m1 = new BaseActivity.Menu();
        m1.menuId = MENU_ALL;
        m1.title = getString(R.string.menu_select_all);
        sm.add(m1);

        BaseActivity.Menu m2 = new BaseActivity.Menu();
        m2.menuId = MENU_ENSURE;
        m2.title = getString(R.string.menu_select_sure);
        sm.add(m2);

        return sm;
    }

    private static final int MENU_ALL = 1;
    private static final int MENU_ENSURE = 2;

    @Override
    protected void onMenuClick(BaseActivity.Menu item) {
        switch (item.menuId) {
            case MENU_ALL:
                //点击后，将列表数据都变成选择状态
                mAdapter.selectAll();
                break;
            case MENU_ENSURE:
                //点击确定按钮，标示确定里面该商户，添加或移除
                if (isLoad) {
                    List<Agency> allAgency = new ArrayList<>();
                    allAgency.addAll(SupervisePlanData.getInstance().getmSelectAgencyList());
                    List<Agency> selectAgency = mAdapter.getSelectData();
                    if (selectAgency != null && selectAgency.size() > 0) {
                        for (Agency agency : selectAgency) {
                            if (!allAgency.contains(agency)) {
                                allAgency.add(agency);
                            }
                        }
                    }
                    //缓存数据
                    SupervisePlanData.getInstance().setmSelectAgencyList(allAgency);
                } else {
                    // Remove mode drops each selected agency found in the picked list. For
                    // example, picked [A, B, C] with selection [B] gives [A, C].
                    List<Agency> allAgency = new ArrayList<>();
                    allAgency.addAll(SupervisePlanData.getInstance().getmSelectAgencyList());
                    List<Agency> selectAgency = mAdapter.getSelectData();
                    if (selectAgency != null && selectAgency.size() > 0) {
                        for (Agency agency : selectAgency) {
                            if (allAgency.contains(agency)) {
                                allAgency.remove(agency);
                            }
                        }
                    }
                    //缓存数据
                    SupervisePlanData.getInstance().setmSelectAgencyList(allAgency);
                }

                if (mOnDtlDataChangeListener != null) {
                    mOnDtlDataChangeListener.onDataChanged(new Agency());
                }
                finish();
                break;
        }
    }

    ListAbsSelectAdapter.OnItemSelectStateChangeListener mSelectChangeListener = new ListAbsSelectAdapter.OnItemSelectStateChangeListener() {
        @Override
        public void onSelectStateChange(int mode, boolean isSelect) {
            // The label is the confirm title with the count in brackets, so three selected items
            // show the title followed by "(3)".
            updateMenu(MENU_ENSURE, String.format("%s(%d)",
                    getString(R.string.menu_select_sure),
                    mAdapter.getSelectData().size()));
        }
    };

    @Override
    protected void onListViewPrepare(ListViewExt listViewExt) {
        // The flag is read here, and onCreate later uses it to choose the title, data and
        // setAdapter mode.
        isLoad = SupervisePlanData.getInstance().isLoad();
        listViewExt.setPadding(0, 0, 0, 0);

        if (isLoad) {
            super.onListViewPrepare(listViewExt);
        } else {
            // In remove mode the base preparation is skipped and refresh and load-more are turned
            // off, because the list is local.
            listViewExt.setEnableRefresh(false);
            listViewExt.setEnableLoad(false);
        }
    }

    @Override
    protected void enableSearch(String hint, String content) {
        // Add mode uses the base class search; remove mode installs an in-memory filter on the
        // header's search box.
        if (isLoad) {
            super.enableSearch(hint, content);
        } else {
            super.initSearchEditText(mHeaderLayout, hint, content, new ListAbsAty.OnSearchContentChangeListener() {
                @Override
                public boolean onSearch(String content) {
                    if (mAdapter != null) {
                        List<Agency> searchData = searchData(content);
                        mAdapter.setData(searchData);
                        mAdapter.notifyDataSetChanged();
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void onSearchClean() {
                    // Clearing the search restores the full picked list, sorted, into mData.
                    if (mAdapter != null) {
                        //不等于空，进行文字清空，需要将全部datas加上，并排序
                        mData.clear();
                        mData.addAll(SupervisePlanData.getInstance().getmSelectAgencyList());

                        sortTheData(mData);

                        //文字模糊查询之后返回界面
                        mAdapter.setData(mData);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Starts from a fresh copy of the picked list. An empty keyword makes that copy the new mData,
     * unsorted. Otherwise mData keeps only agencies whose name contains the keyword, ignoring
     * case, and is then sorted. A null name is set to "" on the Agency object so that toLowerCase
     * cannot fail.
     */
    private List<Agency> searchData(String searchKeyword) {
        List<Agency> agencyList = new ArrayList<>();
        agencyList.addAll(SupervisePlanData.getInstance().getmSelectAgencyList());

        mData.clear();
        if (TextUtils.isEmpty(searchKeyword)) {
            mData = agencyList;
        } else {
            //只显示名称包含关键字的商户
            for (Agency agency : agencyList) {
                agency.setAgencyName(agency.getAgencyName() == null ? "" : agency.getAgencyName());
                if (agency.getAgencyName().toLowerCase().contains(searchKeyword.toLowerCase())) {
                    mData.add(agency);
                }
            }

            //排序一次
            sortTheData(mData);
        }

        return mData;
    }

    /**
     * A name equal to "@" sorts ahead of the others and "#" sorts after them, while the rest
     * follow String.compareTo. For example, ["b", "#", "a", "@"] becomes ["@", "a", "b", "#"].
     * Empty or null lists are left alone.
     */
    private void sortTheData(List<Agency> datas) {
        if (datas != null && datas.size() > 0) {
            Collections.sort(datas, new Comparator<Agency>() {
                @Override
                public int compare(Agency left, Agency right) {
                    if (left.getAgencyName().equals("@") || right.getAgencyName().equals("#")) {
                        return -1;
                    } else if (left.getAgencyName().equals("#") || right.getAgencyName().equals("@")) {
                        return 1;
                    }
                    return left.getAgencyName().compareTo(right.getAgencyName());
                }
            });
        }
    }

}
