/*
 * Shows one supervise record and, when permitted, lets the user add a handling note with photos
 * and submit it. onCreate needs an input model for the record id. assignViews binds the views and
 * starts the fetch, whose result is kept in mData and drawn by updateView. Submitting runs in two
 * stages: the local photos are uploaded first, then the upload's returned strings, the record id
 * and the saved note go to the submit presenter. A successful submit notifies the detail listener
 * with null and closes the screen.
 */
package com.ixnomex.baseifire.view.aty.supervise;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.UploadImagePresenter;
import com.ixnomex.baseifire.presenter.supervise.SuperviseRecordPresenter;
import com.ixnomex.baseifire.presenter.supervise.SuperviseSubmitRecordPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.supervise.SuperviseRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

/**
 * 监管平台 点击单位中，检查状态，详情情况及新增页
 */
public class DtlSuperviseRecordAty extends DtlAbsTransferAty<SuperviseRecord> implements View.OnClickListener {

    private SuperviseRecordPresenter mPresenter;

    private TextView mTvAgencyName;
    private TextView mTvAgencyAddress;
    private TextView mTvHistoryCheck;
    private TextView mTvPlanTime;
    private TextView mTvCheckUser;
    private TextView mTvCheckResult;

    private View mLineConceal;
    private LinearLayout mLlytDealInfo;
    private TextView mTvState;
    private View mLine1;
    private TextView mTvUploadTime;
    private EditText mTvDesc;
    private ImageView mIvCamera;
    private SelectPhotoView mPhotoView;

    private TextView mTvSubmit;

    private long mSearchId;

