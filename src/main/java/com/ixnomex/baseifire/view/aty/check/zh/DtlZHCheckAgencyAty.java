package com.ixnomex.baseifire.view.aty.check.zh;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.zh.DtlZHCheckAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAlarmEventAty;
import com.ixnomex.baseifire.view.ListDeviceCountAty;
import com.ixnomex.baseifire.view.adapter.check.zh.GridZHCheckRecordAdapter;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.zh.ZHCheckRecordInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one agency. It builds a model from the "agencyId" extra when no input model is
 * inherited, asks DtlZHCheckAgencyPresenter for the full CheckAgencyStatInfo, fills the header and
 * count cells from it, and lists check records through GridZHCheckRecordAdapter. Clicks on cells
 * and list rows open other screens, but only after the data has arrived.
 */
public class DtlZHCheckAgencyAty extends DtlAbsTransferAty<CheckAgencyStatInfo> implements View.OnClickListener {

    private TextView mTvEnterpriseState, mTvEnterpriseName, mTvAddress, mTvEnterpriseMaster, mTvEnterpriseMobile;
    private TextView mTvBusinessLicense, mTvCheckPoint, mTvHiddenPoint, mTvOvertimePoint, mTvCheckUser;
    private TextView mTvDevices, mTvAlarm, mTvWarning, mTvFault;
    private SelectPhotoView mPhotoEnterprise;
    private ImageView mIvEnterpriseDefault;

    private ListView mGridZhCheckRecord;
    private GridZHCheckRecordAdapter mAdapter;
    private DtlZHCheckAgencyPresenter mPresenter;

