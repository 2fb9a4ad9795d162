/*
 * Lists the responses to one duty request, which is identified by the requestId and requestFormat
 * passed to ListDutyRequestDetailPresenter. Each row shows the agency, user, time and response
 * content. It shows placeholder text when there is no content, and a position icon when the
 * response coordinates pass ChgLatLng.isChinaLatLng. Tapping a row shows the stored response
 * coordinates on a map through MapHelper.showStamp.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDutyRequestDetailPresenter;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListDutyRequestDetailAdapter extends ListAbsAdapter<Duty> {

    public ListDutyRequestDetailAdapter(Context context, OnLoadDataListener loaddataListener, long requestId, int requestFormat) {
        super(context, loaddataListener);
        super.setPresenter(new ListDutyRequestDetailPresenter(context, loaddataListener, this, requestId, requestFormat));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_duty_request_detail, null);
            holder = new ViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null) {
            holder.setData(position, getItem(position));
        }

        return convertView;
    }

    private static class ViewHolder implements View.OnClickListener {

        TextView agency;
        TextView user;
        TextView time;
        TextView content;

        /**
         * The Duty from the latest bind, whose coordinates onClick shows.
         */
        Duty duty;

        public void init(View parent) {
            this.agency = (TextView) parent.findViewById(R.id.text_duty_request_dtl_agency);
            this.user = (TextView) parent.findViewById(R.id.text_duty_request_dtl_user);
            this.time = (TextView) parent.findViewById(R.id.text_duty_request_dtl_time);
            this.content = (TextView) parent.findViewById(R.id.text_duty_request_dtl_content);

            parent.setOnClickListener(this);
        }

        public void setData(int pos, Duty d) {
            update(d);
        }

        /**
         * When d is null, nothing is changed, including the stored duty.
         */
        private void update(Duty d) {
            if (d != null) {
                this.agency.setText(d.getAgencyName());
                this.user.setText(d.getUserName());
                this.time.setText(d.getTime());
                // Empty or null content is shown as the duty_unresponse string.
                if (TextUtils.isEmpty(d.getContent())) {
                    this.content.setText(R.string.duty_unresponse);
                } else {
                    this.content.setText(d.getContent());
                }

                // Places the position icon at the right of the content. The else branch clears it
                // because a recycled row may still carry the icon.
                if (ChgLatLng.isChinaLatLng(d.getResponseLat(), d.getResponseLng())) {
                    this.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_item_position, 0);
                } else {
                    this.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                this.duty = d;
            }
        }

        @Override
        public void onClick(View v) {
            // Copies the coordinates whether or not they passed the check in update, and labels
            // the map stamp with duty_response_posi.
            ChgLatLng latLng = new ChgLatLng();
            latLng.lat = duty.getResponseLat();
            latLng.lng = duty.getResponseLng();
            MapHelper.showStamp(v.getContext(), latLng, v.getContext().getString(R.string.duty_response_posi));
        }
    }
}
