/*
 * Shows per-grid statistics rows backed by a MeshTaskGridPresenter that uses search type 2. The
 * presenter starts with empty start and end times, which setTime replaces. Drill-down state lives
 * in the presenter: setAgency and row taps call branch, lastLayer returns whatever trunk returns,
 * and getGridId reads the presenter's current agency. Load results go through the base handlers
 * first and are then forwarded to an optional listener. In each row, the three count labels open
 * separate lists keyed by the row's grid id, and any other tap descends into that grid.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskGridPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingEnterpriseAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingGridAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingGridUserAty;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

import java.util.List;

/**
 * 网格工作统计列表，点击条目进入下一级网格，点击数量打开对应列表
 */
public class ListMesGridInfoAdapter extends ListAbsSelectAdapter<Grid> {
    /**
     * Shared by the constructor, setTime, setAgency, lastLayer, getGridId and row clicks. It holds
     * the drill-down position that getGridId reads.
     */
    private MeshTaskGridPresenter mPresenter;
    /**
     * Optional. Each callback use checks it for null first.
     */
    private ListMeshTaskGridInfoAdapter.OnLoadFailedListener mListener;

    public ListMesGridInfoAdapter(Context context, OnLoadDataListener listener, int... arguments) {
        super(context, listener, arguments);
        mPresenter = new MeshTaskGridPresenter(context, listener, this, "", "");
        mPresenter.setSearchType(2);
        super.setPresenter(mPresenter);
    }

    public void setLoadFailedListener(ListMeshTaskGridInfoAdapter.OnLoadFailedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setTime(String sTime, String eTime) {
        mPresenter.setTime(sTime, eTime);
    }

    /**
     * Moves the presenter into the given grid, the same call the default row-click branch makes
     * after copying the grid id.
     */
    public void setAgency(Grid agency) {
        mPresenter.branch(agency);
    }

    @Override
    public boolean lastLayer() {
        return mPresenter.trunk();
    }

    /**
     * Reads the id from the presenter's current agency, so it reflects the most recent branch
     * call.
     */
    public long getGridId() {
        return mPresenter.getCurrentAgency().getAgencyId();
    }

    @Override
    protected boolean isSameId(Grid data1, Grid data2) {
        return false;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_grid_info_grid, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<Grid>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onSuccess(String code, List<Grid> data, int type) {
        // The base handler runs before the listener is told, so the listener sees the adapter
        // after its own success handling.
        super.onSuccess(code, data, type);
        if (mListener != null) {
            mListener.onSuccess();
        }
    }

    @Override
    public void onFailed(String message, int requestId, int type) {
        // Failure follows the same order: base handling first, then the optional listener.
        super.onFailed(message, requestId, type);
        if (mListener != null) {
            mListener.onFailed();
        }
    }

    class ViewHolder extends AbsSelectViewHolder {

        TextView gridName;          //子网格名称
        TextView gridNum;           //分级数量
        TextView gridUserNum;       //分部数量
        TextView enterpriseNum;     //场所数量
        ProgressBar progress;

        @Override
        protected void initView(View mView) {
            gridName = (TextView) mView.findViewById(R.id.tv_grid_name);
            gridNum = (TextView) mView.findViewById(R.id.tv_mesh_grid);
            gridUserNum = (TextView) mView.findViewById(R.id.tv_mesh_griduser);
            enterpriseNum = (TextView) mView.findViewById(R.id.tv_mesh_enterprise);
            progress = (ProgressBar) mView.findViewById(R.id.progress);

            // Only the three count labels are registered here. Any other view that reaches
            // onItemClick falls to the default branch and drills down.
            gridNum.setOnClickListener(this);
            gridUserNum.setOnClickListener(this);
            enterpriseNum.setOnClickListener(this);
        }

        @Override
        protected void updateView(Grid mData) {
            gridName.setText(mData.getGridName());
            StringUtil.formatHtml(mContext, R.string.html_blue_string, mContext.getString(R.string.mesh_user_grid), mData.getSubGridCount());
            gridNum.setText(StringUtil.formatHtml(mContext, R.string.html_blue_string, mContext.getString(R.string.guide_mesh_grid), mData.getSubGridCount()));
            gridUserNum.setText(StringUtil.formatHtml(mContext, R.string.html_blue_string, mContext.getString(R.string.guide_mesh_user), mData.getGridUserCount()));
            enterpriseNum.setText(StringUtil.formatHtml(mContext, R.string.html_blue_string, mContext.getString(R.string.guide_mesh_enterprise), mData.getGridAgencyCount()));

            // Max is the total task count, primary progress the qualified count and secondary
            // progress the inspected count. For example, 10 tasks with 4 qualified and 7 inspected
            // fill 40% primary over 70% secondary.
            progress.setMax(mData.getTaskCount());
            progress.setProgress(mData.getTaskQualifiedCount());
            progress.setSecondaryProgress(mData.getTaskInspectedCount());
        }

        @Override
        protected void onItemClick(View mView) {
            Intent intent = null;
            switch (mView.getId()) {
                case R.id.tv_mesh_grid:
                    intent = new Intent(mContext, ListMeshingGridAty.class);
                    intent.putExtra("searchId", getItem(mPosition).getGridId());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_mesh_griduser:
                    intent = new Intent(mContext, ListMeshingGridUserAty.class);
                    intent.putExtra("searchId", getItem(mPosition).getGridId());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_mesh_enterprise:
                    intent = new Intent(mContext, ListMeshingEnterpriseAty.class);
                    // Only the enterprise list also receives a SearchType of 1 along with the grid
                    // id.
                    intent.putExtra("SearchType", 1);
                    intent.putExtra("searchId", getItem(mPosition).getGridId());
                    mContext.startActivity(intent);
                    break;
                default:
                    // The grid id is copied into the agency id before branching, because getGridId
                    // reads agencyId from the presenter's current agency. The listener is then
                    // given that same id.
                    Grid agency = getItem(mPosition);
                    agency.setAgencyId(agency.getGridId());
                    mPresenter.branch(agency);
                    if (mListener != null) {
                        mListener.onLoad(agency.getGridId());
                    }
                    break;
            }
        }

        /**
         * Left empty, and onItemSelect returns false, so these rows take no part in selection.
         */
        @Override
        public void onSelectionEnable(boolean enable) {

        }

        @Override
        protected boolean onItemSelect(boolean isSelect) {
            return false;
        }
    }
}
