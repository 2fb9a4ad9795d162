/*
 * Runs a patrol check of one check point that was reached by scanning its QR code or by passing
 * its point id. The flow is chained: the QR code is validated (getCodeStateListener), the point's
 * details are downloaded (downloadListener), and that download feeds mPresenter, which loads the
 * checklist of possible faults into the form. The first top tab holds the check form. The other
 * two tabs show content and standard texts for the point type, cached statically and shared by
 * every instance. Submit combines the pass/fail choice, the ticked faults, the description, the
 * photos and the latest location fix into one ScanCheckPresenter request.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.CheckScanQRcodeValidatePresenter;
import com.ixnomex.baseifire.presenter.check.DtlCheckPointPatrolPresenter;
import com.ixnomex.baseifire.presenter.check.ListCheckPointResultPresenter;
import com.ixnomex.baseifire.presenter.check.ScanCheckPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.GuideMultiAbsAty;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.LocationService;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckPointResult;
import com.ixnomex.presenter.model.check.ScanResult;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 扫码巡查
 */
public class ScanCheckAty extends GuideMultiAbsAty<View, CheckPoint> {

    /*检查结果页签id*/
    private static final int DICT_ID_CHEKC = 1;
    /*检查内容页签id*/
    private static final int DICT_ID_CHEKC_CONTENT = 2;
    /*检查标准页签id*/
    private static final int DICT_ID_CHEKC_STARNDARD = 3;

    /**
     * Shared by every instance for the life of the process and keyed by point type id. It is
     * filled from the check-content dictionary in syncContentDicts, and updateContent reads it.
     */
    private static final HashMap<Long, String> mCheckPointContent = new HashMap<>();
    /**
     * Same scheme as mCheckPointContent, but for standard texts; syncStandardDicts fills it and
     * updateStandard reads it.
     */
    private static final HashMap<Long, String> mCheckPointStandard = new HashMap<>();

    private static final int TEXT_SIZE_MIDDLE = 18;

    /**
     * Ticked fault items, one entry per checklist category holding that category's chosen results.
     * Entries are located with contains and indexOf, so matching depends on CheckPointResult
     * equality. When the check is disqualified, submit serializes this list to JSON.
     */
    private List<CheckPointResult> mAnswer = new ArrayList<>();

    private TextView mCheckPointInfo, mDescribe, mPosition;
    private ImageView mIvCamera;
    private RadioGroup mGroup;
    private RadioButton mRadioQualified, mRadioDisqualified;
    private LinearLayout mLlytResult;
    private TextView mSubmitBtn;
    private SelectPhotoView mSelectPhotoView;
    //最少提交的照片数
    private int mMixPhotoCount;
    /**
     * Last location fix, set only while the screen is resumed. It stays null until the first fix
     * arrives, and submit then sends -1 for both coordinates.
     */
    private ChgLatLng mLatLng;
    private String mPointTypeName;
    /**
     * A point id of 0 means the point is still unknown, and submit refuses it. A point type of 0
     * makes the content and standard tabs skip their lookup.
     */
    private long mPointId, mPointType;
    private CheckScanQRcodeValidatePresenter mCheckQrcodePresenter;

