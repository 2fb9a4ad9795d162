/*
 * Binds alarm records to rows of an alarm list, with loading and filtering handled by a
 * ListAlarmPresenter built in the constructor. getView recycles row views and hands each item to a
 * per-row ViewHolder. The holder fills the texts, icon and coloured value, and keeps the bound
 * alarm for its click handler. Clicks open the map, the result picker or a detail screen. The
 * holder also listens for detail-data changes, so an alarm edited through startSelectResult is
 * redrawn in place by the same update path.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAlarmPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.DtlDeviceAty;
import com.ixnomex.baseifire.view.DtlPressureViewAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;

@Deprecated
public class ListAlarmAdapter extends ListAbsAlarmAdapter {

    public ListAlarmAdapter(Context context, OnLoadDataListener onLoadDataListener, int searchAlarmType, int handleState) {
        super(context, onLoadDataListener, 2);
        setPresenter(new ListAlarmPresenter(context, onLoadDataListener, this, searchAlarmType, handleState));
    }

    public void setDateType(int dateType) {
        ((ListAlarmPresenter) getPresenter()).setDateType(dateType);
    }

    /**
     * The bottom guide's parameter is used as the presenter's date type; nothing else is done with
     * it.
     */
    @Override
    public void setBottomGuideParam(int param) {
        setDateType(param);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and gets its holder stored as the tag; a recycled row reuses the
        // holder from its tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_alarm, null);
            holder = new ViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view whose tag is not set yields a null holder and is returned without
        // binding.
        if (holder != null) {
            holder.setData(position, getItem(position));
        }
        return convertView;
    }


    private class ViewHolder implements View.OnClickListener, DtlAbsTransferAty.OnDtlDataChangeListener<Alarm> {
        TextView sequence;
        LazyImageView deviceType;
        TextView agency;
        TextView userCode;
        TextView time;
        TextView value;
        TextView result;
        TextView position;

        Alarm alarm;

        @Override
        public void onDataAdd(Alarm data) {

        }

        /**
         * Called when the alarm is changed on a detail screen; redrawing through update also
         * replaces the stored alarm, so later clicks see the new result.
         */
        @Override
        public void onDataChanged(Alarm data) {
            LogUtil.logd("ListAlarmAdapter onDataChanged" + data);
            update(data);
        }

        public void init(View parentView) {
            sequence = (TextView) parentView.findViewById(R.id.sequence);
            agency = (TextView) parentView.findViewById(R.id.agency);
            userCode = (TextView) parentView.findViewById(R.id.usercode);
            deviceType = (LazyImageView) parentView.findViewById(R.id.type);
            time = (TextView) parentView.findViewById(R.id.time);
            value = (TextView) parentView.findViewById(R.id.value);
            result = (TextView) parentView.findViewById(R.id.result);
            position = (TextView) parentView.findViewById(R.id.position);
            parentView.setOnClickListener(this);
            position.setOnClickListener(this);
            value.setOnClickListener(this);
            // Without the modify permission the result text gets no listener, so its branch in
            // onClick can never run and the result cannot be changed from the list.
            if (SessionProxy.hasPermission(Constant.PermissionBit.ALARM_MODIFY)) {
                result.setOnClickListener(this);
            }
        }

        public void setData(int position, Alarm data) {
            // The row number is one-based and at least two digits: position 0 shows "01", position
            // 99 shows "100".
            sequence.setText(String.format("%02d", position + 1));
            update(data);
        }

        /**
         * Shared by first binding and change callbacks; the stored alarm is replaced at the end,
         * after every view is refreshed.
         */
        private void update(Alarm data) {

            agency.setText(data.getAgencyName());

            userCode.setText(data.getUserCode());
            time.setText(data.getAlarmTime());
            setValue(data);
            // The background is set before the event text; red marks an unhandled alarm (result id
            // 0), grey any other.
            setReuslt(data.getAlarmType(), data.getResultId());
            result.setText(data.getEvent());
            setIcon(deviceType, ICON_PID, data.getUnitTypeId());
            // The building name is prefixed only when present and different from the agency name.
            // For example, building "B2" and position "3F" give "B23F", while a building equal to
            // the agency name shows just "3F".
            if (TextUtils.isEmpty(data.getBuildingName()) || data.getBuildingName().equals(data.getAgencyName())) {
                position.setText(data.getPosition());
            } else {
                position.setText(StringUtil.format("%s%s", data.getBuildingName(), data.getPosition()));
            }
            this.alarm = data;
        }

        /**
         * Picks the first matching case: device type 20, then device type 30, then property 50
         * with unit type 2121 or 2120, then a non-empty DTU name; otherwise the value view is
         * hidden. Each shown case resets the compound drawable, so a recycled row does not keep
         * the DTU icon.
         */
        public void setValue(Alarm data) {
            if (data.getDeviceTypeId() == 20) {
                value.setVisibility(View.VISIBLE);
                value.setCompoundDrawables(null, null, null, null);
                String formatPressure = String.format("%.3f", data.getPressure());
                String formatTemperature = String.format("%.1f", data.getTemperature());
                SpannableString spannableString = new SpannableString(String.format(mContext.getString(R.string.item_press_unit), formatPressure, formatTemperature));
                int colorValue = mContext.getResources().getColor(R.color.tv_content);
                // Colours the pressure text from index 0, so it is highlighted only when the
                // format string places it first.
                spannableString.setSpan(new ForegroundColorSpan(colorValue), 0, formatPressure.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The temperature span begins four characters after the pressure text ends. With
                // pressure "1.234" (5 characters) and temperature "25.0" it covers indexes 9 to
                // 13, which match the temperature only if the format string puts exactly four
                // characters between the two values.
                spannableString.setSpan(new ForegroundColorSpan(colorValue), formatPressure.length() + 4, formatPressure.length() + 4 + formatTemperature.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                value.setText(spannableString);
            } else if (data.getDeviceTypeId() == 30) {
                value.setVisibility(View.VISIBLE);
                value.setCompoundDrawables(null, null, null, null);
                String depth = String.format("%.3f", data.getPressure());
                SpannableString spannableString = new SpannableString(String.format(mContext.getString(R.string.item_depth_unit), depth));
                int colorValue = mContext.getResources().getColor(R.color.tv_content);
                spannableString.setSpan(new ForegroundColorSpan(colorValue), 0, depth.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                value.setText(spannableString);
            } else if (data.getProperty() == 50 && (data.getUnitTypeId() == 2121 || data.getUnitTypeId() == 2120)) {
                value.setVisibility(View.VISIBLE);
                value.setCompoundDrawables(null, null, null, null);
                String pressureText = String.format("%.1f", data.getPressure());
                SpannableString spannableString;
                if (data.getUnitTypeId() == 2121) {
                    spannableString = new SpannableString(String.format(mContext.getString(R.string.item_electricity_unit), pressureText));
                } else if (data.getUnitTypeId() == 2120) {
                    spannableString = new SpannableString(String.format(mContext.getString(R.string.item_temperature_unit), pressureText));
                } else {
                    spannableString = new SpannableString(pressureText);
                }
                int colorValue = mContext.getResources().getColor(R.color.tv_content);
                spannableString.setSpan(new ForegroundColorSpan(colorValue), 0, pressureText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                value.setText(spannableString);
            } else if (!TextUtils.isEmpty(data.getDtuName())) { //只有当DTU不为空的时候才显示DTU出来
                value.setVisibility(View.VISIBLE);
                value.setText(data.getDtuName());
                value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_devtype_dtu_link, 0);
            } else {
                value.setVisibility(View.GONE);
            }
        }

        private void setReuslt(int alarmType, int resultId) {
            // Only result id 0 gets the red background, matching the condition onClick uses to
            // allow picking a result.
            if (resultId == 0) {
                result.setBackgroundResource(R.mipmap.bg_item_alarm_red);
            } else {
                result.setBackgroundResource(R.mipmap.bg_item_alarm_grey);
            }
        }

        @Override
        public void onClick(View v) {
            // Matching is by the clicked view, so the holder can serve as one listener for several
            // child views.
            if (v.equals(position)) {
                ArrayList<Alarm> list = new ArrayList<>();
                list.add(alarm);
                // The map is given a one-item list plus the converter below, which turns each
                // alarm into coordinates.
                MapHelper.show(sequence.getContext(), list, mGetModelLatLng);
            } else if (v.equals(result)) {
                // An alarm that already has a result is left as is; this holder is passed as the
                // listener, so the change comes back through onDataChanged.
                if (alarm.getResultId() == 0) {
                    startSelectResult(alarm, this);
                }
            } else if (v.equals(value)) {
                // Chart alarms open the pressure view with a Device built from the alarm's own
                // fields; other alarms open the device detail for the alarm's DTU, using the DTU
                // id as unit id and its name as user code.
                if (alarm.isDisplayChart()) { //展示图表 压力设备
                    Device device = new Device();
                    device.setUnitId(alarm.getDeviceUnitId());
                    device.setAgencyName(alarm.getAgencyName());
                    device.setUserCode(alarm.getUserCode());
                    device.setPosition(alarm.getPosition());
                    device.setPressure(alarm.getPressure());
                    device.setTemperature(alarm.getTemperature());
                    device.setProperty(alarm.getProperty());
                    device.setUnitTypeId(alarm.getUnitTypeId());
                    device.setUnitTypeName(alarm.getUnitTypeName());
                    DtlPressureViewAty.start(v.getContext(), device, DtlPressureViewAty.class);
                } else {
                    Device device = new Device();
                    device.setUnitId(alarm.getDtuId());
                    device.setUserCode(alarm.getDtuName());
                    DtlDeviceAty.start(mContext, false, device, null, DtlDeviceAty.class);
                }
            }
        }


        /**
         * Adapts an alarm to the map's coordinate type by copying its latitude and longitude.
         */
        private MapHelper.GetModelLatLng<Alarm> mGetModelLatLng = new MapHelper.GetModelLatLng<Alarm>() {
            @Override
            public ChgLatLng getLatLng(Alarm item) {
                ChgLatLng chgLatLng = new ChgLatLng();
                chgLatLng.lat = item.getLat();
                chgLatLng.lng = item.getLng();
                return chgLatLng;
            }
        };
    }
}
