/*
 * Shows common resources as rows with photos, signal and battery readings, state text, distance,
 * agency, code and address. The adapter keeps the user's location for navigation and forwards
 * location, a bounding rectangle and a type to ListCommonResourcePresenter. On every bind the
 * ViewHolder resets the views that depend on data, then rebuilds them from the item's photo list
 * and data units. A tap on the navigation text, the state text or the row dispatches by view id:
 * it starts map navigation, opens DtlPressureViewAty, or opens DtlCommonResourceAty. Items whose
 * type is 1 do not open either detail screen.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListCommonResourcePresenter;
import com.ixnomex.baseifire.view.DtlCommonResourceAty;
import com.ixnomex.baseifire.view.DtlPressureViewAty;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.LocationService;
import com.ixnomex.map.MapAbsAty;
import com.ixnomex.presenter.model.CommonResource;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListCommonResourceAdapter extends ListAbsViewHolderAdapter<CommonResource> {
    /**
     * Stays null until setLatLng is called. Navigation taps then only show a wait toast.
     */
    private LatLng mMyLocation;  // 我的位置
    /**
     * Both state icons are loaded lazily on the first bind and then shared by every row, because
     * they live on the adapter rather than on the holder.
     */
    private Drawable mNormalDrawable;
    private Drawable mAbnormalityDrawable;
    private ListCommonResourcePresenter mPresenter;

    /**
     * levelId goes to the presenter, while the ddddType varargs are passed to the base adapter
     * unchanged.
     */
    public ListCommonResourceAdapter(Context context, OnLoadDataListener callback, long levelId, int... ddddType) {
        super(context, callback, ddddType);
        mPresenter = new ListCommonResourcePresenter(context, callback, levelId, this);
        setPresenter(mPresenter);
    }

    public void setLatLng(double lat, double lng) {
        // The location is kept here as the navigation start point and is also sent to the
        // presenter.
        mMyLocation = new LatLng(lat, lng);
        mPresenter.setLatLng(lat, lng);
    }

    public void setLtLat1(double leftTopLat, double leftTopLng, double rightBottomLat, double rightBottomLng) {
        // This method only forwards the rectangle's top-left and bottom-right corners; the adapter
        // stores nothing.
        mPresenter.setLtLat1(leftTopLat, leftTopLng, rightBottomLat, rightBottomLng);
    }

    public void setType(int type) {
        mPresenter.setType(type);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_common_resource, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(CommonResource item1, CommonResource item2) {
        // Items are matched by agency POI id compared with ==.
        return item1.getAgencyPoiId() == item2.getAgencyPoiId();
    }

    private class ViewHolder extends AbsViewHolder {
        private SelectPhotoView mPhone; // 照片
        private ImageView mIvNormal; // 默认图
        private TextView mTvDistance; // 距离
        private TextView mTvState; // 状态
        private ImageView mIvSignal; // 信号
        private LinearLayout mLlytElectric; // 电池剩余信息
        private View mViewElectric;
        private TextView mTvAgency; // 单位
        private TextView mTvSerialNumber; // 编号
        private TextView mTvPlace; // 地址
        private TextView mTvNavigation; // 导航

        @Override
        protected void initView(View parent) {
            mPhone = (SelectPhotoView) parent.findViewById(R.id.phone);
            mIvNormal = (ImageView) parent.findViewById(R.id.iv_normal);
            mTvDistance = (TextView) parent.findViewById(R.id.tv_distance);
            mTvState = (TextView) parent.findViewById(R.id.tv_state);
            mIvSignal = (ImageView) parent.findViewById(R.id.iv_signal);
            mLlytElectric = (LinearLayout) parent.findViewById(R.id.llyt_electric);
            mViewElectric = parent.findViewById(R.id.view_electric);
            mTvAgency = (TextView) parent.findViewById(R.id.tv_agency);
            mTvSerialNumber = (TextView) parent.findViewById(R.id.tv_serial_number);
            mTvPlace = (TextView) parent.findViewById(R.id.tv_place);
            mTvNavigation = (TextView) parent.findViewById(R.id.tv_navigation);

            //设置照片属性
            mPhone.enableAddPhoto(false);
            mPhone.enableDeletePhoto(false);

            // The holder listens on three views. onClick tells them apart by id, and the row
            // itself falls into the default branch.
            mTvNavigation.setOnClickListener(this);
            mTvState.setOnClickListener(this);
            parent.setOnClickListener(this);
        }


        @Override
        protected void update(CommonResource data) {

            List<Photo> photoList = data.getPhotos();
            // The photo view is recycled before refilling, so a reused row never shows the
            // previous item's photos next to the new ones.
            mPhone.recycle();
            if (photoList != null && photoList.size() > 0) {
                mPhone.setVisibility(View.VISIBLE);
                mPhone.addNetUrls(photoList);
                mIvNormal.setVisibility(View.GONE);

            } else {
                mPhone.setVisibility(View.GONE);
                mIvNormal.setVisibility(View.VISIBLE);
            }

            // Signal and battery are hidden on every bind and shown again only when a matching
            // data unit appears, so a recycled row never shows stale readings.
            mLlytElectric.setVisibility(View.GONE);
            mIvSignal.setVisibility(View.GONE);
            List<Device.DataUnit> listDevice = data.getList();
            String stateStr = "";
            if (listDevice != null && listDevice.size() > 0) {
                for (Device.DataUnit dataUnit : listDevice) {
                    // Switching on a String throws NullPointerException when getUnits() returns
                    // null, so each unit must carry a non-null unit name.
                    switch (dataUnit.getUnits()) {
                        case "signal":  // 信号
                            mIvSignal.setVisibility(View.VISIBLE);
                            // The value is truncated to an int first, so 3.7 shows the level-3
                            // icon. Values outside 1–5 clear the image, but the signal view stays
                            // visible.
                            switch ((int) dataUnit.getValue()) {
                                case 1:
                                    mIvSignal.setImageResource(R.mipmap.item_common_resource_signal1);
                                    break;

                                case 2:
                                    mIvSignal.setImageResource(R.mipmap.item_common_resource_signal2);
                                    break;

                                case 3:
                                    mIvSignal.setImageResource(R.mipmap.item_common_resource_signal3);
                                    break;

                                case 4:
                                    mIvSignal.setImageResource(R.mipmap.item_common_resource_signal4);
                                    break;

                                case 5:
                                    mIvSignal.setImageResource(R.mipmap.item_common_resource_signal5);
                                    break;

                                default:
                                    mIvSignal.setImageDrawable(null);
                                    break;
                            }
                            break;

                        case "%":
                            mLlytElectric.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewElectric.getLayoutParams();
                            // The battery value becomes the LinearLayout weight of the fill view.
                            // A reading of 60 sets weight 60.0.
                            params.weight = dataUnit.getValue();
                            mViewElectric.setLayoutParams(params);
                            break;

                        default:
                            // Units other than signal and "%" are joined with "/". For example,
                            // value 0.3 with unit "MPa" and then value 20 with unit "V" give
                            // "0.3MPa/20.0V".
                            if (!TextUtils.isEmpty(stateStr)) {
                                stateStr = stateStr + "/" + dataUnit.getValue() + dataUnit.getUnits();

                            } else {
                                stateStr = dataUnit.getValue() + dataUnit.getUnits();
                            }

                            break;
                    }
                }
            }

            // 设置状态属性
            if (mNormalDrawable == null) {
                mNormalDrawable = mContext.getResources().getDrawable(R.mipmap.item_common_resource_state_normal);
                // setCompoundDrawables draws with the bounds already set on the drawable, so each
                // icon is given its intrinsic minimum size once.
                mNormalDrawable.setBounds(0, 0, mNormalDrawable.getMinimumWidth(), mNormalDrawable.getMinimumHeight());
            }

            if (mAbnormalityDrawable == null) {
                mAbnormalityDrawable = mContext.getResources().getDrawable(R.mipmap.item_common_resource_state_abnormality);
                mAbnormalityDrawable.setBounds(0, 0, mAbnormalityDrawable.getMinimumWidth(), mAbnormalityDrawable.getMinimumHeight());
            }

            // Type 1 shows only the not-networked label. Type 2 appends the unit summary in blue.
            // Any other value is treated as abnormal and gets the abnormal icon and color.
            if (data.getType() == 1) {// 未联网
                mTvState.setText(mContext.getString(R.string.item_common_resource_not_networking));
                mTvState.setTextColor(mContext.getResources().getColor(R.color.tv_prompt));
                mTvState.setCompoundDrawables(mNormalDrawable, null, null, null);

            } else if (data.getType() == 2) {  // 正常
                mTvState.setText(mContext.getString(R.string.item_common_resource_normal) + "   " + stateStr);
                mTvState.setTextColor(mContext.getResources().getColor(R.color.lightblue));
                mTvState.setCompoundDrawables(mNormalDrawable, null, null, null);

            } else {    // 异常
                mTvState.setText(mContext.getString(R.string.item_common_resource_abnormality) + "   " + stateStr);
                mTvState.setTextColor(mContext.getResources().getColor(R.color.txt_common_resource_state_abnormality));
                mTvState.setCompoundDrawables(mAbnormalityDrawable, null, null, null);
            }

            // distance
            mTvDistance.setText(data.getDistance() + "米");

            // 单位
            mTvAgency.setText(data.getAgencyName());

            // 地址
            mTvPlace.setText(data.getAddress());

            // serialNumber
            mTvSerialNumber.setText(TextUtils.isEmpty(data.getUserCode()) ? "" : data.getUserCode());

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_navigation:    // 导航
                    // 判断是否获取到自己的位置
                    if (mMyLocation != null) {
                        startNavi();

                    } else {
                        LocationService.showWaitToast(mContext);
                    }
                    break;

                case R.id.tv_state: //状态
                    // A Device is assembled from the resource's unit fields and data units, and
                    // DtlPressureViewAty is opened with isMulti set to true.
                    if (mData.getType() != 1) { // 未联网时不处理
                        Device device = new Device();
                        device.setUnitId(mData.getUnitId());
                        device.setAgencyName(mData.getAgencyName());
                        device.setUserCode(mData.getUserCode());
                        device.setPosition(mData.getPosition());
                        device.setUnitTypeId(mData.getUnitTypeId());
                        device.setUnitTypeName(mData.getUnitTypeName());
                        device.setList(mData.getList());

                        Intent mIntent = new Intent(mContext, DtlPressureViewAty.class);
                        mIntent.putExtra("isMulti", true);
                        DtlPressureViewAty.start(mContext, device, DtlPressureViewAty.class, mIntent);
                    }
                    break;

                default:
                    if (mData.getType() != 1) { // 未联网时不处理
                        // A row tap opens the resource detail for every type except 1. The holder
                        // is passed along with mData.
                        DtlCommonResourceAty.start(mContext, mData, this, DtlCommonResourceAty.class);
                    }
            }
        }

        /**
         * 开启地图导航
         */
        private void startNavi() {
            // The route runs from the stored location to the resource's lat/lng, labelled with the
            // start and end strings.
            MapAbsAty.startNavi(mContext, mMyLocation,
                    new LatLng(mData.getLat(), mData.getLng()),
                    mContext.getString(R.string.map_navi_start),
                    mContext.getString(R.string.map_navi_end));
        }
    }

}
