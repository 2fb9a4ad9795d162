/*
 * Shows a fire-safety inspection form as an expandable list and lets the user answer, save and
 * submit it, or confirm, reject or delete a record. The form type from the intent picks edit
 * rights, the download mode and the buttons. The download presenter fills the adapter and an info
 * header. Every answer change is saved through the submit presenter, and submitting first requires
 * every item to be answered. If any dangers are flagged, they are shown in a review panel with a
 * reinspection date before the final submit. initTable must run before the submit presenter is
 * built, because it sets mInspectTime and isLocalCache.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.scheck.CheckSAgencyRecordDealPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.mesh.FormAdapter;
import com.ixnomex.baseifire.view.element.plan.ElementButtons;
import com.ixnomex.baseifire.view.element.plan.ElementPlanBase;
import com.ixnomex.commom.pulltorefresh.Pull2RefreshHelper;
import com.ixnomex.map.LocationService;
import com.ixnomex.presenter.model.from.InspectionRecordsAnswer;
import com.ixnomex.presenter.model.mix.InspectInfo;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;
import com.ixnomex.utils.ViewProUtil;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 消防表单
 */
public class FormAty extends DtlAbsTransferAty<SelfCheckAgency> {

    public static final String KEY_FORM_TYPE = "KEY_FORM_TYPE";

    public static final String KEY_INSPECT_TIME = "KEY_INSPECT_TIME";

    public static final String KEY_CHECK_ID = "CheckId";

    public static final String KEY_BUTTON = "Button";

    public static final String KEY_LOCAL_CACHE = "KEY_LOCAL_CACHE";

    /**
     * Form type values read from KEY_FORM_TYPE. They look like bit flags, but initTable compares
     * them by equality, so a combined value falls into its default branch.
     */
    public static final int CHECK_FUNC_START_INSPECT    = 0x01;

    public static final int CHECK_FUNC_CONTINUE_INSPECT = 0x02;

    public static final int CHECK_FUNC_CONTINUE_DEAL = 0x04;

    public static final int CHECK_FUNC_CONTINUE_HIDDEN = 0x08;

    /**
     * Title for the normal list; setDangerResultView restores it when the danger panel closes.
     */
    private int mNormalTitleId;

    private ExpandableListView mListView;

    private LinearLayout mEnterpriseInfo;

    private TextView mEnterpriseInfoTitle;

    private ExpandableListView mDangerListView;

    private FormAdapter mAdapter;

    /**
     * Loads the answers and info for mCheckId. It is used once at startup and again on each
     * pull-to-refresh.
     */
    private CheckPresenter.DownloadAnsPresenter mDlInfoPresenter;

    /**
     * Built once in onCreate and shared by saveForm, submit and the photo retry dialog, so all of
     * them write into the same pending record.
     */
    private CheckPresenter.SubmitPresenter mSubmitPresenter;

    /**
     * Read-only adapter for the danger panel. It is created lazily on the first submit that has
     * dangers and then reused.
     */
    private FormAdapter mDangerAdapter;

    private LinearLayout mResultView;

    private View mReinspectTimeLayout;

    private TextView mReinspectTime;

    private TextView mDangerCancelBtn;

    private TextView mDangerConfirmBtn;

    private ImageView mLeftTimeBtn;

    private ImageView mRightTimeBtn;

    private long mCheckId;

    /**
     * Reinspection date sent on confirm. It is reset to the current time each time the danger
     * panel opens and moved one day at a time by the arrow buttons.
     */
    private Calendar mReinspectCalendar;

    /**
     * Set in initTable to 1 for every fixed type, or from KEY_INSPECT_TIME for local cache; it is
     * passed to both presenters.
     */
    private int mInspectTime;

    /**
     * When true, the main list is filtered to the answers returned by the download.
     */
    private boolean isFilterForm;

    /**
     * When true, onCreate does not start the location service, so saves carry a location only if
     * the service already holds one.
     */
    private boolean isLocalCache = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mInputTModel comes from the superclass; without it the screen closes before any layout
        // is inflated.
        if (mInputTModel == null) {
            finish();
            return;
        }
        BaseActivity.SingleTopViewHelper.instance(this).showTopView();
        setContentView(R.layout.aty_form);

