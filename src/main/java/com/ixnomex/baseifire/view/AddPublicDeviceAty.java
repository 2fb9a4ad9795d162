/*
 * Form for adding a public facility with a name, an agency, a type from a dictionary, a map
 * position, a description and up to three photos. Picker results are stored as view tags: a Dict
 * on the agency and type labels and a ChgLatLng on the position label. submit reads these tags
 * back, checks them, builds a PublicDevice and hands it with the photos to the inner presenter.
 * Its upload task calls savePublicDevice and posts the result to mOnGetDataListener, which reports
 * the device to the detail change listener and closes the screen.
 */
package com.ixnomex.baseifire.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.Area;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.PublicDevice;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

/**
 * 添加 公共设施
 */

public class AddPublicDeviceAty extends DtlAbsTransferAty<PublicDevice> implements View.OnClickListener{
    private EditText mName, mDesc;
    private TextView  mOrganization, mType, mPosition;
    private TextView mSubmit;

    private SelectPhotoView mSelectPhotoView;
    /**
     * Kept from submit so the success callback can report the same object that was sent.
     */
    private PublicDevice mAddedDevice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.add_public_device));
        setContentView(R.layout.aty_device_public_add);

        findView();
        initView();
    }

    private void initView() {
        mOrganization.setOnClickListener(this);
        mType.setOnClickListener(this);
        mPosition.setOnClickListener(this);

        mSubmit.setOnClickListener(this);

        LinearLayout layout_photo = (LinearLayout) findViewById(R.id.lv_device_public_photos);
        mSelectPhotoView = new SelectPhotoView(this);
        // The limit of 3 is used both as the maximum count and in the limit tip text.
        mSelectPhotoView.setMaxCount(3);
        mSelectPhotoView.setCountLimitTip(String.format(getString(R.string.add_pic_limit), 3));
        layout_photo.addView(mSelectPhotoView);
    }

    private void findView() {
        mName = (EditText) findViewById(R.id.tv_device_public_name);
        mType = (TextView) findViewById(R.id.tv_device_public_type);
        mPosition = (TextView) findViewById(R.id.tv_device_public_position);
        mOrganization = (TextView) findViewById(R.id.tv_device_public_organization);
        mSubmit = (TextView) findViewById(R.id.tv_device_submit);
        mDesc = (EditText) findViewById(R.id.edt_device_public_desc);
    }

    @Override
    public void onClick(View v) {
        // Each picker stores its choice in the matching view's tag. submit relies on those tags
        // rather than the label text, except for the position name.
        switch (v.getId()){
            case R.id.tv_device_public_organization:
                SelAgencyAty.start(AddPublicDeviceAty.this, new ListAbsAty.OnListSelectListener<Agency>() {
                    @Override
                    public void onListSelect(final Agency agency) {
                        LogUtil.logd("onAgencySelect " + agency.getAgencyName());
                        mOrganization.setText(agency.getAgencyName());
                        // Wraps the agency as a Dict so submit reads its id with getDictId, just
                        // as for the type field.
                        Dict dict = new Dict(agency.getAgencyId(), agency.getAgencyName());
                        mOrganization.setTag(dict);
                    }
                }, SelAgencyAty.class, 4, 1);
                break;
            case R.id.tv_device_public_position:
                MapHelper.poiSearch(this, null, null, new MapHelper.OnPoiSelectListener() {
                    @Override
                    public void onPoiSelect(String name, ChgLatLng latLng, Area area) {
                        mPosition.setText(name);
                        mPosition.setTag(latLng);
                    }
                });
                break;
            case R.id.tv_device_public_type:
                DictValue record = SessionProxy.getDictValue();
                // Without a session dictionary record, 0 is passed as the default type id.
                Long defaultTypeId = record != null ? record.getAgencyPoiTypeDicValue() : 0L;
                boolean status = SelDictDialog.start(AddPublicDeviceAty.this, getString(R.string.select_dict_device), defaultTypeId, new SelDictDialog.OnDictSelectListener() {
                    @Override
                    public void onDictSelect(Dict dict) {
                        LogUtil.logd("onDictSelect " + dict);
                        mType.setText(dict.getDictName());
                        mType.setTag(dict);
                    }
                });
                // A false return from SelDictDialog.start shows the err_dict_type_nofound toast.
                if (!status){
                    ToastUtil.showToast(this, R.string.err_dict_type_nofound);
                }
                break;
            case R.id.tv_device_submit:
                submit();
                break;
        }
    }

    /**
     * Checks name, agency, type and position in that order and stops at the first missing one with
     * a toast built from that field's hint, while the description may be empty. Returns true once
     * the upload has started, not once it succeeds.
     */
    @SuppressLint("StringFormatInvalid")
    private boolean submit(){
        //check
        String name = mName.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            ToastUtil.showToast(this, getString(R.string.err_input_emtpy, mName.getHint()));
            return false;
        }
        Dict organization = (Dict)mOrganization.getTag();
        if (organization == null){
            ToastUtil.showToast(this, getString(R.string.err_select_emtpy_fmt, mOrganization.getHint()));
            return false;
        }
        Dict type = (Dict)mType.getTag();
        if (type == null){
            ToastUtil.showToast(this, getString(R.string.err_select_emtpy_fmt, mType.getHint()));
            return false;
        }
        ChgLatLng latLng = (ChgLatLng)mPosition.getTag();
        if (latLng == null){
            ToastUtil.showToast(this, getString(R.string.err_select_emtpy_fmt, mPosition.getHint()));
            return false;
        }
        String position = mPosition.getText().toString();
        String detail = mDesc.getText().toString();
        //construct
        PublicDevice device = new PublicDevice();
        device.setDeviceName(name);
        device.setAgencyId(organization.getDictId());
        device.setPublicDeviceTypeId(type.getDictId());
        device.setAddress(position);
        device.setLat(latLng.lat);
        device.setLng(latLng.lng);
        device.setDescribe(detail);
        mAddedDevice = device;

        //submit
        AddPublicDevicePresenter presenter = new AddPublicDevicePresenter(this, this, null, mOnGetDataListener);
        presenter.setPhotos(mSelectPhotoView.getLocalPhotos());
        presenter.upload(device);

        return true;
    }

    /**
     * Presenter used only for uploading, and its downloadTask does nothing.
     */
    class AddPublicDevicePresenter extends DtlAbsPresenter<PublicDevice> {

        public AddPublicDevicePresenter(Context context, OnLoadDataListener listener, OnGetDataListener<PublicDevice> onGetDataListener, OnGetDataListener<Long> uploadListener) {
            super(context, listener, onGetDataListener, uploadListener);
        }

        @Override
        public void setPhotos(List<String> fileList) {
            // Photo paths are stored as files, and uploadTask sends them as the "photos" part
            // through getFileBean.
            setFiles(fileList);
        }

        @Override
        protected void uploadTask(long modelId, PublicDevice model) {
            // Sends the logged-in user and agency plus the device fields, with lng placed before
            // lat in the argument order.
            ApiResponse response = mApiImpl.savePublicDevice(getLoginUserId(), getLoginAgencyId(),
                    model.getAgencyId(), model.getPublicDeviceTypeId(), model.getDeviceName(), model.getDescribe(), model.getAddress(), model.getLng(), model.getLat(),
                    getFileBean("photos"));

            // The response object is cast to Long as the new id and posted to mUploadListener,
            // which is mOnGetDataListener here.
            postResult(modelId, response.getFlag(), response.getMsg(), (Long) response.getObj(), mUploadListener);
        }
        @Override
        protected void downloadTask(long modelId, long deviceId) {}
    }
    private OnGetDataListener<Long> mOnGetDataListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long idNo) {
            ToastUtil.showToast(AddPublicDeviceAty.this, msg);
            // mDtlDataChangeListener comes from DtlAbsTransferAty. When it is set, it receives the
            // locally built device, not an object returned by the server.
            if(mDtlDataChangeListener != null) {
                mDtlDataChangeListener.onDataAdd(mAddedDevice);
            }
            finish();
        }
    };


}
