/*
 * Shows a searchable list of check points and, when the intent asks for it, a header with three
 * tappable counters (hidden-danger, ordinary and severe points) fed by a statistics presenter.
 * onCreate reads the filter extras and builds the list adapter; only with the isHidden flag does
 * it build the header and presenter. The search box and the counter taps push the same filter into
 * both. The search button opens a QR scanner, and the scan result becomes a new CheckPoint sent to
 * the check screen or the detail screen depending on permission. The highlighted counter is
 * tracked through mCurrentTextView, mCurrentCount and mCurrentString, which selectPointType and
 * updateData keep in step.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.check.CheckPointInfoPresenter;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.ListCheckPatrolPointAdapter;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.check.CheckHiddenPoint;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.StringUtil;

/**
 * <p/>
 * 检查单位点位信息列表
 */
public class ListCheckPatrolPointAty extends ListSingleAbsAty<CheckPoint> implements View.OnClickListener {
    private TextView mTvPointHidden;  //隐患点位
    private TextView mTvPointOrdinary;  //普通隐患点位
    private TextView mTvPointSever;   //严重隐患点位
    /**
     * Counter currently highlighted; null when the incoming point type matched none of the three
     * counters, and also when no header was built.
     */
    private TextView mCurrentTextView;
    private ListCheckPatrolPointAdapter mAdapter;
    private long mSearchId;
    private int mSearchType;
    /**
     * Point filter code from the intent: 2 selects the hidden-danger counter, 4 ordinary and 5
     * severe; the default 1 selects none.
     */
    private int mSearchCheckPointType;
    private int mPointType;

    /**
     * Scanner callback: onScanFailed returns false and does nothing else, while a successful scan
     * opens a follow-up screen for the scanned code.
     */
    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public boolean onScanFailed(int ret, int subRet, String tal, String msg) {
            return false;
        }