    /**
     * Receives the server's verdict on the scanned code. Only a success result starts the point
     * download that leads to the checklist.
     */
    private OnGetDataListener<ScanResult> getCodeStateListener = new OnGetDataListener<ScanResult>() {
        @Override
        public void onSuccess(String message, ScanResult data) {
            // Sets the minimum photo count for submit, capped by the picker's maximum of 5 set in
            // initCheckUI. For example, a server value of 8 yields 5, and a value of 2 stays 2.
            mMixPhotoCount = Math.min(data.getPhotoNum(), mSelectPhotoView.getMaxCount());
            int tmpResult = data.getResult();
            // result codes are grouped by hundreds
            int resultGroup = tmpResult / 100;
            // Group 3 and up, for example 305 / 100 = 3, means the code cannot be checked now. The
            // user can open the point detail, rescan, or leave.
            if (resultGroup >= 3) {
                // The dialog is built once and kept in mDialog, so a later result in this group
                // reuses the first message text.
                if (mDialog == null) {
                    mDialog = new AlertDialog.Builder(ScanCheckAty.this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self).setTitle(getString(R.string.check_not_scan))
                            .setMessage(message).setCancelable(false).setPositiveButton(getString(R.string.detail_check_point),
                                    (dialog, which) -> {
                                        CheckPoint model = new CheckPoint();
                                        // Only the QR code is carried into the detail screen; the
                                        // rest of the model stays empty.
                                        model.setQrCode(mInputTModel.getQrCode());
                                        DtlCheckPatrolPointAty.start(ScanCheckAty.this, model, null, DtlCheckPatrolPointAty.class);
                                        finish();
                                    }).setNegativeButton(getString(R.string.check_point_qr_scan_afresh), (dialog, which) -> {
                                // scanAgain's callback opens a fresh ScanCheckAty for the new
                                // code, so this one finishes right after.
                                scanAgain();
                                finish();
                            }).setNeutralButton(getString(android.R.string.cancel), (dialog, which) -> finish()).create();
                }
                // Avoids showing a window while the activity is already closing.
                if (!isFinishing()) mDialog.show();
            } else if (resultGroup >= 2) {
                DialogHelper.showDialog(ScanCheckAty.this, getString(R.string.check_not_scan), message + "," + getString(R.string.check_point_qr_scan_again), true, new DialogHelper.DialogListener() {
                    @Override
                    public void onDialogConfirm() {
                        scanAgain();
                        finish();
                    }

                    @Override
                    public void onDialogDismiss() {

                    }

                    @Override
                    public void onDialogCancel() {
                        finish();
                    }
                });
            } else if (tmpResult == 100) { // 扫码成功
                DtlCheckPointPatrolPresenter presenter = new DtlCheckPointPatrolPresenter(ScanCheckAty.this, ScanCheckAty.this, downloadListener);
                presenter.setQrCode(mInputTModel.getQrCode());
                presenter.get();
            }
        }
    };
    private AlertDialog mDialog;

    /**
     * Receives point details from the validation path or from the refresh button in
     * onRightBtnClick. Each time, it rebuilds the checklist.
     */
    private OnGetDataListener<CheckPoint> downloadListener = new OnGetDataListener<CheckPoint>() {
        @Override
        public void onSuccess(String message, CheckPoint data) {
            if (data == null)
                return;
            // Replaces the input model, so the point-detail link and later rescans use the
            // downloaded point.
            mInputTModel = data;
            mCheckPointInfo.setText(String.format("[%s]%s", data.getPointTypeName(), data.getPointName()));
            mPointId = data.getPointId();
            mPointType = data.getPointTypeId();
            mPointTypeName = data.getPointTypeName();
            // A point with no category list gets one synthetic category whose id is the point type
            // id. This keeps mPresenter from loading with an empty type list.
            if (data.getCheckReqStaList() == null || CommUtil.isEmptyList(data.getCheckReqStaList())) {
                List<CheckPointResult> listRe = new ArrayList<>();
                CheckPointResult checkPointResult = new CheckPointResult();
                checkPointResult.setId(data.getPointTypeId());
                listRe.add(checkPointResult);
                data.setCheckReqStaList(listRe);
            }
            // Setting the type list before load is required, because the checklist request is
            // built from these categories.
            mPresenter.setTypeList(data.getCheckReqStaList());
            mPresenter.load();
        }

    };

    @Override
    protected List<Dict> getTopGuide() {
        // Dict ids 1 to 3 must match DICT_ID_CHEKC, DICT_ID_CHEKC_CONTENT and
        // DICT_ID_CHEKC_STARNDARD, which onRequestContentView and onFirstLoadData4Content use to
        // pick each tab's view.
        List<Dict> topDicItems = new ArrayList<>();
        topDicItems.add(new Dict(1, getString(R.string.guide_check_result)));
        topDicItems.add(new Dict(2, getString(R.string.guide_check_content)));
        topDicItems.add(new Dict(3, getString(R.string.guide_check_standard)));
        return topDicItems;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        // Returning null means this screen has no bottom guide row.
        return null;
    }

    @Override
    protected int getTopInitPos() {
        return 0;
    }

    @Override
    protected int getBottomInitPos() {
        return 0;
    }

    @Override
    protected void onBottomGuideChanged(View v, Dict dict) {

    }

    @Override
    protected void onTopGuideChanged(View v, Dict dict) {

    }

    @Override
    protected void onClearData4Content(View v, boolean isTopChanged) {

    }

