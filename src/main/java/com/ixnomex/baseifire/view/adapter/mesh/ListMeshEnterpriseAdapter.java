/*
 * Lists enterprise agencies from a ListGridAgencyPresenter set to search type 1 with id 0, using
 * the plain view-holder base rather than the add/select one. Each row shows the agency name, the
 * grid name and, when known, the last inspection date. Tapping a row opens the agency detail
 * screen with the row's holder as the change listener.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.ListGridAgencyPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshGridAgencyAty;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListMeshEnterpriseAdapter extends ListAbsViewHolderAdapter<GridAgency> {

    public ListMeshEnterpriseAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
        ListGridAgencyPresenter presenter = new ListGridAgencyPresenter(context, listener, this);
        presenter.setSearchType(1, 0);
        super.setPresenter(presenter);
    }

    @Override
    protected boolean isSameId(GridAgency data1, GridAgency data2) {
        // Rows are matched by agency id, so two agencies in the same grid stay separate items.
        return data1.getAgencyId() == data2.getAgencyId();
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_agency2, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }


    /**
     * Fixed styling is applied once in initView because views are reused, and update changes only
     * the text.
     */
    protected class ViewHolder extends AbsViewHolder {
        protected ImageView detail;
        protected TextView name;
        protected TextView name_assist;
        protected TextView count;
        protected ImageView more;

        @Override
        protected void initView(View mView) {
            detail = (ImageView) mView.findViewById(R.id.detail);
            name = (TextView) mView.findViewById(R.id.name);
            name_assist = (TextView) mView.findViewById(R.id.name_assist);
            count = (TextView) mView.findViewById(R.id.count);
            more = (ImageView) mView.findViewById(R.id.more);
            // Each inflated row gets the same treatment: assist line shown, count restyled as
            // small assist-coloured text, fixed icon, more arrow hidden.
            name_assist.setVisibility(View.VISIBLE);
            count.setTextColor(mContext.getResources().getColor(R.color.tv_assist));
            count.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
            detail.setImageResource(R.mipmap.icon_mesh_agency);
            more.setVisibility(View.GONE);
            int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.edge_distance_middle);
            // setPadding replaces all four sides, so the vertical padding becomes zero while the
            // horizontal padding comes from edge_distance_middle.
            mView.setPadding(padding, 0, padding, 0);
            mView.setOnClickListener(this);
        }

        @Override
        protected void update(GridAgency mData) {
            name.setText(mData.getAgencyName());
            name_assist.setText(mData.getGridName());
            // The label resource is set first and the date appended, so the text reads label then
            // date. A null or empty date clears the field so a reused row does not keep the
            // previous agency's date.
            if (!TextUtils.isEmpty(mData.getLastInspectDate())) {
                count.setText(R.string.mesh_enterprise_last_inspect);
                count.append(mData.getLastInspectDate());
            } else {
                count.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            // Passes the holder itself as the detail screen's change listener, which the holder
            // type must implement for this call to compile.
            DtlMeshGridAgencyAty.start(mContext, false, mData, this, DtlMeshGridAgencyAty.class);
        }
    }


}
