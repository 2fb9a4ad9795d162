/*
 * Lists plans under two top tabs, current and history, with search and an add button whose choices
 * depend on the user's permissions. If the user may add any plan type, a presenter fetches an
 * agency count string at startup, and that string is sent with every add request. Choosing a plan
 * type opens the temporary or the periodic add screen with the matching type constant. A
 * successful return then refreshes the current-plan tab. Each tab's adapter is created from that
 * tab's dict id.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.plan.PlanAgencyCountPresenter;
import com.ixnomex.baseifire.view.ListMultiAbsAty;
import com.ixnomex.baseifire.view.SearchAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListPlanAdapter;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.view.OnGetDataListener;

import java.util.ArrayList;
import java.util.List;

public class ListPlanAty extends ListMultiAbsAty<Plan> {

    /**
     * Only results that carry this code together with RESULT_OK trigger the tab refresh in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_PLAN = 1215;
    private PopupMenu mPopMenu;
    private PlanAgencyCountPresenter mPresenter;
    /**
     * Stays null until the presenter's onSuccess runs, and stays null for good without add
     * permission, so the add screens can receive a null extra.
     */
    private String AgencyCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.block_plan));
        setSearchEnable(true);
        // The count request is skipped entirely when the user holds none of the four add
        // permissions.
        if(hasAddPermission()) {
            mPresenter = new PlanAgencyCountPresenter(this,this,getDataListener);
            mPresenter.get();
        }
    }
    private OnGetDataListener<String> getDataListener = new OnGetDataListener<String>() {
        @Override
        public void onSuccess(String flag, String data) {
            AgencyCount = data;
        }
    };

    @Override
    protected boolean hasAddPermission() {
        // Any one of the four add permissions enables adding, and the popup then offers only the
        // types the user holds.
        return SessionProxy.hasOperatePermission(PermissionV2.ADD_PERIOD_PLAN)
                || SessionProxy.hasOperatePermission(PermissionV2.ADD_TEMP_PLAN)
                || SessionProxy.hasOperatePermission(PermissionV2.ADD_GRID_PERIOD_PLAN)
                || SessionProxy.hasOperatePermission(PermissionV2.ADD_GRID_TEMP_PLAN);
    }
    @Override
    protected int customTheme() {
        return R.style.Theme_CustomPopMenu;
    }
    /*添加计划*/
    @Override
    protected void onRightBtnClick(View v) {
        // The popup is built on the first click only, so permissions are checked once for the life
        // of this activity instance.
        if (mPopMenu == null) {
            mPopMenu = new PopupMenu(this, v);
            android.view.Menu menu = mPopMenu.getMenu();
            if(SessionProxy.hasOperatePermission(PermissionV2.ADD_TEMP_PLAN)){
                // Item ids 2, 1, 8 and 4 are matched in mOnMenuItemClickListener. The order values
                // 0 to 3 fix the order shown, whichever items are present.
                menu.add(0, 2, 0, getResources().getString(R.string.plan_type_temp_supervise));
            }

            if(SessionProxy.hasOperatePermission(PermissionV2.ADD_PERIOD_PLAN)){
                menu.add(0, 1, 1, getResources().getString(R.string.plan_type_period_supervise));
            }

			if(SessionProxy.hasOperatePermission(PermissionV2.ADD_GRID_TEMP_PLAN)){
				menu.add(0, 8, 2, getResources().getString(R.string.plan_type_temp_grid));
			}

            if(SessionProxy.hasOperatePermission(PermissionV2.ADD_GRID_PERIOD_PLAN)){
                menu.add(0, 4, 3, getResources().getString(R.string.plan_type_period_grid));
            }

            mPopMenu.setOnMenuItemClickListener(mOnMenuItemClickListener);
        }
        // With two or more choices the popup is shown. With exactly one, that choice runs at once
        // without a popup. With none, the click does nothing.
        if (mPopMenu.getMenu().size() > 1) {
            mPopMenu.show();
        } else if(mPopMenu.getMenu().size() > 0){
            mOnMenuItemClickListener.onMenuItemClick(mPopMenu.getMenu().getItem(0));
        }
    }

    private PopupMenu.OnMenuItemClickListener mOnMenuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Ids 2 and 8 both open AddTempPlanAty, and ids 1 and 4 both open AddPeriodPlanAty.
            // Only the plan type constant differs; every branch passes the same agency count and
            // request code.
            switch (menuItem.getItemId()) {
                case 2:
                {
                    Intent intent = new Intent(ListPlanAty.this, AddTempPlanAty.class);
                    intent.putExtra("KEY_TEMP_PLAN_TYPE", Constant.PlanType.TEMP_SUPERVISE_PLAN);
                    intent.putExtra("AllAgencyCount",AgencyCount);
                    startActivityForResult(intent, REQUEST_CODE_ADD_PLAN);
                    break;
                }

                case 1:
                {
                    Intent intent = new Intent(ListPlanAty.this, AddPeriodPlanAty.class);
                    intent.putExtra("KEY_PERIOD_PLAN_TYPE", Constant.PlanType.ROUTINE_SUPERVISE_PLAN);
                    intent.putExtra("AllAgencyCount",AgencyCount);
                    startActivityForResult(intent, REQUEST_CODE_ADD_PLAN);
                    break;
                }
                case 8:
                {
                    Intent intent = new Intent(ListPlanAty.this, AddTempPlanAty.class);
                    intent.putExtra("KEY_TEMP_PLAN_TYPE", Constant.PlanType.TEMP_GRID_SPOTCHECK_PLAN);
                    intent.putExtra("AllAgencyCount",AgencyCount);
                    startActivityForResult(intent, REQUEST_CODE_ADD_PLAN);
                    break;
                }
                case 4:
                {
                    Intent intent = new Intent(ListPlanAty.this, AddPeriodPlanAty.class);
                    intent.putExtra("KEY_PERIOD_PLAN_TYPE", Constant.PlanType.ROUTINE_GRID_INSPECT_PLAN);
                    intent.putExtra("AllAgencyCount",AgencyCount);
                    startActivityForResult(intent, REQUEST_CODE_ADD_PLAN);
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * 页面跳转回调
     *
     * @param requestCode 请求号
     * @param resultCode  回调码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_ADD_PLAN && resultCode == RESULT_OK) {
            // Reloads the tab with dict id 1, which getTopGuide names as current plans.
            refreshDict(1L);
        }
    }
    @Override
    protected void onSearchBtnClick(View v) {
        // The search screen gets its own adapter, built with 3 where the tabs pass their dict id.
        ListPlanAdapter adapter = new ListPlanAdapter(this, this, 3);
        SearchAty.search(this, getString(R.string.plan), getString(R.string.search_hint_plan), adapter);
    }

    @Override
    protected List<Dict> getTopGuide() {
        // Dict ids 1 and 2 are what onRequestAdapter passes to ListPlanAdapter, so changing them
        // changes which plans each tab loads.
        List<Dict> dicts = new ArrayList<>();
        Dict dict = new Dict();
        dict.setDictId(1);
        dict.setDictName(getString(R.string.plan_current));
        dicts.add(dict);
        Dict dict1 = new Dict();
        dict1.setDictId(2);
        dict1.setDictName(getString(R.string.plan_history));
        dicts.add(dict1);

        return dicts;
    }

    @Override
    protected int getTopInitPos() {
        // The starting tab comes from the launching intent and defaults to the first tab.
        return getIntent().getIntExtra("KEY_TOP_INIT_POSITION", 0);
    }

    @Override
    protected List<Dict> getBottomGuide() {
        // No bottom guide is supplied, and onRequestAdapter reads only leftDict, so the missing
        // bottom guide does not affect which adapter is built.
        return null;
    }

    @Override
    protected int getBottomInitPos() {
        return getIntent().getIntExtra("KEY_BOTTOM_INIT_POSITION", 0);
    }

    @Override
    protected ListAbsAdapter<Plan> onRequestAdapter(Dict leftDict, Dict rightDict) {
        return new ListPlanAdapter(this, this, leftDict.getDictId());
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
    }
}
