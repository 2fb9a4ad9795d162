/*
 * Shows a building's change-log entries as text rows. The constructor attaches a
 * ListBuildInfoLogPresenter for the given building id, which feeds pages into this adapter. Each
 * row shows a stamp, a user name and the content, and rows do nothing when tapped.
 */
package com.ixnomex.baseifire.view.aty.building;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.building.BuildingInfoLog;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListBuildingInfoLogAdapter extends ListAbsViewHolderAdapter<BuildingInfoLog>{

    public ListBuildingInfoLogAdapter(Context context, OnLoadDataListener listener, long buildingId) {
        super(context, listener);
        super.setPresenter(new ListBuildInfoLogPresenter(context, listener, this, buildingId));
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_building_log, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(BuildingInfoLog t1, BuildingInfoLog t2) {
        // This always returns false, so no two log entries ever count as the same item.
        return false;
    }

    class ViewHolder extends AbsViewHolder{

        private TextView textView;

        @Override
        protected void initView(View itemView) {
            textView = (TextView) itemView.findViewById(R.id.tv_building_log);
        }

        @Override
        protected void update(BuildingInfoLog item) {
            // The stamp and the user name, separated by " - ", form the first line; the content
            // follows after a newline.
            textView.setText(item.getManageStamps()+" - "+item.getManageUserName()+"\n"+item.getManageContent());
        }

        @Override
        public void onClick(View v) {}
    }
}
