/*
 * Lists the grid users of one grid, each row showing the user's task progress, enterprise count,
 * recent records and last known position. The constructor builds a ListMeshGridUserPresenter with
 * the grid id and date range and registers it as the adapter's presenter. The inner ViewHolder
 * inflates item_mesh_grid_user, binds a GridUser into it and registers itself as click listener on
 * most of its text views. Its onItemClick opens a different screen for each clicked view: a
 * filtered task list, the user's enterprises, trajectory, a map or the user detail screen.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.ListMeshGridUserPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshGridUserAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingEnterpriseAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingTaskAty;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.module.trajectory.TrajectoryListAty;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ListMeshGridUserAdapter extends ListAbsSelectAdapter<GridUser> {

    private ListMeshGridUserPresenter mPresenter;
    /**
     * Only onLoad of this listener is used here, called with the clicked row's grid id. The
     * listener also decides whether the grid name gets a pressable background when a row's views
     * are built.
     */
    private ListMeshTaskGridInfoAdapter.OnLoadFailedListener mListener;
    /**
     * Null until setTime is called, because the constructor passes its dates only to the
     * presenter. Read only when the detail screen is opened.
     */
    private String mStartDate;
    private String mEndDate;

    public ListMeshGridUserAdapter(Context context, OnLoadDataListener linster, long gridId, String startDate, String endDate, int ...status) {
        super(context, linster, status);
        mPresenter = new ListMeshGridUserPresenter(context, linster, this);
        mPresenter.setGridId(gridId);
        mPresenter.setTime(startDate, endDate);
        setPresenter(mPresenter);
    }

    /**
     * Only stores the range for the detail screen intent; it does not pass the range on to the
     * presenter.
     */
    @Override
    public void setTime(String startDate, String endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
    }

    /**
     * Reports no two users as the same item, whatever their ids.
     */
    @Override
    protected boolean isSameId(GridUser data, GridUser data1) {
        return false;
    }

    public void setOnFailListener(ListMeshTaskGridInfoAdapter.OnLoadFailedListener listener) {
        mListener = listener;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_mesh_grid_user, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<GridUser>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    class ViewHolder extends AbsSelectViewHolder {

        TextView state;
        TextView gridUserName;
        TextView gridName;
        TextView enterpriseNum;
        TextView trajectory;
        ProgressBar progressBar;
        TextView qualified;
        TextView checked;
        TextView notCheck;
        TextView weekRecord;
        TextView monthRecord;
        TextView seasonRecord;
        TextView lastAddress;
        TextView lastTime;

        /**
         * Runs when a holder is built, so mListener must already be set for the grid name to get
         * its pressed-state background; holders built before setOnFailListener keep no background.
         */
        @Override
        protected void initView(View mView) {
            state = mView.findViewById(R.id.state);
            gridUserName = mView.findViewById(R.id.tv_grid_user_name);
            gridName = mView.findViewById(R.id.tv_grid_name);
            enterpriseNum = mView.findViewById(R.id.tv_enterprise);
            trajectory = mView.findViewById(R.id.tv_grid_trajectory);
            progressBar = mView.findViewById(R.id.progress);
            qualified = mView.findViewById(R.id.tv_qualified);
            checked = mView.findViewById(R.id.tv_checked);
            notCheck = mView.findViewById(R.id.tv_not_check);
            weekRecord = mView.findViewById(R.id.tv_week_record);
            monthRecord = mView.findViewById(R.id.tv_month_record);
            seasonRecord = mView.findViewById(R.id.tv_season_record);
            lastAddress = mView.findViewById(R.id.tv_last_address);
            lastTime = mView.findViewById(R.id.tv_last_time);

            // Resource 0 clears the background, marking the grid name as not clickable when no
            // listener exists.
            gridName.setBackgroundResource(mListener == null ? 0 : R.drawable.selector_press_normal);
            gridName.setOnClickListener(this);
            enterpriseNum.setOnClickListener(this);
            trajectory.setOnClickListener(this);
            qualified.setOnClickListener(this);
            checked.setOnClickListener(this);
            notCheck.setOnClickListener(this);
            weekRecord.setOnClickListener(this);
            monthRecord.setOnClickListener(this);
            seasonRecord.setOnClickListener(this);
            lastAddress.setOnClickListener(this);
        }

        @Override
        protected boolean onItemSelect(boolean selectState) {
            return false;
        }

        @Override
        public void onSelectionEnable(boolean selectionMode) {

        }

        @Override
        protected void updateView(final GridUser data) {
            // The row number is 1-based: mPosition 0 shows "1".
            state.setText("" + (mPosition + 1));
            gridUserName.setText(data.getName());
            gridName.setText(data.getGridName());
            enterpriseNum.setText("" + data.getEnterpriseCount());
            // The bar is scaled to the total task count, with qualified as primary and inspected
            // as secondary progress. For example, 10 tasks, 4 qualified and 7 inspected fill 40%
            // and 70% of the bar.
            progressBar.setMax(data.getTaskCount());
            progressBar.setProgress(data.getTaskQualifiedCount());
            progressBar.setSecondaryProgress(data.getTaskInspectedCount());
            qualified.setText(StringUtil.formatHtml(mContext, R.string.html_gray_blue_count, mContext.getString(R.string.qualified), data.getTaskQualifiedCount()));
            checked.setText(StringUtil.formatHtml(mContext, R.string.html_gray_blue_count, mContext.getString(R.string.checked), data.getTaskInspectedCount()));
            notCheck.setText(StringUtil.formatHtml(mContext, R.string.html_gray_blue_count, mContext.getString(R.string.not_check), data.getTaskUninspectedCount()));
            weekRecord.setText(StringUtil.formatHtml(mContext, R.string.html_blue_count_br_gray, mData.getTaskInWeekCount(), mContext.getString(R.string.mesh_grid_user_last_week)));
            monthRecord.setText(StringUtil.formatHtml(mContext, R.string.html_blue_count_br_gray, mData.getTaskInMonthCount(), mContext.getString(R.string.mesh_grid_user_last_month)));
            seasonRecord.setText(StringUtil.formatHtml(mContext, R.string.html_red_count_br_gray, mData.getTaskExpiredInQuarterCount(), mContext.getString(R.string.mesh_grid_user_last_season)));
            // An empty or missing position shows the no-coordinates message instead of an address.
            lastAddress.setText(TextUtils.isEmpty(mData.getPosition()) ? mContext.getString(R.string.err_map_no_latlng) : mData.getPosition());
            lastTime.setText(TextUtils.isEmpty(mData.getLoginTime()) ? "" : mData.getLoginTime());
        }

        /**
         * Each id registered in initView has its own branch and returns. Only a view id not
         * matched below reaches the detail screen at the end.
         */
        @Override
        protected void onItemClick(View v) {
            // The task list is filtered with TaskType 2 for this user.
            if ( v.getId() == R.id.tv_checked) {
                toTask("TaskType", 2);
                return;
            } else if (v.getId() == R.id.tv_enterprise) { //管辖的企业
                Intent intent = new Intent(mContext, ListMeshingEnterpriseAty.class);
                intent.putExtra("SearchType", 2);
                intent.putExtra("searchId", getItem(mPosition).getUserId());
                mContext.startActivity(intent);
                return;
            } else if (v.getId() == R.id.tv_grid_name) {
                if (mListener != null) {
                    // Passes the grid id of the clicked row so the listener can load that grid;
                    // without a listener the click does nothing.
                    mListener.onLoad(getItem(mPosition).getGridId());
                }
                return;
            } else if (v.getId() == R.id.tv_grid_trajectory) {
                Intent intent = new Intent(mContext, TrajectoryListAty.class);
                intent.putExtra("user_id", mData.getUserId());
                mContext.startActivity(intent);
                return;
            } else if (v.getId() == R.id.tv_last_address) {
                // 地图查看
                List<GridUser> userList = new ArrayList<>();
                userList.add(mData);
                MapHelper.show(mContext, userList, mGetModelLatLng);
                return;
            } else {
                if (v.getId() == R.id.tv_month_record) {
                    // 本月
                    toTask("SearchGridTaskType", 17);
                    return;
                } else if (v.getId() == R.id.tv_not_check) {
                    //未检查
                    toTask("SearchGridTaskType", 5);
                    return;
                }  else if (v.getId() == R.id.tv_qualified) {
                    toTask("TaskType", 3);
                    return;
                } else if (v.getId() == R.id.tv_season_record) {
                    // 本季度
                    toTask("SearchGridTaskType", 18);
                    return;
                } else if (v.getId() == R.id.tv_week_record) {
                    // 本周
                    toTask("SearchGridTaskType", 16);
                    return;
                }
                // Passes the date range stored by setTime; both extras are null if setTime was
                // never called.
                Intent intent = new Intent(mContext, DtlMeshGridUserAty.class);
                intent.putExtra("StartDate", mStartDate);
                intent.putExtra("EndDate", mEndDate);
                DtlMeshGridUserAty.start(mContext, mData, DtlMeshGridUserAty.class, intent);
            }
        }

        /**
         * Opens the task list filtered by the given key and value. SearchType 2 and searchId mark
         * the search as being for the user at mPosition.
         */
        private void toTask(String key,int value) {
            Intent intent = new Intent(mContext, ListMeshingTaskAty.class);
            intent.putExtra(key, value);
            intent.putExtra("SearchType", 2);
            intent.putExtra("searchId", getItem(mPosition).getUserId());
            mContext.startActivity(intent);
        }

        /**
         * Converts a GridUser to the map's ChgLatLng by copying its latitude and longitude, for
         * MapHelper.show.
         */
        private MapHelper.GetModelLatLng<GridUser> mGetModelLatLng = new MapHelper.GetModelLatLng<GridUser>() {

            @Override
            public ChgLatLng getLatLng(GridUser item) {
                ChgLatLng latLng = new ChgLatLng();
                latLng.lat = item.getLat();
                latLng.lng = item.getLng();
                return latLng;
            }
        };
    }

    /**
     * Returns the adapter's own list field rather than a copy, so changes made by callers change
     * the adapter's data.
     */
    @Override
    public List<GridUser> getData() {
        return mListData;
    }
}
