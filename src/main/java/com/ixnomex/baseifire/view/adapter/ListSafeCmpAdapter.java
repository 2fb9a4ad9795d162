/*
 * Lists agencies with their safe score, each row showing a two-digit sequence number, the agency
 * name and the score. getView inflates item_safe_cmp only when no recycled view is given and keeps
 * the ViewHolder in the view tag. The agency goes to CmpSafePresenter, and the base class gets 2
 * as its third argument, the slot ListMonitorAdapter fills with its page size.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.CmpSafePresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.mix.SafeCompare;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListSafeCmpAdapter extends ListAbsAdapter<SafeCompare> {

    public ListSafeCmpAdapter(Context context, OnLoadDataListener listener, Agency agency) {
        // 2 fills the page-size slot of ListAbsAdapter's three-argument constructor.
        super(context, listener, 2);
        super.setPresenter(new CmpSafePresenter(context, listener, this, agency));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_safe_cmp, null);
            holder = new ViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (null != holder) holder.setData(position, getItem(position));
        return convertView;
    }

    private static class ViewHolder {
        TextView sequence;
        TextView agency;
        TextView safe;

        public void init(View view) {
            sequence = view.findViewById(R.id.sequence);
            agency = view.findViewById(R.id.cmp_agency_name);
            safe = view.findViewById(R.id.cmp_safe);
        }

        public void setData(int p, SafeCompare item) {
            // Numbers rows from 1 and pads to two digits: position 0 shows "01", position 9 shows
            // "10", and position 99 shows "100" since the width is only a minimum.
            sequence.setText(String.format("%02d", p + 1));
            update(item);
        }

        private void update(SafeCompare item) {
            agency.setText(item.getAgencyName());
            // Float.toString always keeps a decimal point, so a score of 90 shows "90.0" and 85.5
            // shows "85.5".
            safe.setText(Float.toString(item.getSafeData().getSafe()));
        }
    }
}
