/*
 * Lists filing summaries per agency and opens that agency's filing records when a row is tapped.
 * Each row shows its position, agency name, user name, a filing count and a stamp. The constructor
 * registers a ListRegisterPresenter with the base adapter. setBottomGuideParam stores a search
 * type and forwards it to that presenter. The same value goes to the records screen on a row tap,
 * so the list and the screen it opens use one search type.
 */
package com.ixnomex.baseifire.view.adapter.supervision;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.supervision.ListRegisterPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.aty.supervision.ListRegisterRecordAty;
import com.ixnomex.presenter.model.supervision.InspectionFiling;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListRegisterAdapter extends ListAbsSelectAdapter<InspectionFiling> {

    /**
     * Holds the last value given to setBottomGuideParam. It is 0 until that method is called, and
     * it is sent with every row tap.
     */
    private int searchType;

    public ListRegisterAdapter(Context context, OnLoadDataListener callback) {
        super(context, callback, 2);

        ListRegisterPresenter presenter = new ListRegisterPresenter(context, callback, this);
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
    protected boolean isSameId(InspectionFiling oldData, InspectionFiling newData) {
        // Records match by id alone.
        return oldData.getId() == newData.getId();
    }

    @Override
    public void setBottomGuideParam(int searchType) {
        // The value is stored here for row taps and pushed to the presenter through a cast. The
        // cast assumes getPresenter returns the ListRegisterPresenter set in the constructor.
        this.searchType = searchType;

        ((ListRegisterPresenter) getPresenter()).setSearchType(this.searchType);
    }

    private class ViewHolder extends AbsSelectViewHolder {


        TextView num;
        TextView agencyName;
        TextView registerUser;
        TextView registerRecord;
        TextView lastRegister;

        @Override
        protected void initView(View contentView) {
            num = (TextView) contentView.findViewById(R.id.tv_num);
            agencyName = (TextView) contentView.findViewById(R.id.tv_agency_name);
            registerUser = (TextView) contentView.findViewById(R.id.tv_register_user);
            registerRecord = (TextView) contentView.findViewById(R.id.tv_register_record);
            lastRegister = (TextView) contentView.findViewById(R.id.tv_last_register);
            // The whole row is the click target, not any single field inside it.
            contentView.setOnClickListener(this);
        }

        @Override
        protected void onItemClick(View contentView) {
            // Opens the records screen for the tapped row's agency id, read from mData, along with
            // the current searchType.
            Intent intent = new Intent(mContext, ListRegisterRecordAty.class);
            intent.putExtra(ListRegisterRecordAty.SEARCH_ID, mData.getAgencyId());
            intent.putExtra(ListRegisterRecordAty.SEARCH_TYPE, searchType);

            mContext.startActivity(intent);
        }

        @Override
        protected void updateView(InspectionFiling data) {
            // The row number is 1-based, e.g. position 2 shows "3".
            num.setText((mPosition + 1) + "");
            agencyName.setText(data.getAgencyName());
            registerUser.setText(data.getUserName());
            // Label and count are joined by a full-width colon, e.g. the label followed by "：7"
            // for a count of 7.
            registerRecord.setText(mContext.getResources().getString(R.string.supervision_register_record) + "：" + data.getCount());
            lastRegister.setText(data.getStamp());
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
