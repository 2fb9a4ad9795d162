/*
 * Adapter for grid inspection tasks whose data source depends on the constructor used. The plain
 * constructor uses a ListMeshTaskPresenter. The trade constructor uses a ListTradeMeshPresenter
 * limited by trade type, index range and agency. The supervision constructor uses a
 * ListMeshTaskPresenter with an inspect type and sets the supervision flag. The ViewHolder fills
 * the item_todo layout, and a click opens DtlMeshTaskAty with that flag.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.ListMeshTaskPresenter;
import com.ixnomex.baseifire.presenter.trade.ListTradeMeshPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshTaskAty;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

/**
 * 网格化--检查任务
 */
public class ListMeshTaskAdapter extends ListAbsSelectAdapter<GridInspectTask> {

    /**
     * True only when the supervision constructor was used; sent as the SUPERVISION extra so the
     * detail screen knows the kind of task.
     */
    private boolean isSupervision;
    public ListMeshTaskAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
        super.setPresenter(new ListMeshTaskPresenter(context, listener, this));
    }

    /**
     * The range from startIndex to endIndex and the agency id go to the trade presenter. The
     * agency id is set before the presenter is registered.
     */
    public ListMeshTaskAdapter(Context context, OnLoadDataListener listener, String tradeType, int startIndex, int endIndex, long agencyId) {
        super(context, listener);
        ListTradeMeshPresenter presenter = new ListTradeMeshPresenter(context, listener, this, tradeType, startIndex, endIndex);
        presenter.setAgencyId(agencyId);
        super.setPresenter(presenter);
    }

    /**
     * Casts the presenter to ListMeshTaskPresenter, so it requires the presenter to be that type,
     * as the plain and supervision constructors set it.
     */
    @Override
    public void setBottomGuideParam(int showType) {
        ((ListMeshTaskPresenter) getPresenter()).setSearchType(showType);
    }

    public static final String SUPERVISION = "Supervision";
    /**
     * 监督任务
     */
    public ListMeshTaskAdapter(Context context, OnLoadDataListener listener, int inspectType) {
        super(context, listener);
        ListMeshTaskPresenter presenter = new ListMeshTaskPresenter(context, listener, this);
        isSupervision = true;
        presenter.setInspectType(inspectType);
        super.setPresenter(presenter);
    }


    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_todo, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<GridInspectTask>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    /**
     * Two tasks count as the same item when their arrange ids are equal.
     */
    @Override
    protected boolean isSameId(GridInspectTask data, GridInspectTask data1) {
        return data.getArrangeId() == data1.getArrangeId();
    }


    private class ViewHolder extends AbsSelectViewHolder {

        TextView time;
        TextView state;
        TextView type;
        TextView name;
        TextView read;

        @Override
        protected void initView(View mView) {
            time = mView.findViewById(R.id.time);
            state = mView.findViewById(R.id.state);
            type = mView.findViewById(R.id.type);
            name = mView.findViewById(R.id.name);
            read = mView.findViewById(R.id.read);
        }

        @Override
        public void updateView(GridInspectTask data) {
            state.setText(data.getTaskStatusName());
            // Overtime takes precedence: an overtime task gets the overtime color even if it is
            // also finished.
            if (data.isOverTime()) {
                state.setBackgroundResource(R.color.bg_state_overtime);
            } else {
                state.setBackgroundResource(data.isFinish() ? R.color.bg_state_finish : R.color.bg_state_normal);
            }

            name.setText(DateFmtUtil.changeDateFormat(data.getTaskDate()));
            read.setText(data.getPlanTypeName());
            read.setBackgroundResource(R.drawable.bg_round_label);
            read.setTextColor(mContext.getResources().getColor(R.color.stroke_lightgray));
            time.setText(data.getAgencyName());
            type.setText(data.getUserName());
        }

        /**
         * Opens the detail screen for the row at mPosition, adding the supervision flag to the
         * intent.
         */
        @Override
        protected void onItemClick(View v) {
            Intent intent = new Intent(mContext, DtlMeshTaskAty.class);
            intent.putExtra(SUPERVISION, isSupervision);
            DtlMeshTaskAty.start(mContext, getItem(mPosition), DtlMeshTaskAty.class, intent);
        }

        @Override
        protected boolean onItemSelect(boolean selectState) {
            return false;
        }

        @Override
        public void onSelectionEnable(boolean selectionMode) {

        }
    }
}
