/*
 * Shows supervised users one per row, with name, agency name and mobile number, and dials the
 * user's number when the mobile field is tapped. The constructor builds a
 * ListSuperviseUserPresenter from the search id and type and hands it to the base adapter. Later,
 * setSearchId forwards a new id to that same presenter. Each row is inflated from
 * item_supervise_user and bound through the inner ViewHolder.
 */
package com.ixnomex.baseifire.view.adapter.supervise;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.supervise.ListSuperviseUserPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.supervise.SuperviseUser;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.StringUtil;

public class ListSuperviseUserAdapter extends ListAbsViewHolderAdapter<SuperviseUser> {

    /**
     * Set once in the constructor and kept so setSearchId can reach the presenter given to the
     * base adapter.
     */
    private ListSuperviseUserPresenter mPresenter;

    public ListSuperviseUserAdapter(Context context, OnLoadDataListener callback, long searchId, int searchType, int... paramActionIds) {
        super(context, callback, paramActionIds);
        mPresenter = new ListSuperviseUserPresenter(context, callback, this, searchId, searchType);
        super.setPresenter(mPresenter);
    }

    public void setSearchId(long searchId) {
        mPresenter.setSearchId(searchId);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_supervise_user, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder extends AbsViewHolder {

        private TextView tvUserName;
        private TextView tvAgencyName;
        private TextView tvMobile;

        @Override
        protected void initView(View contentView) {
            tvUserName = (TextView) contentView.findViewById(R.id.tv_user_name);
            tvAgencyName = (TextView) contentView.findViewById(R.id.tv_agency_name);
            tvMobile = (TextView) contentView.findViewById(R.id.tv_mobile);
            // Only the mobile field gets a click listener; tapping elsewhere on the row does
            // nothing here.
            tvMobile.setOnClickListener(this);
        }

        @Override
        protected void update(SuperviseUser data) {
            tvUserName.setText(data.getName());
            tvAgencyName.setText(data.getAgencyName());
            // The shown text goes through StringUtil.protectPhoneNumber, whereas onClick dials the
            // unaltered number read from mData.
            tvMobile.setText(StringUtil.protectPhoneNumber(data.getMobile()));
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_mobile:
                    // A null or empty mobile places no call, so tapping a row without a number
                    // does nothing.
                    if (!TextUtils.isEmpty(mData.getMobile())) {
                        CommUtil.callPhoneNumber(mContext, mData.getMobile());
                    }
                    break;
            }
        }
    }

    @Override
    protected boolean isSameId(SuperviseUser oldData, SuperviseUser newData) {
        return false;
    }

}
