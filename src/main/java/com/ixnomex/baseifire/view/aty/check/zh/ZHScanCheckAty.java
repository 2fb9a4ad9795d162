/*
 * Runs an on-site inspection of one check point. The first tab holds the form: the point, its
 * location, a qualified or disqualified choice with reasons, a description and photos. The other
 * two tabs show the point's check content and check standard as text. Loading is chained: the
 * point detail fetched by QR code supplies the category list, that loads the check items, and
 * those load the point's existing hidden records before the reason list is drawn, so existing
 * records can force "disqualified" and lock their options. Chosen reasons collect in mAnswer and
 * submit sends them as JSON with the photos and the last location fix; scanning another code
 * starts a fresh copy of this screen.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.CheckScanQRcodeValidatePresenter;
import com.ixnomex.baseifire.presenter.check.ListCheckPointResultPresenter;
import com.ixnomex.baseifire.presenter.check.zh.DtlZHCheckPointPatrolPresenter;
import com.ixnomex.baseifire.presenter.check.zh.ListZHCheckHiddenRecordPresenter;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckPointRuleInfoPresenter;
import com.ixnomex.baseifire.presenter.check.zh.ZHScanCheckPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.GuideMultiAbsAty;
import com.ixnomex.baseifire.view.ListAbsAty;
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
import com.ixnomex.presenter.model.check.zh.ZHCheckHiddenRecord;
import com.ixnomex.presenter.model.check.zh.ZHCheckPointRuleInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The generic parameters are the content view type and the CheckPoint input model, which this
 * class reads and replaces through mInputTModel.
 */
public class ZHScanCheckAty extends GuideMultiAbsAty<View, CheckPoint> {

    /**
     * Intent extra keys for the minimum photo counts. onCreate reads them with a default of 1, and
     * the scan listener writes them when it starts the next check.
     */
    public static final String KEY_MIN_PHOTO_QUALIFIED = "KEY_MIN_PHOTO_QUALIFIED";
    public static final String KEY_MIN_PHOTO_DISQUALIFIED = "KEY_MIN_PHOTO_DISQUALIFIED";

    /**
     * Title from the "title" extra; it is forwarded to the next screen after a rescan.
     */
    private String mTitle;

    /**
     * Ids of the three top tabs built in getTopGuide. DICT_ID_CHEKC selects the form built by
     * initCheckUI; the other two get a scrolling text view.
     */
    private static final int DICT_ID_CHEKC = 1;
    private static final int DICT_ID_CHEKC_CONTENT = 2;
    private static final int DICT_ID_CHEKC_STARNDARD = 3;

    /**
     * Passed to TextView.setTextSize(float), so it is read in sp.
     */
    private static final int TEXT_SIZE_MIDDLE = 18;

    /**
     * Minimum photo counts checked by submit. onCreate overwrites them, and a missing extra gives
     * 1, so 0 only holds before onCreate.
     */
    private int mMinPhotoCntQualified = 0;
    private int mMinPhotoCntDisqualified = 0;

    /**
     * Static caches shared by every instance and kept after the activity closes. Content text is
     * keyed by point id; standard names are keyed by dictionary id and looked up with the point
     * type. A placeholder entry marks a load in progress, so only an empty map lets a sync start.
     */
    private static final HashMap<Long, String> mCheckPointContent = new HashMap<>();
    private static final HashMap<Long, String> mCheckPointStandard = new HashMap<>();

    private TextView mTvHiddenPrompt; // 隐患提示

    private TextView mCheckPointInfo;
    private TextView mPosition;

    /**
     * Set from the input model in initCheckUI and again from the downloaded point detail. A point
     * id of 0 blocks submit and the content tab.
     */
    private long mPointId;
    private long mPointType;
    private long mRuleId;
    private String mPointTypeName;

    private RadioGroup mGroup;
    private RadioButton mRadioQualified;
    private RadioButton mRadioDisqualified;
    private LinearLayout mLlytResult;
    private TextView mSubmitBtn;
    private TextView mDescribe;
    private ImageView mIvCamera;
    private TextView mTvTypes;
    private SelectPhotoView mSelectPhotoView;
    /**
     * Point-type dialog; showPointType builds it once and onDestroy drops it.
     */
    private AlertDialog mDialog;

    /**
     * Last location fix. It stays null until the first callback, and submit then sends -1 and asks
     * for confirmation.
     */
    private ChgLatLng mLatLng;

    private ListCheckPointResultPresenter mPresenter;
    private CheckScanQRcodeValidatePresenter mCheckQrcodePresenter;

    /**
     * Chosen reasons grouped by category, each entry holding only its selected items.
     * resultListener fills it, and so does createView for items locked by hidden records; submit
     * serializes it.
     */
    private List<CheckPointResult> mAnswer = new ArrayList<>();
    /**
     * Hidden records for this point. createView reads this field, so it must be set before
     * createResultView runs.
     */
    private List<ZHCheckHiddenRecord> mHiddenResult; // 返回的隐患数据

