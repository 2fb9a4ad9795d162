/*
 * Lists duty requests together with the response to each. The request time, agency and content are
 * shown in grey, followed by either a red unanswered marker or the response time and content in
 * black. Each row's ViewHolder is both its click listener and its detail-change listener. Tapping
 * an unanswered row opens AddDutyResponseAty with the holder as callback, and the holder rebinds
 * itself through onDataChanged. Tapping an answered row shows the response position on a map.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDutyResponsePresenter;
import com.ixnomex.baseifire.view.AddDutyResponseAty;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListDutyResponseAdapter extends ListAbsAdapter<Duty>{

	public ListDutyResponseAdapter(Context context, OnLoadDataListener loaddataListener){
		super(context, loaddataListener);
		super.setPresenter(new ListDutyResponsePresenter(context, loaddataListener, this));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_duty_response, null);
			holder = new ViewHolder();
			holder.init(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(holder!=null){
			holder.setData(position, getItem(position));
		}
		
		return convertView;
	}
	
	private static class ViewHolder implements View.OnClickListener, DtlAbsTransferAty.OnDtlDataChangeListener<Duty>{
		View parent;
		TextView reqDate;
		TextView reqContent;
		TextView date;
		TextView content;
		
		Duty duty;
		
		public void init(View parent){
			this.parent = parent;
			this.reqDate = (TextView) parent.findViewById(R.id.text_duty_response_req_date);
			this.reqContent = (TextView) parent.findViewById(R.id.text_duty_response_req_content);

            // Set once at inflation because these two views are grey for every item, unlike the
            // date view, whose colour is set on each bind.
            this.reqDate.setTextColor(Color.GRAY);
            this.reqContent.setTextColor(Color.GRAY);

			this.date = (TextView) parent.findViewById(R.id.text_duty_response_date);
			this.content = (TextView) parent.findViewById(R.id.text_duty_response_content);
			
			parent.setOnClickListener(this);
		}
		
		public void setData(int pos, Duty d){
			update(d);
		}
		
		private void update(Duty d){
			this.reqContent.setText(d.getRequestContent());
			// Joins the request time and agency with a single space.
			this.reqDate.setText(String.format("%s %s", d.getRequestTime(), d.getRequestAgency()));

			// An empty response content marks the duty as unanswered, and onClick uses the same
			// test.
			if(TextUtils.isEmpty(d.getResponseContent())) {
				this.date.setText(R.string.duty_unresponse);
				// The colour, icon and content are set in both branches because rows are recycled
				// between answered and unanswered items.
				this.date.setTextColor(Color.RED);
                this.date.setCompoundDrawablesWithIntrinsicBounds(0,  0, 0, 0);
				this.content.setText("");
			}else {
				this.date.setText(d.getResponseTime());
				this.date.setTextColor(Color.BLACK);
				this.content.setText(d.getResponseContent());

                // The position icon goes to the left of the response date, and only when the
                // coordinates pass the check.
                if (ChgLatLng.isChinaLatLng(d.getResponseLat(), d.getResponseLng())) {
                    this.date.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_item_position, 0, 0, 0);
                } else {
                    this.date.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
			}

			this.duty = d;
		}

		@Override
		public void onClick(View v) {
            if (TextUtils.isEmpty(duty.getResponseContent())) {
                // Passing this holder as the callback lets a saved response come back through
                // onDataChanged and update this row's views directly.
                AddDutyResponseAty.start(v.getContext(), duty, this);
            } else {
                ChgLatLng latLng = new ChgLatLng();
                latLng.lat = duty.getResponseLat();
                latLng.lng = duty.getResponseLng();
                MapHelper.showStamp(v.getContext(), latLng, v.getContext().getString(R.string.duty_response_posi));
            }
		}

		@Override
		public void onDataAdd(Duty data) {
			
		}

		@Override
		public void onDataChanged(Duty data) {
			// update also replaces the stored duty, so the next tap sees the answered state and
			// opens the map.
			update(data);
		}
	}
}
