/*
 * Lists check points with keyword search and a QR scan button, and can show a header of three
 * point-count tabs. When "isHidden" is set, the header is inflated and ZHCheckPointInfoPresenter
 * fetches a CheckHiddenPoint. Its counts are painted into the tabs, and tapping a tab switches the
 * adapter's point type to 2, 4 or 5. The mTvCurrent, mCurrentCount and mCurrentString fields
 * remember the selected tab so it can be repainted as unselected when another tab is picked. A
 * scan leads to the validate screen, a rule-info lookup and then the scan-check screen, or the
 * point detail screen, depending on permission and mInterval.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckPointInfoPresenter;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckPointRuleInfoPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.zh.ListZHCheckPatrolPointAdapter;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.check.CheckHiddenPoint;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.zh.ZHCheckPointRuleInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

/**
 * 巡查点（巡查选择）
 */
public class ListZHCheckPatrolPointAty extends ListSingleAbsAty<CheckPoint> implements View.OnClickListener {

    private ListZHCheckPatrolPointAdapter mAdapter;
    private String mTitle;

    private long mSearchId;
    private int mSearchType;
    private int mSearchCheckPointType;

    /**
     * These three tab views stay null unless getView runs, which happens only in the "isHidden"
     * case.
     */
    private TextView mTvPointHidden;
    private TextView mTvPointOrdinary;
    private TextView mTvPointSever;

    private int mPointType;
    private boolean mIsShowHidden;
    private boolean mIsShowProblem;
    private boolean mIsShowQrCode;

    /**
     * Remembers the selected tab and the count and label it was painted with, so the tab can be
     * repainted gray when it loses the selection.
     */
    private TextView mTvCurrent;
    private String mCurrentString;
    private String mCurrentCount;

    /**
     * Null until the header presenter returns. Until then, tabs are painted with an empty count.
     */
    private CheckHiddenPoint mData;