    @Override
    protected void onFirstLoadData4Content(View v) {
        // The content and standard tabs receive the plain TextView made in onRequestContentView.
        // The result tab matches neither id and is left unchanged.
        Dict currentTopDict = getCurrentTopDict();
        if (currentTopDict == null)
            return;
        int id = currentTopDict.getDictId();
        if (id == DICT_ID_CHEKC_CONTENT) {
            updateContent((TextView) v);
        } else if (id == DICT_ID_CHEKC_STARNDARD) {
            updateStandard((TextView) v);
        }
    }

    /**
     * Called when a rescan completes. The new code is written into the current model, and a new
     * ScanCheckAty is started with it; the caller of scanAgain finishes this one.
     */
    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int requestCode, String qrCode) {
            mInputTModel.setQrCode(qrCode);
            start(ScanCheckAty.this, mInputTModel, ScanCheckAty.class);
        }

        @Override
        public boolean onScanFailed(int requestCode, int errorCode, String qrCode, String tag) {
            return false;
        }

    };

    /**
     * Expands or collapses a category header. The header's tag is the category's child container,
     * set in createView.
     */
    private View.OnClickListener typeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The inflated row is the parent, and its selected state serves as the open/closed
            // flag.
            LinearLayout parent = (LinearLayout) v.getParent();
            parent.setSelected(!parent.isSelected());
            ((View) v.getTag()).setVisibility(parent.isSelected() ? View.VISIBLE : View.GONE);

        }
    };

    /**
     * Ticks or unticks one fault. The tag is a single-result CheckPointResult built in createView,
     * so get(0) is that row's result.
     */
    private View.OnClickListener resultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinearLayout parent = (LinearLayout) v.getParent();
            parent.setSelected(!parent.isSelected());
            CheckPointResult item = (CheckPointResult) v.getTag();
            CheckPointResult.Result result = item.getItem().get(0);
            if (parent.isSelected()) {
                // The first tick in a category adds a new entry holding a copied list. Example:
                // ticking two results of the same category leaves one entry in mAnswer whose list
                // holds two results.
                if (!mAnswer.contains(item)) {
                    List<CheckPointResult.Result> results = new ArrayList<>();
                    results.addAll(item.getItem());
                    mAnswer.add(new CheckPointResult(item.getId(), item.getName(), results));
                } else {
                    List<CheckPointResult.Result> results = mAnswer.get(mAnswer.indexOf(item)).getItem();
                    if (!results.contains(result)) {
                        // A copy of the result is stored, not the tag's own instance.
                        results.add(new CheckPointResult.Result(result.getId(), result.getName(), result.getSn()));
                    }
                }
            } else {
                // Unticking removes only the result. A category left with no results stays in
                // mAnswer until submit prunes it.
                if (mAnswer.contains(item)) {
                    List<CheckPointResult.Result> results = mAnswer.get(mAnswer.indexOf(item)).getItem();
                    if (results.contains(result)) {
                        results.remove(result);
                    }
                }
            }
        }
    };

    /**
     * Acts only on the button that became checked. Qualified hides the fault list; disqualified
     * shows it so faults can be ticked.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.radio_qualified:
                    if (mRadioQualified.isChecked())
                        mLlytResult.setVisibility(View.GONE);
                    break;
                case R.id.radio_disqualified:
                    if (mRadioDisqualified.isChecked())
                        mLlytResult.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * One listener serves four views and dispatches by identity: point info opens the detail,
     * position shows the map stamp, the camera icon takes a photo, and the button submits.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mCheckPointInfo)) {
                DtlCheckPatrolPointAty.start(ScanCheckAty.this, mInputTModel, DtlCheckPatrolPointAty.class);
            } else if (v.equals(mPosition)) {
                MapHelper.showStamp(ScanCheckAty.this, mLatLng, getString(R.string.sub_detail_position));
            } else if (v.equals(mIvCamera)) {
                mSelectPhotoView.takePhoto();
            } else if (v.equals(mSubmitBtn)) {
                submit();
            }
        }
    };
    private ListCheckPointResultPresenter mPresenter;

    /**
     * Runs after a successful submit. Confirm clears the form and starts a new scan. Cancel
     * reports the change to the base class listener and closes the screen.
     */
    private OnGetDataListener<Long> mSuccessCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String message, Long data) {

            DialogHelper.showDialog(ScanCheckAty.this, message, getString(R.string.check_point_check_again), false, new DialogHelper.DialogListener() {
                @Override
                public void onDialogConfirm() {
                    cleanData();
                    scanAgain();
                    finish();
                }

                @Override
                public void onDialogDismiss() {

                }

                @Override
                public void onDialogCancel() {
                    // The data-change listener is optional, hence the null check.
                    if (mOnDtlDataChangeListener != null)
                        mOnDtlDataChangeListener.onDataAdd(null);
                    finish();
                }
            });
        }
    };

    private LocationService.IOnLocationListener mIOnLocationListener = new LocationService.IOnLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Created on the first fix and reused for every later fix.
            if (mLatLng == null)
                mLatLng = new ChgLatLng();
            mLatLng.lat = location.getLatitude();
            mLatLng.lng = location.getLongitude();
            // mPosition exists only after initCheckUI has inflated the result tab.
            if (mPosition != null)
                mPosition.setText(String.format("%s:%s", getString(R.string.check_dtl_point_position), location.getAddrStr()));
        }

        @Override
        public void onExactLocation() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no input model there is nothing to check, so the screen closes before the title and
        // scan button are set up.
        if (mInputTModel == null) {
            finish();
            return;
        }
        setTitle(R.string.guide_check);
        // The search button is repurposed as a rescan button through onSearchBtnClick.
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
        setSearchEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelDictDialog.destroy(this);
        mDialog = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocationService.getInstance().start(mIOnLocationListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocationService.getInstance().stop(mIOnLocationListener);
    }

    /**
     * Re-downloads the point by id when it is known, and otherwise by QR code. The result goes
     * through downloadListener, which reloads the checklist.
     */
    @Override
    protected void onRightBtnClick(final View aView) {
        DtlCheckPointAty.DtlCheckPointPresenter presenter = new DtlCheckPointAty.DtlCheckPointPresenter(this, this, downloadListener, null);
        if (mPointId != 0) {
            presenter.download(mPointId);
        } else {
            presenter.download(mInputTModel.getQrCode());
        }
    }

    @Override
    protected void onSearchBtnClick(View aView) {
        scanAgain();
    }

    private void scanAgain() {
        // Uses request code 0, and mOnScanListener handles the outcome.
        CaptureActivity.scan(this, 0, mOnScanListener);
    }

    /**
     * Inflates the result tab, binds its widgets, creates the checklist presenter and starts QR
     * validation. It needs a QR code or a point id from the input model.
     */
    private View initCheckUI() {
        View v = View.inflate(this, R.layout.aty_scan_check, null);
        String qrcode = mInputTModel.getQrCode();
        mPointId = mInputTModel.getPointId();
        mPointType = mInputTModel.getPointTypeId();
        if (TextUtils.isEmpty(qrcode) && mPointId == 0) {
            LogUtil.loge("ScanCheckAty don't have qrcode or pointId !!!");
            finish();
            // Returns the unbound view so the caller still receives a view while the screen is
            // closing.
            return v;
        }
        mCheckPointInfo = (TextView) v.findViewById(R.id.tv_scan_check_point);
        mPosition = (TextView) v.findViewById(R.id.tv_scan_check_position);
        mGroup = (RadioGroup) v.findViewById(R.id.radio_group);
        mRadioQualified = (RadioButton) v.findViewById(R.id.radio_qualified);
        mRadioDisqualified = (RadioButton) v.findViewById(R.id.radio_disqualified);
        mLlytResult = (LinearLayout) v.findViewById(R.id.llyt_result);
         mSubmitBtn = (TextView) v.findViewById(R.id.btn_com_operate);
        mDescribe = (TextView) v.findViewById(R.id.edt_scan_check_describe);
        mIvCamera = (ImageView) v.findViewById(R.id.iv_camera);
        mSelectPhotoView = (SelectPhotoView) v.findViewById(R.id.photo_point);
        // Caps the photos at 5. This cap also bounds mMixPhotoCount in getCodeStateListener.
        mSelectPhotoView.setMaxCount(5);
        // New photos come only from the camera icon, through takePhoto.
        mSelectPhotoView.enableAddPhoto(false);
        mCheckPointInfo.setOnClickListener(mOnClickListener);
        mPosition.setOnClickListener(mOnClickListener);
        mIvCamera.setOnClickListener(mOnClickListener);
        mSubmitBtn.setOnClickListener(mOnClickListener);
        mRadioQualified.setOnCheckedChangeListener(mOnCheckChangeListener);
        mRadioDisqualified.setOnCheckedChangeListener(mOnCheckChangeListener);
        // The type list is supplied later by downloadListener, so this presenter only loads after
        // a download.
        mPresenter = new ListCheckPointResultPresenter(this, this, new OnListDataListener<CheckPointResult>() {
            @Override
            public void onSuccess(String message, List<CheckPointResult> data, int totalPage) {
                // An empty or null list leaves any previously shown checklist in place.
                if (data != null && !CommUtil.isEmptyList(data)) {
                    LinearLayout llyt = createResultView(data);
                    mLlytResult.removeAllViews();
                    mLlytResult.addView(llyt);
                }
            }

            @Override
            public void onFailed(String message, int errorCode, int mCurrentPage) {

            }
        });
        // Validation, and through it the download, starts only when the model carries no photos.
        if (CommUtil.isEmptyList(mInputTModel.getPhotos())) {
            mCheckQrcodePresenter = new CheckScanQRcodeValidatePresenter(this, this, getCodeStateListener);
            mCheckQrcodePresenter.setQRcode(qrcode);
            mCheckQrcodePresenter.get();
        }
        return v;
    }

    /**
     * With more than one category, this builds numbered headers, each followed by its collapsed
     * child container of results. With exactly one category, it lists the results flat. With none,
     * it returns an empty container.
     */
    private LinearLayout createResultView(List<CheckPointResult> data) {
        LinearLayout llyt = new LinearLayout(this);
        int tmpPadding = DisplayUtil.dp2px(10);
        llyt.setPadding(tmpPadding, 0, 0, 0);
        llyt.setOrientation(LinearLayout.VERTICAL);
        if (data.size() > 1) {
            for (CheckPointResult item : data) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setPadding(tmpPadding, 0, 0, 0);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setVisibility(View.GONE);
                // Numbering comes from indexOf plus 1, so the third category is labelled "3.name".
                // Because indexOf finds the first equal item, duplicate categories share a number.
                llyt.addView(createView(true, data.indexOf(item) + 1, linearLayout, item, null));
                List<CheckPointResult.Result> results = item.getItem();
                for (CheckPointResult.Result result : results) {
                    linearLayout.addView(createView(false, 0, null, item, result));
                }
                llyt.addView(linearLayout);
            }
        } else if (data.size() == 1) {
            CheckPointResult item = data.get(0);
            List<CheckPointResult.Result> results = item.getItem();
            for (CheckPointResult.Result result : results) {
                llyt.addView(createView(false, 0, null, item, result));
            }
        }
        return llyt;
    }

    /**
     * With isType set, this builds a header that toggles mLlytType. Otherwise it builds a result
     * row whose tag identifies both its category and its result for resultListener.
     */
    public View createView(boolean isType, int posotion, LinearLayout mLlytType, CheckPointResult item, CheckPointResult.Result result) {
        View v = View.inflate(this, R.layout.item_check_point_result, null);
        TextView tvName = ((TextView) v.findViewById(R.id.tv_result));
        ImageView imageView = (ImageView) v.findViewById(R.id.iv_result);
        if (isType) {
            tvName.setText(posotion + "." + item.getName());
            tvName.setTag(mLlytType);
            imageView.setTag(mLlytType);
            tvName.setOnClickListener(typeListener);
            imageView.setOnClickListener(typeListener);
        } else {
            tvName.setText(result.getSn() + "." + result.getName());
            // Each result row gets its own single-result wrapper. It relies on this constructor
            // providing a list that add can write to.
            CheckPointResult pointResult = new CheckPointResult(item.getId(), item.getName());
            List<CheckPointResult.Result> results = pointResult.getItem();
            results.add(result);
            tvName.setTag(pointResult);
            imageView.setTag(pointResult);
            tvName.setOnClickListener(resultListener);
            imageView.setOnClickListener(resultListener);
        }
        return v;
    }

    @Override
    public void showError(String err, int code) {
        // Invalid or unbound QR codes get a rescan prompt. Every other error goes to the base
        // handling.
        if (code == ApiError.ERROR_INVALID_QRCODE || code == ApiError.ERROR_UNBIND_QRCODE) {
            DialogHelper.showDialog(this, err, getString(R.string.check_point_qr_scan_again), false, new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    scanAgain();
                    finish();
                }

                @Override
                public void onDialogCancel() {
                    finish();
                }
            });
        } else {
            super.showError(err, code);
        }
    }

    /**
     * Checks run in order and stop at the first failure: known point, a chosen result, fault items
     * when disqualified, the photo minimum, and finally a location confirmation.
     */
    private void submit() {
        String resultDesc = "";
        if (mPointId == 0) {
            ToastUtil.showLongToast(this, R.string.err_unique_id);
            return;
        }
        // Categories left empty by unticking are pruned first. At least one ticked fault must
        // remain before it is serialized into resultDesc.
        if (mRadioDisqualified.isChecked()) {
            if (!mAnswer.isEmpty()) {
                List<CheckPointResult> removeLists = new ArrayList<>();
                for (CheckPointResult item : mAnswer) {
                    if (item.getItem().isEmpty()) {
                        removeLists.add(item);
                    }
                }
                mAnswer.removeAll(removeLists);
            }
            if(mAnswer.isEmpty()) {
                ToastUtil.showToast(this, getString(R.string.err_select_emtpy_fmt, getString(R.string.check_patrol_reason)));
                return;
            }
            resultDesc = new Gson().toJson(mAnswer);
        }else if(!mRadioQualified.isChecked()){
            ToastUtil.showToast(this, getString(R.string.err_select_emtpy_fmt, getString(R.string.check_record_result)));
            return;
        }

        List<String> paths = mSelectPhotoView.getLocalPhotos();
        // Example: with mMixPhotoCount 2 and one local photo, the toast is shown and nothing is
        // sent.
        if(paths.size() < mMixPhotoCount) {
            ToastUtil.showToast(this, getString(R.string.err_count_mix_photo, mMixPhotoCount));
            return;
        }

        double lat = mLatLng != null ? mLatLng.lat : -1;
        double lng = mLatLng != null ? mLatLng.lng : -1;
        // Qualified is sent as 0 and disqualified as 1. resultDesc stays empty for qualified.
        int result = mRadioQualified.isChecked() ? 0 : 1;
        ScanCheckPresenter presenter = new ScanCheckPresenter(this, this, mSuccessCallback,
                mPointId, result, mDescribe.getText().toString(), lat, lng, resultDesc);
        presenter.setFiles(paths);

        // Without a fix, the user must confirm. The presenter already built with -1 coordinates is
        // submitted only on confirm.
        if (mLatLng == null) {
            DialogHelper.showDialog(ScanCheckAty.this,
                getString(R.string.err_duty_response_no_latlng),
                getString(R.string.err_map_no_latlng),
                new DialogHelper.DialogSuccessListener() {
                    @Override
                    public void onDialogConfirm() {
                        presenter.submit();
                    }});
        } else presenter.submit();
    }

    /**
     * Resets the visible form after a successful submit. mAnswer and the static caches are not
     * cleared here.
     */
    private void cleanData() {
        mInputTModel = new CheckPoint();
        mCheckPointInfo.setText("");
        mDescribe.setText("");
        mSelectPhotoView.recycle();
        mGroup.clearCheck();
        mLlytResult.setVisibility(View.GONE);
    }


    @Override
    protected boolean isEmpty() {
        // This screen always reports that it has content.
        return false;
    }

    @Override
    protected View onRequestContentView(Dict topDict, Dict bottomDict) {
        Intent intent = getIntent();
        // Intent extras can supply a point id and QR code when no model was passed in.
        mPointId = intent.getLongExtra("pointId", 0);
        String qrCode = intent.getStringExtra("qrCode");
        // A model is created only when a non-zero id arrived and no model exists, so a passed-in
        // model wins.
        if(mPointId != 0 && mInputTModel == null) {
            mInputTModel = new CheckPoint();
            mInputTModel.setPointId(mPointId);
            mInputTModel.setQrCode(qrCode);
        }


        int checkId = topDict.getDictId();
        View view;
        // Only the result tab gets the full form. The other tabs get a styled TextView that
        // onFirstLoadData4Content fills.
        if (checkId == DICT_ID_CHEKC) {
            view = initCheckUI();
        } else {
            view = new TextView(this);
            view.setBackgroundResource(R.drawable.selector_item_corner);
            ((TextView) view).setTextSize(TEXT_SIZE_MIDDLE);
        }
    return view;
}

    /**
     * Shows cached content text for the point type. On a miss it starts a sync, which calls this
     * method again once the dictionary has loaded.
     */
    private void updateContent(final TextView aTextView) {
        if (mPointType != 0) {
            if (mCheckPointContent.containsKey(mPointType)) {
                aTextView.setText(mCheckPointContent.get(mPointType));
            } else {
                LogUtil.loge("ScanCheckAty can not find the content key " + mPointType);
                syncContentDicts(aTextView);
            }
        } else {
            LogUtil.loge("ScanCheckAty updateContent but mPointType == 0");
        }
    }

    /**
     * Mirror of updateContent for the standard tab and cache.
     */
    private void updateStandard(final TextView aTextView) {
        if (mPointType != 0) {
            if (mCheckPointStandard.containsKey(mPointType)) {
                aTextView.setText(mCheckPointStandard.get(mPointType));
            } else {
                LogUtil.loge("ScanCheckAty can not find the standard key " + mPointType);
                syncStandardDicts(aTextView);
            }
        } else {
            LogUtil.loge("ScanCheckAty updateContent but mPointType == 0");
        }
    }

    /**
     * Allows one dictionary load at a time across instances, because the cache is static. A
     * placeholder entry makes the map non-empty, so later misses only log. Success replaces the
     * map and retries updateContent. If the type is still absent, that retry sees a non-empty map
     * and stops. Failure clears the map so the next miss loads again.
     */
    private void syncContentDicts(final TextView aTextView) {
        boolean first = true;
        synchronized (mCheckPointContent) {
            first = mCheckPointContent.isEmpty();
            if (first) {
                mCheckPointContent.put(1234L, "loading");
            }
        }
        if (first) {
            DictValue dictValue = SessionProxy.getDictValue();
            // The parent dictionary id comes from the session's dictionary values, or 0 when none
            // are available.
            long partentId = dictValue != null ? dictValue.getCheckContentDictValue() : 0;
            ListDictPresenter presenter = new ListDictPresenter(ScanCheckAty.this, ScanCheckAty.this, new OnListDataSucListener<Dict>() {

                @Override
                public void onSuccess(String message, List<Dict> data, int total) {
                    synchronized (mCheckPointContent) {
                        mCheckPointContent.clear();
                        for (Dict item : data) {
                            LogUtil.logd(String.format("dict content %d - %s", item.getDictId(), item.getDictName()));
                            // Int dictionary ids are widened to long keys so they match mPointType
                            // lookups.
                            mCheckPointContent.put((long) item.getDictId(), item.getDictName());
                        }
                        updateContent(aTextView);
                    }
                }

                @Override
                public void onFailed(String errorMsg, int errorCode, int currentPage) {
                    mCheckPointContent.clear();
                }

            }, partentId);
            presenter.load();
        } else {
            LogUtil.loge("syncContentDicts already sync");
        }
    }

    /**
     * Same single-load scheme as syncContentDicts, applied to the standard cache.
     */
    private void syncStandardDicts(final TextView aTextView) {
        boolean first = true;
        synchronized (mCheckPointStandard) {
            first = mCheckPointStandard.isEmpty();
            if (first) {
                mCheckPointStandard.put(1234L, "loading");
            }
        }
        if (first) {
            DictValue dictValue = SessionProxy.getDictValue();
            long partentId = dictValue != null ? Long.valueOf(dictValue.getCheckStardardDictValue()) : 0;
            ListDictPresenter presenter = new ListDictPresenter(ScanCheckAty.this, ScanCheckAty.this, new OnListDataSucListener<Dict>() {

                @Override
                public void onSuccess(String message, List<Dict> data, int total) {
                    synchronized (mCheckPointStandard) {
                        mCheckPointStandard.clear();
                        for (Dict item : data) {
                            LogUtil.logd(String.format("dict standard %d - %s", item.getDictId(), item.getDictName()));
                            mCheckPointStandard.put((long) item.getDictId(), item.getDictName());
                        }
                        updateStandard(aTextView);
                    }
                }

                @Override
                public void onFailed(String errorMsg, int errorCode, int currentPage) {
                    // Clearing the cache removes the placeholder, so the next miss starts a new
                    // load.
                    mCheckPointStandard.clear();
                }

            }, partentId);
            presenter.load();
        } else {
            LogUtil.loge("syncStandardDicts already sync");
        }
    }
}
