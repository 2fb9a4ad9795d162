/*
 * Shows grids with their task completion and lets the user drill down into a grid. A
 * MeshTaskGridPresenter built with the start and end points loads the rows. Clicking a row
 * branches the presenter into that grid and tells the OnLoadFailedListener which grid id is
 * loading. lastLayer and getGridId read the presenter's current position. Load results go first to
 * the base adapter and then to the listener, and ListMeshGridUserAdapter uses the same listener
 * type to report grid clicks.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskGridPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListMeshTaskGridInfoAdapter extends ListAbsSelectAdapter<Grid> {

    private MeshTaskGridPresenter mPresenter;
    private OnLoadFailedListener mListener;

    /**
     * Callbacks for the hosting screen. onLoad receives the grid id being opened, and onSuccess or
     * onFailed follow each load result.
     */
    public interface OnLoadFailedListener {
        void onLoad(long id);

        void onSuccess();

        void onFailed();
    }

    public ListMeshTaskGridInfoAdapter(Context context, OnLoadDataListener listener, String startPoint,String endPoint,int...types) {
        super(context, listener, types);
        mPresenter = new MeshTaskGridPresenter(context, listener, this,startPoint,endPoint);
        super.setPresenter(mPresenter);
    }

    public void setLoadFailedListener(OnLoadFailedListener listener) {
        mListener = listener;
    }

    /**
     * Forwards the new range to the presenter; the range is not kept in this adapter.
     */
    @Override
    public void setTime(String startPoint,String endPoint) {
        mPresenter.setTime(startPoint, endPoint);
    }

    /**
     * Whether the adapter is at its last layer is decided entirely by the presenter's trunk().
     */
    @Override
    public boolean lastLayer() {
        return mPresenter.trunk();
    }


    /**
     * Reports no two grids as the same item, whatever their ids.
     */
    @Override
    protected boolean isSameId(Grid data, Grid data1) {
        return false;
    }

    /**
     * Reads the agency id of the presenter's current agency, not of any row.
     */
    public long getGridId() {
        return mPresenter.getCurrentAgency().getAgencyId();
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_task_grid, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<Grid>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    /**
     * The base adapter handles the data first, then the listener is told, so the listener sees the
     * updated list.
     */
    @Override
    public void onSuccess(String tag, List<Grid> list, int totalNum) {
        super.onSuccess(tag, list, totalNum);
        if (mListener !=null) {
            mListener.onSuccess();
        }
    }

    @Override
    public void onFailed(String tag, int tryNum, int errorNum) {
        super.onFailed(tag, tryNum, errorNum);
        if (mListener !=null) {
            mListener.onFailed();
        }
    }

    class ViewHolder extends AbsSelectViewHolder {

        TextView gridName;
        TextView complete;
        ProgressBar progress;
        TextView taskSum;

        @Override
        protected void initView(View mView) {
            gridName = mView.findViewById(R.id.tv_grid_name);
            complete = mView.findViewById(R.id.tv_complete_percent);
            progress = mView.findViewById(R.id.progress);
            taskSum = mView.findViewById(R.id.tv_task_num);
        }

        @Override
        protected boolean onItemSelect(boolean selectState) {
            return false;
        }

        @Override
        public void onSelectionEnable(boolean selectionMode) {

        }

        /**
         * The bar always has a maximum of 100 and holds the completion percentage directly, so 35
         * fills 35 of 100.
         */
        @Override
        protected void updateView(Grid data) {
            gridName.setText(data.getGridName());
            complete.setText(mContext.getString(R.string.mesh_task_complete_percent, data.getTaskCompletePer()));
            progress.setMax(100);
            progress.setProgress(data.getTaskCompletePer());
            taskSum.setText("" + data.getTaskCount());

        }

        @Override
        protected void onItemClick(View v) {
            Grid mGrid = getItem(mPosition);
            // Copies the grid id into the agency id before branching, so the presenter receives a
            // Grid whose agency id is the grid id.
            mGrid.setAgencyId(mGrid.getGridId());
            mPresenter.branch(mGrid);
            if (mListener!=null) {
                mListener.onLoad(mGrid.getGridId());
            }


        }
    }
}
