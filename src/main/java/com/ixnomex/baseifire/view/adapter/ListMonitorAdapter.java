/*
 * Binds monitor entries to rows showing the agency name, the monitor name and a masked phone
 * number, and dials the unmasked number when the phone field is tapped. getView inflates
 * item_monitor only when no recycled view is given, keeping the ViewHolder in the view's tag so
 * reused views skip the lookups. Each bind overwrites the holder's stored mobile, so a tap dials
 * the number of the item currently bound to that row. The page size and agency go to the base
 * class and to ListMonitorPresenter respectively.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListMonitorPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Monitor;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.StringUtil;

public class ListMonitorAdapter extends ListAbsAdapter<Monitor> {

    public ListMonitorAdapter(Context mContext, OnLoadDataListener mListener, int pageSize, Agency agency) {
        super(mContext, mListener, pageSize);
        super.setPresenter(new ListMonitorPresenter(mContext, mListener, this, agency));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row to reuse: inflate one and attach a new holder; otherwise
        // the holder stored in the tag is reused.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_monitor, null);
            holder = new ViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != holder) {
            holder.setData(position, getItem(position));
        }
        return convertView;
    }

    private class ViewHolder implements View.OnClickListener {
        private TextView agency;
        private TextView monitor;
        private TextView phone;
        /**
         * Unmasked number kept for dialing, since the phone TextView only shows the masked form.
         */
        private String myMobile;

        public void init(View view) {
            agency = view.findViewById(R.id.agency);
            monitor = view.findViewById(R.id.monitor);
            phone = view.findViewById(R.id.phone);
            // The hint appears whenever the phone text is empty.
            phone.setHint(R.string.hint_auto);
            phone.setOnClickListener(this);
        }

        public void setData(int pos, Monitor monitor) {
            // The position is not used for this row.
            update(monitor);
        }

        protected void update(Monitor monitor) {
            myMobile = monitor.getMobile();
            agency.setText(monitor.getAgencyName());
            this.monitor.setText(monitor.getMonitorName());
            phone.setText(StringUtil.protectPhoneNumber(myMobile));
            // A grey phone icon marks an entry with no mobile and a blue one an entry that has
            // one.
            if (TextUtils.isEmpty(monitor.getMobile())) {
                phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_phone_grey, 0);
            } else {
                phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_phone_blue, 0);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.equals(phone)) {
                if (v.equals(phone)) CommUtil.callPhoneNumber(mContext, myMobile);
            }
        }
    }
}
