/*
 * Lists agencies with their device totals for one device type, search type and agency type; the
 * data is loaded by a ListDeviceAreaCountPresenter that the constructor configures. Each row shows
 * the agency name and its total. Both the row icon and the screen opened on tap depend on whether
 * the search type is SEARCH_TYPE_AGENCY_RANKING: that type opens AgencyDeviceCountAty, and any
 * other search type opens ListDtlDeviceAty for the tapped agency.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDeviceAreaCountPresenter;
import com.ixnomex.baseifire.view.AgencyDeviceCountAty;
import com.ixnomex.baseifire.view.ListDtlDeviceAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;

public class ListDeviceAreaCountAdapter extends ListAbsViewHolderAdapter<Agency> {
    private ListDeviceAreaCountPresenter mPresenter;
    private int mDeviceType;
    private int mSearchType;
    private int mAgencyType;

    public ListDeviceAreaCountAdapter(Context context, OnLoadDataListener onLoadDataListener, long agencyId, int searchType, int deviceType, int agencyType,
                                     int... types) {
        super(context, onLoadDataListener, types);
        this.mDeviceType = deviceType;
        this.mSearchType = searchType;
        this.mAgencyType = agencyType;
        // The presenter is fully configured before setPresenter hands it to the base class. The
        // three type values are also kept in fields because rows need them when tapped.
        mPresenter = new ListDeviceAreaCountPresenter(context, onLoadDataListener, this, agencyId);
        mPresenter.setDeviceType(deviceType);
        mPresenter.setAgencyType(agencyType);
        mPresenter.setSearchType(searchType);
        super.setPresenter(mPresenter);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_agency, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(Agency oldData, Agency newData) {
        return oldData.getAgencyId() == newData.getAgencyId();
    }

    private class ViewHolder extends AbsViewHolder {

        protected ImageView detail;
        protected TextView name;
        protected TextView name_assist;
        protected TextView count;
        protected ImageView more;

        @Override
        protected void initView(View convertView) {
            detail = (ImageView) convertView.findViewById(R.id.detail);
            name = (TextView) convertView.findViewById(R.id.name);
            name_assist = (TextView) convertView.findViewById(R.id.name_assist);
            count = (TextView) convertView.findViewById(R.id.count);
            more = (ImageView) convertView.findViewById(R.id.more);

            // The item_agency layout is adjusted in code for this list: the count gets 10 dp of
            // right padding and a light blue colour, and the more arrow is hidden.
            count.setPadding(0, 0, DisplayUtil.dp2px(10), 0);
            count.setTextColor(mContext.getResources().getColor(R.color.lightblue));
            more.setVisibility(View.GONE);

            // The whole row is the tap target; onClick reads this holder's current agency from
            // mData.
            convertView.setOnClickListener(this);
        }

        @Override
        protected void update(Agency data) {
            // The search type is fixed for the adapter's lifetime, so every row gets the same
            // icon.
            if (mSearchType == ListDeviceAreaCountPresenter.SEARCH_TYPE_AGENCY_RANKING) {
                detail.setImageResource(R.mipmap.icon_check_enterprise);
            } else {
                detail.setImageResource(R.mipmap.icon_agency);
            }
            name.setText(data.getAgencyName());
            count.setText(data.getDeviceTotalStr());
        }

        @Override
        public void onClick(View v) {
            // Both targets receive the same values under different keys: the ranking screen reads
            // agencyId and deviceType, and the detail list reads KEY_AGENCY_ID_TRANSFER and
            // deviceLevel, with mDeviceType sent as deviceLevel.
            if (mSearchType == ListDeviceAreaCountPresenter.SEARCH_TYPE_AGENCY_RANKING) {
                Intent i = new Intent(mContext, AgencyDeviceCountAty.class);
                i.putExtra("agencyId", mData.getAgencyId());
                i.putExtra("deviceType", mDeviceType);
                i.putExtra("agencyType", mAgencyType);
                mContext.startActivity(i);
            } else {
                Intent i = new Intent(mContext, ListDtlDeviceAty.class);
                i.putExtra("KEY_AGENCY_ID_TRANSFER", mData.getAgencyId());
                i.putExtra("deviceLevel", mDeviceType);
                i.putExtra("agencyType", mAgencyType);
                mContext.startActivity(i);
            }
        }
    }
}
