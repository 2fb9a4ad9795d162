/*
 * Shows the inspection form of a GridInspectTask in an expandable list, lets the user fill it in,
 * and saves or submits the answers. onCreate calls initTable first. initTable picks the title, the
 * edit flags, the inspection round and the download type from the form-type extra, and starts the
 * answer download. mInspectTime and isLocalCache are only set there, so the SubmitPresenter and
 * the location start must come after it. Downloaded InspectInfo goes through mInspectCallback into
 * the enterprise header and FormAdapter, answer edits and the save button go through saveForm, and
 * the confirm button opens a danger overlay whose confirm calls submit.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;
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
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.mesh.FormAdapter;
import com.ixnomex.baseifire.view.element.plan.ElementButtons;
import com.ixnomex.baseifire.view.element.plan.ElementPlanBase;
import com.ixnomex.commom.pulltorefresh.Pull2RefreshHelper;
import com.ixnomex.map.LocationService;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.from.InspectionRecordsAnswer;
import com.ixnomex.presenter.model.mix.InspectInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;
import com.ixnomex.utils.ViewProUtil;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormAty extends DtlAbsTransferAty<GridInspectTask> {

    /**
     * Intent extra read as an int and switched on in initTable; any value outside its cases keeps
     * the screen open only for a local-cache form that also carries a non-zero KEY_INSPECT_TIME.
     */
    public static final String KEY_FORM_TYPE = "KEY_FORM_TYPE";
    public static final String KEY_LOCAL_CACHE = "KEY_LOCAL_CACHE";
    public static final String KEY_INSPECT_TIME = "KEY_INSPECT_TIME";

    private ExpandableListView mListView;
    private FormAdapter mAdapter;

    private LinearLayout mResultView;
    private ExpandableListView mDangerListView;
    private View mReinspectTimeLayout;
    private TextView mReinspectTime, mDangerConfirmBtn, mDangerCancelBtn;
    private ImageView mLeftTimeBtn, mRightTimeBtn;
    private FormAdapter mDangerAdapter;

    private LinearLayout mEnterpriseInfo;
    private TextView mEnterpriseInfoTitle;
    private MeshPresenter.DownloadAnsPresenter mDlInfoPresenter;
    private MeshPresenter.SubmitPresenter mSubmitPresenter;
    /**
     * Copied from changedFilter in initTable; when true, a successful download also applies
     * setFilter to the main adapter.
     */
    private boolean isFilterForm;
    /**
     * Holds a list position (the first visible row), not pixels, and is applied with setSelection
     * after each successful download.
     */
    private int mInitScrollY = 0;
    /**
     * Restored as the title whenever the danger overlay is hidden.
     */
    private int mNormalTitleId;
    /**
     * Created anew each time the overlay opens, and moved by the left and right time buttons.
     */
    private Calendar mReinspectCalendar;
    /**
     * Set by initTable: 1 or 2 for the listed form types, or the KEY_INSPECT_TIME extra for a
     * local-cache form.
     */
    private int mInspectTime;
    private boolean isLocalCache = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the task model there are no ids for the adapters or presenters, so the screen
        // closes before any view is built.
        if (mInputTModel == null) {
            finish();
            return;
        }

        BaseActivity.SingleTopViewHelper.instance(this).showTopView();

        setContentView(R.layout.aty_form);

        LinearLayout _btnContainer = (LinearLayout) findViewById(R.id.ll_form_select);
        mResultView = (LinearLayout) findViewById(R.id.ll_form_danger_result);
        mResultView.setOnClickListener(mOnClickListener);
        // The overlay stays hidden until showDangerConfirmView finds answers to show.
        mResultView.setVisibility(View.GONE);
        mResultView.setEnabled(false);

        int _formType = getIntent().getIntExtra(KEY_FORM_TYPE, 0);
        // The button bar is added only when initTable returns true, which happens for form types
        // 64, 512, 256 and 128; it is given function 32, which checkMore maps to the danger
        // confirmation.
        if (initTable(_formType)) {
            int _divide = this.getResources().getDimensionPixelOffset(R.dimen.edge_distance_small);
            ElementButtons _btn = new ElementButtons(this, mCheckMoreListener);
            _btn.setBtnDivide(_divide);
            _btn.setBtnFunctions(32L);
            _btnContainer.addView(_btn.getRootView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The value saved under "scrolly" by onSaveInstanceState comes back here, and
        // mInspectCallback applies it once data arrives.
        if (savedInstanceState != null) {
            mInitScrollY = savedInstanceState.getInt("scrolly");
            LogUtil.logd("FormAty init with scrolly " + mInitScrollY);
        }

        // Must come after initTable, because mInspectTime is passed by value here and is still 0
        // before that call.
        mSubmitPresenter = new MeshPresenter.SubmitPresenter(
                this,
                this,
                mSubmitCallback,
                mPhotoCallback,
                mInputTModel.getArrangeId(),
                mInputTModel.getTableId(),
                mInputTModel.getTableVersion(),
                _formType,
                mInspectTime,
                mInputTModel.getAgencyName(),
                mInputTModel.getAddress(),
                mInputTModel.getTaskDate());

        // Local-cache forms never start the location service, so saveForm and submit attach a
        // location only if the service already holds one.
        if (!isLocalCache) {
            LocationService.getInstance().start(mIOnLocationListener);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mListView != null) {
            outState.putInt("scrolly", mListView.getFirstVisiblePosition());
            LogUtil.logd("FormAty onSaveInstanceState with scrolly " + mListView.getFirstVisiblePosition());
        }
    }

    @Override
    protected void onLeftBtnClick(View view) {
        // An open danger overlay is closed first, so the title button leaves the screen only when
        // the overlay is hidden.
        if (mResultView.getVisibility() == View.VISIBLE) {
            setDangerResultView(false);
        } else {
            super.onLeftBtnClick(view);
        }
    }

    @Override
    public void onBackPressed() {
        if (mResultView.getVisibility() == View.VISIBLE) {
            setDangerResultView(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRightBtnClick(View view) {
    }

    @Override
    protected int customTheme() {
        return R.style.AppTheme_keyboard_overlay;
    }

    /**
     * Sets up title and form list for the given form type.
     *
     * @return whether the submit buttons should be shown
     */
    private boolean initTable(int formType) {
        LogUtil.logd("initTable formType " + formType);

        // Read here rather than in onCreate, because the default branch below needs it before
        // onCreate tests it.
        isLocalCache = getIntent().getBooleanExtra(KEY_LOCAL_CACHE, false);
        boolean hasNewEditTable = false, hasEditPhoto = false, changedFilter = false, hasEditDanger = false;
        boolean showButtons = false;
        final int TYPE_FORM = 1;
        int dlType = TYPE_FORM;
        // For example, form type 256 sets the reinspect title, filtering, danger and photo
        // editing, round 2 and the buttons. Types 8 and 2 download with type 2 and show no
        // buttons. Types 4 and 1 allow danger editing only, and type 1 also allows new table
        // edits.
        switch (formType) {
            case 64:
                mNormalTitleId = R.string.mesh_operate_start_inspect;
                hasNewEditTable = hasEditDanger = hasEditPhoto = true;
                mInspectTime = 1;
                showButtons = true;
                break;
            case 512:
                mNormalTitleId = R.string.mesh_operate_continue_reinspect;
                changedFilter = true;
                hasEditDanger = hasEditPhoto = true;
                mInspectTime = 2;
                showButtons = true;
                break;
            case 256:
                mNormalTitleId = R.string.mesh_operate_reinspect;
                changedFilter = true;
                hasEditDanger = hasEditPhoto = true;
                mInspectTime = 2;
                showButtons = true;
                break;
            case 128:
                mNormalTitleId = R.string.mesh_operate_continue_inspect;
                changedFilter = false;
                hasNewEditTable = hasEditDanger = hasEditPhoto = true;
                mInspectTime = 1;
                showButtons = true;
                break;
            case 8:
                mNormalTitleId = R.string.mesh_operate_reinspect_problem;
                changedFilter = true;
                mInspectTime = 2;
                dlType = 2;
                break;
            case 4:
                mNormalTitleId = R.string.mesh_operate_reinspect_record;
                mInspectTime = 2;
                changedFilter = true;
                hasEditDanger = true;
                break;
            case 2:
                mNormalTitleId = R.string.mesh_operate_inspect_problem;
                mInspectTime = 1;
                changedFilter = true;
                dlType = 2;
                break;
            case 1:
                mNormalTitleId = R.string.mesh_operate_inspect_record;
                mInspectTime = 1;
                hasEditDanger = true;
                hasNewEditTable = true;
                break;
            default:
                // A local-cache form with an unlisted type takes its round from the extra: round 2
                // filters the form, and any other non-zero round allows new table edits instead; a
                // zero round closes the screen.
                if (isLocalCache) {
                    mInspectTime = getIntent().getIntExtra(KEY_INSPECT_TIME, 0);
                    if (mInspectTime != 0) {
                        mNormalTitleId = R.string.mesh_task_submit;
                        changedFilter = mInspectTime == 2;
                        hasEditDanger = true;
                        hasNewEditTable = !changedFilter;
                    } else {
                        finish();
                        return false;
                    }
                } else {
                    finish();
                    return false;
                }
                break;
        }
        this.setTitle(mNormalTitleId);

        isFilterForm = changedFilter;
        mListView = (ExpandableListView) findViewById(R.id.lv_form_list);
        // Pulling the list down downloads the answers again through mRefreshListener.
        Pull2RefreshHelper.extendListView(mListView, true, false).setRefreshListener(this.mRefreshListener);

        mAdapter = new FormAdapter(this, this, mInputTModel.getTableId(), mInputTModel.getTableVersion(), hasEditPhoto, hasEditDanger, hasNewEditTable);
        mAdapter.setListView(mListView);
        mListView.setAdapter(mAdapter);
        // Every answer change is saved at once through the SubmitPresenter, so edits persist
        // without pressing a button.
        mAdapter.setOnAnswerChangedListener(new FormAdapter.OnAnswerChangedListener() {
            @Override
            public void onAnswerChanged() {
                saveForm();
            }
        });

        mDlInfoPresenter =
                new MeshPresenter.DownloadAnsPresenter(this, this, mInspectCallback, mInputTModel.getArrangeId(), mInspectTime, dlType);
        // Local cache is turned on before the first download, so cached answers can fill the form.
        mDlInfoPresenter.setUsingLocalCache(true);
        mDlInfoPresenter.download();
        return showButtons;
    }

    private void updateEnterpriseInfo(String title, Map<String, String> infos) {
        // The header is inflated and added to the list only once; later downloads, such as
        // pull-to-refresh, reuse it and only replace its rows.
        if (mEnterpriseInfo == null) {
            View _divideView = View.inflate(this, R.layout.ele_mesh_entinfo, null);
            mEnterpriseInfo = (LinearLayout) _divideView.findViewById(R.id.llyt_mesh_entinfo);
            mEnterpriseInfo.setEnabled(false);
            mEnterpriseInfoTitle = (TextView) _divideView.findViewById(R.id.tv_mesh_entinfo_title);
            mListView.addHeaderView(_divideView);
        }

        mEnterpriseInfoTitle.setText(title);
        mEnterpriseInfo.removeAllViews();
        if (infos != null) {
            // km numbers the entries from 1 and kh is the small edge spacing; rows follow the
            // map's key iteration order.
            int km = 0, kh;
            String key, value;
            for (Iterator<String> iterator = infos.keySet().iterator(); iterator.hasNext(); ) {
                key = iterator.next();
                value = infos.get(key);

                TextView _tvKey = new TextView(this);
                _tvKey.getPaint().setFakeBoldText(true);
                ViewProUtil.setTextSize(_tvKey, R.dimen.text_size_middle);
                // Each key gets a bold numbered label, for example "1.Name" then "2.Address", with
                // its value on an underlined line below.
                _tvKey.setText(String.format("%d.%s", ++km, key));

                TextView _tvVal = new TextView(this);
                ViewProUtil.setTextSize(_tvVal, R.dimen.text_size_middle);
                _tvVal.setText(value);
                _tvVal.setBackgroundResource(R.drawable.bg_edit_underline);

                kh = this.getResources().getDimensionPixelOffset(R.dimen.edge_distance_small);

                // Only the second and later labels get top padding, so the first row sits flush
                // under the title.
                if (km > 1) {
                    _tvKey.setPadding(0, kh, 0, 0);
                }
                _tvVal.setPadding(2 * kh, 0, 0, 0);
                // Values are indented by twice the spacing and are at least half the screen width
                // wide, so short values still show a full underline.
                _tvVal.setMinWidth(DisplayUtil.getDisplayMetrics().widthPixels / 2);

                mEnterpriseInfo.addView(_tvKey);
                mEnterpriseInfo.addView(_tvVal, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private void saveForm() {
        // Collects the current answers, photos and the latest location fix, then saves through the
        // presenter without submitting; it is called on each answer change and by button function
        // 16.
        mSubmitPresenter.setAnswer(mAdapter.getAnswers(mInputTModel.getArrangeId()), mAdapter.hasDangerAnswer(), mAdapter.hasFinish());
        mSubmitPresenter.setPhotos(mAdapter.getPhotoOfAnswers(false));

        BDLocation _location = LocationService.getInstance().getBDLocation();
        if (_location != null) {
            mSubmitPresenter.setLocation(_location.getLongitude(), _location.getLatitude(), _location.getAddrStr());
        }
        mSubmitPresenter.save();
    }

    private void submit(String reviewTime) {
        // Same gathering as saveForm, but the review time is set first and the presenter submits;
        // a null review time comes from the safe-result dialog.
        mSubmitPresenter.setReviewTime(reviewTime);
        mSubmitPresenter.setAnswer(mAdapter.getAnswers(mInputTModel.getArrangeId()), mAdapter.hasDangerAnswer(), mAdapter.hasFinish());
        mSubmitPresenter.setPhotos(mAdapter.getPhotoOfAnswers(false));

        BDLocation _location = LocationService.getInstance().getBDLocation();
        if (_location != null) {
            mSubmitPresenter.setLocation(_location.getLongitude(), _location.getLatitude(), _location.getAddrStr());
        }
        mSubmitPresenter.submit();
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
        // Both adapters are released, and the location listener is removed even though it may
        // already have stopped itself after its first fix.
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

    private void showDangerConfirmView() {
        // An empty list from getAnswers(true, ...) leads to the safe-result dialog, whose confirm
        // submits with no review time. Otherwise those answers are shown read-only in the overlay.
        List<InspectionRecordsAnswer> answers = mAdapter.getAnswers(true, mInputTModel.getArrangeId());
        if (CommUtil.isEmptyList(answers)) {
            DialogHelper.showDialog(FormAty.this, getString(R.string.mesh_inspect_result_safe), null, new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    submit(null);
                }
            });
        } else {
            if (mDangerAdapter == null) {
                // Created lazily with photo, danger and new-table editing all off, so the overlay
                // cannot change answers.
                mDangerAdapter = new FormAdapter(this, FormAty.this, mInputTModel.getTableId(), mInputTModel.getTableVersion(), false, false, false);
            }
            // The adapter is cleared before it is refilled, so answers from an earlier opening do
            // not remain; the filter is applied to the same answer list.
            mDangerAdapter.clean();
            mDangerAdapter.setAnswers(answers, mAdapter.getPhotoOfAnswers(false));
            mDangerAdapter.notifyDataSetChanged();
            mDangerAdapter.setFilter(answers);

            // Overlay views and click listeners are bound only on the first opening and reused
            // afterwards.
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

            // The review-date picker is hidden in round 2, but confirm still submits the date held
            // in mReinspectCalendar.
            mReinspectTimeLayout.setVisibility(mInspectTime == 2 ? View.GONE : View.VISIBLE);
            mDangerAdapter.refresh();

            setDangerResultView(true);

            // The proposed review date starts from the current time moved by
            // DateFmtUtil.addDay(..., 3, false) and is shown as month-day and weekday.
            mReinspectCalendar = Calendar.getInstance();
            DateFmtUtil.addDay(mReinspectCalendar, 3, false);
            mReinspectTime.setText(getString(R.string.mesh_reinspect_time) + ":" + DateFmtUtil.customFormat(mReinspectCalendar.getTime(), "MM-dd  E"));
        }
    }

    private void setDangerResultView(boolean show) {
        if (show) {
            mResultView.setVisibility(View.VISIBLE);
            setTitle(R.string.count_danger);
        } else {
            mResultView.setVisibility(View.GONE);
            setTitle(mNormalTitleId);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mResultView)) {
                // clicks on the overlay itself are only consumed
            } else if (v.equals(mDangerConfirmBtn)) {
                // The chosen review date is formatted with DateFmtUtil.formatSim and sent along
                // with the answers.
                submit(DateFmtUtil.formatSim(mReinspectCalendar.getTime()));
            } else if (v.equals(mDangerCancelBtn)) {
                setDangerResultView(false);
            } else if (v.equals(mLeftTimeBtn)) {
                // The date moves back only while it is later than this moment plus one day. For
                // example, a date three days ahead steps to two days, then to one day; it stops
                // there because that date was made slightly earlier than _tomorrow.
                Calendar _tomorrow = Calendar.getInstance();
                _tomorrow.add(Calendar.DAY_OF_YEAR, 1);

                if (mReinspectCalendar.getTime().getTime() > _tomorrow.getTime().getTime()) {
                    mReinspectCalendar.add(Calendar.DAY_OF_YEAR, -1);
                    mReinspectTime.setText(getString(R.string.mesh_reinspect_time) + ":" + DateFmtUtil.customFormat(mReinspectCalendar.getTime(), "MM-dd  E"));
                }

            } else if (v.equals(mRightTimeBtn)) {
                // Moving forward has no upper limit.
                mReinspectCalendar.add(Calendar.DAY_OF_YEAR, 1);
                mReinspectTime.setText(getString(R.string.mesh_reinspect_time) + ":" + DateFmtUtil.customFormat(mReinspectCalendar.getTime(), "MM-dd  E"));
            }
        }
    };

    private LocationService.IOnLocationListener mIOnLocationListener = new LocationService.IOnLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only one fix is wanted, so the listener removes itself as soon as a location
            // arrives; saveForm and submit later read the service's stored fix.
            LocationService.getInstance().stop(mIOnLocationListener);
        }

        @Override
        public void onExactLocation() {
        }
    };

    private Pull2RefreshHelper.OnRefreshListener<ExpandableListAdapter> mRefreshListener = new Pull2RefreshHelper.OnRefreshListener<ExpandableListAdapter>() {
        @Override
        public void onRefreshing(ExpandableListAdapter adapter) {
            // The same presenter as the first load is used, so a refresh replaces the header rows
            // and resets the adapter's answers.
            mDlInfoPresenter.download();
        }
    };

    private ElementPlanBase.CheckMoreListener mCheckMoreListener = new ElementPlanBase.CheckMoreListener() {
        @Override
        public void checkMore(int type, int function) {
            // Any unanswered item blocks both save and confirm; only a fully answered form reaches
            // function 16 (save) or 32 (danger confirmation).
            if (type == 6) {
                int[] _unAnswer = mAdapter.getUnAnswer();
                if (_unAnswer != null) {
                    // getUnAnswer gives zero-based group and child indexes, so [0, 2] is shown as
                    // group 1, item 3.
                    ToastUtil.showToast(FormAty.this, String.format(FormAty.this.getString(R.string.err_table_nofinish), _unAnswer[0] + 1, _unAnswer[1] + 1));
                    LogUtil.logd("getUnAnswer " + _unAnswer[0] + "," + _unAnswer[1]);
                    // The group must be expanded before the child has a flat list position to
                    // scroll to.
                    if (!mListView.isGroupExpanded(_unAnswer[0])) {
                        mListView.expandGroup(_unAnswer[0]);
                    }
                    long _itemId = ExpandableListView.getPackedPositionForChild(_unAnswer[0], _unAnswer[1]);
                    // The lookup is skipped when the packed position equals the list's null
                    // marker.
                    if (_itemId != 0xFFFFFFFFL) {
                        int _position = mListView.getFlatListPosition(_itemId);
                        LogUtil.logd("getUnAnswer getFlatListPosition of child " + _position);
                        mListView.smoothScrollToPositionFromTop(_position, 0);
                    }
                } else if (function == 16) {
                    FormAty.this.saveForm();
                } else if (function == 32) {
                    FormAty.this.showDangerConfirmView();
                }
            }
        }
    };

    private OnGetDataListener<InspectInfo> mInspectCallback = new OnGetDataListener<InspectInfo>() {
        @Override
        public void onSuccess(String message, InspectInfo info) {
            // The header is filled first, then the answers, and the optional filter is applied to
            // the same answers and photos.
            FormAty.this.updateEnterpriseInfo(info.getGroupName(), info.getEnterpriseInfo());

            mAdapter.setAnswers(info.getAnswers(), info.getPhotos());
            if (isFilterForm) {
                mAdapter.setFilter(info.getAnswers(), info.getPhotos(), true);
            }
            // Restores the row saved before a configuration change; it is 0 on a fresh start.
            mListView.setSelection(mInitScrollY);
        }
    };

    private OnGetDataListener<Long> mSubmitCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String message, Long code) {
            // RESULT_OK is set on every success, but the screen closes only when the presenter
            // reports code 2, after showing its message.
            FormAty.this.setResult(RESULT_OK);
            if (code == 2) {
                ToastUtil.showToast(FormAty.this, message);
                FormAty.this.finish();
            }
        }
    };

    private OnGetDataListener<Map<Long, List<String>>> mPhotoCallback = new OnGetDataListener<Map<Long, List<String>>>() {
        @Override
        public void onSuccess(String message, Map<Long, List<String>> object) {
        }

        @Override
        public void onFailed(String message, int code, Map<Long, List<String>> object) {
            // When a photo upload fails, confirming the dialog calls submit on the presenter again
            // with the answers, photos and review time it already holds, without reading the form
            // again.
            DialogHelper.showDialog(FormAty.this, getString(R.string.err_upload_photo), message, new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    mSubmitPresenter.submit();
                }
            });
        }
    };
}
