/*
 * Shows, edits and saves one check point. The point is loaded either by point id or by a scanned
 * QR code through the nested presenter. updateUI fills the form from a CheckPoint, and collectInfo
 * copies the form back into the edit model before upload. Changes to photos, address, type or QR
 * binding each call requestSave. Department names, in-charge names and their mobiles are kept in
 * shared preferences and offered as autocomplete suggestions. A drag layout holds a check-record
 * list under the form, and an unbound QR code reported by the server can turn the screen into add
 * mode.
 */
package com.ixnomex.baseifire.view.aty.check;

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
 * Relies on base-class state: mInputTModel holds the loaded or incoming point, mEditModel is the
 * copy being edited, and isAddMode switches the form between adding and viewing.
 */
public class DtlCheckPointAty extends DtlAbsAty<CheckPoint> implements View.OnClickListener {
    /**
     * Preference keys for the suggestion caches: users and departments are stored as joined
     * strings and read back by change2List, while mobiles are stored as a JSON object by
     * change2String(Map).
     */
    private static final String KEY_USER = "CheckPointUser";
    private static final String KEY_MOBILE = "CheckPointMobile";
    private static final String KEY_DEPARTMENT = "Department";

    private EditText mPointName,mMobile;
    private TextView mPointType;
    private TextView mAddress;
    private TextView mPosition;
    private AutoCompleteTextView mInchargeUser;
    private AutoCompleteTextView mDepartment;
    private TextView mRules;
    private View mRulesLayout;
    private TextView mQRcode;

    private DragLayout mDragLayout;
    private TextView mRecordDtl;

    private ImageView mIvDepartment;
    private ImageView mIvUsername;

    private SelectPhotoView mPhotoView;

    private LinearLayout mPhotosView;
    private View mCheckRecord;

    private LinearLayout mRecordList;
    private ListViewExt mRecordListView;

    /**
     * The model last drawn by updateUI; the rules click builds its extras from it.
     */
    private CheckPoint mData;

