/*
 * Shows, creates and edits one check point, and saves it. The nested presenter loads the point by
 * id or by scanned QR code, updateUI fills the form, collectInfo validates the form and copies it
 * back into the model, and the presenter uploads it with photos. View tags carry state between
 * steps: mPointType holds the selected Dict list, mAddress holds the picked ChgLatLng and mQRcode
 * holds the raw QR code, and collectInfo reads all three. Department, user and mobile suggestions
 * are kept in MyShared; fillData loads them and a successful upload writes them back. onCreateUI
 * must find the views before initView and fillData use them.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.check.ValidateQRCodePresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsAty;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.baseifire.view.adapter.check.ListRecordStepAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckRuleAty;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.DragLayout;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.map.Area;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckPointResult;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名称：检查点详情
 */

public class DtlZHCheckPointAty extends DtlAbsAty<CheckPoint> implements View.OnClickListener {

    /**
     * MyShared keys for the autocomplete history. Departments and user names are saved as joined
     * strings that change2List splits on commas when reading; the user-to-mobile map is saved as
     * JSON.
     */
    private static final String KEY_DEPARTMENT = "Department";
    private static final String KEY_USER = "CheckPointUser";
    private static final String KEY_MOBILE = "CheckPointMobile";
    /**
     * Set by updateUI and read by the rules click handler to build the rule extras.
     */
    private CheckPoint mData;

    private EditText mPointName;
    private TextView mPointType;
    private TextView mAddress;
    private TextView mPosition;
    private EditText mMobile;
    private ImageView mIvUsername;
    private ImageView mIvDepartment;
    private AutoCompleteTextView mInchargeUser;
    private AutoCompleteTextView mDepartment;
    private TextView mRules;
    private View mRulesLayout;
    private TextView mQRcode;
    private SelectPhotoView mPhotoView;
    private LinearLayout mPhotosView;

    /**
     * Set by the mobile TextWatcher on any text change and cleared by updateUI. collectInfo copies
     * the mobile field into the model only while this is true, so the masked number shown by
     * updateUI is not saved unless the user has edited it.
     */
    private boolean isMobileChanged;

    /**
     * In-memory copies of the cached history: fillData appends the stored values, and a successful
     * upload adds new entries and saves the whole list again.
     */
    private List<String> mListDepart = new ArrayList<>();
    private List<String> mListUser = new ArrayList<>();
    private Map<String, String> mListMobile = new HashMap<>();

    /**
     * Loads a check point by id or by QR code, and saves it together with the local photo files
     * and an optional server photo URL to delete.
     */
    public static class DtlCheckPointPresenter extends DtlAbsPresenter<CheckPoint> {

        private static final String DELETE = "DEL_ALL";

        /**
         * When non-null, downloadTask sends this code with the id, so the server can look the
         * point up by code.
         */
        private String qrCode;
        /**
         * URL of a server photo to delete on the next save; uploadTask sends it once and then
         * clears it.
         */
        private String deleteUrl;

        public DtlCheckPointPresenter(Context context, OnLoadDataListener onLoadDataListener, OnGetDataListener<CheckPoint> downloadListener, OnGetDataListener<Long> uploadListener) {
            super(context, onLoadDataListener, downloadListener, uploadListener);
        }

        /**
         * A null or empty code is ignored and no request starts. Otherwise the code is stored and
         * the download runs with id 0, so the lookup depends on the code alone.
         */
        public void download(String qrCode) {
            if (!TextUtils.isEmpty(qrCode)) {
                this.qrCode = qrCode;
                // Calls super.download directly so that the download(long) override below does not
                // clear the code just stored.
                super.download(0);
            }
        }

        @Override
        public void download(long id) {
            // Clearing the code makes an id lookup ignore any code kept from an earlier QR lookup.
            qrCode = null;
            super.download(id);
        }

        @Override
        protected void downloadTask(long flag, long id) {
            // The response object is cast to CheckPoint and sent to the download listener,
            // together with the response flag and message.
            ApiResponse apiRp = mApiImpl.getSelfCheckPointDetail(this.getLoginUserId(), this.getLoginAgencyId(), id, qrCode);
            this.postResult(flag, apiRp.getFlag(), apiRp.getMsg(), (CheckPoint) apiRp.getObj(), this.mDownloadListener);
        }

