/*
 * Shows one grid's summary and a drill-down list of its child grids. A MeshTaskInfoPresenter
 * fetches the summary into onGetTaskSituationListener: name, sub-grid, user and enterprise counts,
 * task check progress and enterprise level counts. A ListMesGridInfoAdapter fills the list. When
 * the adapter reports a grid through onLoad, lastLayer or getDataByGridId, the presenter's grid id
 * is changed and the summary refetched, so the header follows the layer being viewed. The summary
 * labels open list screens for the grid, each passing the grid id as "searchId", and onClick does
 * nothing until a summary has loaded.
 */
package com.ixnomex.baseifire.view.element.mesh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskInfoPresenter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMesGridInfoAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskGridInfoAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshGridAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingEnterpriseAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingGridAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingGridUserAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingTaskAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

public class ElementGrid extends ElementBase implements View.OnClickListener {

    private ImageView mIvGridEdit;
    private TextView mTvGridInfoGridName;
    private TextView mTvGridInfoGridNum;
    private TextView mTvGridInfoGridUserNum;
    private TextView mTvGridInfoEnterpriseNum;
    private ProgressBar mBarGridInfoCheckProgress;
    private TextView mTvGridInfoQualified;
    private TextView mTvGridInfoChecked;
    private TextView mTvGridInfoNotCheck;
    private TextView mTvGridInfoNormal;
    private TextView mTvGridInfoOrdinary;
    private TextView mTvGridInfoSevere;

    private LinearLayout mLlytGridInfoGrid;
    private ListViewExt mListGridInfoGrid;

    /**
     * Current summary; null until the first successful fetch and again after clean, and onClick
     * and updateGridInfo depend on it being set.
     */
    private Grid mData;

    private ListMesGridInfoAdapter mAdapter;
    private MeshTaskInfoPresenter mPresenter;

    public ElementGrid(Context context, int layoutId, OnLoadDataListener listener) {
        super(context, layoutId, listener);
        initialize();
    }

    private void initialize(){
        mTvGridInfoGridName=(TextView)mElement.findViewById(R.id.tv_grid_name);
        mIvGridEdit=(ImageView)mElement.findViewById(R.id.iv_edit);
        mTvGridInfoGridNum=(TextView)mElement.findViewById(R.id.tv_mesh_grid);
        mTvGridInfoGridUserNum=(TextView)mElement.findViewById(R.id.tv_mesh_griduser);
        mTvGridInfoEnterpriseNum=(TextView)mElement.findViewById(R.id.tv_mesh_enterprise);

        mBarGridInfoCheckProgress=(ProgressBar)mElement.findViewById(R.id.progress);
        mTvGridInfoQualified=(TextView)mElement.findViewById(R.id.tv_qualified);
        mTvGridInfoChecked=(TextView)mElement.findViewById(R.id.tv_checked);
        mTvGridInfoNotCheck=(TextView)mElement.findViewById(R.id.tv_not_check);

        mTvGridInfoNormal=(TextView)mElement.findViewById(R.id.tv_enterprise_normal);
        mTvGridInfoOrdinary=(TextView)mElement.findViewById(R.id.tv_enterprise_ordinary);
        mTvGridInfoSevere=(TextView)mElement.findViewById(R.id.tv_enterprise_severe);

        mLlytGridInfoGrid=(LinearLayout)mElement.findViewById(R.id.llyt_task_directly_grid);
        mListGridInfoGrid=(ListViewExt) mElement.findViewById(R.id.list_view);

        // Built with empty strings and search type 2; no grid id is set here, so it comes later
        // from onLoad, getDataByGridId or lastLayer.
        mPresenter=new MeshTaskInfoPresenter(mContext,mOnLoadDataListener,"","",onGetTaskSituationListener);
        mPresenter.setSearchType(2);
        setGridListener();
    }

