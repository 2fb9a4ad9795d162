/*
 * Lists GridAgency rows and turns taps on their parts into navigation. The constructor builds a
 * ListMeshAgencyPresenter that holds the search filters and hands it to the base adapter. Each
 * row's ViewHolder fills its views from a GridAgency in updateView and sends clicks to
 * onItemClick. Some taps open a task, a grid user or a map directly, and others start a task list
 * screen whose searchId is chosen after the switch. A tap anywhere else opens the enterprise
 * detail, and edits made there come back through onDataChangeListener and replace the matching
 * row.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.ListMeshAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshGridUserAty;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshTaskAty;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshingEnterpriseAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingTaskAty;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;

public class ListMeshingEnterpriseAdapter extends ListAbsSelectAdapter<GridAgency> {
    ListMeshAgencyPresenter mPresenter;
    /**
     * Optional. When it is null, the grid name gets no pressed background and tapping it does
     * nothing.
     */
    private ListMeshTaskGridInfoAdapter.OnLoadFailedListener mListener;

    public ListMeshingEnterpriseAdapter(Context context, OnLoadDataListener listener, long searchId, int searchType, int gridAgencyType) {
        super(context, listener);
        // The presenter gets this adapter and the load listener and keeps the three search
        // filters. The filters are set before setPresenter, so the base adapter receives a
        // presenter that is already configured.
        mPresenter = new ListMeshAgencyPresenter(context, listener, this);
        mPresenter.setSearchId(searchId);
        mPresenter.setSearchType(searchType);
        mPresenter.setSearchGridAgencyType(gridAgencyType);
        setPresenter(mPresenter);
    }

    /**
     * Changes only the agency-type filter on the existing presenter. This method does not start a
     * reload itself.
     */
    public void setSearchGridAgencyType(int searchGridAgencyType) {
        mPresenter.setSearchGridAgencyType(searchGridAgencyType);
    }

    /**
     * Holders read the listener in initView, so any holder already set up keeps the grid-name
     * background chosen before this call. Taps on the grid name still reach the new listener.
     */
    public void setOnFailListener(ListMeshTaskGridInfoAdapter.OnLoadFailedListener listener) {
        mListener = listener;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_mesh_enterprise, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(GridAgency modelA, GridAgency modelB) {
        // Reports that no two agencies share an id, whatever their fields hold.
        return false;
    }

    class ViewHolder extends AbsSelectViewHolder {

        private TextView state;
        private TextView enterpriseName;
        private TextView enterpriseMaster;
        private TextView address;
        private TextView gridName;
        private TextView gridUserName;
        private LinearLayout task;
        private TextView taskState;
        private TextView taskTime;
        private TextView checkNum;
        private TextView normalNum;
        private TextView ordinaryNum;
        private TextView severeNum;
        /**
         * Builds a new ChgLatLng from the agency's lat and lng on each call, so MapHelper.show can
         * place the single agency passed from the address tap.
         */
        private MapHelper.GetModelLatLng<GridAgency> mGetModelLatLng = new MapHelper.GetModelLatLng<GridAgency>() {
            @Override
            public ChgLatLng getLatLng(GridAgency gridAgency) {
                ChgLatLng latLng = new ChgLatLng();
                latLng.lat = gridAgency.getLat();
                latLng.lng = gridAgency.getLng();
                return latLng;
            }
        };

        @Override
        protected void initView(View view) {
            state = (TextView) view.findViewById(R.id.state);
            enterpriseName = (TextView) view.findViewById(R.id.tv_enterprise_name);
            enterpriseMaster = (TextView) view.findViewById(R.id.tv_enterprise_master);
            address = (TextView) view.findViewById(R.id.tv_address);
            gridName = (TextView) view.findViewById(R.id.tv_grid_name);
            gridUserName = (TextView) view.findViewById(R.id.tv_grid_user_name);
            task = (LinearLayout) view.findViewById(R.id.llyt_last_task);
            taskState = (TextView) view.findViewById(R.id.tv_last_task_state);
            taskTime = (TextView) view.findViewById(R.id.tv_last_task_time);
            checkNum = (TextView) view.findViewById(R.id.tv_checked_num);
            normalNum = (TextView) view.findViewById(R.id.tv_normal_num);
            ordinaryNum = (TextView) view.findViewById(R.id.tv_ordinary_num);
            severeNum = (TextView) view.findViewById(R.id.tv_severe_num);
            // Resource 0 clears the background, so the grid name looks pressable only when a
            // load-failed listener was set before this holder was set up.
            gridName.setBackgroundResource(mListener == null ? 0 : R.drawable.selector_press_normal);

            // Every part registered here sends its click to onItemClick through this holder. The
            // status, name and contact views are not registered.
            address.setOnClickListener(this);
            gridName.setOnClickListener(this);
            gridUserName.setOnClickListener(this);
            task.setOnClickListener(this);
            checkNum.setOnClickListener(this);
            normalNum.setOnClickListener(this);
            ordinaryNum.setOnClickListener(this);
            severeNum.setOnClickListener(this);
        }

        @Override
        protected void updateView(GridAgency model) {
            state.setText(model.getAgencyStatus());

            // 设置状态颜色
            if(model.getAgencyStatus().equals(mContext.getString(R.string.mesh_enterprise_normal))) {
                state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_normal));
            } else if(model.getAgencyStatus().equals(mContext.getString(R.string.mesh_enterprise_ordinary))) {
                state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
            } else if(model.getAgencyStatus().equals(mContext.getString(R.string.mesh_enterprise_severe))) {
                state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_severe));
            }

            enterpriseName.setText(model.getAgencyName());
            enterpriseMaster.setText(model.getContact());
            address.setText(model.getAddress());
            gridName.setText(model.getGridName());
            // A grid user id of 0 selects the red icon. The same 0 check makes a tap on the grid
            // user name open nothing.
            Drawable drawable = mContext.getResources().getDrawable(
                    model.getGridUserId() == 0 ? R.mipmap.icon_mesh_task_griduser_red : R.mipmap.icon_mesh_task_griduser);
            gridUserName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            gridUserName.setText(model.getGridUserName());
            // A task id of 0 means there is no last task. The text says so, the time is cleared,
            // and a tap on the task block opens nothing.
            if (model.getTaskId() == 0) {
                taskState.setText(mContext.getString(R.string.mesh_enterprise_no_check_task));
                taskTime.setText("");
            } else {
                taskState.setText(model.getTaskStatusName());
                // Shows the last inspection date and the task user's name joined by a hyphen.
                taskTime.setText(model.getLastInspectDate() + "-" + model.getTaskUserName());
            }
            // All four count cells use the same HTML resource. The count is passed first and the
            // label second.
            checkNum.setText(StringUtil.formatHtml(mContext, R.string.html_blue_count_br_gray,
                    model.getTaskInspectedCount(), mContext.getString(R.string.mesh_enterprise_be_checked)));
            normalNum.setText(StringUtil.formatHtml(mContext, R.string.html_blue_count_br_gray,
                    model.getTaskQualifiedCount(), mContext.getString(R.string.mesh_enterprise_normal)));
            ordinaryNum.setText(StringUtil.formatHtml(mContext, R.string.html_blue_count_br_gray,
                    model.getTaskCommonCount(), mContext.getString(R.string.mesh_enterprise_ordinary)));
            severeNum.setText(StringUtil.formatHtml(mContext, R.string.html_blue_count_br_gray,
                    model.getTaskSeriousCount(), mContext.getString(R.string.mesh_enterprise_severe)));
        }

        @Override
        protected boolean onItemSelect(boolean iSelect) {
            return false;
        }

        @Override
        protected void onItemClick(View view) {
            // Stays null for the cases that navigate on their own or have nothing to open, so the
            // shared start below is skipped for them.
            Intent intent = null;
            switch (view.getId()) {
                case R.id.llyt_last_task:
                    // Builds the task from the agency row itself and opens it only when a task
                    // exists.
                    GridAgency taskAgency = getItem(mPosition);
                    if (taskAgency.getTaskId() != 0) {
                        GridInspectTask task = new GridInspectTask(taskAgency);
                        DtlMeshTaskAty.start(mContext, task, DtlMeshTaskAty.class);
                    }
                    break;
                case R.id.tv_grid_name:
                    if (mListener != null) {
                        // Passes the row's grid id to the listener instead of opening a screen.
                        mListener.onLoad(getItem(mPosition).getGridId());
                    }
                    break;
                case R.id.tv_address:
                    ArrayList<GridAgency> addressList = new ArrayList<GridAgency>();
                    // Wraps the bound model in a one-item list, so the map shows only this agency,
                    // located through mGetModelLatLng.
                    addressList.add(mData);
                    MapHelper.show(mContext, addressList, mGetModelLatLng);
                    break;
                case R.id.tv_grid_user_name:
                    if (getItem(mPosition).getGridUserId() != 0) {
                        intent = new Intent(mContext, DtlMeshGridUserAty.class);
                        intent.putExtra("GridUserId", getItem(mPosition).getGridUserId());
                    }
                    break;
                case R.id.tv_checked_num:
                    // The four count cells open the same task list screen with different numeric
                    // codes. The codes are passed through unchanged, and searchId is added after
                    // the switch.
                    intent = new Intent(mContext, ListMeshingTaskAty.class);
                    intent.putExtra("SearchGridTaskType", 11);
                    intent.putExtra("TaskType", 2);
                    intent.putExtra("SearchType", 3);
                    break;
                case R.id.tv_normal_num:
                    intent = new Intent(mContext, ListMeshingTaskAty.class);
                    intent.putExtra("TaskType", 3);
                    intent.putExtra("SearchType", 3);
                    break;
                case R.id.tv_ordinary_num:
                    intent = new Intent(mContext, ListMeshingTaskAty.class);
                    intent.putExtra("SearchGridTaskType", 19);
                    intent.putExtra("SearchType", 3);
                    break;
                case R.id.tv_severe_num:
                    intent = new Intent(mContext, ListMeshingTaskAty.class);
                    intent.putExtra("SearchGridTaskType", 20);
                    intent.putExtra("SearchType", 3);
                    break;
                default:
                    // Any other clicked view opens this row's detail screen and passes
                    // onDataChangeListener, so edits come back to the list.
                    DtlMeshingEnterpriseAty.start(mContext, getItem(mPosition), onDataChangeListener, DtlMeshingEnterpriseAty.class);
                    break;
            }
            // Reached in the grid user case only when a grid user id exists, and in all four
            // count-cell cases.
            if (intent != null) {
                // the grid user detail is searched by grid id, the task lists by agency id
                intent.putExtra("searchId", view.getId() == R.id.tv_grid_user_name ? getItem(mPosition).getGridId(): getItem(mPosition).getAgencyId());
                mContext.startActivity(intent);
            }
        }

        /**
         * Edits made in the detail screen are written back to the row with the same agency id.
         * Adding is not handled.
         */
        private DtlAbsTransferAty.OnDtlDataChangeListener<GridAgency> onDataChangeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<GridAgency>() {
            @Override
            public void onDataAdd(GridAgency data) {

            }

            @Override
            public void onDataChanged(GridAgency data) {
                // Scans the list in order by agency id. Only the first match is replaced and
                // redrawn, and if nothing matches the list is left as it is.
                for (int i = 0; i < mListData.size(); i++) {
                    if (mListData.get(i).getAgencyId() == data.getAgencyId()) {
                        mListData.set(i, data);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        };

        @Override
        public void onSelectionEnable(boolean selectionEnable) {

        }
    }
}