    /**
     * Receives the point detail fetched by QR code in initCheckUI and starts the check-item load
     * through mPresenter.
     */
    private OnGetDataListener<CheckPoint> downloadListener = new OnGetDataListener<CheckPoint>() {
        @Override
        public void onSuccess(String msg, CheckPoint rs) {
            mInputTModel = rs;
            if(rs != null) {
                mCheckPointInfo.setText(String.format("[%s]%s", rs.getPointTypeName(), rs.getPointName()));
                mPointId = rs.getPointId();
                mPointType = rs.getPointTypeId();
                mPointTypeName = rs.getPointTypeName();
                // A point without categories gets a single category built from its own type id and
                // name. The list handed to mPresenter is therefore never empty, and the point-type
                // dialog has at least one entry.
                if (rs.getCheckReqStaList() == null || CommUtil.isEmptyList(rs.getCheckReqStaList())) {
                    List<CheckPointResult> pointResultList = new ArrayList<>();
                    CheckPointResult checkPointResult = new CheckPointResult();
                    checkPointResult.setId(rs.getPointTypeId());
                    checkPointResult.setName(rs.getPointTypeName());
                    pointResultList.add(checkPointResult);
                    rs.setCheckReqStaList(pointResultList);
                }
                // mPresenter is loaded only here, so the reason list appears only after the point
                // detail arrives.
                mPresenter.setTypeList(rs.getCheckReqStaList());
                mPresenter.load();
            }
        }
    };

