/*
 * Lists Grid records through a ListMeshGridPresenter that starts in load type 2, and inflates and
 * reuses rows itself in getView. The presenter tracks navigation: setGridId sets both its current
 * agency and its grid, the arrow on a non-leaf row branches into that grid, and lastLayer and
 * resetAgency delegate to trunk and resetGird. Each ViewHolder keeps the Grid it last showed, so
 * clicks and detail-change callbacks act on that record. Rows hide the arrow and the count in load
 * type 1 or for leaf grids.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.ListMeshGridPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListMeshGridAdapter extends ListAbsAdapter<Grid> {

    /**
     * Package-private and read by ViewHolder to get the load type and to branch.
     */
    ListMeshGridPresenter mPresenter;

    public ListMeshGridAdapter(Context context, OnLoadDataListener listener, int... displayType) {
        super(context, listener, displayType);
        mPresenter = new ListMeshGridPresenter(context, listener, this);
        mPresenter.setLoadType(2);
        super.setPresenter(mPresenter);
    }

    /**
     * Returns whatever the presenter's setLoadType returns.
     */
    public boolean setLoadType(int loadType) {
        return mPresenter.setLoadType(loadType);
    }

    public void setGridId(Grid grid) {
        mPresenter.setCurrentAgency(grid);
        mPresenter.setGrid(grid);
    }


    @Override
    public boolean lastLayer() {
        return mPresenter.trunk();
    }

    @Override
    public void resetAgency() {
        mPresenter.resetGird();
    }

    /**
     * The first constructor argument, defaulting to 2 when absent. A value of 1 hides the count
     * column.
     */
    private int getDisplayType() {
        return getArgument(0, 2);
    }


    @Override
    public View getView(final int position, View mView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when there is no recycled view, and its holder is stored in
        // the tag for later reuse.
        if (mView == null) {
            mView = View.inflate(mContext, R.layout.item_agency, null);
            holder = new ViewHolder();
            holder.init(mView);
            mView.setTag(holder);
        } else {
            holder = (ViewHolder) mView.getTag();
        }

        if (holder != null) {
            holder.setData(position, getItem(position));
        }
        return mView;
    }

    protected class ViewHolder implements View.OnClickListener, DtlAbsTransferAty.OnDtlDataChangeListener<Grid> {
        protected ImageView detail;
        protected TextView name;
        protected TextView name_assist;
        protected TextView count;
        protected ImageView more;

        protected Grid data;

        public void init(View mView) {
            detail = (ImageView) mView.findViewById(R.id.detail);
            name = (TextView) mView.findViewById(R.id.name);
            name_assist = (TextView) mView.findViewById(R.id.name_assist);
            count = (TextView) mView.findViewById(R.id.count);
            more = (ImageView) mView.findViewById(R.id.more);

            detail.setImageResource(R.mipmap.icon_mesh_grid);
            more.setOnClickListener(this);
            // Keeps the arrow from taking focus, so a ListView still delivers clicks on the rest
            // of the row.
            more.setFocusable(false);
            if (getDisplayType() == 1) {
                count.setVisibility(View.GONE);
            }
            mView.setOnClickListener(this);
        }

        public void setData(int position, Grid mData) {
            update(mData);
        }

        protected void update(Grid mData) {
            name.setText(mData.getAgencyName());
            // Load type 1 hides both the arrow and the count whether or not the grid is a leaf.
            if(mPresenter.getLoadType() == 1) {
                more.setVisibility(View.INVISIBLE);
                count.setVisibility(View.GONE);
            } else if (mData.isLeaf()) {
                more.setVisibility(View.INVISIBLE);
                count.setVisibility(View.GONE);
            } else {
                more.setVisibility(View.VISIBLE);
                // Visibility is set again on every bind because a recycled view may carry GONE
                // from a leaf row. Display type 1 still keeps the count hidden.
                count.setVisibility(getDisplayType() == 1 ? View.GONE : View.VISIBLE);
                count.setText(mData.getSubGridCount());
            }
            // Stored last so that onDataChanged and onClick act on the record this row now shows.
            data = mData;
        }

        @Override
        public void onDataChanged(Grid oData) {
            // Updates only when the ids match, because a recycled holder may show another grid by
            // the time the detail screen reports a change.
            if (oData.getAgencyId() == data.getAgencyId()) {
                update(oData);
            }
        }

        @Override
        public void onDataAdd(Grid oData) {
            refresh();
        }

        @Override
        public void onClick(View v) {
            // A tap on the arrow of a leaf row does nothing. Other taps go to the item click
            // listener, with the holder as the change listener.
            if (v.equals(more)) {
                if (!data.isLeaf()) {
                    mPresenter.branch(data);
                }
            } else if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(ListMeshGridAdapter.this, data, this);
            }
        }
    }
}
