/*
 * Android screen that either files a new small-agency bind record or shows an existing one so the
 * user can act on it. The mode comes from the record id in mInputTModel: null or 0 means create
 * mode, and anything else means view mode. In view mode onCreate starts a download, and the result
 * reaches downloadListener, which fills the fields and shows buttons according to the record's
 * permission mask. In create mode, submitting gathers the fields into an AgencyBindRecord, checks
 * them and uploads through mPresenter. Repeal and reject upload an SCheckHandleBindRecord through
 * mBindRecordPresenter, and inspect opens a list screen and reloads this record when that screen
 * reports a change.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.scheck.CheckHandleSAgencyBindRecordPresenter;
import com.ixnomex.baseifire.presenter.scheck.DtlCheckSAgencyBindRecordPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.aty.mesh.SelGridAty;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.Area;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.model.scheck.AgencyBindRecord;
import com.ixnomex.presenter.model.scheck.SCheckHandleBindRecord;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

/**
 * Holds the loaded record in mData. The address and grid text views also carry picker results in
 * their view tags until sumbit reads them.
 */
public class DtlCheckSmallAgencyBindRecordAty extends DtlAbsTransferAty<AgencyBindRecord> implements View.OnClickListener {
    // Bit flags checked against the record's button permission mask
    private static final int BUTTON_INSPECT = 0X01;
    private static final int BUTTON_REJECT = 0X02;
    private static final int BUTTON_REPEAL = 0X04;

    private EditText mEdtSmallAgencyName;
    private TextView mTvSmallAgencyAddress;
    private EditText mEdtSmallFeedbackMan;
    private EditText mEdtSmallMobile;
    private TextView mTvSmallFeedbackTo;
    private EditText mEdtSmallDesc;
    private SelectPhotoView mPhotos;

    private LinearLayout mLlytDealPrompt;
    private TextView mTvRejectDesc;
    private TextView mBtnRepeal;
    private TextView mBtnReject;
    private TextView mBtnInspect;
    private TextView mBtnSubmit;

