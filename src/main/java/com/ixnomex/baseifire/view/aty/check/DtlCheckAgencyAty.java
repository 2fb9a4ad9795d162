/*
 * Shows a detail screen for one agency's check statistics. onCreate resolves an agency id from the
 * transferred model or the "agencyId" extra, and initialize binds the views and asks
 * DtlCheckAgencyPresenter to fetch. The listener's onSuccess stores the result in mData and calls
 * updateData to render photos, contact fields, count cells and rule rows. The address, phone and
 * count cells share one click handler, onClick, which does nothing until mData is set and
 * otherwise opens a list, map, dialer or alarm screen scoped to the agency. Each count drives both
 * a cell's look and whether its click navigates.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.DtlCheckAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAlarmEventAty;
import com.ixnomex.baseifire.view.ListDeviceCountAty;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed on CheckAgencyStatInfo, so mInputTModel, when the base class supplies one, is an agency
 * stats object; the activity itself is the click listener for the fixed cells.
 */
public class DtlCheckAgencyAty extends DtlAbsTransferAty<CheckAgencyStatInfo> implements View.OnClickListener {

    private SelectPhotoView mPhotoEnterprise;
    private ImageView mIvEnterpriseDefault;
    private TextView mTvEnterpriseState;
    private TextView mTvEnterpriseName;
    private TextView mTvAddress;
    private TextView mTvEnterpriseMaster;
    private TextView mTvEnterpriseMobile;
    private TextView mTvBusinessLicense;
    private TextView mTvCheckPoint;
    private TextView mTvHiddenPoint;
    private TextView mTvOvertimePoint;
    private TextView mTvCheckUser;
    private TextView mTvCheckNum;
    private TextView mTvOvertimeNum;
    private TextView mTvQualifiedPercent;
    private TextView mTvQualified;
    private TextView mTvOrdinary;
    private TextView mTvDevices;
    private TextView mTvAlarm;
    private TextView mTvWarning;
    private TextView mTvFault;
    private LinearLayout mLlytPatrolRule;

    /**
     * Latest fetched stats; it stays null until the presenter reports success, and both updateData
     * and onClick return early while it is null.
     */
    private CheckAgencyStatInfo mData;

    private DtlCheckAgencyPresenter mPresenter;

    /**
     * Receives the presenter's result; only onSuccess is overridden here, and it replaces mData
     * and re-renders every view from it.
     */
    private OnGetDataListener<CheckAgencyStatInfo> getDataListener = new OnGetDataListener<CheckAgencyStatInfo>() {
        @Override
        public void onSuccess(String msg, CheckAgencyStatInfo checkAgencyStatInfos) {
            mData = checkAgencyStatInfos;
            updateData();
        }


    };

    /**
     * Adapter that MapHelper.show uses to place each list item; it copies the agency's lat and lng
     * into a new ChgLatLng.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dtl_check_enter);
        setTitle(R.string.detail_enterprise);

        // The extra defaults to 0, so a missing id counts as absent. A model is built from the id
        // only when the base class supplied none, so a transferred model wins over the extra. With
        // neither, no presenter is created, nothing is fetched and every click is ignored.
        long agencyId = getIntent().getLongExtra("agencyId", 0);
        if (mInputTModel == null && agencyId > 0) {
            mInputTModel = new CheckAgencyStatInfo();
            mInputTModel.setAgencyId(agencyId);
        }
        // initialize must run before setListener, because setListener dereferences the views that
        // initialize looks up.
        initialize();
        setListener();
    }

    private void initialize() {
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
        mTvCheckNum = (TextView) findViewById(R.id.tv_checked_num);
        mTvOvertimeNum = (TextView) findViewById(R.id.tv_check_overtime);
        mTvQualifiedPercent = (TextView) findViewById(R.id.tv_check_percent);
        mTvQualified = (TextView) findViewById(R.id.tv_checked_normal);
        mTvOrdinary = (TextView) findViewById(R.id.tv_check_ordinary);
        mTvDevices = (TextView) findViewById(R.id.tv_device_num);
        mTvAlarm = (TextView) findViewById(R.id.tv_alarm_num);
        mTvWarning = (TextView) findViewById(R.id.tv_warning_num);
        mTvFault = (TextView) findViewById(R.id.tv_fault_num);
        mLlytPatrolRule = (LinearLayout) findViewById(R.id.llyt_patrol_rule);


        // The photo strip is read-only on this screen: adding and deleting are both turned off.
        mPhotoEnterprise.enableAddPhoto(false);
        mPhotoEnterprise.enableDeletePhoto(false);

        // The fetch starts only after all views are bound, because the success callback writes
        // straight into them.
        if (mInputTModel != null) {
            mPresenter = new DtlCheckAgencyPresenter(this, this, mInputTModel.getAgencyId(), getDataListener);
            mPresenter.get();
        }
    }

    /**
     * The address, the mobile and every count cell except the qualified percentage route to
     * onClick; rule rows get their own listeners in addRule.
     */
    private void setListener() {
        mTvAddress.setOnClickListener(this);
        mTvEnterpriseMobile.setOnClickListener(this);
        mTvCheckPoint.setOnClickListener(this);
        mTvHiddenPoint.setOnClickListener(this);
        mTvOvertimePoint.setOnClickListener(this);
        mTvCheckUser.setOnClickListener(this);
        mTvCheckNum.setOnClickListener(this);
        mTvOvertimeNum.setOnClickListener(this);
        mTvQualified.setOnClickListener(this);
        mTvOrdinary.setOnClickListener(this);
        mTvDevices.setOnClickListener(this);
        mTvAlarm.setOnClickListener(this);
        mTvWarning.setOnClickListener(this);
        mTvFault.setOnClickListener(this);
    }

