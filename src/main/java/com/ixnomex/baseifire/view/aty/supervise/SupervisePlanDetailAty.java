/*
 * Builds the supervision screen in code: a GuideMultiView of two plan tabs stacked above a footer
 * of menus, with an add button at the top right. onCreate fixes mSearchPlanType from the
 * detachment permission, and every tab's list gets that value. ViewMaker builds one
 * ElementListSupervisePlan per tab and caches it by view in mElements. onViewFirstApper then loads
 * that element when its tab is first shown. Adding a plan resets those first-shown flags so each
 * tab reloads.
 */
package com.ixnomex.baseifire.view.aty.supervise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.BusinessPermissionV2;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.GuideMultiView;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.supervise.ElementListSupervisePlan;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.Plan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监督执法首页（业务权限1大队、2支队）：本级的监管计划（当前、历史）及完成情况，
 * 右上角新增计划；支队可查看下辖大队的计划
 */
public class SupervisePlanDetailAty extends BaseActivity {

    /**
     * Matched in onMenuClick against the id given in onGetMenus.
     */
    private static final int MENU_BRIGADE_PLAN = 1;

    private GuideMultiView mView;
    //计划类型：权限2为1，权限1为2（与新增计划一致）
    private int mSearchPlanType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.block_supervision);

        // Detachment permission gives 1; any other session gives 2. The value is chosen once, so a
        // permission change needs a new screen.
        mSearchPlanType = SessionProxy.hasBusinessPermission(BusinessPermissionV2.SUPERVISE_DETACHMENT) ? 1 : 2;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mView = new GuideMultiView(this, new ViewMaker());
        // Height 0 with weight 1 lets the guide fill the space the footer leaves.
        layout.addView(mView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout footer = new LinearLayout(this);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setBackgroundResource(R.color.white);
        // The minimum height keeps the footer's size even when onGetMenus returns no items.
        footer.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.height_guide_bottom));
        layout.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Builds the footer menus before the layout becomes the content view.
        initMenus(onGetMenus(), footer);
        setContentView(layout);

        // The add button, handled in onRightBtnClick.
        setRigtBtnSrcId(R.mipmap.barbtn_add);
        setRightBtnVisibility(View.VISIBLE);
    }

    @Override
    protected void onRightBtnClick(View view) {
        // Opens SupervisePlanAty with no plan; only onDataAdd acts on the result.
        DtlAbsTransferAty.start(this, true, (Plan) null, new DtlAbsTransferAty.OnDtlDataChangeListener<Plan>() {
            @Override
            public void onDataAdd(Plan plan) {
                // A new plan: every tab reloads when next shown, the current one at once.
                mView.resetApperedFlag();
                mView.refreshGuide();
            }

            @Override
            public void onDataChanged(Plan plan) {
            }
        }, true, SupervisePlanAty.class);
    }

    @Override
    protected List<Menu> onGetMenus() {
        // Only a detachment (permission 2) has brigades below it.
        if (!SessionProxy.hasBusinessPermission(BusinessPermissionV2.SUPERVISE_DETACHMENT)) {
            // Any session without detachment permission gets null and no brigade-plan item.
            return null;
        }
        List<Menu> menus = new ArrayList<>();
        Menu menu = new Menu();
        // onMenuClick checks this id to open the brigade plan list.
        menu.menuId = MENU_BRIGADE_PLAN;
        menu.title = getString(R.string.title_supervise_brigade_plan);
        menus.add(menu);
        return menus;
    }

    @Override
    protected void onMenuClick(Menu menu) {
        if (menu.menuId == MENU_BRIGADE_PLAN) {
            // The brigade plans have a screen of their own; nothing on this screen changes.
            startActivity(new Intent(this, ListSuperviseBrigadePlanAty.class));
        }
    }

    /**
     * Two tabs: dict id 1 lists current plans with the completion figures, dict id 2 lists history plans.
     */
    private class ViewMaker implements GuideMultiView.IGuideViewMaker {

        @Override
        public List<Dict> getTopGuide() {
            List<Dict> list = new ArrayList<Dict>();
            // Dict id 1 marks the current-plan tab; onRequestContentView reads the id to choose
            // the list's options.
            list.add(new Dict(1, getString(R.string.supervise_guide_current_plan)));
            list.add(new Dict(2, getString(R.string.supervise_guide_history_plan)));
            return list;
        }

        @Override
        public int getTopInitPos() {
            // Position 0 opens the current-plan tab first.
            return 0;
        }

        @Override
        public int getBottomInitPos() {
            return 0;
        }

        @Override
        public View onRequestContentView(Context context, Dict topGuide, Dict bottomGuide) {
            // The session agency's own plans (search type 1, same level).
            ElementListSupervisePlan listSupervisePlan = new ElementListSupervisePlan(SupervisePlanDetailAty.this
                    , SupervisePlanDetailAty.this
                    , SessionProxy.getInstance().getSessionInfo().getAgencyId()
                    , 1
                    , mSearchPlanType
                    , topGuide.getDictId()
                    , topGuide.getDictId() == 1);
            // Times show only on the history tab, id 2, while the completion option above is on
            // only for id 1.
            listSupervisePlan.setShowTime(topGuide.getDictId() == 2);
            View view = listSupervisePlan.getElement();
            // Cached so onViewFirstApper can find the element from the view; entries are never
            // removed in this class.
            mElements.put(view, listSupervisePlan);
            return view;
        }

        @Override
        public void onViewAdd(View view, int position) {
        }

        @Override
        public void onViewFirstApper(View view, int position) {
            // Null for a view not made by onRequestContentView; the instanceof check skips it.
            ElementBase element = mElements.get(view);
            if (element instanceof ElementListSupervisePlan) {
                ((ElementListSupervisePlan) element).refreshData();
            }
        }
    }

    //缓存View
    private Map<View, ElementBase> mElements = new HashMap<View, ElementBase>();
}