        @Override
        public void onScanSuccess(int type, String msg) {
            // The scanned text becomes the point's QR code; no lookup happens here, so the next
            // screen receives only the code and the bound flag.
            CheckPoint point = new CheckPoint();
            point.setQrCode(msg);
            point.setIsBind(1);  //初始化为已绑定标签

            // Users holding the check permission go to the scan-check screen with the point
            // wrapped as the transfer's input model; everyone else gets the detail screen for that
            // point.
            if (SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK)) {
                ListAbsAty.ListTransfer transfer = new ListAbsAty.ListTransfer<>();
                transfer.inputModel = point;
                ScanCheckAty.start(ListCheckPatrolPointAty.this, transfer, ScanCheckAty.class);
            } else {
                DtlCheckPatrolPointAty.start(ListCheckPatrolPointAty.this, point, null, DtlCheckPatrolPointAty.class);
            }
        }
    };

    private CheckHiddenPoint mData;
    /**
     * Count and label of the highlighted counter, kept so selectPointType can redraw it in gray
     * once another counter is chosen.
     */
    private String mCurrentCount;
    private String mCurrentString;
    /**
     * The presenter that calls this is only created after getView has inflated the counters, so
     * updateData has views to write to.
     */
    OnGetDataListener<CheckHiddenPoint> getDataListener = new OnGetDataListener<CheckHiddenPoint>() {
        @Override
        public void onSuccess(String msg, CheckHiddenPoint data) {
            mData = data;
            updateData();
        }
    };
    private CheckPointInfoPresenter mPresenter;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setTitle(R.string.list_check_point);  //设置titletv标题
        // The listener is registered before mAdapter and mPresenter exist, hence the null checks;
        // a keyword change reloads the statistics and the list with the same key.
        enableSearch(getString(R.string.search_hint_check_point), "", new OnSearchContentChangeListener() {
            @Override
            public boolean onSearch(String s) {
                if (mPresenter != null) {
                    mPresenter.setSearchKey(s);
                    mPresenter.get();
                }
                if (mAdapter != null) {
                    mAdapter.setSearchKey(s);
                    mAdapter.refresh();
                    return true;
                }
                return false;
            }

            @Override
            public void onSearchClean() {
                if (mPresenter != null) {
                    mPresenter.setSearchKey(null);
                    mPresenter.get();
                }

                if (mAdapter != null) {
                    mAdapter.setSearchKey(null);
                    mAdapter.clean();
                    mAdapter.refresh();
                }
            }
        });

        Intent intent = getIntent();
        // These extras must be read before getView and the adapter constructor, which both use
        // them; a missing searchId becomes 0.
        mSearchId = intent.getLongExtra("searchId", 0);
        mSearchType = intent.getIntExtra("searchType", 1);
        mSearchCheckPointType = intent.getIntExtra("searchCheckPointType", 1);
        // pointType is stored as a long extra and narrowed to int here.
        mPointType = (int) intent.getLongExtra("pointType", 0);

        mAdapter = new ListCheckPatrolPointAdapter(this, this, mSearchId, mSearchType, mSearchCheckPointType, mPointType);
        // Only with isHidden is the header added and the presenter started; without it the counter
        // views and mPresenter stay null.
        if (intent.getBooleanExtra("isHidden", false)) {
            mHeaderLayout.addView(getView());
            mPresenter = new CheckPointInfoPresenter(this, this, mSearchId, mSearchType, mSearchCheckPointType, mPointType, getDataListener);
            mPresenter.get();
        }

        super.setAdapter(mAdapter);
        setSearchEnable(true);  //设置搜索栏可用
        // The search button shows a scan icon because onSearchBtnClick starts the QR scanner.
        setSearchBtnSrcId(R.mipmap.barbtn_scan);  //设置搜索按钮图片
    }

    @Override
    protected void onSearchBtnClick(View view) {
        super.onSearchBtnClick(view);
        CaptureActivity.scan(this, 0, mOnScanListener);
    }

    private void updateData() {
        // Nothing to draw before the first statistics load.
        if (mData == null) return;
        // Each counter is redrawn with its highlighted template if selected, else the gray one;
        // the hidden-danger counter uses the blue template, the other two their own.
        mTvPointHidden.setText(StringUtil.formatHtml(this, mTvPointHidden.isSelected() ? R.string.html_blue_string_br_gray : R.string.html_string_br_gray,
                mData.getPointDangerCount(), getString(R.string.check_hidden_point)));
        mTvPointOrdinary.setText(StringUtil.formatHtml(this, mTvPointOrdinary.isSelected() ? R.string.html_check_ordinary_point : R.string.html_string_br_gray,
                mData.getPointCommonCount(), getString(R.string.check_record_check_ordinary)));
        mTvPointSever.setText(StringUtil.formatHtml(this, mTvPointSever.isSelected() ? R.string.html_check_sever_point : R.string.html_string_br_gray,
                mData.getPointSeriousCount(), getString(R.string.check_record_check_sever)));

        // Refreshes the stored count of the highlighted counter so that the next selectPointType
        // redraws it in gray with the new number rather than the one from before this load.
        if (mTvPointHidden.isSelected()) {
            mCurrentCount = mData.getPointDangerCount();
        } else if (mTvPointOrdinary.isSelected()) {
            mCurrentCount = mData.getPointCommonCount();
        } else if (mTvPointSever.isSelected()) {
            mCurrentCount = mData.getPointSeriousCount();
        }
    }

    /**
     * @return 返回点位统计头部视图
     */
    private View getView() {
        View view = View.inflate(this, R.layout.item_check_hidden_point_info, null);

        mTvPointHidden = (TextView) view.findViewById(R.id.tv_check_point_hidden);  //隐患点位
        mTvPointOrdinary = (TextView) view.findViewById(R.id.tv_check_point_ordinary);  //普通隐患点位
        mTvPointSever = (TextView) view.findViewById(R.id.tv_check_point_sever);   //严重隐患点位
        // Example: searchCheckPointType 4 highlights the ordinary counter and stores its label;
        // its count is filled in by updateData once statistics arrive.
        if (mSearchCheckPointType == 2) {
            mTvPointHidden.setSelected(true);
            mCurrentTextView = mTvPointHidden;
            mCurrentString = getString(R.string.check_hidden_point);
        } else if (mSearchCheckPointType == 4) {
            mTvPointOrdinary.setSelected(true);
            mCurrentTextView = mTvPointOrdinary;
            mCurrentString = getString(R.string.check_record_check_ordinary);
        } else if (mSearchCheckPointType == 5) {
            mTvPointSever.setSelected(true);
            mCurrentTextView = mTvPointSever;
            mCurrentString = getString(R.string.check_record_check_sever);
        }
        mTvPointHidden.setOnClickListener(this);
        mTvPointOrdinary.setOnClickListener(this);
        mTvPointSever.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_point_hidden:  //隐患点位
                if (mCurrentTextView == mTvPointHidden) return;
                // Tapping the already highlighted counter does nothing; before the first load the
                // count is shown as an empty string.
                selectPointType(mTvPointHidden, R.string.html_blue_string_br_gray, mData == null ? "" : mData.getPointDangerCount(), getString(R.string.check_hidden_point));
                // Reloads statistics, then switches the list to point type 2; the other cases use
                // 4 and 5, the same codes getView maps to counters.
                mPresenter.get();
                mAdapter.setSearchCheckPointType(2);
                break;
            case R.id.tv_check_point_ordinary:  //普通点位
                if (mCurrentTextView == mTvPointOrdinary) return;
                selectPointType(mTvPointOrdinary, R.string.html_check_ordinary_point, mData == null ? "" : mData.getPointCommonCount(), getString(R.string.check_record_check_ordinary));
                mPresenter.get();
                mAdapter.setSearchCheckPointType(4);
                break;
            case R.id.tv_check_point_sever:  //严重点位
                if (mCurrentTextView == mTvPointSever) return;
                selectPointType(mTvPointSever, R.string.html_check_sever_point, mData == null ? "" : mData.getPointSeriousCount(), getString(R.string.check_record_check_sever));
                mPresenter.get();
                mAdapter.setSearchCheckPointType(5);
                break;
        }
    }

    private void selectPointType(TextView textView, int string, String count, String countString) {
        textView.setSelected(true);
        textView.setText(StringUtil.formatHtml(this, string, count, countString));
        // The previous counter must be reset to gray before mCurrentCount and mCurrentString are
        // overwritten below, because it is drawn with those stored values.
        if (mCurrentTextView != null) {
            mCurrentTextView.setSelected(false);
            mCurrentTextView.setText(StringUtil.formatHtml(this, R.string.html_string_br_gray, mCurrentCount, mCurrentString));
        }
        mCurrentTextView = textView;
        mCurrentCount = count;
        mCurrentString = countString;
    }


}
