/*
 * Shows check records as compact rows: a severity icon and one formatted sentence with the check
 * time, user and schedule or overtime wording. All loading and filtering comes from
 * ListCheckPatrolRecordAdapter. A tap opens either the FormAty form, built from the record's table
 * and agency data, or the record detail, depending on isSAgency.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckRecordAty;
import com.ixnomex.baseifire.view.aty.scheck.FormAty;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

public class ListCheckPatrolRecordSingleAdapter extends ListCheckPatrolRecordAdapter{

    /**
     * onClick reads this flag together with mAgencyId to choose between the form screen and the
     * record detail.
     */
    private boolean isSAgency;
    private long mAgencyId;
	public ListCheckPatrolRecordSingleAdapter(Context context, OnLoadDataListener onLoadDataListener, long agencyId, int checkRecordType, int pageIndex, String start, String end, int... position) {
		super(context, onLoadDataListener, agencyId, checkRecordType, pageIndex, start, end, position);
	}

	@Override
	protected View onGetItemView() {
		return View.inflate(mContext, R.layout.item_check_record_single, null);
	}

	@Override
	protected AbsViewHolder onGetViewHolder() {
		return new ViewHolder();
	}

	class ViewHolder extends AbsViewHolder{
		private ImageView state;
		private TextView name;
		
		@Override
		protected void initView(View view) {
			state = (ImageView) view.findViewById(R.id.iv_state);
			name = (TextView) view.findViewById(R.id.tv_name);
			
			view.setOnClickListener(this);
		}

		@Override
		protected void update(CheckRecord itemData) {
			// Level 3 shows the severe icon and level 1 the ordinary icon. Every other level, 0
			// and 2 included, shows the qualified icon.
			int icon = itemData.getdLevel() == 3 ? R.mipmap.icon_check_sever : itemData.getdLevel() == 1 ? R.mipmap.icon_check_ordinary : R.mipmap.icon_check_qualified;
			state.setImageResource(icon);
			
			// isNormal picks both the sentence template and the patrol label, so a normal record
			// always pairs the schedule template with the schedule label, and an overtime record
			// pairs the two overtime ones.
			int resouceId = itemData.isNormal() ? R.string.check_record_schedule : R.string.check_record_overtime;
			int resoucePatrolId = itemData.isNormal() ? R.string.check_record_patrol_schedule : R.string.check_record_patrol_overtime;
			String patrolName = mContext.getString(resoucePatrolId);
			CharSequence fmtName = StringUtil.formatHtml(mContext, resouceId, itemData.getCheckTime(), itemData.getCheckUserName(), patrolName);
			name.setText(fmtName);
		}

		@Override
		public void onClick(View v) {
			// Only taps on a view other than the name text go on to open a screen.
			if (v.getId() != R.id.tv_name) {
                    if (isSAgency){
                        // The form opens with a SelfCheckAgency that holds mAgencyId plus the
                        // record's table id and version. The record id travels in the intent under
                        // "CheckId", next to a form type of 2.
                        SelfCheckAgency checkAgency = new SelfCheckAgency();
                        checkAgency.setAgencyId(mAgencyId);
                        checkAgency.setTableId(mData.getTableId());
                        checkAgency.setTableVersion(mData.getTableVersion());
                        Intent intent = new Intent();
                        intent.putExtra("KEY_FORM_TYPE", 2);
                        intent.putExtra("CheckId", mData.getRecordId());
                        FormAty.start(mContext, false, checkAgency, null, intent, true, FormAty.class, true, 10);
                    }else {
						DtlCheckRecordAty.start(mContext, mData, DtlCheckRecordAty.class);
					}
			}
		}
	}
}