    private long mRuleId;
    private String mInterval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        } else {
            setTitle(R.string.list_check_point);
        }

        // onSearch returns true only once the adapter exists. onSearchClean clears the key,
        // empties the adapter and reloads it.
        enableSearch(getString(R.string.search_hint_check_point), "", new ListAbsAty.OnSearchContentChangeListener() {
            @Override
            public boolean onSearch(String key) {
                if (mAdapter != null) {
                    mAdapter.setSearchKey(key);
                    mAdapter.refresh();
                    return true;
                }
                return false;
            }

            @Override
            public void onSearchClean() {
                if (mAdapter != null) {
                    mAdapter.setSearchKey(null);
                    mAdapter.clean();
                    mAdapter.refresh();
                }
            }
        });
        Intent intent = getIntent();

        mSearchId = intent.getLongExtra("searchId", 0);
        mSearchType = intent.getIntExtra("searchType", 1);
        mSearchCheckPointType = intent.getIntExtra("searchCheckPointType", 1);
        // Read as a long extra and narrowed to int. A missing extra gives 0.
        mPointType = (int) intent.getLongExtra("pointType", 0);
        mRuleId = intent.getLongExtra("ZHCheckRuleId", 0);
        // Null when the extra is absent. The scan branch below depends on this value.
        mInterval = intent.getStringExtra("ZHCheckRuleInterval");
        mIsShowQrCode = intent.getBooleanExtra("ZHCheckShowQrcode", true);
        mIsShowHidden = intent.getBooleanExtra("ZHCheckShowHidden", false);
        mIsShowProblem = intent.getBooleanExtra("ZHCheckShowProblem", false);
        mAdapter = new ListZHCheckPatrolPointAdapter(this, this, mSearchId, mSearchType, mSearchCheckPointType, mPointType);
        // getView must run before get(), because the data callback writes into the tab views that
        // getView assigns.
        if (intent.getBooleanExtra("isHidden", false)) {
            mHeaderLayout.addView(getView());
            new ZHCheckPointInfoPresenter(this, this, mSearchId, mSearchType, mSearchCheckPointType, mPointType, getDataListener).get();
        }
        mAdapter.setRuleId(mRuleId);
        mAdapter.isShowQrCode(mIsShowQrCode);
        mAdapter.isShowHidden(mIsShowHidden);
        mAdapter.isShowProblem(mIsShowProblem);
        super.setAdapter(mAdapter);
        // The scan button is enabled only when the "ZHCheckShowProblem" extra is true.
        setSearchEnable(mIsShowProblem);
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSearchBtnClick(View v) {
        super.onSearchBtnClick(v);
        CaptureActivity.scan(this, 0, mOnScanListener);
    }

    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int requestCode, String url) {
            String qrCode = url;
            // Declared final because the rule-info callback below captures it as the transfer's
            // input model.
            final CheckPoint checkPoint = new CheckPoint();
            checkPoint.setQrCode(qrCode);
            checkPoint.setIsBind(1);
            checkPoint.setRuleId(mRuleId);
            // With operate permission 1024 the rule info for the code is fetched first, and the
            // check screen opens only on success. Load state and errors go to scanLoadListener.
            // Without the permission the point detail screen opens directly. A list opened
            // without a rule interval lets the user pick the rule, as the agency list does.
            if (SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK) && mInterval == null) {
                // Taken when the user has the check permission but no ZHCheckRuleInterval was
                // passed. No lookup is made, and only the QR code is forwarded.
                startActivity(new Intent(ListZHCheckPatrolPointAty.this, ZHCheckPointValidateAty.class).putExtra("qrCode", qrCode));
            } else if (SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK)) {
                // Reached only with the permission and a non-null mInterval, so the equals calls
                // in onSuccess never see a null interval.
                ZHCheckPointRuleInfoPresenter presenter = new ZHCheckPointRuleInfoPresenter(ListZHCheckPatrolPointAty.this,
                        scanLoadListener, qrCode, new OnGetDataListener<ZHCheckPointRuleInfo>() {
                    @Override
                    public void onSuccess(String tag, ZHCheckPointRuleInfo data) {
                        ListTransfer transfer = new ListTransfer<>();
                        transfer.inputModel = checkPoint;
                        // For example, interval "3600" gives zh_check_two_hour followed by
                        // guide_check, "86400" gives zh_check_day, and any other string gives
                        // zh_check_month.
                        transfer.title = new StringBuilder()
                                .append(mInterval.equals("3600") ? getString(R.string.zh_check_two_hour) :
                                        (mInterval.equals("86400") ? getString(R.string.zh_check_day) : getString(R.string.zh_check_month)))
                                .append(getString(R.string.guide_check)).toString();
                        ZHScanCheckAty.start(ListZHCheckPatrolPointAty.this, transfer, ZHScanCheckAty.class);
                    }
                });
                // The rule id from the intent is set before get() is called, alongside the one
                // already stored on checkPoint.
                presenter.setRuleId(mRuleId);
                presenter.get();
            } else {
                // Without the check permission, the point detail screen opens with the scanned
                // point and no extra argument.
                DtlZHCheckPatrolPointAty.start(ListZHCheckPatrolPointAty.this, checkPoint, null, DtlZHCheckPatrolPointAty.class);
            }
        }

        @Override
        public boolean onScanFailed(int requestCode, int i, String msg, String url) {
            return false;
        }
    };

    /**
     * Routes the rule lookup's loading state to the activity's own indicator. On an error, it
     * shows a dialog whose confirm button restarts the scanner with the same listener. Cancel and
     * dismiss leave the screen as it is.
     */
    private OnLoadDataListener scanLoadListener = new OnLoadDataListener() {
        @Override
        public void showLoading() {
            ListZHCheckPatrolPointAty.this.showLoading();
        }

        @Override
        public void hideLoading() {
            ListZHCheckPatrolPointAty.this.hideLoading();
        }

        @Override
        public void showError(String error, int code) {
            DialogHelper.showDialog(ListZHCheckPatrolPointAty.this, error, null, false, "继续巡查", "退出巡查", new DialogHelper.DialogListener() {
                @Override
                public void onDialogConfirm() {
                    CaptureActivity.scan(ListZHCheckPatrolPointAty.this, 0, mOnScanListener);
                }

                @Override
                public void onDialogCancel() {
                }

                @Override
                public void onDialogDismiss() {
                }
            });
        }
    };

    /**
     * Stores the header counts and repaints the three tabs. Package visibility is all this
     * listener needs, since it is only passed to the presenter.
     */
    OnGetDataListener<CheckHiddenPoint> getDataListener = new OnGetDataListener<CheckHiddenPoint>() {
        @Override
        public void onSuccess(String tag, CheckHiddenPoint data) {
            mData = data;
            updateData();
        }
    };

    /**
     * Each tab uses a highlighted template when selected and html_string_br_gray otherwise.
     * mCurrentCount is then synced with the selected tab, so a later selectPointType can repaint
     * that tab gray with its real count. A null mData leaves the tabs untouched.
     */
    private void updateData() {
        if (mData != null) {
            mTvPointHidden.setText(StringUtil.formatHtml(this, mTvPointHidden.isSelected() ? R.string.html_blue_string_br_gray : R.string.html_string_br_gray,
                    mData.getPointDangerCount(), getString(R.string.check_hidden_point)));
            mTvPointOrdinary.setText(StringUtil.formatHtml(this, mTvPointOrdinary.isSelected() ? R.string.html_check_ordinary_point : R.string.html_string_br_gray,
                    mData.getPointCommonCount(), getString(R.string.check_record_check_ordinary)));
            mTvPointSever.setText(StringUtil.formatHtml(this, mTvPointSever.isSelected() ? R.string.html_check_sever_point : R.string.html_string_br_gray,
                    mData.getPointSeriousCount(), getString(R.string.check_record_check_sever)));
            if (mTvPointHidden.isSelected()) {
                mCurrentCount = mData.getPointDangerCount();
            } else if (mTvPointOrdinary.isSelected()) {
                mCurrentCount = mData.getPointCommonCount();
            } else if (mTvPointSever.isSelected()) {
                mCurrentCount = mData.getPointSeriousCount();
            }
        }
    }

    /**
     * Preselects a tab from mSearchCheckPointType: 2 selects hidden, 4 selects ordinary and 5
     * selects severe. Any other value leaves every tab unselected and mTvCurrent null, so the
     * first tap selects a tab without deselecting another.
     */
    private View getView() {
        View view = View.inflate(this, R.layout.item_check_hidden_point_info, null);

        mTvPointHidden = (TextView) view.findViewById(R.id.tv_check_point_hidden);

        mTvPointOrdinary = (TextView) view.findViewById(R.id.tv_check_point_ordinary);

        mTvPointSever = (TextView) view.findViewById(R.id.tv_check_point_sever);

        //默认显示，传递的数据，默认显示用类型
        if (mSearchCheckPointType == 2) {
            mTvPointHidden.setSelected(true);
            mTvCurrent = mTvPointHidden;
            mCurrentString = getString(R.string.check_hidden_point);
        } else if (mSearchCheckPointType == 4) {
            mTvPointOrdinary.setSelected(true);
            mTvCurrent = mTvPointOrdinary;
            mCurrentString = getString(R.string.check_record_check_ordinary);
        } else if (mSearchCheckPointType == 5) {
            mTvPointSever.setSelected(true);
            mTvCurrent = mTvPointSever;
            mCurrentString = getString(R.string.check_record_check_sever);
        }

        mTvPointHidden.setOnClickListener(this);
        mTvPointOrdinary.setOnClickListener(this);
        mTvPointSever.setOnClickListener(this);
        return view;

    }

    /**
     * Tapping the already-selected tab does nothing. Before the counts arrive, an empty string is
     * passed as the count.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check_point_hidden:
                if (mTvCurrent != mTvPointHidden) {
                    selectPointType(mTvPointHidden, R.string.html_blue_string_br_gray, mData != null ? mData.getPointDangerCount() : "", getString(R.string.check_hidden_point));
                    mAdapter.setSearchCheckPointType(2);
                }
                break;
            case R.id.tv_check_point_ordinary:
                if (mTvCurrent != mTvPointOrdinary) {
                    selectPointType(mTvPointOrdinary, R.string.html_check_ordinary_point, mData != null ? mData.getPointCommonCount() : "", getString(R.string.check_record_check_ordinary));
                    mAdapter.setSearchCheckPointType(4);
                }
                break;
            case R.id.tv_check_point_sever:
                if (mTvCurrent != mTvPointSever) {
                    selectPointType(mTvPointSever, R.string.html_check_sever_point, mData != null ? mData.getPointSeriousCount() : "", getString(R.string.check_record_check_sever));
                    mAdapter.setSearchCheckPointType(5);
                }
                break;
        }
    }

    /**
     * The previous tab must be repainted with the saved count and label before those fields are
     * overwritten. For example, if hidden shows "3" and the user taps ordinary with "5", hidden is
     * repainted gray with "3", ordinary is highlighted with "5", and mCurrentCount becomes "5".
     */
    private void selectPointType(TextView current, int imgId, String currentCount, String currentString) {
        current.setSelected(true);
        current.setText(StringUtil.formatHtml(this, imgId, currentCount, currentString));
        // mTvCurrent is null when no tab was preselected, so only the new tab is painted.
        if (mTvCurrent != null) {
            mTvCurrent.setSelected(false);
            mTvCurrent.setText(StringUtil.formatHtml(this, R.string.html_string_br_gray, mCurrentCount, mCurrentString));
        }

        mTvCurrent = current;
        mCurrentCount = currentCount;
        mCurrentString = currentString;
    }
}
