/*
 * Shows building records as list rows and routes taps on each row. The constructor creates a
 * ListBuildPresenter that shares the load listener and targets this adapter, and hands it to the
 * base adapter, which builds rows through onGetItemView and onGetViewHolder. Each ViewHolder fills
 * its text views in update. In onClick, a tap on the address shows the building on a map, and a
 * tap on the log area opens a paged change-log list in ListSimpleAty. A tap anywhere else on the
 * row opens DtlBuildingInfoAty for the bound record.
 */
package com.ixnomex.baseifire.view.aty.building;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.building.ListBuildPresenter;
import com.ixnomex.baseifire.view.ListSimpleAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.building.BuildInfo;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;

public class ListBuildAdapter extends ListAbsViewHolderAdapter<BuildInfo> {

    private ListBuildPresenter mPresenter;

    public ListBuildAdapter(Context context, OnLoadDataListener listener, int... resIds){
        super(context,listener,resIds);

        // The presenter gets this adapter as its list target, so it can only be built once super()
        // has returned; setPresenter is what links loading to the base adapter.
        mPresenter = new ListBuildPresenter(context,listener,this);
        super.setPresenter(mPresenter);
    }
    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_build,null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(BuildInfo t1, BuildInfo t2) {
        // Two records count as the same item when their building ids are equal, whatever their
        // other fields hold.
        return t1.getBuildingId() == t2.getBuildingId();
    }
    class ViewHolder extends AbsViewHolder{

        private TextView tvAgencyName;
        private TextView tvDaDui, tvZhiDui;
        private TextView tvAddress, tvDistrict;
        private TextView tvTime;

        private View llyBuildLog;

        /**
         * Views are looked up once per holder. The address view, the log area and the whole row
         * all share this holder as their click listener, and onClick tells them apart by identity.
         */
        @Override
        protected void initView(View itemView){
            tvAgencyName = (TextView)itemView.findViewById(R.id.tv_agency_name);
            tvDaDui = (TextView)itemView.findViewById(R.id.tv_da_dui);
            tvZhiDui = (TextView)itemView.findViewById(R.id.tv_zhi_dui);
            tvAddress = (TextView)itemView.findViewById(R.id.tv_address);
            tvDistrict = (TextView)itemView.findViewById(R.id.tv_district);
            tvTime = (TextView)itemView.findViewById(R.id.tv_time);
            llyBuildLog = itemView.findViewById(R.id.lly_building_log);

            tvAddress.setOnClickListener(this);
            llyBuildLog.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        protected void update(BuildInfo item){
            tvAgencyName.setText(item.getJianZhuMingCheng());

            // The label prefixes are put in front of the status names. Text colour depends on the
            // numeric status codes below, not on these names.
            tvDaDui.setText("大队:" + item.getCheckStatusName());
            tvZhiDui.setText("支队:" + item.getClassifyStatusName());

            // 1442: checked, 1452: classified
            tvDaDui.setTextColor(mContext.getResources().getColor(
                    item.getCheckStatus() == 1442? R.color.lightblue:R.color.darkgray));
            tvZhiDui.setTextColor(mContext.getResources().getColor(
                    item.getClassifyStatus() == 1452? R.color.lightblue:R.color.darkgray));

            tvAddress.setText(item.getJianZhuDiZhi());
            tvDistrict.setText(item.getQuXianName());
            // The creation stamp and the creator name are joined with a hyphen, as in
            // "stamp-name". String concatenation writes a null part as "null".
            tvTime.setText(item.getCreateStamp()+"-"+item.getCreateUserName());

        }

        /**
         * MapHelper uses this to read coordinates from a BuildInfo. Each call copies lat and lng
         * into a new ChgLatLng.
         */
        private MapHelper.GetModelLatLng<BuildInfo> mGetModelLatLng = new MapHelper.GetModelLatLng<BuildInfo>() {
            @Override
            public ChgLatLng getLatLng(BuildInfo building) {
                ChgLatLng latLng = new ChgLatLng();
                latLng.lat = building.getLat();
                latLng.lng = building.getLng();
                return latLng;
            }
        };

        @Override
        public void onClick(View v){
            // MapHelper.show takes a list of models, so the bound record is wrapped in a
            // one-element list together with the coordinate getter.
            if(v.equals(tvAddress)){
                ArrayList<BuildInfo> buildList = new ArrayList<>();
                buildList.add(mData);
                MapHelper.show(mContext, buildList,mGetModelLatLng);
                return;
            }
            if(v.equals(llyBuildLog)){
                // The log adapter gets only the building id, which its presenter uses to page
                // through that building's log entries; ListSimpleAty then hosts the adapter.
                ListBuildingInfoLogAdapter adapter = new ListBuildingInfoLogAdapter(null,null,mData.getBuildingId());
                ListSimpleAty.start(mContext,adapter);
                return;
            }

            // This runs for every other registered view, which leaves only the row itself. The
            // holder is passed to the detail screen along with the record.
            DtlBuildingInfoAty.start(mContext, mData,this,DtlBuildingInfoAty.class);
        }

        private boolean isSuccess(){
            return false;
        }
    }
}
