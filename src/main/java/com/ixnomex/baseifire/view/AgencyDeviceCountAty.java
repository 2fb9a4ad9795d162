/*
 * Lists device counts by type for one agency, with a header showing the agency name, the device
 * total and three category tiles. onCreate reads the agency, device category and agency type from
 * the intent. It then builds the header, which also starts DeviceCountInfoPresenter for the header
 * counts, and hands the list a ListDeviceCountAdapter for that agency. Tapping a category tile
 * changes the adapter's search type and refreshes the list. Tapping a row opens ListDtlDeviceAty
 * with the row's device type plus the current agency, agency type and category.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DeviceCountInfoPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListDeviceCountAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.DeviceCount;
import com.ixnomex.presenter.model.DeviceCounts;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.StringUtil;

public class AgencyDeviceCountAty extends ListSingleAbsAty<DeviceCount> implements View.OnClickListener{

    private ListDeviceCountAdapter mAdapter;
    private long mAgencyId;
    /**
     * The tile category, 1 to 3 as tagged in setListener, default 1; it is sent on as
     * "deviceLevel" when a row is opened.
     */
    private int mDeviceType;
    /**
     * Used as the search type of the header presenter and as the adapter's agency type.
     */
    private int mAgencyType;

    private View mView;
    private TextView mTvAgencyName;
    private TextView mTvDeviceCount;
    private TextView mTvCollectDevice;
    private TextView mTvIndependentDevice;
    private TextView mTvFireControlDevice;
    private TextView mCurrentView;

    private DeviceCountInfoPresenter mInfoPresenter;
    private DeviceCounts mInfoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.block_all_device);
        // Without an "agencyId" extra, the session's agency is used.
        mAgencyId = getIntent().getLongExtra("agencyId", SessionProxy.getInstance().getSessionInfo().getAgencyId());
        mDeviceType = getIntent().getIntExtra("deviceType", 1);
        mAgencyType = getIntent().getIntExtra("agencyType",0);
        mHeaderLayout.setVisibility(View.VISIBLE);
        // Must come after the intent extras are read, because setListener uses mDeviceType to pick
        // the highlighted tile and mAgencyId to start the header presenter.
        mView = assignViews();
        mHeaderLayout.addView(mView);

        // A zero id leaves mTargetAgency as the base class set it; otherwise the agency is created
        // if needed and given this id before the adapter receives it.
        if(mAgencyId != 0L){
            if(mTargetAgency == null){
                mTargetAgency = new Agency();
            }
            mTargetAgency.setAgencyId(mAgencyId);
        }

        mAdapter = new ListDeviceCountAdapter(this, this, mTargetAgency);
        mAdapter.setSearchType(mDeviceType);
        mAdapter.setAgencyType(mAgencyType);
        super.setAdapter(mAdapter);

    }

    private View assignViews() {
        View view = View.inflate(this, R.layout.ele_agency_device_count_info, null);
        mTvAgencyName = (TextView) view.findViewById(R.id.tv_agency_name);
        mTvDeviceCount = (TextView) view.findViewById(R.id.tv_device_count);
        mTvCollectDevice = (TextView) view.findViewById(R.id.tv_collect_device);
        mTvIndependentDevice = (TextView) view.findViewById(R.id.tv_independent_device);
        mTvFireControlDevice = (TextView) view.findViewById(R.id.tv_fire_control_device);
        setListener(view);
        return view;
    }

    private void setListener(View view) {
        mTvAgencyName.setOnClickListener(this);
        mTvCollectDevice.setOnClickListener(this);
        mTvIndependentDevice.setOnClickListener(this);
        mTvFireControlDevice.setOnClickListener(this);
        // The tag is the device type used for searching
        mTvCollectDevice.setTag(Integer.valueOf(1));
        mTvIndependentDevice.setTag(Integer.valueOf(2));
        mTvFireControlDevice.setTag(Integer.valueOf(3));

        // mDeviceType is boxed to an Integer and compared with each tile's tag; a value matching
        // no tile highlights the collect tile but leaves mDeviceType unchanged.
        TextView selectView = (TextView) view.findViewWithTag(mDeviceType);
        if(selectView != null) {
            mCurrentView = selectView;
        } else {
            mCurrentView = mTvCollectDevice;
        }

        mCurrentView.setSelected(true);

        // Started here, so the header counts load while the list is being set up.
        mInfoPresenter = new DeviceCountInfoPresenter(this, this, mAgencyId, mInfoDataListener);
        mInfoPresenter.setSearchType(mAgencyType);
        mInfoPresenter.get();
    }

    private OnGetDataListener<DeviceCounts> mInfoDataListener = new OnGetDataListener<DeviceCounts>() {

        @Override
        public void onSuccess(String tag, DeviceCounts deviceCount) {
            updateInfo(deviceCount);
        }
    };

    /**
     * A null result is ignored; otherwise it is kept in mInfoData and written to the header, each
     * tile showing its label before its count.
     */
    private void updateInfo(DeviceCounts deviceCount) {
        if(deviceCount != null) {
            mInfoData = deviceCount;
            mTvAgencyName.setText(deviceCount.getAgencyName());
            mTvDeviceCount.setText(deviceCount.getDeviceTotalStr());
            mTvCollectDevice.setText(StringUtil.formatHtml(this, R.string.html_br_big_string, getString(R.string.device_count_collect_device), deviceCount.getCollectDeviceCountStr()));
            mTvIndependentDevice.setText(StringUtil.formatHtml(this, R.string.html_br_big_string, getString(R.string.device_count_independent_device), deviceCount.getAloneDeviceCountStr()));
            mTvFireControlDevice.setText(StringUtil.formatHtml(this, R.string.html_br_big_string, getString(R.string.device_count_fire_control_device), deviceCount.getFireDeviceCountStr()));
        }
    }

    /**
     * Each tile click is ignored when that tile is already current, so the list is not refreshed
     * for nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_collect_device:
                if(mCurrentView != mTvCollectDevice) {
                    setCurrentView(mTvCollectDevice);
                }
                break;
            case R.id.tv_independent_device:
                if(mCurrentView != mTvIndependentDevice) {
                    setCurrentView(mTvIndependentDevice);
                }
                break;
            case R.id.tv_fire_control_device:
                if(mCurrentView != mTvFireControlDevice) {
                    setCurrentView(mTvFireControlDevice);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onItemClick(final DeviceCount data, DtlAbsTransferAty.OnDtlDataChangeListener<DeviceCount> lsn) {
        Intent intent = new Intent(this, ListDtlDeviceAty.class);
        intent.putExtra("KEY_DETAIL_DEVICE_TYPE", data.getDeviceType());
        intent.putExtra("agencyType", mAgencyType);
        intent.putExtra("deviceLevel",mDeviceType);
        if(mTargetAgency != null){
            intent.putExtra("KEY_AGENCY_ID_TRANSFER", mTargetAgency.getAgencyId());
            intent.putExtra("KEY_AGENCY_NAME_TRANSFER", mTargetAgency.getAgencyName());
        }
        startActivity(intent);
    }

    /**
     * Moves the highlight, updates the adapter's search type and mDeviceType from the tile's tag,
     * then refreshes, so later row clicks carry the new category.
     */
    private void setCurrentView(TextView tv) {
        if(mCurrentView != null) {
            mCurrentView.setSelected(false);
        }
        mCurrentView = tv;
        mCurrentView.setSelected(true);
        mAdapter.setSearchType((int)mCurrentView.getTag());
        //获取当前点击设备的类型
        mDeviceType = (int)mCurrentView.getTag();
        mAdapter.refresh();
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
        listView.setPadding(0,0,0,0);
        listView.setEnableLoad(false);
        listView.setUseExternalLoading(false);
    }
}
