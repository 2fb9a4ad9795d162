/*
 * Lists Grid rows, each showing its sub-grid, grid-user and enterprise counts, its task progress
 * and its enterprise state counts. Taps on those numbers turn into navigation. The constructor
 * builds a MeshTaskGridPresenter with the search grid id, a fixed search type and two point
 * strings, and hands it to the base adapter. lastLayer asks the same presenter through trunk.
 * Tapping the sub-grid count calls the presenter's branch with that grid, the other count cells
 * start list screens filtered by the grid id, and any other tap opens the grid detail.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskGridPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshGridAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingEnterpriseAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingGridUserAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingTaskAty;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

public class ListMeshingGridAdapter extends ListAbsSelectAdapter<Grid> {
    /**
     * Shared by the adapter and every holder. branch and trunk both go through this one object.
     */
    private MeshTaskGridPresenter mPresenter;

    /**
     * limits is passed straight to the base adapter. searchId becomes the presenter's grid id, and
     * the search type is fixed at 3.
     */
    public ListMeshingGridAdapter(Context context, OnLoadDataListener listener, long searchId, String xPoint, String yPoint, int... limits) {
        super(context, listener, limits);
        mPresenter = new MeshTaskGridPresenter(context, listener, this, xPoint, yPoint);
        mPresenter.setGridId(searchId);
        mPresenter.setSearchType(3);
        setPresenter(mPresenter);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_grid_situation, null);
    }

    @Override
    protected  AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    public boolean lastLayer() {
        return mPresenter.trunk();
    }

    @Override
    protected boolean isSameId(Grid modelA, Grid modelB) {
        // Two rows with equal grid ids count as the same item.
        return modelA.getGridId() == modelB.getGridId();
    }

    class ViewHolder extends AbsSelectViewHolder {
        private TextView state;
        private TextView gridName;
        private ImageView gridEdit;
        private TextView gridNum;
        private TextView gridUserNum;
        private TextView enterpriseNum;
        private ProgressBar checkProgress;
        private TextView qualified;
        private TextView checked;
        private TextView notCheck;
        private TextView normal;
        private TextView ordinary;
        private TextView severe;

        @Override
        protected void initView(View view) {
            state = (TextView) view.findViewById(R.id.tv_state);
            gridName = (TextView) view.findViewById(R.id.tv_grid_name);
            gridEdit = (ImageView) view.findViewById(R.id.iv_edit);
            gridNum = (TextView) view.findViewById(R.id.tv_mesh_grid);
            gridUserNum = (TextView) view.findViewById(R.id.tv_mesh_griduser);
            enterpriseNum = (TextView) view.findViewById(R.id.tv_mesh_enterprise);
            checkProgress = (ProgressBar) view.findViewById(R.id.progress);
            qualified = (TextView) view.findViewById(R.id.tv_qualified);
            checked = (TextView) view.findViewById(R.id.tv_checked);
            notCheck = (TextView) view.findViewById(R.id.tv_not_check);
            normal = (TextView) view.findViewById(R.id.tv_enterprise_normal);
            ordinary = (TextView) view.findViewById(R.id.tv_enterprise_ordinary);
            severe = (TextView) view.findViewById(R.id.tv_enterprise_severe);

            // The edit icon is always hidden in this list.
            gridEdit.setVisibility(View.GONE);

            gridNum.setOnClickListener(this);
            gridUserNum.setOnClickListener(this);
            enterpriseNum.setOnClickListener(this);
            qualified.setOnClickListener(this);
            checked.setOnClickListener(this);
            notCheck.setOnClickListener(this);
            normal.setOnClickListener(this);
            ordinary.setOnClickListener(this);
            severe.setOnClickListener(this);
        }

        @Override
        protected void updateView(Grid model) {
            // Shows the 1-based row number, so mPosition 0 shows 1.
            state.setText((mPosition + 1) + "");
            gridName.setText(model.getGridName());
            gridNum.setText(StringUtil.formatHtml(mContext, R.string.html_blue_string, mContext.getString(R.string.guide_mesh_grid),  model.getSubGridCount()));
            gridUserNum.setText(StringUtil.formatHtml(mContext, R.string.html_blue_string, mContext.getString(R.string.guide_mesh_user), model.getGridUserCount()));
            enterpriseNum.setText(StringUtil.formatHtml(mContext, R.string.html_blue_string, mContext.getString(R.string.guide_mesh_enterprise), model.getGridAgencyCount()));

            // The bar's maximum is the task count, qualified tasks set the main progress and
            // inspected tasks set the secondary progress. For example, with 10 tasks, 4 qualified
            // and 7 inspected, the main bar fills 4/10 and the secondary bar 7/10.
            checkProgress.setMax(model.getTaskCount());
            checkProgress.setProgress(model.getTaskQualifiedCount());
            checkProgress.setSecondaryProgress(model.getTaskInspectedCount());
            qualified.setText(StringUtil.formatHtml(mContext, R.string.html_gray_blue_count, mContext.getString(R.string.qualified), model.getTaskQualifiedCount()));
            checked.setText(StringUtil.formatHtml(mContext, R.string.html_gray_blue_count, mContext.getString(R.string.checked), model.getTaskInspectedCount()));
            notCheck.setText(StringUtil.formatHtml(mContext, R.string.html_gray_blue_count, mContext.getString(R.string.not_check), model.getTaskUninspectedCount()));
            // These three pass only the count, because each resource carries its own label. The
            // task cells above pass the label as a separate argument instead.
            normal.setText(StringUtil.formatHtml(mContext, R.string.mesh_grid_enterprise_normal, model.getAgencyQualifiedCount()));
            ordinary.setText(StringUtil.formatHtml(mContext,  R.string.mesh_grid_enterprise_ordinary, model.getAgencyCommonCount()));
            severe.setText(StringUtil.formatHtml(mContext, R.string.mesh_grid_enterprise_severe, model.getAgencySeriousCount()));
        }

        @Override
        protected boolean onItemSelect(boolean iSelect) {
            return false;
        }

        @Override
        protected void onItemClick(View view) {
            // Each case that navigates sets its own searchId and starts its screen itself.
            Intent intent = null;
            switch (view.getId()) {
                case R.id.tv_mesh_grid:
                    Grid gridItem = getItem(mPosition);
                     // Descends only when the grid has sub-grids. The grid id is copied into the
                     // agency id field before the grid is handed to the presenter's branch.
                     if (Integer.valueOf(gridItem.getSubGridCount()) > 0) {
                         gridItem.setAgencyId(gridItem.getGridId());
                         mPresenter.branch(gridItem);
                     }
                    break;
                case R.id.tv_mesh_griduser:
                    // The grid users and enterprises of this grid are both listed by its grid id.
                    // The enterprise list also gets search type 1.
                    intent = new Intent(mContext, ListMeshingGridUserAty.class);
                    intent.putExtra("searchId", getItem(mPosition).getGridId());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_mesh_enterprise:
                    intent = new Intent(mContext, ListMeshingEnterpriseAty.class);
                    intent.putExtra("SearchType", 1);
                    intent.putExtra("searchId", getItem(mPosition).getGridId());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_checked:
                    // The three task cells open the task list for this grid with search type 1 and
                    // a numeric TaskType or SearchGridTaskType code, passed unchanged.
                    intent = new Intent(mContext, ListMeshingTaskAty.class);
                    intent.putExtra("TaskType", 2);
                    intent.putExtra("SearchType", 1);
                    intent.putExtra("searchId", getItem(mPosition).getGridId());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_not_check:
                    intent = new Intent(mContext, ListMeshingTaskAty.class);
                    intent.putExtra("SearchGridTaskType", 5);
                    intent.putExtra("SearchType", 1);
                    intent.putExtra("searchId", getItem(mPosition).getGridId());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_qualified:
                    intent = new Intent(mContext, ListMeshingTaskAty.class);
                    intent.putExtra("TaskType", 3);
                    intent.putExtra("SearchType", 1);
                    intent.putExtra("searchId", getItem(mPosition).getGridId());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_enterprise_normal:
                    // The three enterprise state cells open the enterprise list with an agency
                    // type code. They take the grid id from mData rather than from getItem.
                    intent = new Intent(mContext, ListMeshingEnterpriseAty.class);
                    intent.putExtra("SearchGridAgencyType", 4);
                    intent.putExtra("SearchType", 1);
                    intent.putExtra("searchId", mData.getGridId());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_enterprise_ordinary:
                    intent = new Intent(mContext, ListMeshingEnterpriseAty.class);
                    intent.putExtra("SearchGridAgencyType", 2);
                    intent.putExtra("SearchType", 1);
                    intent.putExtra("searchId", mData.getGridId());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_enterprise_severe:
                    intent = new Intent(mContext, ListMeshingEnterpriseAty.class);
                    intent.putExtra("SearchGridAgencyType", 1);
                    intent.putExtra("SearchType", 1);
                    intent.putExtra("searchId", mData.getGridId());
                    mContext.startActivity(intent);
                    break;
                default:
                    // Any other clicked view opens the grid detail for the bound model, with false
                    // and a null change listener.
                    DtlMeshGridAty.start(mContext, false, mData, null, DtlMeshGridAty.class);
                    break;
            }
        }

        @Override
        public void onSelectionEnable(boolean selectionEnable) {

        }
    }
}
