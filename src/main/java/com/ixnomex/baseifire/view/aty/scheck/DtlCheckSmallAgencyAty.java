/*
 * Shows one small agency's self-check details and sends taps on them to record lists, device and
 * alarm lists, the map, the phone dialer and the edit screen. onCreate binds the views, and when
 * an input model is present it creates the presenter and downloads the agency by its id. The
 * presenter's success callback stores the result in mData and calls updateData, which fills every
 * view from it. onClick reads the same mData, so every tap it handles is ignored until that
 * callback has run. Each counter tile starts a filtered screen keyed by the agency id.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.scheck.DtlCheckSAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAlarmEventAty;
import com.ixnomex.baseifire.view.ListDeviceCountAty;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DtlCheckSmallAgencyAty extends DtlAbsTransferAty<SelfCheckAgency> implements View.OnClickListener {

	/**
	 * Created only when an input model exists; without one nothing is downloaded, and the views
	 * keep their layout defaults.
	 */
	private DtlCheckSAgencyPresenter mPresenter;

	private SelectPhotoView mPhotoEnterprise;
	private ImageView mIvEnterpriseDefault;
	private TextView mTvEnterpriseState;
	private TextView mTvEnterpriseName;
	private TextView mTvAddress;
	private TextView mTvEnterpriseMaster;
	private TextView mTvEnterpriseMobile;
	private TextView mTvBusinessLicense;

	private TextView mTvCheckNum;

	private TextView mTvCheckOvertime;
	private TextView mTvCheckQualified;
	private TextView mTvCheckOrdinary;
	private TextView mTvCheckSever;
	private TextView mTvLastCheck;
	private TextView mTvNextCheck;

	private TextView mTvDevices;
	private TextView mTvAlarm;
	private TextView mTvWarning;
	private TextView mTvFault;

	/**
	 * The last agency loaded by the presenter, shared by updateData, onClick, skipEmergency and
	 * the edit button; it stays null until the first successful download.
	 */
	private SelfCheckAgency mData;
	/**
	 * Only the success path is handled here: the agency is stored first and then the views are
	 * refilled, because updateData reads mData rather than taking a parameter.
	 */
	private OnGetDataListener<SelfCheckAgency> getDataListener = new OnGetDataListener<SelfCheckAgency>() {
		@Override
		public void onSuccess(String tag, SelfCheckAgency data) {
			mData  = data;
			updateData();
		}
	};

	/**
	 * Adapter that MapHelper uses to read coordinates from each model; it copies the agency's lat
	 * and lng into a new ChgLatLng on every call.
	 */
	private MapHelper.GetModelLatLng<SelfCheckAgency> mGetModelLatLng = new MapHelper.GetModelLatLng<SelfCheckAgency>() {
		@Override
		public ChgLatLng getLatLng(SelfCheckAgency model) {
			ChgLatLng chgLatLng = new ChgLatLng();
			chgLatLng.lat = model.getLat();
			chgLatLng.lng = model.getLng();
			return chgLatLng;
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initialize, since findViewById looks up views in the
		// content view and would find none without it.
		setContentView(R.layout.aty_dtl_scheck_agency);
		setTitle(R.string.detail_enterprise);
		
		initialize();

		// Runs after initialize because it registers listeners on the fields that initialize has
		// just bound.
		setListener();
		setRigtBtnSrcId(R.mipmap.menu_edit);
	}

	private void initialize() {
		mPhotoEnterprise = (SelectPhotoView)findViewById(R.id.photo_view);
		mIvEnterpriseDefault = (ImageView)findViewById(R.id.iv_default_photo);
		mTvEnterpriseState = (TextView)findViewById(R.id.tv_enterprise_state);
		mTvEnterpriseName = (TextView)findViewById(R.id.tv_enterprise_name);
		mTvAddress = (TextView)findViewById(R.id.tv_address);
		mTvEnterpriseMaster = (TextView)findViewById(R.id.tv_enterprise_master);
		mTvEnterpriseMobile = (TextView)findViewById(R.id.tv_mobile);
		mTvBusinessLicense = (TextView)findViewById(R.id.tv_business_license);

		mTvCheckNum = (TextView)findViewById(R.id.tv_checked_num);

		mTvCheckOvertime = (TextView) findViewById(R.id.tv_check_overtime);
		mTvCheckQualified = (TextView) findViewById(R.id.tv_checked_normal);
		mTvCheckOrdinary = (TextView)findViewById(R.id.tv_check_ordinary);
		mTvCheckSever = (TextView)findViewById(R.id.tv_check_sever);
		mTvLastCheck = (TextView)findViewById(R.id.tv_small_agency_last_check);
		mTvNextCheck = (TextView)findViewById(R.id.tv_small_agency_next_check);

		mTvDevices = (TextView)findViewById(R.id.tv_device_num);
		mTvAlarm = (TextView)findViewById(R.id.tv_alarm_num);
		mTvWarning = (TextView)findViewById(R.id.tv_warning_num);
		mTvFault = (TextView)findViewById(R.id.tv_fault_num);

		// The download starts after all views are bound, so that updateData can fill them whenever
		// the callback arrives.
		if(mInputTModel != null){
			mPresenter = new DtlCheckSAgencyPresenter(this, this, getDataListener);
			mPresenter.download(mInputTModel.getAgencyId());
		}
	}

	private void setListener(){
		mTvAddress.setOnClickListener(this);	// 地图展示
		mTvEnterpriseMobile.setOnClickListener(this);
		mTvCheckNum.setOnClickListener(this);

		mTvCheckOvertime.setOnClickListener(this);
		mTvCheckQualified.setOnClickListener(this);
		mTvCheckOrdinary.setOnClickListener(this);
		mTvCheckSever.setOnClickListener(this);
		mTvLastCheck.setOnClickListener(this);

		mTvDevices.setOnClickListener(this);
		mTvAlarm.setOnClickListener(this);
		mTvWarning.setOnClickListener(this);
		mTvFault.setOnClickListener(this);

		// Both add and delete are disabled, so the photo view only displays the agency's existing
		// photos on this screen.
		mPhotoEnterprise.enableAddPhoto(false);
		mPhotoEnterprise.enableDeletePhoto(false);
	}

	@Override
	protected void onRightBtnClick(View v) {
		super.onRightBtnClick(v);
		// mData is what the edit screen receives; the button is made visible only inside
		// updateData once mData is non-null, and only with the modify permission.
		DtlCheckSAgencyAty.start(this, mData, DtlCheckSAgencyAty.class);
	}

	private void updateData(){
		if(mData != null){
			// This branch only ever makes the edit button visible; without the permission its
			// visibility is left as the base class set it.
			if(SessionProxy.hasOperatePermission(PermissionV2.CHECK_SMALL_AGENCY_MODIFY)){
				setRightBtnVisibility(View.VISIBLE);
			}


			List<Photo> photoList = mData.getPhotos();
			// A null or empty photo list hides the photo view and shows the default image in its
			// place, so exactly one of the two is visible.
			if(photoList != null && photoList.size() > 0){
				mPhotoEnterprise.setVisibility(View.VISIBLE);
				mIvEnterpriseDefault.setVisibility(View.GONE);
				mPhotoEnterprise.addNetUrls(photoList);
			}else{
				mPhotoEnterprise.setVisibility(View.GONE);
				mIvEnterpriseDefault.setVisibility(View.VISIBLE);
			}

			mTvEnterpriseState.setText(mData.getCheckStatus());
			// Levels 0, 1 and 3 each get their own colour; any other level, 2 included, leaves the
			// badge background unchanged from whatever it was before.
			if(mData.getdLevel() == 0){
				mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_normal));
			}else if(mData.getdLevel() == 1){
				mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
			}else if(mData.getdLevel() == 3) {
				mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_severe));
			}
			mTvEnterpriseName.setText(mData.getAgencyName());
			mTvAddress.setText(mData.getAddress());
			mTvEnterpriseMaster.setText(mData.getContact());
			// Only the label shows the number masked; onClick dials the raw number from mData, so
			// the masking never affects the call.
			mTvEnterpriseMobile.setText(StringUtil.protectPhoneNumber(mData.getMobile()));

			// A null or empty licence shows the upload prompt string instead of a blank field.
			mTvBusinessLicense.setText(TextUtils.isEmpty(mData.getLicense()) ?
					getString(R.string.mesh_enterprise_to_upload) : mData.getLicense());


			// Each counter tile follows the same pattern: the count chooses the background through
			// isClickEffect, chooses the blue or plain two-line template through isTwoLineGray,
			// and is then formatted with its label. The check-record tiles use the string
			// templates, while the device and alarm tiles below use the count templates.
			mTvCheckNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getSelfCheckRecordCount()));
			mTvCheckNum.setText(StringUtil.formatHtml(
					this, InterfaceUtil.isTwoLineGray(mData.getSelfCheckRecordCount(),
							R.string.html_blue_string_br_gray,
							R.string.html_string_br_gray) , mData.getSelfCheckRecordCount(),
					getString(R.string.check_dtl_enter_self_check)
			));

			mTvCheckOvertime.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordExpiredCount()));
			mTvCheckOvertime.setText(StringUtil.formatHtml(
					this, InterfaceUtil.isTwoLineGray(mData.getRecordExpiredCount(),
							R.string.html_blue_string_br_gray,
							R.string.html_string_br_gray) , mData.getRecordExpiredCount(),
					getString(R.string.check_dtl_enter_overtime_patrol)
			));
			mTvCheckQualified.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordQualifiedCount()));
			mTvCheckQualified.setText(StringUtil.formatHtml(
					this, InterfaceUtil.isTwoLineGray(mData.getRecordQualifiedCount(),
							R.string.html_blue_string_br_gray,
							R.string.html_string_br_gray) , mData.getRecordQualifiedCount(),
					getString(R.string.check_enterprise_normal)
			));
			mTvCheckOrdinary.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordCommonCount()));
			mTvCheckOrdinary.setText(StringUtil.formatHtml(
					this, InterfaceUtil.isTwoLineGray(mData.getRecordCommonCount(),
							R.string.html_blue_string_br_gray,
							R.string.html_string_br_gray) , mData.getRecordCommonCount(),
					getString(R.string.check_enterprise_ordinary)
			));
			mTvCheckSever.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordSeriousCount()));
			mTvCheckSever.setText(StringUtil.formatHtml(
					this, InterfaceUtil.isTwoLineGray(mData.getRecordSeriousCount(),
							R.string.html_blue_string_br_gray,
							R.string.html_string_br_gray) , mData.getRecordSeriousCount(),
					getString(R.string.check_enterprise_severe)
			));

			// A last-record id of 0 means no check has been recorded. The background is cleared
			// and the no-record text is shown, and onClick uses the same zero test, so the tile
			// cannot be tapped through.
			if(mData.getLastRecordId() == 0){
				mTvLastCheck.setBackgroundResource(0);
				mTvLastCheck.setText(getString(R.string.check_no_record));
			}else{
				mTvLastCheck.setBackgroundResource(R.drawable.selector_press_normal);
				mTvLastCheck.setText(mData.getLastCheckTime() + " - " + mData.getLastCheckUserName());
			}

			mTvNextCheck.setText(mData.getNextCheckTime());

			mTvDevices.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getDeviceCount()));
			mTvDevices.setText(StringUtil.formatHtml(
					this, InterfaceUtil.isTwoLineGray(mData.getDeviceCount(),
							R.string.html_blue_count_br_gray,
							R.string.html_count_br_gray) , mData.getDeviceCount(),
					getString(R.string.block_devices)
			));

			mTvAlarm.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAlertCount()));
			mTvAlarm.setText(StringUtil.formatHtml(
					this, InterfaceUtil.isTwoLineGray(mData.getAlertCount(),
							R.string.html_blue_count_br_gray,
							R.string.html_count_br_gray) , mData.getAlertCount(),
					getString(R.string.block_alert)
			));
			mTvWarning.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getWarningCount()));
			mTvWarning.setText(StringUtil.formatHtml(
					this, InterfaceUtil.isTwoLineGray(mData.getWarningCount(),
							R.string.html_blue_count_br_gray,
							R.string.html_count_br_gray) , mData.getWarningCount(),
					getString(R.string.block_warning)
			));
			mTvFault.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getFaultCount()));
			mTvFault.setText(StringUtil.formatHtml(
					this, InterfaceUtil.isTwoLineGray(mData.getFaultCount(),
							R.string.html_blue_count_br_gray,
							R.string.html_count_br_gray) , mData.getFaultCount(),
					getString(R.string.block_fault)
			));
		}

	}

	@Override
	public void onClick(View v) {
		// Until the first download succeeds there is no agency id to pass on, so every tap is
		// dropped.
		if(mData == null){
			return;
		}
		switch (v.getId()){
			case R.id.tv_mobile:
				String mobile = mData.getMobile();
				// The number is dialed only when it is non-empty; a tap on a blank mobile field
				// does nothing.
				if(!TextUtils.isEmpty(mobile)) {
					CommUtil.callPhoneNumber(this, mData.getMobile());
				}
				break;
			case R.id.tv_address:
				// MapHelper.show takes a list of models, so the single agency is wrapped in a
				// one-element list and read back through mGetModelLatLng.
				ArrayList<SelfCheckAgency> selfCheckAgencyList = new ArrayList<>();
				selfCheckAgencyList.add(mData);
				MapHelper.show(this, selfCheckAgencyList, mGetModelLatLng);
				break;
			// Every record tile opens the same record list with the agency id and a filter type: 1
			// for all self-checks, 2 for qualified, 3 for overtime, 4 for ordinary and 5 for
			// serious. The numbers do not follow the order of the tiles on screen, so keep each
			// constant with its view id when changing them.
			case R.id.tv_checked_num:
				// isClick gates each tile on its count, the same count that chose the tile's
				// background in updateData.
				if (InterfaceUtil.isClick(mData.getSelfCheckRecordCount())) {
					Intent recordIntent = new Intent(this, DtlCheckSmallAgencyRecordAty.class);
					recordIntent.putExtra("searchId", mData.getAgencyId());
					recordIntent.putExtra("searchCheckAgencyType", 1);
					startActivity(recordIntent);
				}
				break;
			case R.id.tv_check_overtime:
				if (InterfaceUtil.isClick(mData.getRecordExpiredCount())) {
					Intent overtimeIntent = new Intent(this, DtlCheckSmallAgencyRecordAty.class);
					overtimeIntent.putExtra("searchId", mData.getAgencyId());
					overtimeIntent.putExtra("searchCheckAgencyType", 3);
					startActivity(overtimeIntent);
				}
				break;
			case R.id.tv_checked_normal:
				if (InterfaceUtil.isClick(mData.getRecordQualifiedCount())) {
					Intent qualifiedIntent = new Intent(this, DtlCheckSmallAgencyRecordAty.class);
					qualifiedIntent.putExtra("searchId", mData.getAgencyId());
					qualifiedIntent.putExtra("searchCheckAgencyType", 2);
					startActivity(qualifiedIntent);
				}
				break;
			case R.id.tv_check_ordinary:
				if (InterfaceUtil.isClick(mData.getRecordCommonCount())) {
					Intent ordinaryIntent = new Intent(this, DtlCheckSmallAgencyRecordAty.class);
					ordinaryIntent.putExtra("searchId", mData.getAgencyId());
					ordinaryIntent.putExtra("searchCheckAgencyType", 4);
					startActivity(ordinaryIntent);
				}
				break;
			case R.id.tv_check_sever:
				if (InterfaceUtil.isClick(mData.getRecordSeriousCount())) {
					Intent seriousIntent = new Intent(this, DtlCheckSmallAgencyRecordAty.class);
					seriousIntent.putExtra("searchId", mData.getAgencyId());
					seriousIntent.putExtra("searchCheckAgencyType", 5);
					startActivity(seriousIntent);
				}
				break;
			case R.id.tv_small_agency_last_check:
				// Uses the same zero test as updateData, so only an existing record is opened; the
				// form receives the continue-inspect type and the record id in the extra intent.
				if(mData.getLastRecordId() != 0) {
					Intent intent = new Intent();
					intent.putExtra("KEY_FORM_TYPE", FormAty.CHECK_FUNC_CONTINUE_INSPECT);
					intent.putExtra("CheckId", mData.getLastRecordId());
					FormAty.start(this, false, mData, null, intent, true, FormAty.class, true, 10);
				}
				break;
			case R.id.tv_device_num:
				if(InterfaceUtil.isClick(mData.getDeviceCount())){
					Intent deviceIntent = new Intent(this, ListDeviceCountAty.class);
					deviceIntent.putExtra("agencyId", mData.getAgencyId());
					deviceIntent.putExtra("agencyName", mData.getAgencyName());
					startActivity(deviceIntent);
				}
				break;
			case R.id.tv_alarm_num:
				if(InterfaceUtil.isClick(mData.getAlertCount())){
					// The three event tiles differ only in the type passed on: 1 for alerts, 2 for
					// warnings and 3 for faults.
					skipEmergency(1, mData.getAlertCount());
				}
				break;
			case R.id.tv_warning_num:
				if(InterfaceUtil.isClick(mData.getWarningCount())){
					skipEmergency(2, mData.getWarningCount());
				}
				break;
			case R.id.tv_fault_num:
				if(InterfaceUtil.isClick(mData.getFaultCount())){
					skipEmergency(3, mData.getFaultCount());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The alarm type is converted to the list screen's initial top tab by
	 * ListAlarmEventAty.alarmType2Position. KEY_BACK_TO_HOME is false, and the agency id and name
	 * are attached so that the list can be filtered to this agency.
	 */
	private void skipEmergency(int alarmType, int count){
		Intent intent = new Intent(this, ListAlarmEventAty.class);
		intent.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(alarmType));
		intent.putExtra("KEY_BACK_TO_HOME", false);
		intent.putExtra("agencyId", mData.getAgencyId());
		intent.putExtra("agencyName", mData.getAgencyName());

		// For a count of zero or below, the bottom position is set to 1. For example,
		// skipEmergency(2, 0) adds it, while skipEmergency(2, 5) leaves the extra unset.
		if(count <= 0){
			intent.putExtra("KEY_BOTTOM_INIT_POSITION", 1);
		}

		startActivity(intent);
	}
}
