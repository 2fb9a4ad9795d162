/*
 * Lists grid users in the shared item_agency row layout, loading them through a
 * ListGridUserPresenter. getView creates a ViewHolder once per new row view, stores it as the
 * view's tag and rebinds it on reuse. Each holder is also the change listener handed to the user
 * detail screen: a changed user updates its row, and an added user refreshes the whole list.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.ListGridUserPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshUserAty;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListMeshUserAdapter extends ListAbsAdapter<GridUser> {

    public ListMeshUserAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
        super.setPresenter(new ListGridUserPresenter(mContext, listener, this));
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_agency, null);
            holder = new ViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Null only if a recycled view carries a tag that is not a holder; such a view is returned
        // without binding.
        if (holder != null) {
            holder.setData(position, getItem(position));
        }

        return convertView;
    }


    /**
     * Acts as both row click handler and detail-change listener, so the detail screen opened from
     * a row reports back to that row's holder.
     */
    protected class ViewHolder implements View.OnClickListener,DtlAbsTransferAty.OnDtlDataChangeListener<GridUser> {
        protected ImageView detail;
        protected TextView count;
        protected TextView name;
        protected TextView name_assist;
        protected ImageView more;
        protected GridUser data;

        /**
         * Adapts the agency layout to a user: the assist line shows, the more arrow is hidden, a
         * user-detail icon is used and horizontal padding is set.
         */
        public void init(View view) {
            detail = (ImageView) view.findViewById(R.id.detail);
            name = (TextView) view.findViewById(R.id.name);
            name_assist = (TextView) view.findViewById(R.id.name_assist);
            count = (TextView) view.findViewById(R.id.count);
            more = (ImageView) view.findViewById(R.id.more);
            name_assist.setVisibility(View.VISIBLE);
            count.setTextColor(mContext.getResources().getColor(R.color.tv_assist));
            detail.setImageResource(R.mipmap.icon_user_detail);
            more.setVisibility(View.GONE);
            int px = mContext.getResources().getDimensionPixelOffset(R.dimen.edge_distance_middle);
            view.setPadding(px, 0, px, 0);
            view.setOnClickListener(this);
        }

        /**
         * The position is not used; binding depends only on the user.
         */
        public void setData(int position, GridUser data) {
            update(data);
        }

        protected void update(GridUser data) {
            this.data = data;
            this.name.setText(data.getName());
            this.name_assist.setText(data.getGridName());
            // Users with the enterprise function show the label followed by the count, for example
            // the label then "3" for three enterprises; other users get an empty count.
            if (data.hasEnterpriseFunction()){
                count.setText(R.string.mesh_user_enterprise);
                this.count.append(Integer.toString(data.getEnterpriseCount()));
            } else {
                count.setText(null);
            }
        }

        @Override
        public void onDataChanged(GridUser data) {
            // The holder may have been rebound to another user while the detail screen was open,
            // so only a matching user id updates the row.
            if (this.data.getUserId() == data.getUserId()){
                update(data);
            }
        }

        @Override
        public void onDataAdd(GridUser data) {
            // An added user changes the list itself, so the whole adapter reloads instead of one
            // row.
            ListMeshUserAdapter.this.refresh();
        }

        @Override
        public void onClick(View view){
            // Opens the user detail screen for the bound user, passing this holder as the listener
            // for changes.
            DtlMeshUserAty.start(mContext, false, this.data, this, DtlMeshUserAty.class);
        }
    }
}
