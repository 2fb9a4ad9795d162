/*
 * Lists alarm reports as selectable rows, loaded through a ListAlarmReportPresenter. Each row's
 * holder builds on AbsSelectViewHolder. In selection mode it swaps the sequence number for a
 * selection image and shows selection through that image's selected state. updateView fills
 * agency, user code, time, an urge marker, a formatted reading and an event badge with its count.
 * onItemClick sends taps to the result picker, the map, a chart or device page, or the report
 * detail.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAlarmReportPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.DtlAlarmReportAty;
import com.ixnomex.baseifire.view.DtlDeviceAty;
import com.ixnomex.baseifire.view.DtlPressureViewAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;

/**
 * Describe: 报警汇报
 */

public class ListAlarmReportAdapter extends ListAbsAlarmEventAdapter {

    public ListAlarmReportAdapter(Context context, OnLoadDataListener loadDataListener) {
        super(context, loadDataListener, 2);
        super.setPresenter(new ListAlarmReportPresenter(context, loadDataListener, this));
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_report, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }


    /**
     * One holder per inflated row; it uses the base holder's bound report (mData) and row index
     * (mPosition).
     */
    private class ViewHolder extends AbsSelectViewHolder {

        TextView sequence; //序号
        ImageView selection; //选择
        TextView agency; //单位名称
        TextView position; //地址
        TextView userCode; //用户编码
        TextView time; //报警时间
        LazyImageView deviceType;
        ImageView urge; //加急状态
        TextView value; //报警值
        TextView result; //报警结果

        /**
         * Gives MapHelper.show the report's lat and lng as map coordinates.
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
        protected void initView(View view) {
            sequence = (TextView)view.findViewById(R.id.sequence);
            selection = (ImageView)view.findViewById(R.id.selection);
            agency = (TextView)view.findViewById(R.id.agency);
            userCode = (TextView)view.findViewById(R.id.usercode);
            deviceType = (LazyImageView) view.findViewById(R.id.type);
            urge = (ImageView)view.findViewById(R.id.urge_state);
            time = (TextView)view.findViewById(R.id.time);
            value = (TextView)view.findViewById(R.id.value);
            result = (TextView)view.findViewById(R.id.result);
            position = (TextView)view.findViewById(R.id.position);

            // A tap on the row itself reaches the final branch of onItemClick and opens the report
            // detail.
            view.setOnClickListener(this);
            position.setOnClickListener(this);
            value.setOnClickListener(this);
            // The result badge gets a listener only with the alarm-modify permission, and
            // onItemClick checks the permission again.
            if (SessionProxy.hasPermission(Constant.PermissionBit.ALARM_MODIFY))
                result.setOnClickListener(this);
        }

        @Override
        public void onSelectionEnable(boolean enable) {
            // In selection mode the selection image takes the sequence number's place; leaving the
            // mode restores the number.
            sequence.setVisibility(enable ? View.GONE : View.VISIBLE);
            selection.setVisibility(enable ? View.VISIBLE : View.GONE);
        }


        @Override
        protected void updateView(AlarmEvent alarmRport) {
            sequence.setText(String.format("%02d", mPosition + 1));
            agency.setText(alarmRport.getAgencyName());
            userCode.setText(alarmRport.getUserCode());
            time.setText(alarmRport.getAlarmTime());
            setUrge(alarmRport.getUrgeState());
            setValue(alarmRport);
            setReuslt(alarmRport.getAlarmType(), alarmRport.getResultId(), alarmRport.getAlarmCount(), alarmRport.getEvent());
            setIcon(deviceType, ICON_PID, alarmRport.getIconId());
            position.setText(alarmRport.getPosition());
        }

        @Override
        protected boolean onItemSelect(boolean isSelect) {
            selection.setSelected(isSelect);
            return true;
        }

        /**
         * Any non-zero urge state shows the marker; INVISIBLE instead of GONE keeps the row's
         * layout steady when the marker is hidden.
         */
        private void setUrge(int urge){
            if (urge != 0)
                this.urge.setVisibility(View.VISIBLE);
            else
                this.urge.setVisibility(View.INVISIBLE);
        }