    /**
     * Set by any edit to the mobile field and reset by updateUI after it writes the masked number,
     * so collectInfo only sends a mobile that the user actually typed, never the masked display
     * text.
     */
    private boolean isMobileChanged;
    /**
     * Both the session permission and the base flag isEnableModify must hold; the result gates
     * field enabling, server photo deletion, the address picker and the add-point offer for an
     * unbound code.
     */
    @Override
    protected boolean hasModifyPermission() {
        return SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY) && isEnableModify;
    }

    @Override
    protected CheckPoint onInitRawEditModel() {
        return new CheckPoint();
    }

    /**
     * A nonzero point id wins over a QR code; with neither, only a toast is shown and nothing
     * loads, and a null input model does nothing at all.
     */
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<CheckPoint> dtlAbsPresenter) {
        if(mInputTModel != null) {
            if(mInputTModel.getPointId() != 0) {
                dtlAbsPresenter.download(mInputTModel.getPointId());
            } else if(!TextUtils.isEmpty(mInputTModel.getQrCode())) {
                ((DtlCheckPointPresenter)dtlAbsPresenter).download(mInputTModel.getQrCode());
            } else {
                ToastUtil.showToast(this, R.string.err_unique_id);
            }
        }

    }

    /**
     * An unbound QR code gets its own dialog, and every other error flag goes to the base handler.
     */
    @Override
    public void showError(String msg, int flag) {
        LogUtil.logd("DtlCheckPointAty showError " + msg+","+flag);
        if(ApiError.ERROR_UNBIND_QRCODE == flag) {
            // Captured once so that the confirm button label and the confirm action follow the
            // same decision: with permission, confirm switches to add mode with the scanned code
            // kept in the input model; without it, confirm and cancel both close the screen.
            final boolean hasModificationPermission = hasModifyPermission();
            String modifyMsg = hasModificationPermission ? getString(R.string.check_add_point) : null;
            DialogHelper.showDialog(this, getString(R.string.err_qrcode_match), modifyMsg, false, new DialogHelper.DialogListener() {
                @Override
                public void onDialogConfirm() {
                    if(hasModificationPermission) {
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
            super.showError(msg, flag);
        }
    }

    /**
     * Created lazily and cached in the base field, so every later cast to DtlCheckPointPresenter
     * refers to this same instance.
     */
    @Override
    protected DtlAbsPresenter<CheckPoint> getDtlPresenter() {
        if(mDtlAbsPresenter == null) {
            mDtlAbsPresenter = new DtlCheckPointPresenter(this, this, downloadListener, uploadDataListener);
        }
        return mDtlAbsPresenter;
    }

    /**
     * Replaces the input model with the server copy, copies it into the edit model, then redraws;
     * null data only shows a server error. The right button is hidden in both cases.
     */
    protected OnGetDataListener<CheckPoint> downloadListener = new OnGetDataListener<CheckPoint>() {
        @Override
        public void onSuccess(String msg, CheckPoint data) {
            if(data != null) {
                mInputTModel = data;
                if(mEditModel != null) {
                    mEditModel .copy(data);
                    onDownloadSuccess(mEditModel);
                }
                showInputInfo();
                if(mDtlDataChangeListener != null) {
                    mDtlDataChangeListener.onDataChanged(mInputTModel);
                }
            } else {
                ToastUtil.showToast(BaseActivity.getCurrentAty(), R.string.err_server);
            }
            setRightBtnVisibility(View.GONE);
        }
    };

    /**
     * After the base upload listener runs, the saved department, in-charge name and mobile are
     * merged into the suggestion caches and written back to preferences.
     */
    protected OnGetDataListener<Long> uploadDataListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long data) {
            uploadListener.onSuccess(msg, data);
            // Only a new department is appended; change2List drops empty names when the list is
            // read back.
            if(!mListDepart.contains(mEditModel.getDepartment())) {
                mListDepart.add(mEditModel.getDepartment());
                MyShared.saveString(KEY_DEPARTMENT, change2String(mListDepart));
            }

            // A known name keeps its place in the list while its mobile entry is overwritten, and
            // a new name is appended. Saving user A twice with different mobiles leaves one A in
            // the list, mapped to the latest mobile.
            int index = mListUser.indexOf(mEditModel.getInChargeUserName());
            if(index > -1) {
                mListUser.set(index, mEditModel.getInChargeUserName());
                mListMobile.put(mEditModel.getInChargeUserName(), mEditModel.getMobile());
            } else {
                mListUser.add(mEditModel.getInChargeUserName());
                mListMobile.put(mEditModel.getInChargeUserName(), mEditModel.getMobile());
            }
            MyShared.saveString(KEY_USER, change2String(mListUser));
            MyShared.saveString(KEY_MOBILE, change2String(mListMobile));
            if(mDtlDataChangeListener != null) {
                mDtlDataChangeListener.onDataChanged(mEditModel);
            }
            // Every photo is removed from the view before the point is downloaded again by id;
            // updateUI adds server photos with addNetUrl, so clearing first keeps a reload from
            // listing them twice.
            if(mInputTModel != null) {
                List<String> allPhotos = mPhotoView.getAllPhotos();
                for (String photo : allPhotos) {
                    mPhotoView.deletePicture(photo);
                }
                mDtlAbsPresenter.download(mInputTModel.getPointId());
            }
        }
    };

    /**
     * Each photo added or changed asks the base class to save.
     */
    private SelectPhotoView.OnSelectPhotoChangeListener mPhotoChangeListener = new SelectPhotoView.OnSelectPhotoChangeListener() {
        @Override
        public void onPhotoChange(int type, String path) {
            requestSave();
        }

        @Override
        public void onPhotoFinishLoad(LazyImageView v, boolean isSuccess) {

        }
    };

    /**
     * Decides whether the photo view may drop a photo itself.
     */
    private SelectPhotoView.OnDeletePhotoListener mOnDeletePhotoListener = new SelectPhotoView.OnDeletePhotoListener() {
        @Override
        public boolean requestDeletePhoto(final String s, long id) {
            // Id 0 marks a local photo not yet uploaded, so the view may remove it directly.
            if(id == 0) {
                return true;
            }
            if(hasModifyPermission()) {
                // A server photo is removed by saving: the URL becomes the presenter's delete URL
                // and the edit model is uploaded with necessary set to true, which skips the
                // required-field checks.
                showDailog(getString(R.string.del_pic_net), null, new DialogHelper.DialogListener() {
                    @Override
                    public void onDialogConfirm() {
                        if(mDtlAbsPresenter != null) {
                            ((DtlCheckPointPresenter)mDtlAbsPresenter).setDeleteUrl(s);
                            collectInfo(mEditModel, true);
                            mDtlAbsPresenter.upload(mEditModel);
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
            // The view keeps a server photo; it disappears only when the point is reloaded after
            // the upload.
            return false;
        }

        @Override
        public void onDeletePhoto(String s) {
        }
    };

    /**
     * Suggestion caches filled by fillData and extended after each save; mListMobile maps an
     * in-charge name to its mobile.
     */
    private List<String> mListDepart = new ArrayList<String>();
    private List<String> mListUser = new ArrayList<String>();
    private Map<String, String> mListMobile = new HashMap<>();

    /**
     * Serialises the map with Gson as a JSON object; a null map gives an empty string.
     */
    private String change2String(Map<String, String> mListMobile) {
        if(mListMobile != null) {
            Gson gson = new Gson();
            return gson.toJson(mListMobile);
        }
        return "";
    }

    /**
     * Joins the names with StringUtil.mergeItems; change2List splits the stored text on commas to
     * read it back.
     */
    private String change2String(List<String> mList) {
        String result= StringUtil.mergeItems(mList, new StringUtil.IStringPicker<String>() {
            @Override
            public String getString(String s) {
                return s;
            }
        });
        return result;
    }

    /**
     * Empty text, or text with no colon, gives an empty map without calling Gson, so an unset
     * preference never reaches the parser.
     */
    private Map<String, String> change2Map(String mListUserMap) {
        if(TextUtils.isEmpty(mListUserMap) || mListUserMap.indexOf(":") < 0) {
            return new HashMap<String, String>();
        }
        Gson gson = new Gson();
        return gson.fromJson(mListUserMap, HashMap.class);
    }

    /**
     * Splits on commas and drops empty pieces, so "" gives an empty list and "A,,B" gives [A, B].
     */
    private List<String> change2List(String mList){
        String[] departments = mList.split(",");
        List<String> lists = new ArrayList<String>();
        for(int i = 0; i < departments.length; i++) {
            String name = departments[i];
            if(!TextUtils.isEmpty(name)) {
                lists.add(name);
            }
        }
        return lists;
    }

    /**
     * fillData appends to the caches rather than replacing them, so it is meant to run once, from
     * onCreateUI.
     */
    private void fillData() {
        String departStr = MyShared.getString(KEY_DEPARTMENT, "");
        mListDepart.addAll(change2List(departStr));
        String userStr = MyShared.getString(KEY_USER, "");
        mListUser.addAll(change2List(userStr));
        String mobileStr = MyShared.getString(KEY_MOBILE, "");
        mListMobile.putAll(change2Map(mobileStr));

        ArrayAdapter<String> adapterDepart = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        adapterDepart.addAll(mListDepart);
        mDepartment.setAdapter(adapterDepart);
        mDepartment.setDropDownAnchor(R.id.llyt_department);

        ArrayAdapter<String> adapterUser = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        adapterUser.addAll(mListUser);
        mInchargeUser.setAdapter(adapterUser);
        mInchargeUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggested name fills the mobile field only when a stored mobile exists
                // for that exact text.
                String userName = mInchargeUser.getText().toString().trim();
                String mobile = mListMobile.get(userName);
                if(!TextUtils.isEmpty(mobile)) {
                    mMobile.setText(mobile);
                }
            }
        });
        mInchargeUser.setDropDownAnchor(R.id.llyt_inchange_user);

        // The dropdown arrows show only when there is something to suggest.
        mIvDepartment.setVisibility(mListDepart.isEmpty() ? View.GONE : View.VISIBLE);
        mIvUsername.setVisibility(mListUser.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Order matters: the content view must be set before findView, and the QR extra must be
     * applied before updateUI draws the add form. In detail mode nothing is drawn until the
     * download returns.
     */
    @Override
    protected void onCreateUI(Bundle savedInstanceState) {

        setTitle(isAddMode ? R.string.add_check_point : R.string.detail_check_point);

        View container = View.inflate(this, R.layout.aty_check_point_dtl_home, null);

        // User drag is disabled, so the record list under the form opens only from the record link
        // and closes only through the left button.
        mDragLayout = new DragLayout(this);
        mDragLayout.setDragOrientation(DragLayout.DragOrientation.LEFT);
        mDragLayout.setDragViewZoomScale(1.0f);
        mDragLayout.setUserMotionEnable(false);
        mDragLayout.setTopperView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(mDragLayout);

        // A scanned code in the intent is stored on the input model and marked bound. In add mode
        // this prefills the binding; in detail mode, with no point id, onDownloadInfoAtFirst falls
        // back to loading by this code.
        String qrCode = getIntent().getStringExtra("qrCode");
        if(!TextUtils.isEmpty(qrCode)) {
            if(mInputTModel == null) {
                mInputTModel = new CheckPoint();
            }
            mInputTModel.setQrCode(qrCode);
            mInputTModel.setIsBind(1);
        }

        findView();

        initView();

        fillData();

        if(isAddMode) {
            if(mInputTModel != null) {
                updateUI(mInputTModel);
            }
        }
    }

    /**
     * Finds the form views, routes clicks to onClick and adds a photo picker limited to three
     * photos.
     */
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

        mPhotoView = new SelectPhotoView(this);
        mPhotoView.setMaxCount(3);
        mPhotoView.enableDeletePhoto(true);
        mPhotoView.setPhotoChangeListener(mPhotoChangeListener);
        mPhotoView.setDeleteListener(mOnDeletePhotoListener);

        mPhotosView.addView(mPhotoView);
    }

    /**
     * Switches to add mode at runtime and hides the record and rules sections, as initView does
     * for add mode, then redraws the input model, which still carries the scanned code.
     */
    private void changeDetail2Add() {
        isAddMode = true;
        setTitle(R.string.add_check_point);
        mCheckRecord.setVisibility(View.GONE);
        mRulesLayout.setVisibility(View.GONE);
        if(mInputTModel != null) {
            updateUI(mInputTModel);
        }
    }

    private ListRecordStepAdapter mStepAdapter;
    /**
     * The step adapter and record link exist only in detail mode; add mode hides those sections
     * instead.
     */
    private void initView() {
        if(isAddMode) {
            mCheckRecord.setVisibility(View.GONE);
            mRulesLayout.setVisibility(View.GONE);
        } else {
            mRecordDtl = (TextView) findViewById(R.id.check_dtl_mid_record);
            mRecordDtl.setOnClickListener(this);
            mStepAdapter = new ListRecordStepAdapter(this, this);
        }

        // Every editable field follows the same permission check, including adding and deleting
        // photos.
        boolean isEnable = hasModifyPermission();
        mPointName.setEnabled(isEnable);
        mPointType.setEnabled(isEnable);
        mPosition.setEnabled(isEnable);
        mInchargeUser.setEnabled(isEnable);
        mMobile.setEnabled(isEnable);
        mDepartment.setEnabled(isEnable);
        mQRcode.setEnabled(isEnable);
        mPhotoView.enableAddPhoto(isEnable);
        mPhotoView.enableDeletePhoto(isEnable);
        mMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isMobileChanged = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Fills every field from the point and stores the values that collectInfo and the pickers read
     * back from view tags.
     */
    @Override
    protected void updateUI(CheckPoint data) {
        mData = data;

        mPointName.setText(mData.getPointName());
        // A null type name is replaced with "" so the label below never shows the text "null".
        mData.setPointTypeName(TextUtils.isEmpty(mData.getPointTypeName()) ? "" : mData.getPointTypeName());

        List<Dict> list = new ArrayList<com.ixnomex.presenter.model.Dict>();
        String postfix = "";
        // With check results the type is compound: the tag holds one Dict per result, and the
        // label is the type name followed by the result names merged in parentheses. Otherwise a
        // nonzero type id gives a single Dict, and with neither the tag is an empty list.
        if(mData.getCheckReqStaList() != null && !mData.getCheckReqStaList().isEmpty()) {
            for(CheckPointResult result : mData.getCheckReqStaList()) {
                list.add(new com.ixnomex.presenter.model.Dict(result.getId(), result.getName()));
            }

            postfix = "(";
            postfix = postfix + StringUtil.mergeItems(mData.getCheckReqStaList(), new StringUtil.IStringPicker<CheckPointResult>() {
                @Override
                public String getString(CheckPointResult result) {
                    return result.getName();
                }
            });

            postfix += ")";
        } else if(mData.getPointTypeId() != 0) {
            list.add(new com.ixnomex.presenter.model.Dict(mData.getPointTypeId() , mData.getPointTypeName()));
        }
        mPointType.setText(mData.getPointTypeName() + postfix);
        mPointType.setTag(list);

        mAddress.setText(mData.getAddress());
        mPosition.setText(mData.getPosition());

        mInchargeUser.setText(mData.getInChargeUserName());
        // The number is shown masked, and setText fires the text watcher, so the flag has to be
        // cleared after it.
        mMobile.setText(StringUtil.protectPhoneNumber(mData.getMobile()));
        isMobileChanged = false;
        mDepartment.setText(mData.getDepartment());

        int resId = mData.isBind() ? R.mipmap.icon_check_scan : R.mipmap.icon_check_unscan;
        mQRcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        mQRcode.setText(mData.isBind() ? R.string.check_bind_yes : R.string.check_bind_no);
        // The raw code is kept in the tag; collectInfo reads the tag, not the displayed
        // bound/unbound text.
        mQRcode.setTag(mData.getQrCode());

        mRules.setText(StringUtil.mergeItems(mData.getRules(), new StringUtil.IStringPicker<CheckRule>() {
            @Override
            public String getString(CheckRule rule) {
                return rule.getRuleName();
            }
        }, ","));

        // Server photos carry their ids into the view; requestDeletePhoto later treats id 0 as
        // local.
        List<Photo> photos = mData.getPhotos();
        if(!CommUtil.isEmptyList(photos)) {
            for(Photo photo : photos) {
                mPhotoView.addNetUrl(photo.getUrl(), photo.getPhotoId());
            }
        }

        // Records replace the adapter rows only when the list is non-empty; an empty list leaves
        // earlier rows in place.
        if(!CommUtil.isEmptyList(mData.getCheckRecords())) {
            mStepAdapter.clean();
            mStepAdapter.addData(mData.getCheckRecords());
        }
    }

    /**
     * With necessary false, the normal save path, name, type, address and position must be filled,
     * and a toast with a false result stops the save. With necessary true, used by photo deletion,
     * those checks are skipped.
     */
    @Override
    protected boolean collectInfo(CheckPoint data, boolean necessary) {
        // The tag is the Dict list set by updateUI or the type dialog.
        List<Dict> dicts = (List<Dict>) mPointType.getTag();
        if(!necessary) {
            if (mPointName.getText().toString().isEmpty()) {
                ToastUtil.showToast(this, getString(R.string.err_detail_write, getString(R.string.check_dtl_point_name)));
                return false;
            }

            if (dicts == null || dicts.isEmpty()) {
                ToastUtil.showToast(this, getString(R.string.err_detail_select, getString(R.string.check_dtl_point_type)));
                return false;
            }

            if (mAddress.getText().toString().isEmpty()) {
                ToastUtil.showToast(this, getString(R.string.err_detail_write, getString(R.string.check_dtl_point_address)));
                return false;
            }

            if (mPosition.getText().toString().isEmpty()) {
                ToastUtil.showToast(this, getString(R.string.err_detail_write, getString(R.string.check_dtl_point_position)));
                return false;
            }
        }

        // The mobile is copied only after an edit; an invalid number blocks a normal save but,
        // when necessary, is ignored and the model keeps its old mobile.
        if(isMobileChanged) {
            if (StringUtil.isPhoneNumber(mMobile.getText().toString())) {
                data.setMobile(mMobile.getText().toString());
            } else if(!necessary){
                ToastUtil.showToast(this, R.string.err_phone_number);
                return false;
            }
        }

        data.setPointName(mPointName.getText().toString());
        // Type ids and names are both merged from the same Dict list, so their order matches.
        data.setPointTypeIds(StringUtil.mergeItems(dicts, new StringUtil.IStringPicker<com.ixnomex.presenter.model.Dict>() {
            @Override
            public String getString(com.ixnomex.presenter.model.Dict dict) {
                return dict.getDictId() + "";
            }
        }));

        data.setPointTypeName(StringUtil.mergeItems(dicts, new StringUtil.IStringPicker<com.ixnomex.presenter.model.Dict>() {
            @Override
            public String getString(com.ixnomex.presenter.model.Dict dict) {
                return dict.getDictName();
            }
        }));
        data.setDepartment(mDepartment.getText().toString());
        data.setInChargeUserName(mInchargeUser.getText().toString());
        data.setAddress(mAddress.getText().toString());
        data.setPosition(mPosition.getText().toString());
        data.setQrCode((String)mQRcode.getTag());

        // The tag is set only when an address is picked on the map, so coordinates are updated
        // only after a new pick.
        ChgLatLng latLng = (ChgLatLng) mAddress.getTag();

        if(latLng != null) {
            data.setLat(latLng.lat);
            data.setLng(latLng.lng);
        }

        ((DtlCheckPointPresenter)mDtlAbsPresenter).setPhotos(mPhotoView.getLocalPhotos());
        Log.e("TAG", "collectInfo: mPhotoView.getPhotos()"+mPhotoView.getLocalPhotos() );

        return true;
    }

    /**
     * Handles clicks on the record link, the QR row, address, rules, type and the two dropdown
     * arrows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_dtl_mid_record :
                // The slide list is built and attached under the form only on first use, then
                // reused.
                if(mRecordList == null) {
                    mRecordList = (LinearLayout) View.inflate(this, R.layout.aty_check_point_dtl_slide, null);
                    mRecordListView = (ListViewExt) View.inflate(this, R.layout.com_listview, null);
                    mRecordList.addView(mRecordListView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mRecordListView.setAdapter(mStepAdapter);
                    mDragLayout.setUnderView(mRecordList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                mDragLayout.open();
                break;
            case R.id.check_dtl_qrcode :
                // A bound point opens the QR detail screen, whose change callback starts a new
                // scan. An unbound one scans directly, checking only the session permission and
                // not isEnableModify.
                if(mInputTModel != null && mInputTModel.isBind()) {
                    DtlCheckQrCodeAty.start(this, mInputTModel, onChangeResultListener, DtlCheckQrCodeAty.class);
                } else {
                    if(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY))
                    CaptureActivity.scan(this, 0, mOnScanListener);
                }
                break;
            case R.id.check_dtl_point_address :
                // The picker is seeded with the loaded point's coordinates and address; without
                // modify permission the same spot is only shown on the map.
                String keyword = null;
                ChgLatLng latLng = null;
                if(mInputTModel != null) {
                    latLng = new ChgLatLng();
                    latLng.lat = mInputTModel.getLat();
                    latLng.lng = mInputTModel.getLng();
                    keyword = mInputTModel.getAddress();
                }
                if (hasModifyPermission()){
                MapHelper.poiSearch(this, latLng, keyword, new MapHelper.OnPoiSelectListener() {
                    @Override
                    public void onPoiSelect(String address, ChgLatLng latLng, Area area) {
                        mAddress.setText(address);
                        mAddress.setTag(latLng);

                        requestSave();
                    }
                });}else {
                    MapHelper.showStamp(this,latLng,"");
                }
                break;
            case R.id.check_dtl_rules :
                // The rule screen gets ids and names as two parallel arrays of equal length;
                // nothing happens when there are no rules.
                if(mData != null && mData.getRules() != null && !mData.getRules().isEmpty()) {
                    long rules[] = new long[mData.getRules().size()];
                    String names[] = new String[mData.getRules().size()];
                    for (int i = 0; i < mData.getRules().size(); i++) {
                        CheckRule rule = mData.getRules().get(i);
                        rules[i] = rule.getRuleId();
                        names[i] = rule.getRuleName();
                    }
                    Intent intent = new Intent(this, DtlCheckRuleAty.class);
                    intent.putExtra("checkRuleIds", rules);
                    intent.putExtra("checkRuleNames", names);
                    startActivity(intent);
                }

                break;
            case R.id.check_dtl_point_type :
                DictValue dictValue = SessionProxy.getDictValue();
                // The dict type id comes from the session and is 0 when no dict values are loaded.
                // start returns false when the type cannot be found, which shows a toast instead.
                Long dictTypeId = dictValue != null ? dictValue.getCheckPointTypeDictValue() : 0L;
                if(!SelDictDialog.start(this, getString(R.string.check_dtl_point_type), dictTypeId, true, new SelDictDialog.OnListDictSelectListener() {
                    @Override
                    public void onListDictSelect(List<Dict> o) {
                        // Two or more selections get the compound label with the names in
                        // parentheses, and one selection shows its own name; both save. An empty
                        // selection clears the tag without saving, so a later normal save fails
                        // the type check.
                        if (o != null && o.size() > 0) {
                            if(o.size() > 1) {
                                String names = StringUtil.mergeItems(o, new StringUtil.IStringPicker<Dict>() {
                                    @Override
                                    public String getString(Dict object) {
                                        return object.getDictName();
                                    }
                                });
                                mPointType.setText(getString(R.string.check_point_compound) + "(" + names + ")");
                            } else {
                                mPointType.setText(o.get(0).getDictName());
                            }
                            mPointType.setTag(o);
                            requestSave();
                        } else {
                            mPointType.setTag(new ArrayList<Dict>());
                        }
                    }
                }, (List<Dict>) mPointType.getTag())){
                    ToastUtil.showToast(this, R.string.err_dict_type_nofound);
                }
                break;

            // The arrows open the autocomplete lists that fillData built.
            case R.id.iv_username :
                mInchargeUser.showDropDown();
                break;
            case R.id.iv_department :
                mDepartment.showDropDown();
                break;
        }
    }

    /**
     * The left button closes the record list first and only leaves the screen when it is already
     * closed.
     */
    @Override
    protected void onLeftBtnClick(View v) {
        if(mDragLayout.getStatus() == DragLayout.DragStatus.OPEN) {
            mDragLayout.close();
        } else {
            super.onLeftBtnClick(v);
        }
    }

    /**
     * Cleaning discards the old data and returns an empty point.
     */
    @Override
    protected CheckPoint onCleanModelInfo(CheckPoint data) {
        return new CheckPoint();
    }

    /**
     * No extra check; every edit model is accepted here.
     */
    @Override
    protected boolean checkEidtModel(CheckPoint data) {
        return true;
    }

    /**
     * A scanned code is validated by the server before it is used. After validation, an existing
     * point asks for confirmation, worded for rebinding or first binding; the new code goes into
     * the QR tag and a save is requested. Without an input model the code is applied directly.
     */
    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int type, final String qrCode) {
            ValidateQRCodePresenter checkQRCodePresenter =  new ValidateQRCodePresenter(DtlCheckPointAty.this, DtlCheckPointAty.this, qrCode, new OnGetDataListener<Long>() {
                @Override
                public void onSuccess(String msg, Long data) {
                    if(mInputTModel != null) {
                        int resIdMsg = mInputTModel.isBind() ? R.string.check_bind_code_confirm2 : R.string.check_bind_code_confirm;
                        DialogHelper.showDialog(DtlCheckPointAty.this, getString(resIdMsg), null, new DialogHelper.DialogSuccessListener() {
                            @Override
                            public void onDialogConfirm() {
                                mQRcode.setText(R.string.check_bind_yes);
                                mQRcode.setTag(qrCode);
                                requestSave();
                                // A point that is already bound shows the scan icon, so the icon
                                // is changed only on a first binding.
                                if(!mInputTModel.isBind()) {
                                    mQRcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_check_scan, 0);
                                }
                                ToastUtil.showToast(DtlCheckPointAty.this, R.string.check_qrcode_change_tip);
                            }
                        });
                    } else {
                        mQRcode.setText(R.string.check_bind_yes);
                        mQRcode.setTag(qrCode);
                        requestSave();
                        mQRcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_check_scan, 0);
                        ToastUtil.showToast(DtlCheckPointAty.this, R.string.check_qrcode_change_tip);
                    }

                }
            });
            checkQRCodePresenter.get();
        }

        @Override
        public boolean onScanFailed(int type, int errorType, String errorMsg, String errorDetailMsg) {
            return false;
        }
    };

    /**
     * When the QR detail screen reports a change, a new scan starts so the point can be bound to
     * another code; additions are ignored.
     */
    private DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint> onChangeResultListener = new DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>() {

        @Override
        public void onDataChanged(CheckPoint data) {
            CaptureActivity.scan(DtlCheckPointAty.this, 0, mOnScanListener);
        }

        @Override
        public void onDataAdd(CheckPoint data) {
            //DO NOTHING
        }
    };

    /**
     * Adds loading by QR code and a save that can also delete one server photo.
     */
    public static class DtlCheckPointPresenter extends DtlAbsPresenter<CheckPoint> {

        /**
         * Set by the photo delete dialog and cleared after each upload, so it takes effect for one
         * save only.
         */
        private String deleteUrl;
        private static final String DELETE = "DEL_ALL";

        public DtlCheckPointPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<CheckPoint> downloadListener, OnGetDataListener<Long> uploadListener) {
            super(context, loadListener, downloadListener, uploadListener);
        }

        /**
         * An empty code is ignored. Calling super.download directly skips the override below, so
         * the stored code survives into downloadTask with an id of 0.
         */
        public void download(String qrCode) {
            if(!TextUtils.isEmpty(qrCode)) {
                this.qrCode = qrCode;
                super.download(0);
            }
        }

        /**
         * Clears the stored code so a later load by id does not reuse a code from an earlier QR
         * load.
         */
        @Override
        public void download(long objId) {
            qrCode = null;
            super.download(objId);
        }

        /**
         * Sends both the id and the code; a QR load has id 0 and a load by id has a null code.
         */
        @Override
        protected void downloadTask(long requestId, long objId) {
            ApiResponse response = mApiImpl.getSelfCheckPointDetail(getLoginUserId(), getLoginAgencyId(), objId, qrCode);
            postResult(requestId, response.getFlag(), response.getMsg(), (CheckPoint) response.getObj(), mDownloadListener);
        }

        private String qrCode;

        /**
         * Stores the local photo paths as the presenter's files; uploadTask sends
         * getFileBean("photos") with the save.
         */
        @Override
        public void setPhotos(List<String> photos) {
            setFiles(photos);
        }

        public void setDeleteUrl(String url) {
            deleteUrl = url;
        }
        /**
         * If rule ids are empty, they are rebuilt from the rule list as comma-joined ids, for
         * example rules 3 and 7 give "3,7".
         */
        @Override
        protected void uploadTask(long requestId, CheckPoint data) {
            if(TextUtils.isEmpty(data.getRuleIds())) {
                data.setRuleIds(StringUtil.mergeItems(data.getRules(), new StringUtil.IStringPicker<CheckRule>() {
                    @Override
                    public String getString(CheckRule rule) {
                        return rule.getRuleId() + "";
                    }
                }, ","));
            }

            ApiResponse response = mApiImpl.saveCheckPoint(getLoginUserId(),
                    getLoginAgencyId(), data.getPointId(), data.getPointName(),
                    data.getPointTypeIds(),data.getAddress(), data.getLng(), data.getLat(),
                    data.getPosition(), data.getDepartment(), data.getInChargeUserName(),
                    data.getMobile(), data.getRuleIds(),getFileBean("photos"), data.getQrCode(), deleteUrl);
            // Cleared right after the call so a later save does not delete the same photo again.
            deleteUrl = null;
            postResult(requestId, response.getFlag(), response.getMsg(), (Long) response.getObj(), mUploadListener);
        }
    }
}
