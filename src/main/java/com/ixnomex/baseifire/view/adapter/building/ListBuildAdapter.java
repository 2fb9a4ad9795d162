/*
 * Shows a list of buildings, with loading handled by a ListBuildPresenter that the constructor
 * builds and registers with the base adapter. Each row is inflated from item_build and filled from
 * a BuildInfo by the inner ViewHolder. Tapping the address opens a map showing only that building,
 * placed by its lat/lng. Tapping anywhere else in the row opens the building detail screen. The
 * base class matches old and new rows by building id.
 */
package com.ixnomex.baseifire.view.adapter.building;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.building.ListBuildPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.building.DtlBuildingInfoAty;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.building.BuildInfo;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;

public class ListBuildAdapter extends ListAbsViewHolderAdapter<BuildInfo> {

    private ListBuildPresenter mPresenter;


    public ListBuildAdapter(Context context, OnLoadDataListener totalListener, int... type) {
        super(context, totalListener, type);
        // The presenter gets both the load listener and this adapter, and is then registered with
        // the base class so the base works through the same instance kept in mPresenter.
        mPresenter = new ListBuildPresenter(context, totalListener, this);
        super.setPresenter(mPresenter);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_build, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }


    @Override
    protected boolean isSameId(BuildInfo model, BuildInfo newModel) {
        // Two items count as the same row when their building ids match.
        return model.getBuildingId() == newModel.getBuildingId();

    }

    class ViewHolder extends AbsViewHolder {

        private TextView tvAgencyName;  //建筑名称
        private TextView tvDaDui;       //审核状态
        private TextView tvZhiDui;      //分类状态
        private TextView tvAddress;     //建筑地址
        private TextView tvDistrict;    //区县
        private TextView tvTime;        //创建时间及创建人

        @Override
        protected void initView(View view) {
            tvAgencyName = (TextView) view.findViewById(R.id.tv_agency_name);
            tvDaDui = (TextView) view.findViewById(R.id.tv_da_dui);
            tvZhiDui = (TextView) view.findViewById(R.id.tv_zhi_dui);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            tvDistrict = (TextView) view.findViewById(R.id.tv_district);
            tvTime = (TextView) view.findViewById(R.id.tv_time);

            // The address view and the whole row share this holder as click listener, and onClick
            // tells them apart by comparing against tvAddress.
            tvAddress.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        private boolean isSuccess() {
            return false;
        }

        @Override
        protected void update(BuildInfo info) {
            tvAgencyName.setText(info.getJianZhuMingCheng());

            tvDaDui.setText("大队:" + info.getCheckStatusName());
            tvZhiDui.setText("支队:" + info.getClassifyStatusName());

            // Each status line is light blue only when its status equals the presenter's pass
            // constant, otherwise dark gray; for example, a check status equal to
            // CHECK_STATUS_PASS colors the 大队 line light blue.
            tvDaDui.setTextColor(mContext.getResources().getColor(info.getCheckStatus()  == ListBuildPresenter.CHECK_STATUS_PASS ? R.color.lightblue : R.color.darkgray));
            tvZhiDui.setTextColor(mContext.getResources().getColor(info.getClassifyStatus() == ListBuildPresenter.CLASSIFY_STATUS_PASS ? R.color.lightblue : R.color.darkgray));

            tvAddress.setText(info.getJianZhuDiZhi());
            tvDistrict.setText(info.getQuXianName());
            // Shows the creation stamp, a hyphen, then the creator's name.
            tvTime.setText(info.getCreateStamp() + "-" + info.getCreateUserName());
        }

        @Override
        public void onClick(View v) {
            if (v.equals(tvAddress)) {
                // MapHelper.show takes a list and a lat/lng extractor, so the single row item is
                // wrapped in a one-element list.
                ArrayList<BuildInfo> list = new ArrayList<BuildInfo>();
                list.add(mData);
                MapHelper.show(mContext, list, mGetModelLatLng);
            }else {
                DtlBuildingInfoAty.start(mContext, mData, this, DtlBuildingInfoAty.class);
            }
        }

        /**
         * Builds a new ChgLatLng on each call, copying the model's lat and lng.
         */
        private MapHelper.GetModelLatLng<BuildInfo> mGetModelLatLng = new MapHelper.GetModelLatLng<BuildInfo>() {
            @Override
            public ChgLatLng getLatLng(BuildInfo model) {
                ChgLatLng latLng = new ChgLatLng();
                latLng.lat = model.getLat();
                latLng.lng = model.getLng();
                return latLng;
            }
        };
    }
}
