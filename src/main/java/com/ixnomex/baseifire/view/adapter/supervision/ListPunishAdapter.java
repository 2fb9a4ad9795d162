/*
 * Lists penalty summaries per agency and opens that agency's penalty records when a row is tapped.
 * Each row shows its position, agency name, user name, a penalty count and a stamp. The
 * constructor creates a ListPunishPresenter bound to this adapter and registers it with the base
 * adapter. Rows reuse the item_supervision_register layout, so views with register-named ids hold
 * penalty data.
 */
package com.ixnomex.baseifire.view.adapter.supervision;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.supervision.ListPunishPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.aty.supervision.ListPunishRecordAty;
import com.ixnomex.presenter.model.supervision.InspectionPenalize;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListPunishAdapter extends ListAbsSelectAdapter<InspectionPenalize> {


    public ListPunishAdapter(Context context, OnLoadDataListener callback) {
        super(context, callback, 2);

        ListPunishPresenter presenter = new ListPunishPresenter(context, callback, this);
        super.setPresenter(presenter);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_supervision_register, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(InspectionPenalize oldData, InspectionPenalize newData) {
        // Two items count as the same record when their ids are equal, whatever their other fields
        // hold.
        return oldData.getId() == newData.getId();
    }

    private class ViewHolder extends AbsSelectViewHolder {


        TextView num;
        TextView agencyName;
        TextView punishUser;
        TextView punishRecord;
        TextView lastPunish;

        @Override
        protected void initView(View contentView) {
            num = (TextView) contentView.findViewById(R.id.tv_num);
            agencyName = (TextView) contentView.findViewById(R.id.tv_agency_name);
            punishUser = (TextView) contentView.findViewById(R.id.tv_register_user);
            punishRecord = (TextView) contentView.findViewById(R.id.tv_register_record);
            lastPunish = (TextView) contentView.findViewById(R.id.tv_last_register);
            // The whole row is the click target, not any single field inside it.
            contentView.setOnClickListener(this);
        }

        @Override
        protected void onItemClick(View contentView) {
            // The records screen gets the task id and the agency id of the tapped row's item, read
            // from mData, under keys that ListPunishRecordAty defines.
            Intent intent = new Intent(mContext, ListPunishRecordAty.class);
            intent.putExtra(ListPunishRecordAty.TASK_ID, mData.getTaskId());
            intent.putExtra(ListPunishRecordAty.SEARCH_ID, mData.getAgencyId());

            mContext.startActivity(intent);
        }

        @Override
        protected void updateView(InspectionPenalize data) {
            // The row number is 1-based: position 0 shows "1" and position 4 shows "5".
            num.setText((mPosition + 1) + "");
            agencyName.setText(data.getAgencyName());
            punishUser.setText(data.getUserName());
            // Label and count are joined by a full-width colon, e.g. the label followed by "：3"
            // for a count of 3.
            punishRecord.setText(mContext.getResources().getString(R.string.supervision_punish_record) + "：" + data.getCount());
            lastPunish.setText(data.getStamp());
        }

        @Override
        protected boolean onItemSelect(boolean isSelected) {
            return false;
        }

        @Override
        public void onSelectionEnable(boolean enable) {

        }

    }

}