        LinearLayout selectView = (LinearLayout) findViewById(R.id.ll_form_select);
        mResultView = (LinearLayout) findViewById(R.id.ll_form_danger_result);
        mResultView.setOnClickListener(mOnClickListener);
        // The danger panel starts hidden and only appears through showDangerConfirmView. A click
        // on the panel itself falls into an empty branch of mOnClickListener.
        mResultView.setVisibility(View.GONE);
        mResultView.setEnabled(false);

        int formType = getIntent().getIntExtra(KEY_FORM_TYPE, 0);
        mCheckId = getIntent().getLongExtra(KEY_CHECK_ID, 0);
        int btnFunction = getIntent().getIntExtra(KEY_BUTTON, 0);
        // initTable returns true only for start-inspect and continue-deal, so only those two types
        // get an action button bar.
        boolean init = initTable(formType);

        if (init) {
            int pixel = getResources().getDimensionPixelOffset(R.dimen.edge_distance_small);
            ElementButtons planButtons = new ElementButtons(this, mCheckMoreListener);
            planButtons.setBtnDivide(pixel);
            // Only continue-deal uses the caller's button set from KEY_BUTTON, such as affirm,
            // reject or delete. Start-inspect gets a single submit button.
            if (formType == CHECK_FUNC_CONTINUE_DEAL) {
                planButtons.setBtnFunctions(btnFunction);
            }else {
                planButtons.setBtnFunctions(ElementButtons.BtnFunction.FUNC_SUBMIT);
            }
            selectView.addView(planButtons.getRootView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (savedInstanceState != null) {
            // Stores the first visible list position saved below. The mInspectCallback applies it
            // with setSelection once data arrives. The field initializer at its declaration runs
            // before onCreate, so this value is not overwritten.
            mInitScrollY = savedInstanceState.getInt("scrolly");
            LogUtil.logd("FormAty init with scrolly " + mInitScrollY);
        }
        // Needs mInspectTime, which initTable set above. The last argument is an empty string.
        mSubmitPresenter = new CheckPresenter.SubmitPresenter(this, this, mSubmitCallback,
                mPhotoCallback, mInputTModel.getAgencyId(), mInputTModel.getTableId(),
                mInputTModel.getTableVersion(), formType, mInspectTime,
                mInputTModel.getAgencyName(), mInputTModel.getAddress(), "");

        // isLocalCache was read inside initTable, so this check depends on that call having run.
        if (!isLocalCache){
            LocationService.getInstance().start(mIOnLocationListener);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mListView != null) {
            // Saves the first visible flat position, not a pixel offset, under the same "scrolly"
            // key that onCreate reads.
            outState.putInt("scrolly", mListView.getFirstVisiblePosition());
            LogUtil.logd("FormAty onSaveInstanceState with scrolly " + mListView.getFirstVisiblePosition());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both adapters are released before the location listener is removed and the superclass is
        // torn down. The danger adapter may never have been created.
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        if (mDangerAdapter != null) {
            mDangerAdapter.destroy();
        }
        BaseActivity.SingleTopViewHelper.instance(this).hideTopView();
        LocationService.getInstance().stop(mIOnLocationListener);
        super.onDestroy();
        System.gc();
    }

    /**
     * Maps the form type to title, edit rights, answer and remark visibility, download mode and
     * filtering. It then builds the main list and adapter and starts the first download. Example:
     * continue-hidden hides answers and remarks, uses download mode 2 and filters the list, but
     * returns false, so no buttons are added.
     */
    private boolean initTable(int formType) {
        LogUtil.logd("initTable formType " + formType);
        boolean init = false;
        isLocalCache = getIntent().getBooleanExtra(KEY_LOCAL_CACHE,false);
        int downloadMode = 1;
        boolean canEdit = false;
        boolean displayAnswers = true;
        boolean displayRemarks = true;
        switch (formType) {
            case CHECK_FUNC_START_INSPECT:
                init = true;
                mNormalTitleId = R.string.check_table_record;
                mInspectTime = 1;
                canEdit = true;
                break;
            case CHECK_FUNC_CONTINUE_DEAL:
                init = true;
                mNormalTitleId = R.string.check_table_record;
                mInspectTime = 1;
                break;
            case CHECK_FUNC_CONTINUE_INSPECT:
                mNormalTitleId = R.string.check_table_record;
                mInspectTime = 1;
                break;
            case CHECK_FUNC_CONTINUE_HIDDEN:
                mNormalTitleId = R.string.check_table_hidden;
                mInspectTime = 1;
                downloadMode = 2;
                displayRemarks = false;
                displayAnswers = false;
                isFilterForm = true;
                break;
            default:
                // Any other type, including the default 0, is accepted only for a local cache with
                // a non-zero KEY_INSPECT_TIME. Otherwise the activity finishes and no list is
                // built.
                if (isLocalCache){
                    mInspectTime = getIntent().getIntExtra(KEY_INSPECT_TIME, 0);
                    if (mInspectTime != 0) {
                        mNormalTitleId = R.string.mesh_task_submit;
                        // Example: inspect time 2 turns filtering on and remarks off, while
                        // inspect time 1 keeps the full list with remarks. Both are read-only
                        // because canEdit stays false.
                        isFilterForm = (mInspectTime == 2);
                        displayRemarks = !isFilterForm;
                        break;
                    }
                }
                finish();
                return false;
        }
        setTitle(mNormalTitleId);
        mListView = (ExpandableListView) findViewById(R.id.lv_form_list);
        // Pull-to-refresh only re-runs mDlInfoPresenter.download, which updates the list through
        // mInspectCallback.
        Pull2RefreshHelper.extendListView(mListView, true, false).setRefreshListener(mRefreshListener);
        mAdapter = new FormAdapter(FormAty.this, FormAty.this, mInputTModel.getTableId(), mInputTModel.getTableVersion(),
                canEdit, displayAnswers, displayRemarks);
        mAdapter.setListView(mListView);
        mListView.setAdapter(mAdapter);

        // Every answer change triggers a full save, so edits persist without pressing save.
        mAdapter.setOnAnswerChangedListener(new FormAdapter.OnAnswerChangedListener() {
            @Override
            public void onAnswerChanged() {
                saveForm();
            }
        });
        mDlInfoPresenter = new CheckPresenter.DownloadAnsPresenter(FormAty.this, FormAty.this,
                mInspectCallback, mCheckId, mInspectTime, downloadMode);
        mDlInfoPresenter.setUsingLocalCache(true);
        mDlInfoPresenter.download();
        return init;
    }

    /**
     * Builds the info header once and adds it to the list, then rebuilds its rows on each call. On
     * a null map only the title is updated and the old rows are cleared.
     */
    private void updateEnterpriseInfo(String group, Map<String, String> info) {
        if (mEnterpriseInfo == null) {
            View eleInfo = View.inflate(FormAty.this, R.layout.ele_mesh_entinfo, null);
            mEnterpriseInfo = (LinearLayout) eleInfo.findViewById(R.id.llyt_mesh_entinfo);
            mEnterpriseInfo.setEnabled(false);
            mEnterpriseInfoTitle = (TextView) eleInfo.findViewById(R.id.tv_mesh_entinfo_title);
            mListView.addHeaderView(eleInfo);
        }
        mEnterpriseInfoTitle.setText(group);
        mEnterpriseInfo.removeAllViews();
        if (info == null) {
            return;
        }
        int i = 1;
        for (String key : info.keySet()) {
            String value = info.get(key);
            TextView tvKey = new TextView(FormAty.this);
            tvKey.getPaint().setFakeBoldText(true);
            ViewProUtil.setTextSize(tvKey, R.dimen.text_size_middle);
            // Post-increment numbers the rows 1, 2, 3. After the first key, i is already 2, so the
            // padding check below skips only the first row.
            tvKey.setText(String.format("%d.%s", i++, key));
            TextView tvValue = new TextView(FormAty.this);
            ViewProUtil.setTextSize(tvValue, R.dimen.text_size_middle);
            tvValue.setText(value);
            tvValue.setBackgroundResource(R.drawable.bg_edit_underline);

            int marginSmall = getResources().getDimensionPixelOffset(R.dimen.edge_distance_small);
            if (i > 2) {
                tvKey.setPadding(0, marginSmall, 0, 0);
            }
            tvValue.setPadding(marginSmall * 2, 0, 0, 0);
            // Each value is at least half the screen width wide, so the underline background stays
            // visible for short or empty values.
            tvValue.setMinWidth(DisplayUtil.getDisplayMetrics().widthPixels / 2);
            mEnterpriseInfo.addView(tvKey);
            mEnterpriseInfo.addView(tvValue, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Copies the adapter's answers, danger flag, finish flag and photos into the submit presenter,
     * adds the last known location if there is one, then saves.
     */
    private void saveForm() {
        mSubmitPresenter.setAnswer(mAdapter.getAnswers(0), mAdapter.hasDangerAnswer(), mAdapter.hasFinish());
        mSubmitPresenter.setPhotos(mAdapter.getPhotoOfAnswers(true));
        BDLocation bdLocation = LocationService.getInstance().getBDLocation();
        if (bdLocation != null) {
            mSubmitPresenter.setLocation(bdLocation.getLongitude(), bdLocation.getLatitude(), bdLocation.getAddrStr());
        }
        mSubmitPresenter.save();
    }

    /**
     * Same collection as saveForm, plus the reinspection time, which is null when no danger was
     * found. It then calls submit instead of save.
     */
    private void submit(String reviewTime) {
        mSubmitPresenter.setReviewTime(reviewTime);
        mSubmitPresenter.setAnswer(mAdapter.getAnswers(0), mAdapter.hasDangerAnswer(), mAdapter.hasFinish());
        mSubmitPresenter.setPhotos(mAdapter.getPhotoOfAnswers(true));
        BDLocation bdLocation = LocationService.getInstance().getBDLocation();
        if (bdLocation != null) {
            mSubmitPresenter.setLocation(bdLocation.getLongitude(), bdLocation.getLatitude(), bdLocation.getAddrStr());
        }
        mSubmitPresenter.submit();
    }

    private InspectInfo fillData(InspectInfo ins) {
        // Fills in the default unit-info group only when the download gave no group name. The
        // LinkedHashMap keeps these four rows in the order shown.
        if (TextUtils.isEmpty(ins.getGroupName())) {
            ins.setGroupName("单位情况");
            Map<String, String>EnterpriseInfo = new LinkedHashMap<>();
            EnterpriseInfo.put("单位(场所)名称", mInputTModel.getAgencyName());
            EnterpriseInfo.put("法定代表人/主要负责人/经营者", mInputTModel.getContact());
            EnterpriseInfo.put("地址", mInputTModel.getAddress());
            EnterpriseInfo.put("联系人及联系电话", mInputTModel.getMobile());
            ins.setEnterpriseInfo(EnterpriseInfo);
        }
        return ins;
    }

    @Override
    public void onBackPressed() {
        // While the danger panel is open, back closes it and returns to the form instead of
        // leaving the screen.
        if (mResultView.getVisibility() == View.VISIBLE) {
            setDangerResultView(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onLeftBtnClick(View clickedView) {
        // The toolbar left button follows the same rule as back: it closes the danger panel first.
        if (mResultView.getVisibility() == View.VISIBLE) {
            setDangerResultView(false);
        } else {
            super.onLeftBtnClick(clickedView);
        }
    }

    /**
     * Theme that lets the keyboard overlay the content.
     */
    @Override
    protected int customTheme() {
        return R.style.AppTheme_keyboard_overlay;
    }

    /**
     * Empty on purpose in effect: the right toolbar button does nothing on this screen.
     */
    @Override
    protected void onRightBtnClick(View clickedView) {
    }

    /**
     * With no flagged dangers, a confirm dialog submits without a reinspection time. Otherwise,
     * the danger adapter is reloaded with only those answers and the panel is shown.
     */
    private void showDangerConfirmView() {
        List<InspectionRecordsAnswer> dangers = mAdapter.getAnswers(true, 0);
        if (CommUtil.isEmptyList(dangers)) {
            DialogHelper.showDialog(FormAty.this, getString(R.string.mesh_inspect_result_safe), null, new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    submit(null);
                }
            });
        } else {
            if (mDangerAdapter == null) {
                mDangerAdapter = new FormAdapter(FormAty.this, FormAty.this, mInputTModel.getTableId(), mInputTModel.getTableVersion(), false, false, false);
            }
            // The danger adapter is cleared, filled with the dangers and all answer photos, then
            // filtered to the dangers, so entries from an earlier submit attempt don't remain.
            mDangerAdapter.clean();
            mDangerAdapter.setAnswers(dangers, mAdapter.getPhotoOfAnswers(false));
            mDangerAdapter.notifyDataSetChanged();
            mDangerAdapter.setFilter(dangers);
            // The panel's views and listeners are bound only once; later calls reuse them.
            if (mDangerListView == null) {
                mDangerListView = (ExpandableListView) mResultView.findViewById(R.id.lv_form_list_danger);
                mDangerListView.setAdapter(mDangerAdapter);
                mDangerAdapter.setListView(mDangerListView);
                mDangerAdapter.setExpandOnDataChange(true);
                mReinspectTimeLayout = mResultView.findViewById(R.id.ll_form_danger_time);
                mReinspectTime = (TextView) mResultView.findViewById(R.id.tv_form_time);
                mDangerConfirmBtn = (TextView) mResultView.findViewById(R.id.tv_form_result_confirm);
                mDangerCancelBtn = (TextView) mResultView.findViewById(R.id.tv_form_result_cancel);
                mLeftTimeBtn = (ImageView) mResultView.findViewById(R.id.iv_form_left_time);
                mRightTimeBtn = (ImageView) mResultView.findViewById(R.id.iv_form_right_time);
                mDangerConfirmBtn.setOnClickListener(mOnClickListener);
                mDangerCancelBtn.setOnClickListener(mOnClickListener);
                mLeftTimeBtn.setOnClickListener(mOnClickListener);
                mRightTimeBtn.setOnClickListener(mOnClickListener);
            }
            // The reinspection time row starts hidden each time the panel opens.
            mReinspectTimeLayout.setVisibility(View.GONE);
            mDangerAdapter.refresh();
            setDangerResultView(true);
            mReinspectCalendar = Calendar.getInstance();
        }
    }

    private void setDangerResultView(boolean show) {
        mResultView.setVisibility(show ? View.VISIBLE : View.GONE);
        setTitle(show ? R.string.count_danger : mNormalTitleId);
    }

    private LocationService.IOnLocationListener mIOnLocationListener = new LocationService.IOnLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Stops after the first fix. Saves then read the last stored location from the service
            // through getBDLocation.
            LocationService.getInstance().stop(mIOnLocationListener);
        }

        @Override
        public void onExactLocation() {

        }
    };

    private ElementPlanBase.CheckMoreListener mCheckMoreListener = new ElementPlanBase.CheckMoreListener() {
        @Override
        public void checkMore(int type, int id) {
            // Only the PLAN_OPERATE type is handled. Every button first needs all items answered.
            if (type == ElementPlanBase.PLAN_OPERATE) {
                // every button requires the whole table to be answered first
                int[] unanswer = mAdapter.getUnAnswer();
                if (unanswer != null) {
                    // getUnAnswer gives zero-based group and child indexes, so adding 1 shows
                    // one-based numbers. Example: {2, 0} displays item 3, 1.
                    ToastUtil.showToast(FormAty.this, String.format(getString(R.string.err_table_nofinish), unanswer[0] + 1, unanswer[1] + 1));
                    LogUtil.logd("getUnAnswer " + unanswer[0] + "," + unanswer[1]);
                    // The group must be expanded before the child has a flat list position to
                    // scroll to.
                    if (!mListView.isGroupExpanded(unanswer[0])) {
                        mListView.expandGroup(unanswer[0]);
                    }
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(unanswer[0], unanswer[1]);
                    if (packedPositionForChild != ExpandableListView.PACKED_POSITION_VALUE_NULL) {
                        int flatPosition = mListView.getFlatListPosition(packedPositionForChild);
                        LogUtil.logd("getUnAnswer getFlatListPosition of child " + flatPosition);
                        mListView.smoothScrollToPositionFromTop(flatPosition, 0);
                    }
                    return;
                }
                switch (id) {
                    case ElementButtons.BtnFunction.FUNC_SAVE:
                        saveForm();
                        break;
                    case ElementButtons.BtnFunction.FUNC_SUBMIT:
                        showDangerConfirmView();
                        break;
                    // confirm / reject / delete the record
                    case ElementButtons.BtnFunction.FUN_CHECK_AFFIRM:
                    case ElementButtons.BtnFunction.FUN_CHECK_REJECT:
                    case ElementButtons.BtnFunction.FUN_CHECK_DELETE:
                        // Affirm maps to 1, reject to 2 and delete to 3 as the deal type sent with
                        // mCheckId.
                        int dealType = 0;
                        String msg = "";
                        if (id == ElementButtons.BtnFunction.FUN_CHECK_AFFIRM) {
                            dealType = 1;
                            msg = getString(R.string.check_table_affirm_msg);
                        } else if (id == ElementButtons.BtnFunction.FUN_CHECK_REJECT) {
                            dealType = 2;
                            msg = getString(R.string.check_table_reject_msg);
                        } else {
                            dealType = 3;
                            msg = getString(R.string.check_table_delete_msg);
                        }
                        final int manageType = dealType;
                        DialogHelper.showDialog(FormAty.this, "", msg, new DialogHelper.DialogSuccessListener() {
                            @Override
                            public void onDialogConfirm() {
                                new CheckSAgencyRecordDealPresenter(FormAty.this, FormAty.this, mCheckId, manageType, new OnGetDataListener<Long>() {
                                    @Override
                                    public void onSuccess(String msg, Long msgCode) {
                                        // On success the screen closes, and a new default
                                        // SelfCheckAgency is passed to the change listener so the
                                        // caller knows the record changed.
                                        FormAty.this.finish();
                                        if (mDtlDataChangeListener != null) {
                                            SelfCheckAgency mock = new SelfCheckAgency();
                                            mDtlDataChangeListener.onDataChanged(mock);
                                        }
                                    }
                                }).get();
                            }
                        });
                        break;
                }
            }
        }
    };


    /**
     * Pull refresh listener
     */
    private Pull2RefreshHelper.OnRefreshListener<ExpandableListAdapter> mRefreshListener = new Pull2RefreshHelper.OnRefreshListener<ExpandableListAdapter>() {

        @Override
        public void onRefreshing(ExpandableListAdapter dataSet) {
            mDlInfoPresenter.download();
        }

    };


    private OnGetDataListener<InspectInfo> mInspectCallback = new OnGetDataListener<InspectInfo>() {
        @Override
        public void onSuccess(String msg, InspectInfo result) {
            // Fills the default info before building the header, so the header always has a group
            // title.
            result = fillData(result);
            updateEnterpriseInfo(result.getGroupName(), result.getEnterpriseInfo());
            mAdapter.setAnswers(result.getAnswers(), result.getPhotos());
            if (isFilterForm) {
                mAdapter.setFilter(result.getAnswers());
            }
            // Applies the restored position only after the adapter has data. Otherwise it is 0,
            // the top.
            mListView.setSelection(mInitScrollY);
        }
    };

    private int mInitScrollY = 0;


    /**
     * RESULT_OK is set on every success, but the screen closes only when the code is 2, after
     * showing the message.
     */
    private OnGetDataListener<Long> mSubmitCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long msgCode) {
            setResult(RESULT_OK);
            if (msgCode == 2L) {
                ToastUtil.showToast(FormAty.this, msg);
                finish();
            }
        }
    };

    private OnGetDataListener<Map<Long, List<String>>> mPhotoCallback = new OnGetDataListener<Map<Long, List<String>>>() {
        @Override
        public void onSuccess(String msg, final Map<Long, List<String>> uploadResult) {
            // A non-empty result map opens a retry dialog that passes the same map back to
            // uploadPhotos.
            if (!CommUtil.isEmptyMap(uploadResult)) {
                DialogHelper.showDialog(FormAty.this, getString(R.string.err_upload_photo), null, new DialogHelper.DialogSuccessListener() {
                    @Override
                    public void onDialogConfirm() {
                        mSubmitPresenter.uploadPhotos(uploadResult);
                    }
                });
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mResultView)) {
                // disable
            } else if (v.equals(mDangerConfirmBtn)) {
                // Submits with the reinspection date formatted by DateFmtUtil.formatSim. If the
                // arrows were never used, the date is the moment the panel opened.
                submit(DateFmtUtil.formatSim(mReinspectCalendar.getTime()));
            } else if (v.equals(mDangerCancelBtn)) {
                setDangerResultView(false);
            } else if (v.equals(mLeftTimeBtn)) {
                // Moves the date back one day and shows it as month-day and weekday. The right
                // arrow below moves it forward in the same way.
                mReinspectCalendar.add(Calendar.DAY_OF_YEAR, -1);
                mReinspectTime.setText(getString(R.string.mesh_reinspect_time) + ":" + DateFmtUtil.customFormat(mReinspectCalendar.getTime(), "MM-dd  E"));
            } else if (v.equals(mRightTimeBtn)) {
                mReinspectCalendar.add(Calendar.DAY_OF_YEAR, 1);
                mReinspectTime.setText(getString(R.string.mesh_reinspect_time) + ":" + DateFmtUtil.customFormat(mReinspectCalendar.getTime(), "MM-dd  E"));
            }
        }
    };

}
