/*
 * Lists grid tasks for the mesh module with selectable rows. The rows come from a
 * ListMeshGridTaskPresenter that the constructors set up with search type, id, task type and
 * location before handing it to the base adapter. Apart from setMenuType, which keeps the menu
 * type locally, every setter forwards its value to that presenter. Selection depends on
 * havePermission, which checks the stored menu type against a task's button permission, and both
 * autoSelectData and each row's icon use it. The ViewHolder binds one task per row, colours its
 * status by how close the deadline is, and turns clicks into user, agency, map, form record or
 * task detail screens.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.ListMeshGridTaskPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshGridUserAty;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshTaskAty;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshingEnterpriseAty;
import com.ixnomex.baseifire.view.aty.mesh.FormRecordAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingTaskAty;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ListMeshingTaskAdapter extends ListAbsSelectAdapter<GridTask> {

    /**
     * Created once in the long constructor and shared with the base class through setPresenter;
     * every filter setter except setMenuType writes into it.
     */
    ListMeshGridTaskPresenter mPresenter;
    /**
     * Menu mode read by havePermission. It stays 0 until setMenuType is called, so call
     * setMenuType before rows are bound or auto-selection runs.
     */
    private int MenuType;

    public ListMeshingTaskAdapter(Context context, OnLoadDataListener onLoadDataListener, int searchType, long searchId, int searchGridTaskType) {
        // Delegates with latitude and longitude both 0, so the presenter still receives a
        // setAddress call.
        this(context, onLoadDataListener, searchType, searchId, searchGridTaskType, 0, 0);
    }

    public ListMeshingTaskAdapter(Context context, OnLoadDataListener onLoadDataListener, int searchType, long searchId, int searchGridTaskType, double lat, double lng) {
        super(context, onLoadDataListener);
        mPresenter = new ListMeshGridTaskPresenter(context, onLoadDataListener, this);
        mPresenter.setSearchType(searchType);
        mPresenter.setSearchId(searchId);
        mPresenter.setSearchGridTaskType(searchGridTaskType);
        mPresenter.setAddress(lat, lng);
        // The presenter is fully configured before the base adapter receives it.
        setPresenter(mPresenter);
    }

    public void setAddress(double lat, double lng) {
        mPresenter.setAddress(lat, lng);
    }

    public void setSearchType(int searchType) {
        mPresenter.setSearchType(searchType);
    }

    public void setSearchGridTaskType(int searchGridTaskType) {
        mPresenter.setSearchGridTaskType(searchGridTaskType);
    }

    public void setMenuType(int menuType) {
        this.MenuType = menuType;
    }

    @Override
    public void setTime(String startTime, String endTime) {
        mPresenter.setTime(startTime, endTime);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_mesh_task, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<GridTask>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void autoSelectData(GridTask data) {
        // Only tasks that pass the current menu type's permission check enter mSelectData, so
        // auto-selection skips the same rows whose icon updateView disables.
        if (havePermission(data.getButtonPermission())) {
            mSelectData.add(data);
        }
    }

    /**
     * Maps the current MenuType to a flag and passes that flag with the task's permission value to
     * Constant.PermissionBit.hasPermission; for example, MENU_TURN gives 16384. MENU_CANCELLATION
     * skips the check and returns true for any task, and a menu type that matches none of the
     * cases leaves the flag at 0.
     */
    public boolean havePermission(long buttonPermssion) {
        // Each menu type requires its own button permission bit
        int menuFlag = 0;
        switch (MenuType) {
            case ListMeshingTaskAty.MENU_REPORT:
                menuFlag = 4096;
                break;
            case ListMeshingTaskAty.MENU_TURN:
                menuFlag = 16384;
                break;
            case ListMeshingTaskAty.MENU_CLOSE:
                menuFlag = 32768;
                break;
            case ListMeshingTaskAty.MENU_CANCELLATION:
                return true;
        }
        return Constant.PermissionBit.hasPermission(menuFlag, buttonPermssion);
    }

    @Override
    protected boolean isSameId(GridTask t1, GridTask t2) {
        return false;
    }

    /**
     * Binds one GridTask to a row; the selection icon is enabled only when havePermission passes,
     * and the clickable fields lead to onItemClick.
     */
    class ViewHolder extends ListAbsSelectAdapter<GridTask>.AbsSelectViewHolder {

        ImageView icon;
        TextView state;
        TextView expirationDate;
        TextView gridUser;
        TextView enterprise;
        TextView address;
        LinearLayout mLlytTaskHidden;
        TextView slightHidden;
        TextView ordinaryHidden;
        TextView severeHidden;

        @Override
        protected void initView(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            state = (TextView) view.findViewById(R.id.tv_task_state);
            expirationDate = (TextView) view.findViewById(R.id.tv_expiration_date);
            gridUser = (TextView) view.findViewById(R.id.tv_grid_user);
            enterprise = (TextView) view.findViewById(R.id.tv_enterprise);
            address = (TextView) view.findViewById(R.id.tv_enterprise_address);

            mLlytTaskHidden = (LinearLayout) view.findViewById(R.id.llyt_task_hidden);
            slightHidden = (TextView) view.findViewById(R.id.tv_hidden_slight);
            ordinaryHidden = (TextView) view.findViewById(R.id.tv_hidden_ordinary);
            severeHidden = (TextView) view.findViewById(R.id.tv_hidden_severity);

            // All six of these views report to this holder, so onItemClick tells them apart by
            // view id.
            gridUser.setOnClickListener(this);
            enterprise.setOnClickListener(this);
            address.setOnClickListener(this);

            slightHidden.setOnClickListener(this);
            ordinaryHidden.setOnClickListener(this);
            severeHidden.setOnClickListener(this);
        }

        @Override
        protected void onItemClick(View view) {
            int vid = view.getId();
            Intent intent = new Intent();
            // Stays empty unless the danger-count branch finds a matching permission, and an empty
            // array means no form screen opens.
            int[] formTypeArr = new int[0];
            switch (vid) {
                case R.id.tv_grid_user:
                    GridUser gridUser = new GridUser();
                    // Only the id and name are copied into a new GridUser for the detail screen.
                    GridTask item = getItem(mPosition);
                    gridUser.setUserId(item.getGridUserId());
                    gridUser.setName(item.getGridUserName());
                    DtlMeshGridUserAty.start(mContext, gridUser, DtlMeshGridUserAty.class);
                    break;
                case R.id.tv_enterprise_address:
                    // A one-item list makes the map helper show just this task, with
                    // mGetModelLatLng supplying its coordinates.
                    List<GridTask> list = new ArrayList<>();
                    list.add(mData);
                    MapHelper.show(mContext, list, mGetModelLatLng);
                    break;
                case R.id.tv_enterprise:
                    GridAgency GridAgency = new GridAgency();
                    GridAgency.setAgencyId(getItem(mPosition).getAgencyId());
                    GridAgency.setAgencyName(getItem(mPosition).getAgencyName());
                    DtlMeshingEnterpriseAty.start(mContext, GridAgency, DtlMeshingEnterpriseAty.class);
                    break;
                case R.id.tv_hidden_slight:
                    break;
                case R.id.tv_hidden_ordinary:
                case R.id.tv_hidden_severity:
                    GridTask task = getItem(mPosition);
                    GridInspectTask gridInspectTask = new GridInspectTask(task);

                    // The clicked view decides which count applies: common dangers for the
                    // ordinary view, serious ones for the severity view. A count of 0 ends the
                    // click with nothing opened.
                    int dangerCount = vid == R.id.tv_hidden_ordinary ? task.getDangerCommonCount() : task.getDangerSeriousCount();
                    if (dangerCount == 0) {
                        return;
                    }
                    // With both bits 2 and 8 the form opens with types {2, 8} and FirstPage 1.
                    // With only bit 2 it opens with {2}. With only bit 8, or neither, formTypeArr
                    // stays empty and nothing opens.
                    if (Constant.PermissionBit.hasPermission(2, gridInspectTask.getButtonPermission()) &&
                            Constant.PermissionBit.hasPermission(8, gridInspectTask.getButtonPermission())) {
                        formTypeArr = new int[]{2, 8};
                        intent.putExtra("FirstPage", 1);//显示排查、整改下的排查表
                    } else if (Constant.PermissionBit.hasPermission(2, gridInspectTask.getButtonPermission())) {
                        formTypeArr = new int[]{2};
                    }
                    if (formTypeArr.length > 0) {
                        intent.putExtra("KEY_FORM_TYPE", formTypeArr);
                        FormRecordAty.start(mContext, false, gridInspectTask, null, intent, true, FormRecordAty.class);
                    }
                    return;
                default:
                    // Any other view id opens the task detail screen, with the row's task wrapped
                    // in a GridInspectTask.
                    intent = new Intent(mContext, DtlMeshTaskAty.class);
                    task = getItem(mPosition);
                    GridInspectTask gridMeshTask;
                    gridMeshTask = new GridInspectTask(task);
                    DtlMeshTaskAty.start(mContext, gridMeshTask, DtlMeshTaskAty.class, intent);
                    break;
            }
        }

        @Override
        protected boolean onItemSelect(boolean isSelected) {
            if (icon.isEnabled()) {
                icon.setSelected(isSelected);
                return isSelected;
            } else {
                if (isSelected) {
                    icon.setSelected(false);
                    ToastUtil.showToast(mContext, "该任务无法操作");
                }
                return false;
            }
        }

        @Override
        protected void updateView(GridTask data) {
            // The enabled state comes from the same permission check as auto-selection, and
            // onItemSelect reads it back to accept or refuse a tap.
            icon.setEnabled(havePermission(data.getButtonPermission()));
            icon.setSelected(isSelected(data));
            state.setText(data.getTaskStatusName());
            String format = "yyyy/MM/dd";
            // When the deadline cannot be parsed the date is null, and the colour block below is
            // skipped.
            Date date = DateFmtUtil.parserStringToDate(format, data.getDeadline());
            Calendar calendar = Calendar.getInstance();
            if (date != null) {
                // diff picks the background: below 0 is past due (dark gray), 0 is urgent, 1 to 6
                // is ordinary, and 7 or more uses the mesh tag colour. For example, diff 3 gives
                // bg_state_ordinary.
                int diff = CommUtil.compareDays(date, calendar);
                if (diff < 0) {// 已过
                    state.setBackgroundColor(mContext.getResources().getColor(R.color.darkgray));
                    // Only past-due tasks still in the inspect, inspecting or review states get
                    // the overdue label; other past-due tasks keep their status name.
                    if (data.getTaskStatusId() == DtlMeshTaskAty.CHECK_INSPECT ||
                            data.getTaskStatusId() == DtlMeshTaskAty.CHECK_INSPECTING ||
                            data.getTaskStatusId() == DtlMeshTaskAty.CHECK_REVIEW) {

                        state.setText(mContext.getString(R.string.mesh_task_overdue));
                    }
                } else if (diff < 1) {
                    state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_state_urgency));
                } else if (diff < 7) {
                    state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_state_ordinary));
                } else {
                    state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_tag));
                }
            }
            // These checks run after the deadline colours, so finished, closed or filed tasks end
            // up dark gray whatever their deadline.
            if (data.isFinish()) {
                state.setBackgroundColor(mContext.getResources().getColor(R.color.darkgray));
            }

            if (data.getTaskStatusId() == DtlMeshTaskAty.CLOSED ||
                    data.getTaskStatusId() == DtlMeshTaskAty.FILED) {
                state.setBackgroundColor(mContext.getResources().getColor(R.color.darkgray));
            }
            expirationDate.setText(mContext.getString(R.string.mesh_task_expiration_date) + " : " + data.getDeadline());
            gridUser.setText(data.getGridUserName());
            enterprise.setText(mContext.getString(R.string.enterprise) + " : " + data.getAgencyName());
            address.setText(mContext.getString(R.string.address) + " : " + data.getAddress());
            // The danger count row shows when bit 2 or bit 8 passes, the same two bits onItemClick
            // checks before opening the form record.
            mLlytTaskHidden.setVisibility(Constant.PermissionBit.hasPermission(2, data.getButtonPermission()) ||
                    Constant.PermissionBit.hasPermission(8, data.getButtonPermission()) ? View.VISIBLE : View.GONE);
            // The count is filled into the string resource and the result is parsed as HTML, so
            // markup in that resource is rendered.
            ordinaryHidden.setText(Html.fromHtml(mContext.getString(R.string.mesh_task_hidden_ordinary, data.getDangerCommonCount())));
            severeHidden.setText(Html.fromHtml(mContext.getString(R.string.mesh_task_hidden_severe, data.getDangerSeriousCount())));
        }

        @Override
        public void onSelectionEnable(boolean mEnable) {
            // With selection mode on, the row uses the plain corner background and shows the icon;
            // with it off, the row uses the selector background and hides the icon.
            mParent.setBackgroundResource(mEnable ? R.drawable.bg_item_corner : R.drawable.selector_item_corner);
            icon.setVisibility(mEnable ? View.VISIBLE : View.GONE);
        }

        /**
         * Gives MapHelper a task's latitude and longitude when the address is tapped.
         */
        private MapHelper.GetModelLatLng<GridTask> mGetModelLatLng = new MapHelper.GetModelLatLng<GridTask>() {
            @Override
            public ChgLatLng getLatLng(GridTask task) {
                final ChgLatLng latlng = new ChgLatLng();
                latlng.lat = task.getLat();
                latlng.lng = task.getLng();
                return latlng;
            }
        };
    }
}