    /**
     * Agency id handed to the record adapter. It stays 0 when no input model exists, and that
     * stops the adapter from loading in setListener.
     */
    private long mAgencyId = 0;
    /**
     * Latest model delivered by the presenter. It is null until the first successful fetch, and
     * every click handler returns early while it is null.
     */
    private CheckAgencyStatInfo mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dtl_zh_check_enter);
        setTitle(R.string.detail_enterprise);

        // The extra defaults to 0. A model is only created when mInputTModel is not already set
        // and the id is nonzero; for example, extra 42 with no input model yields a new model with
        // agencyId 42.
        long agencyId = getIntent().getLongExtra("agencyId", 0);
        if(mInputTModel == null && agencyId != 0){
            mInputTModel = new CheckAgencyStatInfo();
            mInputTModel.setAgencyId(agencyId);
        }

        // Order matters. initialize looks up the views and starts the fetch, and setListener then
        // attaches listeners to those views and builds the adapter. Calling setListener first
        // would call methods on null views.
        initialize();
        setListener();
    }


    private void initialize(){
        mPhotoEnterprise = (SelectPhotoView) findViewById(R.id.photo_view);
        mIvEnterpriseDefault = (ImageView) findViewById(R.id.iv_default_photo);
        mTvEnterpriseState = (TextView) findViewById(R.id.tv_enterprise_state);
        mTvEnterpriseName = (TextView) findViewById(R.id.tv_enterprise_name);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvEnterpriseMaster = (TextView) findViewById(R.id.tv_enterprise_master);
        mTvEnterpriseMobile = (TextView) findViewById(R.id.tv_mobile);
        mTvBusinessLicense = (TextView) findViewById(R.id.tv_business_license);
        mTvCheckPoint = (TextView) findViewById(R.id.tv_checked_point_num);
        mTvHiddenPoint = (TextView) findViewById(R.id.tv_hidden_point_num);
        mTvOvertimePoint = (TextView) findViewById(R.id.tv_overtime_point_num);
        mTvCheckUser = (TextView) findViewById(R.id.tv_check_user);
        mTvDevices = (TextView) findViewById(R.id.tv_device_num);
        mTvAlarm = (TextView) findViewById(R.id.tv_alarm_num);
        mTvWarning = (TextView) findViewById(R.id.tv_warning_num);
        mTvFault = (TextView) findViewById(R.id.tv_fault_num);
        mGridZhCheckRecord = (ListView)findViewById(R.id.list_zh_check_record);

        // The photo view is display only. Adding and deleting are switched off before updateData
        // supplies any URLs.
        mPhotoEnterprise.enableAddPhoto(false);
        mPhotoEnterprise.enableDeletePhoto(false);

        // Without an input model no presenter is created, so getDataListener never fires. mData
        // then stays null, the screen stays unfilled and every click is ignored.
        if(mInputTModel != null){
            mPresenter = new DtlZHCheckAgencyPresenter(this, this, mInputTModel.getAgencyId(), getDataListener);
            mPresenter.get();
        }
    }

    private void setListener(){
        mTvAddress.setOnClickListener(this);
        mTvEnterpriseMobile.setOnClickListener(this);
        mTvCheckPoint.setOnClickListener(this);
        mTvHiddenPoint.setOnClickListener(this);
        mTvOvertimePoint.setOnClickListener(this);
        mTvCheckUser.setOnClickListener(this);
        mTvDevices.setOnClickListener(this);
        mTvAlarm.setOnClickListener(this);
        mTvWarning.setOnClickListener(this);
        mTvFault.setOnClickListener(this);

        if(mInputTModel != null){
            mAgencyId = mInputTModel.getAgencyId();
        }
        // The adapter is built with the agency id (0 if unknown) and the constant 1. It loads
        // right away only for a nonzero id; otherwise updateData sets the search id and refreshes
        // it once the model arrives.
        mAdapter = new GridZHCheckRecordAdapter(this, this, mAgencyId, 1);
        mAdapter.isRecord(true);
        if(mAgencyId != 0)
            mAdapter.load();

        mGridZhCheckRecord.setAdapter(mAdapter);
        mGridZhCheckRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are ignored until the agency model is loaded, even though the row data
                // itself comes from the adapter.
                if(mData == null) return;
                // Each row passes its rule id, interval, title and button name, plus this screen's
                // agency id and a top tab position of 1, to the point situation screen.
                ZHCheckRecordInfo tmp = mAdapter.getItem(position);
                Intent intent = new Intent(DtlZHCheckAgencyAty.this, ZHCheckPointSituationAty.class);
                intent.putExtra("ZHCheckRuleId", tmp.getRuleId());
                intent.putExtra("ZHCheckRuleInterval", tmp.getInterval());
                intent.putExtra("title", tmp.getTitle());
                intent.putExtra("TargetAgencyId", mAgencyId);
                intent.putExtra("KEY_TOP_INIT_POSITION", 1);
                intent.putExtra("title", tmp.getButtonName());
                startActivity(intent);
            }
        });
    }

    /**
     * Presenter callback that stores the model and redraws every view from it. Only onSuccess is
     * overridden here.
     */
    private OnGetDataListener<CheckAgencyStatInfo> getDataListener = new OnGetDataListener<CheckAgencyStatInfo>() {
        @Override
        public void onSuccess(String msg, CheckAgencyStatInfo model) {
            mData = model;
            updateData();
        }
    };

    @Override
    public void onClick(View v) {
        // data not loaded yet
        if(mData == null) return;
        // Each count cell is guarded by InterfaceUtil.isClick on the same count it displays, so a
        // cell navigates only when that check passes. The mobile cell is gated the same way on the
        // phone number.
        switch (v.getId()){
            case R.id.tv_address:
                // MapHelper takes a list, so the single agency is wrapped in a one-element list.
                // Its coordinates are then read through mGetModelLatLng.
                List<CheckAgencyStatInfo> modelList = new ArrayList<>();
                modelList.add(mData);
                MapHelper.show(this, modelList, mGetModelLatLng);
                break;
            case R.id.tv_mobile:
                // The call dials the raw mobile number, while the cell shows the masked form from
                // StringUtil.protectPhoneNumber.
                if(InterfaceUtil.isClick(mData.getMobile()))
                    CommUtil.callPhoneNumber(DtlZHCheckAgencyAty.this, mData.getMobile());
                break;
            case R.id.tv_checked_point_num:
                if(InterfaceUtil.isClick(mData.getCheckPointCount())){
                    // The check point cell opens the same point situation screen as the list rows.
                    // It sends ZHCheckHideInfo instead of rule details, with a fixed title.
                    Intent intent = new Intent(DtlZHCheckAgencyAty.this, ZHCheckPointSituationAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    intent.putExtra("title", getString(R.string.check_point));
                    intent.putExtra("ZHCheckHideInfo", true);
                    startActivity(intent);
                }
                break;
            case R.id.tv_hidden_point_num:
                if(InterfaceUtil.isClick(mData.getPointDangerCount())) {
                    // Hidden and overtime cells open the same patrol point list with searchType 1.
                    // They differ by searchCheckPointType: 2 for hidden points, which also get the
                    // isHidden flag, and 3 for overtime points.
                    Intent intent = new Intent(DtlZHCheckAgencyAty.this, ListZHCheckPatrolPointAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckPointType", 2);
                    intent.putExtra("isHidden", true);
                    startActivity(intent);
                }
                break;
            case R.id.tv_overtime_point_num:
                if(InterfaceUtil.isClick(mData.getPointExpiredCount())){
                    Intent intent = new Intent(DtlZHCheckAgencyAty.this, ListZHCheckPatrolPointAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckPointType", 3);
                    startActivity(intent);
                }
                break;
            case R.id.tv_check_user:
                if(InterfaceUtil.isClick(mData.getSecurityCount())){
                    // The user list is scoped by the loaded agency id rather than mAgencyId, so it
                    // follows the server model's id.
                    Intent intent = new Intent(DtlZHCheckAgencyAty.this, ListZHCheckUserAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    startActivity(intent);
                }
                break;
            case R.id.tv_device_num:
                if(InterfaceUtil.isClick(mData.getDeviceCount())){
                    // The device list receives both the id and the name, so it can show the agency
                    // name without fetching it again.
                    Intent intent = new Intent(DtlZHCheckAgencyAty.this, ListDeviceCountAty.class);
                    intent.putExtra("agencyId", mData.getAgencyId());
                    intent.putExtra("agencyName", mData.getAgencyName());
                    startActivity(intent);
                }
                break;
            // Alarm, warning and fault cells map to alarm types 1, 2 and 3 in skipEmergency, each
            // paired with its own count.
            case R.id.tv_alarm_num: //报警
                if(InterfaceUtil.isClick(mData.getAlertCount())){
                    skipEmergency(1, mData.getAlertCount());
                }
                break;
            case R.id.tv_warning_num:
                if(InterfaceUtil.isClick(mData.getWarningCount())) {
                    skipEmergency(2, mData.getWarningCount());
                }
                break;
            case R.id.tv_fault_num:
                if(InterfaceUtil.isClick(mData.getFaultCount())) {
                    skipEmergency(3, mData.getFaultCount());
                }
                break;
        }
    }

    /**
     * Opens the alarm event list for this agency. ListAlarmEventAty.alarmType2Position turns the
     * type into the top tab, and the screen is told not to go back home. A count of 0 or less also
     * sets the bottom tab to 1. This relies on mData being non-null, which onClick ensures.
     */
    private void skipEmergency(int alarmType, int count){
        Intent intent = new Intent(DtlZHCheckAgencyAty.this, ListAlarmEventAty.class);
        intent.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(alarmType));
        intent.putExtra("KEY_BACK_TO_HOME", false);
        intent.putExtra("agencyId", mData.getAgencyId());
        intent.putExtra("agencyName", mData.getAgencyName());
        if(count <= 0) intent.putExtra("KEY_BOTTOM_INIT_POSITION", 1);
        startActivity(intent);
    }

    /**
     * Fills every view from mData. The null guard matters because the method reads many fields
     * without further checks.
     */
    private void updateData(){
        if(mData == null) return;

        List<Photo> photoList = mData.getPhotos();
        // A non-empty photo list shows the photo view and hides the placeholder image. A null or
        // empty list does the reverse.
        if(photoList != null && photoList.size() > 0){
            mPhotoEnterprise.setVisibility(View.VISIBLE);
            mIvEnterpriseDefault.setVisibility(View.GONE);
            mPhotoEnterprise.addNetUrls(photoList);
        } else {
            mPhotoEnterprise.setVisibility(View.GONE);
            mIvEnterpriseDefault.setVisibility(View.VISIBLE);
        }

        mTvEnterpriseState.setText(mData.getCheckStatus());
        // The state background follows dLevel: 0 uses the normal color, 1 the ordinary color and 3
        // the severe color. Any other level leaves the background as it was.
        if(mData.getdLevel() == 0){ //正常
            mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_normal));
        }else if(mData.getdLevel() == 1){ //一般
            mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
        }else if(mData.getdLevel() == 3){ //严重
            mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_severe));
        }

        mTvEnterpriseName.setText(mData.getAgencyName());
        mTvAddress.setText(mData.getAddress());
        mTvEnterpriseMaster.setText(mData.getContact());
        mTvEnterpriseMobile.setText(StringUtil.protectPhoneNumber(mData.getMobile()));
        // A null or empty license shows the upload prompt string instead of a blank cell.
        mTvBusinessLicense.setText(TextUtils.isEmpty(mData.getLicense()) ? getString(R.string.mesh_enterprise_to_upload) : mData.getLicense());

        // Each count cell gets its background from InterfaceUtil.isClickEffect. Its text comes
        // from an HTML template that InterfaceUtil.isTwoLineGray picks between a colored and a
        // gray variant, filled with the count and a label. The same count drives the isClick check
        // in onClick, so appearance and clickability come from one value.
        mTvCheckPoint.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getCheckPointCount()));
        mTvCheckPoint.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getCheckPointCount(), R.string.html_blue_string_br_gray,
                R.string.html_string_br_gray), mData.getCheckPointCount(), getString(R.string.check_point)));
        mTvHiddenPoint.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointDangerCount()));
        mTvHiddenPoint.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getPointDangerCount(), R.string.html_tangerine_string_br_gray,
                R.string.html_string_br_gray), mData.getPointDangerCount(), getString(R.string.check_disqualifity_point)));
        mTvOvertimePoint.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointExpiredCount()));
        mTvOvertimePoint.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getPointExpiredCount(), R.string.html_tangerine_string_br_gray,
                R.string.html_string_br_gray), mData.getPointExpiredCount(), getString(R.string.check_overtime_point)));
        mTvCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getSecurityCount()));
        mTvCheckUser.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getSecurityCount(), R.string.html_blue_string_br_gray,
                R.string.html_string_br_gray), mData.getSecurityCount(), getString(R.string.check_point_user)));

        // The device, alarm, warning and fault cells use the count templates, while the four check
        // cells above use the string templates.
        mTvDevices.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getDeviceCount()));
        mTvDevices.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getDeviceCount(), R.string.html_blue_count_br_gray,
                R.string.html_count_br_gray), mData.getDeviceCount(), getString(R.string.block_devices)));
        mTvAlarm.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAlertCount()));
        mTvAlarm.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getAlertCount(), R.string.html_blue_count_br_gray,
                R.string.html_count_br_gray), mData.getAlertCount(), getString(R.string.block_alert)));
        mTvWarning.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getWarningCount()));
        mTvWarning.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getWarningCount(), R.string.html_blue_count_br_gray,
                R.string.html_count_br_gray), mData.getWarningCount(), getString(R.string.block_warning)));

        mTvFault.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getFaultCount()));
        mTvFault.setText(StringUtil.formatHtml(this,InterfaceUtil.isTwoLineGray(mData.getFaultCount(), R.string.html_blue_count_br_gray,
                R.string.html_count_br_gray), mData.getFaultCount(), getString(R.string.block_fault)));

        // Only an empty adapter is pointed at the loaded agency id and refreshed. This covers the
        // case where setListener skipped loading because the id was 0. A list that already has
        // rows is left as it is, so later callbacks do not reload it.
        if(mAdapter != null && mAdapter.getCount() == 0){
            mAdapter.setSearchId(mData.getAgencyId());
            mAdapter.refresh();
        }
    }


    /**
     * Supplies MapHelper with coordinates by copying the model's lat and lng into a new ChgLatLng
     * for each model it is given.
     */
    private MapHelper.GetModelLatLng<CheckAgencyStatInfo> mGetModelLatLng = new MapHelper.GetModelLatLng<CheckAgencyStatInfo>() {
        @Override
        public ChgLatLng getLatLng(CheckAgencyStatInfo checkAgencyStatInfo) {
            ChgLatLng latLng = new ChgLatLng();
            latLng.lat = checkAgencyStatInfo.getLat();
            latLng.lng = checkAgencyStatInfo.getLng();
            return latLng;
        }
    };

}