        @Override
        protected void uploadTask(long flag, CheckPoint model) {
            // When no rule id string is set, one is built from the rule list; for example, rules
            // with ids 3 and 8 give "3,8".
            if (TextUtils.isEmpty(model.getRuleIds())) {
                model.setRuleIds(StringUtil.mergeItems(model.getRules(), new StringUtil.IStringPicker<CheckRule>() {
                    @Override
                    public String getString(CheckRule rule) {
                        return rule.getRuleId() + "";
                    }
                }, ","));
            }

            // The photo files come from getFileBean("photos"), which holds the paths passed in
            // through setPhotos.
            ApiResponse apiRp = mApiImpl.saveCheckPoint(this.getLoginUserId(),
                    this.getLoginAgencyId(), model.getPointId(),
                    model.getPointName(), model.getPointTypeIds(), model.getAddress(),
                    model.getLng(), model.getLat(), model.getPosition(),
                    model.getDepartment(), model.getInChargeUserName(),
                    model.getMobile(), model.getRuleIds(), getFileBean("photos"), model.getQrCode(),
                    deleteUrl);
            // Cleared after the call whatever the response flag is, so the next save does not send
            // the same delete request again.
            deleteUrl = null;
            // On a save, the response object is the saved point id as a Long.
            this.postResult(flag, apiRp.getFlag(), apiRp.getMsg(), (Long) apiRp.getObj(), this.mUploadListener);

        }

        @Override
        public void setPhotos(List<String> photos) {
            // Stores the local photo paths as the files to upload on the next save.
            this.setFiles(photos);
        }

        public void setDeleteUrl(String deleteUrl) {
            this.deleteUrl = deleteUrl;
        }
    }

