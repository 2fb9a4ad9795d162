/*
 * Shows a detail screen that loads a bind record and a self-check agency by the ids passed in the
 * launching intent. It fills the feedback fields from the record and the small-agency fields from
 * the agency. Copy buttons and a map point-of-interest search let the user change the agency side.
 * Save checks the agency mobile against the record's mobile, then uploads the agency fields and
 * agency photos as a bind request. Both address TextViews carry their coordinates as a ChgLatLng
 * in the view tag, and save reads the small-agency tag.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.scheck.CheckHandleSAgencyBindRecordPresenter;
import com.ixnomex.baseifire.presenter.scheck.DtlCheckSAgencyBindRecordPresenter;
import com.ixnomex.baseifire.presenter.scheck.DtlCheckSAgencyPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.Area;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.scheck.AgencyBindRecord;
import com.ixnomex.presenter.model.scheck.SCheckHandleBindRecord;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

/**
 * Detail screen for binding a self-check record to a small agency.
 */
public class DtlCheckSmallBindAgencyAty extends DtlAbsTransferAty implements View.OnClickListener {

    /**
     * The feedback fields show the downloaded record; only the small-agency fields are read back
     * when saving.
     */
    private EditText mEdtFeedbackAgencyName, mEdtFeedbackFeedbackMan, mEdtFeedbackMobile, mEdtFeedbackDesc, mEdtSmallAgencyName, mEdtSmallAgencyContact, mEdtSmallAgencyMobile;
    /**
     * Both address views keep a ChgLatLng in their tag so coordinates travel with the address
     * text.
     */
    private TextView mTvFeedbackAgencyAddress, mTvFeedbackFeedbackTo, mTvSmallAgencyAddress;

    private ImageView mIvPhoto, mIvAgencyNameCopy, mIvAgencyAddressCopy, mIvAgencyContactCopy, mIvAgencyMobileCopy;
    private SelectPhotoView mFeedbackPhotos, mAgencyPhotos;

    private DtlCheckSAgencyPresenter mAgencyPresenter;
    private DtlCheckSAgencyBindRecordPresenter mRecordPresenter;

    /**
     * Each stays null until its own download listener fires; code that uses them checks for null
     * first.
     */
    private SelfCheckAgency mAgencyData;
    private AgencyBindRecord mRecordData;
    private long mAgencyId;
    private long mRecordId;

