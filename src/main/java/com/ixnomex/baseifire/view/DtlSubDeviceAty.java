/*
 * Provides the screen for adding a sub-device under the unit passed in as mInputTModel. onCreate
 * starts a new Device that carries the parent's unit, agency, building and floor. The user then
 * fills it in through the type picker, a certificate-code scan that can auto-select the type, and
 * a model picker that appears only for the ZC9000E type. mAddDevice and the tag on mTvModel carry
 * these choices across the asynchronous callbacks until the save button validates the fields and
 * uploads through DtlDevicePresenter. A successful upload reports the result and closes the
 * screen.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlDevicePresenter;
import com.ixnomex.baseifire.presenter.ListDeviceInputTypePresenter;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.baseifire.view.scan.QrcodeChecker;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class DtlSubDeviceAty extends DtlAbsTransferAty<Device> {


	private DtlDevicePresenter mPresenter;
	/**
	 * Created once in onCreate and filled step by step: type pickers set the unit type id, and
	 * save sets the text fields. The unit type id is set only by a type selection, never by
	 * onRightBtnClick itself.
	 */
	private Device mAddDevice;
	private TextView mDtuDes;
	private TextView mDtuId;
	private TextView mDeviceType;
	private TextView mUsercode;
	private EditText mCertcode;
	private TextView mPosition;
	private TextView mContact;
	private TextView mMobile;
	private TextView mDoorsillMax;
	/**
	 * Both threshold rows are hidden in onCreate, and nothing in this class shows them again, yet
	 * save still reads and parses their text.
	 */
	private View mDoorsillMaxLayout;
	private TextView mDoorsillMin;
	private View mDoorsillMinLayout;
	private ImageView mIvCertcode;
	private LinearLayout mLlytModel;
	private TextView mTvModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_sub_device);
		setTitle(R.string.title_sub_detail);
		setRigtBtnSrcId(R.mipmap.barbtn_save);
		setRightBtnVisibility(View.VISIBLE);

		mDtuDes = (TextView) findViewById(R.id.sub_detail_dtu_des);
		mDtuId = (TextView) findViewById(R.id.sub_detail_dtu_id);
		mDeviceType = (TextView) findViewById(R.id.sub_detail_type);
		mUsercode = (TextView) findViewById(R.id.sub_detail_usercode);
		mCertcode = (EditText) findViewById(R.id.sub_detail_certcode);
		mLlytModel=(LinearLayout)findViewById(R.id.llyt_sub_detail_model);
		mTvModel=(TextView)findViewById(R.id.sub_detail_model);
		mIvCertcode = (ImageView) findViewById(R.id.iv_sub_certcode);
		mPosition = (TextView) findViewById(R.id.sub_detail_position);
		mContact = (TextView) findViewById(R.id.sub_detail_contact);
		mMobile = (TextView) findViewById(R.id.sub_detail_mobile);
		mDoorsillMax = (TextView) findViewById(R.id.sub_detail_doorsill_max);
		mDoorsillMaxLayout = findViewById(R.id.layout_doorsill_max);
		mDoorsillMaxLayout.setVisibility(View.GONE);
		mDoorsillMin = (TextView) findViewById(R.id.sub_detail_doorsill_min);
		mDoorsillMinLayout = findViewById(R.id.layout_doorsill_min);
		mDoorsillMinLayout.setVisibility(View.GONE);

		// The parent unit's id becomes this device's dtu id, so the uploaded record is linked to
		// the unit it was opened from.
		mAddDevice = new Device();
		if (mInputTModel != null) {
			mDtuId.setText(mInputTModel.getUserCode());
			mAddDevice.setDtuId(mInputTModel.getUnitId());
			mAddDevice.setAgencyId(mInputTModel.getAgencyId());
			mAddDevice.setBuildingId(mInputTModel.getBuildingId());
			mAddDevice.setFloor(mInputTModel.getFloor());
			// Contact and mobile are only hints, and getText does not return a hint, so save sends
			// empty strings unless the user types values.
			mContact.setHint(mInputTModel.getContact());
			mMobile.setHint(mInputTModel.getMobile());

			// For a sub-device parent, the header text switches to the relaying label.
			if(mInputTModel.isSubDevice()){
				mDtuDes.setText(R.string.sub_detail_relaying);
			}
		}

		mDeviceType.setOnClickListener(mOnClickListener);
		mIvCertcode.setOnClickListener(mOnClickListener);
		mTvModel.setOnClickListener(mOnClickListener);

        // No download listener is passed, because this screen only creates records; uploadListener
        // handles the result.
        mPresenter = new DtlDevicePresenter(this, this,null, uploadListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SelDictDialog.destroy(this);
	}

	@Override
	protected void onRightBtnClick(View v) {
		String userCode = mUsercode.getText().toString();
		String position = mPosition.getText().toString();
		String typeName = mDeviceType.getText().toString();
		String contact = mContact.getText().toString();
		String mobile = mMobile.getText().toString();
		String certcode = mCertcode.getText().toString();
		String maxDoorSill = mDoorsillMax.getText().toString();
		String minDoorSill = mDoorsillMin.getText().toString();
		// The defaults of 0 and "" are what gets saved when the model row is hidden or no model
		// has been picked.
		int modelId=0;
		String modelName = "";
		if(mLlytModel.getVisibility()==View.VISIBLE && mTvModel.getTag() != null){
			// The tag holds the boxed dictionary id set in listDataListener's selection callback.
			modelId = (Integer)mTvModel.getTag();
			modelName=mTvModel.getText().toString();
		}

		// A visible model row makes the model required. User code, position and type are always
		// required, while contact, mobile and certificate code may be empty.
		if((mLlytModel.getVisibility()==View.VISIBLE)&&(TextUtils.isEmpty(modelName))){
			ToastUtil.showToast(this, R.string.err_input_emtpy);
		}else if (TextUtils.isEmpty(userCode) || TextUtils.isEmpty(position) || TextUtils.isEmpty(typeName)) {
			ToastUtil.showToast(this, R.string.err_input_emtpy);
		} else {
			mAddDevice.setUserCode(userCode);
			mAddDevice.setPosition(position);
			mAddDevice.setContact(contact);
			mAddDevice.setMobile(mobile);
			mAddDevice.setCertificateCode(certcode);
			mAddDevice.setModelId(modelId);
			mAddDevice.setModelName(modelName);
			// This check runs before parsing and rejects a threshold that starts with a dot. For
			// example, ".5" is refused but "0.5" passes. The text fields were already copied onto
			// mAddDevice, and the next save overwrites them.
			if(maxDoorSill.indexOf(".") == 0 || minDoorSill.indexOf(".") == 0){
				ToastUtil.showToast(this,"请输入正确的数字格式");
				return;
			}
			// An empty threshold leaves whatever value the device already had.
			if (!TextUtils.isEmpty(maxDoorSill)) {
				mAddDevice.setMaxValue(Float.parseFloat(maxDoorSill));
			}
			if (!TextUtils.isEmpty(minDoorSill)) {
				mAddDevice.setMinValue(Float.parseFloat(minDoorSill));
			}
			mPresenter.upload(mAddDevice);
		}
	}


	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View clickedView) {
			// Dispatches on the clicked view, because one listener serves the type, scan and model
			// views.
			if (clickedView.equals(mDeviceType)) {
				ListDeviceInputTypePresenter presenter = new ListDeviceInputTypePresenter(DtlSubDeviceAty.this, DtlSubDeviceAty.this,
						new OnGetDataListener<List<Dict>>() {
							@Override
							public void onSuccess(String identifier, List<Dict> data) {
								SelListDialog.start(DtlSubDeviceAty.this, getString(R.string.sub_detail_type), data, new StringUtil.IStringPicker<Dict>() {
									@Override
									public String getString(Dict dict) {
										return dict.getDictName();
									}
								}, new SelListDialog.OnListSelectListener<Dict>() {
									@Override
									public void onListSelect(Dict dict) {
										LogUtil.logd("onDictSelect " + dict);
										mDeviceType.setText(dict.getDictName());
										mAddDevice.setUnitTypeId(dict.getDictId());
										mAddDevice.setUnitTypeName(dict.getDictName());
										// Choosing ZC9000E shows the model row, and any other type
										// hides it.
										autofitSubDeviceDoorsill(dict.getDictId());
										//类型2119时，显示选择模板
										if(dict.getDictId()== Constant.UnitType.UNIT_TYPE_ZC9000E){
											// Hiding the row does not clear mTvModel's tag, but
											// save ignores it while the row is hidden.
											mLlytModel.setVisibility(View.VISIBLE);
										}else{
											mLlytModel.setVisibility(View.GONE);
										}
									}
								});
							}
						});
				// The parent's unit type id is handed to the type presenter before the request
				// starts.
				if (mInputTModel != null) {
					presenter.setSearchId(mInputTModel.getUnitTypeId());
				}
				
				presenter.startTask();
				
			}else if(clickedView.equals(mIvCertcode)){
				// Scans with request id 0, and the scan result is validated by
				// QrcodeChecker.CertCodeChecker.
				CaptureActivity.scan(DtlSubDeviceAty.this, 0, new QrcodeChecker.CertCodeChecker(), new CaptureActivity.OnScanListener() {

					@Override
					public boolean onScanFailed(int requestCode, int requestId, String msg, String url) {
						// Returns false and otherwise does nothing when the scan fails.
						return false;
					}
					@Override
					public void onScanSuccess(int requestCode, String code) {
						// The user code is whatever follows the first "LR" or "HR". For example,
						// "HR1234ABCD" gives user code "1234ABCD". In every branch the whole
						// scanned text becomes the certificate code.
						if(code.indexOf("LR")>=0){
							mUsercode.setText(code.substring(code.indexOf("LR")+2));
							mCertcode.setText(code);
						}
						if(code.indexOf("HR")>=0){
							mUsercode.setText(code.substring(code.indexOf("HR")+2));
							mCertcode.setText(code);
						}else{

							mCertcode.setText(code);
						}
						// Needs at least six characters. substring(2,6) takes four, so
						// "HR1234ABCD" yields "1234", which is then matched against sub-device
						// type names.
						autofitSubDeviceInfo(code.substring(2,6));
					}
				});
			}else if(clickedView.equals(mTvModel)){
				// Falls back to 0 when the session has no DictValue, and that id is passed to the
				// model list load.
				Long modelDictId = 0l;
				DictValue dictValue = SessionProxy.getDictValue();
				if(dictValue != null){
					modelDictId = dictValue.getFireElectricalModelDictValue();
				}
				new ListDictPresenter(DtlSubDeviceAty.this,DtlSubDeviceAty.this,listDataListener,modelDictId).load();
			}
		}
	};

	/**
	 * Has an empty failure handler, so a failed model load shows nothing.
	 */
	private OnListDataListener<Dict> listDataListener = new OnListDataListener<Dict>() {
		@Override
		public void onFailed(String identifier, int errorType, int responseCode) {

		}

		@Override
		public void onSuccess(String identifier, List<Dict> dataList, int requestId) {
			SelListDialog.start(DtlSubDeviceAty.this,getString(R.string.sub_detail_model), dataList, new StringUtil.IStringPicker<Dict>() {
				@Override
				public String getString(Dict obj) {
					return obj.getDictName();
				}
			}, new SelListDialog.OnListSelectListener<Dict>() {

				@Override
				public void onListSelect(Dict model) {
					mTvModel.setText(model.getDictName());
					// Stores the id in the view tag because save reads it from there, rather than
					// keeping a separate field.
					mTvModel.setTag(model.getDictId());
				}
			});
		}
	};

	/**
	 * Loads the sub-device string dictionary and calls selectType for every entry whose name
	 * equals str. If nothing matches, the type stays unchanged. Empty input or a missing session
	 * DictValue skips the lookup.
	 */
	private void autofitSubDeviceInfo(final String str){
		if (!TextUtils.isEmpty(str) && SessionProxy.getDictValue() != null) {
			new ListDictPresenter(DtlSubDeviceAty.this, null, new OnListDataSucListener<Dict>() {
				@Override
				public void onSuccess(String identifier, List<Dict> data, int relayDictId) {
					for (Dict dict : data) {
						if(str.equals(dict.getDictName())){

							selectType(dict.getDictId());

						}
					}
				}

			}, SessionProxy.getDictValue().getSubDeviceStrDictValue()).load();
		}
	}

	/**
	 * Sets the model row's visibility at once, then loads the sub-device dictionary and applies
	 * the entry with this id to the type text and the unit type id. It relies on the caller having
	 * checked that SessionProxy.getDictValue() is non-null.
	 */
	private void selectType(final int id){
		//类型2119时，显示选择模板
		mLlytModel.setVisibility(id== Constant.UnitType.UNIT_TYPE_ZC9000E?View.VISIBLE:View.GONE);
		new ListDictPresenter(DtlSubDeviceAty.this, null, new OnListDataSucListener<Dict>() {
			@Override
			public void onSuccess(String identifier, List<Dict> data, int relayDictId) {
				for (Dict dict : data) {
					if(id == dict.getDictId()){
						mDeviceType.setText(dict.getDictName());
						mAddDevice.setUnitTypeId(dict.getDictId());
						autofitSubDeviceDoorsill(dict.getDictId());
					}
				}
			}
		}, SessionProxy.getDictValue().getSubDeviceDictValue()).load();
		}

	private void autofitSubDeviceDoorsill(long type){
		//根据不同的子设备进行不同的门限设置，暂不处理
	}
	
	/**
	 * On upload success, passes the identifier with code -100 to showError, then closes the
	 * screen.
	 */
	protected OnGetDataListener<Long> uploadListener = new OnGetDataListener<Long>() {
		@Override
		public void onSuccess(String identifier, Long data) {
			showError(identifier, -100);
			finish();
		}
	};
	
}
