/*
 * Lists hidden dangers through a view-holder base adapter, with its data paged in by
 * ListHiddenDangerPresenter. The base adapter inflates rows through onGetItemView, gets a holder
 * from onGetViewHolder, and uses isSameId to match entries by danger id. Each holder wires its
 * clicks in initView and fills its row in update. A tap on the address opens a map stamp at the
 * danger's coordinates, and a tap anywhere else on the row opens the detail screen.
 */
package com.ixnomex.baseifire.view.aty.problem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.HiddenDanger;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Date;

public class ListHiddenDangerAdapter extends ListAbsViewHolderAdapter<HiddenDanger> {

    protected ListHiddenDangerAdapter(Context context, OnLoadDataListener loadListener) {
        super(context, loadListener);

        // The adapter registers itself as the presenter's list data listener, so loaded pages
        // arrive here.
        setPresenter(new ListHiddenDangerPresenter(context, loadListener, this));
    }

    @Override
    protected View onGetItemView() {
        View itemView = View.inflate(mContext, R.layout.item_hiddendanger, null);
        return itemView;
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(HiddenDanger lastData, HiddenDanger currentData) {
        // Only dangerId is compared, so two entries with the same id count as the same item even
        // if their other fields differ.
        return lastData.getDangerId() == currentData.getDangerId();
    }

    /**
     * Holds the five text views of one row and handles clicks for both the row and its address
     * field.
     */
    private class ViewHolder extends AbsViewHolder {
        TextView identifier;
        TextView time;
        TextView type;
        TextView address;
        TextView state;

        @Override
        protected void initView(View parent) {
            identifier = (TextView) parent.findViewById(R.id.tv_hiddendanger_identifier);
            time = (TextView) parent.findViewById(R.id.tv_hiddendanger_time);
            type = (TextView) parent.findViewById(R.id.tv_hiddendanger_type);
            address = (TextView) parent.findViewById(R.id.tv_hiddendanger_address);
            state = (TextView) parent.findViewById(R.id.state);
            // The address gets its own listener so that onClick can tell an address tap apart from
            // a tap on the rest of the row.
            address.setOnClickListener(this);
            parent.setOnClickListener(this);
        }

        @Override
        public void update(HiddenDanger data) {
            //更新背景
            int backId = R.drawable.selector_item_rangle;
            // Rows alternate backgrounds: odd positions (1, 3, 5…) use the gray selector and even
            // positions use the plain one.
            if (mPosition % 2 != 0) {
                backId = R.drawable.selector_item_rangle_gray;
            }
            mParent.setBackgroundResource(backId);

            //更新状态
            state.setText(data.getDangerStatusName());
            int icon;
            // The state badge shows its finished icon only when isFinish is true; every other
            // status uses the default icon.
            if (data.isFinish()) {
                icon = R.mipmap.todo_state_finish;
            } else {
                icon = R.mipmap.todo_state;
            }
            state.setBackgroundResource(icon);

            identifier.setText(data.getDangerNo());
            // The report time string is parsed to a Date and then shown in short form, so how it
            // looks depends entirely on DateFmtUtil.
            Date date = DateFmtUtil.parserString2Date(data.getReportTime());
            time.setText(DateFmtUtil.formatShort(date));
            type.setText(data.getReportTypeName());

            address.setText(data.getAddress());
        }

        @Override
        public void onClick(View v) {
            // mData is the item last bound to this holder, so the map and the detail screen always
            // use the row's current danger.
            if (v.equals(address)) {
                ChgLatLng pos = new ChgLatLng();
                pos.lat = mData.getLat();
                pos.lng = mData.getLng();
                MapHelper.showStamp(mContext, pos, mContext.getString(R.string.sub_detail_position));
            } else {
                // Any click other than on the address opens the detail screen for this row's
                // danger.
                DtlHiddenDangerAty.start(mContext, mData, this, DtlHiddenDangerAty.class);
            }
        }
    }
}