        /**
         * 展示压力值
         */
        public void setValue(AlarmEvent data) {
            // Colours the pressure and temperature inside the formatted string. The second span
            // begins four characters after the pressure, so item_press_unit must separate the two
            // values by exactly four characters.
            if (data.getDeviceTypeId() == 20) {//如果是压力表
                value.setVisibility(View.VISIBLE);
                value.setCompoundDrawables(null, null, null, null);

                String pressure = String.format("%.3f", data.getPressure());
                String temperature = String.format("%.1f", data.getTemperature());
                SpannableString spannableString = new SpannableString(String.format(mContext.getString(R.string.item_press_unit), pressure, temperature));
                int colorText = mContext.getResources().getColor(R.color.tv_content);
                int index = 2;
                spannableString.setSpan(new ForegroundColorSpan(colorText), 0, pressure.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(colorText), pressure.length() + 2 + index, pressure.length() + 2 + index + temperature.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                value.setText(spannableString);

            } else if (data.getDeviceTypeId() == 30) {//如果水位仪
                value.setVisibility(View.VISIBLE);
                value.setCompoundDrawables(null, null, null, null);

                // Depth is read from the pressure field with three decimals and coloured from
                // index 0, so item_depth_unit must begin with the value.
                String depth = String.format("%.3f", data.getPressure());
                SpannableString spannableString = new SpannableString(String.format(mContext.getString(R.string.item_depth_unit), depth));
                int colorText = mContext.getResources().getColor(R.color.tv_content);
                spannableString.setSpan(new ForegroundColorSpan(colorText), 0, depth.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                value.setText(spannableString);

            } else if(data.getProperty() == 50
                    &&(data.getUnitTypeId() == 2121
                    || data.getUnitTypeId() == 2120)){
                //如果是电流电压 温湿度的
                value.setVisibility(View.VISIBLE);
                value.setCompoundDrawables(null, null, null, null);

                // The reading again comes from the pressure field, here with one decimal. The unit
                // type id picks the format string, and the colour span from index 0 assumes the
                // value opens the text.
                String pressure = String.format("%.1f", data.getPressure());

                SpannableString spannableString;

                if (data.getUnitTypeId() == 2121){
                    spannableString = new SpannableString(String.format(mContext.getString(R.string.item_electricity_unit), pressure));

                }else if(data.getUnitTypeId() == 2120){
                    spannableString = new SpannableString(String.format(mContext.getString(R.string.item_temperature_unit), pressure));
                }else{
                    spannableString = new SpannableString(pressure);
                }

                int colorText = mContext.getResources().getColor(R.color.tv_content);
                spannableString.setSpan(new ForegroundColorSpan(colorText), 0, pressure.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                value.setText(spannableString);

            } else if (!TextUtils.isEmpty(data.getDtuName())) {//如果是dtu
                // The DTU name is shown with a link icon at the end; the earlier branches clear
                // drawables, so a reused row drops the icon.
                value.setVisibility(View.VISIBLE);
                value.setText(data.getDtuName());
                value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_devtype_dtu_link, 0);
            } else {
                value.setVisibility(View.GONE);
            }
        }

        /**
         * The background is red while the result id is 0 and grey otherwise. The count caps at 99:
         * 99 shows "name (99)" and 120 shows "name (99+)".
         */
        private void setReuslt(int alarmType, int reuslt, int count, String param) {
            if (reuslt == 0) {
                this.result.setBackgroundResource(R.mipmap.bg_item_alarm_red);
            } else {
                this.result.setBackgroundResource(R.mipmap.bg_item_alarm_grey);
            }
            if (count <= 99)
                this.result.setText(param + " (" + count + ")");
            else
                this.result.setText(param + " (99+)");
        }

        @Override
        protected void onItemClick(View v) {
            if (v.equals(result)) { //报警事件点击
                // Without the permission nothing happens, even if the listener was set.
                if (SessionProxy.hasPermission(Constant.PermissionBit.ALARM_MODIFY))
                    startSelectResult(mData, this);
            } else if (v.equals(position)) {
                ArrayList<AlarmEvent> objs = new ArrayList<>();
                objs.add(mData);
                MapHelper.show(sequence.getContext(), objs, mGetModelLatLng);
            } else if (v.equals(value)){
                // Chart-flagged reports open the pressure chart with a Device copied from the
                // report's fields. Otherwise the DTU's id and name open the device page.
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
                    DtlPressureViewAty.start(v.getContext(), dev, DtlPressureViewAty.class);
                } else {
                    Device device = new Device();
                    device.setUnitId(mData.getDtuId());
                    device.setUserCode(mData.getDtuName());
                    DtlDeviceAty.start(mContext, false, device, null, DtlDeviceAty.class);
                }
            } else {
                // Any other tap, including one on the row itself, opens the report detail with the
                // icon looked up from ICON_PID and the report's icon id, both boxed as Long.
                DtlAlarmReportAty.start(v.getContext(), mData, this, getIcon(Long.valueOf(ICON_PID), Long.valueOf(mData.getIconId())));
            }
        }
    }
}
