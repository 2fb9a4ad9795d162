/*
 * Binds Device rows into a selectable list. The constructors that take a list type choose the
 * presenter that loads the data: a ListBindDevicePresenter when the type is LIST_TYPE_BIND, and
 * otherwise a ListDevicePresenter built from the agency, level, search and paging arguments. The
 * base adapter inflates item_device rows and calls ViewHolder.updateView for each one. The icon
 * dictionary id kept in the static ICON_PID is read from the session by both the static
 * initializer and getCacheDictValue, and each row uses it with the device's unit type id to pick
 * its icon. Taps are routed by the view that was clicked: the position text opens a map, the dtu
 * text opens a sub-device, related-device, chart or DTU detail screen, and the type icon opens the
 * command screen when a measure permission is held.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListBindDevicePresenter;
import com.ixnomex.baseifire.presenter.ListDevicePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.CommandAty;
import com.ixnomex.baseifire.view.DtlDeviceAty;
import com.ixnomex.baseifire.view.DtlPressureViewAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListRelateDeviceAty;
import com.ixnomex.baseifire.view.ListSubDeviceAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.List;

public class ListDeviceAdapter extends ListAbsSelectAdapter<Device> {

    /**
     * First filled by the static initializer below, and read again from the session by
     * getCacheDictValue each time an adapter is built.
     */
    private static long ICON_PID = 0L;

    public static final int LIST_TYPE_NORMAL = 1;
    /**
     * Only LIST_TYPE_BIND changes behaviour; any other value, including LIST_TYPE_NORMAL, makes
     * the constructors build a ListDevicePresenter.
     */
    public static final int LIST_TYPE_BIND = 2;


    /**
     * Runs only the base constructor and sets no presenter here, unlike every other constructor in
     * this class.
     */
    public ListDeviceAdapter(Context context, OnLoadDataListener onLoadDataListener) {
        super(context, onLoadDataListener);
    }

    /**
     * Uses agencyId 0, agencyType -1 and LIST_TYPE_NORMAL, so this constructor always ends up with
     * a ListDevicePresenter.
     */
    public ListDeviceAdapter(Context context, OnLoadDataListener onLoadDataListener, int deviceLevel,
                             int searchType) {
        this(context, onLoadDataListener, 0L, -1, deviceLevel, searchType, LIST_TYPE_NORMAL);
    }

    /**
     * Like the constructor above, but keeps the caller's agencyId; agencyType is still -1 and the
     * list type is still normal.
     */
    public ListDeviceAdapter(Context context, OnLoadDataListener onLoadDataListener, long agencyId, int deviceLevel,
                             int searchType) {
        this(context, onLoadDataListener, agencyId, -1, deviceLevel, searchType, LIST_TYPE_NORMAL);
    }

    /**
     * Uses agencyId 0 and agencyType -1 but honours the caller's list type, so it can produce
     * either presenter.
     */
    public ListDeviceAdapter(Context context, OnLoadDataListener onLoadDataListener, int deviceLevel,
                             int searchType, int _listType) {
        this(context, onLoadDataListener, 0L, -1, deviceLevel, searchType, _listType);
    }

    /**
     * The bind presenter takes only deviceLevel and searchType, so agencyId and agencyType have no
     * effect when _listType is LIST_TYPE_BIND.
     */
    public ListDeviceAdapter(Context context, OnLoadDataListener onLoadDataListener, long agencyId,
                             int agencyType, int deviceLevel, int searchType, int _listType) {
        super(context, onLoadDataListener, 2);
        super.setPresenter(_listType != LIST_TYPE_BIND ?
                new ListDevicePresenter(context, onLoadDataListener, this, agencyId, agencyType, deviceLevel, searchType) :
                new ListBindDevicePresenter(context, onLoadDataListener, this, deviceLevel, searchType));
    }

    /**
     * Makes the same presenter choice as above, but passes pageIndex and pageSize only to
     * ListDevicePresenter; a bind list ignores both paging values and the agency arguments.
     */
    public ListDeviceAdapter(Context context, OnLoadDataListener onLoadDataListener, long agencyId,
                             int agencyType, int deviceLevel, int searchType, int listType, int pageIndex, int pageSize) {
        super(context, onLoadDataListener, 2);
        super.setPresenter(listType != LIST_TYPE_BIND ?
                new ListDevicePresenter(context, onLoadDataListener, this, agencyId,
                        agencyType, deviceLevel, searchType, pageIndex, pageSize)
                :
                new ListBindDevicePresenter(context, onLoadDataListener, this, deviceLevel, searchType));
    }

    /**
     * Returns the icon dictionary id as a one-element array, or null when the session has no
     * DictValue or the id is not positive; for example, an id of 7 gives {7} and 0 gives null. It
     * also overwrites the static ICON_PID, which every row reads in updateView, so all adapters
     * share the latest value.
     */
    @Override
    protected Long[] getCacheDictValue() {
        // Read again from the session, so a later or changed DictValue is used.
        DictValue dictValue = SessionProxy.getDictValue();
        ICON_PID = dictValue != null ? Long.valueOf(dictValue.getDeviceIconDictValue()) : 0;
        return ICON_PID > 0 ? new Long[] {ICON_PID} : null;
    }

    @Override
    protected View onGetItemView() {
        // Inflates without a parent, so the row is not attached here.
        return View.inflate(mContext, R.layout.item_device,null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(Device oldData, Device newData) {
        // Rows are matched by unit id alone, so two Device objects with the same unit id count as
        // the same row even when their other fields differ.
        return oldData.getUnitId() == newData.getUnitId();
    }

    @Override
    protected boolean syncDictionary() {
        return true;
    }

    static {
        // Runs once when the class loads. If the session has no DictValue at that moment, ICON_PID
        // stays 0 until getCacheDictValue reads it again.
        if(ICON_PID == 0L) {
            DictValue dictValue = SessionProxy.getDictValue();
            ICON_PID = dictValue != null ? Long.valueOf(dictValue.getDeviceIconDictValue()) : 0L;
        }
    }

    /**
     * Holds the views of one item_device row. It acts as the listener for the row's long click and
     * for taps on position, dtu and, with permission, the type icon, and it routes those taps in
     * onItemClick.
     */
    private class ViewHolder extends AbsSelectViewHolder {

        TextView sequence, agency, time, position, dtu, state, userCode;
        LazyImageView deviceType;
        ImageView repair, selection, unapproveself,unapprovesub;

        /**
         * Gives MapHelper the coordinates of a Device; it is used when the position text is tapped
         * to show that single device on the map.
         */
        private MapHelper.GetModelLatLng<Device> mGetModelLatLng = new MapHelper.GetModelLatLng<Device>() {
            @Override
            public ChgLatLng getLatLng(Device model) {
                ChgLatLng chgLatLng = new ChgLatLng();
                chgLatLng.lat = model.getLat();
                chgLatLng.lng = model.getLng();
                return chgLatLng;
            }
        };

        @Override
        public void initView(View convertView) {
            sequence = (TextView) convertView.findViewById(R.id.sequence);
            selection = (ImageView) convertView.findViewById(R.id.selection);
            agency = (TextView) convertView.findViewById(R.id.agency);
            userCode = (TextView) convertView.findViewById(R.id.usercode);
            deviceType = (LazyImageView) convertView.findViewById(R.id.type);
            unapproveself = (ImageView) convertView.findViewById(R.id.unapproveself);
            unapprovesub = (ImageView) convertView.findViewById(R.id.unapprovesub);
            repair = (ImageView) convertView.findViewById(R.id.repair_state);
            time = (TextView) convertView.findViewById(R.id.time);
            state = (TextView) convertView.findViewById(R.id.state);
            position = (TextView) convertView.findViewById(R.id.position);
            dtu = (TextView) convertView.findViewById(R.id.dtu);

            // The row itself gets only a long-click listener here, while position and dtu get
            // click listeners so their taps reach onItemClick with those views.
            convertView.setOnLongClickListener(this);
            position.setOnClickListener(this);
            dtu.setOnClickListener(this);

            // The type icon becomes clickable, with pressed feedback, only when the user can read
            // or modify measurements. onItemClick checks the same two permissions again before
            // opening CommandAty.
            if(SessionProxy.hasPermission(Constant.PermissionBit.DEVICE_MEASURE_READ) ||
                    SessionProxy.hasPermission(Constant.PermissionBit.DEVICE_MEASURE_MODIFY)) {
                deviceType.setOnClickListener(this);
                deviceType.setBackgroundResource(R.drawable.selector_press_normal);
            }
        }

        @Override
        public void onSelectionEnable(boolean enable) {
            // In selection mode the selection image takes the place of the sequence number, and
            // the two swap back when selection is turned off.
            sequence.setVisibility(enable ? View.GONE : View.VISIBLE);
            selection.setVisibility(enable ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void updateView(Device m) {
            // Shows the 1-based position padded to two digits: position 0 gives 01, position 11
            // gives 12, and position 99 gives 100.
            sequence.setText(String.format("%02d", mPosition + 1));
            agency.setText(m.getAgencyName());
            userCode.setText(m.getUserCode());
            unapproveself.setVisibility(m.isApproved() ? View.GONE : View.VISIBLE);
            setOnLine(m.isOnline());
            // The icon is looked up under the dictionary ICON_PID by unit type id; ICON_PID can be
            // 0 when no DictValue was found.
            ListDeviceAdapter.this.setIcon(deviceType, ICON_PID, (long) m.getUnitTypeId());
            setRepair(m.getRepairState());
            time.setText(m.getAlarmDate());
            state.setText(m.getAlarmTypeName());
            setStateType(m.getAlarmType());
            position.setText(m.getPosition());
            unapprovesub.setVisibility(m.isSubApproved() ? View.GONE : View.VISIBLE);
            //加入子设备数量的显示
            //判断是否是压力监测设备的主模型的模型,是的话,压力监测设备的dtu显示为压力值,不是的话,正常显示dtu
            if(m.getProperty() == 20){
                // Property 20 and property 30 render the same way: the pressure values are joined
                // and the drawables are cleared, so an icon left on a recycled row does not
                // linger.
                dtu.setVisibility(View.VISIBLE);
                dtu.setCompoundDrawables(null, null, null, null);
                dtu.setText(getPressure(m.getList()));
            }
            else if(m.getProperty() == 30){
                dtu.setVisibility(View.VISIBLE);
                dtu.setCompoundDrawables(null, null, null, null);
                dtu.setText(getPressure(m.getList()));
            }else if (m.getProperty() == 10){
                // Property 10 always shows the DTU name, with a host icon chosen by the DTU online
                // state (any non-zero state counts as online).
                dtu.setVisibility(View.VISIBLE);
                dtu.setText(m.getDtuName());
                if(m.getDtuOnlineState() != 0){
                    dtu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_devtype_host, 0);
                }else {
                    dtu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_devtype_host_offline, 0);
                }
            } else if (m.getSubDeviceCount() >= 0) {
                // This branch is reached only when the property is none of 20, 30 and 10. A count
                // of 0 still shows "0"; only a negative count falls through to the next branch.
                dtu.setVisibility(View.VISIBLE);
                dtu.setText(Integer.toString(m.getSubDeviceCount()));
                dtu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_report_agency, 0);
            } else if (m.getDeviceCount() >= 0) {
                dtu.setVisibility(View.VISIBLE);
                dtu.setText(Integer.toString(m.getDeviceCount()));
                dtu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_report_agency, 0);
            } else if(m.getProperty() == 50 && (m.getUnitTypeId() == 2121 || m.getUnitTypeId() == 2120)){
                // Because this check comes after the count checks, a property-50 device of unit
                // type 2120 or 2121 shows pressure only when both counts are negative.
                dtu.setVisibility(View.VISIBLE);
                dtu.setCompoundDrawables(null,null,null,null);
                dtu.setText(getPressure(m.getList()));
            } else if (!TextUtils.isEmpty(m.getDtuName())) {
                // This is the fallback for any other device that has a DTU name, and it uses link
                // icons instead of host icons.
                dtu.setVisibility(View.VISIBLE);
                dtu.setText(m.getDtuName());
                if(m.getDtuOnlineState() != 0){
                    dtu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_devtype_dtu_link, 0);
                }
                else {
                    dtu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_devtype_dtu_link_offline, 0);
                }

            } else {
                // The label is hidden when nothing matched, for example when both counts are
                // negative and there is no DTU name.
                dtu.setVisibility(View.GONE);
            }
        }

        /**
         * Joins each entry's value and units, with "/" between entries; for example, values 0.5
         * and 1.2 with units MPa give "0.5MPa/1.2MPa". A null or empty list gives an empty string.
         */
        private String getPressure(List<Device.DataUnit> list){
            String pressure = "";
            if(list!= null && list.size() > 0 ) {
                for (Device.DataUnit dataUnit : list) {
                    pressure += dataUnit.getValue() + dataUnit.getUnits();
                    if((list.indexOf(dataUnit)+1) < list.size()) {
                        pressure += "/";
                    }
                }
            }
            return pressure;
        }

        private void setOnLine(boolean online) {
            // The background of the sequence number shows whether the device is online.
            if (online)
                sequence.setBackgroundResource(R.mipmap.icon_item_online);
            else
                sequence.setBackgroundResource(R.mipmap.icon_item_offline);
        }

        private void setRepair(int repair_state) {
            // Any non-zero repair state shows the icon. INVISIBLE, unlike GONE, keeps the icon's
            // space, so the row layout does not shift between rows.
            if (repair_state != 0)
                repair.setVisibility(View.VISIBLE);
            else
                repair.setVisibility(View.INVISIBLE);
        }

        private void setStateType(int type) {
            // Alarm types 3, 4 and 5 get red, yellow and grey backgrounds; every other value,
            // including 0 and negatives, gets green.
            switch (type) {
                case 3:
                    state.setBackgroundResource(R.mipmap.bg_item_alarm_red);
                    break;
                case 4:
                    state.setBackgroundResource(R.mipmap.bg_item_alarm_yellow);
                    break;
                case 5:
                    state.setBackgroundResource(R.mipmap.bg_item_alarm_grey);
                    break;
                default:
                    state.setBackgroundResource(R.mipmap.bg_item_alarm_green);
                    break;
            }
        }

        @Override
        protected boolean onItemSelect(boolean select) {
            // Mirrors the selection state on the selection image and returns true in every case.
            selection.setSelected(select);
            return true;
        }

        @Override
        protected void onItemClick(View v) {
            if (v.equals(position)) {
                // The single device is wrapped in a list because MapHelper.show takes a list of
                // models.
                ArrayList<Device> devices = new ArrayList<>();
                devices.add(mData);
                MapHelper.show(sequence.getContext(), devices, mGetModelLatLng);
            } else if (v.equals(dtu)) {
                //获取该设备的信息统计,子设备的数量信息
                if (mData.getProperty() == 10 || mData.getProperty() == 11 || mData.getSubDeviceCount() >= 0) {
                    // Property 10 or 11, or any non-negative sub-device count, opens the
                    // sub-device list; modification is turned off only for property 10.
                    ListAbsAty.ListTransfer<Device> transfer = new ListAbsAty.ListTransfer<Device>();
                    transfer.inputModel = mData;
                    transfer.enableModify = mData.getProperty() == 10 ? false : true;
                    ListSubDeviceAty.start(mContext, transfer, ListSubDeviceAty.class);
                } else if (mData.getDeviceCount() >= 0) {
                    // This branch is reached only when the property is neither 10 nor 11, so
                    // enableModify is always true here.
                    ListAbsAty.ListTransfer<Device> transfer = new ListAbsAty.ListTransfer<Device>();
                    transfer.inputModel = mData;
                    transfer.enableModify = mData.getProperty() == 10 ? false : true;
                    ListRelateDeviceAty.start(mContext, transfer, ListRelateDeviceAty.class);
                }else if(mData.isDisplayChart()){
                    // This runs only when both counts are negative and the device reports a chart.
                    DtlPressureViewAty.start(v.getContext(), mData, DtlPressureViewAty.class);
                } else if(mData.getDtuId() != 0 && !TextUtils.isEmpty(mData.getDtuName())){
                    // Builds a minimal Device holding only the DTU's id and name to open the DTU's
                    // own detail. Both a non-zero id and a non-empty name are needed, and if no
                    // branch matches, the tap does nothing.
                    Device device = new Device();
                    device.setUnitId(mData.getDtuId());
                    device.setUserCode(mData.getDtuName());
                    DtlDeviceAty.start(mContext, false, device, null, DtlDeviceAty.class);
                }
            } else if(v.equals(deviceType)) {
                // The permission is checked again here, since the listener was set only when one
                // of the two permissions was held.
                if(SessionProxy.hasPermission(Constant.PermissionBit.DEVICE_MEASURE_READ)
                        || SessionProxy.hasPermission(Constant.PermissionBit.DEVICE_MEASURE_MODIFY)) {
                    CommandAty.start(mContext, mData);
                }
            } else {
                // Any other clicked view opens the detail screen of this row's device.
                DtlDeviceAty.start(v.getContext(), false, mData, this,DtlDeviceAty.class);
            }
        }
    }
}
