/*
 * Lets the user edit the supervision plan's member list, which is held in the shared
 * SupervisePlanData singleton, in one of two modes read from that singleton. In add mode the base
 * list loads users page by page, with the members already chosen pre-marked as selected. In remove
 * mode only the current members are shown and searched locally. onMenuClick reads the adapter's
 * selection and merges it into, or subtracts it from, a copy of the shared list. It then writes
 * that copy back, notifies the detail listener and closes.
 */
package com.ixnomex.baseifire.view.aty.supervise;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.supervise.ListSupervisePlanUserAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p>
 * Function: 添加成员
 * </p>
 */
public class ListSupervisePlanUserAty extends ListSingleAbsAty<User>{
    /**
     * Menu ids handed to onGetMenus and matched in onMenuClick; updateMenu(MENU_ENSURE, ...)
     * rewrites the confirm title with the selection count.
     */
    private static final int MENU_CANCLE = 1;
    private static final int MENU_ENSURE = 2;


    /**
     * In remove mode this is the list the adapter displays; the search handlers clear and refill
     * it, and searchData may replace it with a new list.
     */
    private List<User> mData;
    private ListSupervisePlanUserAdapter mAdapter;

    //true表示添加  false表示移除
    private boolean isLoad;

    /**
     * isLoad is assigned only in onListViewPrepare, so the branch below sees the singleton's mode
     * only if that ran during super.onCreate; otherwise the field is still false and remove mode
     * is used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mData = new ArrayList<>();
        mAdapter = new ListSupervisePlanUserAdapter(this,this);
        mAdapter.setClickMode(2);
        mAdapter.setProperty(true);
        mAdapter.setOnItemSelectStateChangeListener(mSelectChangeListener);
        // Snapshot of the current members, so edits to mData do not touch the list owned by
        // SupervisePlanData.
        mData.addAll(SupervisePlanData.getInstance().getmSelectUserList());
        if(!isLoad){
            setTitle(R.string.title_supervise_remove_user);
            mAdapter.setData(mData);
        } else {
            setTitle(R.string.title_supervise_select_user);
            // In add mode the members are not shown as data but passed as already selected, so
            // they appear ticked when the loaded pages contain them.
            mAdapter.addExternalSelectedModel(mData);
        }
        // isLoad is passed to the base setAdapter so that, in remove mode, the base class does not
        // fetch anything over the static member list.
        setAdapter(mAdapter,isLoad);

        enableSearch(getString(R.string.search_user_name_hint));
    }

    @Override
    protected List<BaseActivity.Menu> onGetMenus() {
        List<BaseActivity.Menu> menus = new ArrayList<>();
        BaseActivity.Menu menu1 = new BaseActivity.Menu();
        menu1.menuId = MENU_CANCLE;
        menu1.title = getString(R.string.menu_select_cancle);
        menus.add(menu1);

        BaseActivity.Menu menu2 = new BaseActivity.Menu();
        menu2.menuId = MENU_ENSURE;
        menu2.title = getString(R.string.menu_select_sure);
        menus.add(menu2);
        return menus;
    }

    /**
     * Cancel just closes, leaving the shared list untouched; confirm rebuilds it from the
     * adapter's selection before closing.
     */
    @Override
    protected void onMenuClick(BaseActivity.Menu menu) {
        switch (menu.menuId) {
            case MENU_CANCLE:
                finish();
                break;
            case MENU_ENSURE:
                if(isLoad){
                    List<User> users = new ArrayList<>();
                    users.addAll(SupervisePlanData.getInstance().getmSelectUserList());
                    List<User> datas = mAdapter.getSelectData();
                    // Add mode: selected users not yet present (judged by List.contains, i.e.
                    // User.equals) are appended, so picking an existing member twice never
                    // duplicates it. For example, members [A, B] with selection [B, C] gives [A,
                    // B, C].
                    if(null != datas && datas.size() > 0){
                        for(User data: datas){
                            if(!users.contains(data)){
                                users.add(data);
                            }
                        }
                    }
                    SupervisePlanData.getInstance().setmSelectUserList(users);
                } else {
                    List<User> users = new ArrayList<>();
                    users.addAll(SupervisePlanData.getInstance().getmSelectUserList());
                    List<User> datas = mAdapter.getSelectData();
                    // Remove mode: every selected user found in the list is dropped. For example,
                    // members [A, B, C] with selection [B] gives [A, C].
                    if(null != datas && datas.size() > 0){
                        for(User data: datas){
                            if(users.contains(data)){
                                users.remove(data);
                            }
                        }
                    }
                    SupervisePlanData.getInstance().setmSelectUserList(users);
                }
                // The new empty User is only a signal to the caller that the member list changed;
                // the real data is read back from SupervisePlanData.
                if(null != mOnDtlDataChangeListener){
                    mOnDtlDataChangeListener.onDataChanged(new User());
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The mode is taken from the singleton here. Remove mode turns off pull-to-refresh and
     * load-more, because its rows come only from the shared list.
     */
    @Override
    protected void onListViewPrepare(ListViewExt lv) {
        isLoad = SupervisePlanData.getInstance().isLoad();
        lv.setPadding(0,0,0,0);
        if(isLoad){
            super.onListViewPrepare(lv);
        } else {
            lv.setEnableRefresh(false);
            lv.setEnableLoad(false);
        }
    }

    /**
     * Add mode uses the base class search, which filters through the adapter's loading. Remove
     * mode installs a local filter over the shared member list instead.
     */
    @Override
    protected void enableSearch(String inputHint, String emptyHint) {
        if(isLoad){
            super.enableSearch(inputHint, emptyHint);
        } else {
            super.initSearchEditText(mHeaderLayout, inputHint, emptyHint, new ListAbsAty.OnSearchContentChangeListener() {
                @Override
                public boolean onSearch(String key) {
                    if (mAdapter != null) {
                        // searchData rebuilds mData and returns it, so the adapter is given that
                        // same list object.
                        mAdapter.setData(searchData(key));
                        mAdapter.notifyDataSetChanged();
                        return true;
                    }

                    return false;
                }

                @Override
                public void onSearchClean() {
                    if (mAdapter != null) {
                        mData.clear();
                        mData.addAll(SupervisePlanData.getInstance().getmSelectUserList());
                        sortTheData(mData);
                        mAdapter.setData(mData);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 搜索数据
     */
    private List<User> searchData(String key){
        // Each search starts from a fresh copy of the shared list, so narrowing the key never
        // filters an already filtered result.
        List<User> allData = new ArrayList<>();
        allData.addAll(SupervisePlanData.getInstance().getmSelectUserList());
        mData.clear();
        if(TextUtils.isEmpty(key)){
            // An empty key returns the whole copy unsorted and makes mData point at that new list.
            mData = allData;
        } else {
            for(User data: allData){
                // Null names are replaced by "" on the User objects themselves, so both the
                // lower-casing here and the later sort can call String methods on them.
                data.setName(null == data.getName() ? "" : data.getName());
                // Match is a case-insensitive substring test. For example, key "li" matches "Li
                // Ming" and "Alice".
                if( data.getName()
                        .toLowerCase()
                        .contains(key.toLowerCase())){
                    mData.add(data);
                }
            }
            sortTheData(mData);
        }
        return mData;
    }

    /**
     * 数据排序
     */
    private void sortTheData(List<User> datas){
        // Empty or null lists are left as they are.
        if (null != datas && datas.size() > 0) {
            Collections.sort(datas, new Comparator<User>() {
                @Override
                public int compare(User lhs, User rhs) {
                    // A name of exactly "@" sorts before everything and "#" after everything;
                    // other names use String.compareTo. For example, names "#", "b", "@", "a" end
                    // up as "@", "a", "b", "#".
                    if (lhs.getName().equals("@") || rhs.getName().equals("#")) {
                        return -1;
                    } else if (lhs.getName().equals("#") || rhs.getName().equals("@")) {
                        return 1;
                    } else {
                        return lhs.getName().compareTo(rhs.getName());
                    }
                }
            });
        }
    }

    /**
     * Runs on every tick or untick, showing the live selection count on the confirm menu. For
     * example, three selected users show the confirm title followed by "(3)".
     */
    ListAbsSelectAdapter.OnItemSelectStateChangeListener mSelectChangeListener = new ListAbsSelectAdapter.OnItemSelectStateChangeListener() {
        @Override
        public void onSelectStateChange(int pos, boolean isAddOp) {
            updateMenu(MENU_ENSURE, String.format("%s(%d)"
                    , getString(R.string.menu_select_sure)
                    , mAdapter.getSelectData().size()));
        }
    };

}
