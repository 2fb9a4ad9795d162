/*
 * Read-only list of InspectionRecord rows, fetched by a ListInspectionRecordPresenter built from
 * plan, agency, date-range and plan-type filters. setTime and setStandard pass new filters on to
 * that presenter. Each row shows a sequence number, the fill-in date, the user, the agency and the
 * standard name, on alternating backgrounds.
 */
package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.ListInspectionRecordPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.InspectionRecord;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

public class ListInspectionRecordAdapter extends ListAbsViewHolderAdapter<InspectionRecord> {

    public ListInspectionRecordAdapter(Context context, OnLoadDataListener listener, long planId, long agencyId,
                                       String begin, String end, int planType) {
        super(context, listener, 2);
        super.setPresenter(new ListInspectionRecordPresenter(context, listener, this, planId, agencyId, begin, end, planType));
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_inspection_record, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void setTime(String startTime, String endTime) {
        getPresenter().setTime(startTime, endTime);
    }

    /**
     * Casts the presenter, so it relies on the constructor's ListInspectionRecordPresenter still
     * being set.
     */
    public void setStandard(long standardId) {
        ((ListInspectionRecordPresenter) getPresenter()).setStandardId(standardId);
    }

    @Override
    protected boolean isSameId(InspectionRecord d1, InspectionRecord d2) {
        // Records are matched by record id.
        return d1.getRecordId() == d2.getRecordId();
    }

    private class ViewHolder extends AbsViewHolder {

        TextView sequence;
        TextView name;
        TextView user;
        TextView agency;
        TextView time;

        @Override
        protected void initView(View view) {
            sequence = (TextView) view.findViewById(R.id.sequence);
            name = (TextView) view.findViewById(R.id.name);
            user = (TextView) view.findViewById(R.id.user);
            agency = (TextView) view.findViewById(R.id.agency);
            time = (TextView) view.findViewById(R.id.time);
        }

        @Override
        protected void update(InspectionRecord data) {
            // Even positions get the plain background and odd positions the gray one, which
            // stripes the list.
            mParent.setBackgroundResource((mPosition % 2) == 0 ? R.drawable.selector_item_rangle : R.drawable.selector_item_rangle_gray);
            // The sequence number is one-based and padded to two digits: position 0 shows 01 and
            // position 9 shows 10. From position 99 onward it grows to three digits.
            sequence.setText(String.format("%02d", mPosition + 1));
            // The fill-in time string is parsed to a Date and reformatted in the short form. Note
            // that the view named name holds this date, while the view named time holds the
            // standard name.
            name.setText(DateFmtUtil.formatSim(DateFmtUtil.parserString2Date(data.getFillinTime())));
            user.setText(data.getUserName());
            agency.setText(data.getAgencyName());
            time.setText(data.getStandardName());
        }

        @Override
        public void onClick(View v) {

        }
    }
}