    private static final int MAX_COUNT = 6;            //最大监管记录照片上传数
    private UploadImagePresenter mUploadPresenter;
    /**
     * Note text captured at submit time and kept here, because the record submit runs later in the
     * upload callback.
     */
    private String mDesc;
    /**
     * Last fetched record; null until the fetch succeeds, and passed on to the history list.
     */
    private SuperviseRecord mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_dtl_supervise_record);

        setTitle(R.string.check_record_deal_result);

        // The record id comes from the input model, so without one the screen closes before any
        // view is bound or any fetch starts.
        if (mInputTModel == null) {
            finish();
            return;
        }

        mSearchId = mInputTModel.getRecordId();

        assignViews();

        setListener();
    }

    private void assignViews(){
        mTvAgencyName = (TextView) findViewById(R.id.tv_agency_name);               //单位具体名字
        mTvAgencyAddress = (TextView) findViewById(R.id.tv_agency_address);         //单位具体地址
        mTvHistoryCheck = (TextView) findViewById(R.id.tv_history_check);           //历史检查记录
        mTvPlanTime = (TextView) findViewById(R.id.tv_plan_time);                   //检查时间
        mLineConceal = findViewById(R.id.line_conceal);
        mTvCheckUser = (TextView) findViewById(R.id.tv_check_user);                 //检查人员
        mTvCheckResult = (TextView) findViewById(R.id.tv_check_result);             //检查结果
        mLlytDealInfo = (LinearLayout) findViewById(R.id.llyt_deal_info);                   //已处理
        mTvState = (TextView) findViewById(R.id.tv_state);                          //计划执行状态
        mLine1 = findViewById(R.id.line1);                                          //分割线
        mTvUploadTime = (TextView) findViewById(R.id.tv_upload_time);               //上传时间，用户
        mTvDesc = (EditText) findViewById(R.id.tv_desc);                                   //处理意见
        mIvCamera = (ImageView) findViewById(R.id.iv_camera);                       //拍照组件
        mPhotoView = (SelectPhotoView) findViewById(R.id.photo_view);               //已拍照组件
        mTvSubmit = (TextView) findViewById(R.id.btn_com_operate);                  //提交

        mTvSubmit.setText(getString(R.string.text_submit));

        // The fetch starts here, after every view above is bound, since its callback writes to
        // them through updateView.
        mPresenter = new SuperviseRecordPresenter(this, this, mSearchId, getDataListener);
        mPresenter.get();
    }

    private void setListener(){
        mTvAgencyAddress.setOnClickListener(this);
        mTvCheckResult.setOnClickListener(this);
        mIvCamera.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);

        // The photo strip starts hidden and has its own add control turned off, so photos come
        // only from the camera icon, up to MAX_COUNT. The change listener shows the strip only
        // while it holds at least one photo.
        mPhotoView.setVisibility(View.GONE);
        mPhotoView.enableAddPhoto(false);
        mPhotoView.setMaxCount(MAX_COUNT);
        mPhotoView.setPhotoChangeListener(new SelectPhotoView.OnSelectPhotoChangeListener() {
            @Override
            public void onPhotoFinishLoad(LazyImageView imgView, boolean success) {

            }

            @Override
            public void onPhotoChange(int type, String path) {
                mPhotoView.setVisibility(mPhotoView.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Draws a fetched record; a null record leaves the screen as it is. The time line joins start
     * and end date with a full-width tilde, so a start of A and an end of B append "A～B" to the
     * label.
     */
    public void updateView(SuperviseRecord superviseRecord){
        if (superviseRecord != null){
            mTvAgencyName.setText(superviseRecord.getAgencyName());                                 //单位名字
            mTvAgencyAddress.setText(superviseRecord.getAddress());                                //单位地址
            mTvPlanTime.setText(getString(R.string.supervise_plan_detail_plan_time)                 //检查时间
                    + superviseRecord.getStartDate() + "～" + superviseRecord.getEndDate());

            mTvCheckUser.setText(getString(R.string.supervise_plan_check_user_distinction_br   //检查人员
                    , superviseRecord.getChiefUserName(), superviseRecord.getAuxiliaryUserName()));
            mTvCheckResult.setText(StringUtil.formatHtml(this                                               //历史检查计划
                    , R.string.html_black_colon_green
                    , getString(R.string.supervise_plan_record_history_check)
                    , superviseRecord.getRecordCount()));

            // A non-empty check time marks a record that was already handled. The stored note, the
            // upload time and user on two lines, and any network photos are then shown.
            if (!TextUtils.isEmpty(superviseRecord.getCheckTime())) {
                mLlytDealInfo.setVisibility(View.VISIBLE);
                mTvDesc.setText(superviseRecord.getDescribe());
                mTvUploadTime.setText(getString(R.string.supervise_plan_record_upload_time)
                        + superviseRecord.getCheckTime()
                        + "\n" + getString(R.string.supervise_plan_record_upload_user) + "    " + superviseRecord.getCheckUserName());
                List<Photo> list = superviseRecord.getPhotos();
                if (list != null && list.size() > 0) {
                    mPhotoView.addNetUrls(superviseRecord.getPhotos());
                    mPhotoView.setVisibility(View.VISIBLE);
                }
            }

            // hasButtonPermission decides whether the record is editable. When it holds, the note,
            // camera and submit button are opened; otherwise the note is locked and both controls
            // are hidden, even for a handled record.
            if (superviseRecord.hasButtonPermission()) {        //待执行，填写数据
                mLlytDealInfo.setVisibility(View.VISIBLE);
                mTvDesc.setEnabled(true);
                mIvCamera.setVisibility(View.VISIBLE);
                mTvSubmit.setVisibility(View.VISIBLE);
            } else {
                mTvDesc.setEnabled(false);
                mIvCamera.setVisibility(View.GONE);
                mTvSubmit.setVisibility(View.GONE);
            }
        }
    }

    private OnGetDataListener<SuperviseRecord> getDataListener = new OnGetDataListener<SuperviseRecord>() {
        @Override
        public void onSuccess(String msg, SuperviseRecord data) {
            mData = data;
            updateView(data);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_agency_address:                //单位具体地址

                break;
            case R.id.tv_check_result:                  //历史检查记录
                // mData is null until the fetch succeeds, so a tap before then passes a null input
                // model.
                ListAbsAty.ListTransfer<SuperviseRecord> listTransfer = new ListAbsAty.ListTransfer<SuperviseRecord>();
                listTransfer.inputModel = mData;
                ListSuperviseHistoryRecordAty.start(this, listTransfer, ListSuperviseHistoryRecordAty.class);
                break;
            case R.id.iv_camera:
                mPhotoView.takePhoto();
                break;
            case R.id.btn_com_operate:
                // Submit checks run in order: an empty note stops with a toast, then an empty
                // local photo list stops with another. Only photos taken on this screen count, not
                // network photos already on the record.
                mDesc = mTvDesc.getText().toString();
                if (TextUtils.isEmpty(mDesc)) {
                    ToastUtil.showToast(this, getString(R.string.err_detail_write, getString(R.string.danger_handle_describe)));
                    return;
                }

                List<String> list = mPhotoView.getLocalPhotos();
                if (list == null || list.size() == 0) {
                    ToastUtil.showToast(this, getString(R.string.err_detail_select, getString(R.string.todo_accessory)));
                    return;
                }
                // The upload presenter is built once and reused, so a retry after a failed upload
                // goes to the same instance.
                if (mUploadPresenter == null) {
                    mUploadPresenter = new UploadImagePresenter(this, this, listDataListener);
                }

                mUploadPresenter.setFiles(list);
                mUploadPresenter.submit();
                break;
        }
    }

    private OnListDataListener<String> listDataListener = new OnListDataListener<String>() {
        @Override
        public void onFailed(String msg, int action, int errorCode) {
            DialogHelper.showDialog(DtlSuperviseRecordAty.this, "是否继续提交？", null, new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    if (mUploadPresenter != null) {
                        mUploadPresenter.submit();
                    }
                }
            });
        }

        @Override
        public void onSuccess(String msg, List<String> list, int pageTag) {
            SuperviseSubmitRecordPresenter presenter = new SuperviseSubmitRecordPresenter(DtlSuperviseRecordAty.this, DtlSuperviseRecordAty.this, mSearchId, mDesc, new OnGetDataListener<Long>() {
                @Override
                public void onSuccess(String msg, Long data) {
                    ToastUtil.showToast(DtlSuperviseRecordAty.this, msg);
                    // The listener gets null instead of the record, so the caller is only told
                    // that something changed.
                    if (mDtlDataChangeListener != null) {
                        mDtlDataChangeListener.onDataChanged(null);
                    }
                    finish();
                }
            });
            presenter.setPhotos(list);
            presenter.submit();
        }
    };
}
