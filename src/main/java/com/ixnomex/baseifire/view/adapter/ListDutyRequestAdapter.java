/*
 * Lists duty requests, one row per Duty, showing the time, the content and the sent, responded and
 * unresponded counts; data is loaded by ListDutyRequestPresenter. Each row has a tag-held
 * ViewHolder that is created with the row and rebound when the row is reused. The holder remembers
 * the last Duty it showed, so a tap opens ListDutyRequestDetailAty for that Duty.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDutyRequestPresenter;
import com.ixnomex.baseifire.view.ListDutyRequestDetailAty;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListDutyRequestAdapter extends ListAbsAdapter<Duty> {

    public ListDutyRequestAdapter(Context context, OnLoadDataListener loaddataListener) {
        super(context, loaddataListener);
        super.setPresenter(new ListDutyRequestPresenter(context, loaddataListener, this));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_duty_request, null);
            holder = new ViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder is null only when a reused view carries no tag.
        if (holder != null) {
            holder.setData(position, getItem(position));
        }

        return convertView;
    }

    private static class ViewHolder implements View.OnClickListener {

        View parent;
        TextView date;
        TextView content;
        TextView send;
        TextView response;
        TextView unresponse;

        /**
         * The Duty from the latest bind, which onClick reads. It is replaced on every bind so a
         * recycled row opens its current item.
         */
        Duty duty;

        public void init(View parent) {
            this.parent = parent;
            this.date = (TextView) parent.findViewById(R.id.text_duty_request_date);
            this.content = (TextView) parent.findViewById(R.id.text_duty_request_content);
            this.send = (TextView) parent.findViewById(R.id.text_duty_request_send);
            this.response = (TextView) parent.findViewById(R.id.text_duty_request_response);
            this.unresponse = (TextView) parent.findViewById(R.id.text_duty_request_unresponse);

            // Makes the whole row clickable.
            parent.setOnClickListener(this);
        }

        /**
         * The position is not used; binding depends only on the Duty.
         */
        public void setData(int pos, Duty d) {
            update(d);
        }

        private void update(Duty d) {

            this.date.setText(d.getTime());
            this.content.setText(d.getContent());
            // The counts go through Integer.toString because TextView.setText(int) would treat the
            // number as a string resource id.
            this.send.setText(Integer.toString(d.getSendCount()));
            this.response.setText(Integer.toString(d.getResponseCount()));
            this.unresponse.setText(Integer.toString(d.getUnresponseCount()));
            this.duty = d;
        }

        @Override
        public void onClick(View v) {
            ListDutyRequestDetailAty.start(v.getContext(), duty, ListDutyRequestDetailAty.class);
        }
    }
}
