/*
 * Lists agency bind records. Each row shows its position number, the applicant with a masked
 * mobile, the agency name, the address and a status icon. ListCheckSAgencyBindRecordPresenter
 * loads rows for the given searchId and searchType, and searchType 2 also recolours the number
 * badge. Tapping the address shows the record on a map. Tapping elsewhere opens the record's
 * detail screen, and a change reported there refreshes this list.
 */
package com.ixnomex.baseifire.view.adapter.scheck;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.scheck.ListCheckSAgencyBindRecordPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.scheck.DtlCheckSmallAgencyBindRecordAty;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.scheck.AgencyBindRecord;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;

public class ListCheckSmallAgencyBindRecordAdapter extends ListAbsViewHolderAdapter<AgencyBindRecord> {
    /**
     * Status ids compared with getStatusId() in update() to choose the inspect or reject icon.
     */
    private static final int INSPECT = 1276;
    private static final int REJECT = 1277;

    private ListCheckSAgencyBindRecordPresenter mPresenter;
    /**
     * Kept because update() checks it for the value 2.
     */
    private int mSearchType;

    public ListCheckSmallAgencyBindRecordAdapter(Context context, OnLoadDataListener onLoadDataListener,long searchId,int searchType) {
        super(context, onLoadDataListener);
        mSearchType = searchType;
        mPresenter = new ListCheckSAgencyBindRecordPresenter(context,onLoadDataListener,this,searchId,searchType);
        super.setPresenter(mPresenter);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_small_check_agency_bind_record,null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(AgencyBindRecord o1, AgencyBindRecord o2) {
        // Rows are matched by recordId alone.
        return o1.getRecordId() == o2.getRecordId();
    }

    class ViewHolder extends AbsViewHolder{
        private TextView state;
        private TextView smallCheckRecordTime;
        private TextView smallCheckUserName;
        private TextView smallCheckAgencyName;
        private ImageView smallDealReason;
        private TextView smallCheckAgencyAddress;

        private MapHelper.GetModelLatLng<AgencyBindRecord> mGetModelLatLng = new MapHelper.GetModelLatLng<AgencyBindRecord>() {
            @Override
            public ChgLatLng getLatLng(AgencyBindRecord o) {
                ChgLatLng chgLatLng = new ChgLatLng();
                chgLatLng.lat = o.getLat();
                chgLatLng.lng = o.getLng();
                return chgLatLng;
            }
        };

        @Override
        protected void initView(View item) {
            state = (TextView) item.findViewById(R.id.tv_state);
            smallCheckRecordTime = (TextView) item.findViewById(R.id.tv_small_check_record_time);
            smallCheckUserName = (TextView) item.findViewById(R.id.tv_small_check_user_name);
            smallCheckAgencyName = (TextView) item.findViewById(R.id.tv_small_check_agency_name);
            smallDealReason = (ImageView) item.findViewById(R.id.iv_deal_reason);
            smallCheckAgencyAddress = (TextView) item.findViewById(R.id.tv_small_check_agency_address);
            smallCheckAgencyAddress.setOnClickListener(this);
            item.setOnClickListener(this);
        }

        @Override
        protected void update(AgencyBindRecord agencyBindRecord) {
            // The badge shows the 1-based position, so the first row reads "1".
            state.setText((mPosition + 1) + "");
            smallCheckRecordTime.setText(agencyBindRecord.getStamp());
            smallCheckUserName.setText(agencyBindRecord.getApplicant() + "/" + StringUtil.protectPhoneNumber(agencyBindRecord.getMobile()));
            smallCheckAgencyName.setText(mContext.getString(R.string.check_small_agency)+ " : " + agencyBindRecord.getAgencyName());
            // A status id other than these two sets no image here.
            if(agencyBindRecord.getStatusId() == INSPECT){
                smallDealReason.setImageResource(R.mipmap.icon_scheck_inspect);
            }else if(agencyBindRecord.getStatusId() == REJECT){
                smallDealReason.setImageResource(R.mipmap.icon_scheck_reject);
            }

            // Only searchType 2 sets a badge background here.
            if(mSearchType == 2){
                state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_state_finish));
            }
            smallCheckAgencyAddress.setText(mContext.getString(R.string.check_small_address)+ " : " + agencyBindRecord.getAddress());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_small_check_agency_address:{
                    // MapHelper.show takes a list, so the single record is wrapped in one.
                    ArrayList<AgencyBindRecord> agencies = new ArrayList<>();
                    agencies.add(mData);
                    MapHelper.show(mContext,agencies,mGetModelLatLng);
                    break;
                }
                default:{
                    // Opens the detail screen for this row's record; a reported change refreshes
                    // the whole list, while added data is ignored.
                    DtlCheckSmallAgencyBindRecordAty.start(mContext, mData, new DtlAbsTransferAty.OnDtlDataChangeListener<AgencyBindRecord>() {
                        @Override
                        public void onDataChanged(AgencyBindRecord agencyBindRecord) {
                            ListCheckSmallAgencyBindRecordAdapter.this.refresh();
                        }

                        @Override
                        public void onDataAdd(AgencyBindRecord agencyBindRecord) {

                        }
                    }, DtlCheckSmallAgencyBindRecordAty.class);
                    break;
                }
            }
        }
    }
}
