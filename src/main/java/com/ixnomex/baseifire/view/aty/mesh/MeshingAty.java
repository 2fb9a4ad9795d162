/*
 * Hosts a four-tab grid-management screen: tasks, grids, grid users and enterprises, each tab
 * backed by an element object that builds and loads its own view. The inherited guide framework
 * asks for the top and bottom tab lists, then for a content view per tab, and later reports first
 * loads and tab changes. Those callbacks find the matching element by comparing views. The tab
 * set, the right button and the search target all depend on the session's permissions. A shared
 * listener lets the user and enterprise tabs jump to the grid tab and load one grid there.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.CountMeshingAty;
import com.ixnomex.baseifire.view.GuideMultiAbsAty;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskGridInfoAdapter;
import com.ixnomex.baseifire.view.element.mesh.ElementEnterprise;
import com.ixnomex.baseifire.view.element.mesh.ElementGrid;
import com.ixnomex.baseifire.view.element.mesh.ElementGridUser;
import com.ixnomex.baseifire.view.element.mesh.ElementTask;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.module.trajectory.TrajectoryListAty;
import com.ixnomex.module.trajectory.WgyMapActivity;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.GridUser;

import java.util.ArrayList;
import java.util.List;

public class MeshingAty extends GuideMultiAbsAty<View, BaseModel> {
    /**
     * Dict ids of the top tabs, which the content, tab-change and right-button switches branch on.
     */
    public final static int GUIDE_MESHING_TASK = 1;
    public final static int GUIDE_MESHING_GRID = 2;
    public final static int GUIDE_MESHING_USER = 3;
    public final static int GUIDE_MESHING_ENTERPRISE = 4;

    public final static int ENTERPRISE_SEVERE = 1;
    public final static int ENTERPRISE_ORDINARY = 2;
    public final static int ENTERPRISE_NORMAL = 4;

    /**
     * One element per top tab, each created in onRequestContentView only when its tab asks for a
     * view, so any of them can be null and every use checks for null first.
     */
    private ElementTask mTask;
    private ElementGrid mGrid;
    private ElementGridUser mGridUser;
    private ElementEnterprise mEnterprise;

    /**
     * Dict ids of the bottom tabs, passed on to the task element through changeBottomGuide.
     */
    public static final int TASK_SITUATION = 1;
    public static final int TASK_CURRENT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.mesh_bar_title);
        setCountBtnVisibility(View.VISIBLE);
        setRigtBtnSrcId(R.mipmap.barbtn_add);
        setSearchEnable(true);
        setSearchBtnSrcId(R.drawable.ic_trajectory_icon);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetches tasks whenever the screen comes back to the foreground, but only while the
        // task tab is on top and its element exists; the other tabs keep what they already loaded.
        if(getCurrentTopDict() != null && getCurrentTopDict().getDictId() == GUIDE_MESHING_TASK && mTask != null)
            mTask.getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets each element that was created release its own resources; tabs that were never
        // opened have null elements and are skipped.
        clean();
    }

    private void clean(){
        if(mTask != null)
            mTask.clean();
        if(mGrid != null)
            mGrid.clean();
        if(mGridUser != null)
            mGridUser.clean();
        if(mEnterprise != null)
            mEnterprise.clean();
    }

    private boolean hasPermission(int permission){
        return SessionProxy.hasOperatePermission(permission);
    }

    @Override
    protected void onCountBtnClick(View v){
        startActivity(new Intent(this, CountMeshingAty.class));
    }

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> guides = new ArrayList<>();

        // The task tab needs at least one of the two receiving permissions, while the other three
        // tabs are always listed; with only the current-task permission the order is task, grid,
        // user, enterprise.
        if(hasPermission(PermissionV2.RECEIVE_MESH_TASK_SITUATION) || hasPermission(PermissionV2.RECEIVE_MESH_TASK_CURRENT))
            guides.add(new Dict(GUIDE_MESHING_TASK, getString(R.string.guide_mesh_task)));
        guides.add(new Dict(GUIDE_MESHING_GRID,getString(R.string.guide_mesh_grid)));
        guides.add(new Dict(GUIDE_MESHING_USER, getString(R.string.guide_mesh_user)));
        guides.add(new Dict(GUIDE_MESHING_ENTERPRISE, getString(R.string.guide_mesh_enterprise)));
        return guides;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        List<Dict> guides = new ArrayList<>();
        // Both permissions are needed for the bottom switch; with only one of them the list is
        // empty and onTopGuideChanged keeps the bottom bar hidden.
        if(hasPermission(PermissionV2.RECEIVE_MESH_TASK_SITUATION) && hasPermission(PermissionV2.RECEIVE_MESH_TASK_CURRENT)) {
            guides.add(new Dict(TASK_SITUATION, getString(R.string.guide_task_situation)));
            guides.add(new Dict(TASK_CURRENT, getString(R.string.guide_task_now)));
        }
        return guides;
    }

    @Override
    protected View onRequestContentView(Dict topGuide, Dict bottomGuide) {
        // Builds a tab's content view and keeps its element in the matching field; the task case
        // checks the permissions again and falls through to null without them, as any unknown id
        // does.
        switch (topGuide.getDictId()){
            case GUIDE_MESHING_TASK:
                if(hasPermission(PermissionV2.RECEIVE_MESH_TASK_SITUATION) || hasPermission(PermissionV2.RECEIVE_MESH_TASK_CURRENT)) {
                    mTask = new ElementTask(this, R.layout.ele_mesh_task, this);
                    return mTask.getElement();
                }
                break;
            case GUIDE_MESHING_GRID:
                mGrid = new ElementGrid(this, R.layout.aty_mesh_grid_info, this);
                return mGrid.getElement();
            case GUIDE_MESHING_USER:
                mGridUser = new ElementGridUser(this, R.layout.aty_mesh_grid_user, this, mLoadGridUserListener);
                return mGridUser.getElement();
            case GUIDE_MESHING_ENTERPRISE:
                mEnterprise = new ElementEnterprise(this, R.layout.aty_mesh_enterprise, this, mLoadGridUserListener);
                return mEnterprise.getElement();
        }

        return null;
    }

    /**
     * Shared by the user and enterprise elements, and only onLoad acts: it moves the pager to the
     * grid tab and has mGrid load the grid whose id arrives, stored as the Grid's agency id; mGrid
     * must already exist for that call.
     */
    private ListMeshTaskGridInfoAdapter.OnLoadFailedListener mLoadGridUserListener = new ListMeshTaskGridInfoAdapter.OnLoadFailedListener() {
        @Override
        public void onFailed() {

        }
        @Override
        public void onSuccess() {

        }
        @Override
        public void onLoad(long gridId) {
            //切换
            mViewPager.setCurrentItem(positionOfDict(GUIDE_MESHING_GRID));
            Grid grid = new Grid();
            grid.setAgencyId(gridId);
            mGrid.getDataByGridId(grid);
        }
    };

    @Override
    protected void onFirstLoadData4Content(View contentView) {
        // Finds which element owns the view by reference equality; the task element fetches with
        // getData and the other three with refreshData.
        if(mTask != null && mTask.getElement() == contentView)
            mTask.getData();
        else if(mGrid != null && mGrid.getElement() == contentView)
            mGrid.refreshData();
        else if(mGridUser != null && mGridUser.getElement() == contentView)
            mGridUser.refreshData();
        else if(mEnterprise != null && mEnterprise.getElement() == contentView)
            mEnterprise.refreshData();
    }

    @Override
    protected void onTopGuideChanged(View contentView, Dict topGuide) {

        // The bottom bar shows only on the first tab when bottom guides exist; those need both
        // permissions, which also put the task tab first, so in practice it appears only on the
        // task tab.
        setBottomGuideVisible(mTopGuidePosition == 0 && getBottomGuide() != null && getBottomGuide().size() > 0);

        switch (topGuide.getDictId()) {
            case GUIDE_MESHING_TASK://日常检查隐患任务
                // The task tab never shows the right button; the grid, user and enterprise tabs
                // show it only with their matching modify permission, and the enterprise tab turns
                // search off.
                setSearchEnable(true);
                setRightBtnVisibility(View.GONE);
                break;
            case GUIDE_MESHING_GRID://网格统计信息
                setSearchEnable(true);
                setRightBtnVisibility(SessionProxy.hasOperatePermission(PermissionV2.GRID_MODIFY) ? View.VISIBLE : View.GONE);
                break;

            case GUIDE_MESHING_USER://监护人信息
                setSearchEnable(true);
                setRightBtnVisibility(SessionProxy.hasOperatePermission(PermissionV2.GRID_USER_MODIFY) ? View.VISIBLE : View.GONE);
                break;
            case GUIDE_MESHING_ENTERPRISE://企业信息
                setSearchEnable(false);
                setRightBtnVisibility(SessionProxy.hasOperatePermission(PermissionV2.GRID_AGENCY_MODIFY) ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    protected void onBottomGuideChanged(View contentView, Dict bottomGuide) {
        // Passes TASK_SITUATION or TASK_CURRENT to the task element, but only when the task view
        // is the one on screen.
        if (mTask != null && mTask.getElement() == contentView)
            mTask.changeBottomGuide(bottomGuide.getDictId());
    }

    @Override
    protected boolean isEmpty() {
        return false;
    }

    @Override
    protected void onClearData4Content(View contentView, boolean reload) {

    }

    @Override
    protected void onRightBtnClick(View v) {
        // The right button, drawn with the add icon, opens the detail screen for the current tab
        // with a new model prefilled from the session: parent grid and owning agency for a grid,
        // the grid for a user, and the grid plus owning agency for an enterprise.
        switch (getCurrentTopDict().getDictId()){
            case GUIDE_MESHING_TASK://日常检查隐患任务
                break;
            case GUIDE_MESHING_GRID://网格统计信息
                Grid grid = new Grid();
                grid.setParentId(SessionProxy.getInstance().getSessionInfo().getGridId());
                grid.setParentName(SessionProxy.getInstance().getSessionInfo().getGridName());
                grid.setBelongAgencyId(SessionProxy.getInstance().getSessionInfo().getAgencyId());
                grid.setBelongAgencyName(SessionProxy.getInstance().getSessionInfo().getAgencyName());
                DtlMeshGridAty.start(this, true, grid, null, DtlMeshGridAty.class);
                break;
            case GUIDE_MESHING_USER:
                GridUser gridUser = new GridUser();
                gridUser.setGridId(SessionProxy.getInstance().getSessionInfo().getGridId());
                gridUser.setGridName(SessionProxy.getInstance().getSessionInfo().getGridName());
                DtlMeshUserAty.start(this, true, gridUser, null, DtlMeshUserAty.class);
                break;
            case GUIDE_MESHING_ENTERPRISE:
                GridAgency gridAgency = new GridAgency();
                gridAgency.setGridId(SessionProxy.getInstance().getSessionInfo().getGridId());
                gridAgency.setGridName(SessionProxy.getInstance().getSessionInfo().getGridName());
                gridAgency.setBelongAgencyId(SessionProxy.getInstance().getSessionInfo().getAgencyId());
                gridAgency.setBelongAgencyName(SessionProxy.getInstance().getSessionInfo().getAgencyName());
                DtlMeshGridAgencyAty.start(this, true, gridAgency, null, DtlMeshGridAgencyAty.class);
                break;
        }
    }

    @Override
    protected void onSearchBtnClick(View v){
        Intent intent = null;
        // A user holding only the current-task permission gets their own trajectory list, keyed by
        // user id; anyone else, including holders of both permissions or neither, gets the grid
        // map keyed by the session grid id.
        if(!SessionProxy.hasOperatePermission(PermissionV2.RECEIVE_MESH_TASK_SITUATION) && SessionProxy.hasOperatePermission(PermissionV2.RECEIVE_MESH_TASK_CURRENT)){
            intent = new Intent(this, TrajectoryListAty.class);
            intent.putExtra("user_id", SessionProxy.getInstance().getSessionInfo().getUserId());
        }else {
            intent = new Intent(this, WgyMapActivity.class);
            intent.putExtra("grid_id", SessionProxy.getInstance().getSessionInfo().getGridId());
        }
        startActivity(intent);
    }

    @Override
    protected void onLeftBtnClick(View v) {
        // Back first lets the task element (on the first bottom tab) or the grid element step up
        // one layer; lastLayer returning true means the press was used up, otherwise the base
        // class handles it.
        if(getCurrentTopDict().getDictId() == GUIDE_MESHING_TASK && mBottomGuidePosition == 0) {
            if (mTask != null && mTask.lastLayer())
                return;
        }else if(getCurrentTopDict().getDictId() == GUIDE_MESHING_GRID){
            if(mGrid != null && mGrid.lastLayer())
                return;
        }
        super.onLeftBtnClick(v);
    }
}
