/*
 * Shows each check record as a single row, made of a level icon and one formatted line. The line's
 * template and its type label both depend on whether the record is normal or overtime. A row tap
 * takes one of two paths, chosen by isSAgency. On the true path it builds a SelfCheckAgency from
 * mAgencyId and the record's table id and version, then opens FormAty with the record id in an
 * intent. On the other path it opens the record detail screen with the whole record.
 */
package com.ixnomex.baseifire.view.adapter.check.zh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.zh.DtlZHCheckRecordAty;
import com.ixnomex.baseifire.view.aty.scheck.FormAty;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

public class ListZHCheckPatrolRecordSingleAdapter extends ListZHCheckPatrolRecordAdapter {


    /**
     * This is the agency id given to SelfCheckAgency on the form path. It is separate from the
     * agencyId passed to the constructor.
     */
    private long mAgencyId;
    /**
     * Chooses the click path. When true, a tap opens FormAty; when false, a tap opens
     * DtlZHCheckRecordAty.
     */
    private boolean isSAgency;

    public ListZHCheckPatrolRecordSingleAdapter(Context context, OnLoadDataListener listener, long agencyId,
                                                int searchType, int agencyType, String start, String end, long ruleId, int... types) {
        super(context, listener, agencyId, searchType, agencyType, start, end, ruleId, types);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_check_record_single, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    class ViewHolder extends AbsViewHolder {

        private ImageView state;

        private TextView name;

        @Override
        protected void initView(View view) {
            state = (ImageView) view.findViewById(R.id.iv_state);
            name = (TextView) view.findViewById(R.id.tv_name);
            // Only the row view gets the listener. The name view gets none, so its taps reach
            // onClick with the row's id.
            view.setOnClickListener(this);
        }

        @Override
        protected void update(CheckRecord t) {
            // Level 3 shows the severe icon and level 1 the ordinary icon. Every other level,
            // including 0 and 2, shows the qualified icon.
            state.setImageResource(t.getdLevel() == 3 ? R.mipmap.icon_check_sever : t.getdLevel() == 1 ? R.mipmap.icon_check_ordinary : R.mipmap.icon_check_qualified);
            // A single isNormal check picks both resources, so the template and the label always
            // agree. A normal record gets check_record_schedule with check_record_patrol_schedule,
            // and any other record gets the overtime pair.
            int resId = t.isNormal() ? R.string.check_record_schedule : R.string.check_record_overtime;
            int typeId = t.isNormal() ? R.string.check_record_patrol_schedule : R.string.check_record_patrol_overtime;
            // The template's arguments are the check time, the user name and the resolved label
            // text, in that order.
            name.setText(StringUtil.formatHtml(mContext, resId, t.getCheckTime(), t.getCheckUserName(), mContext.getString(typeId)));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_name:

                    break;

                default:
                    if (isSAgency) {
                        // Only the agency id and the table id and version are set on this
                        // SelfCheckAgency. The form opened for the record relies on these.
                        SelfCheckAgency agency = new SelfCheckAgency();
                        agency.setAgencyId(mAgencyId);
                        agency.setTableId(mData.getTableId());
                        agency.setTableVersion(mData.getTableVersion());
                        Intent intent = new Intent();
                        intent.putExtra("KEY_FORM_TYPE", 2);
                        // The record id goes under "CheckId", next to the form type, in the intent
                        // that FormAty.start receives.
                        intent.putExtra("CheckId", mData.getRecordId());
                        FormAty.start(mContext, false, agency, null, intent, true, FormAty.class, true, 10);
                    } else {
                        // This is the same detail screen the multi-line adapter opens from a row
                        // tap.
                        DtlZHCheckRecordAty.start(mContext, mData, DtlZHCheckRecordAty.class);
                    }
                    break;
            }
        }
    }
}