    /**
     * A header click toggles its category's item container, which createView stored as the tag of
     * both the text and the icon. The shared parent's selected state records whether the category
     * is expanded.
     */
    private View.OnClickListener typeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinearLayout parent = (LinearLayout) v.getParent();
            parent.setSelected(!parent.isSelected());
            View tag = (View) v.getTag();
            tag.setVisibility(parent.isSelected() ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * An item click toggles one reason. The tag is the one-item CheckPointResult built in
     * createView. The parent's selected state is the checked flag, so clicking the text or the
     * icon of a row flips the same flag.
     */
    private View.OnClickListener resultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinearLayout parent = (LinearLayout) v.getParent();
            parent.setSelected(!parent.isSelected());

            CheckPointResult tagType = (CheckPointResult) v.getTag();
            CheckPointResult.Result tagItem = tagType.getItem().get(0);

            if(parent.isSelected()) {
                // Merging a second item into an existing category entry depends on
                // CheckPointResult equality matching the per-row tag to the stored entry. A new
                // entry copies the tag's item list, so later additions leave the tag itself
                // unchanged.
                if(!mAnswer.contains(tagType)) {
                    List<CheckPointResult.Result> list = new ArrayList<>();
                    list.addAll(tagType.getItem());
                    mAnswer.add(new CheckPointResult(tagType.getId(), tagType.getName(), list));
                } else {
                    List<CheckPointResult.Result> items = mAnswer.get(mAnswer.indexOf(tagType)).getItem();
                    if(!items.contains(tagItem)) {
                        items.add(new CheckPointResult.Result(tagItem.getId(), tagItem.getName(), tagItem.getSn()));
                    }
                }
            } else {
                // Deselecting can leave a category with no items; submit drops such entries before
                // checking that a reason was chosen.
                if(mAnswer.contains(tagType)) {
                    List<CheckPointResult.Result> items = mAnswer.get(mAnswer.indexOf(tagType)).getItem();
                    if(items.contains(tagItem)) {
                        items.remove(tagItem);
                    }
                }
            }
        }
    };

    /**
     * Receives results from the scanner started by scanAgain.
     */
    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public boolean onScanFailed(int requestCode, int errCode, String result, String msg) {
            return false;
        }

        @Override
        public void onScanSuccess(int requestCode, final String mQrCode) {
            // Fetches rule info for the scanned code under the current rule id. Only on success is
            // a new check screen started, carrying the code, the rule id, the title and the rule's
            // photo minimums.
            ZHCheckPointRuleInfoPresenter presenter = new ZHCheckPointRuleInfoPresenter(
                    ZHScanCheckAty.this, ZHScanCheckAty.this, mQrCode, new OnGetDataListener<ZHCheckPointRuleInfo>() {
                @Override
                public void onSuccess(String msg, ZHCheckPointRuleInfo data) {
                    CheckPoint checkPoint = new CheckPoint();
                    checkPoint.setQrCode(mQrCode);
                    checkPoint.setIsBind(1);
                    checkPoint.setRuleId(mRuleId);

                    ListAbsAty.ListTransfer<CheckPoint> transfer = new ListAbsAty.ListTransfer<>();
                    transfer.inputModel = checkPoint;
                    transfer.title = mTitle;

                    Intent mIntent = new Intent();
                    mIntent.putExtra("title", mTitle);
                    // The qualified minimum comes from getPhotoNumQualified and the disqualified
                    // one from getPhotoNum.
                    mIntent.putExtra(KEY_MIN_PHOTO_QUALIFIED, data.getPhotoNumQualified());
                    mIntent.putExtra(KEY_MIN_PHOTO_DISQUALIFIED, data.getPhotoNum());

                    ZHScanCheckAty.start(ZHScanCheckAty.this,
                            transfer,
                            mIntent,
                            ZHScanCheckAty.class);
                }
            });

            presenter.setRuleId(mRuleId);
            presenter.get();
        }
    };

    /**
     * Qualified hides the reason list and disqualified shows it. Each case acts only when its
     * button is now checked, so the uncheck event of the other button changes nothing.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int viewId = buttonView.getId();
            switch (viewId) {
                case R.id.radio_qualified:
                    if (mRadioQualified.isChecked()) {
                        mLlytResult.setVisibility(View.GONE);
                    }
                    break;

                case R.id.radio_disqualified:
                    if (mRadioDisqualified.isChecked()) {
                        mLlytResult.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Shared by the clickable views of the form and dispatched by identity. The point name opens
     * its detail, the position shows the fix on a map, the camera icon takes a photo, the type
     * label lists the categories and the button submits.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mCheckPointInfo)) {
                DtlZHCheckPatrolPointAty.start(ZHScanCheckAty.this, mInputTModel, DtlZHCheckPatrolPointAty.class);
            } else if (v.equals(mPosition)) {
                MapHelper.showStamp(ZHScanCheckAty.this, mLatLng, getString(R.string.sub_detail_position));
            } else if (v.equals(mIvCamera)) {
                mSelectPhotoView.takePhoto();
            } else if (v.equals(mTvTypes)) {
                showPointType();
            } else if (v.equals(mSubmitBtn)) {
                submit();
            }
        }
    };

    /**
     * Runs after a successful submit: it notifies the change listener, then asks whether to check
     * another point. Confirming resets the form and opens the scanner before finishing, so the
     * next check runs in a new screen. Cancelling reports an add with null and finishes.
     */
    private OnGetDataListener<Long> mSuccessCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long data) {
            if (mOnDtlDataChangeListener != null) {
                mOnDtlDataChangeListener.onDataChanged(mInputTModel);
            }
            DialogHelper.showDialog(ZHScanCheckAty.this, msg, getString(R.string.check_point_check_again), false,
                    new DialogHelper.DialogListener() {
                        @Override
                        public void onDialogConfirm() {
                            cleanData();
                            scanAgain();
                            finish();
                        }

                        @Override
                        public void onDialogCancel() {
                            if (mOnDtlDataChangeListener != null) {
                                mOnDtlDataChangeListener.onDataAdd(null);
                            }
                            finish();
                        }

                        @Override
                        public void onDialogDismiss() {
                        }
                    });
        }
    };

    /**
     * Started in onResume and stopped in onPause, so fixes arrive only while the screen is in the
     * foreground.
     */
    private LocationService.IOnLocationListener mIOnLocationListener = new LocationService.IOnLocationListener() {

        @Override
        public void onExactLocation() {

        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Created on the first fix; from then on submit treats the location as known.
            if (mLatLng == null) {
                mLatLng = new ChgLatLng();
            }
            mLatLng.lat = location.getLatitude();
            mLatLng.lng = location.getLongitude();
            // The position view exists only after initCheckUI has run, and a fix can arrive before
            // that.
            if (mPosition != null) {
                mPosition.setText(String.format("%s:%s", getString(R.string.check_dtl_point_position), location.getAddrStr()));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty title falls back to the generic check title.
        mTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        } else {
            setTitle(R.string.guide_check);
        }
        mMinPhotoCntQualified = getIntent().getIntExtra(KEY_MIN_PHOTO_QUALIFIED, 1);
        mMinPhotoCntDisqualified = getIntent().getIntExtra(KEY_MIN_PHOTO_DISQUALIFIED, 1);

        // The search button is turned into the scan button; onSearchBtnClick starts the scanner.
        this.setSearchBtnSrcId(R.mipmap.barbtn_scan);
        this.setSearchEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared dictionary dialog and drops the cached type dialog.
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

    @Override
    protected void onSearchBtnClick(View clickView) {
        scanAgain();
    }

    @Override
    public void onBackPressed() {
        // Back first returns to the result tab, and only from that tab does it leave the screen.
        if (mTopGuidePosition == 0) {
            super.onBackPressed();
        } else {
            setTopGuidePosition(0, true);
        }
    }

    /**
     * Uses request code 0; results come back through mOnScanListener.
     */
    private void scanAgain() {
        CaptureActivity.scan(this, 0, mOnScanListener);
    }

    /**
     * Builds the result tab. Without an input model, the point is taken from the extras qrCode,
     * checkPointId, pointType and ZHCheckRuleId. The screen finishes when the id is 0 and the code
     * is empty.
     */
    private View initCheckUI() {
        View view = View.inflate(this, R.layout.aty_zh_scan_check, null);
        if (mInputTModel == null) {
            String qrCode = getIntent().getStringExtra("qrCode");
            long id = getIntent().getLongExtra("checkPointId", 0);
            int pointType = getIntent().getIntExtra("pointType", 0);
            long ruleId = getIntent().getLongExtra("ZHCheckRuleId", 0);

            if (id == 0 && TextUtils.isEmpty(qrCode)) {
                finish();
                return view;
            }
            mInputTModel = new CheckPoint();
            mInputTModel.setPointId(id);
            mInputTModel.setQrCode(qrCode);
            mInputTModel.setPointTypeId(pointType);
            mInputTModel.setRuleId(ruleId);
        }

        String qrCode = mInputTModel.getQrCode();
        mPointId = mInputTModel.getPointId();
        mPointType = mInputTModel.getPointTypeId();

        // The same guard applies to a model passed in by the caller, which may also lack both
        // keys.
        if (TextUtils.isEmpty(qrCode) && mPointId == 0) {
            LogUtil.loge("ScanCheckAty don't have qrcode or pointId !!!");
            finish();
            return view;
        }

        mTvHiddenPrompt = view.findViewById(R.id.tv_hidden_prompt);
        mCheckPointInfo = (TextView) view.findViewById(R.id.tv_scan_check_point);
        mPosition = (TextView) view.findViewById(R.id.tv_scan_check_position);
        mGroup = view.findViewById(R.id.radio_group);
        mRadioQualified = view.findViewById(R.id.radio_qualified);
        mRadioDisqualified = view.findViewById(R.id.radio_disqualified);
        mLlytResult = view.findViewById(R.id.llyt_result);
        mSubmitBtn = (TextView) view.findViewById(R.id.btn_com_operate);
        mDescribe = (TextView) view.findViewById(R.id.edt_scan_check_describe);
        mIvCamera = (ImageView) view.findViewById(R.id.iv_camera);
        mTvTypes = (TextView) view.findViewById(R.id.tv_types);
        mSelectPhotoView = (SelectPhotoView) view.findViewById(R.id.photo_point);
        // Holds at most five photos. enableAddPhoto(false) is set here, and photos are taken
        // through the camera icon, which calls takePhoto.
        mSelectPhotoView.setMaxCount(5);
        mSelectPhotoView.enableAddPhoto(false);

        mCheckPointInfo.setOnClickListener(mOnClickListener);
        mPosition.setOnClickListener(mOnClickListener);
        mIvCamera.setOnClickListener(mOnClickListener);
        mTvTypes.setOnClickListener(mOnClickListener);
        mSubmitBtn.setOnClickListener(mOnClickListener);
        mRadioQualified.setOnCheckedChangeListener(mOnCheckChangeListener);
        mRadioDisqualified.setOnCheckedChangeListener(mOnCheckChangeListener);

        // Check items for the rule and type list arrive here. Before they are drawn, the point's
        // hidden records are loaded so createView knows which options to lock. mPointId is read
        // when the items arrive, after downloadListener has set it.
        mPresenter = new ListCheckPointResultPresenter(this, this, new OnListDataListener<CheckPointResult>() {
            @Override
            public void onSuccess(String msg, final List<CheckPointResult> resultList, int count) {
                ListZHCheckHiddenRecordPresenter hiddenPresnetr = new ListZHCheckHiddenRecordPresenter(
                        ZHScanCheckAty.this,
                        new OnLoadDataListener() {
                            @Override
                            public void showLoading() {
                                ZHScanCheckAty.this.showLoading();
                            }

                            @Override
                            public void hideLoading() {
                                ZHScanCheckAty.this.hideLoading();
                            }

                            // When the hidden-record load reports an error, the items are still
                            // drawn with mHiddenResult as it was, so this load locks nothing.
                            @Override
                            public void showError(String msg, int errCode) {
                                mTvHiddenPrompt.setVisibility(View.GONE);
                                if (resultList == null || CommUtil.isEmptyList(resultList)) {
                                    return;
                                }
                                LinearLayout resultView = createResultView(resultList);
                                // Removing the old children first keeps repeated loads from
                                // stacking duplicate lists.
                                mLlytResult.removeAllViews();
                                mLlytResult.addView(resultView);
                            }
                        },
                        new OnListDataListener<ZHCheckHiddenRecord>() {

                            @Override
                            public void onSuccess(String msg, List<ZHCheckHiddenRecord> rsList, int count) {
                                // Stored before createResultView runs, because createView reads
                                // it.
                                mHiddenResult = rsList;
                                // 有隐患锁定【不合格】，并锁定已有隐患的选项 且无法修改
                                if (mHiddenResult != null && mHiddenResult.size() > 0) {
                                    // Existing records force "disqualified" and disable both
                                    // buttons. If that button was not already checked, checking it
                                    // fires mOnCheckChangeListener, which shows the reason list.
                                    mTvHiddenPrompt.setVisibility(View.VISIBLE);
                                    mRadioDisqualified.setChecked(true);
                                    mRadioQualified.setEnabled(false);
                                    mRadioDisqualified.setEnabled(false);
                                } else {
                                    mTvHiddenPrompt.setVisibility(View.GONE);
                                }
                                if (resultList == null || CommUtil.isEmptyList(resultList)) {
                                    return;
                                }
                                LinearLayout resultView = createResultView(resultList);
                                mLlytResult.removeAllViews();
                                mLlytResult.addView(resultView);
                            }

                            @Override
                            public void onFailed(String msg, int errCode, int subCode) {
                            }
                        }, mPointId);
                hiddenPresnetr.setSearchType(1);
                hiddenPresnetr.setSearchItemType(1);
                hiddenPresnetr.load();
            }

            @Override
            public void onFailed(String msg, int errCode, int subCode) {

            }
        });

        // The rule id comes from the input model. The same id is used by submit, rescans and the
        // content sync.
        mRuleId = mInputTModel.getRuleId();
        mPresenter.setRuleId(mRuleId);
        mPresenter.setItemType(1);

        // The point detail is fetched only when the model has no photos. This fetch is what
        // triggers the item load through downloadListener.
        if (CommUtil.isEmptyList(mInputTModel.getPhotos())) {
            DtlZHCheckPointPatrolPresenter presenter = new DtlZHCheckPointPatrolPresenter(this, this, downloadListener);
            presenter.setQrCode(mInputTModel.getQrCode());
            presenter.get();
        }
        return view;
    }

    /**
     * Lays out the reasons. With several categories, each gets a numbered header followed by its
     * item container, and the container stays hidden unless a hidden record selected the header.
     * With exactly one category, its items are listed directly without a header, and an empty list
     * gives an empty layout. For example, categories A and B produce "1.A", A's items, "2.B", then
     * B's items.
     */
    private LinearLayout createResultView(final List<CheckPointResult> resultList) {
        LinearLayout v = new LinearLayout(this);
        int padding = DisplayUtil.dp2px(10);
        v.setPadding(padding, 0, 0, 0);
        v.setOrientation(LinearLayout.VERTICAL);

        if (resultList.size() > 1) {// 多个类别
            for (CheckPointResult checkPointResult : resultList) {
                if (checkPointResult == null) {
                    continue;
                }

                LinearLayout container = new LinearLayout(this);
                container.setPadding(padding, 0, 0, 0);
                container.setOrientation(LinearLayout.VERTICAL);
                // indexOf returns the first equal entry, so headers are numbered from 1 in list
                // order.
                View view = createView(true, resultList.indexOf(checkPointResult) + 1, container, checkPointResult, null);
                container.setVisibility(view.isSelected() ? View.VISIBLE : View.GONE);
                v.addView(view);

                for (CheckPointResult.Result checkResultContent : checkPointResult.getItem()) {
                    if (checkResultContent == null) {
                        continue;
                    }
                    container.addView(createView(false, 0, null, checkPointResult, checkResultContent));
                }

                v.addView(container);
            }
        } else if (resultList.size() == 1) {
            CheckPointResult checkPointResult = resultList.get(0);
            for (CheckPointResult.Result checkResultContent : checkPointResult.getItem()) {
                v.addView(createView(false, 0, null, checkPointResult, checkResultContent));
            }
        }
        return v;
    }

    /**
     * Creates one row. With main set, it is a category header numbered by index that toggles
     * container. Otherwise it is an item row labelled with its serial number and name, and tagged
     * with a one-item copy of its category for resultListener. A row matching a hidden record is
     * shown selected and disabled, and a locked item is also added to mAnswer so it is submitted
     * although it can't be clicked.
     */
    public View createView(boolean main, int index, LinearLayout container,
                           CheckPointResult checkPointResult, CheckPointResult.Result checkResultContent) {

        boolean isHaveHidden = false; // 本选项是否已经有隐患
        // 1、如果没有隐患记录 则所有的选项都可以点击
        // 2、如果有隐患记录 则可以点击本隐患的 和 没有隐患的选项；禁止点击存在隐患的选项并选中
        if(this.mHiddenResult != null && this.mHiddenResult.size() > 0) {
            for (ZHCheckHiddenRecord record:mHiddenResult) {
                // Headers match on the record's type id and items on its standard item id; any
                // single matching record locks the row.
                if (main ? record.getTypeId() == checkPointResult.getId() : record.getStaItemId() == checkResultContent.getId()) {
                    isHaveHidden = true;
                }
            }
        }

        View view = View.inflate(this, R.layout.item_check_point_result, null);
        TextView result = (TextView) view.findViewById(R.id.tv_result);
        ImageView ivResult = (ImageView) view.findViewById(R.id.iv_result);
        if (main) {
            result.setText(index + "." + checkPointResult.getName());
            result.setTag(container);
            ivResult.setTag(container);
            result.setOnClickListener(typeListener);
            ivResult.setOnClickListener(typeListener);
        } else {
            result.setText(checkResultContent.getSn() + "." + checkResultContent.getName());

            // Each row gets its own CheckPointResult, so its tag holds only that row's item.
            CheckPointResult pointResult = new CheckPointResult(checkPointResult.getId(), checkPointResult.getName());
            pointResult.getItem().add(checkResultContent);
            result.setTag(pointResult);
            ivResult.setTag(pointResult);
            result.setOnClickListener(resultListener);
            ivResult.setOnClickListener(resultListener);
        }

        // 存在隐患选中此选项，且锁定从而限制点击
        if(isHaveHidden) {
            ivResult.setSelected(true);
            result.setEnabled(false);
            ivResult.setEnabled(false);
            view.setSelected(true);
            if(!main) {
                // The presence check uses the tag, while the index lookup uses the original
                // category, so both rely on equality with the stored entry.
                if(!mAnswer.contains((CheckPointResult) ivResult.getTag())) {
                    mAnswer.add((CheckPointResult) ivResult.getTag());
                } else {
                    List<CheckPointResult.Result> items = mAnswer.get(mAnswer.indexOf(checkPointResult)).getItem();
                    if(!items.contains(checkResultContent)) {
                        items.add(checkResultContent);
                    }
                }
            }
        }

        return view;
    }

    /**
     * Lists the current point's category names in a dialog that is built once and then reused, so
     * the list reflects the model at the first opening.
     */
    private void showPointType() {
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self);

            builder.setTitle(getString(R.string.check_dtl_point_type));

            ScrollView scrollView = new ScrollView(this);
            // The height is 200 pixels, not dp.
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 200));

            LinearLayout ll = new LinearLayout(this);
            ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.VERTICAL);
            int padding = DisplayUtil.dp2px(5);
            ll.setPadding(DisplayUtil.dip2px(30), 0, 0, 0);

            if (!CommUtil.isEmptyList(mInputTModel.getCheckReqStaList())) {
                int i = 0;
                for (CheckPointResult type : mInputTModel.getCheckReqStaList()) {
                    TextView tvContent = new TextView(this);
                    tvContent.setPadding(padding, padding, padding, padding);
                    tvContent.setText(++i + "." + type.getName());
                    // The dimension is already in pixels, so it is applied with the pixel unit.
                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_small));
                    ll.addView(tvContent);
                }
            }
            scrollView.addView(ll);
            builder.setView(scrollView);

            builder.setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            mDialog = builder.create();
        }
        mDialog.show();
    }

    /**
     * An invalid or unbound QR code offers a rescan: confirming opens the scanner and finishes
     * this screen, and cancelling just finishes. Other errors go to the base handling.
     */
    @Override
    public void showError(String msg, int errCode) {
        if (errCode == ApiError.ERROR_INVALID_QRCODE || errCode == ApiError.ERROR_UNBIND_QRCODE) {
            DialogHelper.showDialog(this, msg, getString(R.string.check_point_qr_scan_again), false,
                    new DialogHelper.DialogSuccessListener() {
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
            super.showError(msg, errCode);
        }
    }

    /**
     * Validates and sends the result. Disqualified needs a description, at least
     * mMinPhotoCntDisqualified photos and one reason, and sends mAnswer as JSON. Qualified needs
     * only mMinPhotoCntQualified photos and sends an empty answer. For example, with the default
     * minimum of 1 and no photo, submit stops with a toast.
     */
    private void submit() {

        if (mPointId == 0) {
            ToastUtil.showLongToast(this, R.string.err_unique_id);
            return;
        }

        String desc = mDescribe.getText().toString();
        String answer = "";
        final List<String> urls = mSelectPhotoView.getLocalPhotos();

        if (mRadioDisqualified.isChecked()) {
            if (TextUtils.isEmpty(desc)) {
                ToastUtil.showToast(this, getString(R.string.err_detail_write, getString(R.string.describe)));
                return;
            }

            if (urls.size() < mMinPhotoCntDisqualified) {
                ToastUtil.showToast(this, getString(R.string.err_count_mix_photo, mMinPhotoCntDisqualified));
                return;
            }

            // Drops categories whose items were all deselected, so an entry that resultListener
            // left empty doesn't count as a reason.
            if(!mAnswer.isEmpty()) {
                List<Object> list = new ArrayList<>();
                for(CheckPointResult result : mAnswer) {
                    if(result.getItem().isEmpty()) {
                        list.add(result);
                    }
                }
                mAnswer.removeAll(list);
            }

            if(mAnswer.isEmpty()) {
                ToastUtil.showToast(this, getString(R.string.err_select_emtpy_fmt, getString(R.string.check_patrol_reason)));
                return;
            }

            Gson gson = new Gson();
            answer = gson.toJson(mAnswer);

        } else if (mRadioQualified.isChecked()) {
            if (urls.size() < mMinPhotoCntQualified) {
                ToastUtil.showToast(this, getString(R.string.err_count_mix_photo, mMinPhotoCntQualified));
                return;
            }
        } else {
            ToastUtil.showToast(this, getString(R.string.err_select_emtpy_fmt, getString(R.string.check_record_result)));
            return;
        }

        // Both coordinates are -1 when no fix has arrived yet.
        double lat = mLatLng != null ? mLatLng.lat : -1.0d;
        double lng = mLatLng != null ? mLatLng.lng : -1.0d;

        // The result flag is 1 for disqualified and 0 for qualified; by this point one of the two
        // buttons is checked.
        final ZHScanCheckPresenter presenter = new ZHScanCheckPresenter(
                this,
                this,
                mSuccessCallback,
                mPointId, !mRadioQualified.isChecked() ? 1 : 0, desc,
                lat, lng, answer);

        presenter.setRuleId(mRuleId);

        if (mSelectPhotoView != null) {
            presenter.setFiles(urls);
        }

        // Without a fix, the user must confirm sending without a location. Declining leaves the
        // form as it is.
        if (mLatLng == null) {
            DialogHelper.showDialog(
                    this,
                    getString(R.string.err_duty_response_no_latlng),
                    getString(R.string.err_map_no_latlng),
                    new DialogHelper.DialogSuccessListener() {
                        @Override
                        public void onDialogConfirm() {
                            presenter.submit();
                        }
                    });
            return;
        }

        presenter.submit();
    }

    /**
     * Resets the form after a submit, before the screen moves on to a new scan.
     */
    private void cleanData() {
        mInputTModel = new CheckPoint();
        mCheckPointInfo.setText("");
        mDescribe.setText("");
        mSelectPhotoView.recycle();
        mGroup.clearCheck();
        mLlytResult.setVisibility(View.GONE);
    }

    /**
     * The tab order fixes the positions used by getTopInitPos and onBackPressed: position 0 is the
     * result form.
     */
    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> dicts = new ArrayList<>();
        dicts.add(new Dict(DICT_ID_CHEKC, getString(R.string.guide_check_result)));
        dicts.add(new Dict(DICT_ID_CHEKC_CONTENT, getString(R.string.guide_check_content)));
        dicts.add(new Dict(DICT_ID_CHEKC_STARNDARD, getString(R.string.guide_check_standard)));
        return dicts;
    }

    @Override
    protected void onTopGuideChanged(View contentView, Dict newTopDict) {

    }

    /**
     * The result tab gets the form from initCheckUI. The other tabs get a scrolling text view
     * whose TextView is stored as the view's tag, where onFirstLoadData4Content finds it.
     */
    @Override
    protected View onRequestContentView(Dict topDict, Dict bottomDict) {
        View contentView;

        if (topDict.getDictId() != DICT_ID_CHEKC) {
            contentView = new ScrollView(this);
            TextView tvContent = new TextView(this);

            int innerMargin = DisplayUtil.dip2px(10);
            int outerMargin = DisplayUtil.dip2px(5);

            tvContent.setTextSize(TEXT_SIZE_MIDDLE);
            tvContent.setPadding(innerMargin, innerMargin, innerMargin, innerMargin);

            contentView.setTag(tvContent);
            ((ScrollView) contentView).addView(tvContent);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(outerMargin, outerMargin, outerMargin, outerMargin);
            contentView.setLayoutParams(params);
            contentView.setBackgroundResource(R.drawable.selector_item_corner);
        } else {
            contentView = initCheckUI();
        }

        return contentView;
    }

    @Override
    protected boolean isEmpty() {
        return false;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        // No bottom tabs.
        return null;
    }

    @Override
    protected void onClearData4Content(View contentView, boolean isOnBottomChanged) {

    }

    @Override
    protected void onRightBtnClick(View v) {

    }

    /**
     * Shows the cached content text for mPointId. On a miss it clears the whole cache and starts a
     * sync. That sync's success stores the text under mPointId and calls back here, so the second
     * pass finds it.
     */
    private void updateContent(TextView tvContent) {
        if (mPointId != 0) {
            if (mCheckPointContent.containsKey(mPointId)) {
                tvContent.setText(mCheckPointContent.get(mPointId));
            } else {
                LogUtil.loge("ScanCheckAty can not find the content key " + mPointId);
                mCheckPointContent.clear();
                syncContentDicts(tvContent);
            }
        } else {
            LogUtil.loge("ScanCheckAty updateContent but mPointType == 0");
        }
    }

    /**
     * Shows the standard name stored under the point type id. On a miss it asks for a sync; if the
     * cache is already filled, the sync only logs, so a type with no entry leaves the view empty
     * instead of looping.
     */
    private void updateStandard(TextView tvStandard) {
        if (mPointType != 0) {
            if (mCheckPointStandard.containsKey(mPointType)) {
                tvStandard.setText(mCheckPointStandard.get(mPointType));
            } else {
                LogUtil.loge("ScanCheckAty can not find the standard key " + mPointType);
                syncStandardDicts(tvStandard);
            }
        } else {
            LogUtil.loge("ScanCheckAty updateContent but mPointType == 0");
        }
    }

    /**
     * Starts at most one content load at a time. The empty check and the placeholder insert run
     * under the map's lock, so a second caller finds the map non-empty and skips.
     */
    private void syncContentDicts(final TextView tvContent) {
        boolean canSync;
        synchronized (mCheckPointContent) {
            canSync = mCheckPointContent.isEmpty();
            if (canSync) {
                mCheckPointContent.put(1234l, "loading");
            }
        }
        if (canSync) {

            ListCheckPointResultPresenter presenter = new ListCheckPointResultPresenter(
                    this, this, new OnListDataListener<CheckPointResult>() {
                @Override
                public void onSuccess(String msg, final List<CheckPointResult> rsList, int count) {
                    // Clears the placeholder before the real entry is stored.
                    mCheckPointContent.clear();
                    // Builds one block per category: its position, its name, then one line per
                    // item, with blocks separated by a blank line. For example, category A with
                    // items x and y, and B with z, give "1. A", two indented dotted lines, a blank
                    // line, "2. B" and one dotted line.
                    String content = StringUtil.mergeItems(rsList, new StringUtil.IStringPicker<CheckPointResult>() {
                        @Override
                        public String getString(final CheckPointResult input) {
                            final List<CheckPointResult.Result> items = input.getItem();

                            return (rsList.indexOf(input) + 1) + ". " +
                                    input.getName() + "\n" +
                                    StringUtil.mergeItems(items, new StringUtil.IStringPicker<CheckPointResult.Result>() {

                                        @Override
                                        public String getString(CheckPointResult.Result input) {
                                            return "\t\t\u00b7" + " " + input.getName();
                                        }
                                    }, "\n");
                        }
                    }, "\n\n");
                    mCheckPointContent.put(mPointId, content);
                    updateContent(tvContent);
                }

                @Override
                public void onFailed(String msg, int errCode, int subCode) {
                    // Clearing removes the placeholder so a later visit can retry.
                    mCheckPointContent.clear();
                }
            });
            presenter.setRuleId(mRuleId);
            presenter.setTypeList(mInputTModel.getCheckReqStaList());
            presenter.load();
        } else {
            LogUtil.loge("syncContentDicts already sync");
        }
    }

    /**
     * Uses the same single-load guard as the content sync.
     */
    private void syncStandardDicts(final TextView tvStandard) {
        boolean canSync;
        synchronized (mCheckPointStandard) {
            canSync = mCheckPointStandard.isEmpty();
            if (canSync) {
                mCheckPointStandard.put(1234l, "loading");
            }
        }
        if (canSync) {
            DictValue dictValue = SessionProxy.getDictValue();
            // The dictionary id is parsed from the session's dictionary values, or is 0 when they
            // are absent.
            long checkStandardId = (dictValue != null) ? Long.valueOf(dictValue.getCheckStardardDictValue()) : 0;

            new ListDictPresenter(this, this, new OnListDataSucListener<Dict>() {

                @Override
                public void onSuccess(String msg, List<Dict> rs, int count) {
                    // Refills the map under its lock with dictionary id to name.
                    synchronized (mCheckPointStandard) {
                        mCheckPointStandard.clear();
                        for (Dict dict : rs) {
                            LogUtil.logd(String.format("dict standard %d - %s", dict.getDictId(), dict.getDictName()));
                            mCheckPointStandard.put((long) dict.getDictId(), dict.getDictName());
                        }

                        // Called with the map now filled, so a missing key only logs instead of
                        // starting another load.
                        updateStandard(tvStandard);
                    }
                }

                @Override
                public void onFailed(String msg, int errCode, int subCode) {
                    mCheckPointStandard.clear();
                }
            }, checkStandardId).load();
        } else {
            LogUtil.loge("syncStandardDicts already sync");
        }
    }

    /**
     * Fills the text tabs the first time they load. The result tab needs nothing here, since
     * initCheckUI starts its own loads.
     */
    @Override
    protected void onFirstLoadData4Content(View contentView) {
        Dict topDict = getCurrentTopDict();
        if (topDict != null) {
            if (topDict.getDictId() == DICT_ID_CHEKC_CONTENT) {
                updateContent((TextView) contentView.getTag());
            } else if (topDict.getDictId() == DICT_ID_CHEKC_STARNDARD) {
                updateStandard((TextView) contentView.getTag());
            }
        }
    }

    @Override
    protected void onBottomGuideChanged(View contentView, Dict newBottomDict) {

    }

    @Override
    protected int getBottomInitPos() {
        return 0;
    }

    /**
     * Opens on the result tab.
     */
    @Override
    protected int getTopInitPos() {
        return 0;
    }
}
