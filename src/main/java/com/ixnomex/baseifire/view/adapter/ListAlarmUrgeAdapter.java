/*
 * Shows the urge records of one alarm as numbered rows. The constructor hands the base adapter a
 * presenter built with the alarm id. getView fills each row from getItem(position) through a
 * ViewHolder that is cached in the row's tag. Each row gets a two-digit sequence number and four
 * text fields taken from the Urge.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAlarmUrgePresenter;
import com.ixnomex.presenter.model.Urge;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListAlarmUrgeAdapter extends ListAbsAdapter<Urge> {

    /**
     * alarmId goes only to the presenter; the adapter itself keeps no copy of it.
     */
    public ListAlarmUrgeAdapter(Context context, OnLoadDataListener callback, long alarmId) {
        super(context, callback);
        setPresenter(new ListAlarmUrgePresenter(context, callback, this, alarmId));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its holder is stored as the tag, so findViewById runs once
        // per row view. A recycled view gives its holder back through getTag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_report_urge, null);
            holder = new ViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled view whose tag is not a holder yields null here, and the row is then returned
        // without being filled.
        if (holder != null) {
            holder.setData(position, getItem(position));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView sequence; // 序号
        TextView agency; // 单位名称
        TextView time; // 时间
        TextView director; // 责任人
        TextView underUrge; // 被催单人

        public void init(View parent) {
            sequence = (TextView) parent.findViewById(R.id.sequence);
            agency = (TextView) parent.findViewById(R.id.agency);
            time = (TextView) parent.findViewById(R.id.time);
            director = (TextView) parent.findViewById(R.id.director);
            underUrge = (TextView) parent.findViewById(R.id.under_urge);
        }

        public void setData(int position, Urge urge) {
            // "%02d" pads to at least two digits: position 0 shows "01", position 9 shows "10",
            // and position 99 shows "100" because the width is only a minimum.
            sequence.setText(String.format("%02d", position + 1));
            update(urge);
        }

        /**
         * Each of the four fields is overwritten on every bind, so a recycled row keeps no text
         * from its previous item.
         */
        private void update(Urge urge) {
            agency.setText(urge.getAgencyName());
            time.setText(urge.getUrgeTime());
            director.setText(urge.getUserName());
            underUrge.setText(urge.getByUrgeUserName());
        }
    }
}
