/*
 * Records how a hidden-danger item found at a check point was dealt with: a required description
 * plus any photos, submitted through ZHCheckDealHiddenItemPresenter. The item id comes from the
 * transferred ZHCheckHiddenRecord and the check point id from an intent extra. On success the
 * presenter callback shows a toast, tells any change listener that data changed and closes the
 * screen.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckDealHiddenItemPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.check.zh.ZHCheckHiddenRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class ZHCheckDealPointHiddenAty extends DtlAbsTransferAty<ZHCheckHiddenRecord> implements View.OnClickListener {
    private EditText mEdtCheckDealDesc;
    private ImageView mIvCamera;
    private SelectPhotoView mPhotoPoint;

    private Button mBtnSubmit;

    private ZHCheckDealHiddenItemPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_zh_check_deal_point_hidden);

        // The screen needs both a transferred model and a non-zero item id; if either is missing
        // it closes before any view is bound.
        if(mInputTModel == null){
            finish();
            return;
        }

        if(mInputTModel.getItemId() == 0){
            finish();
            return;
        }

        // Defaults to 0 when the extra is absent, and the value goes to the presenter without a
        // check.
        long checkPointId = getIntent().getLongExtra("checkPointId",0);

        setTitle(R.string.check_record_deal_result);
        assignViews();
        setListener();
        // The presenter is built after the views are wired but still inside onCreate, so it exists
        // before any submit click can reach it.
        mPresenter = new ZHCheckDealHiddenItemPresenter(this, this,checkPointId, mInputTModel.getItemId(), new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String successMsg, Long model) {
                ToastUtil.showToast(ZHCheckDealPointHiddenAty.this, successMsg);
                if (mDtlDataChangeListener != null) {
                    // The empty record carries none of the submitted values; it only signals that
                    // a change happened.
                    mDtlDataChangeListener.onDataChanged(new ZHCheckHiddenRecord());
                }

                finish();
            }
        });
    }

    private void assignViews(){
        mEdtCheckDealDesc = (EditText) findViewById(R.id.edt_check_deal_desc);
        mIvCamera = (ImageView) findViewById(R.id.iv_camera);
        mPhotoPoint = (SelectPhotoView) findViewById(R.id.photo_point);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    private void setListener(){
        mIvCamera.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        mPhotoPoint.enableAddPhoto(true);
        mPhotoPoint.enableDeletePhoto(true);
        mPhotoPoint.setPhotoChangeListener(new SelectPhotoView.OnSelectPhotoChangeListener() {
            @Override
            public void onPhotoChange(int type, String path) {
                // Hides the photo strip when its last photo is deleted and shows it again after an
                // add.
                mPhotoPoint.setVisibility(mPhotoPoint.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPhotoFinishLoad(LazyImageView lazyImageView, boolean succeed) {

            }
        });
    }

    private void submit(){
        String checkDealDesc = mEdtCheckDealDesc.getText().toString();
        if(TextUtils.isEmpty(checkDealDesc)){
            ToastUtil.showToast(this,getString(R.string.err_detail_write,getString(R.string.check_deal_result_desc)));
            return;
        }

        // There is no emptiness check here, so the description is the only required field and the
        // photo list is handed to the presenter as it is.
        List<String> photoList = mPhotoPoint.getLocalPhotos();

        mPresenter.setDesc(checkDealDesc);
        mPresenter.setFiles(photoList);
        mPresenter.submit();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_submit:
                submit();
                break;
            case R.id.iv_camera:
                mPhotoPoint.takePhoto();
                break;
        }
    }
}
