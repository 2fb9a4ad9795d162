/*
 * Lists the buildings of a given Agency, reusing the item_agency row layout. The constructor
 * passes presentType to the base adapter and gives the agency to ListBuildingPresenter. getView
 * caches one ViewHolder per row view in its tag. The holder adapts the agency layout for
 * buildings: it sets a building icon, shows the secondary line and hides the "more" image.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListBuildingPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Building;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListBuildingAdapter extends ListAbsAdapter<Building> {

    public ListBuildingAdapter(Context context, OnLoadDataListener callback, int presentType, Agency agency) {
        // presentType is handed to the base adapter; the holder reads arguments back through
        // getArgument.
        super(context, callback, presentType);
        setPresenter(new ListBuildingPresenter(context, callback, this, agency));
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means a fresh row: it is inflated and its holder stored as the tag.
        // Otherwise the holder is taken from the tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_agency, null);

            holder = new ViewHolder();
            holder.init(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (holder != null) {
            holder.setData(i, getItem(i));
        }

        return view;
    }

    private class ViewHolder {
        protected ImageView detail;
        protected TextView name;
        protected TextView name_assist;
        protected TextView count;
        protected ImageView more;

        protected Building data;

        public void init(View parent) {
            detail = (ImageView) parent.findViewById(R.id.detail);
            name = (TextView) parent.findViewById(R.id.name);
            name_assist = (TextView) parent.findViewById(R.id.name_assist);
            count = (TextView) parent.findViewById(R.id.count);
            more = (ImageView) parent.findViewById(R.id.more);

            // These look changes are made once per inflated row in init, not on every bind,
            // because they do not depend on the item.
            detail.setImageResource(R.mipmap.icon_agency_build);
            name_assist.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);

            // 第一个参数为1时隐藏图标
            if (getArgument(0, 2) == 1)
                detail.setVisibility(View.GONE);
        }

        /**
         * The position i is ignored; only the building is shown.
         */
        public void setData(int i, Building building) {
            this.update(building);
        }

        protected void update(Building data) {
            name.setText(data.getBuildingName());
            // The secondary line reads agency(address). For example, agency "A" and address "B"
            // give "A(B)". String.format writes a null value as "null".
            name_assist.setText(String.format("%s(%s)", data.getAgencyName(), data.getAddress()));

            this.data = data;
        }

    }
}
