/*
 * Binds the individual alarms of one alarm event, loaded by a ListAlarmEventDetailPresenter keyed
 * by controlId and manage type. getView inflates a row only when there is none to reuse, keeps a
 * ViewHolder in the row's tag, and rebinds that holder each time. Each bind writes the sequence
 * number and alarm time, a coloured pressure and temperature line for device type 20, and the
 * alarm's photos.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAlarmEventDetailPresenter;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * Describe: 报警事件详情列表适配器
 */

public class ListAlarmEventDetailAdapter extends ListAbsAdapter<Alarm> {

    public ListAlarmEventDetailAdapter(Context context, OnLoadDataListener loadDataListener, long controlId, int manageType) {
        super(context, loadDataListener);
        super.setPresenter(new ListAlarmEventDetailPresenter(context, loadDataListener, this, controlId, manageType));
    }

    /**
     * Only the presenter receives the new manage type; the adapter keeps no copy of it.
     */
    public void setManageType(int managetype){
        ((ListAlarmEventDetailPresenter)super.getPresenter()).setManageType(managetype);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        boolean isNeedfill;

        // A null convertView means there is no row to reuse, so a new one is inflated and given a
        // fresh holder; a reused row already carries its holder in its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_alarm_event_report, null);
            isNeedfill = true;
        } else {
            isNeedfill = false;
        }

        if (isNeedfill) {
            viewHolder = new ViewHolder();
            viewHolder.init(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (viewHolder != null) {
            viewHolder.setData(position, getItem(position));
        }


        return convertView;
    }

    private class ViewHolder {

        private TextView sequence;
        private TextView alarmTime;
        private TextView value;
        private SelectPhotoView mPhotoView;

        /**
         * Builds a read-only photo strip with adding disabled and appends it to the row's root,
         * which must therefore be a ViewGroup. This happens once per inflated row, not on every
         * bind.
         */
        public void init(View view) {
            sequence = (TextView) view.findViewById(R.id.sequence);
            alarmTime = (TextView) view.findViewById(R.id.alarmTime);
            value = (TextView) view.findViewById(R.id.alarmValue);
            mPhotoView = new SelectPhotoView(view.getContext());
            mPhotoView.enableAddPhoto(false);

            ((ViewGroup)view).addView(mPhotoView);
        }

        public void setData(int position, Alarm alarm) {
            // Zero-padded 1-based index, so position 0 shows "01".
            sequence.setText(String.format("%02d", position + 1));
            update(alarm);
        }

        private void update(Alarm alarm) {
            alarmTime.setText(alarm.getAlarmTime());
            setValue(alarm);
        }

        /**
         * 展示压力值
         */
        public void setValue(Alarm data) {
            if (data.getDeviceTypeId() == 20) {
                value.setVisibility(View.VISIBLE);
                value.setCompoundDrawables(null, null, null, null);

                // Pressure gets three decimals and temperature one, and the spans colour both
                // inside the formatted resource string. The second span starts four characters
                // after the pressure, so the format must put exactly four characters between the
                // values. For example, "0.350" spans 0 to 5 and "25.0" spans 9 to 13.
                String pressure = String.format("%.3f", data.getPressure());
                String temperature = String.format("%.1f", data.getTemperature());
                SpannableString spannableString = new SpannableString(String.format(mContext.getString(R.string.item_press_unit), pressure, temperature));
                int colorText = mContext.getResources().getColor(R.color.tv_content);
                int index = 2;
                spannableString.setSpan(new ForegroundColorSpan(colorText), 0, pressure.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(colorText), pressure.length() + 2 + index, pressure.length() + 2 + index + temperature.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                value.setText(spannableString);

            } else {
                // Other device types show empty text, and the view stays visible.
                value.setText("");
            }

            final List<Photo> photos = data.getPhotos();
            // Runs on every bind, before the empty-photo return; each photo is then added by its
            // URL and photo id.
            mPhotoView.recycle(false);

            if(photos==null || photos.isEmpty())
                return;
            for (Photo p:photos)
                mPhotoView.addNetUrl(p.getUrl(),p.getPhotoId());
        }
    }

}