    /**
     * Set to true by the agency photo delete listener whenever a deletion is requested.
     */
    private boolean isDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dtl_scheck_bing_agency);
        setTitle(R.string.detail_enterprise);
        // A missing extra yields 0, and that 0 is passed to download as the id.
        mRecordId = getIntent().getLongExtra("SCheckRecordId", 0);
        mAgencyId = getIntent().getLongExtra("agencyId", 0);
        // Views must be found before setListener attaches click handlers to them.
        assignViews();
        setListener();

        // Each download listener fills only its own half of the form, so neither depends on the
        // other having arrived.
        mRecordPresenter = new DtlCheckSAgencyBindRecordPresenter(this, this, downloadRecordListener, null);
        mRecordPresenter.download(mRecordId);

        mAgencyPresenter = new DtlCheckSAgencyPresenter(this, this, getAgencyDataListener, null);
        mAgencyPresenter.download(mAgencyId);

        setRigtBtnSrcId(R.mipmap.barbtn_save);
        setRightBtnVisibility(View.VISIBLE);
    }

    @Override
    protected void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        // Exact String.equals with no trimming: a record mobile of "13800000000" against a typed
        // "138 0000 0000" fails and shows the toast. If the record has not loaded yet, the check
        // is skipped.
        String mobile = mEdtSmallAgencyMobile.getText().toString();
        if (mRecordData != null) {
            if (!mobile.equals(mRecordData.getMobile())) {
                ToastUtil.showToast(this, getString(R.string.err_scheck_inspect_agency));
                return;
            }
        }
        // On a successful upload, listeners are told of a change with an empty Agency and the
        // screen closes.
        CheckHandleSAgencyBindRecordPresenter presenter = new CheckHandleSAgencyBindRecordPresenter(this, this, null, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String s, Long aLong) {
                if (mDtlDataChangeListener != null) {
                    mDtlDataChangeListener.onDataChanged(new Agency());
                }

                finish();
            }
        });

        // Built from the current text of the agency views rather than mAgencyData, so copied
        // values and POI picks are included.
        SCheckHandleBindRecord bindRecord = new SCheckHandleBindRecord();
        bindRecord.setTargetAgencyId(mAgencyId);
        bindRecord.setRecordId(mRecordId);
        bindRecord.setManageType(1);
        bindRecord.setAgencyName(mEdtSmallAgencyName.getText().toString());
        bindRecord.setAddress(mTvSmallAgencyAddress.getText().toString());
        // The tag comes from updateAgencyData, the address copy button or a POI pick; if none of
        // these has run, it is null and lat/lng are left unset.
        ChgLatLng latLng = (ChgLatLng) mTvSmallAgencyAddress.getTag();
        if (latLng != null) {
            bindRecord.setLng(latLng.lng);
            bindRecord.setLat(latLng.lat);
        }
        bindRecord.setContact(mEdtSmallAgencyContact.getText().toString());
        bindRecord.setMobile(mEdtSmallAgencyMobile.getText().toString());
        bindRecord.setDelUrl("DEL_ALL");

        // The photos in the agency photo view are attached as files to the upload.
        presenter.setFiles(mAgencyPhotos.getConvertPhotos());
        presenter.upload(bindRecord);
    }

    private void assignViews() {
        mEdtFeedbackAgencyName = (EditText) findViewById(R.id.edt_feedback_agency_name);
        mTvFeedbackAgencyAddress = (TextView) findViewById(R.id.tv_feedback_agency_address);
        mEdtFeedbackFeedbackMan = (EditText) findViewById(R.id.edt_feedback_feedback_man);
        mEdtFeedbackMobile = (EditText) findViewById(R.id.edt_feedback_mobile);
        mTvFeedbackFeedbackTo = (TextView) findViewById(R.id.tv_feedback_feedback_to);
        mEdtFeedbackDesc = (EditText) findViewById(R.id.edt_feedback_desc);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mFeedbackPhotos = (SelectPhotoView) findViewById(R.id.feedback_photos);

        mEdtSmallAgencyName = (EditText) findViewById(R.id.edt_small_agency_name);
        mIvAgencyNameCopy = (ImageView) findViewById(R.id.iv_agency_name_copy);
        mTvSmallAgencyAddress = (TextView) findViewById(R.id.tv_small_agency_address);
        mIvAgencyAddressCopy = (ImageView) findViewById(R.id.iv_agency_address_copy);
        mEdtSmallAgencyContact = (EditText) findViewById(R.id.edt_small_agency_contact);
        mIvAgencyContactCopy = (ImageView) findViewById(R.id.iv_agency_contact_copy);
        mEdtSmallAgencyMobile = (EditText) findViewById(R.id.edt_small_agency_mobile);
        mIvAgencyMobileCopy = (ImageView) findViewById(R.id.iv_agency_mobile_copy);
        mAgencyPhotos = (SelectPhotoView) findViewById(R.id.agency_photos);
    }

    private void setListener() {
        mIvPhoto.setOnClickListener(this);

        mIvAgencyNameCopy.setOnClickListener(this);
        mIvAgencyAddressCopy.setOnClickListener(this);
        mTvSmallAgencyAddress.setOnClickListener(this);
        mIvAgencyContactCopy.setOnClickListener(this);
        mIvAgencyMobileCopy.setOnClickListener(this);

        // Feedback photos are display-only, with adding and deleting turned off.
        mFeedbackPhotos.enableAddPhoto(false);
        mFeedbackPhotos.enableDeletePhoto(false);
        // Every delete request on agency photos is allowed by returning true, and it also records
        // that a deletion happened.
        mAgencyPhotos.setDeleteListener(new SelectPhotoView.OnDeletePhotoListener() {
            @Override
            public boolean requestDeletePhoto(String s, long l) {
                isDelete = true;
                return true;
            }

            @Override
            public void onDeletePhoto(String s) {

            }
        });
    }

    /**
     * fill detail data
     */
    private void updateRecordData() {
        // Runs from the download listener; a null result leaves the fields as they are.
        if (mRecordData == null) {
            return;
        }

        mEdtFeedbackAgencyName.setText(mRecordData.getAgencyName());
        mTvFeedbackAgencyAddress.setText(mRecordData.getAddress());
        // The record's coordinates go into the tag so the address copy button can move them with
        // the text.
        ChgLatLng latLng = new ChgLatLng();
        latLng.lat = mRecordData.getLat();
        latLng.lng = mRecordData.getLng();
        mTvFeedbackAgencyAddress.setTag(latLng);
        mEdtFeedbackFeedbackMan.setText(mRecordData.getApplicant());
        mEdtFeedbackMobile.setText(mRecordData.getMobile());
        mTvFeedbackFeedbackTo.setText(mRecordData.getGridName());
        mEdtFeedbackDesc.setText(mRecordData.getRemarks());
        // Photos are added only when the list is present and non-empty.
        if (mRecordData.getPhotos() != null && !mRecordData.getPhotos().isEmpty()) {
            mFeedbackPhotos.addNetUrls(mRecordData.getPhotos());
        }
    }

    private OnGetDataListener<AgencyBindRecord> downloadRecordListener = new OnGetDataListener<AgencyBindRecord>() {

        @Override
        public void onSuccess(String s, AgencyBindRecord agencyBindRecord) {
            mRecordData = agencyBindRecord;
            updateRecordData();
        }
    };

    /**
     * Fills the agency side the same way; the tag set here is what save sends unless a copy or POI
     * pick replaces it.
     */
    private void updateAgencyData() {
        if (mAgencyData == null) {
            return;
        }

        mEdtSmallAgencyName.setText(mAgencyData.getAgencyName());
        mTvSmallAgencyAddress.setText(mAgencyData.getAddress());
        ChgLatLng latLng = new ChgLatLng();
        latLng.lat = mAgencyData.getLat();
        latLng.lng = mAgencyData.getLng();
        mTvSmallAgencyAddress.setTag(latLng);
        mEdtSmallAgencyContact.setText(mAgencyData.getContact());
        mEdtSmallAgencyMobile.setText(mAgencyData.getMobile());
        if (mAgencyData.getPhotos() != null && !mAgencyData.getPhotos().isEmpty()) {
            mAgencyPhotos.addNetUrls(mAgencyData.getPhotos());
        }

    }

    private OnGetDataListener<SelfCheckAgency> getAgencyDataListener = new OnGetDataListener<SelfCheckAgency>() {
        @Override
        public void onSuccess(String s, SelfCheckAgency agency) {
            mAgencyData = agency;
            updateAgencyData();
        }
    };

    /**
     * Builds a fresh ChgLatLng from an agency's lat and lng.
     */
    private MapHelper.GetModelLatLng<SelfCheckAgency> mGetModelLatLng = new MapHelper.GetModelLatLng<SelfCheckAgency>() {
        @Override
        public ChgLatLng getLatLng(SelfCheckAgency agency) {
            ChgLatLng mark = new ChgLatLng();
            mark.lat = agency.getLat();
            mark.lng = agency.getLng();
            return mark;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                // The photo button does nothing until the record has loaded.
                if (mRecordData == null) {
                    return;
                }

                // Both callbacks add the record's photos to the agency photos. onDialogConfirm
                // appends them to what is already there, while onDialogCancel first calls
                // recycle() on the agency photo view.
                DialogHelper.showDialog(this, getString(R.string.check_small_bind_agency_photo_title),
                        getString(R.string.check_small_bind_agency_photo_message), true,
                        getString(R.string.retain), getString(R.string.replace), new DialogHelper.DialogListener() {
                            @Override
                            public void onDialogConfirm() {
                                mAgencyPhotos.addNetUrls(mRecordData.getPhotos());
                            }

                            @Override
                            public void onDialogCancel() {
                                mAgencyPhotos.recycle();
                                mAgencyPhotos.addNetUrls(mRecordData.getPhotos());
                            }

                            @Override
                            public void onDialogDismiss() {

                            }
                        });
                break;
            case R.id.iv_agency_name_copy:
                // The name copy button fills the agency name from the feedback agency name.
                mEdtSmallAgencyName.setText(mEdtFeedbackAgencyName.getText().toString());
                break;
            case R.id.iv_agency_address_copy:
                mTvSmallAgencyAddress.setText(mTvFeedbackAgencyAddress.getText().toString());
                // The tag is copied too, so the coordinates sent on save match the copied address
                // text.
                mTvSmallAgencyAddress.setTag(mTvFeedbackAgencyAddress.getTag());
                break;
            case R.id.iv_agency_contact_copy:
                // The contact is taken from the feedback person field, not from a contact field.
                mEdtSmallAgencyContact.setText(mEdtFeedbackFeedbackMan.getText().toString());
                break;
            case R.id.iv_agency_mobile_copy:
                // The mobile is copied from the record side, which also makes the save-time mobile
                // check pass.
                mEdtSmallAgencyMobile.setText(mEdtFeedbackMobile.getText().toString());
                break;
            case R.id.tv_small_agency_address:
                // The search starts at the loaded agency's position and address. Before the agency
                // loads, it starts from the defaults of a new SelfCheckAgency.
                SelfCheckAgency agency = mAgencyData != null ? mAgencyData : new SelfCheckAgency();
                ChgLatLng latLng = new ChgLatLng();
                latLng.lat = agency.getLat();
                latLng.lng = agency.getLng();

                MapHelper.poiSearch(this, latLng, agency.getAddress(), new MapHelper.OnPoiSelectListener() {
                    @Override
                    public void onPoiSelect(String address, ChgLatLng chgLatLng, Area area) {
                        // Only the address text and the picked coordinates reach the view. Writing
                        // chgLatLng into the tag makes save send the chosen position.
                        SelfCheckAgency checkAgency = new SelfCheckAgency();
                        checkAgency.setAddress(address);
                        checkAgency.setLat(chgLatLng.lat);
                        checkAgency.setLng(chgLatLng.lng);
                        if (area != null) {
                            checkAgency.setProvince(area.province);
                            checkAgency.setCity(area.city);
                            checkAgency.setDistrict(area.district);
                        }
                        mTvSmallAgencyAddress.setText(checkAgency.getAddress());
                        mTvSmallAgencyAddress.setTag(chgLatLng);

                    }
                });
                break;
        }
    }
}