    private void setGridListener(){
        // The edit icon is shown only when the session has the GRID_MODIFY permission, and hidden
        // without keeping its space otherwise.
        mIvGridEdit.setVisibility(
                SessionProxy.hasOperatePermission(PermissionV2.GRID_MODIFY)?View.VISIBLE:View.GONE);

        mAdapter=new ListMesGridInfoAdapter(mContext,mOnLoadDataListener);
        mAdapter.setLoadFailedListener(new ListMeshTaskGridInfoAdapter.OnLoadFailedListener() {
            @Override
            public void onSuccess() {
                // The child-grid section becomes visible as soon as the adapter reports a
                // successful load.
                mLlytGridInfoGrid.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed() {
                // A failed load hides the section only when the list has no rows, so rows already
                // shown stay visible.
                if(mListGridInfoGrid.getCount()==0){
                    mLlytGridInfoGrid.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoad(long gridId) {
                // The adapter passes the grid it is loading, and the summary is refetched for that
                // grid so the header matches the list.
                mPresenter.setGridId(gridId);
                mPresenter.get();
            }
        });
        mListGridInfoGrid.setAdapter(mAdapter);

        mListGridInfoGrid.setEnableRefresh(true);
        mListGridInfoGrid.setUseExternalRefresh(true);
        mListGridInfoGrid.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(ListAdapter adapter) {
                // Pull-to-refresh reloads both the summary and the first page of child grids.
                mPresenter.get();
                mAdapter.refresh();
            }
        });

        mListGridInfoGrid.setDivider(null);
        mListGridInfoGrid.setEnableLoad(true);
        mListGridInfoGrid.setUseExternalLoading(true);
        mListGridInfoGrid.setLoadingListener(new ListViewExt.OnLoadingListener() {
            @Override
            public void onLoading(ListAdapter adapter) {
                // Loading more pages only extends the list; the summary is not refetched.
                mAdapter.load();
            }
        });

        mIvGridEdit.setOnClickListener(this);
        mTvGridInfoGridNum.setOnClickListener(this);
        mTvGridInfoGridUserNum.setOnClickListener(this);
        mTvGridInfoEnterpriseNum.setOnClickListener(this);
        mTvGridInfoQualified.setOnClickListener(this);
        mTvGridInfoChecked.setOnClickListener(this);
        mTvGridInfoNotCheck.setOnClickListener(this);
        mTvGridInfoNormal.setOnClickListener(this);
        mTvGridInfoOrdinary.setOnClickListener(this);
        mTvGridInfoSevere.setOnClickListener(this);
    }

    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    //尚未加载过数据时才刷新
    public void getData(){
        // mData is set only by a successful fetch and cleared by clean, so after clean the next
        // call reloads.
        if(mData==null){
            refreshData();
        }
    }

    public void refreshData(){
        mPresenter.get();
        mAdapter.refresh();
    }

    public void getDataByGridId(Grid g) {
        // The grid's agency id is used as the presenter's grid id, and the adapter is handed the
        // whole object to list its children.
        mPresenter.setGridId(g.getAgencyId());
        mPresenter.get();
        mAdapter.setAgency(g);
    }

    private OnGetDataListener<Grid> onGetTaskSituationListener=new OnGetDataListener<Grid>() {
        @Override
        public void onSuccess(String msg, Grid grid) {
            // Stores the result before updateGridInfo because that method reads every value from
            // mData.
            mData=grid;
            updateGridInfo();
        }
    };

    private void updateGridInfo() {
        mTvGridInfoGridName.setText(mData.getGridName());

        mTvGridInfoGridNum.setText(StringUtil.formatHtml(mContext,R.string.html_blue_string,
                mContext.getString(R.string.guide_mesh_grid), mData.getSubGridCount()));

        mTvGridInfoGridUserNum.setText(StringUtil.formatHtml(mContext,R.string.html_blue_string,
                mContext.getString(R.string.guide_mesh_user), mData.getGridUserCount()));

        mTvGridInfoEnterpriseNum.setText(StringUtil.formatHtml(mContext,R.string.html_blue_string,
                mContext.getString(R.string.guide_mesh_enterprise), mData.getGridAgencyCount()));

        // Max is set first so the two progress values are clamped against the new task count.
        // Example: 10 tasks, 3 qualified and 7 inspected give a primary bar at 3/10 and a
        // secondary bar at 7/10.
        mBarGridInfoCheckProgress.setMax(mData.getTaskCount());
        mBarGridInfoCheckProgress.setProgress(mData.getTaskQualifiedCount());
        mBarGridInfoCheckProgress.setSecondaryProgress(mData.getTaskInspectedCount());

        mTvGridInfoQualified.setText(StringUtil.formatHtml(mContext,R.string.html_gray_blue_count,
                mContext.getString(R.string.qualified),mData.getTaskQualifiedCount()));

        mTvGridInfoChecked.setText(StringUtil.formatHtml(mContext,R.string.html_gray_blue_count,
                mContext.getString(R.string.checked),mData.getTaskInspectedCount()));

        mTvGridInfoNotCheck.setText(StringUtil.formatHtml(mContext,R.string.html_gray_blue_count,
                mContext.getString(R.string.not_check),mData.getTaskUninspectedCount()));

        // The level labels use formats that take only the count, unlike the count labels above,
        // which also take a title string.
        mTvGridInfoNormal.setText(StringUtil.formatHtml(mContext,
                R.string.mesh_grid_enterprise_normal, mData.getAgencyQualifiedCount()));

        mTvGridInfoOrdinary.setText(StringUtil.formatHtml(mContext,
                R.string.mesh_grid_enterprise_ordinary, mData.getAgencyCommonCount()));

        mTvGridInfoSevere.setText(StringUtil.formatHtml(mContext,
                R.string.mesh_grid_enterprise_severe, mData.getAgencySeriousCount()));
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a summary has loaded, because each target reads its grid id from
        // mData.
        if(mData!=null){
            Intent intent=null;
            switch (v.getId()){
                case R.id.iv_edit:
                    // The edit screen receives the whole summary object rather than only its grid
                    // id.
                    DtlMeshGridAty.start(mContext,false,mData,null,DtlMeshGridAty.class);
                    break;
                case R.id.tv_mesh_grid:
                    intent=new Intent(mContext,ListMeshingGridAty.class);
                    intent.putExtra("searchId",mData.getGridId());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_mesh_griduser:
                    intent=new Intent(mContext,ListMeshingGridUserAty.class);
                    intent.putExtra("searchId",mData.getGridId());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_mesh_enterprise:
                    intent=new Intent(mContext,ListMeshingEnterpriseAty.class);
                    intent.putExtra("SearchType",1);
                    intent.putExtra("searchId",mData.getGridId());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_qualified:
                    // The three task shortcuts pass an empty date range with search mark 1; only
                    // TaskType (3, 2, 0) and SearchGridTaskType (0, 0, 5) differ between
                    // qualified, checked and not-checked.
                    skipToTask("", "",1, 3, 0, mData.getGridId());
                    break;
                case R.id.tv_checked:
                    skipToTask("","",1,2,0,mData.getGridId());
                    break;
                case R.id.tv_not_check:
                    skipToTask("","",1,0,5,mData.getGridId());
                    break;
                case R.id.tv_enterprise_normal:
                    // The three level shortcuts use the same SearchGridAgencyType values (4, 2, 1)
                    // that ElementEnterprise uses for its normal, ordinary and severe labels.
                    intent=new Intent(mContext,ListMeshingEnterpriseAty.class);
                    intent.putExtra("SearchGridAgencyType", 4);
                    intent.putExtra("SearchType",1);
                    intent.putExtra("searchId",mData.getGridId());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_enterprise_ordinary:
                    intent=new Intent(mContext,ListMeshingEnterpriseAty.class);
                    intent.putExtra("SearchGridAgencyType", 2);
                    intent.putExtra("SearchType",1);
                    intent.putExtra("searchId",mData.getGridId());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_enterprise_severe:
                    intent=new Intent(mContext,ListMeshingEnterpriseAty.class);
                    intent.putExtra("SearchGridAgencyType",1);
                    intent.putExtra("SearchType",1);
                    intent.putExtra("searchId",mData.getGridId());
                    mContext.startActivity(intent);
                    break;
            }
        }
    }

    private void skipToTask(String start, String end, int searchMark, int type, int gridTaskType, long gridId){
        // Extra keys differ in case ("SearchType" and "searchId"), so they must be kept exactly as
        // the receiving screen reads them.
        Intent intent=new Intent(mContext,ListMeshingTaskAty.class);
        intent.putExtra("StartDate",start);
        intent.putExtra("EndDate",end);
        intent.putExtra("SearchType",searchMark);
        intent.putExtra("TaskType",type);
        intent.putExtra("SearchGridTaskType",gridTaskType);
        intent.putExtra("searchId",gridId);
        mContext.startActivity(intent);
    }

    public boolean lastLayer(){
        // Returns true when the adapter moves back a layer, after pointing the presenter at the
        // adapter's current grid and refetching the summary; returns false when there is no
        // adapter or the adapter does not move back, and the summary is left unchanged.
        if(mAdapter!=null){
            if(mAdapter.lastLayer()){
                mPresenter.setGridId(mAdapter.getGridId());
                mPresenter.get();
                return true;
            }
        }
        return false;
    }

    public void clean(){
        // Resetting mData makes the next getData fetch again and blocks clicks until then.
        mData=null;
        mAdapter.clean();
    }

}
