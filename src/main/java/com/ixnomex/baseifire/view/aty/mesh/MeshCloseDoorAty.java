/*
 * Records a closed-door inspection for the intent's "taskId": the user picks a reason, enters a
 * companion and a description, takes photos, and submits with the latest location. initialize
 * loads the reasons through ListDictPresenter, and each loaded entry becomes a radio button that
 * stores its dict id in mAbnormalId when checked. Location updates run between onResume and
 * onPause and keep lng, lat and mPosition current. save validates the input, asks for
 * confirmation, then builds SubmitInspectionSkipPresenter. On success it returns the result to the
 * caller and finishes.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.SubmitInspectionSkipPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.LocationService;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class MeshCloseDoorAty extends BaseActivity implements View.OnClickListener {
    private RadioGroup                  mRadioGroup;
    private EditText                    mEdtEscort;
    private EditText                    mEdtDesc;
    private ImageView                   mIvCamera;
    private SelectPhotoView             mSelectPhoto;
    private TextView                    mBtnConfirm;

    /**
     * Last location fix. These stay 0, 0 and null if no fix arrives before submitting, and are
     * sent as they are.
     */
    private double                      lng;
    private double                      lat;
    private String                      mPosition;

    /**
     * Dict id of the checked reason. 0 means none is chosen yet, and save refuses to go on.
     */
    private int                         mAbnormalId;
    private String                      mCompanion;
    private String                      mDescribe;
    ListDictPresenter                   mDictPresenter;


    private long                        mTaskId;
    private SubmitInspectionSkipPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mesh_close_door);
        setTitle(R.string.mesh_close_door_dtl);
        mTaskId = getIntent().getLongExtra("taskId", 0);

        initialize();
        setListener();
    }

    private void initialize() {
        mRadioGroup      = (RadioGroup)  findViewById(R.id.radio_group);
        mEdtEscort       = (EditText)    findViewById(R.id.edt_check_escort);
        mEdtDesc         = (EditText)    findViewById(R.id.edt_check_desc);
        mIvCamera        = (ImageView)   findViewById(R.id.iv_camera);
        mSelectPhoto     = (SelectPhotoView) findViewById(R.id.select_photo);
        mBtnConfirm      = (TextView)    findViewById(R.id.btn_com_operate);

        DictValue dictValue = SessionProxy.getDictValue();
        // With no dict value in the session, the reasons are requested with type id 0.
        Long inspectTypeId = dictValue != null ? dictValue.getInspectAbnormalTypeDictValue() : 0L;
        mDictPresenter = new ListDictPresenter(this, this, onListDataListener, inspectTypeId);
        mDictPresenter.load();
    }

    private void setListener() {
        mIvCamera.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        // Allows at most three photos, which come only through the camera icon in onClick because
        // the view's own add option is switched off.
        mSelectPhoto.setMaxCount(3);
        mSelectPhoto.enableAddPhoto(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting and stopping with resume and pause means fixes only arrive while the screen is
        // in front.
        LocationService.getInstance().start(mIOnLocationListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocationService.getInstance().stop(mIOnLocationListener);
    }

    private LocationService.IOnLocationListener mIOnLocationListener = new LocationService.IOnLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtil.logd("MainAty onReceiveLocation" + location);
            lng         = location.getLongitude();
            lat         = location.getLatitude();
            mPosition   = location.getAddrStr();
        }

        @Override
        public void onExactLocation() {

        }
    };

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.btn_com_operate:           //提交
                save();
                break;
            case R.id.iv_camera:                    //拍照
                mSelectPhoto.takePhoto();
                break;
        }
    }

    private void save() {
        // Checks run in order: reason, then description, then at least one photo. The companion
        // may be left empty.
        if (0 == mAbnormalId) {
            ToastUtil.showToast(this, getString(R.string.err_detail_select, getString(R.string.mesh_close_door_reason)));
            return ;
        }
        mCompanion = mEdtEscort.getText().toString().trim();
        mDescribe  = mEdtDesc.getText().toString().trim();
        if (TextUtils.isEmpty(mDescribe)) {
            ToastUtil.showToast(this, getString(R.string.err_detail_write, getString(R.string.describe)));
            return ;
        }

        if (mSelectPhoto.getLocalPhotos().isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.err_detail_write, getString(R.string.check_dtl_annex)));
            return ;
        }

        DialogHelper.showDialog(this, getString(R.string.mesh_inspect_close_door_confirm), null, new DialogHelper.DialogSuccessListener() {
            @Override
            public void onDialogConfirm() {
                // The presenter is built at each confirm, so a retry sends the reason and
                // companion chosen now.
                mPresenter = new SubmitInspectionSkipPresenter(MeshCloseDoorAty.this, MeshCloseDoorAty.this, mTaskId, mAbnormalId, mCompanion, mDescribe, getDataListener);
                mPresenter.setDesribe(mDescribe);
                mPresenter.setPhotos(mSelectPhoto.getLocalPhotos());
                // Sends whichever fix was last received at the moment of confirming.
                mPresenter.setAddress(mPosition, lng, lat);
                mPresenter.save();
            }
        });
    }

    private OnGetDataListener<Long> getDataListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long result) {
            // Passes the presenter's Long result back under "KEY_ATY_RESULT" with RESULT_OK, then
            // shows the message and closes the screen.
            Intent intent = new Intent();
            intent.putExtra("KEY_ATY_RESULT", result);
            setResult(RESULT_OK, intent);
            ToastUtil.showToast(MeshCloseDoorAty.this, msg);
            finish();
        }
    };




    private OnListDataListener<Dict> onListDataListener = new OnListDataListener<Dict>() {
        @Override
        public void onSuccess(String msg, List<Dict> orgList, int totalCount) {
            // Adds one radio button per reason. Inside the RadioGroup, checking one unchecks the
            // others, and the listener only acts on a check, so mAbnormalId holds the reason
            // checked most recently.
            for (final Dict dict : orgList) {
                RadioButton rb =  new RadioButton(MeshCloseDoorAty.this);
                rb.setText(dict.getDictName());
                rb.setButtonDrawable(R.drawable.selector_checkbox_check);
                rb.setPadding(DisplayUtil.dp2px(10), DisplayUtil.dp2px(10), DisplayUtil.dp2px(10), DisplayUtil.dp2px(10));
                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mAbnormalId = dict.getDictId();
                        }
                    }
                });

                mRadioGroup.addView(rb);
            }
        }

        @Override
        public void onFailed(String msg, int statusCode, int errorCode) {
            // On failure no buttons are added, so save cannot get past the reason check.
            ToastUtil.showToast(MeshCloseDoorAty.this, msg);
        }
    };

}
