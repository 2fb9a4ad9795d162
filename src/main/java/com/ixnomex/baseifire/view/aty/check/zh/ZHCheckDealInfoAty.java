/*
 * Collects a written deal result and at least one photo for the check record passed in through the
 * transfer model, then submits them through CheckSubmitRecordDealPresenter. onCreate reads the
 * record id, binds the views and wires the clicks. The submit button checks the input and hands
 * the description and local photo paths to the presenter. The presenter's success callback shows a
 * toast, notifies any registered change listener and closes the screen. The camera icon adds
 * photos to the SelectPhotoView, which hides itself whenever it holds none.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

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

public class ZHCheckDealInfoAty extends DtlAbsTransferAty<CheckRecord> implements View.OnClickListener {

    private EditText mEdtCheckDealDesc;
    private ImageView mIvCamera;
    private SelectPhotoView mPhotoPoint;

    private Button mBtnCancel;
    private Button mBtnSubmit;

    private long mRecordId;

    private CheckSubmitRecordDealPresenter mPresenter;
    /**
     * Created with the activity, so it already exists when assignViews passes it to the presenter.
     * On success the change listener receives a new empty CheckRecord rather than the submitted
     * data, so it serves only as a signal that something changed.
     */
    private OnGetDataListener<Long> getDataListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String successMsg, Long model) {
            ToastUtil.showToast(ZHCheckDealInfoAty.this, successMsg);

            if(mDtlDataChangeListener != null){
                mDtlDataChangeListener.onDataChanged(new CheckRecord());
            }

            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_check_deal_info);
        setTitle(R.string.check_record_deal_result);

        // Without an input model there is no record id to act on, so the screen closes before any
        // view is bound.
        if(mInputTModel == null){
            finish();
            return;
        }

        // This must be read before assignViews, because the presenter takes the record id when it
        // is constructed.
        mRecordId = mInputTModel.getRecordId();
        assignViews();
        setListener();
    }

    private void assignViews(){
        mEdtCheckDealDesc = (EditText) findViewById(R.id.edt_check_deal_desc);
        mIvCamera = (ImageView) findViewById(R.id.iv_camera);
        mPhotoPoint = (SelectPhotoView) findViewById(R.id.photo_point);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);

        mPresenter = new CheckSubmitRecordDealPresenter(this,this, getDataListener,mRecordId);
    }

    private void setListener(){
        mIvCamera.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        mPhotoPoint.enableAddPhoto(true);
        mPhotoPoint.enableDeletePhoto(true);
        mPhotoPoint.setPhotoChangeListener(new SelectPhotoView.OnSelectPhotoChangeListener() {
            @Override
            public void onPhotoChange(int type, String path) {
                // Runs on every add or delete, so the photo strip collapses to GONE once the last
                // photo is removed and reappears after the next add.
                mPhotoPoint.setVisibility(mPhotoPoint.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPhotoFinishLoad(LazyImageView lazyImageView, boolean succeed) {

            }
        });
    }

    private void submit(){
        String checkDealDesc = mEdtCheckDealDesc.getText().toString();
        // The description is checked first, so when both fields are empty only the description
        // error is shown.
        if(TextUtils.isEmpty(checkDealDesc)){
            ToastUtil.showToast(this,getString(R.string.err_detail_write,getString(R.string.check_deal_result_desc)));
            return;
        }

        List<String> photoList = mPhotoPoint.getLocalPhotos();
        // Null and empty are treated alike, so a submit needs at least one local photo.
        if(photoList == null || photoList.isEmpty()){
            ToastUtil.showToast(this,getString(R.string.err_detail_write,getString(R.string.check_dtl_annex)));
            return;
        }

        mPresenter.setDesc(checkDealDesc);
        mPresenter.setFiles(photoList);
        mPresenter.submit();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.iv_camera:
                mPhotoPoint.takePhoto();
                break;
        }
    }
}