    /**
     * Serves both modes: it downloads the existing record in view mode and uploads a new record
     * with photos in create mode.
     */
    private DtlCheckSAgencyBindRecordPresenter mPresenter;
    private CheckHandleSAgencyBindRecordPresenter mBindRecordPresenter;
    /**
     * Null until the download listener fires. repeal, reject and inspect dereference it, so they
     * rely on a record having been loaded.
     */
    private AgencyBindRecord mData;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dtl_scheck_agency_bind_record);

        assignViews();
        setListener();

        // The download starts before dealView runs. dealView writes the session mobile into the
        // mobile field, and dealData writes the record's mobile, so the field ends up holding
        // whichever of the two runs last.
        if(mInputTModel != null && mInputTModel.getRecordId() != 0){
            mPresenter.download(mInputTModel.getRecordId());
        }

        dealView();

        setRigtBtnSrcId(R.mipmap.barbtn_list);
    }

    private void assignViews(){
        mEdtSmallAgencyName = findViewById(R.id.edt_small_agency_name);
        mTvSmallAgencyAddress = findViewById(R.id.tv_small_agency_address);
        mEdtSmallFeedbackMan = findViewById(R.id.edt_small_feedback_man);
        mEdtSmallMobile = findViewById(R.id.edt_small_mobile);
        mTvSmallFeedbackTo = findViewById(R.id.tv_small_feedback_to);
        mEdtSmallDesc = findViewById(R.id.edt_small_desc);
        mPhotos = findViewById(R.id.photos);

        mLlytDealPrompt = findViewById(R.id.llyt_deal_prompt);
        mTvRejectDesc = findViewById(R.id.tv_feedback_reject_desc);

        mBtnRepeal = findViewById(R.id.btn_repeal);
        mBtnReject = findViewById(R.id.btn_reject);
        mBtnInspect = findViewById(R.id.btn_inspect);
        mBtnSubmit =  findViewById(R.id.btn_submit);

        mPresenter = new DtlCheckSAgencyBindRecordPresenter(this, this, downloadListener, uploadListener);
        // Handles repeal and reject. On success it passes an empty AgencyBindRecord to the
        // caller's change listener, which serves only as a signal to refresh, then shows the
        // server message and closes the screen.
        mBindRecordPresenter = new CheckHandleSAgencyBindRecordPresenter(this, this, null, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String s, Long aLong) {
                if(mDtlDataChangeListener != null){
                    mDtlDataChangeListener.onDataChanged(new AgencyBindRecord());
                }

                ToastUtil.showToast(DtlCheckSmallAgencyBindRecordAty.this, s);
                finish();
            }
        });
    }

    @Override
    protected void onRightBtnClick(View v) {
        // Opens the record list. The right button is shown only in create mode, set in dealView.
        startActivity(new Intent(this, ListCheckSmallAgencyBindRecordAty.class));
    }

    private void setListener(){
        // These listeners are set again in dealView's create branch. In view mode both views are
        // disabled, so they don't deliver clicks.
        mTvSmallAgencyAddress.setOnClickListener(this);
        mTvSmallFeedbackTo.setOnClickListener(this);

        // Only create mode (no input model or a record id of 0) hides the action buttons here.
        // When a record is loaded, dealData sets each one's visibility from the permission mask.
        if(mInputTModel == null || mInputTModel.getRecordId() == 0){
            mBtnSubmit.setVisibility(View.VISIBLE);
            mBtnRepeal.setVisibility(View.GONE);
            mBtnReject.setVisibility(View.GONE);
            mBtnInspect.setVisibility(View.GONE);
        }else{
            mBtnSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the downloaded record and fills the form from it. A null record leaves the form
     * unchanged because dealData checks for null.
     */
    private OnGetDataListener<AgencyBindRecord> downloadListener = new OnGetDataListener<AgencyBindRecord>() {
        @Override
        public void onSuccess(String s, AgencyBindRecord agencyBindRecord) {
            mData = agencyBindRecord;
            dealData();
        }
    };

    private void dealData(){
        if(mData != null){
            mEdtSmallAgencyName.setText(mData.getAgencyName());
            mTvSmallAgencyAddress.setText(mData.getAddress());
            mEdtSmallFeedbackMan.setText(mData.getApplicant());
            mEdtSmallMobile.setText(mData.getMobile());
            mTvSmallFeedbackTo.setText(mData.getGridName());
            mEdtSmallDesc.setText(mData.getRemarks());
            // Network photo URLs are added only when the list is non-empty.
            if(mData.getPhotos() != null && !mData.getPhotos().isEmpty()){
                mPhotos.addNetUrls(mData.getPhotos());
            }
            // The processing note panel appears only when the record has a non-empty deal
            // description.
            mLlytDealPrompt.setVisibility(TextUtils.isEmpty(mData.getDealDesc()) ? View.GONE :  View.VISIBLE);
            mTvRejectDesc.setText(mData.getDealDesc());

            // Each button is shown when its bit is set in the mask. For example, a mask of 0x05
            // gives 5&4=4 and 5&1=1, so repeal and inspect show, while 5&2=0 hides reject.
            mBtnRepeal.setVisibility(getPermission(BUTTON_REPEAL) ? View.VISIBLE : View.GONE);
            mBtnReject.setVisibility(getPermission(BUTTON_REJECT) ? View.VISIBLE : View.GONE);
            mBtnInspect.setVisibility(getPermission(BUTTON_INSPECT) ? View.VISIBLE : View.GONE);
        }
    }

    private boolean getPermission(int value){
        // Requires mData to be non-null. It is only called from inside dealData's null check.
        return  (mData.getButtonPermission() & value) != 0;
    }

    private void dealView(){
        if(mInputTModel == null || mInputTModel.getRecordId() == 0){
            setTitle(R.string.check_title_add_feedback);
            setRightBtnVisibility(View.VISIBLE);

            mEdtSmallAgencyName.setEnabled(true);
            mTvSmallAgencyAddress.setEnabled(true);
            mEdtSmallFeedbackMan.setEnabled(true);
            // The mobile field stays read-only even when creating, because it is filled from the
            // session at the end of this method.
            mEdtSmallMobile.setEnabled(false);
            mTvSmallFeedbackTo.setEnabled(true);
            mEdtSmallDesc.setEnabled(true);
            mPhotos.enableAddPhoto(true);
            mPhotos.enableDeletePhoto(true);

            mTvSmallAgencyAddress.setOnClickListener(this);
            mTvSmallFeedbackTo.setOnClickListener(this);
        }else{
            setTitle(R.string.check_title_feedback_info);
            setRightBtnVisibility(View.GONE);
            mEdtSmallAgencyName.setEnabled(false);
            mTvSmallAgencyAddress.setEnabled(false);
            mEdtSmallFeedbackMan.setEnabled(false);
            mEdtSmallMobile.setEnabled(false);
            mTvSmallFeedbackTo.setEnabled(false);
            mEdtSmallDesc.setEnabled(false);
            mPhotos.enableAddPhoto(false);
            mPhotos.enableDeletePhoto(false);
        }

        mBtnRepeal.setOnClickListener(this);
        mBtnReject.setOnClickListener(this);
        mBtnInspect.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        // Runs in both modes, so a new record always starts with the logged-in user's mobile.
        mEdtSmallMobile.setText(SessionProxy.getInstance().getSessionInfo().getMobile());
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_inspect:
                inspect();
                break;
            case R.id.btn_reject:
                reject();
                break;
            case R.id.btn_repeal:
                repeal();
                break;
            case R.id.btn_submit:
                sumbit();
                break;
            case R.id.tv_small_agency_address:
                // The POI picker stores the chosen text and its ChgLatLng in the view tag. sumbit
                // casts that tag back to ChgLatLng to get the coordinates.
                MapHelper.poiSearch(this, null, null, new MapHelper.OnPoiSelectListener() {
                    @Override
                    public void onPoiSelect(final String text, final ChgLatLng chgLatLng, Area area) {
                        mTvSmallAgencyAddress.setText(text);
                        mTvSmallAgencyAddress.setTag(chgLatLng);
                    }
                });
                break;
            case R.id.tv_small_feedback_to:
                // The grid picker stores the grid's agency name as text and its agency id as a
                // Long tag. sumbit later casts the tag to Long and sends it as the grid id.
                ListAbsAty.ListTransfer<Grid> transfer = new ListAbsAty.ListTransfer<>();
                transfer.singlelistener = new ListAbsAty.OnListSelectListener<Grid>(){

                    @Override
                    public void onListSelect(final Grid grid) {
                        LogUtil.logd("onGridSelect " + grid.getAgencyName());
                        mTvSmallFeedbackTo.setText(grid.getAgencyName());
                        mTvSmallFeedbackTo.setTag(Long.valueOf(grid.getAgencyId()));
                    }
                };
                SelGridAty.start(this, transfer, SelGridAty.class,
                        64, 1, 2);
                break;
        }
    }

    /**
     * Sends manage type 3 with the loaded record's id at once, with no confirmation step.
     */
    private void repeal(){
        SCheckHandleBindRecord bindRecord = new SCheckHandleBindRecord();
        bindRecord.setManageType(MANAGER_TYPE_REPEAL);
        bindRecord.setRecordId(mData.getRecordId());
        mBindRecordPresenter.upload(bindRecord);
    }
    private void reject(){
        // Asks for a reason first. Empty input only shows a "please fill" toast and sends nothing.
        // Non-empty input is sent as the describe field with manage type 2.
        DialogHelper.showInputDialog(this, "", getString(R.string.check_feedback_reject_desc), "", true, new DialogHelper.InputDialogSuccessListener() {
            @Override
            public void onDialogConfirm(String s) {
                if(TextUtils.isEmpty(s)){
                    ToastUtil.showToast(DtlCheckSmallAgencyBindRecordAty.this,
                            getString( R.string.err_detail_write,
                                    getString(R.string.check_feedback_reject_desc)));
                }else{
                    SCheckHandleBindRecord bindRecord = new SCheckHandleBindRecord();
                    bindRecord.setManageType(MANAGER_TYPE_REJECT);
                    bindRecord.setDescribe(s);
                    bindRecord.setRecordId(mData.getRecordId());
                    mBindRecordPresenter.upload(bindRecord);
                }
            }
        });
    }
    private void inspect(){
        // Passes the record's agency name as the list search key, along with the record id, so the
        // list screen can open filtered to this agency.
        Intent intent = new Intent(this, ListCheckSmallBindAgencyAty.class);
        intent.putExtra("searchKey", mData.getAgencyName());
        intent.putExtra("SCheckRecordId", mData.getRecordId());
        ListAbsAty.ListTransfer transfer = new ListAbsAty.ListTransfer<>();
        // When the list screen reports a change, this reloads the record, but only in view mode.
        // It also passes an empty record upward so the previous screen can refresh.
        transfer.dtlDataChangeListener = new OnDtlDataChangeListener<SelfCheckAgency>() {
            @Override
            public void onDataChanged(SelfCheckAgency selfCheckAgency) {
              if(mInputTModel != null && mInputTModel.getRecordId() != 0){
                    mPresenter.download(mInputTModel.getRecordId());

                  if(mDtlDataChangeListener != null){
                      mDtlDataChangeListener.onDataChanged(new AgencyBindRecord());
                  }
              }
            }

            // Additions from the list screen are ignored. Only changes trigger a reload.
            @Override
            public void onDataAdd(SelfCheckAgency selfCheckAgency) {
            }
        };
        ListCheckSmallBindAgencyAty.start(this,
                transfer,
                intent,
                ListCheckSmallBindAgencyAty.class);
    }
    /**
     * Builds the new record from the form, validates it, and uploads it only if every required
     * field is present.
     */
    private void sumbit(){
        AgencyBindRecord bindRecord = new AgencyBindRecord();
        // The grid id is set only when a grid was picked, and the grid name is copied from the
        // text either way.
        if(mTvSmallFeedbackTo.getTag() != null){
            bindRecord.setGridId((Long) mTvSmallFeedbackTo.getTag());
        }
        bindRecord.setGridName(mTvSmallFeedbackTo.getText().toString());
        bindRecord.setAgencyName(mEdtSmallAgencyName.getText().toString());
        bindRecord.setApplicant(mEdtSmallFeedbackMan.getText().toString());
        bindRecord.setMobile(mEdtSmallMobile.getText().toString());

        // The address is taken only when a POI pick left coordinates in the tag. Without a pick
        // the address stays empty, and validation reports it as missing.
        if(mTvSmallAgencyAddress.getTag() != null){
            bindRecord.setAddress(mTvSmallAgencyAddress.getText().toString());
            ChgLatLng chgLatLng = (ChgLatLng) mTvSmallAgencyAddress.getTag();
            bindRecord.setLat(chgLatLng.lat);
            bindRecord.setLng(chgLatLng.lng);
        }

        bindRecord.setDescribe(mEdtSmallDesc.getText().toString());

        // The local photos are handed to mPresenter before validation runs, so they are set even
        // when a check below stops the upload.
        List<String> files = mPhotos.getLocalPhotos();
        if(files != null && !files.isEmpty()){
            mPresenter.setFiles(files);
        }

        // The checks run in order and only the first failure is reported. For example, with a name
        // filled in but no address picked, the address error shows even if the description is also
        // empty.
        String err = null;
        if(TextUtils.isEmpty(bindRecord.getAgencyName())){
            err =  getString(R.string.err_detail_write, getString(R.string.check_feedback_agency));
        }else if(TextUtils.isEmpty(bindRecord.getAddress())){
            err =  getString(R.string.err_detail_write, getString(R.string.check_feedback_address));
        }else if(TextUtils.isEmpty(bindRecord.getApplicant())){
            err =  getString(R.string.err_detail_write, getString(R.string.check_feedback_man));
        }else if(TextUtils.isEmpty(bindRecord.getMobile())){
            err =  getString(R.string.err_detail_write, getString(R.string.check_feedback_mobile));
        }else if(TextUtils.isEmpty(bindRecord.getDescribe())){
            err =  getString(R.string.err_detail_write, getString(R.string.check_feedback_desc));
        }else if(files == null || files.isEmpty()){
            err =  getString(R.string.err_detail_write, getString(R.string.check_feedback_photo));
        }

        // A non-null err stops the upload after the toast.
        if(!TextUtils.isEmpty(err)){
            ToastUtil.showToast(this, err);
            return;
        }

        mPresenter.upload(bindRecord);
    }

    /**
     * Shows the server message and closes on a successful create. Unlike the repeal and reject
     * listener, it does not notify mDtlDataChangeListener.
     */
    private OnGetDataListener<Long> uploadListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String s, Long aLong) {
            ToastUtil.showToast(DtlCheckSmallAgencyBindRecordAty.this, s);
            finish();
        }
    };

    /**
     * Values for the manage type field of SCheckHandleBindRecord. reject sends 2 and repeal sends
     * 3.
     */
    public static final int MANAGER_TYPE_INSPECT = 1;
    public static final int MANAGER_TYPE_REJECT = 2;
    public static final int MANAGER_TYPE_REPEAL = 3;



}