    /**
     * Fills every view from mData. A non-empty photo list shows the photo strip and hides the
     * default image; a null or empty list does the reverse.
     */
    private void updateData() {
        if (mData == null) return;
        List<Photo> photos = mData.getPhotos();

        if (photos != null && photos.size() > 0) {
            mPhotoEnterprise.setVisibility(View.VISIBLE);
            mIvEnterpriseDefault.setVisibility(View.GONE);
            mPhotoEnterprise.addNetUrls(photos);
        } else {
            mPhotoEnterprise.setVisibility(View.GONE);
            mIvEnterpriseDefault.setVisibility(View.VISIBLE);
        }
        // The status text comes straight from the model. For the background below, only levels 0,
        // 1 and 3 set a colour; any other level, such as 2, leaves the label's current background
        // as it is.
        mTvEnterpriseState.setText(mData.getCheckStatus());
        // background color by danger level
        if (mData.getdLevel() == 0) {
            mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_normal));
        } else if (mData.getdLevel() == 1) {
            mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
        } else if (mData.getdLevel() == 3) {
            mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_severe));
        }

        mTvEnterpriseName.setText(mData.getAgencyName());
        mTvAddress.setText(mData.getAddress());
        mTvEnterpriseMaster.setText(mData.getContact());
        // The mobile is shown masked through StringUtil.protectPhoneNumber, while onClick dials
        // the raw number held in mData.
        mTvEnterpriseMobile.setText(StringUtil.protectPhoneNumber(mData.getMobile()));
        // A null or empty license shows the to-upload prompt in its place.
        mTvBusinessLicense.setText(TextUtils.isEmpty(mData.getLicense())
                ? getString(R.string.mesh_enterprise_to_upload) : mData.getLicense());


        // Every count cell below follows one pattern: isClickEffect picks the background from the
        // count, isTwoLineGray picks one of the two given HTML templates from the same count, and
        // formatHtml fills that template with the count and the label. onClick tests the same
        // count with isClick, so a cell's look and its navigation both hang on one value.
        mTvCheckPoint.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getCheckPointCount()));
        mTvCheckPoint.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getCheckPointCount(),R.string.html_blue_string_br_gray,R.string.html_string_br_gray), mData.getCheckPointCount(), getString(R.string.check_point)));
        mTvHiddenPoint.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointDangerCount()));
        // The hidden-danger and overdue point cells pass the tangerine template where the other
        // cells pass the blue one.
        mTvHiddenPoint.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getPointDangerCount(),R.string
                .html_tangerine_string_br_gray,R.string.html_string_br_gray), mData.getPointDangerCount(), getString(R.string.check_disqualifity_point)));
        mTvOvertimePoint.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointExpiredCount()));
        mTvOvertimePoint.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getPointExpiredCount(),R.string
                .html_tangerine_string_br_gray, R.string.html_string_br_gray), mData.getPointExpiredCount(), getString(R.string.check_overtime_point)));
        mTvCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getSecurityCount()));
        mTvCheckUser.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getSecurityCount(),R.string
                .html_blue_string_br_gray,R.string.html_string_br_gray), mData.getSecurityCount(), getString(R.string.check_point_user)));
        mTvCheckNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getSelfCheckRecordCount()));
        mTvCheckNum.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getSelfCheckRecordCount(),R.string
                .html_blue_string_br_gray,R.string.html_string_br_gray), mData.getSelfCheckRecordCount(), getString(R.string.check_dtl_enter_self_check)));
        mTvOvertimeNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordExpiredCount()));
        mTvOvertimeNum.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getRecordExpiredCount(),R.string
                .html_blue_string_br_gray, R.string.html_string_br_gray), mData.getRecordExpiredCount(), getString(R.string.check_dtl_enter_overtime_patrol)));
        // Display only: the percentage gets a "%" suffix (85 becomes "85%"), always uses the same
        // template and has no click listener.
        mTvQualifiedPercent.setText(StringUtil.formatHtml(this, R.string.html_string_br_gray, mData.getRecordQualifiedPer() + "%", getString(R.string.check_dtl_enter_qualified_percent)));
        mTvQualified.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordQualifiedCount()));
        mTvQualified.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getRecordQualifiedCount(),R.string
                .html_blue_string_br_gray,R.string.html_string_br_gray), mData.getRecordQualifiedCount(), getString(R.string
                .check_enterprise_qualified)));
        mTvOrdinary.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordDisqualifiedCount()));
        mTvOrdinary.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getRecordDisqualifiedCount(),R.string
                .html_blue_string_br_gray,R.string.html_string_br_gray), mData.getRecordDisqualifiedCount(), getString(R.string
                .check_enterprise_disqualified)));
        mTvDevices.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getDeviceCount()));
        // The device and event cells use the count templates instead of the string templates used
        // above.
        mTvDevices.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getDeviceCount(),R.string.html_blue_count_br_gray,R.string.html_count_br_gray), mData.getDeviceCount(), getString(R.string.block_devices)));
        mTvAlarm.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAlertCount()));
        mTvAlarm.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getAlertCount(),R.string.html_blue_count_br_gray,R.string.html_count_br_gray), mData.getAlertCount(), getString(R.string.block_alert)));
        mTvWarning.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getWarningCount()));
        mTvWarning.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getWarningCount(),R.string.html_blue_count_br_gray,R.string.html_count_br_gray), mData.getWarningCount(), getString(R.string.block_warning)));
        mTvFault.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getFaultCount()));
        mTvFault.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getFaultCount(),R.string.html_blue_count_br_gray,R.string.html_count_br_gray), mData.getFaultCount(), getString(R.string.block_fault)));
        // Each rule becomes one inflated row, and a null or empty list hides the container. Rows
        // are appended to whatever the container already holds, because nothing here removes
        // earlier rows.
        if (mData.getRules() == null || mData.getRules().isEmpty()) {
            mLlytPatrolRule.setVisibility(View.GONE);
        } else {
            mLlytPatrolRule.setVisibility(View.VISIBLE);
            for (CheckRule rule : mData.getRules()) {
                mLlytPatrolRule.addView(addRule(rule));
            }
        }
    }

    /**
     * Builds one rule row. Tapping the rule name opens DtlCheckRuleAty with one-element arrays
     * holding this rule's id and name.
     */
    private View addRule(final CheckRule rule) {
        View view = View.inflate(this, R.layout.item_dtl_agency_rule, null);
        TextView tvRuleName = (TextView) view.findViewById(R.id.tv_check_rule_name);
        tvRuleName.setText(rule.getRuleName());

        tvRuleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DtlCheckAgencyAty.this, DtlCheckRuleAty.class);
                intent.putExtra("checkRuleIds", new long[]{rule.getRuleId()});
                intent.putExtra("checkRuleNames", new String[]{rule.getRuleName()});
                startActivity(intent);
            }
        });
        return view;
    }


    /**
     * Single handler for every view registered in setListener; with no data loaded yet it returns
     * at once. Each list cell checks its count with isClick before launching and passes the agency
     * id as searchId with searchType 1.
     */
    @Override
    public void onClick(View v) {
        if (mData == null) return;
        switch (v.getId()) {
            case R.id.tv_address: {
                //显示地图
                List<CheckAgencyStatInfo> list = new ArrayList<>();
                // The map helper takes a list, so the one agency is wrapped in a single-item list.
                list.add(mData);
                MapHelper.show(this, list, mGetModelLatLng);
            }
            break;
            case R.id.tv_mobile: {
                //打电话
                if (InterfaceUtil.isClick(mData.getMobile())) {
                    // Dialing is gated by isClick on the raw mobile value, not on the masked text
                    // shown.
                    CommUtil.callPhoneNumber(this, mData.getMobile());
                }
            }
            break;
            // The three point cells open the same point list and differ only by
            // searchCheckPointType 1, 2 or 3; the hidden-danger cell also sets isHidden.
            case R.id.tv_checked_point_num: {
                if (InterfaceUtil.isClick(mData.getCheckPointCount())) {
                    Intent intent = new Intent(this, ListCheckPatrolPointAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckPointType", 1);
                    startActivity(intent);
                }
            }
            break;
            case R.id.tv_hidden_point_num: {
                if (InterfaceUtil.isClick(mData.getPointDangerCount())) {
                    Intent intent = new Intent(this, ListCheckPatrolPointAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckPointType", 2);
                    intent.putExtra("isHidden", true);
                    startActivity(intent);
                }
            }
            break;
            case R.id.tv_overtime_point_num: {
                if (InterfaceUtil.isClick(mData.getPointExpiredCount())) {
                    Intent intent = new Intent(this, ListCheckPatrolPointAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckPointType", 3
                    );
                    startActivity(intent);
                }
            }
            break;
            case R.id.tv_check_user: {
                //巡查人员
                if (InterfaceUtil.isClick(mData.getSecurityCount())) {
                    Intent intent = new Intent(this, ListCheckUserAty.class);
                    // This screen takes the agency id under TargetAgencyId instead of searchId.
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    startActivity(intent);
                }
            }
            break;
            // The four record cells share the record list and differ by searchCheckRecordType: 1
            // for the self-check cell, 3 for overtime, 2 for qualified and 6 for the
            // ordinary-problem cell.
            case R.id.tv_checked_num: {
                //巡查记录(自巡)
                if (InterfaceUtil.isClick(mData.getSelfCheckRecordCount())) {
                    Intent intent = new Intent(this, ListCheckPatrolRecordAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckRecordType", 1
                    );
                    startActivity(intent);
                }
            }
            break;

            case R.id.tv_check_overtime: {
                //超时巡查（自巡）
                if (InterfaceUtil.isClick(mData.getRecordExpiredCount())) {
                    Intent intent = new Intent(this, ListCheckPatrolRecordAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckRecordType", 3
                    );
                    startActivity(intent);
                }

            }
            break;
            case R.id.tv_checked_normal: {
                //合格
                if (InterfaceUtil.isClick(mData.getRecordQualifiedCount())) {
                    Intent intent = new Intent(this, ListCheckPatrolRecordAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckRecordType", 2
                    );
                    startActivity(intent);
                }
            }
            break;
            case R.id.tv_check_ordinary: {
                //普通问题
                if (InterfaceUtil.isClick(mData.getRecordDisqualifiedCount())) {
                    Intent intent = new Intent(this, ListCheckPatrolRecordAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckRecordType", 6
                    );
                    startActivity(intent);
                }
            }
            break;
            case R.id.tv_device_num: {
                //设备
                if (InterfaceUtil.isClick(mData.getDeviceCount())) {
                    // The device list receives the agency id and name under agencyId and
                    // agencyName.
                    Intent intent = new Intent(this, ListDeviceCountAty.class);
                    intent.putExtra("agencyId", mData.getAgencyId());
                    intent.putExtra("agencyName", mData.getAgencyName());
                    startActivity(intent);
                }
            }
            break;
            case R.id.tv_alarm_num: {
                //告警
                if (InterfaceUtil.isClick(mData.getAlertCount())) {
                    // The alert cell passes alarm type 1; in the cases below, fault passes 3 and
                    // warning passes 2.
                    skipEmergency(1, mData.getAlertCount());
                }
            }
            break;
            case R.id.tv_fault_num: {
                //故障
                if (InterfaceUtil.isClick(mData.getFaultCount())) {
                    skipEmergency(3, mData.getFaultCount());
                }
            }
            break;
            case R.id.tv_warning_num: {
                //预警
                if (InterfaceUtil.isClick(mData.getWarningCount())) {
                    skipEmergency(2, mData.getWarningCount());
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Opens the alarm event list scoped to this agency. showPostion is an alarm type that
     * ListAlarmEventAty.alarmType2Position turns into the top tab to open first, and
     * KEY_BACK_TO_HOME is sent as false. It reads mData, which onClick has already checked for
     * null.
     */
    private void skipEmergency(int showPostion, int EmergencySize) {
        Intent intent = new Intent(this, ListAlarmEventAty.class);
        intent.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(showPostion));
        intent.putExtra("KEY_BACK_TO_HOME", false);
        intent.putExtra("agencyId", mData.getAgencyId());
        intent.putExtra("agencyName", mData.getAgencyName());
        // A zero or negative size also sets KEY_BOTTOM_INIT_POSITION to 1; for a positive size the
        // key is left unset.
        if (EmergencySize <= 0) intent.putExtra("KEY_BOTTOM_INIT_POSITION", 1);
        startActivity(intent);
    }
}
