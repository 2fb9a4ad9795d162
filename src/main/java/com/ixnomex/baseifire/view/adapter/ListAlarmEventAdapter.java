/*
 * Binds alarm-event rows for a paged list. Each row shows a sequence number, agency, user code,
 * time, an approval marker, a reading or DTU field, and an event badge with its alarm count. The
 * constructor picks the presenter: ListAlarmEventPresenter for the plain list, or
 * ListTradeAlarmEventPresenter for the trade list. The setters cast to one presenter type, so
 * callers must use the family that matches how the adapter was built. Each row's ViewHolder fills
 * its views in update and routes taps in onClick to a map, a result picker, a chart, a resource or
 * device page, or the event detail.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAlarmEventPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.trade.ListTradeAlarmEventPresenter;
import com.ixnomex.baseifire.view.DtlAlarmEventAty;
import com.ixnomex.baseifire.view.DtlCommonResourceAty;
import com.ixnomex.baseifire.view.DtlDeviceAty;
import com.ixnomex.baseifire.view.DtlPressureViewAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.CommonResource;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 报警事件列表适配器
 */

public class ListAlarmEventAdapter extends ListAbsAlarmEventAdapter {

    /**
     * tagIds and dateType are set only by the trade constructor, which passes them to its
     * presenter; the adapter does not read them again afterwards.
     */
    private String tagIds;
    /**
     * Mirrors the manage type last given to a constructor or setter.
     */
    private int mManageType;
    private int dateType;
    /**
     * Decides which presenter setter setBottomGuideParam calls; it stays false unless the trade
     * constructor passes true.
     */
    private boolean isTrade;

    /**
     * Plain-list constructor: it installs a ListAlarmEventPresenter, so setAgency, setManageType
     * and setSearchId are the matching setters.
     */
    public ListAlarmEventAdapter(Context context, OnLoadDataListener loadDataListener, int alarmType, int manageType) {
        super(context, loadDataListener, 2);
        super.setPresenter(new ListAlarmEventPresenter(context, loadDataListener, this, alarmType, manageType));
        this.mManageType = manageType;
    }

    /**
     * Trade constructor: it installs a ListTradeAlarmEventPresenter filtered by tagIds and
     * dateType, so setTradeAgency and setTradeManageType are the matching setters. The non-trade
     * setters cast to the other presenter type, and that cast fails with a ClassCastException.
     */
    public ListAlarmEventAdapter(Context context, OnLoadDataListener loadDataListener, int alarmType, int manageType,String tagIds,int dateType,boolean isTrade) {
        super(context, loadDataListener, 2);
        super.setPresenter(new ListTradeAlarmEventPresenter(context, loadDataListener, this, alarmType, manageType,tagIds,dateType));
        this.mManageType = manageType;
        this.tagIds = tagIds;
        this.dateType = dateType;
        this.isTrade =isTrade;
    }

    /**
     * The cast holds only for adapters made by the four-argument constructor.
     */
    @Override
    public void setAgency(Agency agency) {
        ((ListAlarmEventPresenter)super.getPresenter()).setCurrentAgency(agency);
    }

    public void setTradeAgency(Agency agency) {
        ((ListTradeAlarmEventPresenter)super.getPresenter()).setCurrentAgency(agency);
    }

    /**
     * Updates the presenter first and then the local copy, so both agree after the call.
     */
    public void setManageType(int manageType) {
        ((ListAlarmEventPresenter)super.getPresenter()).setManageType(manageType);
        mManageType = manageType;
    }

    public void setTradeManageType(int manageType) {
        ((ListTradeAlarmEventPresenter)super.getPresenter()).setManageType(manageType);
        mManageType = manageType;
    }

    public void setSearchId(String id) {
        ((ListAlarmEventPresenter)super.getPresenter()).setSearchId(id);
    }