    @Override
    protected boolean hasModifyPermission() {
        // Editing needs both the session's modify permission and the isEnableModify flag.
        return SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY) && isEnableModify;
    }

    @Override
    protected CheckPoint onInitRawEditModel() {
        return new CheckPoint();
    }

    /**
     * Drag layout state: the form is the top view, and the check record list is built under it on
     * the first click of the record detail.
     */
    private DragLayout mDragLayout;
    private LinearLayout mRecordList;
    private ListViewExt mRecordListView;
    private ListRecordStepAdapter mStepAdapter;
    private TextView mRecordDtl;
    private View mCheckRecord;

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<CheckPoint> absPresenter) {
        // Chooses how to load: a non-zero point id first, then the QR code, and otherwise a toast.
        // Nothing loads when mInputTModel is null.
        if (mInputTModel != null) {
            if (mInputTModel.getPointId() != 0) {
                absPresenter.download(mInputTModel.getPointId());
            } else if (!TextUtils.isEmpty(mInputTModel.getQrCode())) {
                ((DtlCheckPointPresenter) absPresenter).download(mInputTModel.getQrCode());
            } else {
                ToastUtil.showToast(this, R.string.err_unique_id);
            }
        }
    }

    @Override
    public void showError(String error, int code) {
        LogUtil.logd("DtlCheckPointAty showError " + error + "," + code);

        // An unbound QR code opens a dialog. With modify permission, confirming switches the
        // screen to add mode; without it, there is no confirm button and cancelling closes the
        // screen.
        if (ApiError.ERROR_UNBIND_QRCODE == code) {
            //二维码错误
            final boolean hasModifyPermission = hasModifyPermission();
            String confirm = hasModifyPermission ? this.getString(R.string.check_add_point) : null;
            DialogHelper.showDialog(this, this.getString(R.string.err_qrcode_match), confirm, false, new DialogHelper.DialogListener() {
                @Override
                public void onDialogConfirm() {
                    if (hasModifyPermission) {
                        changeDetail2Add();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onDialogCancel() {
                    finish();
                }

                @Override
                public void onDialogDismiss() {

                }
            });
        } else {
            // Every other error code goes to the default handling.
            super.showError(error, code);
        }
    }

    @Override
    protected DtlAbsPresenter<CheckPoint> getDtlPresenter() {
        // Created once and cached, with this activity as the load listener and the two listeners
        // below as the download and upload listeners.
        if (mDtlAbsPresenter == null) {
            mDtlAbsPresenter = new DtlCheckPointPresenter(this, this, downloadListener, uploadDataListener);
        }
        return mDtlAbsPresenter;
    }

    /**
     * Turns the map into JSON, or into "" when the map is null; change2Map reads it back.
     */
    private String change2String(Map<String, String> maps) {
        if (maps != null) {
            return new Gson().toJson(maps);
        } else {
            return "";
        }
    }

    /**
     * Joins the list with mergeItems' default separator; change2List reads the stored value back
     * by splitting on commas.
     */
    private String change2String(List<String> departs) {
        return StringUtil.mergeItems(departs, new StringUtil.IStringPicker<String>() {
            @Override
            public String getString(String data) {
                return data;
            }
        });
    }

    private Map<String, String> change2Map(String str) {
        // Parses only strings that contain ":". Empty or other strings give an empty map, so a
        // missing key loads as no mobiles.
        if (!TextUtils.isEmpty(str) && str.indexOf(":") >= 0) {
            return new Gson().fromJson(str, HashMap.class);
        } else {
            return new HashMap<>();
        }
    }

    private List<String> change2List(String str) {
        // Empty pieces are dropped: "A,,B" gives [A, B], and "" gives an empty list because split
        // returns one empty piece.
        String[] strs = str.split(",");
        List<String> tmps = new ArrayList<>();
        for (int i = 0; i < strs.length; i++) {
            if (!TextUtils.isEmpty(strs[i])) {
                tmps.add(strs[i]);
            }
        }
        return tmps;
    }

    private void fillData() {
        // Appends to the lists rather than replacing them; onCreateUI calls it once.
        String str = MyShared.getString(KEY_DEPARTMENT, "");
        mListDepart.addAll(change2List(str));
        str = MyShared.getString(KEY_USER, "");
        mListUser.addAll(change2List(str));
        str = MyShared.getString(KEY_MOBILE, "");
        mListMobile.putAll(change2Map(str));

        // The adapter gets its own copy of the items, so departments added after an upload show up
        // only the next time fillData runs.
        ArrayAdapter<String> arrayD = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        arrayD.addAll(mListDepart);
        mDepartment.setAdapter(arrayD);
        mDepartment.setDropDownAnchor(R.id.llyt_department);

        ArrayAdapter<String> arrayU = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        arrayU.addAll(mListUser);
        mInchargeUser.setAdapter(arrayU);
        mInchargeUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 选择时获取对应手机号
                String userName = mInchargeUser.getText().toString().trim();
                // Fills the mobile field only when a mobile is stored for the chosen name. That
                // setText also sets isMobileChanged, so the filled number gets saved.
                String mobile = mListMobile.get(userName);
                if (!TextUtils.isEmpty(mobile)) {
                    mMobile.setText(mobile);
                }
            }
        });
        mInchargeUser.setDropDownAnchor(R.id.llyt_inchange_user);
        // The dropdown icons are hidden while there is no history to show.
        mIvDepartment.setVisibility(mListDepart.isEmpty() ? View.GONE : View.VISIBLE);
        mIvUsername.setVisibility(mListUser.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        this.setTitle(this.isAddMode ? R.string.add_check_point : R.string.edit_check_point);
        int flag = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup topper = (ViewGroup) View.inflate(this, R.layout.aty_zh_check_point_dtl_home, null);
        // The form is wrapped as the top view of a DragLayout; onClick opens it and onLeftBtnClick
        // closes it.
        mDragLayout = new DragLayout(this);
        mDragLayout.setDragOrientation(DragLayout.DragOrientation.LEFT);
        mDragLayout.setDragViewZoomScale(1f);
        mDragLayout.setUserMotionEnable(false);
        mDragLayout.setTopperView(topper, new ViewGroup.LayoutParams(flag, flag));
        this.setContentView(mDragLayout);

        // findView must run first, because initView and fillData use the views it finds.
        this.findView();
        this.initView();
        this.fillData();
    }

    private void findView() {
        mPointName = (EditText) findViewById(R.id.check_dtl_point_name);
        mPointType = (TextView) findViewById(R.id.check_dtl_point_type);
        mPointType.setOnClickListener(this);
        mAddress = (TextView) findViewById(R.id.check_dtl_point_address);
        mPosition = (TextView) findViewById(R.id.check_dtl_point_position);
        mAddress.setOnClickListener(this);
        mPosition.setOnClickListener(this);
        mInchargeUser = (AutoCompleteTextView) findViewById(R.id.check_dtl_incharge_username);
        mIvUsername = (ImageView) findViewById(R.id.iv_username);
        mMobile = (EditText) findViewById(R.id.check_dtl_mobile);
        mDepartment = (AutoCompleteTextView) findViewById(R.id.check_dtl_department);
        mIvDepartment = (ImageView) findViewById(R.id.iv_department);
        mRules = (TextView) findViewById(R.id.check_dtl_rules);
        mRulesLayout = findViewById(R.id.ll_check_point_rules);
        mQRcode = (TextView) findViewById(R.id.check_dtl_qrcode);
        mIvUsername.setOnClickListener(this);
        mIvDepartment.setOnClickListener(this);
        mRules.setOnClickListener(this);
        mQRcode.setOnClickListener(this);

        mCheckRecord = findViewById(R.id.check_dtl_mid);
        mPhotosView = (LinearLayout) findViewById(R.id.check_dtl_bottom);
        // Up to 3 photos. Adding or changing a photo triggers requestSave, and deleting one goes
        // through mOnDeletePhotoListener.
        mPhotoView = new SelectPhotoView(this);
        mPhotoView.setMaxCount(3);
        mPhotoView.enableDeletePhoto(true);
        mPhotoView.setPhotoChangeListener(mPhotoChangeListener);
        mPhotoView.setDeleteListener(mOnDeletePhotoListener);
        mPhotosView.addView(mPhotoView);
    }

    /**
     * 切换为新增模式
     */
    private void changeDetail2Add() {
        // Used after an unbound QR scan. It hides the record and rule sections as initView does in
        // add mode, then redraws the form from mInputTModel when there is one.
        this.isAddMode = true;
        this.setTitle(R.string.add_check_point);
        mCheckRecord.setVisibility(View.GONE);
        mRulesLayout.setVisibility(View.GONE);
        if (mInputTModel != null) {
            updateUI(mInputTModel);
        }
    }

    private void initView() {
        // Only edit mode creates the record detail link and mStepAdapter. In add mode the adapter
        // stays null and the record section is hidden.
        if (!isAddMode) {
            mRecordDtl = (TextView) findViewById(R.id.check_dtl_mid_record);
            mRecordDtl.setOnClickListener(this);
            mStepAdapter = new ListRecordStepAdapter(this, this);
        } else {
            mCheckRecord.setVisibility(View.GONE);
            mRulesLayout.setVisibility(View.GONE);
        }

        // The editable fields follow the permission. mAddress is left enabled because its click
        // handler checks the permission itself and shows a read-only map instead.
        final boolean hasModifyPermission = hasModifyPermission();
        mPointName.setEnabled(hasModifyPermission);
        mPointType.setEnabled(hasModifyPermission);
        mPosition.setEnabled(hasModifyPermission);
        mInchargeUser.setEnabled(hasModifyPermission);
        mMobile.setEnabled(hasModifyPermission);
        mDepartment.setEnabled(hasModifyPermission);
        mQRcode.setEnabled(hasModifyPermission);

        mPhotoView.enableAddPhoto(hasModifyPermission);
        mPhotoView.enableDeletePhoto(hasModifyPermission);

        mMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also fires for setText calls made by the code, which is why updateUI clears
                // the flag afterwards.
                isMobileChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void updateUI(final CheckPoint mData) {
        this.mData = mData;
        mPointName.setText(this.mData.getPointName());
        // A null type name becomes "" so that the text built below never contains "null".
        this.mData.setPointTypeName(TextUtils.isEmpty(this.mData.getPointTypeName()) ? "" : this.mData.getPointTypeName());
        String checkReqStr = "";
        // Builds the Dict list stored as the type tag. A non-empty result list gives one Dict per
        // result and a label such as type name + "(" + joined result names + ")". Otherwise a
        // non-zero type id gives a single Dict. If neither applies, the list is empty and
        // collectInfo rejects it.
        List<Dict> checkCalasses = new ArrayList<>();
        if (mData.getCheckReqStaList() != null && !mData.getCheckReqStaList().isEmpty()) {
            for (CheckPointResult mReq : mData.getCheckReqStaList()) {
                checkCalasses.add(new Dict(mReq.getId(), mReq.getName()));
            }
            checkReqStr += "(";
            checkReqStr += StringUtil.mergeItems(mData.getCheckReqStaList(), new StringUtil.IStringPicker<CheckPointResult>() {
                @Override
                public String getString(CheckPointResult data) {
                    return data.getName();
                }
            });
            checkReqStr += ")";
        } else if (mData.getPointTypeId() != 0) {
            checkCalasses.add(new Dict(mData.getPointTypeId(), mData.getPointTypeName()));
        }

        mPointType.setText(mData.getPointTypeName() + checkReqStr);
        mPointType.setTag(checkCalasses);

        mAddress.setText(mData.getAddress());
        mPosition.setText(mData.getPosition());
        mInchargeUser.setText(mData.getInChargeUserName());
        // The mobile is shown masked by protectPhoneNumber.
        mMobile.setText(StringUtil.protectPhoneNumber(mData.getMobile()));
        // Must come after the setText above, because that call just set the flag through the
        // watcher.
        isMobileChanged = false;
        mDepartment.setText(mData.getDepartment());

        // The icon and text show whether a code is bound; the tag keeps the raw code for
        // collectInfo.
        int drawableRes = mData.isBind() ? R.mipmap.icon_check_scan : R.mipmap.icon_check_unscan;
        mQRcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
        mQRcode.setText(mData.isBind() ? R.string.check_bind_yes : R.string.check_bind_no);
        mQRcode.setTag(mData.getQrCode());     //绑定二维码用

        mRules.setText(StringUtil.mergeItems(mData.getRules(), new StringUtil.IStringPicker<CheckRule>() {
            @Override
            public String getString(CheckRule chkRule) {
                return chkRule.getRuleName();
            }
        }, ","));

        List<Photo> photos = mData.getPhotos();
        if (!CommUtil.isEmptyList(photos)) {
            for (Photo mPhoto : photos) {
                // Server photos are added with their ids. A non-zero id is what makes
                // requestDeletePhoto ask before deleting.
                mPhotoView.addNetUrl(mPhoto.getUrl(), mPhoto.getPhotoId());
            }
        }

        // The record list is replaced only when the point has records, so an empty list leaves the
        // old rows in place.
        if (!CommUtil.isEmptyList(mData.getCheckRecords())) {
            mStepAdapter.clean();
            mStepAdapter.addData(mData.getCheckRecords());
        }
    }

    @Override
    protected boolean collectInfo(CheckPoint model, boolean save) {
        // The Dict list set by updateUI or by the type dialog.
        final List<Dict> pointTypes = (List<Dict>) mPointType.getTag();
        // save=true skips the required-field checks; the server photo delete path uses it to
        // upload without validating the form.
        if (!save) {
            if (mPointName.getText().toString().isEmpty()) {
                ToastUtil.showToast(this, this.getString(R.string.err_detail_write, this.getString(R.string.check_dtl_point_name)));
                return false;
            } else if (pointTypes == null || pointTypes.isEmpty()) {
                ToastUtil.showToast(this, this.getString(R.string.err_detail_select, this.getString(R.string.check_dtl_point_type)));
                return false;
            } else if (mAddress.getText().toString().isEmpty()) {
                ToastUtil.showToast(this, this.getString(R.string.err_detail_write, this.getString(R.string.check_dtl_point_address)));
                return false;
            } else if (mPosition.getText().toString().isEmpty()) {
                ToastUtil.showToast(this, this.getString(R.string.err_detail_write, this.getString(R.string.check_dtl_point_position)));
                return false;
            }
        }

        // An edited mobile is copied only when it is a valid phone number. An invalid one blocks a
        // normal save but, with save=true, is ignored and the model keeps its old mobile.
        if (isMobileChanged) {
            if (StringUtil.isPhoneNumber(mMobile.getText().toString())) {
                model.setMobile(mMobile.getText().toString());
            } else if (!save) {
                ToastUtil.showToast(this, R.string.err_phone_number);
                return false;
            }
        }

        model.setPointName(mPointName.getText().toString());
        // Ids and names are joined from the same Dict list, so they stay in the same order.
        model.setPointTypeIds(StringUtil.mergeItems(pointTypes, new StringUtil.IStringPicker<Dict>() {
            @Override
            public String getString(Dict data) {
                return data.getDictId() + "";
            }
        }));

        model.setPointTypeName(StringUtil.mergeItems(pointTypes, new StringUtil.IStringPicker<Dict>() {
            @Override
            public String getString(Dict data) {
                return data.getDictName();
            }
        }));

        model.setDepartment(mDepartment.getText().toString());
        model.setInChargeUserName(mInchargeUser.getText().toString());
        model.setAddress(mAddress.getText().toString());
        model.setPosition(mPosition.getText().toString());
        // The code set by updateUI or by a confirmed scan.
        model.setQrCode((String) mQRcode.getTag());

        // The tag is set only by a map selection; without one, the model keeps its current lat and
        // lng.
        ChgLatLng location = (ChgLatLng) mAddress.getTag();
        if (location != null) {
            model.setLat(location.lat);
            model.setLng(location.lng);
        }

        ((DtlCheckPointPresenter) mDtlAbsPresenter).setPhotos(mPhotoView.getLocalPhotos());
        Log.e("TAG", "collectInfo: mPhotoView.getPhotos()" + mPhotoView.getLocalPhotos());

        return true;
    }

    private SelectPhotoView.OnSelectPhotoChangeListener mPhotoChangeListener = new SelectPhotoView.OnSelectPhotoChangeListener() {
        @Override
        public void onPhotoChange(int type, String path) {
            // Any photo change asks the screen to save.
            DtlZHCheckPointAty.this.requestSave();
        }

        @Override
        public void onPhotoFinishLoad(LazyImageView view, boolean isVideo) {
        }
    };

    private SelectPhotoView.OnDeletePhotoListener mOnDeletePhotoListener = new SelectPhotoView.OnDeletePhotoListener() {
        @Override
        public void onDeletePhoto(String path) {
        }

        @Override
        public boolean requestDeletePhoto(final String path, long photoID) {
            //图片ID=0的，表示是新增的，直接删除就好了
            if (photoID == 0) {
                return true;
            }

            // A server photo is removed only after confirmation: the presenter gets the delete
            // URL, the form is collected without checks, and the save is uploaded at once.
            // Returning false keeps the photo in the view until the reload after upload.
            if (hasModifyPermission()) {
                DtlZHCheckPointAty.this.showDailog(DtlZHCheckPointAty.this.getString(R.string.del_pic_net), null, new DialogHelper.DialogListener() {
                    @Override
                    public void onDialogConfirm() {
                        if (DtlZHCheckPointAty.this.mDtlAbsPresenter != null) {
                            ((DtlCheckPointPresenter) DtlZHCheckPointAty.this.mDtlAbsPresenter).setDeleteUrl(path);
                            DtlZHCheckPointAty.this.collectInfo(DtlZHCheckPointAty.this.mEditModel, true);
                            DtlZHCheckPointAty.this.mDtlAbsPresenter.upload(DtlZHCheckPointAty.this.mEditModel);
                        }
                    }

                    @Override
                    public void onDialogCancel() {

                    }

                    @Override
                    public void onDialogDismiss() {

                    }
                });
            } else {
                ToastUtil.showToast(BaseActivity.getCurrentAty(), R.string.err_login_permission);
            }
            return false;
        }
    };

    protected OnGetDataListener<CheckPoint> downloadListener = new OnGetDataListener<CheckPoint>() {
        @Override
        public void onSuccess(String msg, CheckPoint data) {
            if (data != null) {
                // The downloaded point becomes mInputTModel and is copied into mEditModel when one
                // exists, before the form is redrawn and listeners are told.
                DtlZHCheckPointAty.this.mInputTModel = data;
                if (DtlZHCheckPointAty.this.mEditModel != null) {
                    DtlZHCheckPointAty.this.mEditModel.copy(data);
                    DtlZHCheckPointAty.this.onDownloadSuccess(DtlZHCheckPointAty.this.mEditModel);
                }
                DtlZHCheckPointAty.this.showInputInfo();
                if (DtlZHCheckPointAty.this.mDtlDataChangeListener != null) {
                    DtlZHCheckPointAty.this.mDtlDataChangeListener.onDataChanged(DtlZHCheckPointAty.this.mInputTModel);
                }
            } else {
                ToastUtil.showToast(BaseActivity.getCurrentAty(), R.string.err_server);
            }
            // The right button is hidden whether or not data came back.
            DtlZHCheckPointAty.this.setRightBtnVisibility(View.GONE);
        }
    };

    protected OnGetDataListener<Long> uploadDataListener = new OnGetDataListener<Long>() {

        @Override
        public void onSuccess(String msg, Long pointID) {
            // Forwards to uploadListener first, then updates the autocomplete history.
            uploadListener.onSuccess(msg, pointID);
            // Each department is added once; an empty department is stored but dropped again by
            // change2List when read.
            if (!mListDepart.contains(mEditModel.getDepartment())) {
                mListDepart.add(mEditModel.getDepartment());
                MyShared.saveString(KEY_DEPARTMENT, change2String(mListDepart));
            }

            // A known user keeps its place in the list and only its mobile is replaced. A new user
            // is appended. Either way, saving user "A" with a new mobile replaces the stored
            // mobile for "A".
            int duplicate = mListUser.indexOf(mEditModel.getInChargeUserName());
            if (duplicate > -1) {
                mListUser.set(duplicate, mEditModel.getInChargeUserName());
                mListMobile.put(mEditModel.getInChargeUserName(), mEditModel.getMobile());
            } else {
                mListUser.add(mEditModel.getInChargeUserName());
                mListMobile.put(mEditModel.getInChargeUserName(), mEditModel.getMobile());
            }
            MyShared.saveString(KEY_USER, change2String(mListUser));
            MyShared.saveString(KEY_MOBILE, change2String(mListMobile));

            if (DtlZHCheckPointAty.this.mDtlDataChangeListener != null) {
                DtlZHCheckPointAty.this.mDtlDataChangeListener.onDataChanged(DtlZHCheckPointAty.this.mEditModel);
            }

            // Clears every photo in the view and reloads by mInputTModel's point id, not by the
            // returned id, so the view shows the server's copy.
            if (DtlZHCheckPointAty.this.mInputTModel != null) {

                for (String photo : mPhotoView.getAllPhotos()) {
                    mPhotoView.deletePicture(photo);
                }
                DtlZHCheckPointAty.this.mDtlAbsPresenter.download(DtlZHCheckPointAty.this.mInputTModel.getPointId());
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_dtl_point_address:
                // The map starts from the loaded point's location and address, or from null when
                // nothing was loaded.
                ChgLatLng location = null;
                String address = null;
                if (mInputTModel != null) {
                    location = new ChgLatLng();
                    location.lat = mInputTModel.getLat();
                    location.lng = mInputTModel.getLng();
                    address = mInputTModel.getAddress();
                }
                if (hasModifyPermission()) {
                    MapHelper.poiSearch(this, location, address, new MapHelper.OnPoiSelectListener() {
                        @Override
                        public void onPoiSelect(String address, ChgLatLng location, Area area) {
                            mAddress.setText(address);
                            mAddress.setTag(location);
                            requestSave();
                        }
                    });
                } else {
                    MapHelper.showStamp(this, location, "");
                }
                break;

            case R.id.check_dtl_point_type:
                DictValue dictValue = SessionProxy.getDictValue();
                // Uses the session's check point type dictionary, or 0 when the session has none.
                // start returns false when the dialog cannot open, and a toast follows.
                Long checkType = (dictValue != null ? dictValue.getCheckPointTypeDictValue() : 0l);
                boolean result = SelDictDialog.start(this, this.getString(R.string.check_dtl_point_type),
                        checkType,
                        true, new SelDictDialog.OnListDictSelectListener() {
                            @Override
                            public void onListDictSelect(List<Dict> list) {
                                // Several picks show a compound label followed by "(" + joined
                                // names + ")"; one pick shows its name; no pick clears the tag
                                // without saving.
                                if (list != null && list.size() > 0) {
                                    if (list.size() > 1) {
                                        String names = StringUtil.mergeItems(list, new StringUtil.IStringPicker<Dict>() {
                                            @Override
                                            public String getString(Dict data) {
                                                return data.getDictName();
                                            }
                                        });
                                        mPointType.setText(DtlZHCheckPointAty.this.getString(R.string.check_point_compound) + "(" + names + ")");
                                    } else {
                                        mPointType.setText(list.get(0).getDictName());
                                    }
                                    mPointType.setTag(list);
                                    requestSave();
                                } else {
                                    mPointType.setTag(new ArrayList<>());
                                }
                            }
                        }, (List<Dict>) mPointType.getTag());
                if (!result) {
                    ToastUtil.showToast(this, R.string.err_dict_type_nofound);
                }
                break;

            case R.id.check_dtl_qrcode:
                //绑定的编辑，直接跳转二维码页
                if (mInputTModel != null && mInputTModel.isBind()) {
                    DtlZHCheckQrCodeAty.start(this, mInputTModel, onChangeResultListener, DtlZHCheckQrCodeAty.class);
                } else {
                    // 增加权限
                    if (SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY)) {
                        CaptureActivity.scan(this, 0, mOnScanListener);
                    }
                }
                break;

            case R.id.iv_department:
                mDepartment.showDropDown();
                break;
            case R.id.iv_username:
                mInchargeUser.showDropDown();
                break;

            case R.id.check_dtl_mid_record:
                // Built once; later clicks only open the panel.
                if (mRecordList == null) {
                    mRecordList = (LinearLayout) View.inflate(this, R.layout.aty_check_point_dtl_slide, null);
                    mRecordListView = (ListViewExt) View.inflate(this, R.layout.com_listview, null);
                    mRecordList.addView(mRecordListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mRecordListView.setAdapter(mStepAdapter);
                    mDragLayout.setUnderView(mRecordList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                mDragLayout.open();
                break;

            case R.id.check_dtl_rules:
                // Rule ids and names are passed as parallel arrays, with index i of each
                // describing the same rule.
                if (mData.getRules() != null && !mData.getRules().isEmpty()) {
                    long[] checkRuleIds = new long[mData.getRules().size()];
                    String[] checkRuleNames = new String[mData.getRules().size()];
                    for (int i = 0; i < mData.getRules().size(); i++) {
                        CheckRule rule = mData.getRules().get(i);
                        checkRuleIds[i] = rule.getRuleId();
                        checkRuleNames[i] = rule.getRuleName();
                    }
                    Intent intent = new Intent(this, DtlCheckRuleAty.class);
                    intent.putExtra("checkRuleIds", checkRuleIds);
                    intent.putExtra("checkRuleNames", checkRuleNames);
                    startActivity(intent);
                }
                break;

            default:

                break;
        }
    }

    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int type, final String qrCode) {
            // The scanned code is checked by ValidateQRCodePresenter first. On success, a loaded
            // point asks for confirmation, with different text when a code is already bound.
            // Without a loaded point, the code is applied at once.
            OnGetDataListener<Long> mValidateQRocdeListener = new OnGetDataListener<Long>() {
                @Override
                public void onSuccess(String msg, Long data) {
                    if (mInputTModel != null) {
                        int title = mInputTModel.isBind() ? R.string.check_bind_code_confirm2 : R.string.check_bind_code_confirm;
                        DialogHelper.showDialog(DtlZHCheckPointAty.this, DtlZHCheckPointAty.this.getString(title), null, new DialogHelper.DialogSuccessListener() {

                            @Override
                            public void onDialogConfirm() {
                                mQRcode.setText(R.string.check_bind_yes);
                                mQRcode.setTag(qrCode);
                                requestSave();
                                // Only a point that was unbound needs its icon switched; a bound
                                // one already shows the scan icon.
                                if (!mInputTModel.isBind()) {
                                    mQRcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_check_scan, 0);
                                }
                                ToastUtil.showToast(DtlZHCheckPointAty.this, R.string.check_qrcode_change_tip);
                            }
                        });
                    } else {
                        mQRcode.setText(R.string.check_bind_yes);
                        mQRcode.setTag(qrCode);
                        requestSave();
                        mQRcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_check_scan, 0);
                        ToastUtil.showToast(DtlZHCheckPointAty.this, R.string.check_qrcode_change_tip);
                    }
                }
            };
            ValidateQRCodePresenter mValidateQRCodePresenter = new ValidateQRCodePresenter(DtlZHCheckPointAty.this, DtlZHCheckPointAty.this, qrCode, mValidateQRocdeListener);
            mValidateQRCodePresenter.get();
        }

        @Override
        public boolean onScanFailed(int i, int i1, String s, String s1) {
            return false;
        }
    };

    private DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint> onChangeResultListener = new DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>() {
        @Override
        public void onDataChanged(CheckPoint model) {
            // A change reported by the QR code page starts a new scan.
            CaptureActivity.scan(DtlZHCheckPointAty.this, 0, mOnScanListener);
        }

        @Override
        public void onDataAdd(CheckPoint model) {

        }
    };

    @Override
    protected void onLeftBtnClick(View view) {
        // The left button closes an open record panel first and only leaves the screen when the
        // panel is closed.
        if (mDragLayout.getStatus() == DragLayout.DragStatus.OPEN) {
            mDragLayout.close();
        } else {
            super.onLeftBtnClick(view);
        }
    }

    @Override
    protected CheckPoint onCleanModelInfo(CheckPoint mEditModel) {
        // Cleaning gives a new empty CheckPoint.
        return new CheckPoint();
    }

    @Override
    protected boolean checkEidtModel(CheckPoint mEditModel) {
        // Every edit model passes this check.
        return true;
    }
}
