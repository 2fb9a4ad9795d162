/*
 * Drives the mesh screen, a list with four top tabs (task, grid, user, enterprise) and two bottom
 * tabs (current and history). The parent asks onRequestAdapter for an adapter for each tab pair
 * and calls onTopGuideChanged when the top tab switches. onTopGuideChanged shows the bottom tabs
 * only at top position 0 and sets the right button's icon and visibility from the session's
 * permissions. A click on the right button opens a create screen for the current tab, prefilled
 * with the session's grid and agency. The search button builds a separate adapter for the current
 * tab and hands it to SearchAty.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.CountMeshingAty;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListMultiAbsAty;
import com.ixnomex.baseifire.view.SearchAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshEnterpriseAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshGridAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshUserAdapter;
import com.ixnomex.baseifire.view.aty.plan.MakeTaskAty;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.GridUser;

import java.util.ArrayList;
import java.util.List;

public class ListMeshingAty extends ListMultiAbsAty {

    /**
     * Top tab ids: onRequestAdapter, onTopGuideChanged, onRightBtnClick and onSearchBtnClick all
     * switch on these values.
     */
    public static final int GUIDE_MESHING_TASK = 1;
    public static final int GUIDE_MESHING_GRID = 2;
    public static final int GUIDE_MESHING_USER = 3;
    public static final int GUIDE_MESHING_ENTERPRISE = 4;
    public static final int GUIDE_MESHING_STATISTIC = 5;

    @Override
    protected ListAbsAdapter<?> onRequestAdapter(Dict byTopDict, Dict byBottomDict) {
        ListAbsAdapter<?> adapter;
        switch (byTopDict.getDictId()) {
            case GUIDE_MESHING_TASK:
                adapter = new ListMeshTaskAdapter(this, this);
                break;
            case GUIDE_MESHING_GRID:
                adapter = new ListMeshGridAdapter(this, this);
                ((ListMeshGridAdapter)adapter).setItemClickListener(mGridItemClickListener);
                break;
            case GUIDE_MESHING_USER:
                adapter = new ListMeshUserAdapter(this, this);
                break;
            case GUIDE_MESHING_ENTERPRISE:
                adapter = new ListMeshEnterpriseAdapter(this, this);
                break;
            default:
                adapter = new ListMeshTaskAdapter(this, this);
                break;
        }
        return adapter;
    }

    /**
     * Opens the grid detail with false and hands on the list's change listener; the right button's
     * create path instead passes true and no listener.
     */
    private ListAbsAdapter.OnItemClickListener<Grid> mGridItemClickListener = new ListAbsAdapter.OnItemClickListener<Grid>() {
        @Override
        public void onItemClick(ListAbsAdapter<Grid> gridListAbsAdapter, Grid grid, DtlAbsTransferAty.OnDtlDataChangeListener<Grid> listener) {
            DtlMeshGridAty.start(ListMeshingAty.this, false, grid, listener, DtlMeshGridAty.class);
        }
    };

    @Override
    protected List<Dict> getTopGuide() {
        // The order fixes the positions: task 0, grid 1, user 2, enterprise 3; onTopGuideChanged
        // compares against position 0.
        List<Dict> dictList = new ArrayList<Dict>();
        dictList.add(new Dict(GUIDE_MESHING_TASK, getString(R.string.guide_mesh_task)));
        dictList.add(new Dict(GUIDE_MESHING_GRID, getString(R.string.guide_mesh_grid)));
        dictList.add(new Dict(GUIDE_MESHING_USER, getString(R.string.guide_mesh_user)));
        dictList.add(new Dict(GUIDE_MESHING_ENTERPRISE, getString(R.string.guide_mesh_enterprise)));

        return dictList;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        // Bottom tab ids 1 and 2, current and history; they are shown only while the top position
        // is 0.
        List<Dict> dictList = new ArrayList<>();
        dictList.add(new Dict(1, getString(R.string.guide_task_now)));
        dictList.add(new Dict(2, getString(R.string.guide_task_history)));

        return dictList;
    }

    @Override
    protected void onCountBtnClick(View view) {
        Intent intent = new Intent(ListMeshingAty.this, CountMeshingAty.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a single top tab the screen is titled as the task list, otherwise with the general
        // mesh title.
        if (mTopGuide.size() == 1) {
            setTitle(getString(R.string.guide_mesh_task));
        } else {
            setTitle(getString(R.string.mesh_bar_title));
        }
        setCountBtnVisibility(View.VISIBLE);
        // getTopInitPos returns 0 here, so the bottom tabs stay visible at start.
        if (getTopInitPos() != 0) {
            setBottomGuideVisible(false);
        }
        // Sets the right button for a task tab at start the same way onTopGuideChanged does, with
        // visibility depending on the arrange-task permission.
        if (getCurrentTopDict().getDictId() == GUIDE_MESHING_TASK) {
            setRigtBtnSrcId(R.mipmap.barbtn_arrange);
            setRightBtnVisibility(SessionProxy.hasOperatePermission(PermissionV2.ARRANGE_TASK) ? View.VISIBLE : View.GONE);   //设置右btn的功能
        }
        setSearchEnable(true);
    }

    @Override
    protected void onListViewPrepare(Dict topGuide, Dict bottomGuide, ListViewExt listViewExt) {
        // Every tab except task has its list padding cleared to zero.
        if (topGuide.getDictId() != GUIDE_MESHING_TASK) {
            listViewExt.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected int getTopInitPos() {
        return 0;
    }

    @Override
    protected int getBottomInitPos() {
        return 0;
    }

    @Override
    protected synchronized void onTopGuideChanged(View parentView, Dict guide) {
        int topPosition = mTopGuidePosition;
        setBottomGuideVisible(0 == topPosition);

        //切换顶部条件时切换右侧按钮
        if (guide.getDictId() == GUIDE_MESHING_GRID) {
            setRigtBtnSrcId(R.mipmap.barbtn_add);
            setRightBtnVisibility(SessionProxy.hasOperatePermission(PermissionV2.GRID_MODIFY) ? View.VISIBLE : View.GONE);  //设置右btn的功能
        } else if (guide.getDictId() == GUIDE_MESHING_USER) {
            setRigtBtnSrcId(R.mipmap.barbtn_add);
            setRightBtnVisibility(SessionProxy.hasOperatePermission(PermissionV2.GRID_USER_MODIFY) ? View.VISIBLE : View.GONE);  //设置右btn的功能
        }  else if (guide.getDictId() == GUIDE_MESHING_ENTERPRISE) {
            setRigtBtnSrcId(R.mipmap.barbtn_add);
            setRightBtnVisibility(SessionProxy.hasOperatePermission(PermissionV2.GRID_AGENCY_MODIFY) ? View.VISIBLE : View.GONE);  //设置右btn的功能
        } else if (guide.getDictId() == GUIDE_MESHING_TASK) {
            setRigtBtnSrcId(R.mipmap.barbtn_arrange);
            setRightBtnVisibility(SessionProxy.hasOperatePermission(PermissionV2.ARRANGE_TASK) ? View.VISIBLE : View.GONE);   //设置右btn的功能
        } else {
            setRightBtnVisibility(View.GONE);   //隐藏右btn
        }

    }

    @Override
    protected void onBottomGuideChangeRefreshPosition() {
        // Passes 0, the task tab's top position, which is the only position that shows bottom
        // tabs.
        setUnLoaded(0);
    }

    @Override
    protected void onClearData4Content(View view, boolean success) {
        // On failure the parent is not called, so the rows already shown remain.
        if (success) {
            super.onClearData4Content(view, success);
        }
    }

    @Override
    protected void onRightBtnClick(View view) {
        // Grid and enterprise records are prefilled with the session's grid and agency, a user
        // only with the grid; each opens its detail screen with true and no listener, and the task
        // tab opens MakeTaskAty.
        Dict currentTopDict = getCurrentTopDict();

        if (currentTopDict.getDictId() == GUIDE_MESHING_GRID) {
            Grid grid = new Grid();
            grid.setParentId(SessionProxy.getInstance().getSessionInfo().getGridId());
            grid.setParentName(SessionProxy.getInstance().getSessionInfo().getGridName());
            grid.setBelongAgencyId(SessionProxy.getInstance().getSessionInfo().getAgencyId());
            grid.setBelongAgencyName(SessionProxy.getInstance().getSessionInfo().getAgencyName());
            DtlMeshGridAty.start(this, true, grid, null, DtlMeshGridAty.class);
        } else if (currentTopDict.getDictId() == GUIDE_MESHING_USER) {
            GridUser gridUser = new GridUser();
            gridUser.setGridId(SessionProxy.getInstance().getSessionInfo().getGridId());
            gridUser.setGridName(SessionProxy.getInstance().getSessionInfo().getGridName());
            DtlMeshUserAty.start(ListMeshingAty.this, true, gridUser, null, DtlMeshUserAty.class);
        } else if (currentTopDict.getDictId() == GUIDE_MESHING_ENTERPRISE) {
            GridAgency gridAgency = new GridAgency();
            gridAgency.setGridId(SessionProxy.getInstance().getSessionInfo().getGridId());
            gridAgency.setGridName(SessionProxy.getInstance().getSessionInfo().getGridName());
            gridAgency.setBelongAgencyId(SessionProxy.getInstance().getSessionInfo().getAgencyId());
            gridAgency.setBelongAgencyName(SessionProxy.getInstance().getSessionInfo().getAgencyName());
            DtlMeshGridAgencyAty.start(ListMeshingAty.this, true, gridAgency, null, DtlMeshGridAgencyAty.class);
        } else if (currentTopDict.getDictId() == GUIDE_MESHING_TASK) {
            Intent intent = new Intent(ListMeshingAty.this, MakeTaskAty.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onSearchBtnClick(View view) {
        Dict currentTopDict = getCurrentTopDict();
        ListAbsAdapter<?> adapter;
        String hint;
        switch (currentTopDict.getDictId()) {
            case GUIDE_MESHING_GRID:
                adapter = new ListMeshGridAdapter(this, this);
                ((ListMeshGridAdapter)adapter).setLoadType(1);
                ((ListMeshGridAdapter)adapter).setItemClickListener(mGridItemClickListener);
                hint = getString(R.string.search_hint_mesh_grid);
                break;
            case GUIDE_MESHING_USER:
                adapter = new ListMeshUserAdapter(this, this);
                hint = getString(R.string.search_hint_mesh_user);
                break;
            case GUIDE_MESHING_ENTERPRISE:
                adapter = new ListMeshEnterpriseAdapter(this, this);
                hint = getString(R.string.search_hint_mesh_enterprise);
                break;
            case GUIDE_MESHING_TASK:
                adapter = new ListMeshTaskAdapter(this, this);
                hint = getString(R.string.search_hint_mesh_task);
                break;
            default:
                adapter = new ListMeshTaskAdapter(this, this);
                hint = getString(R.string.search_hint_mesh_task);
                break;
        }
        SearchAty.search(this, currentTopDict.getDictName(), hint, adapter);
    }

}
