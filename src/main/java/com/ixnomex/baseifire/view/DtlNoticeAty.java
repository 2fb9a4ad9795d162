/*
 * Shows one notice's title, time, agency and body (a web page or HTML text), first from the model
 * the caller passed in and then again once DtlNoticePresenter returns the full record. The fetched
 * notice replaces the shown one and is kept in mData. The incoming model is marked read and
 * reported through the inherited change listener. When the intent allows it and the permission
 * check passes, a manager bar offers status actions chosen by the notice's status. Each action
 * asks for confirmation in a dialog, then sends a status code through UpdateNoticeStatusPresenter,
 * whose success reports the change and closes the screen.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlNoticePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.UpdateNoticeStatusPresenter;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.ToastUtil;

public class DtlNoticeAty extends DtlAbsTransferAty<Notice> {

    private TextView mTitle;
    private TextView mTime;
    private TextView mInfo;
    private WebView mWebView;

    private DtlNoticePresenter mPresenter;
    /**
     * Runs when the detail fetch succeeds. The fetched notice redraws the page, but the read flag
     * is set on the incoming model, because that is the object handed back to the listener.
     */
    private OnGetDataListener<Notice> noticeCallback = new OnGetDataListener<Notice>() {
        @Override
        public void onSuccess(String msg, Notice obj) {
            mData = obj;
            update(obj);
            mInputTModel.setIsRead(1);
            if (mDtlDataChangeListener != null) mDtlDataChangeListener.onDataChanged(mInputTModel);
        }
    };

    private LinearLayout mLlytManager;
    private UpdateNoticeStatusPresenter mUpdatePresenter;

    /**
     * Runs when a status update succeeds: the caller is told the data changed, the server message
     * is shown, and the screen closes.
     */
    private OnGetDataListener<Long> getDataListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long t) {
            if (mDtlDataChangeListener != null) mDtlDataChangeListener.onDataChanged(mInputTModel);
            ToastUtil.showToast(DtlNoticeAty.this, msg);
            finish();
        }
    };

    private TextView mTvConsentRelease; // 同意发布
    private TextView mTvReturnAmend; // 退回修改
    private TextView mTvCancelRelease; // 取消发布
    private TextView mTvSubmit; // 报送
    private TextView mTvExaminOption; // 查看审核意见

    /**
     * Full notice from the detail request. It stays null until the request returns, so readers
     * fall back to mInputTModel.
     */
    private Notice mData;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each button maps to the status code sent on confirm: consent 2, return 3, cancel 1,
            // submit 4. The button's own label goes into the confirmation text.
            switch (v.getId()) {
                case R.id.tv_consent_release:
                    dealClick(mTvConsentRelease.getText().toString(), 2);
                    break;
                case R.id.tv_return_amend:
                    dealClick(mTvReturnAmend.getText().toString(), 3);
                    break;
                case R.id.tv_cancel_release:
                    dealClick(mTvCancelRelease.getText().toString(), 1);
                    break;
                case R.id.tv_submit:
                    dealClick(mTvSubmit.getText().toString(), 4);
                    break;
                case R.id.tv_examine_opinion:
                    Intent intent = new Intent(DtlNoticeAty.this, ListFireInfoAuditAty.class);
                    // The audit list is passed as JSON text in the "DataJson" extra. It comes from
                    // the fetched notice when present and otherwise from the model passed in.
                    intent.putExtra("DataJson", new Gson().toJson((mData != null ? mData : mInputTModel).getList()));
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an input model there is nothing to show or fetch, so the screen closes before
        // any view is inflated.
        if (mInputTModel == null) {
            finish();
            return;
        }

        setContentView(R.layout.aty_notice);

        // Types 1, 2 and 3 each pick a title string resource; any other type gets the generic
        // title.
        switch (mInputTModel.getType()) {
            case 1:
                setTitle(getString(R.string.block_notice));
                break;
            case 2:
                setTitle(getString(R.string.detail_fireinfo));
                break;
            case 3:
                setTitle(getString(R.string.block_fire_publicity));
                break;
            default:
                setTitle("资讯详情");
                break;
        }

        // A missing extra defaults to true, so the manager bar stays hidden unless the caller
        // explicitly passes false.
        boolean isHideManager = getIntent().getBooleanExtra("isHideManager", true);

        mTitle = (TextView) findViewById(R.id.text_notice_detail_title);
        mTime = (TextView) findViewById(R.id.text_notice_detail_time);
        mInfo = (TextView) findViewById(R.id.text_notice_detail_info);

        mWebView = (WebView) findViewById(R.id.webview_notice_detail);
        mLlytManager = (LinearLayout) findViewById(R.id.llyt_manager); // 初始化管理布局
        mTvConsentRelease = (TextView) findViewById(R.id.tv_consent_release); // 同意发布
        mTvReturnAmend = (TextView) findViewById(R.id.tv_return_amend); // 退回修改
        mTvCancelRelease = (TextView) findViewById(R.id.tv_cancel_release); // 取消发布
        mTvSubmit = (TextView) findViewById(R.id.tv_submit); // 报送
        mTvExaminOption = (TextView) findViewById(R.id.tv_examine_opinion); // 查看审核意见

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.setBackgroundColor(0); // 这句可以实现透明
        mWebView.getBackground().setAlpha(2); // 设置填充透明度 范围：0-255

        // Draws the passed-in model at once, so the page is not blank while the detail request
        // runs.
        update(mInputTModel);

        mPresenter = new DtlNoticePresenter(this, this, noticeCallback, mInputTModel.getNoticeId());
        mPresenter.start();

        // 如果有管理权限展示管理布局（同意发布、退回修改、取消发布、报送、查看审核意见），反之则隐藏
        if (!isHideManager && SessionProxy.hasOperatePermission(Integer.MIN_VALUE)) {
            mLlytManager.setVisibility(View.VISIBLE);
        } else {
            mLlytManager.setVisibility(View.GONE);
        }
        mTvConsentRelease.setOnClickListener(mOnClickListener);
        mTvReturnAmend.setOnClickListener(mOnClickListener);
        mTvCancelRelease.setOnClickListener(mOnClickListener);
        mTvSubmit.setOnClickListener(mOnClickListener);
        mTvExaminOption.setOnClickListener(mOnClickListener);
        // Built after all buttons exist. It is used only from dialog confirmations, which can only
        // happen after onCreate returns.
        mUpdatePresenter = new UpdateNoticeStatusPresenter(this, this, getDataListener, mInputTModel.getNoticeId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate may finish before the web view is set up
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    /**
     * Also decides which manager buttons show. Status 1 shows consent and return, 2 shows cancel,
     * and 3 shows submit and the audit opinions. Any other status leaves button visibility as it
     * was.
     */
    private void update(Notice notice) {
        mTitle.setText(notice.getTitle());
        mTime.setText(DateFmtUtil.changeDateFormat(notice.getNoticeTime()));
        mInfo.setText(notice.getAgencyName());

        // With an empty detail the web view is not touched, so whatever it last loaded stays on
        // screen.
        if (TextUtils.isEmpty(notice.getDetail())) {

        } else if (notice.getDetail().startsWith("http")) {
            mWebView.loadUrl(notice.getDetail());
        } else {
            mWebView.loadDataWithBaseURL("about:blank", notice.getDetail(), "text/html", "utf-8", null);
        }

        if (notice.getStatus() == 1) {
            mTvConsentRelease.setVisibility(View.VISIBLE);
            mTvReturnAmend.setVisibility(View.VISIBLE);
            mTvCancelRelease.setVisibility(View.GONE);
            mTvSubmit.setVisibility(View.GONE);
            mTvExaminOption.setVisibility(View.GONE);
        } else if (notice.getStatus() == 2) {
            mTvConsentRelease.setVisibility(View.GONE);
            mTvReturnAmend.setVisibility(View.GONE);
            mTvCancelRelease.setVisibility(View.VISIBLE);
            mTvSubmit.setVisibility(View.GONE);
            mTvExaminOption.setVisibility(View.GONE);
        } else if (notice.getStatus() == 3) {
            // Status 3 shows the bar again under the same intent flag and permission test used in
            // onCreate.
            if (!getIntent().getBooleanExtra("isHideManager", true)
                    && SessionProxy.hasOperatePermission(Integer.MIN_VALUE)) {
                mLlytManager.setVisibility(View.VISIBLE);
            }
            mTvConsentRelease.setVisibility(View.GONE);
            mTvReturnAmend.setVisibility(View.GONE);
            mTvCancelRelease.setVisibility(View.GONE);
            mTvSubmit.setVisibility(View.VISIBLE);
            mTvExaminOption.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status 3 needs a reason, so it uses an input dialog and refuses empty text with a toast. The
     * other codes only ask for a yes or no. Nothing is sent until the user confirms.
     */
    private void dealClick(String title, final int status) {
        if (status == 3) {
            DialogHelper.showInputDialog(this, getString(R.string.fire_info_return_option), null,
                    new DialogHelper.InputDialogSuccessListener() {
                        @Override
                        public void onDialogConfirm(String string) {
                            if (TextUtils.isEmpty(string)) {
                                ToastUtil.showToast(DtlNoticeAty.this, getString(R.string.err_detail_write,
                                        getString(R.string.fire_info_return_option)));
                                return;
                            }
                            mUpdatePresenter.setStatus(status);
                            mUpdatePresenter.setDescribe(string);
                            mUpdatePresenter.update();
                        }
                    });
            return;
        }
        DialogHelper.showDialog(this,
                "是否执行该操作-" + title,
                null,
                new DialogHelper.DialogSuccessListener() {
                    @Override
                    public void onDialogConfirm() {
                        mUpdatePresenter.setStatus(status);
                        mUpdatePresenter.update();
                    }
                });
    }

}
