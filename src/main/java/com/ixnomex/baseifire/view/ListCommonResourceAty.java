/*
 * Lists common resources near a map location, split into networked, not-networked and abnormal
 * tabs shown in a header. onCreate reads either a bounding box or a single point from the intent,
 * builds the adapter in the networked mode, adds the header and starts loading agency-wide counts.
 * When the counts arrive, updateView fills the three tab labels and stores the data. Only after
 * that do clicks on the labels switch the adapter's type and reload the list. The add button
 * appears only with the outdoors-device modify permission, and the list reloads when a resource is
 * added.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.CommonResourceInfoPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.view.adapter.ListCommonResourceAdapter;
import com.ixnomex.presenter.model.CommonResource;
import com.ixnomex.presenter.model.CommonResourceInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

public class ListCommonResourceAty extends ListSingleAbsAty<CommonResource> implements View.OnClickListener {
    /**
     * Intent extra keys for the single point and for the left and right corners of a bounding box.
     */
    public static final String LAT = "Lat";
    public static final String LON = "Lon";
    public static final String LEFT_LAT = "LeftLat";
    public static final String LEFT_LON = "LeftLon";
    public static final String RIGHT_LAT = "RightLat";
    public static final String Right_LON = "RightLon";

    ListCommonResourceAdapter mAdapter;

    private double mLat;
    private double mLng;
    private double mLtLatitude;
    private double mLtLongitude;
    private double mRbLatitude;
    private double mRbLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.list_common_resource);

        Intent intent=getIntent();

        // 0 means absent for every coordinate, so a real latitude of exactly 0 is treated as
        // missing.
        mLat=intent.getDoubleExtra(LAT,0);
        mLng=intent.getDoubleExtra(LON,0);

        mLtLatitude=intent.getDoubleExtra(LEFT_LAT,0);
        mLtLongitude=intent.getDoubleExtra(LEFT_LON,0);
        mRbLatitude=intent.getDoubleExtra(RIGHT_LAT,0);
        mRbLongitude=intent.getDoubleExtra(Right_LON,0);

        mAdapter=new ListCommonResourceAdapter(this,this,SessionProxy.getInstance().getSessionInfo().getAgencyId());
        // Starts in the networked mode to match the label that getView marks as selected.
        mAdapter.setType(TYPE_NETWORKING);
        // A bounding box wins over a single point. With neither, the list is still shown, but a
        // toast reports the missing location.
        if(mLtLatitude!=0){
            mAdapter.setLtLat1(mLtLatitude,mLtLongitude,mRbLatitude,mRbLongitude);
        }else if(mLat!=0){
            mAdapter.setLatLng(mLat,mLng);
        }else {
            ToastUtil.showToast(this,getString(R.string.err_map_nolatlng));
        }

        super.setAdapter(mAdapter);

        mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
        mHeaderLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        // getView must run here, before the counts load, because updateView writes to the text
        // views it looks up.
        mHeaderLayout.addView(getView(), layoutParams);

        if(SessionProxy.hasOperatePermission(PermissionV2.OUTDOORS_DEVICE_MODIFY)) {
            setRigtBtnSrcId(R.mipmap.barbtn_add);
            setRightBtnVisibility(View.VISIBLE);
        }

        // The counts are requested for the session agency, independent of the map area.
        mInfoPresenter = new CommonResourceInfoPresenter(this, this, SessionProxy.getInstance().getSessionInfo().getAgencyId(), getDataListener);
        mInfoPresenter.get();
    }

    // 头部的一些布局
    private TextView mTvAgency;
    private TextView mTvNetworking;
    private TextView mTvNotNetworking;
    private TextView mTvAbnormality;
    /**
     * Adapter type codes for the three header tabs, passed to setType.
     */
    private final int TYPE_NOT_NETWORK = 1;
    private final int TYPE_NETWORKING = 2;
    private final int TYPE_ABNORMALITY = 3;
    /**
     * Null until the first counts arrive; onClick uses it as the signal that the header is ready.
     */
    private CommonResourceInfo mData;
    private CommonResourceInfoPresenter mInfoPresenter;

    private OnGetDataListener<CommonResourceInfo> getDataListener = new OnGetDataListener<CommonResourceInfo>() {
        @Override
        public void onSuccess(String msg, CommonResourceInfo data) {
            updateView(data);
        }
    };

    private View getView() {
        View view = View.inflate(this, R.layout.item_common_resource_info, null);

        mTvAgency = (TextView) view.findViewById(R.id.tv_info_agency);
        mTvNetworking = (TextView) view.findViewById(R.id.tv_networking);
        mTvNotNetworking = (TextView) view.findViewById(R.id.tv_nor_networking);
        mTvAbnormality = (TextView) view.findViewById(R.id.tv_abnormality);

        mTvAgency.setVisibility(View.GONE);
        mTvNetworking.setOnClickListener(this);
        mTvNotNetworking.setOnClickListener(this);
        mTvAbnormality.setOnClickListener(this);

        // Networked is the initial tab, matching the adapter type set in onCreate.
        mTvNetworking.setSelected(true);
        mCurrentView = mTvNetworking;

        return view;
    }

    private void updateView(CommonResourceInfo data) {
        mData = data;
        // Each label is built from an HTML string resource with the count and a caption, for
        // example a bound count of 5 placed next to the networked caption.
        mTvNetworking.setText(StringUtil.formatHtml(this, R.string.html_common_resource_networking,
                "" + data.getDeviceBoundCount(), getString(R.string.common_resource_networking)));
        mTvNotNetworking.setText(StringUtil.formatHtml(this, R.string.html_common_resource_not_networking,
                "" + data.getDeviceUnboundCount(), getString(R.string.common_resource_not_networking)));
        mTvAbnormality.setText(StringUtil.formatHtml(this, R.string.html_common_resource_abnormal,
                "" + data.getDeviceAlarmCount(), getString(R.string.common_resource_abnormal)));
    }

    /**
     * The selected header label, kept so it can be deselected when another is chosen.
     */
    private TextView mCurrentView;

    @Override
    public void onClick(View view) {
        // Clicks are ignored until the counts have loaded at least once.
        if (mData == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_networking:
                setTag(mTvNetworking, TYPE_NETWORKING);
                break;
            case R.id.tv_nor_networking:
                setTag(mTvNotNetworking, TYPE_NOT_NETWORK);
                break;
            case R.id.tv_abnormality:
                setTag(mTvAbnormality, TYPE_ABNORMALITY);
                break;
        }
    }

    private void setTag(TextView textView, int type) {
        // Choosing the tab that is already selected does nothing, so no reload happens.
        if (mCurrentView == textView) {
            return;
        }
        if (mCurrentView != null) {
            mCurrentView.setSelected(false);
        }
        mCurrentView = textView;

        mCurrentView.setSelected(true);
        if (mAdapter != null) {
            mAdapter.setType(type);
            // Changing the type alone does not reload the list; refresh fetches rows for the new
            // tab.
            mAdapter.refresh();
        }
    }

    @Override
    protected void onRightBtnClick(View view) {
        // Opens the detail screen in add mode with no item. Only additions trigger a reload.
        DtlCommonResourceAty.start(this, true, null, new DtlAbsTransferAty.OnDtlDataChangeListener<CommonResource>() {
            @Override
            public void onDataAdd(CommonResource data) {
                mAdapter.refresh();
            }

            @Override
            public void onDataChanged(CommonResource data) {

            }
        }, DtlCommonResourceAty.class);
    }
}
