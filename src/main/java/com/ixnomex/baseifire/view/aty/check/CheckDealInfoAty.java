/*
 * Collects a written result and photos for one check record and submits them. The record arrives
 * in mInputTModel from the transfer base class. If it is missing, the screen closes at once;
 * otherwise its record id goes to a CheckSubmitRecordDealPresenter created in assignViews. The
 * camera icon adds photos to a SelectPhotoView. submit requires both a description and at least
 * one local photo before handing them to the presenter. On success the screen shows the message,
 * notifies any change listener and finishes.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.CheckSubmitRecordDealPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class CheckDealInfoAty extends DtlAbsTransferAty<CheckRecord> implements View.OnClickListener {

    private EditText mEdtCheckDealDesc;
    private ImageView mIvCamera;
    private SelectPhotoView mPhotoPoint;
    private Button mBtnCancel, mBtnSubmit;

    private CheckSubmitRecordDealPresenter mPresenter;

    private long mRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_check_deal_info);
        setTitle(R.string.check_record_deal_result);

        // This return matters: without a record the views, listeners and presenter are never set
        // up, so no code below may run.
        if(mInputTModel == null) {
            finish();
            return;
        }
        mRecordId = mInputTModel.getRecordId();

        assignViews();
        setListener();
    }

    private void assignViews(){
        mEdtCheckDealDesc = (EditText)findViewById(R.id.edt_check_deal_desc);
        mIvCamera = (ImageView)findViewById(R.id.iv_camera);
        mPhotoPoint = (SelectPhotoView) findViewById(R.id.photo_point);
        mBtnCancel = (Button)findViewById(R.id.btn_cancel);
        mBtnSubmit = (Button)findViewById(R.id.btn_submit);
        // mRecordId is set by now because onCreate reads it before calling assignViews.
        // getDataListener is a field initialised when the object is built, so it is already
        // non-null here.
        mPresenter = new CheckSubmitRecordDealPresenter(this,this,getDataListener,mRecordId);
    }

    private void setListener(){
        mIvCamera.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        mPhotoPoint.enableAddPhoto(true);
        mPhotoPoint.enableDeletePhoto(true);
        // The photo view hides itself after any change that leaves it empty and shows again once
        // it holds a photo.
        mPhotoPoint.setPhotoChangeListener(new SelectPhotoView.OnSelectPhotoChangeListener() {

            @Override
            public void onPhotoChange(int type, String path) {
                mPhotoPoint.setVisibility(mPhotoPoint.isEmpty()?View.GONE:View.VISIBLE);
            }

            @Override
            public void onPhotoFinishLoad(LazyImageView webImage, boolean isThumb) { }
        });
    }

    /**
     * Handles the presenter's success callback; the Long result is not read.
     */
    private OnGetDataListener<Long> getDataListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long result) {
            ToastUtil.showToast(CheckDealInfoAty.this, msg);

            // The change listener is optional, so a screen started without one simply finishes.
            if(mDtlDataChangeListener != null){
                mDtlDataChangeListener.onDataChanged(new CheckRecord());
            }

            finish();
        }
    };

    private void submit(){
        String desc = mEdtCheckDealDesc.getText().toString();
        // An empty description stops submission with a message naming the missing field.
        // Whitespace-only text is not empty to TextUtils, so it passes.
        if(TextUtils.isEmpty(desc)){
            ToastUtil.showToast(this,
                    getString(R.string.err_detail_write, getString(R.string.check_deal_result_desc)));
            return;
        }

        List<String> localFiles = mPhotoPoint.getLocalPhotos();
        // A null or empty list of local photos also stops submission, so at least one photo is
        // required.
        if(localFiles == null || localFiles.isEmpty()){
            ToastUtil.showToast(this,
                    getString(R.string.err_detail_write, getString(R.string.check_dtl_annex)));
            return;
        }

        // Description and files must be set before submit, because submit takes no arguments and
        // uses what was set here.
        mPresenter.setDesc(desc);
        mPresenter.setFiles(localFiles);

        mPresenter.submit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera:
                mPhotoPoint.takePhoto();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;

        }
    }
}