    /**
     * The bottom-guide tag is treated as a manage type and routed to the setter for the presenter
     * type, as chosen by isTrade.
     */
    @Override
    public void setBottomGuideParam(int tag) {
        if (isTrade){
            setTradeManageType(tag);
        }else {
            setManageType(tag);
        }
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_alarm_event, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    /**
     * One holder per inflated row. It keeps the child views found in initView and uses the base
     * holder's bound event (mData) and row index (mPosition).
     */
    private class ViewHolder extends AbsViewHolder {

        TextView sequence; //序号
        TextView agency; //单位名称
        TextView position; //地址
        TextView userCode; //用户编码
        TextView time; //报警时间
        LazyImageView deviceType;
        ImageView unapprove;
        TextView result; //报警结果
        TextView event;

        /**
         * Turns an AlarmEvent into map coordinates by copying its lat and lng; it is handed to
         * MapHelper.show together with the event.
         */
        private MapHelper.GetModelLatLng<AlarmEvent> mGetModelLatLng = new MapHelper.GetModelLatLng<AlarmEvent>() {
            @Override
            public ChgLatLng getLatLng(AlarmEvent model) {
                ChgLatLng latLng = new ChgLatLng();
                latLng.lat = model.getLat();
                latLng.lng = model.getLng();
                return latLng;
            }
        };

        @Override
        public void initView(View view) {
            sequence = (TextView)view.findViewById(R.id.sequence);
            agency = (TextView)view.findViewById(R.id.agency);
            userCode = (TextView)view.findViewById(R.id.usercode);
            deviceType = (LazyImageView) view.findViewById(R.id.type);
            unapprove = (ImageView)view.findViewById(R.id.unapprove);
            time = (TextView)view.findViewById(R.id.time);
            result = (TextView)view.findViewById(R.id.result);
            event = (TextView)view.findViewById(R.id.event);
            position = (TextView)view.findViewById(R.id.position);

            // A tap on the row itself falls through to the last branch of onClick and opens the
            // event detail; position and result each have their own branch.
            view.setOnClickListener(this);
            position.setOnClickListener(this);
            result.setOnClickListener(this);
            // The event badge becomes clickable only when the session holds the alarm-modify
            // permission, and onClick checks the permission again at tap time.
            if (SessionProxy.hasPermission(Constant.PermissionBit.ALARM_MODIFY))
                event.setOnClickListener(this);
        }

        @Override
        protected void update(AlarmEvent alarmEvent) {
            // Zero-padded 1-based index: position 0 shows "01" and position 9 shows "10"; at 100
            // or more the text simply widens.
            sequence.setText(String.format("%02d", mPosition + 1));
            agency.setText(alarmEvent.getAgencyName());
            userCode.setText(alarmEvent.getUserCode());
            // The unapproved marker shows only while the event is not approved; GONE frees its
            // space.
            unapprove.setVisibility(alarmEvent.isApproved() ? View.GONE : View.VISIBLE);
            time.setText(alarmEvent.getAlarmTime());
            setValue(alarmEvent);
            setReuslt(alarmEvent.getAlarmType(), alarmEvent.getResultId(), alarmEvent.getAlarmCount(),alarmEvent.getEvent());
            setIcon(deviceType, ICON_PID, alarmEvent.getIconId());

            // The building name is prefixed only when it is non-empty and differs from the agency
            // name. For example, building "B2" with position "3F" shows "B23F", while an empty or
            // agency-equal building shows just the position.
            if (TextUtils.isEmpty(alarmEvent.getBuildingName()) || alarmEvent.getBuildingName().equals(alarmEvent.getAgencyName()))
                position.setText(alarmEvent.getPosition());
            else
                position.setText(StringUtil.format("%s%s", alarmEvent.getBuildingName(), alarmEvent.getPosition()));
        }

        /**
         * 展示压力值
         */
        public void setValue(AlarmEvent data) {
            // The first three branches all show getPressure of the data-unit list and clear
            // drawables, so a reused row loses any DTU link icon. A DTU name otherwise fills the
            // field with a link icon, and any other event hides the field.
            if (data.getProperty() == 20) {//如果是压力表
                result.setVisibility(View.VISIBLE);
                result.setCompoundDrawables(null, null, null, null);
                String text = getPressure(data.getList());
                result.setText(text);
            } else if (data.getProperty() == 30) {//如果是水位仪
                result.setVisibility(View.VISIBLE);
                result.setCompoundDrawables(null, null, null, null);
                String text = getPressure(data.getList());
                result.setText(text);
            } else if(data.getProperty() == 50
                    &&(data.getUnitTypeId() == 2121
                    || data.getUnitTypeId() == 2120)){
                //如果是电流电压 温湿度的
                result.setVisibility(View.VISIBLE);
                result.setCompoundDrawables(null, null, null, null);
                String text = getPressure(data.getList());
                result.setText(text);
            } else if (!TextUtils.isEmpty(data.getDtuName())) {//如果是dtu
                result.setVisibility(View.VISIBLE);
                result.setText(data.getDtuName());
                result.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_devtype_dtu_link, 0);
            } else {
                result.setVisibility(View.GONE);
            }
        }

        /**
         * Concatenates each unit's value and units with "/" between entries. For example, units
         * valued 1 and 2 with units "A" and "V" give "1A/2V". A null or empty list gives an empty
         * string.
         */
        private String getPressure(List<Device.DataUnit> data){
            String text = "";
            if (data != null && data.size() > 0) {
                for (Device.DataUnit dataUnit : data) {
                    text += dataUnit.getValue() + dataUnit.getUnits();
                    // The entry's index decides whether a separator follows, so the last entry
                    // gets none.
                    if (data.indexOf(dataUnit) + 1 < data.size())
                        text += "/";
                }
            }
            return text;
        }

        /**
         * The badge background is red while the result id is 0 and grey otherwise. The text is the
         * event name plus the count, capped at 99: a count of 7 gives "name (7)" and 100 gives
         * "name (99+)".
         */
        private void setReuslt(int alarmType, int reuslt, int count,String param) {
            if (reuslt == 0) {
                event.setBackgroundResource(R.mipmap.bg_item_alarm_red);
            } else {
                event.setBackgroundResource(R.mipmap.bg_item_alarm_grey);
            }
            if (count <= 99)
                event.setText(param + " (" + count + ")");
            else
                event.setText(param + " (99+)");
        }

        @Override
        public void onClick(View v) {
            // The position text opens the map with a one-element list holding only this event.
            if (v.equals(position)) {
                ArrayList<AlarmEvent> objs = new ArrayList<>();
                objs.add(mData);
                MapHelper.show(sequence.getContext(), objs, mGetModelLatLng);
            } else if (v.equals(event)) { //报警事件点击
                // Because of the repeated permission check, a badge listener alone never starts
                // the result picker.
                if (SessionProxy.hasPermission(Constant.PermissionBit.ALARM_MODIFY))
                    startSelectResult(mData, this);
            } else if (v.equals(result)) {//结果查看，跳转对应页面
                // Chart-flagged events open the pressure chart with a Device rebuilt from the
                // event's fields, including its data-unit list. Property 21 opens the resource
                // page by device unit id. Any other result opens the device page with the DTU's id
                // and name.
                if (mData.isDisplayChart()) {
                    Device dev = new Device();
                    dev.setUnitId(mData.getDeviceUnitId());
                    dev.setAgencyName(mData.getAgencyName());
                    dev.setUserCode(mData.getUserCode());
                    dev.setPosition(mData.getPosition());
                    dev.setPressure(mData.getPressure());
                    dev.setTemperature(mData.getTemperature());
                    dev.setProperty(mData.getProperty());
                    dev.setUnitTypeId(mData.getUnitTypeId());
                    dev.setUnitTypeName(mData.getUnitTypeName());
                    dev.setList(mData.getList());
                    DtlPressureViewAty.start(v.getContext(), dev, DtlPressureViewAty.class);
                }
                else if (mData.getProperty() == 21) {//如果是物联网设备
                    CommonResource commonResource = new CommonResource();
                    commonResource.setUnitId(mData.getDeviceUnitId());
                    DtlCommonResourceAty.start(mContext, false, commonResource, null, DtlCommonResourceAty.class);
                } else {
                    Device device = new Device();
                    device.setUnitId(mData.getDtuId());
                    device.setUserCode(mData.getDtuName());
                    DtlDeviceAty.start(mContext, false, device, null, DtlDeviceAty.class);
                }
            } else {
                // Sets the bound event's alarm id to its event id before passing the same object
                // to the detail screen.
                mData.setAlarmId(mData.getAlarmEventId());
                DtlAlarmEventAty.start(mContext, false, mData, this, DtlAlarmEventAty.class);
            }
        }
    }
}
